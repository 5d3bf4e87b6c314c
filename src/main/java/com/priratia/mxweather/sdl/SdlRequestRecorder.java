/*
 * Keeps sent RPC requests keyed by correlation id, so a response can be matched to its request,
 * which remove returns and forgets.
 */
package com.priratia.mxweather.sdl;

import android.util.SparseArray;

import com.havalsdl.proxy.RPCRequest;

/**
 * 按CorrelationID记录请求，收到返回时取出
 */
public class SdlRequestRecorder {

    private SparseArray<RPCRequest> m_oRPCRequestArray = new SparseArray<>();

    public void add(RPCRequest oRPCRequest) {
        int iCorrelationID = oRPCRequest.getCorrelationID();
        // A later request with the same correlation id replaces the earlier one.
        m_oRPCRequestArray.put(iCorrelationID, oRPCRequest);
    }

    public RPCRequest remove(int iCorrelationID) {
        RPCRequest oRPCRequest = m_oRPCRequestArray.get(iCorrelationID);
        m_oRPCRequestArray.remove(iCorrelationID);
        return oRPCRequest;
    }

    public void clear() {
        m_oRPCRequestArray.clear();
    }
}
