// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy;

import android.os.Parcel;

/**
 * A request, response or notification. The message type is "request", "response" or
 * "notification"; the function name is the RPC's name, e.g. "Show". The correlation id is set by
 * the side that sends the request on to the head unit and is copied into the response.
 */
public class RPCMessage extends RPCStruct {
	private final String m_strFunctionName;
	private final String m_strMessageType;
	private Integer m_oCorrelationID = null;

	protected RPCMessage(String strFunctionName, String strMessageType) {
		m_strFunctionName = strFunctionName;
		m_strMessageType = strMessageType;
	}

	public String getFunctionName() {
		return m_strFunctionName;
	}

	public String getMessageType() {
		return m_strMessageType;
	}

	public Integer getCorrelationID() {
		return m_oCorrelationID;
	}

	public void setCorrelationID(Integer oCorrelationID) {
		m_oCorrelationID = oCorrelationID;
	}

	@Override
	public String toString() {
		return m_strMessageType + " " + m_strFunctionName + " #" + m_oCorrelationID + " " + m_oParameters;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_strMessageType);
		dest.writeString(m_strFunctionName);
		dest.writeValue(m_oCorrelationID);
		super.writeToParcel(dest, flags);
	}

	/**
	 * Makes the class that belongs to the function name and message type: the request class is
	 * named after the function (com.havalsdl.proxy.rpc.Show), the response class adds "Response"
	 * (ShowResponse), a notification class is named after the function (OnHMIStatus). A function
	 * without its own class gets the plain RPCRequest, RPCResponse or RPCNotification.
	 */
	public static RPCMessage newMessage(String strFunctionName, String strMessageType) {
		String strClassName = "com.havalsdl.proxy.rpc." + strFunctionName + ("response".equals(strMessageType) ? "Response" : "");
		try {
			Object oObject = Class.forName(strClassName, true, RPCMessage.class.getClassLoader()).getDeclaredConstructor().newInstance();
			if (oObject instanceof RPCMessage && strMessageType.equals(((RPCMessage) oObject).getMessageType())) {
				return (RPCMessage) oObject;
			}
		} catch (ReflectiveOperationException e) {
			// no class of its own
		}
		if ("request".equals(strMessageType)) {
			return new RPCRequest(strFunctionName);
		} else if ("response".equals(strMessageType)) {
			return new RPCResponse(strFunctionName);
		}
		return new RPCNotification(strFunctionName);
	}

	public static final Creator<RPCMessage> CREATOR = new Creator<RPCMessage>() {
		public RPCMessage createFromParcel(Parcel in) {
			String strMessageType = in.readString();
			String strFunctionName = in.readString();
			RPCMessage oMessage = newMessage(strFunctionName, strMessageType);
			oMessage.setCorrelationID((Integer) in.readValue(RPCMessage.class.getClassLoader()));
			oMessage.readParameters(in);
			return oMessage;
		}

		public RPCMessage[] newArray(int size) {
			return new RPCMessage[size];
		}
	};
}
