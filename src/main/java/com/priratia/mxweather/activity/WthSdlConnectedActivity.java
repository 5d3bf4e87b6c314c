/*
 * Shows a placeholder layout while the Sdl connection is up and sends the user back to
 * WthMainActivity when it drops. The service listener is registered in onResume and removed in
 * onPause, so this screen reacts only while it is in the foreground.
 */
package com.priratia.mxweather.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.priratia.mxweather.MXApplication;
import com.priratia.mxweather.R;
import com.priratia.mxweather.service.WthDistInfo;
import com.priratia.mxweather.service.WthServiceListener;
import com.priratia.mxweather.update.UpgradeInfo;
import com.priratia.tspv2.wth.rslt.WthWeatherRslt;
import com.priratia.tspv2.wth.rslt.WthWeatherRsltInfo;

public class WthSdlConnectedActivity extends Activity {

    private static final String PREFIX = WthSdlConnectedActivity.class.getSimpleName();

    /**
     * Only OnSdlConnectedStatusChanged has a body. A disconnect starts the main activity and
     * finishes this one.
     */
    private final WthServiceListener m_oWthServiceListener = new WthServiceListener(){

        public void OnDistrictDownloadFinish() {
        }

        public void OnLocateCityChange(WthDistInfo oWthCityInfo) {
        }

        public void OnSelectCityAdd(WthDistInfo oWthCityInfo) {
        }

        public void OnSelectCityDel(WthDistInfo oWthCityInfo) {
        }

        public void OnWeatherResponse( long lRequestHandle, WthWeatherRslt weatherResult) {
        }

        public void OnLocateCityWthInfoUpdate(WthWeatherRsltInfo oWthWeatherRsltInfo) {
        }

        public void OnSelectCityWthInfoUpdate(WthDistInfo oWthCityInfo, WthWeatherRsltInfo oWthWeatherRsltInfo) {
        }

        public void OnSdlConnectedStatusChanged(boolean bIsConnected) {
            if( !bIsConnected ) {
                Intent oIntent = new Intent( WthSdlConnectedActivity.this, WthMainActivity.class );
                WthSdlConnectedActivity.this.startActivity( oIntent );
                WthSdlConnectedActivity.this.finish();
            }
        }

        public void OnUpgradeInfo( UpgradeInfo oUpgradeInfo ) {
        }
    };

    @Override
    protected void onCreate(Bundle oSavedInstanceState) {
        super.onCreate(oSavedInstanceState);
        MXApplication.Log_i( PREFIX, "onCreate()" );
        setContentView(R.layout.wth_sdl_connected);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MXApplication.Log_i( PREFIX, "onDestroy()" );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means a disconnect that happens while
        // paused is never seen by this listener.
        initialize();
    }

    @Override
    protected void onPause() {
        super.onPause();
        uninitialize();
    }

    private void initialize() {
        // With no service at resume, nothing is registered and this screen never returns to the
        // main activity by itself.
        if( MXApplication.m_oWthService != null ) {
            MXApplication.m_oWthService.RegisterListener( m_oWthServiceListener );
        }
    }

    private void uninitialize() {
        if( MXApplication.m_oWthService != null ) {
            MXApplication.m_oWthService.UnRegisterListener( m_oWthServiceListener );
        }
    }
}
