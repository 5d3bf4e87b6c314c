/*
 * Immutable host and port pair that can be carried in a Parcel, for instance inside SdlAppInfo;
 * toString joins them as address, colon, port.
 */
package com.priratia.sdl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Address and port of a head unit reached over the network instead of USB.
 */
public class IpAddress implements Parcelable {
	private final String m_strAddress;
	private final int m_iPort;

	public IpAddress(String strAddress, int iPort) {
		m_strAddress = strAddress;
		m_iPort = iPort;
	}

	public String getAddress() {
		return m_strAddress;
	}

	public int getPort() {
		return m_iPort;
	}

	@Override
	public String toString() {
		return m_strAddress + ":" + m_iPort;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_strAddress);
		dest.writeInt(m_iPort);
	}

	public static final Creator<IpAddress> CREATOR = new Creator<IpAddress>() {
		public IpAddress createFromParcel(Parcel in) {
			// Reads in the same order writeToParcel writes, address then port; changing one order
			// without the other mixes up the fields.
			return new IpAddress(in.readString(), in.readInt());
		}

		public IpAddress[] newArray(int size) {
			return new IpAddress[size];
		}
	};
}
