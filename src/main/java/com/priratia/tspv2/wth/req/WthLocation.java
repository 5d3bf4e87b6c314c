/*
 * Holds one location of a weather request, as a type code plus an optional position, and turns it
 * into JSON for WthWeatherReq.buildJson. Only the position type yields an object; any other type
 * makes buildJson return null.
 */
package com.priratia.tspv2.wth.req;

import com.priratia.tspv2.tsp.TspPosition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location entry of a weather request. It is position-based by default, because the initial
 * type is Constants.POSITION.
 */
public class WthLocation {
    
    /**
     * Starts as POSITION, so a location built with only setPosition already serializes.
     */
    private int m_iType = Constants.POSITION;
    private TspPosition m_oTspPosition = null;
    
    public static final class Constants {
        public static final int DISTRICTCODE = 0;
        public static final int POSITION      = 1;
        
        private Constants() { }
    }
    
    public WthLocation() {
        super();
    }

    public void setType(int iType) {
        m_iType = iType;
    }
    
    public int type() {
        return m_iType;
    }
    
    public void setPosition(TspPosition oTspPosition) {
        m_oTspPosition = oTspPosition;
    }

    public TspPosition position() {
        return m_oTspPosition;
    }
    
    public JSONObject buildJson() {
        JSONObject oJSONObject = new JSONObject();
        try {
            oJSONObject.put("type", type());
            // Example: type 1 with a position gives {"type":1,"position":{...}}, while type 0
            // makes the caller receive null rather than a partial object.
            if (Constants.POSITION == type()) {
                oJSONObject.put("position", position().buildJSON());
            } else {
                // only position-based locations can be serialized
                oJSONObject = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            oJSONObject = null;
        } 
        return oJSONObject;
    }
    
}
