/*
 * Mutable registration settings, filled in through setters and passed between components as a
 * Parcel. writeToParcel and CREATOR must keep the same field order: name, ip address, media flag,
 * HMI type.
 */
package com.priratia.sdl;

import android.os.Parcel;
import android.os.Parcelable;

import com.havalsdl.proxy.rpc.enums.AppHMIType;

/**
 * What the SDL service registers on the head unit for this app. A null ip address means the head
 * unit is reached over USB.
 */
public class SdlAppInfo implements Parcelable {
	private String m_strName = null;
	private IpAddress m_oIpAddress = null;
	private boolean m_bIsMedia = false;
	private AppHMIType m_oAppHMIType = null;

	public SdlAppInfo() {
	}

	public String getName() {
		return m_strName;
	}

	public void setName(String strName) {
		m_strName = strName;
	}

	public IpAddress getIpAddress() {
		return m_oIpAddress;
	}

	public void setIpAddress(IpAddress oIpAddress) {
		m_oIpAddress = oIpAddress;
	}

	public boolean getIsMedia() {
		return m_bIsMedia;
	}

	public void setIsMedia(boolean bIsMedia) {
		m_bIsMedia = bIsMedia;
	}

	public AppHMIType getAppHMIType() {
		return m_oAppHMIType;
	}

	public void setAppHMIType(AppHMIType oAppHMIType) {
		m_oAppHMIType = oAppHMIType;
	}

	@Override
	public String toString() {
		return "SdlAppInfo(" + m_strName + ", " + m_oIpAddress + ", " + m_bIsMedia + ", " + m_oAppHMIType + ")";
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_strName);
		// A null address is written as a null marker, so readParcelable gives null back and the
		// USB case survives the round trip.
		dest.writeParcelable(m_oIpAddress, flags);
		dest.writeInt(m_bIsMedia ? 1 : 0);
		// The enum travels by its constant name, with a null string standing for unset.
		dest.writeString(null == m_oAppHMIType ? null : m_oAppHMIType.name());
	}

	public static final Creator<SdlAppInfo> CREATOR = new Creator<SdlAppInfo>() {
		public SdlAppInfo createFromParcel(Parcel in) {
			SdlAppInfo oSdlAppInfo = new SdlAppInfo();
			oSdlAppInfo.m_strName = in.readString();
			// The class loader lets the parcel find IpAddress and its CREATOR.
			oSdlAppInfo.m_oIpAddress = in.readParcelable(IpAddress.class.getClassLoader());
			// Any int other than 1 reads as false; writeToParcel only ever writes 1 or 0.
			oSdlAppInfo.m_bIsMedia = (1 == in.readInt());
			String strAppHMIType = in.readString();
			// valueOf throws IllegalArgumentException for a name the reading side's AppHMIType has
			// no constant for.
			oSdlAppInfo.m_oAppHMIType = null == strAppHMIType ? null : AppHMIType.valueOf(strAppHMIType);
			return oSdlAppInfo;
		}

		public SdlAppInfo[] newArray(int size) {
			return new SdlAppInfo[size];
		}
	};
}
