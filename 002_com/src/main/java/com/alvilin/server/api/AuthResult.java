package com.alvilin.server.api;

/**
 * A class to hold the result of an authorization computation
 */
public class AuthResult {

	public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2015.\n\n" ;

	/**
	 * If <code>true</code> the action was granted for the user.
	 */
	boolean accessGranted;
	
	/**
	 * The reason why authorization was not granted.  Only set
	 * if <code>accessGranted</code> is <code>false</code>.
	 */
	Reason reason = null;
	
	/**
	 * If authorization failed an extra message can be included
	 * to explain why.
	 */
	String message;
		
	public void setAccessGranted(boolean accessGranted) {
		this.accessGranted = accessGranted;
	}
	public boolean isAccessGranted() {
		return accessGranted;
	}
	public void setReason(Reason reason) {
		this.reason = reason;
	}
	public Reason getReason() {
		return reason;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	public String getMessage() {
		return message;
	}

	/**
	 * Reason and message are appended only when non-null, e.g. "accessGranted:false,
	 * reason:USER_NOT_AUTHORIZED".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("accessGranted:").append(accessGranted);
		if (reason!=null) {
			buf.append(", reason:").append(reason);
		}
		if (message!=null) {
			buf.append(", message:").append(message);
		}
		return buf.toString();
	}

	public enum Reason {
		USER_NOT_AUTHORIZED,
		INSTANCE_STATE_UNEXPECTED,
		PROJECT_READ_FORBIDDEN,
		INSTANCE_ACTION_UNSUPPORTED,
        EXCEPTION_ERROR
	}
	
}
