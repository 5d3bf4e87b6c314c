/*
 * Shows a boot layout and polls every 500 ms until MXApplication holds a bound service. It then
 * opens WthSdlConnectedActivity if bIsSdlConnected reports true, otherwise WthMainActivity, and
 * finishes itself. Polling runs through one Handler message type, which onDestroy removes so no
 * check fires after the activity is gone.
 */
package com.priratia.mxweather.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.priratia.mxweather.MXApplication;
import com.priratia.mxweather.R;

public class BootActivity extends Activity {
	
	private static final String PREFIX = BootActivity.class.getSimpleName();
	
	public static final int MESSAGE_WHAT_CHECK_SERVICE_CONNECTED = 1;
	public static final long MESSAGE_WHAT_CHECK_SERVICE_CONNECTED_DELAY_MILLIS = 500;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MXApplication.Log_i(PREFIX, "onCreate()");
		 
		setContentView(R.layout.boot_activity);
		
		Initialize();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		MXApplication.Log_i(PREFIX, "onDestroy()");
		
		UnInitialize();
	}
	
	// core code
	private void Initialize() {
		MXApplication.Log_d(PREFIX, "Initialize()");
		
		// The first check runs right away, on the next pass of the main looper.
		m_oMyHandler.sendEmptyMessage(MESSAGE_WHAT_CHECK_SERVICE_CONNECTED);
	}
	
	private void UnInitialize() {
		MXApplication.Log_d(PREFIX, "UnInitialize()");
		
		m_oMyHandler.removeMessages(MESSAGE_WHAT_CHECK_SERVICE_CONNECTED);
	}
	
	private void onCheckServiceConnected() {
		// Clearing pending checks first keeps at most one queued at a time, even if a check was
		// triggered twice.
		m_oMyHandler.removeMessages(MESSAGE_WHAT_CHECK_SERVICE_CONNECTED);
		
		if (MXApplication.m_oWthService == null) {
			m_oMyHandler.sendEmptyMessageDelayed(
					MESSAGE_WHAT_CHECK_SERVICE_CONNECTED, 
					MESSAGE_WHAT_CHECK_SERVICE_CONNECTED_DELAY_MILLIS);
		}
		else {
			if (MXApplication.m_oWthService.bIsSdlConnected()) {
				Intent oIntent = new Intent(this, WthSdlConnectedActivity.class);
				startActivity(oIntent);
			}
			else {
				Intent oIntent = new Intent(this, WthMainActivity.class);
				startActivity(oIntent);
			}

			// Finishing removes this activity from the back stack, so Back from the next screen
			// does not return to the boot screen.
			finish();
		}
	}
	
	private final Handler m_oMyHandler = new Handler() {
		@Override
		public void handleMessage(Message oMessage) {
			switch (oMessage.what) {
			case MESSAGE_WHAT_CHECK_SERVICE_CONNECTED:
				onCheckServiceConnected();
				
				break;
			default:
				super.handleMessage(oMessage);
			}
		}
	}; 
	
}
