/*
 * Defines the attribute names used for user attributes and flags the task email and primary role
 * names as special through a linear lookup.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.UserAttributeAutoGen;

public class UserAttribute extends UserAttributeAutoGen
{

    public final static String ATTR_TASK_EMAIL = "Task Email Address";
    public final static String ATTR_PRIMARY_ROLE = "Primary Role";
    public final static String ATTR_TASK_NOTIFICATION = "Task Notification";
    public final static String ATTR_LOCALE = "Locale";
    public final static String ATTR_ALERT_ON_ASSIGN_AND_RUN = "Alert On Assign And Run";
    public final static String ATTR_CONNECTIONS_NOTIFICATION = "Send Connections Notification On New Task";
    public final static String ATTR_BASE_TEXT_DIRECTION = "Base Text Direction";
    public final static String ATTR_CALENDAR_TYPE = "Calendar Type";

    /**
     * Order does not matter, because isSpecial scans the whole array; adding a name here makes it
     * special.
     */
    public final static String[] SPECIAL_ATTRIBUTES = new String[] { ATTR_TASK_EMAIL, ATTR_PRIMARY_ROLE };

    /**
     * Returns true when attr equals one of SPECIAL_ATTRIBUTES; for example, "Primary Role" gives
     * true and "Locale" gives false. attr must not be null, since equals is called on it.
     */
    public static boolean isSpecial(String attr)
    {
        boolean result = false;
        for (int i = 0; i < SPECIAL_ATTRIBUTES.length; i++)
        {
            if (attr.equals(SPECIAL_ATTRIBUTES[i]))
            {
                result = true;
                break;
            }
        }
        return result;
    }
}
