package com.alvilin.data.criticalpath;

import java.io.Serializable;

/**
 * The due date settings (type, time, resolution, time of day or custom date) to give an activity or task of a running instance.
 */
public class DueDateData implements Serializable {
  /**
   * A fixed value keeps serialized settings readable across compatible class changes.
   */
  private static final long serialVersionUID = 1L;
}
