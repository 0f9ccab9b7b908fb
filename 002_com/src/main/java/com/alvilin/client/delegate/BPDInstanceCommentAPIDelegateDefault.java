/*
 * Sends comment and help-request operations to a server component by one of four routes, tested in
 * this order on every call. The first is an HTTP tunnel through EJBProxyRestHelper. The second is
 * a direct call on the core object from Registry, used when TWEnvironment reports running inside
 * core and forceEjbCall is false. The third is a remote stub run through
 * doAsCurrentSubjectContextSensitive when the platform property equals WEBSPHERE61, and the last
 * is the same stub called directly. getStub finds the stub's home by JNDI scope, then provider
 * URL, then ServiceLocator, and caches the stub with the key that produced it.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.api.BPDInstanceCommentAPIHome;
import com.alvilin.server.ejb.api.BPDInstanceCommentAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public class BPDInstanceCommentAPIDelegateDefault implements BPDInstanceCommentAPIDelegate
{
	private static final Logger logger = Logger.getLogger(BPDInstanceCommentAPIDelegateDefault.class.getName());

	/**
	 * When non-null and jndiScope is null, getStub builds its InitialContext with this value as
	 * java.naming.provider.url.
	 */
	private String providerUrl  = null;

	/**
	 * Used by getStub only when jndiScope and providerUrl are both null, with
	 * ServiceLocator.getDefaultInstance() taking its place if it is null; the routing methods also
	 * pass it unchanged, possibly null, to callEJB and doAsCurrentSubjectContextSensitive.
	 */
	private ServiceLocator locator;

 /**
  * Defaults to false; when true, calls skip the in-core Registry route and go through a stub even
  * inside core.
  */
 private boolean forceEjbCall;

 /**
  * Takes precedence over providerUrl and locator in getStub; the lookup name is this scope
  * followed by "/ejb/BPDInstanceCommentAPI".
  */
 private String jndiScope = null;

 /**
  * The scope string, URL string or locator that produced cachedStub; getStub compares it with ==,
  * so only the same object reuses the stub, and an equal but distinct String triggers a fresh
  * lookup.
  */
 private Object cacheContext = null;

 /**
  * Null until the first successful lookup; it is replaced only after create() returns, so a failed
  * lookup keeps the previous stub and key.
  */
 private BPDInstanceCommentAPIInterface cachedStub = null;


	/**
	 * Leaves every setting null and forceEjbCall false, so getStub falls back to
	 * ServiceLocator.getDefaultInstance().
	 */
	public BPDInstanceCommentAPIDelegateDefault()
	{
	}

	public BPDInstanceCommentAPIDelegateDefault(String providerUrl)
	{
		this.providerUrl = providerUrl;
	}

	/**
	 * When both strings are given, jndiScope wins over providerUrl in getStub.
	 */
	public BPDInstanceCommentAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
	{
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	public BPDInstanceCommentAPIDelegateDefault(ServiceLocator locator)
	{
		this.locator = locator;
	}

	public BPDInstanceCommentAPIDelegateDefault(String providerUrl, boolean forceEjbCall)
	{
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}

	public BPDInstanceCommentAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
	{
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

  /**
   * Synchronized so that the cache check and the update of cachedStub and cacheContext happen as
   * one step per delegate; the lookup repeats whenever the chosen key object differs by identity
   * from cacheContext.
   */
  protected synchronized BPDInstanceCommentAPIInterface getStub() throws ServiceLocatorException {
	 try {
		 logger.entering(this.getClass().getName(), "getStub()");
	   logger.fine("JNDIScope ="  + this.jndiScope);
	   logger.fine("ProviderURL =" + this.providerUrl);
	  if (jndiScope != null) {
		//	  JNDI Scope found
		if (jndiScope == cacheContext) return cachedStub;
		logger.fine("JNDI Scope Found, value = " + this.jndiScope);
		InitialContext ctx = new InitialContext();
		logger.fine("Default Initial Context Created" );
		// With jndiScope "scopeA", the name looked up is "scopeA/ejb/BPDInstanceCommentAPI".
		String lookupString = jndiScope + "/" + "ejb/" + "BPDInstanceCommentAPI";
		logger.fine("JNDI lookupString Value =" + lookupString);
		cachedStub =  ((BPDInstanceCommentAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString),
				BPDInstanceCommentAPIHome.class)).create();
		// Recorded only after create() succeeds, so the next call with the same scope reuses the
		// stub.
		cacheContext = jndiScope;
		return cachedStub;
	  }
	  else {
		if (providerUrl != null) {
			//	Provider URL found, look up through it
			if (providerUrl == cacheContext) return cachedStub;
			logger.fine("Provider URL Found, value = " + this.providerUrl);

			// Only the provider URL is set here; other naming settings come from the usual
			// InitialContext sources such as system properties.
			Hashtable jndiProps = new Hashtable();
			jndiProps.put("java.naming.provider.url", providerUrl);
			InitialContext ctx = new InitialContext(jndiProps);
			logger.fine("Initial Context Created with jndi property Map created.");
			// This branch looks up "ejb/BPDInstanceCommentAPI" with no scope prefix, resolved
			// against the server at providerUrl.
			logger.fine("JNDI lookupString Value =" + "ejb/" + "BPDInstanceCommentAPI");
			cachedStub =  ((BPDInstanceCommentAPIHome) PortableRemoteObject.narrow(ctx.lookup("ejb/" + "BPDInstanceCommentAPI"),
				BPDInstanceCommentAPIHome.class)).create();
			cacheContext = providerUrl;
			return cachedStub;
		} else {
			//	Use regular ServiceLocator
			ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
			if (locator == cacheContext) return cachedStub;
			// Unlike the other two branches, the home passes through the locator's proxyEJBHome
			// before create().
			cachedStub = locator.proxyEJBHome((BPDInstanceCommentAPIHome)PortableRemoteObject.narrow(locator.lookup("ejb/" + "BPDInstanceCommentAPI"),
				BPDInstanceCommentAPIHome.class)).create();
			cacheContext = locator;
			return cachedStub;
		}
	  }

	 } catch(javax.naming.NamingException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException( e );
	 } catch(javax.ejb.CreateException ce ) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + ce.getMessage());
			throw new ServiceLocatorException( ce );
	 } catch(java.rmi.RemoteException re) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + re.getMessage());
			throw new ServiceLocatorException( re );
	 } finally {
		 // Runs on every exit, including the cached-stub returns and thrown exceptions.
		 logger.exiting(this.getClass().getName(), "getStub()");
	 }
  }
  
		/**
		 * The tunnel check wins even inside core, and the in-core route wins over both stub routes
		 * unless forceEjbCall is set.
		 */
		public void addComment(final String commentBody,
					final BigDecimal instanceId,
					final boolean notify
					)
	  throws BusinessDelegateException, AlraNoException {
		try
		{

				// Tested first, so when tunnelling is on, neither forceEjbCall nor the platform
				// matters.
				if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling())
		  {
			// Values and type names are paired by index and must follow the interface parameter
			// order; notify is autoboxed into the array, while its type is given as the primitive
			// name "boolean".
			Object[] paramObjects                 = new Object[3];
			paramObjects[0]                           = commentBody;
			paramObjects[1]                           = instanceId;
			paramObjects[2] = notify;
			String[] parameterTypes = new String[3];
			parameterTypes[0]                         = "java.lang.String";
			parameterTypes[1]                         = "java.math.BigDecimal";
			parameterTypes[2] = "boolean";
			// The target is named by the interface name and method name as string literals, so
			// renaming either without updating these strings breaks the tunnelled call.
			com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceCommentAPIDelegate", "addComment",
					parameterTypes, paramObjects);
		  }
			else if (com.alvilin.core.TWEnvironment.isInsideCore()
					 && !forceEjbCall)
		  {
			// Looks up the core object under the name "BPDInstanceCommentAPICore", typed as this
			// delegate interface, and calls it in the same process.
			Registry.getInstance().getEjbCore("BPDInstanceCommentAPICore", BPDInstanceCommentAPIDelegate.class).addComment(commentBody,
					instanceId,
					notify
					);
		  }
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
			// getStub runs inside the action, so the lookup as well as the call happens within
			// whatever context the helper sets up around run().
			WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				public Object run() throws Exception {
					BPDInstanceCommentAPIInterface stub = getStub();
					stub.addComment(commentBody,
							instanceId,
							notify
							);
					return null;
				}
			});
			} else
			{
			// Default route: the stub is fetched or reused, then called on the current thread.
			BPDInstanceCommentAPIInterface stub = getStub();
			stub.addComment(commentBody,
					instanceId,
					notify
					);
			}

		} catch( Exception e ) {
			 // Anything thrown by any route, checked or runtime, goes to
			 // asBusinessDelegateException, and the value it returns is thrown.
			 throw BusinessDelegateException.asBusinessDelegateException( e  );
		}
		return ;
		}
  
		/**
		 * Same routing as addComment, with the parent comment id as an extra third argument.
		 */
		public void addThreadedComment(final String commentBody,
					final BigDecimal instanceId,
					final BigDecimal parentCommentId,
					final boolean notify
					)
	  throws BusinessDelegateException, AlraNoException {
		try
		{

				if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling())
		  {
			// Four parameters here; parentCommentId sits between instanceId and the flag, matching the
			// interface signature.
			Object[] paramObjects                 = new Object[4];
			paramObjects[0]                           = commentBody;
			paramObjects[1]                           = instanceId;
			paramObjects[2]                           = parentCommentId;
			paramObjects[3] = notify;
			String[] parameterTypes = new String[4];
			parameterTypes[0]                         = "java.lang.String";
			parameterTypes[1]                         = "java.math.BigDecimal";
			parameterTypes[2]                         = "java.math.BigDecimal";
			parameterTypes[3] = "boolean";
			// The literal "addThreadedComment" must match the interface method for the tunnel to
			// reach it.
			com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceCommentAPIDelegate", "addThreadedComment",
					parameterTypes, paramObjects);
		  }
			else if (com.alvilin.core.TWEnvironment.isInsideCore()
					 && !forceEjbCall)
		  {
			// Arguments go in interface order: body, instance id, parent comment id, then the
			// flag.
			Registry.getInstance().getEjbCore("BPDInstanceCommentAPICore", BPDInstanceCommentAPIDelegate.class).addThreadedComment(commentBody,
					instanceId,
					parentCommentId,
					notify
					);
		  }
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
			WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				public Object run() throws Exception {
					BPDInstanceCommentAPIInterface stub = getStub();
					stub.addThreadedComment(commentBody,
							instanceId,
							parentCommentId,
							notify
							);
					return null;
				}
			});
			} else
			{
			BPDInstanceCommentAPIInterface stub = getStub();
			stub.addThreadedComment(commentBody,
					instanceId,
					parentCommentId,
					notify
					);
			}

		} catch( Exception e ) {
			 throw BusinessDelegateException.asBusinessDelegateException( e  );
		}
		return ;
		}
  
		/**
		 * Same routing as addComment. The parameter order is sendTo, body, instanceId and then the
		 * notify flag.
		 */
		public void addHelpRequest(final String sendTo,
					final String helpRequestBody,
					final BigDecimal instanceId,
					final boolean notify
					)
	  throws BusinessDelegateException, AlraNoException {
		try
		{

				if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling())
		  {
			// Index 0 holds sendTo and index 1 the body, both typed java.lang.String, so swapping
			// them would still match the type list and go unnoticed.
			Object[] paramObjects                 = new Object[4];
			paramObjects[0]                           = sendTo;
			paramObjects[1]                           = helpRequestBody;
			paramObjects[2]                           = instanceId;
			paramObjects[3] = notify;
			String[] parameterTypes = new String[4];
			parameterTypes[0]                         = "java.lang.String";
			parameterTypes[1]                         = "java.lang.String";
			parameterTypes[2]                         = "java.math.BigDecimal";
			parameterTypes[3] = "boolean";
			com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceCommentAPIDelegate", "addHelpRequest",
					parameterTypes, paramObjects);
		  }
			else if (com.alvilin.core.TWEnvironment.isInsideCore()
					 && !forceEjbCall)
		  {
			// sendTo is passed first here too, matching the tunnel array and stub order.
			Registry.getInstance().getEjbCore("BPDInstanceCommentAPICore", BPDInstanceCommentAPIDelegate.class).addHelpRequest(sendTo,
					helpRequestBody,
					instanceId,
					notify
					);
		  }
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
			WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				public Object run() throws Exception {
					BPDInstanceCommentAPIInterface stub = getStub();
					stub.addHelpRequest(sendTo,
							helpRequestBody,
							instanceId,
							notify
							);
					return null;
				}
			});
			} else
			{
			BPDInstanceCommentAPIInterface stub = getStub();
			stub.addHelpRequest(sendTo,
					helpRequestBody,
					instanceId,
					notify
					);
			}

		} catch( Exception e ) {
			 throw BusinessDelegateException.asBusinessDelegateException( e  );
		}
		return ;
		}
  
		/**
		 * Takes the help request's own id instead of an instance id and has no notify flag; the
		 * routing matches addComment.
		 */
		public void replyHelpRequest(final BigDecimal helpRequestId,
					final String helpRequestBody
					)
	  throws BusinessDelegateException, AlraNoException {
		try
		{

				if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling())
		  {
			// Only two entries: the BigDecimal id at index 0 and the String body at index 1.
			Object[] paramObjects                 = new Object[2];
			paramObjects[0]                           = helpRequestId;
			paramObjects[1] = helpRequestBody;
			String[] parameterTypes = new String[2];
			parameterTypes[0]                         = "java.math.BigDecimal";
			parameterTypes[1] = "java.lang.String";
			com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceCommentAPIDelegate", "replyHelpRequest",
					parameterTypes, paramObjects);
		  }
			else if (com.alvilin.core.TWEnvironment.isInsideCore()
					 && !forceEjbCall)
		  {
			Registry.getInstance().getEjbCore("BPDInstanceCommentAPICore", BPDInstanceCommentAPIDelegate.class).replyHelpRequest(helpRequestId,
					helpRequestBody
					);
		  }
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
			WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				public Object run() throws Exception {
					BPDInstanceCommentAPIInterface stub = getStub();
					stub.replyHelpRequest(helpRequestId,
							helpRequestBody
							);
					return null;
				}
			});
			} else
			{
			BPDInstanceCommentAPIInterface stub = getStub();
			stub.replyHelpRequest(helpRequestId,
					helpRequestBody
					);
			}

		} catch( Exception e ) {
			 throw BusinessDelegateException.asBusinessDelegateException( e  );
		}
		return ;
		}
  
		/**
		 * Same shape and routing as replyHelpRequest, differing only in the method invoked on each
		 * route.
		 */
		public void ignoreHelpRequest(final BigDecimal helpRequestId,
					final String helpRequestBody
					)
	  throws BusinessDelegateException, AlraNoException {
		try
		{

				if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling())
		  {
			Object[] paramObjects                 = new Object[2];
			paramObjects[0]                           = helpRequestId;
			paramObjects[1] = helpRequestBody;
			String[] parameterTypes = new String[2];
			parameterTypes[0]                         = "java.math.BigDecimal";
			parameterTypes[1] = "java.lang.String";
			// This method-name literal is the only tunnel difference from replyHelpRequest, so it
			// must stay "ignoreHelpRequest" for the right operation to run.
			com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceCommentAPIDelegate", "ignoreHelpRequest",
					parameterTypes, paramObjects);
		  }
			else if (com.alvilin.core.TWEnvironment.isInsideCore()
					 && !forceEjbCall)
		  {
			Registry.getInstance().getEjbCore("BPDInstanceCommentAPICore", BPDInstanceCommentAPIDelegate.class).ignoreHelpRequest(helpRequestId,
					helpRequestBody
					);
		  }
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
			WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				public Object run() throws Exception {
					BPDInstanceCommentAPIInterface stub = getStub();
					stub.ignoreHelpRequest(helpRequestId,
							helpRequestBody
							);
					return null;
				}
			});
			} else
			{
			BPDInstanceCommentAPIInterface stub = getStub();
			stub.ignoreHelpRequest(helpRequestId,
					helpRequestBody
					);
			}

		} catch( Exception e ) {
			 throw BusinessDelegateException.asBusinessDelegateException( e  );
		}
		return ;
		}
  	
}
