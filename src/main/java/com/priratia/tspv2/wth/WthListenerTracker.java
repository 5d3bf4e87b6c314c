/*
 * Maps request handles to weather listeners in a list searched linearly: add keeps at most one
 * entry per handle, callback passes a result to the matching listener, and remove deletes the
 * entry. All three methods are synchronized on the tracker, so a listener's callback runs while
 * the lock is held, and add or remove calls from other threads wait for it.
 */
package com.priratia.tspv2.wth;

import com.priratia.tspv2.wth.rslt.WthWeatherRslt;
import com.priratia.tspv2.wth.rslt.WthWeatherRsltListener;

import java.util.ArrayList;

public class WthListenerTracker {
    /**所有监听器包含的对象ArrayList*/
    private final ArrayList<ListenerInfo> m_oListenerInfoArray = new ArrayList<ListenerInfo>();


    /**
     * 增加进入通知监听器, 可以根据请求句柄
     * @param lRequestHandle 请求句柄
     * @param oWeatherInfoListener 通知监听器
     */
    public synchronized void add(long lRequestHandle, WthWeatherRsltListener oWeatherInfoListener) {
        //首先查看是否以够存在句柄, 如果有,则更新
        for (int iLoop = 0;iLoop < m_oListenerInfoArray.size();iLoop++) {
            ListenerInfo oListenerInfo = m_oListenerInfoArray.get(iLoop);
            if (oListenerInfo != null && oListenerInfo.lRequestHandle == lRequestHandle) {
                // Adding a handle that is already present replaces its listener instead of
                // appending, which keeps one entry per handle.
                oListenerInfo.oWeatherInfoListener = oWeatherInfoListener;
                return;
            }
        }
        //如果没有,则新增
        ListenerInfo oListenerInfo = new ListenerInfo();
        oListenerInfo.lRequestHandle = lRequestHandle;
        oListenerInfo.oWeatherInfoListener = oWeatherInfoListener;
        m_oListenerInfoArray.add(oListenerInfo);
    }

    /**
     * 去除进入通知监听器, 可以根据请求句柄
     * @param lRequestHandle 请求句柄
     */
    public synchronized void remove(long lRequestHandle) {
        for (int iLoop = 0;iLoop < m_oListenerInfoArray.size();iLoop++) {
            ListenerInfo oListenerInfo = m_oListenerInfoArray.get(iLoop);
            if (oListenerInfo != null && oListenerInfo.lRequestHandle == lRequestHandle) {
                // Removing by index and returning at once avoids skipping elements; a handle that
                // is not found is a no-op.
                m_oListenerInfoArray.remove(iLoop);
                return;
            }
        }
    }

    /**
     * 根据请求句柄过去监听器对象, 并且调用它的回调函数
     * @param lRequestHandle 请求句柄
     * @param weatherResult 查询结果包
     * @param iArg select参数
     */
    public synchronized void callback(long lRequestHandle,
                                      WthWeatherRslt weatherResult,int iArg) {
        for (int iLoop = 0;iLoop < m_oListenerInfoArray.size();iLoop++) {
            ListenerInfo oListenerInfo = m_oListenerInfoArray.get(iLoop);
            if (oListenerInfo != null && oListenerInfo.lRequestHandle == lRequestHandle) {
                // The entry is kept after delivery, so every result for the same handle reaches
                // the listener; a handle with no entry drops the result silently.
                oListenerInfo.oWeatherInfoListener.callback(lRequestHandle,weatherResult,iArg);
                break;
            }
        }
    }

    /**
     * As a non-static inner class, each entry also holds a reference to its tracker.
     */
    private class ListenerInfo {
        /** 请求句柄*/
        public long lRequestHandle = 0;
        /** 通知监听器*/
        public WthWeatherRsltListener oWeatherInfoListener = null;
    }
}
