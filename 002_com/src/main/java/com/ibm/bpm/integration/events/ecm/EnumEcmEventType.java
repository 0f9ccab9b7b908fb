/*
 * Lists the content-management event kinds: check-in and check-out, classification, creation,
 * deletion, filing, freezing, locking, publishing, security, state and version changes.
 */
package com.ibm.bpm.integration.events.ecm;

/**
 * ECM Event type.
 */
public enum EnumEcmEventType {
  
  CheckedIn,
  CheckedOut,
  CheckOutCanceled,

  ClassChanged,
  ClassifyCompleted,

  Created,

  Deleted,
  
  Filed,
  
  Frozen,
  
  Locked,

  PublishCompleted,
  PublishRequested,

  SecurityUpdated,

  StateChanged,

  Unfiled,

  Unlocked,

  Updated,
  
  VersionDemoted,
  VersionPromoted;

  public static final String COPYRIGHT = "\n\n(C) Copyright Example Corporation 2012.\n\n";

}
