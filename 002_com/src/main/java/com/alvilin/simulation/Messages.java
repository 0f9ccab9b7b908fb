/*
 * Looks up localized text for simulation messages in a message cache built from the
 * "SimulationMessages" properties base. The cache is created once when the class loads. Each
 * lookup resolves a locale first. The current user's locale preference is used when it can be
 * read; otherwise the JVM default locale applies. When the cache has no text for a key, the key
 * string itself is returned, so callers always get a non-null string back for a non-null key.
 */
package com.alvilin.simulation;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.util.MessageCache;
import com.alvilin.core.util.PropertyMessageConfigurator;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.util.Locale;
import java.util.logging.Logger;

public class Messages
{
    /**
     * Message key constants handed to getMessage. Each value is the properties key, not the
     * display text. END_EVENT_ACTION_TYPE_UNKNOWN and END_EVENT_TYPE_UNKNOWN share the value
     * "EndEventTypeUnknown", so both resolve to the same text.
     */
    public class Keys 
    {
        public static final String SIMULATION_LOOP = "SIMULATION_LOOP";
        public static final String FLOW_OBJECT_TYPE_UNKNOWN = "FlowObjectTypeUnknown";
        public static final String EXPECTED_ATTACHED_EVENT = "ExpectedAttachedEvent";
        public static final String ACTIVITY_TYPE_UNKNOWN = "ActivityTypeUnknown";
        public static final String EXPECTED_INTERMEDIATE_EVENT = "ExpectedIntermediateEvent";
        public static final String ATTACHED_EVENT_TYPE_UNKNOWN = "AttachedEventTypeUnknown";
        public static final String SPLIT_TYPE_UNKNOWN = "SplitTypeUnknown";
        public static final String JOIN_TYPE_UNKNOWN = "JoinTypeUnknown";
        public static final String START_EVENT_ACTION_TYPE_UNKNOWN = "StartEventActionTypeUnknown";
        public static final String INTERMEDIATE_EVENT_TYPE_UNKNOWN = "IntermediateEventTypeUnknown";
        public static final String END_EVENT_ACTION_TYPE_UNKNOWN = "EndEventTypeUnknown";
        public static final String SUB_DIAGRAM_REF_UNKNOWN = "SubDiagramReferenceUnknown";
        public static final String EVENT_TYPE_UNRECOGNIZED = "EventTypeUnrecognized";
        public static final String SUB_PROCESS_SEL_SIMULATION = "SubProcessSimulationSelectionNotFound";
        public static final String ACTIVITY_SUB_PROCESS = "SubProcessActivityNotFound";
        public static final String LISTED_BPD_NOT_FOUND = "ListedBPDNotFound";
        public static final String SIM_LIMIT_PROCESS_NOT_FOUND = "SimLimitProcessNotFound";
        public static final String RUN_TIME_INST_COUNT_NOT_SPECIFIED = "RunningTimeInstanceCountNotSpecified";
        public static final String SIM_PROFILE_NOT_FOUND = "SimProfileNotFound";
        public static final String BEGIN_WORK_ON = "TaskAlreadyWorkedOn";
        public static final String END_TASK_ON = "TaskNotWorkedOn";
        public static final String START_WORKING_TWICE_WITHOUT_STOP = "StartWorkingTwiceWihoutStop";
        public static final String START_WORKING_ONLY_ON_WORK_TIME = "StartWorkingOnlyWorkTime";
        public static final String STOP_WORKING_WITHOUT_START_wORK = "StopWorkingWithoutStart";
        public static final String STOP_WORKING_TWICE_WITHOUT_START = "StopWorkingTwiceWithoutStart";
        public static final String GET_NEXT_OFF_WORK_TIME_NO_WORK = "GetNextOffWorkTimeWihoutWork";
        public static final String NO_SUPPORT_UNASSIGNED_TASK = "NoSupportUnassignTask";
        public static final String ONLY_ACTIVE_TARGET_ON_FLOW = "OnlyActiveTokenOnFlow";
        public static final String CAN_ONLY_SET_SOURCE_ONCE = "SetSourceOnlyOnce";
        public static final String CAN_ONLY_TARGET_SOURCE_ONCE = "SetTargetOnlyOnce";
        public static final String TOKEN_FROM_UNEXPECTED_FLOW = "TokenFromUnexpectedFlow";
        public static final String OBJECT_NO_BEHAVIOUR = "ObjectNoBehaviour";
        public static final String ELEMENT_ID_NOT_SET = "ElementIDNotSet";
        public static final String REMOVE_UNACTIVE_TOKEN = "RemovingTokenNotActive";
        public static final String ACTIVITY_NO_EXEC_TIME_DIST = "ActivityNoExecTimeDist";
        public static final String END_EVENT_TYPE_UNKNOWN = "EndEventTypeUnknown";
        public static final String EVENT_NO_FIRING_TIME_DIST = "EventNoFiringTimeDist";
        public static final String EVENT_START_WAIT_TIME_NOT_FOUND = "EventStartWaitTimeNotFound";
        public static final String ACTIVITY_START_WAIT_TIME_NOT_FOUND = "ActivityStartWaitTimeNotFound";
        public static final String AND_JOIN_READY = "ANDJoinReady";
        public static final String TOKENS_ON_INCOMING_FLOWS = "OnlyHaveTokenOnIncomingFlows";
        public static final String OR_JOIN_READY = "ORJoinReady";
        public static final String NO_TOKEN_READY_FOR_FLOWOUT = "NoTokenReadyForFlowOut";
        public static final String TOKEN_FROM_UNKNOWN_FLOW = "TokenFromUnknownFlow";
        public static final String JOIN_START_WAIT_TIME_NOT_FOUND = "JoinStartWaitTimeNotFound";
        public static final String START_EVENT_TYPE_UNKNOWN = "StartEventTypeUnknown";
        public static final String FIRE_START_EVENT_WRONG_BPD = "FireStartEventWrongBPD";
        public static final String START_EVENT_NEVER_ON_TOKEN = "StartEventNeverOnToken";
        public static final String START_EVENT_WORK_ON_TOKEN = "StartEventWorkOnToken";
        public static final String PROCESS_NO_END_POINTS = "ProcessNoEndPoints";
        public static final String CANNOT_REACH_END_POINT_FROM_START = "CannotReachEndPointFromStartEvent";
        public static final String START_EVENT_SUB_PROC_NOT_FOUND = "StartEventSubProcessNotFound";
        public static final String STARTING_SUB_PROCESS = "StartingSubProcess"; 
        public static final String SUB_PROCESS_NO_LIMIT = "SubProcessNoLimit";
        public static final String SUB_PROCESS_COMPLETE = "SubProcessComplete";
        public static final String SUB_PROCESS_CANCELLED = "SubProcessCancelled";
        public static final String SUB_PROCESS_CANCELLED_EXCEPTION = "SubProcessCancelledException";
        public static final String NOT_SUPPORTED = "NotSupported";
        public static final String NO_SET_SIM_START_DURING_RUN = "NoSetSimStartDuringRun";
        public static final String NO_SET_SIM_END_DURING_RUN = "NoSetSimEndDuringRun";
        /**
         * Used by getCurrentLocale as the logger message key when reading the user's locale fails,
         * rather than as a simulation message.
         */
        public static final String USER_LOCALE_ERROR = "CWLLG2246W_USERLOCALE_ERROR";
    }
    
    /**
     * Shared by every getMessage call and assigned only in the static initializer, so it is ready
     * before any lookup runs.
     */
    protected static MessageCache cache;

    /**
     * Receives the warnings from getCurrentLocale when the user locale cannot be read.
     */
    private static Logger logger = Logger.getLogger( WLELoggerConstants.WLE_LOGGER );
    
    static 
    {
        String propertiesBase = "SimulationMessages";
        
        // Locale-specific resolution of keys against this base is left to MessageCache; this class
        // only supplies the locale on each call.
        cache = new MessageCache( new PropertyMessageConfigurator( propertiesBase ) );
    }

    /**
     * A call with just a key binds to this overload rather than the varargs one, and passes an
     * empty argument array. If nothing is found, the key comes back, e.g.
     * getMessage("NotSupported") with no entry returns "NotSupported".
     */
    public static String getMessage( String key ) 
    {
        String result = cache.getMessage( key, getCurrentLocale(), new Object[0] );
        if ( result == null )
            result = key;
        
        return result;
    }

    /**
     * The values go to the cache with the key and the resolved locale. They are meant for the
     * message's placeholders. The same key fallback applies when no text is found.
     */
    public static String getMessage( String key, Object ... values ) 
    {
        String result = cache.getMessage( key, getCurrentLocale(), values );
        if ( result == null )
            result = key;
        
        return result;
    }
    
    /**
     * Runs on every getMessage call, so each lookup fetches a new security delegate and queries
     * the current user again. No failure escapes this method: a missing user, missing preferences,
     * an unparsable locale or any exception all end in Locale.getDefault().
     */
    private static Locale getCurrentLocale() {
        Locale userLocale = null;
        try {
            SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
            ID<POType.User> userId = securityDelegate.getCurrentUserId( null );
            // A null user id skips the preference lookup and leaves userLocale null, which falls
            // through to the default locale below.
            if (userId != null) {
                UserLocalePreferences localePreferences = 
                    securityDelegate.getUserLocalePreferences(userId);
                if (localePreferences != null) {
                    // If parseLocale yields null, the default-locale fallback below still applies.
                    userLocale = UtilityAllCore.parseLocale(localePreferences.getLocale());
                }
            }
        } catch (AlraNoException e) {
            // The failure is logged as a warning and swallowed, so a message is still produced, in
            // the default locale.
            WLELoggerUtils.logWarning(logger,Messages.Keys.USER_LOCALE_ERROR, null, e);
        } catch (Exception e) {
            // Catches any other exception the same way, so locale problems never stop message
            // lookup.
            WLELoggerUtils.logWarning(logger,Messages.Keys.USER_LOCALE_ERROR, null, e);
        }
        // Covers every path that left userLocale unset: no user, no preferences, a null parse
        // result or a caught exception.
        if (userLocale == null) {
            userLocale = Locale.getDefault();
        }
        return userLocale;
    }

}
