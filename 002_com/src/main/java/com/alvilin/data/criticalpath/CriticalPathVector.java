package com.alvilin.data.criticalpath;

import java.io.Serializable;

/**
 * A path through a decision that overrides the path the critical path computation would choose.
 */
public class CriticalPathVector implements Serializable {
  /**
   * Fixed so serialized paths stay readable after compatible changes to the class.
   */
  private static final long serialVersionUID = 1L;
}
