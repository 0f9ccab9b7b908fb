/*
 * Checks that each listed operation of the governance event service delegate can be resolved by
 * name. For each one it passes the delegate's class name, a method name and the method's parameter
 * type names as strings to the proxy delegate factory. The single method runs the lookups one
 * after another and discards every result, so its only observable outcome is whether it returns
 * normally or throws. A failure at any lookup stops the remaining ones and surfaces as a
 * BusinessDelegateException. Overloads are covered by repeating a method name with a different
 * type list.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

/**
 * Has no fields, so instances carry no state between calls of testDelegate. A caller creates one
 * with the no-argument constructor and invokes testDelegate directly, as nothing here marks it for
 * a test runner.
 */
public class GovernanceEventServiceDelegateRestHelperTest
{
    public GovernanceEventServiceDelegateRestHelperTest()
    {
    }

    /**
     * Each resolveDelegate call is given the fully qualified delegate class, the method name, and
     * an array whose length and order follow that method's parameter list, such as two ID names
     * for the two-argument findGovernanceProcessAssignment. Primitive parameters are spelled by
     * keyword ("int") and boxed ones by class name ("java.lang.Integer").
     */
    public void testDelegate() throws BusinessDelegateException
    {
        try
        {
            // The null start value is never passed on, because every lookup below first assigns a
            // new array.
            String[] parameterTypes = null;
            // A fresh array is allocated before each lookup instead of reusing the previous one.
            // Reusing this two-element array for the next one-parameter lookup would leave a stale
            // second ID entry and describe a two-argument signature.
            parameterTypes = new String[2];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            // The returned value is ignored, and getInstance() is asked again on every line rather
            // than kept in a local.
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "findGovernanceProcessAssignment", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            // Same method name as the lookup above, with one ID instead of two, so both overloads
            // of findGovernanceProcessAssignment are exercised.
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "findGovernanceProcessAssignment", parameterTypes);
            parameterTypes = new String[1];
            // Unlike the ID-based lookups around it, this signature takes the whole
            // GovernanceProcess object.
            parameterTypes[0] = "com.ibm.bpm.gov.GovernanceProcess";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "updateGovernanceProcessAssignment", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "whereUsedGovSnapshot", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "whereUsedGovProject", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "findGovernanceProcess", parameterTypes);
            // A zero-length array, not null, describes a method with no parameters, as for
            // findAllGovernanceProcesses here and getSnapshotStatuses and getAllProcessServers
            // further down.
            parameterTypes = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "findAllGovernanceProcesses", parameterTypes);
            parameterTypes = new String[3];
            parameterTypes[0] = "com.alvilin.client.persistence.Snapshot";
            parameterTypes[1] = "com.alvilin.client.persistence.Server";
            // The interface java.util.Map is named, so the string gives the declared parameter
            // type rather than any concrete map class.
            parameterTypes[2] = "java.util.Map";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "publishInstallEvent", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "com.alvilin.client.persistence.Snapshot";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "publishSnapshotEvent", parameterTypes);
            parameterTypes = new String[1];
            // alrano.TWObject is named as it stands; deploySnapshotFromGovernance and
            // cancelDeploySnapshot both take this one type.
            parameterTypes[0] = "alrano.TWObject";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "deploySnapshotFromGovernance", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "alrano.TWObject";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "cancelDeploySnapshot", parameterTypes);
            parameterTypes = new String[2];
            parameterTypes[0] = "java.util.List";
            parameterTypes[1] = "com.alvilin.client.persistence.Project";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "cancelDeployments", parameterTypes);
            parameterTypes = new String[2];
            parameterTypes[0] = "java.lang.String";
            parameterTypes[1] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "updateSnapshotStatus", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "getSnapshotStatus", parameterTypes);
            parameterTypes = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "getSnapshotStatuses", parameterTypes);
            parameterTypes = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "getAllProcessServers", parameterTypes);
            // Four String parameters need four entries; leaving one unset would put null into the
            // type list.
            parameterTypes = new String[4];
            parameterTypes[0] = "java.lang.String";
            parameterTypes[1] = "java.lang.String";
            parameterTypes[2] = "java.lang.String";
            parameterTypes[3] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "setDeploymentStatus", parameterTypes);
            parameterTypes = new String[2];
            parameterTypes[0] = "java.lang.String";
            parameterTypes[1] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "getDeploymentStatus", parameterTypes);
            parameterTypes = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "cleanCompletedDefaultGovernanceInstances", parameterTypes);
            parameterTypes = new String[3];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[1] = "java.lang.String";
            // The third parameter is the primitive int, written by keyword, unlike the boxed
            // java.lang.Integer that changeDefaultGovernance and resetDefaultGovernance use below.
            parameterTypes[2] = "int";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "getProcessName", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "isGovernanceProcessApp", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "isGovernanceSnapshot", parameterTypes);
            parameterTypes = new String[2];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "handleGovernanceDependencyAddedToSnapshot", parameterTypes);
            parameterTypes = new String[2];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "handleGovernanceDependencyRemovedFromSnapshot", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "isUsedAsGovProject", parameterTypes);
            parameterTypes = new String[3];
            parameterTypes[0] = "java.lang.Integer";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[2] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "changeDefaultGovernance", parameterTypes);
            // resetDefaultGovernance takes only the Integer that changeDefaultGovernance takes as
            // its first parameter.
            parameterTypes = new String[1];
            parameterTypes[0] = "java.lang.Integer";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.GovernanceEventServiceDelegate", "resetDefaultGovernance", parameterTypes);
        }
        catch (Exception e)
        {
            // Any exception from any lookup, checked or unchecked, is caught here and handed to
            // asBusinessDelegateException, and its result is thrown. Callers therefore see only
            // the declared BusinessDelegateException, and lookups after the failing one do not
            // run.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
