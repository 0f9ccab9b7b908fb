/*
 * Looks up six TaskServicesDelegate signatures in order: three createTasks overloads, then
 * modifyTask, findTasks and deleteAllTasksForTestingOnly. Each lookup passes the factory a class
 * name, a method name and a list of parameter type names. The parameterTypes variable is
 * reassigned before each call, and one try block spans them all. The first lookup that throws
 * therefore stops the rest, and its exception is rethrown through asBusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.alvilin.client.delegate.BusinessDelegateException;

public class TaskServicesDelegateRestHelperTest
{
	public void testDelegate() throws BusinessDelegateException
	{
		try
		{
			String[] parameterTypes = null;
			// This createTasks overload has twenty parameters; the last three (SCAHeaderDetails
			// and two IDs) set it apart from the next one. Array types carry a trailing "[]", as
			// in "java.lang.String[]".
			parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.versioning.VersioningContext",
					"com.alvilin.client.persistence.common.DependencyPath",
					"java.math.BigDecimal" ,
					"com.alvilin.bpd.runtime.engine.BPDTokenSnapshot" ,
					"java.lang.String[]" ,
					"com.alvilin.client.persistence.common.ID" ,
					"java.lang.String",
					"com.alvilin.server.taskservices.DueDateSpecification",
					"java.lang.String",
					"com.alvilin.client.persistence.common.BasedReference",
					"java.util.Map" ,
					"java.lang.String[]" ,
					"boolean",
					"boolean",
					"com.alvilin.client.persistence.common.BasedReference",
					"com.alvilin.client.persistence.common.BasedReference",
					"java.lang.String",
					"com.alvilin.bpd.runtime.engine.SCAHeaderDetails",
					"com.alvilin.client.persistence.common.ID",
					"com.alvilin.client.persistence.common.ID"};
			com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate(
					"com.alvilin.client.delegate.TaskServicesDelegate", "createTasks", parameterTypes);

			// Repeats the first seventeen types of the list above exactly and stops there, so
			// these two overloads differ only in length (17 versus 20).
			parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.versioning.VersioningContext",
					"com.alvilin.client.persistence.common.DependencyPath",
					"java.math.BigDecimal" ,
					"com.alvilin.bpd.runtime.engine.BPDTokenSnapshot" ,
					"java.lang.String[]" ,
					"com.alvilin.client.persistence.common.ID" ,
					"java.lang.String",
					"com.alvilin.server.taskservices.DueDateSpecification",
					"java.lang.String",
					"com.alvilin.client.persistence.common.BasedReference",
					"java.util.Map" ,
					"java.lang.String[]" ,
					"boolean",
					"boolean",
					"com.alvilin.client.persistence.common.BasedReference",
					"com.alvilin.client.persistence.common.BasedReference",
					"java.lang.String"
			};
			com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate(
					"com.alvilin.client.delegate.TaskServicesDelegate", "createTasks", parameterTypes);

			// Compared with the seventeen-type list, this one drops the DueDateSpecification after
			// the first bare String, both booleans and the final String, which leaves 13 entries.
			parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.versioning.VersioningContext",
					"com.alvilin.client.persistence.common.DependencyPath",
					"java.math.BigDecimal",
					"com.alvilin.bpd.runtime.engine.BPDTokenSnapshot",
					"java.lang.String[]",
					"com.alvilin.client.persistence.common.ID",
					"java.lang.String",
					"java.lang.String",
					"com.alvilin.client.persistence.common.BasedReference",
					"java.util.Map" ,
					"java.lang.String[]",
					"com.alvilin.client.persistence.common.BasedReference",
					"com.alvilin.client.persistence.common.BasedReference"};

			com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate(
					"com.alvilin.client.delegate.TaskServicesDelegate", "createTasks", parameterTypes);
			
			// Four positions share BigDecimal and three share String, so a shifted entry would
			// still look plausible while naming another signature.
			parameterTypes = new String[] {
					"java.math.BigDecimal",
					"java.math.BigDecimal",
					"com.alvilin.client.persistence.common.ID" ,
					"java.math.BigDecimal",
					"java.lang.String" ,
					"com.alvilin.server.taskservices.DueDateSpecification",
					"java.math.BigDecimal" ,
					"java.lang.String",
					"java.lang.String"
					};
			com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate(
					"com.alvilin.client.delegate.TaskServicesDelegate", "modifyTask", parameterTypes);
	
			parameterTypes = new String[] {
					"com.alvilin.server.ejb.taskservices.TaskFilter"
					};
			com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate(
					"com.alvilin.client.delegate.TaskServicesDelegate", "findTasks", parameterTypes);
	
			// An empty array marks the zero-parameter method.
			parameterTypes = new String[] {
					};
			com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate(
					"com.alvilin.client.delegate.TaskServicesDelegate", "deleteAllTasksForTestingOnly", parameterTypes);
	
		}
		catch (Exception e)
		{
			// Whatever exception stopped the sequence is wrapped by asBusinessDelegateException,
			// and the result is thrown in its place.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}
