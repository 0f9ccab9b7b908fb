package com.ibm.bpm.maintenance;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.Messages;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A class for log maintenance logging.
 *
 * It will log messages or warnings if the thresholds for the specific monitors are exceeded.
 * The callers will call getInstance and then call log.
 *
 * @see MaintenanceMonitor
 */
public class MaintenanceLogger {

  private static final String CLASS_NAME = MaintenanceLogger.class.getName();
  private static Logger logger = Logger.getLogger(CLASS_NAME);
  static {
    LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
  }

  private MaintenanceLogger() {
  }

  //Control the creation of this class by declaring a private static instance
  private static MaintenanceLogger INSTANCE = new MaintenanceLogger();

  /**
   * Get a maintenance logger. Use this call to get the maintenance logger
   * @return The maintenanceLogger.
   */
  public static MaintenanceLogger getInstance() {
    return INSTANCE;
  }


  /**
   * Logs the overall status first, then one line per monitor, at a level that matches that
   * monitor's status.
   */
  public void log() {
    final String METHOD_NAME = "log";
    if (logger.isLoggable(Level.FINEST))
      logger.entering(CLASS_NAME, METHOD_NAME);
    // Monitors and the overall status come from the manager at call time; with no monitors, only
    // the overall line is written.
    List<MaintenanceMonitor> allMonitors = MaintenanceMonitorManager.getInstance().getAllMaintenanceMonitors();
    MaintenanceMonitorManager.Status statusForLog = MaintenanceMonitorManager.getInstance().getStatus();
    String overallStatusMessage = null;
    switch (statusForLog) {
      case CRITICAL:
        overallStatusMessage = Messages.getMessage("com.ibm.bpm.maintenance.monitor.status_message_error");
        break;
      case WARNING:
        overallStatusMessage = Messages.getMessage("com.ibm.bpm.maintenance.monitor.status_message_warning");
        break;
      // Any status other than CRITICAL or WARNING is reported with the OK message.
      default:
        overallStatusMessage = Messages.getMessage("com.ibm.bpm.maintenance.monitor.status_message_ok");
    }

    String introMessage = Messages.getMessage("com.ibm.bpm.maintenance.monitor.intro_message");
    // The overall status text is appended straight after the intro text, with no separator added
    // here.
    logger.logp(Level.INFO, CLASS_NAME, METHOD_NAME, introMessage + overallStatusMessage);

    for (MaintenanceMonitor maintenanceMonitor : allMonitors) {
      MaintenanceMonitorManager.Status status = MaintenanceMonitorManager.getInstance().getStatusIfCriticalOrWarning(maintenanceMonitor);
      if (status == MaintenanceMonitorManager.Status.CRITICAL) {
        // Passing false asks for plain text rather than HTML, as suits a log file.
        String messageToLog = maintenanceMonitor.getCriticalMessage(false);
        logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, messageToLog);
      } else if (status == MaintenanceMonitorManager.Status.WARNING) {
        String messageToLog = maintenanceMonitor.getWarningMessage(false);
        logger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, messageToLog);
      } else {
        logger.logp(Level.INFO, CLASS_NAME, METHOD_NAME, maintenanceMonitor.getInfoMessage(false));
      }
    }
    if (logger.isLoggable(Level.FINEST))
      logger.exiting(CLASS_NAME, METHOD_NAME);
  }

} //End class
