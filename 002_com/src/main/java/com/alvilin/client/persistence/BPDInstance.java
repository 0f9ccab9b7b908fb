package com.alvilin.client.persistence;

import com.ibm.ffdc.Manager;
import com.alvilin.client.persistence.autogen.BPDInstanceAutoGen;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.RecalculationTrigger;
import com.alvilin.server.monitor.MonitoringEventTrigger;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Instances of this object represent a single process instance of process
 *
 *
 */
public class BPDInstance extends BPDInstanceAutoGen {
    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2013.";
    
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BPDInstance.class.getName();
    

    /** this method calls the regular setAtRiskDate of the generated implementation */
    public void setAtRiskDate(Timestamp value) {
        super.setAtRiskDate(value);
    }
    
    /**
     * This method sets the at-risk date and fires a monitoring event
     */
    public void setAtRiskDate(Timestamp value, MonitoringEventTrigger monitoringEventTrigger) {        
        // Both overloads store the date first; the event is fired only after the value is set.
        String method_name = "setAtRiskDate";
        
        super.setAtRiskDate(value);

        // A failure to fire the monitoring event is logged and reported but never undoes the date
        // or reaches the caller.
        try {
            monitoringEventTrigger.fireMonitoringEvent(MonitoringEventTrigger.EventPointType.PROCESS_AT_RISK_DATE_ASSIGNED);
        } catch (AlraNoException e) { // just log and report, otherwise ignore
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASS_NAME, method_name, "Could not fire monitoring event: " + e);
            }
            Manager.Ffdc.log(e, CLASS_NAME, method_name, "45", new Object[]{this});
        }
        
    }

    /** this method calls the regular setDueDate of the generated implementation */
    public void setDueDate(Timestamp value) {
        super.setDueDate(value);
    }
    
    /**
     * This method sets the due date, triggers a recalculation update and fires a monitoring event
     */
    public void setDueDate(Timestamp value, MonitoringEventTrigger monitoringEventTrigger, RecalculationTrigger recalculationTrigger) {
        
        String method_name = "setDueDate";
        
        super.setDueDate(value);

        // The recalculation and the monitoring event are tried separately, so a failure in the
        // first does not stop the second, and neither failure is thrown to the caller.
        try {
            recalculationTrigger.triggerUpdate(RecalculationTrigger.EventType.PROCESS_DUE_DATE_ASSIGNED, this);
        } catch (AlraNoException e) { // just log and report, otherwise ignore
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASS_NAME, method_name, "Could not trigger update: " + e);
            }
            Manager.Ffdc.log(e, CLASS_NAME, method_name, "92", new Object[]{this});
        }

        try {
            monitoringEventTrigger.fireMonitoringEvent(MonitoringEventTrigger.EventPointType.PROCESS_DUE_DATE_ASSIGNED);
        } catch (AlraNoException e) { // just log and report, otherwise ignore
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASS_NAME, method_name, "Could not fire monitoring event: " + e);
            }
            Manager.Ffdc.log(e, CLASS_NAME, method_name, "80", new Object[]{this});
        }
 
    }
    
}
