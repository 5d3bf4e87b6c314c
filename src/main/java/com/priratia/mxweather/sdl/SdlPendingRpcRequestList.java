/*
 * Queues RPC requests under a file name so they can be released together: add appends to a
 * per-name list, and remove hands back and forgets that list.
 */
package com.priratia.mxweather.sdl;

import com.havalsdl.proxy.RPCRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 排队的RPCRequest请求
 */
public class SdlPendingRpcRequestList {

    private HashMap<String, ArrayList<RPCRequest>> pendingRequestDict;

    public SdlPendingRpcRequestList() {
        pendingRequestDict = new HashMap<String, ArrayList<RPCRequest>>();
    }

    /**
     * Null names or requests are ignored; a repeated name appends in order, e.g. two adds for
     * "a.png" give one two-element list.
     */
    public void add(String syncFileName, RPCRequest request) {
        if (syncFileName != null && request != null) {
            ArrayList<RPCRequest> requestArray = pendingRequestDict.get(syncFileName);
            if (requestArray == null) {
                requestArray = new ArrayList<RPCRequest>();
                pendingRequestDict.put(syncFileName, requestArray);
            }
            requestArray.add(request);
        }
    }

    /**
     * Returns null when nothing was queued under that name.
     */
    public ArrayList<RPCRequest> remove(String syncFileName) {
        return pendingRequestDict.remove(syncFileName);
    }

    public void clear() {
        pendingRequestDict.clear();
    }
}
