package com.ibm.bpm.integration.events.ecm;

/**
 * Enumeration for ECM Event class.
 */
public enum EnumEcmEventClass {
  Document,

  Folder;

  public static final String COPYRIGHT = "\n\n(C) Copyright Example Corporation 2012.\n\n";
}
