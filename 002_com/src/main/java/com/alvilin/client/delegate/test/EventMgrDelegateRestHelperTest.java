/*
 * Passes each event manager delegate signature to resolveDelegate, giving the delegate class name,
 * the method name and the fully qualified parameter type names in a String array. Some methods
 * come in pairs, one form acting on a single scheduler or task and one on all schedulers or a
 * list, and each form is resolved separately. The calls run in order inside one try block, so the
 * first throw skips the rest and is rethrown as a BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class EventMgrDelegateRestHelperTest {

	@SuppressWarnings("nls")
	public void testDelegate() throws BusinessDelegateException {
		try 
		{
			// Each block below replaces this array with one sized to the method's arity, from zero
			// for reload up to three for rescheduleTasks.
			String[] parameterTypes;

			/**
			 * Method : reload()
			*/
			parameterTypes = new String[0];
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EventMgrDelegate","reload",
														parameterTypes);

			/**
			 * Method : executeUCA( ID, String )
			*/
			parameterTypes = new String[2];
			// The entries follow the parameter order of the executeUCA signature: the ID at index
			// 0, then the String.
			parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
			parameterTypes[1] = "java.lang.String";
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EventMgrDelegate","executeUCA", parameterTypes);

			/**
			 * Method : updateBlackoutCalendars()
			*/
			parameterTypes = new String[0];
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EventMgrDelegate","updateBlackoutCalendars", parameterTypes);


			/**
			 * Method : cancelTasks(java.util.List)
			*/
			parameterTypes = new String[1];
			parameterTypes[0] = "java.util.List";
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EventMgrDelegate","cancelTasks", parameterTypes);

			/**
			 * Method : rescheduleTasks(java.util.List, java.util.Date, boolean)
			*/
			parameterTypes = new String[3];
			// The three entries mirror rescheduleTasks: a raw List, then a java.util.Date, then a
			// primitive boolean.
			parameterTypes[0] = "java.util.List";
			parameterTypes[1] = "java.util.Date";
			parameterTypes[2] = "boolean";
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EventMgrDelegate","rescheduleTasks", parameterTypes);

			/**
			 * Method : scheduleTask(com.alvilin.server.scheduler.ScheduledTask, boolean)
			*/
			parameterTypes = new String[2];
			// scheduleTask and scheduleTasks both end in a boolean and differ at index 0, which is
			// a ScheduledTask here and a List there.
			parameterTypes[0] = "com.alvilin.server.scheduler.ScheduledTask";
			parameterTypes[1] = "boolean";
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EventMgrDelegate","scheduleTask", parameterTypes);

			/**
			 * Method : scheduleTasks(java.util.List, boolean)
			*/
			parameterTypes = new String[2];
			parameterTypes[0] = "java.util.List";
			parameterTypes[1] = "boolean";
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EventMgrDelegate","scheduleTasks", parameterTypes);

			/**
			 * Method : pauseScheduler(int)
			*/
			parameterTypes = new String[1];
			// int is the primitive keyword. pauseScheduler and resumeScheduler each take one int,
			// while their all-scheduler counterparts take no parameters.
			parameterTypes[0] = "int";
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EventMgrDelegate","pauseScheduler", parameterTypes);

			/**
			 * Method : pauseAllSchedulers()
			*/
			parameterTypes = new String[0];
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EventMgrDelegate","pauseAllSchedulers", parameterTypes);

			/**
			 * Method : resumeScheduler(int)
			*/
			parameterTypes = new String[1];
			parameterTypes[0] = "int";
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EventMgrDelegate","resumeScheduler", parameterTypes);

			/**
			 * Method : resumeAllSchedulers()
			*/
			parameterTypes = new String[0];
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EventMgrDelegate","resumeAllSchedulers", parameterTypes);

			/**
			 * Method : getStatusReport()
			*/
			parameterTypes = new String[0];
			// getStatusReport takes no parameters, hence the empty array.
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EventMgrDelegate","getStatusReport", parameterTypes);

			/**
			 * Method : sendEventMessage(java.lang.String)
			*/
			parameterTypes = new String[1];
			// sendEventMessage is the last signature resolved, and it takes one String.
			parameterTypes[0] = "java.lang.String";
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EventMgrDelegate","sendEventMessage", parameterTypes);
		} catch (Exception e) {
			// The caught exception is converted by asBusinessDelegateException and thrown, which
			// matches the method's throws clause.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
