// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;
import com.havalsdl.proxy.rpc.enums.FileType;

/**
 * Uploads a file (an image) to the head unit under its file name.
 */
public class PutFile extends RPCRequest {
	public PutFile() {
		super("PutFile");
	}

	public String getSdlFileName() {
		return (String) getValue("sdlFileName");
	}

	public void setSdlFileName(String strSdlFileName) {
		setValue("sdlFileName", strSdlFileName);
	}

	public FileType getFileType() {
		return getEnum("fileType", FileType.class);
	}

	public void setFileType(FileType oFileType) {
		setValue("fileType", oFileType);
	}

	public Boolean getPersistentFile() {
		return (Boolean) getValue("persistentFile");
	}

	public void setPersistentFile(Boolean oPersistentFile) {
		setValue("persistentFile", oPersistentFile);
	}

	public byte[] getFileData() {
		return (byte[]) getValue("fileData");
	}

	public void setFileData(byte[] oFileData) {
		setValue("fileData", oFileData);
	}
}
