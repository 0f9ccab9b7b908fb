package com.alvilin.core;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.mozilla.javascript.Context;

/**
 * The purpose of this class is to validate "TWObject" variables.
 * <p>
 * The only implemented validation is the ability to warn if an "Array" data element exceeds the
 * configured array length warning limit.
 * <p>
 * The TWObject limit variable(s) validate support is implemented as a singleton class.
 * <p>
 * 
 *
 */
public class LimitsVariable {
    
    public static final String COPYRIGHT
            = "\n\n(C) Copyright Example Vendor 2017.\n\n"; //$NON-NLS-1$

    
    private static final String CLASS_NAME = LimitsVariable.class.getName();
    
    private static Logger logger = Logger.getLogger(CLASS_NAME,
        "WLEPIIMessages");

    //initialize LoggerHelper 
    static {
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.LIMIT_LOGGER);
    }
    
    /**
     * Created during class initialization, after the logger block above, so the logger already
     * exists when the instance is built.
     */
    private static LimitsVariable me = new LimitsVariable();
    
    private static final int VARIABLE_ARRAY_LENGTH;

    static {
        // Read once at class load; a configuration change after that has no effect until the class
        // is loaded again.
        VARIABLE_ARRAY_LENGTH = TWConfiguration.getInstance().getServer().getTwobjectArrayLengthWarningLimit();
    }
    /**
     * Return the singleton instance of the LimitsVariable class.
     * 
     * @return LimitsVariable instance
     */
    public static LimitsVariable getInstance()
    {
        return me;
    }

    
    
    
    // ------------------------------------------------ Instance methods -----  
    
    /**
     * Perform any limits checking for "Array" variables, which may result in a log message being created.
     *
     * @param twClassName - the TWObject data name created by user in PD or designer
     * @param array - the array object, contents <strong>not</strong> validated.
     */
    public void checkLimitVariableArray(String twClassName, List<Object> array) {

    	// Nothing is checked for null: a null array fails at size() below, or at toString() when
    	// FINEST logging is on.
    	final String METHOD_NAME = "checkLimitVariableArray";
    
        // The FINEST dump of the whole array sits inside the FINER check, so it is built only when
        // both levels are enabled.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[]{twClassName});

            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, array.toString());
            }
        }
    
        //  If the limit is set to -1, then the array length check is skipped.
        if (VARIABLE_ARRAY_LENGTH > -1) {
        
	        // Check the length. If the size is >= VARIABLE_ARRAY_LENGTH, from information and
	        // the current JS context, create an informational message.
	        if (array.size() >= VARIABLE_ARRAY_LENGTH ) {
	            
	            // A failure while reading the JavaScript context must not stop the caller, so
	            // every exception becomes a generic warning below.
	            try {
	                
	                // This is the context bound to the current thread, and it is null when no
	                // script is running here.
	                Context context = Context.getCurrentContext();
	                // Only a JavaScriptContext carries activity and process details; any other
	                // context gets the generic message.
	                if (context != null && context instanceof JavaScriptContext) {
	    
	                    // log warning the with as much information as possible from JavaScriptContext
	                    
	                    JavaScriptContext bpmContext =  (JavaScriptContext) context;
	    
	                    String activityName = bpmContext.getCurrentActivityName();
	                    String bpdInstanceId = bpmContext.getCurrentBPDInstanceId();
	                    String bpdName = bpmContext.getCurrentDiagramName();
	                    String serviceName = bpmContext.getServiceName();
	                    
	                    // Service context wins over process context; with a limit of 100, an array
	                    // of exactly 100 already logs a warning.
	                    if ( serviceName != null ) {
	                        WLELoggerUtils.logWarning(logger, 
	                            "core.twobject.addArrayData.limitServiceContext",    //$NON-NLS-1$
	                            new Object[] {twClassName, array.size(), VARIABLE_ARRAY_LENGTH, serviceName},
	                            null); 
	                        
	                    } else if ( bpdInstanceId != null) {
	                        //input activity and PD name, if no context found, use a non-blank literal
	                        activityName = (activityName == null ) ? "UNKNOWN" : activityName;
	                        // The process message needs both names, so missing ones get a
	                        // placeholder rather than null.
	                        bpdName = (bpdName == null ) ? "UNKNOWN" : bpdName;
	                        WLELoggerUtils.logWarning(logger, 
	                            "core.twobject.addArrayData.limitBPDContext",       //$NON-NLS-1$
	                            new Object[] {twClassName, array.size(), VARIABLE_ARRAY_LENGTH, activityName, bpdName, bpdInstanceId},
	                            null); 
	                        
	                    } else {
	                        // Also reached when a JavaScriptContext holds neither a service name
	                        // nor a process instance id.
	                        WLELoggerUtils.logWarning(logger, 
	                                "core.twobject.addArrayData.limitGeneric",    //$NON-NLS-1$
	                                new Object[] {twClassName, array.size(), VARIABLE_ARRAY_LENGTH},
	                                null);  
	                    }
	                   
	                } else {
	                    
	                    // Log a generic message.
	                    WLELoggerUtils.logWarning(logger, 
	                        "core.twobject.addArrayData.limitGeneric",    //$NON-NLS-1$
	                        new Object[] {twClassName, array.size(), VARIABLE_ARRAY_LENGTH},
	                        null);  
	                }
	            
	            } catch (Exception e) {  
	                
	                // Log a Generic warning message, using the exception, if an exception occurs when looking for the context information
	                WLELoggerUtils.logWarning(logger, 
	                    "core.twobject.addArrayData.limitGeneric",      //$NON-NLS-1$
	                    new Object[] {twClassName, array.size(), VARIABLE_ARRAY_LENGTH},
	                    e);
	            }
	        }
        }
        
        // Every return path ends here, so each entering log has a matching exiting log.
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }
}
