package com.ibm.bpm.maintenance;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ServerConfig;
import com.alvilin.logger.WLELoggerConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Process-wide singleton that fans out to every monitor held by MaintenanceMonitorImplCreator and
 * folds their states into one status or a filtered list.
 */
public class MaintenanceMonitorManager
{
 
	private static final String CLASS_NAME = MaintenanceMonitorManager.class.getName(); 

	private static Logger logger = Logger.getLogger(CLASS_NAME);
    
    
    private MaintenanceMonitorManager() {}
    
    /**
     * Read once, when the singleton is built, and reused for every lazy creation of the monitors.
     */
    private ServerConfig serverConfig = TWConfiguration.getInstance().getServer();

    static {
        // The static block runs before INSTANCE is built, so the logger is already in its group
        // when the constructor runs.
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    }

    /**
     * Declared after the static logger block, so static init registers the logger first and then
     * builds the instance.
     */
    private static final MaintenanceMonitorManager INSTANCE = new MaintenanceMonitorManager();

    
    public static MaintenanceMonitorManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * Asks every monitor to reload its count; a monitor whose fetch fails keeps its previous
     * count.
     */
    public void refresh()
    {
    	
    	String METHOD_NAME = "refresh";
    	
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }
        
        // Wall-clock timing only feeds the FINEST trace below.
        long startTime = System.currentTimeMillis();
        
        
        /* step 0, grab the monitors from the instance */
        List<MaintenanceMonitor> allMonitors = getAllMaintenanceMonitors();
        
        /* step 1, call refresh on all the monitors */
        for (MaintenanceMonitor maintenanceMonitor : allMonitors)
        {
            // Monitors refresh one after another, so the total time is the sum of all their
            // fetches.
            maintenanceMonitor.refresh();
        }
        
        long timeSpent = System.currentTimeMillis() - startTime;

        if (logger.isLoggable(Level.FINEST))
        {
            logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "time spent for refreshing monitors " + timeSpent);
        }
        
        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }
    
    /**
     * get the status of the maintenance monitors
     * returns Status.CRITICAL if at least one monitor's state goes critical
     * returns Status.WARNING if neither of the monitors' states goes critical but at least one of the monitors' state goes warning
     * returns Status.OK if neither of the monitors goes critical nor warning
     * to pass along first critical status even if its second message is warning status
     * @return the maintenance monitor's status
     */
    public Status getStatus()
    {
    	String METHOD_NAME = "getStatus";
    	
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }
             
        // The finally block logs the exit on both the early CRITICAL return and the normal return.
        try
        {
        	/* step 0, get all the monitors */
        	List<MaintenanceMonitor> allMonitors = getAllMaintenanceMonitors();
        	
        	/* step 1, iterate through all the monitors and check if monitor's state is going 
        	 * critical/warning.
        	 */
        	Status warningStatusLevel = null;
        	
	        // An empty monitor list never enters the loop and the result is OK.
	        for (MaintenanceMonitor maintenanceMonitor : allMonitors)
	        {		
	        	Status tempStatus = getStatusIfCriticalOrWarning(maintenanceMonitor);
	        	
	        	// Stops at the first CRITICAL; monitors after it are not checked.
	        	if(tempStatus == Status.CRITICAL)
	        	{
	        		return tempStatus;
	        	}
	        	
	        	// A WARNING is only remembered, because a later monitor may still be CRITICAL.
	        	if(tempStatus == Status.WARNING)
	        	{
	        		warningStatusLevel = Status.WARNING;
	        	}
	        }
        	 
	        /* if we have reached this point no monitor is going critical. see if it is going warning, 
	         * otherwise it is alright
	         */
	        return (warningStatusLevel == Status.WARNING) ? warningStatusLevel : Status.OK;
        }
        finally
        {
        	if (logger.isLoggable(Level.FINE))
        	{
        		logger.exiting(CLASS_NAME, METHOD_NAME);
        	}
        }
    }
    
    /**
     * Builds the monitors on first use, when the creator still returns null; later calls reuse
     * that list.
     */
    public List<MaintenanceMonitor> getAllMaintenanceMonitors()
    {
        
        // Check-then-create is not synchronized, so concurrent first calls may each call
        // createMonitors.
        if (MaintenanceMonitorImplCreator.getInstance().getAllMonitors() == null)
        {
            MaintenanceMonitorImplCreator.getInstance().createMonitors(serverConfig);
            
        }
        
        return MaintenanceMonitorImplCreator.getInstance().getAllMonitors();
        
    }
    
    
    /**
     * maintenance monitor's status
     *
     */
    public enum Status
    {
    	/**
    	 * Order is from least to most severe.
    	 */
    	OK,
    	WARNING,
    	CRITICAL
    }
    
    /**
     * Checks if the state of the monitor goes critical or warning given its thresholds.
     * @param maintenanceMonitor
     * @return status of the maintenance monitor if it is critical or warning, null otherwise
     */
    public Status getStatusIfCriticalOrWarning(MaintenanceMonitor maintenanceMonitor)
    {
    	/* see if the monitor is going critical */
    	if(maintenanceMonitor.getCriticalThreshold() != null && maintenanceMonitor.getCurrentCount() > maintenanceMonitor.getCriticalThreshold())
    	{
    		// The critical check runs first, so a count over both thresholds reports CRITICAL.
    		// Example: count 120, critical 100, warning 50 gives CRITICAL.
    		return Status.CRITICAL;
    	}
    	/* otherwise is it warning*/
    	else if(maintenanceMonitor.getWarningThreshold() != null && maintenanceMonitor.getCurrentCount() > maintenanceMonitor.getWarningThreshold())
    	{
    		return Status.WARNING;
    	}
    	
    	// Null, not OK, when no threshold is exceeded or both thresholds are null; callers must
    	// test for null.
    	return null;
    }
    
	/**
	 * 
	 * @param lcAction
	 * @return - warning or critical monitors that shouldWarnLifeCycleAction;
	 */
    public List<MaintenanceMonitor> getMonitorsThatShouldWarnForLCAction(LifeCycleAction lcAction)
    {
    	// Counts as a warning: a monitor that lists the action under either warn or prevent and
    	// whose status is WARNING or CRITICAL.
    	String METHOD_NAME = "getMonitorsThatShouldWarnForLCAction";
    	
    	if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME, lcAction);
        }
    	
    	List<MaintenanceMonitor> warningMonitors = new ArrayList<MaintenanceMonitor>();
    	
    	try
    	{
	    	/* step 0, get all the monitors */
	        List<MaintenanceMonitor> allMonitors = getAllMaintenanceMonitors();
	        
	        /* step 1, iterate through all the monitors and check if during the lifecycle action
	         * if they should stop the action or warn the user */
	        for (MaintenanceMonitor maintenanceMonitor : allMonitors)
	        {	
	        	// Both action lists must be non-null, or contains throws NullPointerException.
	        	if((maintenanceMonitor.getWarnLifeCycleActions().contains(lcAction)
	        			|| maintenanceMonitor.getPreventLifeCycleActions().contains(lcAction))
	        			&&
	        	   (maintenanceMonitor.getStatus() == Status.WARNING 
	        	        || maintenanceMonitor.getStatus() == Status.CRITICAL))
	        	{
	        		// This list is a superset of what getMonitorsThatShouldPreventLCAction returns
	        		// for the same action.
	        		warningMonitors.add(maintenanceMonitor);
	        	}
	        }
    	}
    	finally
    	{
    		if (logger.isLoggable(Level.FINE))
            {
                logger.exiting(CLASS_NAME, METHOD_NAME, warningMonitors);
            }
    	}
        
        // Returns a fresh list, empty when nothing matches, never null.
        return warningMonitors;
    }    
    
	    
	/**
	 * 
	 * @param lcAction
	 * @return - critical monitors that shouldPreventLifeCycleAction;
	 */
	public List<MaintenanceMonitor> getMonitorsThatShouldPreventLCAction(LifeCycleAction lcAction)
    {
		
		// Only CRITICAL monitors that list the action under prevent; WARNING never blocks.
		String METHOD_NAME = "getMonitorsThatShouldPreventLCAction";
    	
    	if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME, lcAction);
        }
		
		List<MaintenanceMonitor> preventMonitors = new ArrayList<MaintenanceMonitor>();
		
		try
		{
	    	/* step 0, get all the monitors */
	        List<MaintenanceMonitor> allMonitors = getAllMaintenanceMonitors();
	        
	        /* step 1, iterate through all the monitors and check if during the lifecycle action
	         * if they should stop the action*/
	        for (MaintenanceMonitor maintenanceMonitor : allMonitors)
	        {	
	        	if(maintenanceMonitor.getPreventLifeCycleActions().contains(lcAction) 
	        	   && maintenanceMonitor.getStatus() == Status.CRITICAL)
	        	{
	        		preventMonitors.add(maintenanceMonitor);
	        	}
	        }    
		}
		finally
		{
			if (logger.isLoggable(Level.FINE))
	        {
	            logger.exiting(CLASS_NAME, METHOD_NAME, preventMonitors);
	        }
		}
       
        // Returns a fresh list, empty when nothing matches, never null.
        return preventMonitors;
    }    
    

}
