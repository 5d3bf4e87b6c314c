// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import android.os.Parcel;

import com.havalsdl.proxy.RPCStruct;

/**
 * An image on the head unit, named by the file name it was uploaded under.
 */
public class Image extends RPCStruct {
	public Image() {
	}

	private Image(Parcel in) {
		super(in);
	}

	public String getValue() {
		return (String) getValue("value");
	}

	public void setValue(String strValue) {
		setValue("value", strValue);
	}

	public static final Creator<Image> CREATOR = new Creator<Image>() {
		public Image createFromParcel(Parcel in) {
			return new Image(in);
		}

		public Image[] newArray(int size) {
			return new Image[size];
		}
	};
}
