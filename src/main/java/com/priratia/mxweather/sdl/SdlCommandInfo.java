/*
 * Lists the menu commands, each pairing a string resource for its label with a menu position;
 * vrCommands hands back the same resource and text as menuName.
 */
package com.priratia.mxweather.sdl;

import android.content.Context;

import com.priratia.mxweather.R;

public enum SdlCommandInfo {

    POPULAR_CITIES(R.string.wth_popular_cities, 0),
    CITIES_LIST(R.string.wth_cities_list, 1);

    private int m_iMenuName_ResId;
    private int m_iPosition;

    SdlCommandInfo(int iMenuName_ResId, int iPosition) {
        m_iMenuName_ResId = iMenuName_ResId;
        m_iPosition = iPosition;
    }

    public int menuName() {
        return m_iMenuName_ResId;
    }

    public String menuName(Context oContext) {
        return oContext.getString(m_iMenuName_ResId);
    }

    public int position() {
        return m_iPosition;
    }

    /**
     * Every command sits at the top level: parentId is always 0 and cmdIcon is always null,
     * whichever constant is asked.
     */
    public int parentId() {
        return 0;
    }

    public String cmdIcon() {
        return null;
    }

    public int vrCommands() {
        return menuName();
    }

    public String vrCommands(Context oContext) {
        return menuName(oContext);
    }
}
