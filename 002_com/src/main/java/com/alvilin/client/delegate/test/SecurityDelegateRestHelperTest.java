/*
 * Checks that the security delegate's methods can be looked up through the shared proxy factory.
 * One method makes a fixed sequence of resolveDelegate calls, each naming the delegate class, a
 * method name and that method's parameter types as strings. The results are thrown away, so the
 * method ends normally only if every lookup completes without throwing. The first exception stops
 * the sequence, so later entries are never reached, and it is rewrapped as a
 * BusinessDelegateException. No state is carried between calls.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class SecurityDelegateRestHelperTest {
    /**
     * Gives no return value; its only outcome is normal completion or a BusinessDelegateException
     * built from whichever lookup failed first.
     */
    public void testDelegate() throws BusinessDelegateException {
        // Resolve each delegate method by its name and parameter type names.
        try {
            String[] parameterTypes = null;
            // Parameter types are fully qualified class names listed in declaration order, so a
            // one-element array describes a method with exactly one argument.
            parameterTypes = new String[]  {"com.alvilin.core.UserPreference"};
            // The factory is fetched again through getInstance() for every lookup, and the value
            // resolveDelegate returns is dropped; only whether the call throws matters here.
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getCurrentUserId", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.core.UserPreference"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getCurrentUserName", parameterTypes);
            // A method with no parameters is described by an empty array rather than by leaving
            // the earlier null in place.
            parameterTypes = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getRealUserId", parameterTypes);
            parameterTypes = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getRealUserName", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.core.UserPreference"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "initializeNewLogin", parameterTypes);
            parameterTypes = new String[]  {"java.lang.String"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listUsersWithFilter", parameterTypes);
            // This overload has the same name as the one just above and is told apart only by this
            // list; a primitive such as int is written as its bare keyword, not as the wrapper
            // class name.
            parameterTypes = new String[]  {"java.lang.String", "int"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listUsersWithFilter", parameterTypes);
            parameterTypes = new String[]  {"java.lang.String"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listUserNamesWithFilter", parameterTypes);
            parameterTypes = new String[]  {"java.lang.String", "int"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listUserNamesWithFilter", parameterTypes);
            // The two-argument listUserNamesWithFilter just above takes the same String and int
            // pair, but the method name differs, so each needs its own entry.
            parameterTypes = new String[]  {"java.lang.String", "int"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listUserNamesWithFilterAndLimit", parameterTypes);
            parameterTypes = new String[]  {"java.lang.String"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getGroupByName", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getGroup", parameterTypes);
            parameterTypes = new String[]  {"java.lang.String"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getUserByName", parameterTypes);
            // Collection parameters are named by their raw interface type, java.util.List, with no
            // element type.
            parameterTypes = new String[]  {"java.util.List"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getOrCreateUsersByNames", parameterTypes);
            parameterTypes = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listAllUsers", parameterTypes);
            parameterTypes = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "syncExistingUsers", parameterTypes);
            parameterTypes = new String[]  {"java.util.List"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "syncUsers", parameterTypes);
            parameterTypes = new String[]  {"java.lang.String", "java.lang.String"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "retrieveUsersRolesWithFilter", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.core.UserPreference"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listCurrentUserGroupMemberships", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.core.UserPreference"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listCurrentUserSecurityGroupMemberships", parameterTypes);
            // Order inside the array follows parameter position, ID first and UserPreference
            // second; the reversed order would describe a different signature.
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID", "com.alvilin.core.UserPreference"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getUserInformation", parameterTypes);
            parameterTypes = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listAllGroups", parameterTypes);
            // Parameter types are not limited to client packages; this one is named from the
            // server persistence package.
            parameterTypes = new String[]  {"com.alvilin.server.ejb.persistence.Filter"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listGroups", parameterTypes);
            parameterTypes = new String[]  {"java.lang.String"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listGroupsWithFilter", parameterTypes);
            parameterTypes = new String[]  {"java.lang.String", "int"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listGroupsWithFilter", parameterTypes);
            parameterTypes = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listUserAttributeDefinitions", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getUserAttributeDefinition", parameterTypes);
            parameterTypes = new String[]  {"java.lang.String"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getUserAttributeDefinitionByName", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getUserAttributes", parameterTypes);
            // Each setter entry pairs an ID with the value type, while the matching getter two
            // lines below takes only the ID.
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID", "com.alvilin.core.ProcessUserPreferences"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "setProcessUserPreferences", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getProcessUserPreferences", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID", "com.alvilin.core.UserLocalePreferences"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "setUserLocalePreferences", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getUserLocalePreferences", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID", "java.util.Map"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "setUserAttributes", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "removeUserAttributes", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.core.UserPreference"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listAssumeUsers", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.core.UserPreference"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listGrantAccessUsers", parameterTypes);
            // A type that repeats, like the two java.util.Date entries, is listed once for each
            // parameter, so the array length equals the argument count, here 4.
            parameterTypes = new String[]  {"java.lang.String", "java.util.Date", "java.util.Date", "com.alvilin.core.UserPreference"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "addAssumeUser", parameterTypes);
            parameterTypes = new String[]  {"java.lang.String", "com.alvilin.core.UserPreference"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "deleteAssumeUser", parameterTypes);
            parameterTypes = new String[]  {"java.lang.String", "com.alvilin.core.UserPreference"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "assumeUser", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.core.UserPreference"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "unassumeUser", parameterTypes);
            parameterTypes = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getInstalledLocales", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listUserDescendantsByGroup", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listUserChildrenByGroup", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listGroupDescendantsByGroup", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listGroupChildrenByGroup", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "listGroupAncestorsByGroup", parameterTypes);
            parameterTypes = new String[]  {"java.lang.String"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "updateGroupMembership", parameterTypes);
            // An array parameter is written with a trailing [] on the element class name, which
            // keeps this overload distinct from the single-String one looked up just before.
            parameterTypes = new String[]  {"java.lang.String[]"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "updateGroupMembership", parameterTypes);
            // The 4AllKnownUsers name is a separate method, not a third updateGroupMembership
            // overload, and takes no arguments.
            parameterTypes = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "updateGroupMembership4AllKnownUsers", parameterTypes);
            // Both parameters have the same type, so the array simply holds the ID name twice.
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "isMemberOf", parameterTypes);
            // UserPreference comes first and String second here, the opposite of the order used by
            // deleteAssumeUser and assumeUser above.
            parameterTypes = new String[]  {"com.alvilin.core.UserPreference", "java.lang.String"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "isCurrentUserMemberOfGroup", parameterTypes);
            parameterTypes = new String[]  {"java.util.List"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getUsersByIds", parameterTypes);
            parameterTypes = new String[]  {"java.util.List"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "getOrCreateUsersByIdsOrNames", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID"};
            // This is the last entry, so reaching the end of the block means every lookup above
            // completed without an exception.
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityDelegate", "isAdminUser", parameterTypes);
        } catch(Exception e) {
            // The catch takes Exception, so checked and unchecked exceptions from any lookup both
            // leave as the one declared BusinessDelegateException, while an Error passes through
            // unwrapped.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
