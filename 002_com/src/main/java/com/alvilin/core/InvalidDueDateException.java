package com.alvilin.core;

/**
 * This exception only passes the message key and its args to AlraNoException.
 */
public class InvalidDueDateException extends AlraNoException {
  public InvalidDueDateException(String messageKey, Object[] args) {
    super(messageKey, args);
  }
}
