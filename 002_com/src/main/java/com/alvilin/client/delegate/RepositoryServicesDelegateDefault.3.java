package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.UserFavorite;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.List;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Repository services delegate. Each operation is routed through HTTP tunneling,
 * the core registry, a WebSphere privileged action, or a direct stub call.
 */
public class RepositoryServicesDelegateDefault
    implements RepositoryServicesDelegate
{

    private ServiceLocator locator;
    private boolean forceEjbCall;
    
    public List<Branch> getLastModifiedBranches( final int number ) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            // The transport checks run in a fixed order: HTTP tunneling first, then the in-core
            // registry, then WebSphere 6.1, then a direct stub call. Tunneling wins even inside
            // the core, so reordering them changes which path runs in that environment.
            if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
            {
                // The int is autoboxed to an Integer. Its wire type is given separately as "int"
                // so the receiving side can pick the method that takes a primitive parameter.
                final Object[] paramObjects = new Object[] {number};
                // Parameter type names must line up one-to-one, in order, with paramObjects. The
                // remote method is found by name plus these type strings.
                final String[] parameterTypes = new String[] {"int"};
                
                final Object objVal = 
                    EJBProxyRestHelper.callEJB( locator,
                                                RepositoryServicesDelegate.class.getName(),
                                                "getLastModifiedBranches",
                                                parameterTypes,
                                                paramObjects );
                
                // This is an unchecked cast. The tunnel result is trusted to be a List of Branch,
                // and a mismatch only shows up later when an element is read.
                return (List <Branch>) objVal;
            }
            else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
            {
                // Inside the core the call goes to the registered "RepositoryServicesCore" object
                // in the same process, unless forceEjbCall asks for the remote EJB route.
                return ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
                                                                                       RepositoryServicesDelegate.class ) ).getLastModifiedBranches( number );
            }
            else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
            {
                // The stub lookup and call run as the current subject inside a privileged action,
                // so the WebSphere security context travels with the call. Checked exceptions
                // thrown in run() come out through this helper and are then wrapped by the outer
                // catch.
                return (List<Branch>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                    new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            // The serialized genericCall path is taken only for a CORBA stub whose
                            // target is remote. A local stub, or any stub that is not an
                            // ObjectImpl, gets the typed method call directly, which skips the
                            // serialization step.
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
                                final Object[] paramObjects = new Object[] {number};
                                Object[] paramsBytes;
                                try
                                {
                                    // If the arguments cannot be serialized, the catch below falls
                                    // back to the typed stub method instead of failing the
                                    // operation. A serialization error therefore never reaches the
                                    // caller; only an error from the fallback call does.
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
                                    return stub.getLastModifiedBranches( number );
                                }
                                // Code 13 is the genericCall selector for getLastModifiedBranches
                                // and is used in both the WebSphere and the plain stub branches.
                                // Each operation in this class has its own code (13 through 20),
                                // so a new operation needs a code no other method here uses, and
                                // the two branches of one method must keep the same code.
                                Object[] retValBytes = stub.genericCall( 13 , paramsBytes);
                                // The returned Object is cast to List<Branch> by the outer return.
                                // If deserialization yields another type, a ClassCastException is
                                // raised there and is wrapped by the catch at the end of the
                                // method.
                                return SerializationUtils.deserializeReturn( retValBytes );
                            }
                            else
                            {
                                return stub.getLastModifiedBranches( number );
                            }
                         }
                    });
                
            }
            else
            { 
                // Default path for any other server platform. It follows the same
                // remote-versus-local rule as the WebSphere branch, but without a subject context.
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {number};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
                        return stub.getLastModifiedBranches( number );
                    }
                    Object[] retValBytes = stub.genericCall( 13 , paramsBytes);
                    return (List<Branch>) SerializationUtils.deserializeReturn( retValBytes );
                }
                else
                {
                    return stub.getLastModifiedBranches( number );
                }
            }
        }
        catch ( Exception e )
        {
            // Every failure from any path is rethrown as a BusinessDelegateException, so callers
            // see one exception type whichever transport was used.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }
    
    
	 /**
	  * Marks or unmarks objectToFavorite as a favorite of userID, using the same four-way routing
	  * as getLastModifiedBranches. Nothing is returned, so the genericCall result is ignored.
	  */
	 public void setFavorite(final ID<POType.User> userID, final ID objectToFavorite, final boolean markFavorite) throws BusinessDelegateException, AlraNoException
    {
   		try
	    {
		    if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
		    {
		        // markFavorite is boxed to a Boolean, and its wire type is declared below as
		        // "boolean" to match the primitive parameter of the remote method.
		        final Object[] paramObjects = new Object[] {userID, objectToFavorite, markFavorite};
		        final String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID",
		                                                      "com.alvilin.client.persistence.common.ID",
		                                                      "boolean"};
		        
		        EJBProxyRestHelper.callEJB( locator,
		                                    RepositoryServicesDelegate.class.getName(),
		                                    "setFavorite",
		                                    parameterTypes,
		                                    paramObjects );
		    }
		    else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
		    {
		        ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
		                                                                         RepositoryServicesDelegate.class ) ).setFavorite( userID,
		                                                                                                                           objectToFavorite,
		                                                                                                                           markFavorite );
		    }
		    else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
		    {
                 // The action must return an Object, so the void operation returns null and that
                 // result is discarded here.
                 WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                     new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
						        final Object[] paramObjects = new Object[] {userID, objectToFavorite, markFavorite};
                                Object[] paramsBytes;
                                try
                                {
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
									// When serialization fails, the typed stub call is made
									// instead, so the favorite is still set.
									stub.setFavorite( userID, objectToFavorite, markFavorite );
									return null;
                                }
                                // Code 14 selects setFavorite. The reply from genericCall is not
                                // deserialized because there is no return value.
                                stub.genericCall( 14, paramsBytes);
                                return null;
                            }
                            else
                            {
								stub.setFavorite( userID, objectToFavorite, markFavorite );
								return null;
                            }
                        }
                    });

		    }
		    else
		    {
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {userID, objectToFavorite, markFavorite};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
						stub.setFavorite( userID, objectToFavorite, markFavorite );
						return;
                    }
                    // Same code 14 as the WebSphere branch. The explicit returns end the void
                    // method on each path.
                    stub.genericCall( 14, paramsBytes);
                    return;
                }
                else
                {
					stub.setFavorite( userID, objectToFavorite, markFavorite );
					return;
                }
		    }
	    }
	    catch ( Exception e )
	    {
	        throw BusinessDelegateException.asBusinessDelegateException( e );
	    }
    }
    
    
  	/**
  	 * Reports whether objectId is a favorite of userId.
  	 */
  	public boolean isFavorite(final ID<POType.User> userId, final ID objectId) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
			{
			    final Object[] paramObjects = new Object[] {userId, objectId};
			    final String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID",
			                                                  "com.alvilin.client.persistence.common.ID"};
			    
			    final Object objVal = EJBProxyRestHelper.callEJB( locator,
			                                                      RepositoryServicesDelegate.class.getName(),
			                                                      "isFavorite",
			                                                      parameterTypes,
			                                                      paramObjects );
			    
			    // Auto-unboxing of the tunnel result throws a NullPointerException if the remote
			    // side returns null. That exception is wrapped by the catch at the end of the
			    // method.
			    return (Boolean)objVal;
			}
			else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
			{
				return ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
						                                                                RepositoryServicesDelegate.class ) ).isFavorite( userId, objectId );
			}
			else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
			{
                 
                 // The action result is cast to Boolean and unboxed after the privileged call
                 // returns. A null result fails at booleanValue with a NullPointerException.
                 Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                     new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
                                final Object[] paramObjects = new Object[] {userId, objectId};
                                Object[] paramsBytes;
                                try
                                {
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
									return stub.isFavorite( userId, objectId );
                                }
                                // Code 15 selects isFavorite on the generic call path.
                                Object[] retValBytes = stub.genericCall( 15 , paramsBytes);
                                return SerializationUtils.deserializeReturn( retValBytes );
                            }
                            else
                            {
								return stub.isFavorite( userId, objectId );
                            }
                         }
                    });
                 
                 return objValue.booleanValue();
			}
			else
			{
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {userId, objectId};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
						return stub.isFavorite( userId, objectId );
                    }
                    // Same code 15 as the WebSphere branch. The deserialized value must be a
                    // Boolean or the cast fails.
                    Object[] retValBytes = stub.genericCall( 15 , paramsBytes);
                    return ((Boolean) SerializationUtils.deserializeReturn( retValBytes )).booleanValue();
                }
                else
                {
					return stub.isFavorite( userId, objectId );
                }
			}
		}
		catch ( Exception e )
		{
			throw BusinessDelegateException.asBusinessDelegateException( e );
		}
	}

	/**
	 * Returns the user's favorite entries restricted to objectIds. This overload is told apart
	 * from the single-argument getFavorites by its parameter list: the tunnel sends two type
	 * names, and genericCall uses code 16 instead of 17.
	 */
	public List<UserFavorite> getFavorites(final ID<POType.User> userId, final List<ID> objectIds) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
			{
			    final Object[] paramObjects = new Object[] {userId, objectIds};
                // The list is declared as java.util.List, not as its concrete class, so the remote
                // method signature matches whatever List implementation the caller passes in.
                final String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID",
                                                              "java.util.List" };
                
                final Object objVal = EJBProxyRestHelper.callEJB( locator,
                                                                  RepositoryServicesDelegate.class.getName(),
                                                                  "getFavorites",
                                                                  parameterTypes,
                                                                  paramObjects );
                
                return (List <UserFavorite>) objVal;
			}
			else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
			{
				return ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
						                                                                RepositoryServicesDelegate.class ) ).getFavorites( userId, objectIds );
			}
			else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
			{
                return (List<UserFavorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                    new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
								final Object[] paramObjects = new Object[] {userId, objectIds};
                                Object[] paramsBytes;
                                try
                                {
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
									return stub.getFavorites( userId, objectIds );
                                }
                                // Code 16 is the two-argument getFavorites. Swapping it with 17
                                // would call the other overload with the wrong argument count.
                                Object[] retValBytes = stub.genericCall( 16 , paramsBytes);
                                return SerializationUtils.deserializeReturn( retValBytes );
                            }
                            else
                            {
								return stub.getFavorites( userId, objectIds );
                            }
                         }
                    });
			}
			else
			{
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {userId, objectIds};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
						return stub.getFavorites( userId, objectIds );
                    }
                    // Same code 16 as the WebSphere branch.
                    Object[] retValBytes = stub.genericCall( 16 , paramsBytes);
                    return (List<UserFavorite>) SerializationUtils.deserializeReturn( retValBytes );
                }
                else
                {
					return stub.getFavorites( userId, objectIds );
                }
			}
		}
		catch ( Exception e )
		{
			throw BusinessDelegateException.asBusinessDelegateException( e );
		}
	}

	/**
	 * Returns all favorites of userId. Over the tunnel it shares the method name "getFavorites"
	 * with the overload above and differs only in its single parameter type.
	 */
	public List<UserFavorite> getFavorites(final ID<POType.User> userId) throws BusinessDelegateException, AlraNoException
	{
		try
		{
            if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
            {
                final Object[] paramObjects = new Object[] {userId};
                final String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID" };
                
                final Object objVal = EJBProxyRestHelper.callEJB( locator,
                                                                  RepositoryServicesDelegate.class.getName(),
                                                                  "getFavorites",
                                                                  parameterTypes,
                                                                  paramObjects );
                
                return (List <UserFavorite>) objVal;
            }
            else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
            {
                return ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
                                                                                        RepositoryServicesDelegate.class ) ).getFavorites( userId );
            }
            else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
            {
                return (List<UserFavorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                    new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
                                final Object[] paramObjects = new Object[] {userId};
                                Object[] paramsBytes;
                                try
                                {
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
                                    return stub.getFavorites( userId );
                                }
                                // Code 17 is the one-argument getFavorites.
                                Object[] retValBytes = stub.genericCall( 17 , paramsBytes);
                                return SerializationUtils.deserializeReturn( retValBytes );
                            }
                            else
                            {
                                return stub.getFavorites(userId );
                            }
                         }
                    });
            }
            else
            {
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {userId};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
                        return stub.getFavorites( userId );
                    }
                    // Same code 17 as the WebSphere branch.
                    Object[] retValBytes = stub.genericCall( 17 , paramsBytes);
                    return (List<UserFavorite>) SerializationUtils.deserializeReturn( retValBytes );
                }
                else
                {
                    return stub.getFavorites( userId );
                }
            }
		}
		catch ( Exception e )
		{
			throw BusinessDelegateException.asBusinessDelegateException( e );
		}
	}

    /**
     * Archives the object with the given ID. It is void, so the genericCall reply is ignored.
     */
    public void archive( final ID objectToArchive ) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
            {
                final Object[] paramObjects = new Object[] {objectToArchive};
                final String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID" };
                
                EJBProxyRestHelper.callEJB( locator,
                                            RepositoryServicesDelegate.class.getName(),
                                            "archive",
                                            parameterTypes,
                                            paramObjects );
            }
            else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
            {
                ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
                                                                                 RepositoryServicesDelegate.class ) ).archive( objectToArchive );
            }
            else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
            {
                 WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                     new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
                                final Object[] paramObjects = new Object[] {objectToArchive};
                                Object[] paramsBytes;
                                try
                                {
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
                                    // When serialization fails, the typed archive call is used so
                                    // the archive still happens.
                                    stub.archive( objectToArchive );
                                    return null;
                                }
                                // Code 18 selects archive.
                                stub.genericCall( 18, paramsBytes);
                                return null;
                            }
                            else
                            {
                                stub.archive( objectToArchive );
                                return null;
                            }
                        }
                    });

            }
            else
            {
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {objectToArchive};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
                        stub.archive( objectToArchive );
                        return;
                    }
                    // Same code 18 as the WebSphere branch.
                    stub.genericCall( 18, paramsBytes);
                    return;
                }
                else
                {
                    stub.archive( objectToArchive );
                    return;
                }
            }
        }
        catch ( Exception e )
        {
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    /**
     * Reverses archive for the given ID. The parameter keeps the name objectToArchive, but the
     * operation sent is unArchive.
     */
    public void unArchive( final ID objectToArchive ) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
            {
                final Object[] paramObjects = new Object[] {objectToArchive};
                final String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID" };
                
                EJBProxyRestHelper.callEJB( locator,
                                            RepositoryServicesDelegate.class.getName(),
                                            "unArchive",
                                            parameterTypes,
                                            paramObjects );
            }
            else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
            {
                ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
                                                                                 RepositoryServicesDelegate.class ) ).unArchive( objectToArchive );
            }
            else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
            {
                 WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                     new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
                                final Object[] paramObjects = new Object[] {objectToArchive};
                                Object[] paramsBytes;
                                try
                                {
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
                                    stub.unArchive( objectToArchive );
                                    return null;
                                }
                                // Code 19 selects unArchive. It must differ from archive's 18, or
                                // the call would archive again.
                                stub.genericCall( 19, paramsBytes);
                                return null;
                            }
                            else
                            {
                                stub.unArchive( objectToArchive );
                                return null;
                            }
                        }
                    });

            }
            else
            {
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {objectToArchive};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
                        stub.unArchive( objectToArchive );
                        return;
                    }
                    // Same code 19 as the WebSphere branch.
                    stub.genericCall( 19, paramsBytes);
                    return;
                }
                else
                {
                    stub.unArchive( objectToArchive );
                    return;
                }
            }
        }
        catch ( Exception e )
        {
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    
    /**
     * Asks whether the given branch may be archived. The Branch object itself is sent, so it has
     * to be serializable on the tunnel and genericCall paths.
     */
    public boolean canArchive( final Branch branch ) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
            {
                final Object[] paramObjects = new Object[] {branch};
                // The type name comes from Branch.class rather than a string literal, so it keeps
                // working if the class is renamed or moved.
                final String[] parameterTypes = new String[] {Branch.class.getName() };
                
                final Object objVal = EJBProxyRestHelper.callEJB( locator,
                                                                  RepositoryServicesDelegate.class.getName(),
                                                                  "canArchive",
                                                                  parameterTypes,
                                                                  paramObjects );
                
                // An explicit unbox, which throws a NullPointerException on a null reply; that
                // exception is wrapped by the outer catch.
                return ( (Boolean) objVal ).booleanValue();
            }
            else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
            {
                return ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
                                                                                        RepositoryServicesDelegate.class ) ).canArchive( branch );
            }
            else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
            {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                    new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
                                final Object[] paramObjects = new Object[] {branch};
                                Object[] paramsBytes;
                                try
                                {
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
                                    return stub.canArchive( branch );
                                }
                                // Code 20 selects canArchive.
                                Object[] retValBytes = stub.genericCall( 20 , paramsBytes);
                                return SerializationUtils.deserializeReturn( retValBytes );
                            }
                            else
                            {
                                return stub.canArchive( branch );
                            }
                         }
                    });
                
                // A null result from the action fails here with a NullPointerException, which is
                // wrapped below.
                return objValue.booleanValue();
            }
            else
            {                
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {branch};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
                        return stub.canArchive( branch );
                    }
                    // Same code 20 as the WebSphere branch. The reply must deserialize to a
                    // Boolean.
                    Object[] retValBytes = stub.genericCall( 20 , paramsBytes);
                    return ((Boolean)SerializationUtils.deserializeReturn( retValBytes )).booleanValue();
                }
                else
                {
                    return stub.canArchive( branch );
                }
            }
        }
        catch ( Exception e )
        {
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }
    
}
