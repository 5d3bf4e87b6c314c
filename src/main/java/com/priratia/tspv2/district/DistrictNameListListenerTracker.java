/*
 * Maps request handles to name-list listeners in a list that holds at most one entry per handle.
 * Every method is synchronized on the tracker. add replaces the listener of an existing entry or
 * appends a new one, remove drops the matching entry, and callback calls the matching listener.
 */
package com.priratia.tspv2.district;

import com.priratia.tspv2.district.rslt.DistrictDisNameListResult;
import com.priratia.tspv2.district.rslt.DistrictNameListListener;

import java.util.ArrayList;

public class DistrictNameListListenerTracker {
	private final ArrayList<ListenerInfo> m_oListenerInfoArray = new ArrayList<ListenerInfo>();

	/**
	 * Lookup is a linear scan, so adding the same handle twice keeps one entry that holds the
	 * newer listener.
	 */
	public synchronized void add(long lRequestHandle,
			DistrictNameListListener oDistrictNameListListener) {

		for (int iLoop = 0; iLoop < m_oListenerInfoArray.size(); ++iLoop) {
			ListenerInfo oListenerInfo = m_oListenerInfoArray.get(iLoop);
			if (null != oListenerInfo
					&& oListenerInfo.lRequestHandle == lRequestHandle) {
				oListenerInfo.oDistrictNameListListener = oDistrictNameListListener;
				return;
			}
		}

		ListenerInfo oListenerInfo = new ListenerInfo();
		oListenerInfo.lRequestHandle = lRequestHandle;
		oListenerInfo.oDistrictNameListListener = oDistrictNameListListener;
		m_oListenerInfoArray.add(oListenerInfo);

	}

	public synchronized void remove(long lRequestHandle) {
		for (int iLoop = 0; iLoop < m_oListenerInfoArray.size(); ++iLoop) {
			ListenerInfo oListenerInfo = m_oListenerInfoArray.get(iLoop);
			if (null != oListenerInfo
					&& oListenerInfo.lRequestHandle == lRequestHandle) {
				m_oListenerInfoArray.remove(iLoop);
				break;
			}
		}

	}

	/**
	 * The listener runs while the tracker lock is held, so a slow listener blocks add and remove
	 * from other threads. A handle with no entry is silently ignored.
	 */
	public synchronized void callback(long lRequestHandle,
			DistrictDisNameListResult cityNameList, int arg) {
		for (int iLoop = 0; iLoop < m_oListenerInfoArray.size(); ++iLoop) {
			ListenerInfo oListenerInfo = m_oListenerInfoArray.get(iLoop);
			if (null != oListenerInfo
					&& oListenerInfo.lRequestHandle == lRequestHandle) {
				oListenerInfo.oDistrictNameListListener.callback(
						lRequestHandle, cityNameList, arg);
				break;
			}
		}

	}

	/**
	 * One entry per handle, found by the handle alone.
	 */
	private class ListenerInfo {
		public long lRequestHandle = 0;
		public DistrictNameListListener oDistrictNameListListener = null;
	}
}
