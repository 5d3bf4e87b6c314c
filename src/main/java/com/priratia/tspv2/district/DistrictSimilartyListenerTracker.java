/*
 * Maps request handles to similarity listeners in a list that holds at most one entry per handle.
 * Every method is synchronized on the tracker. add replaces the listener of an existing entry or
 * appends a new one, remove drops the matching entry, and callback calls the matching listener.
 */
package com.priratia.tspv2.district;

import com.priratia.tspv2.district.rslt.DistrictDisNameListSimilartyResult;
import com.priratia.tspv2.district.rslt.DistrictSimilartyListener;

import java.util.ArrayList;

public class DistrictSimilartyListenerTracker {
	private final ArrayList<ListenerInfo> m_oListenerInfoArray = new ArrayList<ListenerInfo>();

	/**
	 * Lookup is a linear scan, so adding the same handle twice keeps one entry that holds the
	 * newer listener.
	 */
	public synchronized void add(long lRequestHandle,
			DistrictSimilartyListener oDistrictSimilartyListener) {

		for (int iLoop = 0; iLoop < m_oListenerInfoArray.size(); ++iLoop) {
			ListenerInfo oListenerInfo = m_oListenerInfoArray.get(iLoop);
			if (null != oListenerInfo
					&& oListenerInfo.lRequestHandle == lRequestHandle) {
				oListenerInfo.oDistrictSimilartyListener = oDistrictSimilartyListener;
				return;
			}
		}

		ListenerInfo oListenerInfo = new ListenerInfo();
		oListenerInfo.lRequestHandle = lRequestHandle;
		oListenerInfo.oDistrictSimilartyListener = oDistrictSimilartyListener;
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
			DistrictDisNameListSimilartyResult oDistrictDisNameListSimilartyResult,
			int arg) {
		for (int iLoop = 0; iLoop < m_oListenerInfoArray.size(); ++iLoop) {
			ListenerInfo oListenerInfo = m_oListenerInfoArray.get(iLoop);
			if (null != oListenerInfo
					&& oListenerInfo.lRequestHandle == lRequestHandle) {
				oListenerInfo.oDistrictSimilartyListener.callback(
						lRequestHandle, oDistrictDisNameListSimilartyResult,
						arg);
				break;
			}
		}

	}

	/**
	 * One entry per handle, found by the handle alone.
	 */
	private class ListenerInfo {
		public long lRequestHandle = 0;
		public DistrictSimilartyListener oDistrictSimilartyListener = null;
	}
}
