/*
 * Checks, one entry at a time, that the EJB proxy delegate factory can resolve a fixed list of
 * RuntimeServicesDelegate operations. Each entry gives the interface's fully qualified name, a
 * method name and an ordered array of parameter type names. A single method runs every resolution
 * in sequence and discards the results, so success means only that no call threw. An Exception
 * from any step is converted into a BusinessDelegateException, which ends the run at the first
 * entry that fails. Overloaded methods are listed once per parameter list, so each overload is
 * checked on its own.
 */
package com.alvilin.client.delegate.test;

import com.alvilin.client.delegate.BusinessDelegateException;

/**
 * Resolves each RuntimeServicesDelegate method signature through the EJB proxy delegate factory.
 */
public class RuntimeServicesDelegateRestHelperTest {
	/**
	 * Runs each resolveDelegate call in listed order inside one try block. Nothing is returned or
	 * asserted: a call's return value is never examined, and only a thrown exception signals
	 * failure. The first exception leaves the block, so entries after a failing one are not
	 * resolved in that run, and the reported error covers only the first problem. To cover a newly
	 * added delegate method, append a signature assignment and a matching resolveDelegate call
	 * that uses the same interface name string.
	 */
	public void testDelegate() throws BusinessDelegateException {
        try {
            // The array starts null but is replaced with a fresh array before every call, so no
            // resolution receives null or the contents of an earlier signature.
            String signature [] = null;
			// An empty array stands for a method with no parameters; getTestingVersioningContext
			// and the three legacy context getters after it are all looked up this way.
			signature = new String [] {};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getTestingVersioningContext", signature);
			signature = new String [] {};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getLegacyPortalVersioningContext", signature);
			signature = new String [] {};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getLegacyAdhocVersioningContext", signature);
			signature = new String [] {};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getLegacyDefaultVersioningContext", signature);
			// Each element names one parameter type, in declaration order; here there is a single
			// entry for one String argument.
			signature = new String [] {"java.lang.String"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getVersioningContextByName", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "expose", signature);
			// Primitive parameters are named by their keyword, as "boolean", while class
			// parameters use fully qualified names; the two forms appear side by side in this
			// signature.
			signature = new String [] {"com.alvilin.client.persistence.common.versioning.VersioningContext", "boolean"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "updateFavorites", signature);
			// List parameters are named by the raw type "java.util.List" with no element type,
			// here and again for migrateInstances and migrateGlobalData.
			signature = new String [] {"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "installSnapshot", signature);
			signature = new String [] {"com.alvilin.server.ejb.persistence.SortedFilter", "boolean"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getInstalledSnapshots", signature);
			signature = new String [] {"com.alvilin.server.ejb.persistence.SortedFilter", "com.alvilin.client.persistence.common.ID", "boolean"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getSpecificInstalledSnapshot", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getInstanceRunningInSnapshot", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getSnapshotProcessInstances", signature);
			// migrate is resolved twice, first with two ID parameters and next with an added
			// java.io.File third parameter. The method name alone does not tell the overloads
			// apart, so both arrays are needed to check each one.
			signature = new String [] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "migrate", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "java.io.File"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "migrate", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "deleteInstance", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID", "java.util.List"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "migrateInstances", signature);
			// getInstallationStatus, getSnapshotsMigratingInstances,
			// executeSingleInstallationService and executeInstallationService share this
			// one-parameter VersioningContext signature, yet each still gets its own array and
			// call.
			signature = new String [] {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getInstallationStatus", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.InstallationStatus"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "changeInstallationStatus", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getSnapshotsMigratingInstances", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "executeSingleInstallationService", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "executeInstallationService", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "addTimePeriodToTimeSchedule", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "listTimePeriod", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "removeTimePeriod", signature);
			signature = new String [] {};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getDefaultTimeSchedule", signature);
			signature = new String [] {};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getDefaultHolidaySchedule", signature);
			signature = new String [] {};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getDefaultTimeZone", signature);
			// setActiveStatus has two overloads that share no parameter types: (ID, boolean) here
			// and (VersioningContext, Reference) next.
			signature = new String [] {"com.alvilin.client.persistence.common.ID", "boolean"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "setActiveStatus", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "setActiveStatus", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID", "boolean"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getExposedItems", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID", "boolean"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getEventSubscriptions", signature);
			// This is the longest signature in the list, with five parameters: two IDs followed by
			// three booleans, in that exact order.
			signature = new String [] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "boolean", "boolean", "boolean"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "syncSnapshotSettings", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getSyncSnapshotPreview", signature);
			// The overloads here differ by count: getActiveFavoriteOfServiceExposeType and
			// getFavoriteOfServiceExposeType are each checked with only the ExposedType argument
			// and again with an added trailing ID.
			signature = new String [] {"com.alvilin.client.persistence.TWProcess.ExposedType"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getActiveFavoriteOfServiceExposeType", signature);
			signature = new String [] {"com.alvilin.client.persistence.TWProcess.ExposedType", "com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getActiveFavoriteOfServiceExposeType", signature);
			signature = new String [] {"com.alvilin.client.persistence.TWProcess.ExposedType"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getFavoriteOfServiceExposeType", signature);
			signature = new String [] {"com.alvilin.client.persistence.TWProcess.ExposedType", "com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getFavoriteOfServiceExposeType", signature);
			// The filter methods take a UnaryPredicate from a package outside com.alvilin; as with
			// every other entry, only the type's name string is passed here.
			signature = new String [] {"com.gartaro.langutil.templates.UnaryPredicate"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getFavoritesWithFilter", signature);
			signature = new String [] {"com.gartaro.langutil.templates.UnaryPredicate"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getActiveFavoritesWithFilter", signature);
			// This second overload of getFavoritesWithFilter, like the
			// getActiveFavoritesWithFilter call after it, adds an ID after the predicate.
			signature = new String [] {"com.gartaro.langutil.templates.UnaryPredicate", "com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getFavoritesWithFilter", signature);
			signature = new String [] {"com.gartaro.langutil.templates.UnaryPredicate", "com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getActiveFavoritesWithFilter", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.Reference", "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.versioning.VersioningContext"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "itemIsExposedToUser", signature);
			// evaluateExpression's signature starts with javax.ejb.Handle from the standard EJB
			// API, followed by a String.
			signature = new String [] {"javax.ejb.Handle", "java.lang.String"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "evaluateExpression", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "isUCAFavoriteEnabled", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "isWebServiceFavoriteEnabled", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "migrateGlobalData", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "activateScheduledUCAs", signature);
			// activateScheduledUCAs is listed with just an ID and again with an ID plus a boolean,
			// so both overloads are resolved.
			signature = new String [] {"com.alvilin.client.persistence.common.ID", "boolean"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "activateScheduledUCAs", signature);
			signature = new String [] {"java.util.List"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "resolveAmbiguousNames", signature);
			// getId is resolved with a Reference parameter, and getReference, next, with an ID
			// parameter.
			signature = new String [] {"com.alvilin.client.persistence.common.Reference"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getId", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getReference", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "setupSnapshotInstallation", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getAdHocActions", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getStandardActions", signature);
			// getActiveBpdInstanceMeasures is the last no-argument method in the list;
			// mergeMeasureIntoBPDInstanceMeasures after it is the final entry checked.
			signature = new String [] {};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "getActiveBpdInstanceMeasures", signature);
			signature = new String [] {"com.alvilin.client.persistence.BPDInstanceMeasures"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeServicesDelegate", "mergeMeasureIntoBPDInstanceMeasures", signature);
        } catch (Exception e) {
            // Any Exception from any resolution, checked or unchecked, is caught here and
            // converted by asBusinessDelegateException. Callers therefore see only the
            // BusinessDelegateException declared in the throws clause.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
