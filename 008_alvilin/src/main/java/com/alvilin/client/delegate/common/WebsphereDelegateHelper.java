/*
 * Finds the security subject for the current thread and runs privileged actions under a chosen
 * subject through WebSphere's WSSubject.doAs, wrapping any failure as a BusinessDelegateException.
 * The doAs overloads funnel into the subject-based one, which the context-sensitive variants and
 * the Runnable wrapper also use. A separate pair of methods walks the context class loader chain
 * and collects the class path entries of WebSphere class loaders.
 */
package com.alvilin.client.delegate.common;

import com.ibm.websphere.security.WSSecurityException;
import com.ibm.websphere.security.auth.WSSubject;
import com.ibm.websphere.security.auth.callback.WSCallbackHandlerImpl;
import com.ibm.ws.classloader.CompoundClassLoader;
import com.ibm.ws.classloader.ReloadableClassLoader;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.core.TWEnvironment;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class WebsphereDelegateHelper {
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = WebsphereDelegateHelper.class.getName();
	
	private WebsphereDelegateHelper() {}
	
	/**
	 * On a server or performance server the caller subject wins, then the run-as subject; if both
	 * are null, or in any other environment, the ServiceLocator default subject is returned.
	 */
	public static Subject getCurrentSubject() throws BusinessDelegateException {
		if (TWEnvironment.isServer() || TWEnvironment.isPerformanceServer()) {
			try {
				Subject threadSubject = WSSubject.getCallerSubject();
				if (threadSubject != null) {
					return threadSubject;
				}
				threadSubject = WSSubject.getRunAsSubject();
				if (threadSubject != null) {
					return threadSubject;
				}
			} catch (WSSecurityException wse) {
				throw BusinessDelegateException.asBusinessDelegateException(wse);
			}
		}
		return ServiceLocator.getDefaultSubject();
	}
	
	/**
	 * The tracker's end call sits in a finally so it runs even when the runnable throws; failures
	 * that reach the BusinessDelegateException catch are logged, so the returned run() ends
	 * without rethrowing them.
	 */
	public static Runnable wrapRunnableWithDoAs(final Runnable runnable,
			final Subject subject, final ThreadTracker tracker) {
		return new Runnable() {
			@Override
			public void run() {
				try {
					doAs(subject, new PrivilegedExceptionAction() {
						@Override
						public Object run() throws Exception {
							tracker.start();
							try {
								runnable.run();
							} finally {
								tracker.end();
							}
							return null;
						}
					});
				} catch (BusinessDelegateException e) {
					Object[] params = new Object[] {runnable, subject, e};
					WLELoggerUtils.logError(logger, "client.delegate.common.exceptionRunnableWithDoAs", params, e);
				}
			}
			
		};
	}
	
	/**
	 * Logs in through the "WSLogin" JAAS entry with the given credentials; a failed login escapes
	 * as a LoginException before any action runs.
	 */
	public static Object doAs(String username, String password,
			PrivilegedExceptionAction action)
			throws BusinessDelegateException, LoginException {
		Subject subject;
		LoginContext ctx;
		ctx = new LoginContext("WSLogin", new WSCallbackHandlerImpl(username,
				null, password));
		ctx.login();
		subject = ctx.getSubject();
		return doAs(subject, action);
	}

	/**
	 * A PrivilegedActionException is unwrapped so callers get the action's own exception wrapped,
	 * not the JAAS wrapper.
	 */
	public static Object doAs(Subject subject, PrivilegedExceptionAction action) throws BusinessDelegateException {
		try {
			return WSSubject.doAs(subject, action);
		} catch (PrivilegedActionException pae) {
			throw BusinessDelegateException
					.asBusinessDelegateException(pae.getException());
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Runs the action without an owning service locator; on a client it runs
	 * as the current subject, otherwise it runs directly.
	 * 
	 * @param action
	 * @throws BusinessDelegateException
	 */
	public static Object doAsCurrentSubjectContextSensitive(PrivilegedExceptionAction action) throws BusinessDelegateException {
		return doAsCurrentSubjectContextSensitive(null, action); // Use the 
																	 // current subject
	}

	/**
	 * Use the subject of the owning service locator if possible
	 * 
	 * @param owningServiceLocator
	 * @param action
	 * @throws BusinessDelegateException
	 */
	public static Object doAsCurrentSubjectContextSensitive(ServiceLocator owningServiceLocator, PrivilegedExceptionAction action) throws BusinessDelegateException {
		/*
		 * If a service locator is given and credentials are bound, run as its
		 * subject. Else on a client, run as the current subject. Else just run
		 * the action without a special security strategy.
		 */
		if (owningServiceLocator != null && ServiceLocator.isBindCredentials()) {
			// Locator credentials take effect only when binding is switched on globally; otherwise
			// a non-null locator is handled like null.
			return doAs(owningServiceLocator.getSubject(), action);
		}
		if (TWEnvironment.isClient()) {
			return doAs(getCurrentSubject(), action);
		} else {
			// Off the client the action runs on the caller's thread with whatever identity it
			// already has, but exceptions are still wrapped the same way as in doAs.
			try {
				return action.run();
			} catch (PrivilegedActionException pae) {
				throw BusinessDelegateException.asBusinessDelegateException(pae.getException());
			} catch (Exception e) {
				throw BusinessDelegateException.asBusinessDelegateException(e);
			}
		}
	}
	
	/**
	 * Walks from the thread context class loader up through its parents until getParent returns
	 * null, so entries appear child loader first, then each ancestor's.
	 */
	public static List<String> getClassLoaderPaths() {
		final String METHOD_NAME = "getClassLoaderPaths";
		List<String> list = new ArrayList<String>();
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		
		while (cl != null) {
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "classloader=" + cl);
			}
			list = getClassLoaderPaths(cl, list);
			cl = cl.getParent();
		}
		return list;
	}

	/**
	 * The ReloadableClassLoader test comes first, so a loader of both types is read only as
	 * reloadable; loaders of neither type add nothing. For a compound loader its own paths come
	 * before those of its library loaders, and duplicates are kept.
	 */
	private static List<String> getClassLoaderPaths(ClassLoader cl, List<String> list) {
		final String METHOD_NAME = "getClassLoaderPaths";
		
		if (cl instanceof ReloadableClassLoader) {
			addReloadableClassLoaderPaths((ReloadableClassLoader) cl, list);
		} else if (cl instanceof CompoundClassLoader) {
			CompoundClassLoader ccl = (CompoundClassLoader) cl;
			addCompoundClassLoaderPaths(ccl, list);
			CompoundClassLoader[] lcls = ccl.getLibraryClassLoaders();
			if (lcls != null && lcls.length > 0) {
				for (CompoundClassLoader lcl : lcls) {
					if (logger.isLoggable(Level.FINE)) {
						logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "library classloader=" + lcl);
					}
					addCompoundClassLoaderPaths(lcl, list);
				}
			}
		}
		return list;
	}

	/**
	 * A null path array adds nothing, leaving the list unchanged.
	 */
	private static void addCompoundClassLoaderPaths(CompoundClassLoader cl, List<String> list) {
		String[] paths = cl.getPaths();
		if (paths != null) {
			for (String path : paths) {
				list.add(path);
			}
		}
	}

	private static void addReloadableClassLoaderPaths(ReloadableClassLoader cl, List<String> list) {
		String[] paths = cl.getPaths();
		if (paths != null) {
			for (String path : paths) {
				list.add(path);
			}
		}
	}
}
