package com.alvilin.data.icm;

import java.io.Serializable;

/**
 * A solution of a case management server, whose case types can be imported.
 */
public class ICMSolution implements Serializable {
  private static final long serialVersionUID = 1L;
}
