// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A set of named parameters. Values are Strings, Integers, Booleans, byte arrays, lists and
 * nested structs; enums are kept by name. The parameters travel in a Parcel as a map.
 */
public class RPCStruct implements Parcelable {
	protected final Hashtable<String, Object> m_oParameters = new Hashtable<String, Object>();

	public RPCStruct() {
	}

	protected RPCStruct(Parcel in) {
		readParameters(in);
	}

	protected void readParameters(Parcel in) {
		in.readMap(m_oParameters, RPCStruct.class.getClassLoader());
	}

	/**
	 * A null value removes the parameter.
	 */
	protected void setValue(String strKey, Object oValue) {
		if (null == oValue) {
			m_oParameters.remove(strKey);
		} else if (oValue instanceof Enum) {
			m_oParameters.put(strKey, ((Enum<?>) oValue).name());
		} else if (oValue instanceof List) {
			m_oParameters.put(strKey, new ArrayList<Object>((List<?>) oValue));
		} else {
			m_oParameters.put(strKey, oValue);
		}
	}

	protected Object getValue(String strKey) {
		return m_oParameters.get(strKey);
	}

	protected <T extends Enum<T>> T getEnum(String strKey, Class<T> oEnumClass) {
		String strName = (String) m_oParameters.get(strKey);
		return null == strName ? null : Enum.valueOf(oEnumClass, strName);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(m_oParameters);
	}
}
