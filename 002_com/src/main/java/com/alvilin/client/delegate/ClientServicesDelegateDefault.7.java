package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.FavoriteDetails;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.TaskSummary;
import com.alvilin.optimizer.scenario.HistoricalProcessAppFilter;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.List;
import java.util.Map;

// Delegate methods that route each call either to the HTTP tunnel, the in-core EJB,
// or a remote stub.
public class ClientServicesDelegateDefault implements ClientServicesDelegate {

    private ServiceLocator locator;
    private boolean forceEjbCall;

    @Override
    public List<Favorite> getFavoritesByUser(final UserPreference up) throws BusinessDelegateException, AlraNoException {
    	// HTTP tunneling is checked first, so it wins over the in-core and stub routes even when
    	// running inside the core.
    	try {
    		if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
    			Object[] paramObjects = {up};
    			String[] parameterTypes = {"com.alvilin.core.UserPreference"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate","getFavoritesByUser",
 						parameterTypes,paramObjects);
    			return (List<Favorite>) objVal;
    		}   		
    		// Only the return below depends on this test. The code after it runs whenever the call
    		// is not served in-core: outside the core, or inside it with forceEjbCall set.
    		if (TWEnvironment.isInsideCore() && !forceEjbCall)
    			return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getFavoritesByUser(up);
				// Execution on websphere triggers the code inside this block
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// On WebSphere the stub call runs inside the current subject's context. The
					// anonymous action returns an untyped Object, so the cast to the declared
					// return type happens here on the outer result.
					return (List<Favorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public Object run() throws Exception {
						ClientServices stub = getStub();
						// A remote CORBA stub gets its arguments pre-serialized and sent through
						// genericCall. A local or non-CORBA stub is called directly, because
						// nothing crosses a process boundary.
						if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
							Object[] paramObjects = { up };
							Object[] paramsBytes;
							try {
							 	// Arguments are packed in the same order as the interface method's
							 	// parameters. The receiving side unpacks them by position.
							 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
								// Parameters could not be serialized; fall back to a direct call.
								return stub.getFavoritesByUser(up);
							}
							// The number passed to genericCall picks this operation on the server.
							// This method uses 44 in both branches, and it must stay distinct from
							// the numbers the other methods use (45 to 51).
							Object[] retValBytes = stub.genericCall(44, paramsBytes);
							return SerializationUtils.deserializeReturn(retValBytes);
						}
						else
							return stub.getFavoritesByUser(up);
					}});
				}
				// Any other application server besides websphere is executed by the code below.
				ClientServices stub = getStub();
				// This is the same routing as the WebSphere branch, but without a subject context.
				// The cast is applied inside the branch here.
				if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
					Object[] paramObjects = { up };
					Object[] paramsBytes;
					try {
					 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
						// Parameters could not be serialized; fall back to a direct call.
						return stub.getFavoritesByUser(up);
					}
					Object[] retValBytes = stub.genericCall(44, paramsBytes);
					return (List<Favorite>) SerializationUtils.deserializeReturn(retValBytes);
				}
				else
					return stub.getFavoritesByUser(up);
    	}
    	catch (Exception e) {
    		// Every failure from any route, including serialization and stub errors, leaves this
    		// method wrapped as a BusinessDelegateException.
    		throw BusinessDelegateException.asBusinessDelegateException(e);
		}
    }

	@Override
	public TaskSummary runFavorite(final ID<POType.Favorite> favoriteId, final UserPreference userPreference)
        throws BusinessDelegateException, AlraNoException {
		try {
			// The tunnel picks the server method by name and by the fully qualified parameter type
			// names. Both arrays must stay in step with paramObjects. The ID type name is given
			// without its generic argument.
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {favoriteId, userPreference};
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID","com.alvilin.core.UserPreference"};
				Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate","runFavorite",
						parameterTypes,paramObjects);
				return (TaskSummary) objVal;
			}	
			// Only the return below is guarded. Without the in-core route, the WebSphere check and
			// the stub path follow.
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).runFavorite(favoriteId, userPreference);
				// Execution on websphere triggers the code inside this block
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					return (TaskSummary) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public Object run()	throws Exception {
						ClientServices stub = getStub();
						if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
							Object[] paramObjects = { favoriteId, userPreference };
							Object[] paramsBytes;
							try {
							 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
								// Parameters could not be serialized; fall back to a direct call.
								return stub.runFavorite(favoriteId, userPreference);
							}
							// Operation number 45 is used for runFavorite. The WebSphere and plain
							// branches must send the same number.
							Object[] retValBytes = stub.genericCall(45, paramsBytes);
							return SerializationUtils.deserializeReturn(retValBytes);
						}
						else
							return stub.runFavorite(favoriteId, userPreference);
					}});
				}
				// Any other application server besides websphere is executed by the code below.
				ClientServices stub = getStub();
				if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
					Object[] paramObjects = { favoriteId, userPreference };
					Object[] paramsBytes;
					try {
					 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
						// Parameters could not be serialized; fall back to a direct call.
						return stub.runFavorite(favoriteId, userPreference);
					}
					// This must match the number in the WebSphere branch above. The result is cast
					// to TaskSummary right after deserializing.
					Object[] retValBytes = stub.genericCall(45, paramsBytes);
					return (TaskSummary) SerializationUtils.deserializeReturn(retValBytes);
				}
				else
					return stub.runFavorite(favoriteId, userPreference);
		}
    	catch (Exception e) {
    		throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
    }

    @Override
    public Map<ID<POType.Favorite>, FavoriteDetails> getFavoriteDetailsList(final List<Favorite> list)
			throws BusinessDelegateException, AlraNoException {
		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {list};
				// The declared type is the interface java.util.List rather than the runtime list
				// class, so the tunnel resolves the interface signature.
				String[] parameterTypes = {"java.util.List"};
				Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate","getFavoriteDetailsList",
						parameterTypes,paramObjects);
    			return (Map<ID<POType.Favorite>, FavoriteDetails>) objVal;
			}	
			// Only the return below is guarded. The code after it runs for out-of-core callers, or
			// when forceEjbCall is set.
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getFavoriteDetailsList(list);
				// Execution on websphere triggers the code inside this block
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					return (Map<ID<POType.Favorite>, FavoriteDetails>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public Object run() throws Exception {
						ClientServices stub = getStub();
						if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
							Object[] paramObjects = { list };
							Object[] paramsBytes;
							try {
							 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
								// Parameters could not be serialized; fall back to a direct call.
								return stub.getFavoriteDetailsList(list);
							}
							// Operation number 46 is used for getFavoriteDetailsList. The whole
							// list travels as a single serialized argument.
							Object[] retValBytes = stub.genericCall(46, paramsBytes);
							return SerializationUtils.deserializeReturn(retValBytes);
						}
						else
							return stub.getFavoriteDetailsList(list);
					}});
				}
				// Any other application server besides websphere is executed by the code below.
				ClientServices stub = getStub();
				if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
					Object[] paramObjects = { list };
					Object[] paramsBytes;
					try {
					 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
						// Parameters could not be serialized; fall back to a direct call.
						return stub.getFavoriteDetailsList(list);
					}
					// This must be the same number as in the WebSphere branch. The map keys come
					// back as deserialized ID objects.
					Object[] retValBytes = stub.genericCall(46, paramsBytes);
					return (Map<ID<POType.Favorite>, FavoriteDetails>) SerializationUtils.deserializeReturn(retValBytes);
				}
				else
					return stub.getFavoriteDetailsList(list);
		}
    	catch (Exception e) {
    		throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
    }

	@Override
	public FavoriteDetails getFavoriteDetails(final Favorite f) throws BusinessDelegateException, AlraNoException {
		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {f};
				String[] parameterTypes = {"com.alvilin.client.persistence.Favorite"};
				// The parameter type name must match the declared type of the interface parameter,
				// Favorite.
				Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate","getFavoriteDetails",
						parameterTypes,paramObjects);
    			return (FavoriteDetails) objVal;
			}	
			// Only the return below is guarded. The code after it always runs when the in-core
			// route is not taken.
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getFavoriteDetails(f);
				// Execution on websphere triggers the code inside this block
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					return (FavoriteDetails) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public Object run() throws Exception {
						ClientServices stub = getStub();
						if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
							Object[] paramObjects = { f };
							Object[] paramsBytes;
							try {
							 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
								// Parameters could not be serialized; fall back to a direct call.
								return stub.getFavoriteDetails(f);
							}
							// Operation number 47 is used for getFavoriteDetails, in both
							// branches.
							Object[] retValBytes = stub.genericCall(47, paramsBytes);
							return SerializationUtils.deserializeReturn(retValBytes);
						}
						else
							return stub.getFavoriteDetails(f);
					}});
				}
				// Any other application server besides websphere is executed by the code below.
				ClientServices stub = getStub();
				if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
					Object[] paramObjects = { f };
					Object[] paramsBytes;
					try {
					 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
						// Parameters could not be serialized; fall back to a direct call.
						return stub.getFavoriteDetails(f);
					}
					Object[] retValBytes = stub.genericCall(47, paramsBytes);
					return (FavoriteDetails) SerializationUtils.deserializeReturn(retValBytes);
				}
				else
					return stub.getFavoriteDetails(f);
		}
    	catch (Exception e) {
    		throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
    }

	@Override
	public List<FavoriteDetails> renameFavorites(final List<FavoriteDetails> from)
			throws BusinessDelegateException, AlraNoException {
		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {from};
				// As with the other list arguments, the interface type name is sent, not the
				// concrete list class.
				String[] parameterTypes = {"java.util.List"};
				Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate","renameFavorites",
						parameterTypes,paramObjects);
    			return (List<FavoriteDetails>) objVal;
			}	
			// Only the return below is guarded. The code after it runs when the in-core route is
			// not taken.
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).renameFavorites(from);
				// Execution on websphere triggers the code inside this block
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					return (List<FavoriteDetails>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public Object run() throws Exception {
						ClientServices stub = getStub();
						if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
							Object[] paramObjects = { from };
							Object[] paramsBytes;
							try {
							 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
								// Parameters could not be serialized; fall back to a direct call.
								return stub.renameFavorites(from);
							}
							// Operation number 48 is used for renameFavorites. A rename can change
							// server state, so on a serialization failure the direct call that
							// follows runs the operation once, not twice.
							Object[] retValBytes = stub.genericCall(48, paramsBytes);
							return SerializationUtils.deserializeReturn(retValBytes);
						}
						else
							return stub.renameFavorites(from);
					}});
				}
				// Any other application server besides websphere is executed by the code below.
				ClientServices stub = getStub();
				if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
					Object[] paramObjects = { from };
					Object[] paramsBytes;
					try {
					 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
						// Parameters could not be serialized; fall back to a direct call.
						return stub.renameFavorites(from);
					}
					// This must match the number in the WebSphere branch above.
					Object[] retValBytes = stub.genericCall(48, paramsBytes);
					return (List<FavoriteDetails>) SerializationUtils.deserializeReturn(retValBytes);
				}
				else
					return stub.renameFavorites(from);
		}
    	catch (Exception e) {
    		throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
    }

    @Override
    public Map getKnownCertificates() throws BusinessDelegateException, AlraNoException {
    	try {
    		if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
    			// With no arguments, both arrays are empty but are still passed, so the tunnel
    			// looks up the no-argument method.
    			Object[] paramObjects = {};
				String[] parameterTypes = {};
				Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate","getKnownCertificates",
						parameterTypes,paramObjects);
    			return (Map) objVal;
    		}	
    		// Only the return below is guarded. The code after it runs when the in-core route is
    		// not taken.
    		if (TWEnvironment.isInsideCore() && !forceEjbCall)
    			return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getKnownCertificates();
  				// Execution on websphere triggers the code inside this block
  				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
  					return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public Object run() throws Exception {
						ClientServices stub = getStub();
						if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
							Object[] paramObjects = { };
							Object[] paramsBytes;
							try {
							 	// An empty argument array is still serialized, so genericCall
							 	// always receives its payload in the same shape.
							 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
								// Parameters could not be serialized; fall back to a direct call.
								return stub.getKnownCertificates();
							}
							// Operation number 49 is used for getKnownCertificates. The raw Map
							// type is returned as-is.
							Object[] retValBytes = stub.genericCall(49, paramsBytes);
							return SerializationUtils.deserializeReturn(retValBytes);
						}
						else
							return stub.getKnownCertificates();
					}});
  				}
  				// Any other application server besides websphere is executed by the code below.
  				ClientServices stub = getStub();
				if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
					Object[] paramObjects = { };
					Object[] paramsBytes;
					try {
					 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
						// Parameters could not be serialized; fall back to a direct call.
						return stub.getKnownCertificates();
					}
					// This must match the number in the WebSphere branch above.
					Object[] retValBytes = stub.genericCall(49, paramsBytes);
					return (Map) SerializationUtils.deserializeReturn(retValBytes);
				}
				else
					return stub.getKnownCertificates();
	    }
	    catch (Exception e) {
	    	throw BusinessDelegateException.asBusinessDelegateException(e);
	    }
	}

	@Override
	public List getKnownKeyAliases() throws BusinessDelegateException, AlraNoException {
    	try {
    		if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
    			Object[] paramObjects = {};
				// With no arguments, empty arrays select the no-argument method through the
				// tunnel.
				String[] parameterTypes = {};
				Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate","getKnownKeyAliases",
						parameterTypes,paramObjects);
    			return (List) objVal;
    		}	
    		// Only the return below is guarded. The code after it runs when the in-core route is
    		// not taken.
    		if (TWEnvironment.isInsideCore() && !forceEjbCall)
    			return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getKnownKeyAliases();
  				// Execution on websphere triggers the code inside this block
  				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
  					return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public Object run() throws Exception {
						ClientServices stub = getStub();
						if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
							Object[] paramObjects = { };
							Object[] paramsBytes;
							try {
							 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
								// Parameters could not be serialized; fall back to a direct call.
								return stub.getKnownKeyAliases();
							}
							// Operation number 50 is used for getKnownKeyAliases, in both
							// branches.
							Object[] retValBytes = stub.genericCall(50, paramsBytes);
							return SerializationUtils.deserializeReturn(retValBytes);
						}
						else
							return stub.getKnownKeyAliases();
					}});
  				}
  				// Any other application server besides websphere is executed by the code below.
  				ClientServices stub = getStub();
				if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
					Object[] paramObjects = { };
					Object[] paramsBytes;
					try {
					 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
						// Parameters could not be serialized; fall back to a direct call.
						return stub.getKnownKeyAliases();
					}
					// This must match the number in the WebSphere branch above. A raw List is
					// returned.
					Object[] retValBytes = stub.genericCall(50, paramsBytes);
					return (List) SerializationUtils.deserializeReturn(retValBytes);
				}
				else
					return stub.getKnownKeyAliases();
  		}
    	catch (Exception e) {
    		throw BusinessDelegateException.asBusinessDelegateException(e);
		}
    }

    @Override
    public Map<String, List<String>> getAutoTrackingGroupFields( final Collection<HistoricalProcessAppFilter> haFilters )
            throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
            {
                Object[] paramObjects = { haFilters };
                // The declared type is java.util.Collection, matching the interface parameter,
                // whatever collection class the caller passes.
                String[] parameterTypes = { "java.util.Collection" };
                Object objVal = EJBProxyRestHelper.callEJB( locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                    "getAutoTrackingGroupFields", parameterTypes, paramObjects );
                return ( Map<String, List<String>> ) objVal;
            }
            // Only the return below is guarded. The WebSphere check and the stub path run
            // otherwise.
            if ( TWEnvironment.isInsideCore() && !forceEjbCall )
                return Registry.getInstance().getEjbCore( "ClientServicesCore", ClientServicesDelegate.class )
                    .getAutoTrackingGroupFields( haFilters );
                // Execution on websphere triggers the code inside this block
                if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
                {
                    return ( Map<String, List<String>> ) WebsphereDelegateHelper
                        .doAsCurrentSubjectContextSensitive( locator, new PrivilegedExceptionAction()
                        {
                            // This runs under the current subject's context. The caller casts the
                            // untyped result to the declared map type.
                            public Object run() throws Exception
                            {
                                ClientServices stub = getStub();
                                if ( stub instanceof org.omg.CORBA.portable.ObjectImpl
                                    && !( (org.omg.CORBA.portable.ObjectImpl) stub )._is_local() )
                                {
                                    Object[] paramObjects = { haFilters };
                                    Object[] paramsBytes;
                                    try
                                    {
                                        // The filters collection is serialized as a whole. If that
                                        // fails, the direct call below sends it through the stub's
                                        // normal marshalling instead.
                                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                    }
                                    catch ( Exception ex )
                                    {
                                        return stub.getAutoTrackingGroupFields( haFilters );
                                    }
                                    // Operation number 51 is used for getAutoTrackingGroupFields.
                                    // The plain branch below must send the same number.
                                    Object[] retValBytes = stub.genericCall( 51, paramsBytes );
                                    return SerializationUtils.deserializeReturn( retValBytes );
                                }
                                else
                                    return stub.getAutoTrackingGroupFields( haFilters );
                            }
                        } );
                }
                // Any other application server besides websphere is executed by the code below.
                ClientServices stub = getStub();
                if ( stub instanceof org.omg.CORBA.portable.ObjectImpl
                    && !( (org.omg.CORBA.portable.ObjectImpl) stub )._is_local() )
                {
                    Object[] paramObjects = { haFilters };
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch ( Exception ex )
                    {
                        return stub.getAutoTrackingGroupFields( haFilters );
                    }
                    // This must match the number in the WebSphere branch above.
                    Object[] retValBytes = stub.genericCall( 51, paramsBytes );
                    return ( Map<String, List<String>> ) SerializationUtils.deserializeReturn( retValBytes );
                }
                else
                    return stub.getAutoTrackingGroupFields( haFilters );
        }
        catch ( Exception e )
        {
            // Any exception from the tunnel, the in-core call or the stub is rethrown in the
            // wrapped form.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

}
