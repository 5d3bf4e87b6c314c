/*
 * Keeps the app's bundled JSON config assets mirrored on external storage. The constructor builds
 * two directory paths from the external storage root and the package name, then runs initialize.
 * initialize creates the data directory. For each asset, it compares the SHA-1 of the packaged
 * asset with the SHA-1 of the stored copy and recopies the asset when the two differ or either
 * hash is missing. copyAssetsFile does the streaming copy, and the two static hash helpers return
 * null on any failure, which initialize treats as out of date.
 */
package com.priratia.mxweather.service;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TspFileManager
{
    private static final String TS_CONFIG_PATH_DIRECTORY = "TsConfig";
	private static final String ADCODE_FOLDER_NAME       = "adCode";
	private static final String ADCODE_FILE_NAME         = "adCode.json";
	private static final String ADCODE_NEW_FILE_NAME     = "adCode_new.json";
	private static final String TSCONFIG_FILE_NAME       = "tsconfig.json";

	private static final String TS_DATA_DIRECTORY = "TsData";
	
	private final Context m_oContext;
	private final String  m_strTsDataPath;
	private final String  m_strTsConfigPath;
	
	public TspFileManager(Context oContext)
	{
		m_oContext      = oContext;
		// Both paths share the prefix <external root>/<package name>, so package a.b gives
		// .../a.b/TsData and .../a.b/TsConfig; initialize runs after both are set because it reads
		// them through the getters.
		m_strTsDataPath   = Environment.getExternalStorageDirectory().getPath()+ "/"+m_oContext.getPackageName() + "/" + TS_DATA_DIRECTORY;
		m_strTsConfigPath = Environment.getExternalStorageDirectory().getPath()+ "/"+m_oContext.getPackageName() + "/" + TS_CONFIG_PATH_DIRECTORY;
		initialize();
	}
	
	public String getTsDataPath()
	{
		return m_strTsDataPath;
	}

	public String getTsConfigPath()
	{
		return m_strTsConfigPath;
	}
	
	private void initialize()
	{
		// TsData
		{
			File oTsDataPathFile = new File(getTsDataPath());
			if (!oTsDataPathFile.exists()) {
				// mkdirs also creates any missing parent folders; its result is not checked.
				oTsDataPathFile.mkdirs();
			}
		}
		
		String strAssetsSha1 = null;
		String strTspSha1 = null;
		String path = null;
		File file = null;

		// adCode.json
		strAssetsSha1 = getAssetsFileSha1(m_oContext, ADCODE_FILE_NAME);
		path = getTsConfigPath() + "/" + ADCODE_FOLDER_NAME + "/" + ADCODE_FILE_NAME;
		file = new File(path);
		strTspSha1 = getFileSha1(file);
		// A null hash on either side (missing asset, absent stored file, read error) counts as a
		// mismatch, so a first run with no stored file always copies.
		if ((strAssetsSha1!=null) && (strTspSha1!=null) && strAssetsSha1.equals(strTspSha1)) {
			// Already up to date
		}
		else {
			// Overwrite
			deleteTsDataAdCodeJsonFiles();
			copyAssetsFile(ADCODE_FILE_NAME, file, true);
		}
		
		// tsconfig.json
		strAssetsSha1 = getAssetsFileSha1(m_oContext, TSCONFIG_FILE_NAME);
		path = getTsConfigPath() + "/" + TSCONFIG_FILE_NAME;
		file = new File(path);
		strTspSha1 = getFileSha1(file);
		if ((strAssetsSha1!=null) && (strTspSha1!=null) && strAssetsSha1.equals(strTspSha1)) {
			// Already up to date
		}
		else {
			// Overwrite
			copyAssetsFile(TSCONFIG_FILE_NAME, file, true);
		}
	}
	
	/**
	 * Streams an asset into file in 1 KB chunks after creating its parent folders. Returns false
	 * without touching an existing file when bOverwrite is false, and false if the asset cannot be
	 * opened or a write fails (the stack trace is printed). Returns true only after the full copy.
	 */
	public boolean copyAssetsFile(String strSrc, File file, boolean bOverwrite) {
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		
		if (file.exists()) {
			if (bOverwrite) {
				file.delete();
			}
			else {
				return false;
			}
		}
		
		try (InputStream oInputStream  = m_oContext.getAssets().open(strSrc);
			 OutputStream oOutputStream = new FileOutputStream(file)) {
			byte[] buffer = new byte[1024];
			int len;
			// With a non-empty buffer, read returns -1 only at the end of the stream, so the > 0
			// test stops exactly when the asset is exhausted.
			while ((len = oInputStream.read(buffer)) > 0) {
				oOutputStream.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private void deleteTsDataAdCodeJsonFiles()
	{
		final String[] arrstrDeleteFileNames = new String[] {ADCODE_FILE_NAME, ADCODE_NEW_FILE_NAME};
		File file = null;
		String path = null;
		for (int i = 0; i < arrstrDeleteFileNames.length; i++) {
			path = getTsDataPath() + "/" + ADCODE_FOLDER_NAME + "/" + arrstrDeleteFileNames[i];
			file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	public static String getFileSha1(File file) {
		String strSha1 = null;
		
		// Directories and missing paths are not hashed and yield null.
		if (file.isFile()) {
			byte[] buffer = new byte[8192];
			FileInputStream in = null;
			try {
				MessageDigest digest = MessageDigest.getInstance("SHA-1");
				in = new FileInputStream(file);
				int len = -1;
				while ((len = in.read(buffer)) != -1)
				{
					digest.update(buffer, 0, len);
				}
				// Signum 1 makes the digest a non-negative number. toString(16) drops leading
				// zeros, so a hash can be shorter than 40 hex digits, but both helpers convert the
				// same way, so equal content still gives equal strings.
				BigInteger bigInt = new BigInteger(1,digest.digest());
				strSha1 = bigInt.toString(16);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the stream even when reading throws.
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return strSha1;
	}

	/**
	 * Same hashing as getFileSha1 but reads from the APK assets; a missing asset raises
	 * FileNotFoundException, which is printed, and the method returns null.
	 */
	public static String getAssetsFileSha1(Context context, String assetsName) {
		String strSha1 = null;
		byte[] buffer = new byte[8192];
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			in = context.getAssets().open(assetsName);
			int len = -1;
			while ((len = in.read(buffer)) != -1)
			{
				digest.update(buffer, 0, len);
			}
			BigInteger bigInt = new BigInteger(1,digest.digest());
			strSha1 = bigInt.toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strSha1;
	}

}
