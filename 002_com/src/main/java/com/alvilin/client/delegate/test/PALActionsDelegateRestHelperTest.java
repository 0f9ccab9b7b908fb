/*
 * Checks that each listed operation of the PAL actions delegate can be resolved through the EJB
 * proxy delegate factory. Every step builds a fresh array of fully qualified parameter type names
 * and passes it, with the delegate class name and a method name, to resolveDelegate on the
 * instance from getInstance(). The returned value is never used. The lookups fall into groups by
 * method name prefix: tip, snapshot, processServer and other. All of them run inside a single try
 * block, so the first lookup that throws skips every later one. That exception is then rethrown
 * wrapped as a BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

/**
 *
 * Helper Class used to test if all the methods for the delegates under test are
 * available through the EJB proxy delegate factory
 *
 */
public class PALActionsDelegateRestHelperTest {

	/**
	 * Has no return value and takes no arguments; returning normally means no lookup threw. Since
	 * the lookups are independent of each other, they can be reordered or removed one at a time
	 * without affecting the others. Adding an operation means adding a matching name and parameter
	 * type list in the same form.
	 */
	public void testDelegate() throws BusinessDelegateException {

    	try {

            String[] parameterTypes = null;

    	    // tipAddDependency here and tipRemoveDependency and tipUpdateDependency further down
    	    // all take two Containers, so they are told apart only by method name.
    	    parameterTypes = new String[]{"com.ibm.bpm.pal.Container", "com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipAddDependency", parameterTypes
    	  	);
    	  	
    	  	// A Container followed by two strings is also the list used below for tipSnapshot and
    	  	// tipSnapshotPD.
    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container", "java.lang.String", "java.lang.String"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipChangeAcronym", parameterTypes
    	  	);
    	  	
    		parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipContainerCreated", parameterTypes
    	  	);

    	    parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipPlayback", parameterTypes
    	  	);
    	  	
    	    // A Container, a Map and a NotificationListener make up the list shared by tipPublish,
    	    // tipPublishAsync, tipUndeploy, tipUndeployAsync and tipDeploy. The Map is written
    	    // without type arguments, as only the interface name is given.
    	    parameterTypes = new String[]{"com.ibm.bpm.pal.Container", "java.util.Map", "com.ibm.bpm.fds.common.NotificationListener"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipPublish", parameterTypes
    	  	);
    	  	
    	    // The async variant has the same parameter list as tipPublish, so each of the two
    	    // names gets its own lookup.
    	    parameterTypes = new String[]{"com.ibm.bpm.pal.Container", "java.util.Map", "com.ibm.bpm.fds.common.NotificationListener"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipPublishAsync", parameterTypes
    	  	);
    	  	
    	    parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipRemove", parameterTypes
    	  	);

    	    parameterTypes = new String[]{"com.ibm.bpm.pal.Container", "com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipRemoveDependency", parameterTypes
    	  	);
    	  	
    	    parameterTypes = new String[]{"com.ibm.bpm.pal.Container", "java.lang.String", "java.lang.String"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipSnapshot", parameterTypes
    	  	);

    	    parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipSnapshotCloned", parameterTypes
    	  	);

    	    parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipSnapshotImported", parameterTypes
    	  	);
    	  	
    	    parameterTypes = new String[]{"com.ibm.bpm.pal.Container", "java.lang.String", "java.lang.String"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipSnapshotPD", parameterTypes
    	  	);

    	    parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipStore", parameterTypes
    	  	);
    	  	
    	    parameterTypes = new String[]{"com.ibm.bpm.pal.Container", "java.util.Map", "com.ibm.bpm.fds.common.NotificationListener"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipUndeploy", parameterTypes
    	  	);
    	  	
    	    parameterTypes = new String[]{"com.ibm.bpm.pal.Container", "java.util.Map", "com.ibm.bpm.fds.common.NotificationListener"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipUndeployAsync", parameterTypes
    	  	);

    	    parameterTypes = new String[]{"com.ibm.bpm.pal.Container", "com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipUpdateDependency", parameterTypes
    	  	);
    	  	
    		// tipGetPossibleActions and tipGetState each take one Container, as do most tip
    		// lookups.
    		parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipGetPossibleActions", parameterTypes
    	  	);

    		parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipGetState", parameterTypes
    	  	);

    	    parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipDeployed", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container", "java.util.Map", "com.ibm.bpm.fds.common.NotificationListener"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "tipDeploy", parameterTypes
    	  	);


    	  	// The snapshot group starts here. Most of its entries take a single Container. The
    	  	// exceptions are snapshotDeployToPS, snapshotExportSnapshot, snapshotOfflinePackage
    	  	// and snapshotChangeAcronym.
    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotActivate", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotArchive", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotClone", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotDeactivate", parameterTypes
    	  	);

    	  	// A Container, a persistence Server and a Map is the list also used for
    	  	// snapshotOfflinePackage below.
    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container", "com.alvilin.client.persistence.Server", "java.util.Map"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotDeployToPS", parameterTypes
    	  	);

    	  	// snapshotExportSnapshot is the only snapshot entry with a Container and a single
    	  	// String.
    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container", "java.lang.String"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotExportSnapshot", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container", "com.alvilin.client.persistence.Server", "java.util.Map"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotOfflinePackage", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotPlayback", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotRemove", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotRestore", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotSnapshotCreated", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotSnapshotImported", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotUndeploy", parameterTypes
    	  	);

    	  	// snapshotChangeAcronym takes a Container and two strings, as tipChangeAcronym does.
    	  	// otherChangeAcronym further down takes a Container and only one String, so the three
    	  	// acronym lookups do not share one signature.
    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container", "java.lang.String", "java.lang.String"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotChangeAcronym", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotGetPossibleActions", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotGetState", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "snapshotDeployed", parameterTypes
    	  	);


    	  	// The processServer group starts here. Every entry passes a single Container except
    	  	// processServerOfflineDeploy, which adds a String.
    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "processServerActivate", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "processServerDeactivate", parameterTypes
    	  	);

    	  	// The type names have no space after the comma inside the literal; only the string
    	  	// values are passed, so the spacing does not change the array.
    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container","java.lang.String"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "processServerOfflineDeploy", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "processServerSnapshotDeployed", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "processServerStop", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "processServerUndeploy", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "processServerRemove", parameterTypes
    	  	);

    		parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "processServerGetPossibleActions", parameterTypes
    	  	);

    		parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "processServerGetState", parameterTypes
    	  	);


    	  	// The other group mixes lists built on Container, on the persistence Branch type and
    	  	// on plain strings, unlike the earlier groups, which all lead with a Container.
    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "otherArchiveContainer", parameterTypes
    	  	);

    		// otherArchiveTrack, and otherRestoreTrack at the end, take a Branch rather than a
    		// Container. Both are given as fully qualified names in the same way.
    		parameterTypes = new String[]{"com.alvilin.client.persistence.Branch"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "otherArchiveTrack", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container","java.lang.String"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "otherChangeAcronym", parameterTypes
    	  	);

    	  	// otherCreateContainer takes five parameters, four strings and a boolean. The boolean
    	  	// is written with the primitive keyword rather than java.lang.Boolean, which is how
    	  	// Java names a primitive parameter type.
    	  	parameterTypes = new String[]{"java.lang.String", "java.lang.String","java.lang.String","java.lang.String","boolean"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "otherCreateContainer", parameterTypes
    	  	);

    	  	// otherCreateTrack follows the Container plus two strings list used by the tip and
    	  	// snapshot acronym operations.
    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container","java.lang.String","java.lang.String"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "otherCreateTrack", parameterTypes
    	  	);

    	  		
    	  	// otherImportSnapshot and otherRemoveContainer each take only one String.
    	  	parameterTypes = new String[]{"java.lang.String"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "otherImportSnapshot", parameterTypes
    	  	);

    	  	// This is the only list that combines a Container, a Server and a String.
    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container","com.alvilin.client.persistence.Server","java.lang.String"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "otherOfflineExtract", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"java.lang.String"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "otherRemoveContainer", parameterTypes
    	  	);

    	  	parameterTypes = new String[]{"com.ibm.bpm.pal.Container"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "otherRestoreContainer", parameterTypes
    	  	);

    	  	// This is the last lookup. Getting past it means every lookup above returned without
    	  	// throwing.
    	  	parameterTypes = new String[]{"com.alvilin.client.persistence.Branch"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	  	  "com.alvilin.client.delegate.PALActionsDelegate", "otherRestoreTrack", parameterTypes
    	  	);

        } catch (Exception e) {
            // Any exception thrown by any lookup above leaves the method here as a
            // BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

	}

}
