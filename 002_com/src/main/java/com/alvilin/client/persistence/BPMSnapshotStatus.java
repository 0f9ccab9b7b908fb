/*
 * Snapshot status record that defines string names for the New, Released, Validated and Rejected
 * statuses; all other behaviour comes from its generated base.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.BPMSnapshotStatusAutoGen;

public class BPMSnapshotStatus extends BPMSnapshotStatusAutoGen {
  public static final String NEW = "New";
  public static final String RELEASED = "Released";
  public static final String VALIDATED = "Validated";
  public static final String REJECTED = "Rejected";
}
