/*
 * Unchecked exception for failures to set up a process center connection, such as unreadable admin
 * credentials.
 */
package com.ibm.bpm.processcenter.client;

/**
 * Runtime exception related to process center connections
 */
public class PCConnectRuntimeException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public PCConnectRuntimeException() {
  }

  public PCConnectRuntimeException(String message) {
    super(message);
  }

  public PCConnectRuntimeException(Throwable cause) {
    super(cause);
  }

  public PCConnectRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }

}
