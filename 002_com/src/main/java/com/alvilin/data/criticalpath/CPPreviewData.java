package com.alvilin.data.criticalpath;

import java.io.Serializable;

/**
 * Changes to a BPD instance to preview when its critical path is computed.
 */
public class CPPreviewData implements Serializable {
  /**
   * A fixed value, so instances serialized before a compatible change still deserialize.
   */
  private static final long serialVersionUID = 1L;
}
