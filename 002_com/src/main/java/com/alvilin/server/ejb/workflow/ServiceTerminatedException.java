/*
 * An exception type that adds nothing beyond AlraNoException.
 */
package com.alvilin.server.ejb.workflow;

import com.alvilin.core.AlraNoException;

public class ServiceTerminatedException extends AlraNoException {

  private static final long serialVersionUID = 1L;

}
