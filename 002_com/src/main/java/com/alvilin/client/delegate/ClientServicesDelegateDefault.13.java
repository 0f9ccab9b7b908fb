package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.ibm.bpm.integration.events.ecm.EnumEcmEventClass;
import com.ibm.bpm.integration.events.ecm.EnumEcmEventType;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.LinkAssetDescriptor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ecm.SearchResult;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Client services delegate. ECM search, event subscription, and asset and relationship
 * lookups are each routed through HTTP tunneling, the in-core registry, a
 * WebSphere-contextual call, or a direct stub call.
 */
public class ClientServicesDelegateDefault implements ClientServicesDelegate {

	/**
	 * When true, the in-core registry shortcut is skipped and calls take the tunneling, WebSphere
	 * or plain stub route even inside the core.
	 */
	private boolean forceEjbCall;
	/**
	 * Handed to the tunneling helper and the WebSphere helper. The stub branches do not use it
	 * directly in this class.
	 */
	private ServiceLocator locator;

	/**
	 * Delegate method for ClientServicesDelegate.searchECM
	 *
	 * @see com.alvilin.client.delegate.ClientServicesDelegate#searchECM
	 */
	@Override
	public SearchResult searchECM(final VersioningContext context, final String serverName, final String query, final boolean searchAllVersions, final int maxItems, final int skipCount) throws BusinessDelegateException, AlraNoException {
		try {

			// Branch order matters. HTTP tunneling is checked first, so it wins even inside the
			// core. The in-core registry is used only when tunneling is off and forceEjbCall is
			// false. The WebSphere check is reached only after both of these have been ruled out.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
				String coreMethod = "searchECM";
				Object[] paramObjects = {context, serverName, query, searchAllVersions, maxItems, skipCount};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "java.lang.String", "boolean", "int", "int" };
				// Over the tunnel the method is named by string, and its signature by type-name
				// strings. Both must match a ClientServicesDelegate method exactly, including
				// "boolean" and "int" for the primitives. The order of parameterTypes must follow
				// paramObjects.
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", coreMethod, parameterTypes, paramObjects);
				return (SearchResult) objVal;

			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				// When inside the core and not forced onto the EJB path, the registry's
				// ClientServicesCore is called directly, with no stub and no serialization.
				return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).searchECM(context, serverName, query, searchAllVersions, maxItems, skipCount);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// The cast is needed because the PrivilegedExceptionAction is raw, so run()
				// returns Object.
				return (com.alvilin.data.ecm.SearchResult)

				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public java.lang.Object run() throws Exception {

				// The stub is fetched inside the action so that the lookup runs under the current
				// subject context.
				ClientServices stub = getStub();

				// Only a remote CORBA stub takes the serialized path. A local stub, or one that is
				// not an ObjectImpl, gets the typed call further down, because parameters need no
				// byte form when nothing crosses a process boundary.
				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, serverName, query, searchAllVersions, maxItems, skipCount };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						// If serialization throws, the catch below falls back to the typed stub
						// call. The generic call is therefore attempted only when every parameter
						// serializes.
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.searchECM(context, serverName, query, searchAllVersions, maxItems, skipCount);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(87, paramsBytes);

					// Deserialize the return value
					Object retVal = SerializationUtils.deserializeReturn(retValBytes);
					return retVal;
				}
	    		// This is the typed fallback for a local stub, run inside the subject context.
	    		return stub.searchECM(context, serverName, query, searchAllVersions, maxItems, skipCount);

			}});

			} else {
				ClientServices stub = getStub();

				// This is the same remote-stub test as the WebSphere branch, but it runs without
				// the current subject context wrapper. Keep the two bodies in step when changing
				// either one.
				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, serverName, query, searchAllVersions, maxItems, skipCount };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						// Same serialization fallback as the WebSphere branch. A failure here
						// never reaches the outer catch; the typed call is used instead.
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.searchECM(context, serverName, query, searchAllVersions, maxItems, skipCount);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(87, paramsBytes);

					// Deserialize the return value
					com.alvilin.data.ecm.SearchResult retVal = (com.alvilin.data.ecm.SearchResult) SerializationUtils.deserializeReturn(retValBytes);
					// The deserialized value is cast to SearchResult here, so a mismatched reply
					// fails inside the try block and is converted by the outer catch.
					return retVal;

				} else {
		    		// This branch is reached for a local stub or a non-ObjectImpl stub. It calls
		    		// the typed method and never serializes.
		    		return stub.searchECM(context, serverName, query, searchAllVersions, maxItems, skipCount);
				}
			}

		} catch (Exception e) {
			// Every failure from any branch, including tunneling, registry, stub and
			// deserialization errors, leaves this method as a BusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Delegate method for ClientServicesDelegate.getSupportedEventTypesForECM
	 *
	 * @see com.alvilin.client.delegate.ClientServicesDelegate#getSupportedEventTypesForECM
	 */
	@Override
	public Set<EnumEcmEventType> getSupportedEventTypesForECM(final VersioningContext vc, final String ecmServer, final EnumEcmEventClass eventClass) throws BusinessDelegateException, AlraNoException {
		try {

			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
				String coreMethod = "getSupportedEventTypesForECM";
				Object[] paramObjects = {vc, ecmServer, eventClass};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "com.ibm.bpm.integration.events.ecm.EnumEcmEventClass" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", coreMethod, parameterTypes, paramObjects);
				// The result comes back untyped over the tunnel, so this is an unchecked cast. A
				// wrong element type would surface only when the caller reads the set.
				return (Set) objVal;

			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getSupportedEventTypesForECM(vc, ecmServer, eventClass);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (java.util.Set)

				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public java.lang.Object run() throws Exception {

				// The stub is fetched inside the privileged action, for the same reason as in
				// searchECM.
				ClientServices stub = getStub();

				// The genericCall number here differs from searchECM's. Each delegate method
				// passes its own number, and the number must stay paired with that method.
				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { vc, ecmServer, eventClass };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getSupportedEventTypesForECM(vc, ecmServer, eventClass);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(88, paramsBytes);

					// Deserialize the return value
					Object retVal = SerializationUtils.deserializeReturn(retValBytes);
					return retVal;
				}
	    		return stub.getSupportedEventTypesForECM(vc, ecmServer, eventClass);

			}});

			} else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { vc, ecmServer, eventClass };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getSupportedEventTypesForECM(vc, ecmServer, eventClass);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(88, paramsBytes);

					// Deserialize the return value
					java.util.Set retVal = (java.util.Set) SerializationUtils.deserializeReturn(retValBytes);
					// The cast to Set happens here rather than at the caller, so a wrong reply
					// type is converted by the outer catch.
					return retVal;

				} else {
		    		return stub.getSupportedEventTypesForECM(vc, ecmServer, eventClass);
				}
			}

		} catch (Exception e) {
			// Every failure path is converted here to a BusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Delegate method for ClientServicesDelegate.testECMEventSubscription
	 *
	 * @see com.alvilin.client.delegate.ClientServicesDelegate#testECMEventSubscription
	 */
	@Override
	public void testECMEventSubscription(final VersioningContext context, final ID<POType.EventSubscription> eventSubscriptionId, final String ecmId) throws BusinessDelegateException, AlraNoException {
		try {

			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
				String coreMethod = "testECMEventSubscription";
				Object[] paramObjects = {context, eventSubscriptionId, ecmId};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID", "java.lang.String" };
			    // This method returns nothing, so the tunnel result is discarded and the method
			    // returns immediately.
			    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", coreMethod, parameterTypes, paramObjects);
				return;

			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).testECMEventSubscription(context, eventSubscriptionId, ecmId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// The action must return a value, so each path inside it returns null. The
				// helper's result is not used.
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public java.lang.Object run() throws Exception {

				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, eventSubscriptionId, ecmId };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				stub.testECMEventSubscription(context, eventSubscriptionId, ecmId);
	    				// Returns null because the action still needs an Object after the typed
	    				// void call.
	    				return null;
					}

					// Invoke that generic method on the stub
					stub.genericCall(89, paramsBytes);

					// The genericCall result is ignored for this void method. No deserialization
					// step runs, so a remote reply body is never read.
					return null;
				}
	    		stub.testECMEventSubscription(context, eventSubscriptionId, ecmId);
	    		return null;

			}});

			} else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, eventSubscriptionId, ecmId };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				stub.testECMEventSubscription(context, eventSubscriptionId, ecmId);
	    				// A plain return is used here because this branch is not inside an action,
	    				// unlike the WebSphere branch above.
	    				return;
					}

					// Invoke that generic method on the stub
					stub.genericCall(89, paramsBytes);

	    			return;

				} else {
		    		stub.testECMEventSubscription(context, eventSubscriptionId, ecmId);
		    		return;
				}
			}

		} catch (Exception e) {
			// Failures from a void call are converted to a BusinessDelegateException here, just as
			// they are for calls that return a value.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Delegate method for ClientServicesDelegate.findAllBOSharedStatus
	 *
	 * @see com.alvilin.client.delegate.ClientServicesDelegate#findAllBOSharedStatus
	 */
	@Override
	public List<Pair<ID, Boolean>> findAllBOSharedStatus(final VersioningContext context) throws BusinessDelegateException, AlraNoException {
		try {

			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
				String coreMethod = "findAllBOSharedStatus";
				Object[] paramObjects = {context};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", coreMethod, parameterTypes, paramObjects);
				// This is an unchecked cast from the tunnel result. The Pair element types are not
				// verified at this point.
				return (List) objVal;

			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).findAllBOSharedStatus(context);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (java.util.List)

				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public java.lang.Object run() throws Exception {

				// The stub is fetched inside the action so that the lookup happens under the
				// current subject.
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.findAllBOSharedStatus(context);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(90, paramsBytes);

					// Deserialize the return value
					Object retVal = SerializationUtils.deserializeReturn(retValBytes);
					return retVal;
				}
	    		return stub.findAllBOSharedStatus(context);

			}});

			} else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.findAllBOSharedStatus(context);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(90, paramsBytes);

					// Deserialize the return value
					java.util.List retVal = (java.util.List) SerializationUtils.deserializeReturn(retValBytes);
					// The cast is to a raw List, so the element type is not verified at this
					// point.
					return retVal;

				} else {
		    		return stub.findAllBOSharedStatus(context);
				}
			}

		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Delegate method for ClientServicesDelegate.getAssetTypeMetadata
	 *
	 * @see com.alvilin.client.delegate.ClientServicesDelegate#getAssetTypeMetadata
	 */
	@Override
	public List<LinkAssetDescriptor> getAssetTypeMetadata(final VersioningContext context, final ID assetId) throws BusinessDelegateException, AlraNoException {
		try {

			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
				String coreMethod = "getAssetTypeMetadata";
				Object[] paramObjects = {context, assetId};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID" };
				// This call shares the method name "getAssetTypeMetadata" with the one-argument
				// overload. Only the parameterTypes array, with two entries here, tells them apart
				// on the tunnel.
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", coreMethod, parameterTypes, paramObjects);
				return (List) objVal;

			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getAssetTypeMetadata(context, assetId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (java.util.List)

				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public java.lang.Object run() throws Exception {

				// The stub is fetched inside the action so that the lookup happens under the
				// current subject.
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, assetId };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getAssetTypeMetadata(context, assetId);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(91, paramsBytes);

					// Deserialize the return value
					Object retVal = SerializationUtils.deserializeReturn(retValBytes);
					return retVal;
				}
	    		return stub.getAssetTypeMetadata(context, assetId);

			}});

			} else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, assetId };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getAssetTypeMetadata(context, assetId);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(91, paramsBytes);

					// Deserialize the return value
					java.util.List retVal = (java.util.List) SerializationUtils.deserializeReturn(retValBytes);
					// The cast is to a raw List, so the LinkAssetDescriptor element type is not
					// checked here.
					return retVal;

				} else {
		    		return stub.getAssetTypeMetadata(context, assetId);
				}
			}

		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Delegate method for ClientServicesDelegate.getAssetTypeMetadata
	 *
	 * @see com.alvilin.client.delegate.ClientServicesDelegate#getAssetTypeMetadata
	 */
	@Override
	public List<LinkAssetDescriptor> getAssetTypeMetadata(final VersioningContext context) throws BusinessDelegateException, AlraNoException {
		try {

			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
				String coreMethod = "getAssetTypeMetadata";
				Object[] paramObjects = {context};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext" };
				// This is the one-argument overload. Its parameterTypes carries a single
				// VersioningContext entry, which separates it from the two-argument form.
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", coreMethod, parameterTypes, paramObjects);
				return (List) objVal;

			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getAssetTypeMetadata(context);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (java.util.List)

				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public java.lang.Object run() throws Exception {

				// The stub is fetched inside the action so that the lookup happens under the
				// current subject.
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getAssetTypeMetadata(context);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(92, paramsBytes);

					// Deserialize the return value
					Object retVal = SerializationUtils.deserializeReturn(retValBytes);
					return retVal;
				}
	    		return stub.getAssetTypeMetadata(context);

			}});

			} else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getAssetTypeMetadata(context);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(92, paramsBytes);

					// Deserialize the return value
					java.util.List retVal = (java.util.List) SerializationUtils.deserializeReturn(retValBytes);
					return retVal;

				} else {
		    		return stub.getAssetTypeMetadata(context);
				}
			}

		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Delegate method for ClientServicesDelegate.getRelationshipTypes
	 *
	 * @see com.alvilin.client.delegate.ClientServicesDelegate#getRelationshipTypes
	 */
	@Override
	public Map<String, String> getRelationshipTypes(final VersioningContext context, final ID assetId) throws BusinessDelegateException, AlraNoException {
		try {

			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
				String coreMethod = "getRelationshipTypes";
				Object[] paramObjects = {context, assetId};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", coreMethod, parameterTypes, paramObjects);
				// The keys and values of the tunneled map are unchecked strings. A mismatch would
				// fail later, when the caller reads an entry.
				return (Map) objVal;

			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getRelationshipTypes(context, assetId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (java.util.Map)

				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public java.lang.Object run() throws Exception {

				// The stub is fetched inside the action so that the lookup happens under the
				// current subject.
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, assetId };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getRelationshipTypes(context, assetId);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(93, paramsBytes);

					// Deserialize the return value
					Object retVal = SerializationUtils.deserializeReturn(retValBytes);
					return retVal;
				}
	    		return stub.getRelationshipTypes(context, assetId);

			}});

			} else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, assetId };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getRelationshipTypes(context, assetId);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(93, paramsBytes);

					// Deserialize the return value
					java.util.Map retVal = (java.util.Map) SerializationUtils.deserializeReturn(retValBytes);
					// The cast is to a raw Map, so the String key and value types are not checked
					// here.
					return retVal;

				} else {
		    		return stub.getRelationshipTypes(context, assetId);
				}
			}

		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
