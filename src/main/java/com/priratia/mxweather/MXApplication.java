/*
 * Starts the weather service, binds to it and publishes the bound instance in the static
 * m_oWthService, which stays null until the binding callback runs and is reset to null on
 * disconnect or termination. The static Log_ helpers prefix each message with a caller tag under
 * one shared log tag. The version helpers read the package's own manifest data.
 */
package com.priratia.mxweather;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.priratia.mxweather.service.WthService;
import com.priratia.mxweather.util.Logcat2File;

public class MXApplication extends Application {
	
	private static final String PREFIX = "MXApplication";
	
	/**
	 * While false, Log_d writes nothing and returns 0; the other log levels ignore this flag.
	 */
	public static final boolean DEBUG = false;
	
	private static final String TAG = "mxweather";
	private static final boolean LOGCAT_TO_FILE_ENABLE = false;
	
	/**
	 * Set only from the binding callbacks and onTerminate, so callers must check for null before
	 * using it.
	 */
	public static WthService m_oWthService = null; 
	
	@Override
	public void onCreate() {
		super.onCreate();
		if (LOGCAT_TO_FILE_ENABLE) {
			Logcat2File.getInstance(this).start();
		}
         
		Log_i(PREFIX, "onCreate(), versionCode = "
				+ getVersionCode(this) + ", versionName = "
				+ getVersionName(this));
		
		// Service
		Intent oServiceIntent = new Intent(this, WthService.class);
		// Starting the service as well as binding it keeps it running after unbindService until it
		// is stopped separately.
		startService(oServiceIntent);

		Intent oBindIntent = new Intent(this, WthService.class);
		bindService(oBindIntent, m_oMyServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		
        Log_i(PREFIX, "onTerminate()");
        
        m_oWthService = null;
        // Cleared before unbinding so no caller reaches the service once the connection goes away.
        unbindService(m_oMyServiceConnection);
	}
	
	public static int Log_d(String strPrefix, String strMsg) {
		if (DEBUG) {
			return Log.d(TAG, strPrefix + ": " + strMsg);
		}
		return 0;
	}

	public static int Log_i(String strPrefix, String strMsg) {
		return Log.i(TAG, strPrefix + ": " + strMsg);
	}
	
	public static int Log_w(String strPrefix, String strMsg) {
		return Log.w(TAG, strPrefix + ": " + strMsg);
	}
	
	public static int Log_e(String strPrefix, String strMsg) {
		return Log.e(TAG, strPrefix + ": " + strMsg);
	}
	
	public static int Log_e(String strPrefix, String strMsg, Throwable t) {
		return Log.e(TAG, strPrefix + ": " + strMsg, t);
	}
	
	/**
	 * Returns the manifest versionCode, or 0 if the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		int iVersionCode = 0;
		try {  
            PackageInfo packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);  
            iVersionCode = packageInfo.versionCode;
        } 
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
        } 
		return iVersionCode;
	}
	
	/**
	 * Returns the manifest versionName, or null if the lookup fails; the onCreate log line then
	 * shows the text "null".
	 */
	public static String getVersionName(Context context) {
		String strVersionName = null;
		try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            strVersionName = packageInfo.versionName;
        } 
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
        } 
		return strVersionName;
	}
	
    /**
     * Callbacks for service binding, passed to bindService()
     */
	private final ServiceConnection m_oMyServiceConnection = 
		new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log_i(PREFIX, "MyServiceConnection->onServiceDisconnected()");
			
			m_oWthService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log_i(PREFIX, "MyServiceConnection->onServiceConnected()");
			
			// The binder must be the WthBinder handed out by WthService; any other binder type
			// throws ClassCastException here.
			m_oWthService = ((WthService.WthBinder) service).getService();
			
		}
	}; 
}
