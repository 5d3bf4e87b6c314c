/*
 * Copies this process's logcat output into a log file whose name carries a timestamp. getInstance
 * creates one shared object, and its init picks a log directory and creates it: external storage
 * when it is mounted, otherwise the app's files directory, with the package name appended in both
 * cases. start runs a LogDumper thread that launches a logcat command, keeps the lines that
 * contain the process id and appends them to the file. stop clears the thread's running flag and
 * drops the reference, so the next start creates a new dumper and a new file.
 */
package com.priratia.mxweather.util;

import android.content.Context;
import android.os.Environment;

import com.priratia.mxweather.MXApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logcat2File {

	private static final String PREFIX = Logcat2File.class.getSimpleName();
	private static String PATH_LOGCAT = null;
	private static Logcat2File INSTANCE = null;
	private LogDumper mLogDumper = null;

	private Logcat2File(Context context) {
		init(context);
	}

	/**
	 * Only the context from the first call is used, since later calls return the existing instance
	 * unchanged.
	 */
	public static Logcat2File getInstance(Context context) {
		if (null == INSTANCE) {
			INSTANCE = new Logcat2File(context);
		}
		return INSTANCE;
	}

	private void init(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			PATH_LOGCAT = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + context.getPackageName();
		} else {
			// 如果SD卡不存在或无法使用，则将日志文件放入app的内部存储使用。
			PATH_LOGCAT = context.getFilesDir().getAbsolutePath()
					+ File.separator + context.getPackageName();
		}

		File file = new File(PATH_LOGCAT);
		// A failed mkdirs is only logged, so the dumper's FileOutputStream later fails, out stays
		// null, and no lines are written.
		if (!file.exists()) {
			if (!file.mkdirs()) {
				MXApplication.Log_e(PREFIX, "init(), file.mkdirs() return false. file = " + file.getAbsolutePath());
			}
		}
	}

	public void start() {
		
		// Call stop before starting again, because calling start twice on the same dumper starts
		// the same Thread twice, and Thread rejects that with IllegalThreadStateException.
		if (null == mLogDumper) {
			mLogDumper = new LogDumper(PATH_LOGCAT);
		}

		mLogDumper.start();
	}

	public void stop() {
		if (null != mLogDumper) {
			mLogDumper.stopLogs();
			mLogDumper = null;
		}
	}

	private class LogDumper extends Thread {
		private Process logcatProcess = null;
		private BufferedReader mReader = null;
		private boolean mRunning = true;
		private String program = null;
		private String mPID = null;
		private FileOutputStream out = null;

		public LogDumper(String dir) {
			mPID = String.valueOf(android.os.Process.myPid());

			try {
				out = new FileOutputStream(new File(dir,
						"Log_" + getFileName() + ".log"));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			program = "logcat -v threadtime | grep " + mPID;
		}

		public void stopLogs() {
			// The read loop sees this flag only after readLine returns, so the thread can stay
			// blocked until logcat emits one more line.
			mRunning = false;
		}

		@Override
		public void run() {
			String line = "";
			try {
				logcatProcess = Runtime.getRuntime().exec(program);

				mReader = new BufferedReader(new InputStreamReader(
						logcatProcess.getInputStream()), 1024);

				while (mRunning && (line = mReader.readLine()) != null) {
					if (!mRunning) {
						break;
					}
					if (line.isEmpty()) {
						continue;
					}
					// Lines are checked again for the pid text, so a line that does not contain
					// the id is never written.
					if (null != out && line.contains(mPID)) {
						out.write((line + "\n").getBytes());
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The process and reader are released on every exit path, including an IOException
				// from exec, readLine or write.
				if (logcatProcess != null) {
					logcatProcess.destroy();
					logcatProcess = null;
				}
				if (mReader != null) {
					try {
						mReader.close();

					} catch (IOException e) {
						e.printStackTrace();

					}
					mReader = null;
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					out = null;
				}
			}
		}

		private String getFileName() {
			// Locale.US keeps the timestamp digits and separators ASCII whatever the device
			// locale, giving names such as Log_yyyy-MM-dd_HH-mm-ss.log.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd_HH-mm-ss", Locale.US);

			return simpleDateFormat.format(new Date(System.currentTimeMillis()));
		}
	}
}
