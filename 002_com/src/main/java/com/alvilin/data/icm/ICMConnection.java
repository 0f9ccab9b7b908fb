package com.alvilin.data.icm;

import java.io.Serializable;

/**
 * How to reach a case management server: passed with each request for its solutions and case types.
 */
public class ICMConnection implements Serializable {
  private static final long serialVersionUID = 1L;
}
