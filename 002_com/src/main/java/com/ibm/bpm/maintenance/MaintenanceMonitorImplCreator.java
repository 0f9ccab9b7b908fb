package com.ibm.bpm.maintenance;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.server.MonitorConfig;
import com.alvilin.core.config.server.ServerConfig;
import com.alvilin.core.config.server.SystemMaintenanceMonitorConfig;
import com.alvilin.logger.WLELoggerConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A class to create the maintenance monitors
 *
 * @see MaintenanceMonitor
 * @see SnapshotsMonitor
 * @see ProcessInstancesMonitor
 * @see TaskInstancesMonitor
 * ----------------------
 * The monitors are created from the system maintenance monitor configuration of the server.
 */
public class MaintenanceMonitorImplCreator {

  private static final String CLASS_NAME = MaintenanceMonitorImplCreator.class.getName();

  private static Logger logger = Logger.getLogger(CLASS_NAME);

  static {
    LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
  }

  //The monitors created by the last call to createMonitors
  private List<MaintenanceMonitor> allMonitors = null;

  private MaintenanceMonitorImplCreator() {
  }

  private static final MaintenanceMonitorImplCreator INSTANCE = new MaintenanceMonitorImplCreator();

  /**
   * Get an maintenance monitor factory. This is used to get all the monitors that knows how to do their part of the
   * services maintenance handling
   *
   * @return The maintenance monitor factory.
   */
  public static MaintenanceMonitorImplCreator getInstance() {
    return INSTANCE;
  }

  /**
   * Create monitors
   *
   * @param serverConfig holds the system maintenance monitor configuration.
   * Only monitors that are explicitly enabled are created.
   */

  public void createMonitors(ServerConfig serverConfig) {
    final String METHOD_NAME = "createMonitors";
    if (logger.isLoggable(Level.FINEST))
      logger.entering(CLASS_NAME, METHOD_NAME, serverConfig);
    // The list is replaced before any checks, so a disabled configuration leaves an empty list
    // rather than the monitors from an earlier call.
    this.allMonitors = new ArrayList<MaintenanceMonitor>();
    // Read the config and create the appropriate monitors
    SystemMaintenanceMonitorConfig systemMonitor = serverConfig.getSystemMaintenanceMonitor();
    // A missing or null enabled flag is treated the same as disabled.
    if (systemMonitor == null || systemMonitor.isEnabled() == null || !systemMonitor.isEnabled()) {
      return;
    }
    boolean isProcessCenter = false;
    try {
      // The repository flag decides whether this server is treated as a Process Center; if the
      // lookup fails, it is treated as not one.
      isProcessCenter = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
    } catch (AlraNoException e) {
      //Treated as not being a Process Center
    }
    MonitorConfig monitors[] = systemMonitor.getMonitor();
    for (MonitorConfig monitorConfig : monitors) {
      // Each monitor also needs its enabled flag to be explicitly true.
      if (monitorConfig.isEnabled() == null || !monitorConfig.isEnabled()) {
        continue;
      }
      // The type must match a PredefinedMonitor constant exactly, so the case-insensitive match in
      // the factory only ever sees exact names.
      if (monitorConfig.getType() != null && isTypeAPredefinedMonitor(monitorConfig.getType())) {
        MaintenanceMonitor maintenanceMonitor = MaintenanceMonitorFactory.getInstance().getMonitor(monitorConfig.getType());
        if (maintenanceMonitor == null) {
          continue;
        }
        //Skip monitors configured only for the other server type
        if ((monitorConfig.getServertype() != null) && (isValidEnvironment(monitorConfig.getServertype()))) {
          // A monitor marked "PS" is skipped on a Process Center, and one marked "PC" is skipped
          // elsewhere. A missing or unrecognised server type applies the monitor to both.
          if ((isProcessCenter && monitorConfig.getServertype().equals("PS")) ||
              (!isProcessCenter && monitorConfig.getServertype().equals("PC"))) {
            continue;
          }
        }
        // The name keeps the configured type string, with case unchanged.
        maintenanceMonitor.setName(monitorConfig.getType());

        //Add the user assigned thresholds
        Integer criticalThreshold = null;
        if (monitorConfig.getCriticalThreshold() != null) {
          criticalThreshold = monitorConfig.getCriticalThreshold();
        }
        // Thresholds may remain null here; a null threshold is never exceeded.
        maintenanceMonitor.setCriticalThreshold(criticalThreshold);

        Integer warningThreshold = null;
        if (monitorConfig.getWarningThreshold() != null) {
          warningThreshold = monitorConfig.getWarningThreshold();
        }
        maintenanceMonitor.setWarningThreshold(warningThreshold);

        List<LifeCycleAction> preventLCAction = new ArrayList<LifeCycleAction>();
        if (monitorConfig.getPreventLifecycleAction() != null) {
          for (String action : monitorConfig.getPreventLifecycleAction()) {
            LifeCycleAction lcaction;
            try {
              // valueOf is case-sensitive; unknown action names are skipped, and the skip is only
              // logged when FINE logging is on.
              lcaction = LifeCycleAction.valueOf(action);
            } catch (Exception e) {
              if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.WARNING, action + " is not a valid lifecycle action " + e.getLocalizedMessage(), e);
              }
              continue;
            }
            if (Arrays.asList(LifeCycleAction.values()).contains(lcaction)) {
              preventLCAction.add(lcaction);
            }
          }
        }
        // Always set to a list, possibly empty, and never to null.
        maintenanceMonitor.setPreventLifeCycleActions(preventLCAction);

        List<LifeCycleAction> showMessageLCAction = new ArrayList<LifeCycleAction>();
        if (monitorConfig.getShowMessageOnLifecycleAction() != null) {
          for (String action : monitorConfig.getShowMessageOnLifecycleAction()) {
            LifeCycleAction lcaction;
            try {
              lcaction = LifeCycleAction.valueOf(action);
            } catch (Exception e) {
              if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.WARNING, action + " is not a valid lifecycle action " + e.getLocalizedMessage(), e);
              }
              continue;
            }
            if (Arrays.asList(LifeCycleAction.values()).contains(lcaction)) {
              showMessageLCAction.add(lcaction);
            }
          }
        }
        maintenanceMonitor.setWarnLifeCycleActions(showMessageLCAction);

        allMonitors.add(maintenanceMonitor);
      }
    }
    if (logger.isLoggable(Level.FINEST))
      logger.exiting(CLASS_NAME, METHOD_NAME, serverConfig);
    return;

  }

  /**
   * Only the exact strings "PS" and "PC" count as server types.
   */
  private boolean isValidEnvironment(String env) {
    List<String> envTypes = Arrays.asList("PS", "PC");
    return envTypes.contains(env);
  }

  /**
   * Return all of the monitors that were created based on the configuration.
   *
   * @return the monitors
   */
  public List<MaintenanceMonitor> getAllMonitors() {
    final String METHOD_NAME = "getAllMonitors";
    if (logger.isLoggable(Level.FINEST))
      logger.finest(CLASS_NAME + METHOD_NAME + " getting all maintenance monitors");
    // Returns the live internal list, which is null until createMonitors has run.
    return this.allMonitors;
  }

  /*
   * Are the contents of the type parameter in predefined monitors
   *
   * @param type - must match the enum exactly @return true if it is a predefined monitor, false otherwise
   */
  private boolean isTypeAPredefinedMonitor(String type) {
    PredefinedMonitor predefinedMonitor = null;
    try {
      // valueOf throws on an unknown name, and also throws on null.
      predefinedMonitor = PredefinedMonitor.valueOf(type);
    } catch (Exception e) {
      if (logger.isLoggable(Level.FINE)) {
        logger.log(Level.WARNING, type + " is not a valid predefined maintenance monitor " + e.getLocalizedMessage(), e);
      }
      return false;
    }
    return Arrays.asList(PredefinedMonitor.values()).contains(predefinedMonitor);
  }

}
