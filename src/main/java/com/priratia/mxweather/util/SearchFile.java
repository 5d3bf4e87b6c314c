/*
 * Collects the files under a folder whose names contain a keyword, ignoring case, and descends
 * into subfolders only when recursion is requested.
 */
package com.priratia.mxweather.util;

import com.priratia.mxweather.MXApplication;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class SearchFile {

	private static final String PREFIX = SearchFile.class.getSimpleName();

	/**
	 * Returns null when the folder is null or missing or the keyword is null; otherwise it returns
	 * a list, which is empty when nothing matches or the folder cannot be listed.
	 */
	public static List<File> searchFile(File oFolder, final String strKeyWord,
			final boolean bIsRecursive) {
		List<File> result = null;

		if (null == oFolder) {
			MXApplication.Log_e(PREFIX, "null == folder");
		} else {

			if (!oFolder.exists()) {
				MXApplication.Log_e(PREFIX,
						"!oFolder.exists(), " + oFolder.getAbsolutePath());
			} else {

				if (null == strKeyWord) {
					MXApplication.Log_e(PREFIX, "null == strKeyWord");
				} else {
					FileFilter oFileFilter = new FileFilter() {
						@Override
						public boolean accept(File pathname) {
							boolean bRet = false;
							if (null != pathname) {
								// Directories pass the filter only when recursive, so a
								// non-recursive search returns only the matching files directly
								// inside oFolder.
								if (pathname.isDirectory()) {
									bRet = bIsRecursive;
								} else {
									if (pathname.isFile()) {
										bRet = pathname.getName()
												.toLowerCase()
												.contains(strKeyWord.toLowerCase());
									}
								}
							}
							return bRet;
						}
					};
					File[] oSubFolderArray = oFolder
							.listFiles(oFileFilter);

					result = new ArrayList<File>();

					// listFiles() returns null for non-directories or unreadable directories
					for (int iLoop = 0; null != oSubFolderArray
							&& iLoop < oSubFolderArray.length; ++iLoop) {
						if (oSubFolderArray[iLoop].isFile()) {
							result.add(oSubFolderArray[iLoop]);
						} else {
							// For a match a/x.txt and a/b/y.txt, a recursive call on b returns
							// [y.txt], which is appended after x.txt if b is listed after it.
							List<File> oSearchResult = searchFile(
									oSubFolderArray[iLoop], strKeyWord,
									bIsRecursive);
							for (int iLoop2 = 0; null != oSearchResult
									&& iLoop2 < oSearchResult.size(); ++iLoop2) {
								result.add(oSearchResult.get(iLoop2));
							}
						}
					}
				}
			}
		}

		return result;
	}
}
