/*
 * Checks a remote server for an upgrade description and builds download links. startUpdateCheck
 * launches a background task with the URL from getUpgradeInfoURL. The task fetches the file over
 * HTTP and parses it with UpgradeInfo.fromJsonString. It then hands the result, or null on any
 * failure, to the listener on the main thread. getDownloadApkURL builds the matching APK link from
 * the same prefix.
 */
package com.priratia.mxweather.update;

import android.content.Context;
import android.os.AsyncTask;

import com.priratia.mxweather.MXApplication;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class UpdateManager {
    public static final String PREFIX = UpdateManager.class.getSimpleName();
    
    private static final String URL_PREFIX = "https://updates.example:8180/download/sdl/";
    private static final String UPGRADE_FILE_NAME = "upgrade.info";
    
    public interface UpdateListener
    {
    	void onUpgradeInfo(UpgradeInfo info);
    };
    
    private Context m_oContext       = null;
    /**
     * When true, the background task skips the network and returns a fixed sample UpgradeInfo.
     */
    private boolean m_bIsTest = false;
    
    public UpdateManager( Context context )
    {
    	m_oContext = context;
    }
    
    public void startUpdateCheck( UpdateListener oUpdateListener )
    {
    	// A new task is built on every call, since an AsyncTask instance can execute only once.
    	DownloadgetUpgradeInfoTask task = new DownloadgetUpgradeInfoTask(oUpdateListener);
    	task.execute(getUpgradeInfoURL());
    }
    
    /**
     * Layout is prefix + package name + /upgrade.info; getDownloadApkURL instead inserts a
     * version-name folder: prefix + package + / + verName + / + APK name.
     */
    public String getUpgradeInfoURL() {
    	String result = URL_PREFIX;
    	result += m_oContext.getPackageName();
    	result += "/";
    	result += UPGRADE_FILE_NAME;
    	MXApplication.Log_d(PREFIX, "getUpgradeInfoURL(), result = " + result);
    	return result;
    }
    
    public static String getDownloadApkURL(Context context, String verName, String strApkName) {
    	String result = URL_PREFIX;
    	result += context.getPackageName();
    	result += "/";
    	result += verName;
    	result += "/";
    	result += strApkName;
    	MXApplication.Log_d(PREFIX, "getDownloadApkURL(), result = " + result);
    	return result;
    }
    
    /**
     * Takes the URL as params[0] and produces an UpgradeInfo on a worker thread.
     */
    private class DownloadgetUpgradeInfoTask extends AsyncTask<String, Void, UpgradeInfo> {
    	private final UpdateListener m_oUpdateListener;
    	
    	// 构造函数
    	public DownloadgetUpgradeInfoTask(UpdateListener oUpdateListener) {
    		m_oUpdateListener = oUpdateListener;
    	}
    	
    	// 得到结果后, 由其调用; 运行在UI主线程
        @Override
        protected void onPostExecute(UpgradeInfo result)
        {
        	// The listener receives null when the request failed, the status was not 200 or the
        	// body did not parse.
        	if (null!=m_oUpdateListener) {
        		m_oUpdateListener.onUpgradeInfo(result);
        	}
        }

    	// 运行在非主UI线程, 且须实现此方法
		@Override
		protected UpgradeInfo doInBackground(String... params) {
			UpgradeInfo info = null;
			
			if (m_bIsTest) {
				info = new UpgradeInfo();
			    info.setVerName( "20150627" );
			    info.setVerCode( 15 );
			    info.setApkName( "mxweather.apk" );
			    info.setInfo("软件包大小：31M\n" +
			    	               "1,内部版本更新，详见发布说明;\n" +
			    	               "2,新增导航状态下,锁屏发声");
			    info.setForce(2);
			    return info;
			}
			
			MXApplication.Log_d(PREFIX, "DownloadgetUpgradeInfoTask:doInBackground(), " + params[0]);
			final HttpGet request = new HttpGet( params[0] );
			
			HttpParams httpParameters = new BasicHttpParams();
			// Connect and read timeouts are both 20000 ms, so a stalled server ends each phase
			// after about 20 seconds and the listener gets null.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			try {
				//将建立的HttpGet对象传入execute()方法的参数,执行GET请求,获得服务器响应对象HttpResponse
                HttpResponse response = httpClient.execute(request);
                // Any non-200 status leaves info null without reading the body.
                if( HttpStatus.SC_OK == response.getStatusLine().getStatusCode() )
                {
                	final String strJson = EntityUtils.toString( response.getEntity(), "UTF-8" );
					MXApplication.Log_d(PREFIX, "DownloadgetUpgradeInfoTask:doInBackground(), strJson = " + strJson);
					info = UpgradeInfo.fromJsonString(strJson);
                }
			} catch (ClientProtocolException e) {
				MXApplication.Log_e(PREFIX, "DownloadgetUpgradeInfoTask:doInBackground(), ClientProtocolException", e);
			} catch (IOException e) {
				MXApplication.Log_e(PREFIX, "DownloadgetUpgradeInfoTask:doInBackground(), IOException", e);
			} finally {
				// Shutting down the connection manager in finally releases the client's
				// connections on both the success and failure paths.
				httpClient.getConnectionManager().shutdown();
			}
			
			return info;
		}
    }
}
