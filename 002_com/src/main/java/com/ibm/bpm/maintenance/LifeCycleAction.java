package com.ibm.bpm.maintenance;

/**
 * There is the ability to execute a lifecycle using a REST API call to the server and pass in the "action" on the data
 * Currently this is just "INSTALL". These actions can be used
 * in the logic of the maintenance monitors to prevent or warn
 */
public enum LifeCycleAction {
  /**
   * Names are matched exactly by LifeCycleAction.valueOf in MaintenanceMonitorImplCreator, so
   * renaming a constant changes which configuration strings are accepted.
   */
  INSTALL;
}
