/*
 * Sends four remote document operations (query, retrieve, class properties, upload) to a
 * server-side implementation and returns its result. Each public method picks one of four routes
 * in a fixed order: HTTP tunneling through EJBProxyRestHelper, a direct call to the in-process
 * core object, a stub call wrapped in WebsphereDelegateHelper's subject context, or a plain stub
 * call. getStub looks up the remote home through jndiScope, then providerUrl, then a
 * ServiceLocator, in that priority. It caches the created stub together with the object it was
 * resolved from. Any exception from a route is rethrown as a BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.data.RemoteDocument;
import com.alvilin.data.RemoteDocumentHandle;
import com.alvilin.data.RemoteDocumentProperty;
import com.alvilin.data.RemoteDocumentShell;
import com.alvilin.server.ejb.api.RemoteDocumentAPIHome;
import com.alvilin.server.ejb.api.RemoteDocumentAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class RemoteDocumentAPIDelegateDefault implements RemoteDocumentAPIDelegate {

    private static final Logger logger = Logger.getLogger(RemoteDocumentAPIDelegateDefault.class.getName());
    /**
     * Used as the JNDI PROVIDER_URL by getStub, but only when jndiScope is null.
     */
    private String providerUrl;
    /**
     * Used by getStub only when both jndiScope and providerUrl are null; a null value there falls
     * back to ServiceLocator.getDefaultInstance(). It is also passed unchanged to the tunneling
     * and WebSphere helpers.
     */
    private ServiceLocator locator;
    private boolean forceEjbCall; // If executing in the core will always call this remote API.
    private String jndiScope; // When set, used as the prefix of the JNDI lookup name.
    /**
     * Holds the jndiScope string, providerUrl string or ServiceLocator that produced cachedStub.
     * It is compared with ==, so only that same instance counts as a cache hit.
     */
    private Object cacheContext;
    /**
     * Stub created from the last successful home lookup; it is valid only while cacheContext
     * matches the current lookup source.
     */
    private RemoteDocumentAPIInterface cachedStub;
    
    /**
     * With every field left null or false, getStub uses the default ServiceLocator, and core calls
     * are not forced through EJB.
     */
    public RemoteDocumentAPIDelegateDefault() {}
    
    public RemoteDocumentAPIDelegateDefault(final String providerUrl) {
    	this.providerUrl=providerUrl;
    }

	/**
	 * Create a RemoteDocumentApiDelegate. If the value
	 * of jndiScope is passed the delegate assumes that the class is deployed
	 * within the context of jndi scope examples may include (but are not
	 * limited to) ear/ejb or ear/ejb/ejb.jar or ear/ejb/ejb.war/WEB-INF/ejb.jar. 
	 *
	 */
	public RemoteDocumentAPIDelegateDefault(final String providerUrl, final String jndiScope, final boolean forceEjbCall) {
		this.providerUrl=providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

    /**
     * Lookups go through this locator's proxyEJBHome path unless it is null, in which case the
     * default instance is used.
     */
    public RemoteDocumentAPIDelegateDefault(final ServiceLocator  locator) {
    	this.locator = locator;
    }
    
    public RemoteDocumentAPIDelegateDefault(final String providerUrl, final boolean forceEjbCall) {
  	this.providerUrl=providerUrl;
  	this.forceEjbCall = forceEjbCall;
  	  }
    
        
    public RemoteDocumentAPIDelegateDefault(final ServiceLocator locator, final boolean forceEjbCall) {
    	this.locator = locator;
    	this.forceEjbCall = forceEjbCall;
    }

	/**
	 * Synchronized so that cachedStub and cacheContext are always read and written as a pair by
	 * concurrent callers. The branch taken depends only on which of jndiScope and providerUrl is
	 * non-null. Those fields are set only by constructors, so after the first successful lookup
	 * every later call returns the cached stub without touching JNDI.
	 */
	protected synchronized RemoteDocumentAPIInterface getStub() throws ServiceLocatorException {
		try {
			logger
					.entering(this.getClass().getName(),
							"getStub()");
			logger.fine("JNDIScope ="+jndiScope);
			logger.fine("ProviderURL ="+providerUrl);
			if(jndiScope!=null) {
				// A reference check is enough here because jndiScope never changes after
				// construction.
				if (jndiScope == cacheContext) { 
						return cachedStub; 
				}	
				logger.fine("JNDI Scope Found, value = "+ jndiScope);
                InitialContext ctx=new InitialContext();
		        logger.fine("Default Initial Context Created");
				// For example, a jndiScope of "ear/ejb" gives the lookup name
				// "ear/ejb/ejb/RemoteDocumentAPI".
				String lookupString = jndiScope+"/"+"ejb/RemoteDocumentAPI";
				logger.fine("JNDI lookupString Value ="+lookupString);
				cachedStub = ((RemoteDocumentAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString),
                                                                                  RemoteDocumentAPIHome.class)).create();
				  // cacheContext is set only after create() has returned, so a failed lookup
				  // leaves the previous pair untouched and the next call tries again.
				  cacheContext = jndiScope;
		         return cachedStub;
			} else if(providerUrl!=null) {
				if (providerUrl == cacheContext) {
					return cachedStub;
				}	
				logger.fine("Provider URL Found, value = "+ providerUrl);
				// Only the provider URL is supplied; the lookup name has no scope prefix in this
				// branch.
				Hashtable jndiProps=new Hashtable();
		        jndiProps.put(Context.PROVIDER_URL, providerUrl); 
                InitialContext ctx=new InitialContext(jndiProps);
		        logger.fine("Initial Context Created with jndi property Map created.");
		        logger.fine("JNDI lookupString Value =ejb/RemoteDocumentAPI");
				cachedStub = ((RemoteDocumentAPIHome) PortableRemoteObject.narrow(ctx.lookup("ejb/RemoteDocumentAPI"),
                                                             RemoteDocumentAPIHome.class)).create();
				cacheContext = providerUrl;
				return cachedStub;
			} else {
                // This local variable shadows the field. With a null field, a cache hit needs
                // getDefaultInstance() to return the same instance on each call.
                ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
                
				if(locator == cacheContext ){
					
					return cachedStub;
				}	
		          // Unlike the other two branches, the narrowed home is passed through
		          // locator.proxyEJBHome before create() is called.
		          cachedStub = 
		        		    locator.proxyEJBHome(
		        		     (RemoteDocumentAPIHome) PortableRemoteObject.narrow(
		        		      locator.lookup("ejb/RemoteDocumentAPI"), RemoteDocumentAPIHome.class)).create();
		          cacheContext = locator;
		          
		          return cachedStub;
			}

		} catch (NamingException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = "+ e.getMessage());
			throw new ServiceLocatorException(e);

		} catch (CreateException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = "+ e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (RemoteException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = "+ e.getMessage());
			throw new ServiceLocatorException(e);
		} finally {
			// Runs on every exit, including cache hits and exceptions, so entering and exiting log
			// records stay paired.
			logger.exiting(this.getClass().getName(), "getStub()");
		}
	}
  /**
   * Tunneling is checked first, so it wins even when running inside the core. forceEjbCall only
   * affects the second route.
   */
  public List<RemoteDocumentShell> executeQuery(ICIConnectionInfo connectionInfo, String itemClass,
    RemoteDocumentHandle parentFolderHandle, String selectionProperties,
    String searchPropertyCriteria, VersioningContext context, BasedReference<POType.TWProcess> processRef, int maxResultSize) throws BusinessDelegateException, AlraNoException {
    try {
     if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
      // This array must match parameterTypes in order and count. maxResultSize is boxed to an
      // Integer here, while its declared type name is "int".
      Object []paramObjects = new Object[]{connectionInfo,itemClass,parentFolderHandle,selectionProperties,searchPropertyCriteria,context,processRef,maxResultSize};
      // Type names are passed as strings so that the remote side can choose the executeQuery
      // overload by signature. They must follow the Java method's parameter list exactly.
      String []parameterTypes = new String[]{"com.alvilin.data.ICIConnectionInfo","java.lang.String","com.alvilin.data.RemoteDocumentHandle","java.lang.String","java.lang.String","com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.BasedReference","int"};
      // The call is addressed by the delegate interface name and method name, and the result comes
      // back as an untyped Object.
      Object objVal = EJBProxyRestHelper.callEJB(this.locator,"com.alvilin.client.delegate.RemoteDocumentAPIDelegate","executeQuery",parameterTypes,paramObjects);
      return (List<RemoteDocumentShell>)objVal;
     } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
      return (Registry.getInstance() 
            .getEjbCore("RemoteDocumentAPICore", RemoteDocumentAPIDelegate.class).executeQuery(connectionInfo,itemClass,parentFolderHandle,selectionProperties,searchPropertyCriteria,context,processRef,maxResultSize));
     } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
      // getStub runs inside the action, so both the lookup and the remote call run under the
      // subject context set up by the helper. Any exception thrown from run() reaches the catch
      // below.
      return (List<RemoteDocumentShell> ) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
       new PrivilegedExceptionAction() { 
        public List<RemoteDocumentShell>  run() throws Exception { 
            RemoteDocumentAPIInterface stub = getStub();
             return stub.executeQuery(connectionInfo,itemClass,parentFolderHandle,selectionProperties,searchPropertyCriteria,context,processRef,maxResultSize);
        } 
       });
     } else {
      // This is the default route when none of the conditions above hold.
      RemoteDocumentAPIInterface stub = getStub(); 
      return stub.executeQuery(connectionInfo,itemClass,parentFolderHandle,selectionProperties,searchPropertyCriteria,context,processRef,maxResultSize);     
    }
   } catch(Exception e) {
    throw BusinessDelegateException.asBusinessDelegateException(e);
   }
}



  /**
   * Follows the same four-route order as executeQuery, with four arguments instead of eight.
   */
  public RemoteDocument retrieveDocument(ICIConnectionInfo connectionInfo, RemoteDocumentHandle handle,
    VersioningContext context, BasedReference<POType.TWProcess> processRef) throws BusinessDelegateException, AlraNoException {
    try {
     if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
      Object []paramObjects = new Object[]{connectionInfo,handle,context,processRef};
      // Both VersioningContext and BasedReference are named by their raw class names. The generic
      // type of processRef is not part of the signature string.
      String []parameterTypes = new String[]{"com.alvilin.data.ICIConnectionInfo","com.alvilin.data.RemoteDocumentHandle","com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.BasedReference"};
      Object objVal = EJBProxyRestHelper.callEJB(this.locator,"com.alvilin.client.delegate.RemoteDocumentAPIDelegate","retrieveDocument",parameterTypes,paramObjects);
      return (RemoteDocument)objVal;
     } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
      // The core route returns the core object's RemoteDocument as is, without a cast.
      return (Registry.getInstance() 
            .getEjbCore("RemoteDocumentAPICore", RemoteDocumentAPIDelegate.class).retrieveDocument(connectionInfo,handle,context,processRef));
     } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
      // The helper returns Object, so the result is cast back to RemoteDocument.
      return (RemoteDocument ) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
       new PrivilegedExceptionAction() { 
        public RemoteDocument  run() throws Exception { 
            RemoteDocumentAPIInterface stub = getStub();
             return stub.retrieveDocument(connectionInfo,handle,context,processRef);
        } 
       });
     } else {
      RemoteDocumentAPIInterface stub = getStub(); 
      return stub.retrieveDocument(connectionInfo,handle,context,processRef);     
    }
   } catch(Exception e) {
    throw BusinessDelegateException.asBusinessDelegateException(e);
   }
}



  /**
   * Returns the properties defined for itemClassName. It uses the same dispatch order and argument
   * shape as retrieveDocument.
   */
  public List<RemoteDocumentProperty> getClassProperties(ICIConnectionInfo connectionInfo, String itemClassName,
    VersioningContext context, BasedReference<POType.TWProcess> processRef) throws BusinessDelegateException, AlraNoException {
    try {
     if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
      Object []paramObjects = new Object[]{connectionInfo,itemClassName,context,processRef};
      String []parameterTypes = new String[]{"com.alvilin.data.ICIConnectionInfo","java.lang.String","com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.BasedReference"};
      // The method name string must equal the delegate method's name for the remote side to find
      // it.
      Object objVal = EJBProxyRestHelper.callEJB(this.locator,"com.alvilin.client.delegate.RemoteDocumentAPIDelegate","getClassProperties",parameterTypes,paramObjects);
      return (List<RemoteDocumentProperty>)objVal;
     } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
      return (Registry.getInstance() 
            .getEjbCore("RemoteDocumentAPICore", RemoteDocumentAPIDelegate.class).getClassProperties(connectionInfo,itemClassName,context,processRef));
     } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
      // The cast to a generic List is unchecked; a wrong element type would only fail later, when
      // an element is read.
      return (List<RemoteDocumentProperty> ) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
       new PrivilegedExceptionAction() { 
        public List<RemoteDocumentProperty>  run() throws Exception { 
            RemoteDocumentAPIInterface stub = getStub();
             return stub.getClassProperties(connectionInfo,itemClassName,context,processRef);
        } 
       });
     } else {
      RemoteDocumentAPIInterface stub = getStub(); 
      return stub.getClassProperties(connectionInfo,itemClassName,context,processRef);     
    }
   } catch(Exception e) {
    throw BusinessDelegateException.asBusinessDelegateException(e);
   }
}



  /**
   * Uploads file content and returns a handle to the stored document. fileData is sent whole as
   * one array, so its full size is carried by every route.
   */
  public RemoteDocumentHandle uploadDocument(ICIConnectionInfo connectionInfo, String itemClassName, String name,
    RemoteDocumentHandle parentFolderHandle, Map<String, String> properties, byte[] fileData, String fileName,
    String mimeType, VersioningContext context, BasedReference<POType.TWProcess> processRef) throws BusinessDelegateException, AlraNoException {
    try {
     if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
      Object []paramObjects = new Object[]{connectionInfo,itemClassName,name,parentFolderHandle,properties,fileData,fileName,mimeType,context,processRef};
      // The file content is declared as "byte[]" and the properties as the raw "java.util.Map".
      // This array must stay aligned with paramObjects.
      String []parameterTypes = new String[]{"com.alvilin.data.ICIConnectionInfo","java.lang.String","java.lang.String","com.alvilin.data.RemoteDocumentHandle","java.util.Map","byte[]","java.lang.String","java.lang.String","com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.BasedReference"};
      Object objVal = EJBProxyRestHelper.callEJB(this.locator,"com.alvilin.client.delegate.RemoteDocumentAPIDelegate","uploadDocument",parameterTypes,paramObjects);
      return (RemoteDocumentHandle)objVal;
     } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
      return (Registry.getInstance() 
            .getEjbCore("RemoteDocumentAPICore", RemoteDocumentAPIDelegate.class).uploadDocument(connectionInfo,itemClassName,name,parentFolderHandle,properties,fileData,fileName,mimeType,context,processRef));
     } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
      // The same route order applies as for the other three methods. The handle from the remote
      // call is cast back from Object.
      return (RemoteDocumentHandle ) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
       new PrivilegedExceptionAction() { 
        public RemoteDocumentHandle  run() throws Exception { 
            RemoteDocumentAPIInterface stub = getStub();
             return stub.uploadDocument(connectionInfo,itemClassName,name,parentFolderHandle,properties,fileData,fileName,mimeType,context,processRef);
        } 
       });
     } else {
      RemoteDocumentAPIInterface stub = getStub(); 
      return stub.uploadDocument(connectionInfo,itemClassName,name,parentFolderHandle,properties,fileData,fileName,mimeType,context,processRef);     
    }
   } catch(Exception e) {
    // Upload failures are wrapped the same way as the read operations.
    throw BusinessDelegateException.asBusinessDelegateException(e);
   }
}



}
