/*
 * Enum of the two user-state update modes, sync and none, each paired with a lowercase text label;
 * mapUserState turns configuration text into one of them.
 */
package com.alvilin.client.security;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum UserStateUpdate
{
    SYNC("sync"), NONE("none");

    public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2016.";

    private static final String CLASS_NAME = UserStateUpdate.class.getName();

    static Logger logger = Logger.getLogger(CLASS_NAME);

    static
    {
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.SECURITY_LOGGER);
    }

    /**
     * Text label that mapUserState compares input against.
     */
    private String state;

    UserStateUpdate(String state)
    {
        this.state = state;
    }

    public static UserStateUpdate mapUserState(String text)
    {
        final String METHOD_NAME = "mapUserState";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASS_NAME, METHOD_NAME, "state= " + text);
        }
        // Null input or text matching no label yields NONE.
        UserStateUpdate userState = UserStateUpdate.NONE;
        if (text != null)
        {
            for (UserStateUpdate state : UserStateUpdate.values())
            {
                // Input is trimmed and compared ignoring case, so " Sync " maps to SYNC.
                if (text.trim().equalsIgnoreCase(state.state))
                {
                    userState = state;
                }
            }
        }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME, "userState= " + userState);
        }
        return userState;
    }

}
