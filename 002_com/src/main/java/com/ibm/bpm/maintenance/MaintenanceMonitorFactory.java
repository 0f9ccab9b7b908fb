package com.ibm.bpm.maintenance;

import com.ibm.bpm.logging.LoggerHelper;
import com.ibm.bpm.maintenance.monitor.impl.DurableMessagesMonitor;
import com.ibm.bpm.maintenance.monitor.impl.ProcessInstancesMonitor;
import com.ibm.bpm.maintenance.monitor.impl.SnapshotsMonitor;
import com.ibm.bpm.maintenance.monitor.impl.TaskInstancesMonitor;
import com.ibm.bpm.maintenance.monitor.impl.UnnamedSnapshotMonitor;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A class that creates proper MaintenanceMonitor objects based on the predefined monitors
 *
 * @see PredefinedMonitor
 * @see MaintenanceMonitor
 */
public class MaintenanceMonitorFactory {
  private static final String CLASS_NAME = MaintenanceMonitorFactory.class.getName();
  private static Logger logger = Logger.getLogger(CLASS_NAME);
  static {
    LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
  }

  private MaintenanceMonitorFactory() {
  }

  //Control the creation of this class by declaring a private static instance
  private static MaintenanceMonitorFactory INSTANCE = new MaintenanceMonitorFactory();

  /**
   * Get an maintenance monitor factory.
   * This is used to get the correct  monitor that knows how to calculate the limits.
   *
   * @return The maintenanceMonitorFactory.
   */
  public static MaintenanceMonitorFactory getInstance() {
    return INSTANCE;
  }

  /**
   * Get the maintenance monitor based on the type passed.
   *
   * @param type - must match one of the values in the enum
   * @return maintenance monitor of the correct type
   */
  public MaintenanceMonitor getMonitor(String type) {
    final String METHOD_NAME = "getMonitor";
    if (logger.isLoggable(Level.FINEST))
      logger.entering(CLASS_NAME, METHOD_NAME, type);
    MaintenanceMonitor maintenanceMonitor = null;
    // Each constant of PredefinedMonitor needs its own branch here, or getMonitor returns null for
    // it.
    if (type.equalsIgnoreCase(PredefinedMonitor.NAMED_SNAPSHOTS.toString())) {
      maintenanceMonitor = new SnapshotsMonitor();
    } else if (type.equalsIgnoreCase(PredefinedMonitor.UNNAMED_SNAPSHOTS.toString())) {
      maintenanceMonitor = new UnnamedSnapshotMonitor();
    } else if (type.equalsIgnoreCase(PredefinedMonitor.PROCESS_INSTANCES.toString())) {
      maintenanceMonitor = new ProcessInstancesMonitor();
    } else if (type.equalsIgnoreCase(PredefinedMonitor.TASK_INSTANCES.toString())) {
      maintenanceMonitor = new TaskInstancesMonitor();
    } else if (type.equalsIgnoreCase(PredefinedMonitor.DURABLE_MESSAGES.toString())) {
      maintenanceMonitor = new DurableMessagesMonitor();
    }

    if (logger.isLoggable(Level.FINEST))
      logger.exiting(CLASS_NAME, METHOD_NAME, type);
    return maintenanceMonitor;
  }
}
