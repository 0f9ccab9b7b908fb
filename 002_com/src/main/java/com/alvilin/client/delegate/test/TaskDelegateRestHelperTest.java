/*
 * Walks the TaskDelegate signatures one at a time. For each one it hands the factory's singleton a
 * class name, a method name and an array of parameter type names, and drops whatever comes back.
 * The calls run strictly in sequence inside one try block, so the first call that throws ends the
 * run and the signatures after it are never looked up. Any exception is wrapped by the shared
 * helper, and BusinessDelegateException is the only checked exception the method declares.
 */
package com.alvilin.client.delegate.test;

import com.alvilin.client.delegate.BusinessDelegateException;

/**
 * Resolves each TaskDelegate method signature through the EJB proxy delegate factory.
 */
public class TaskDelegateRestHelperTest
{


  /**
   * Takes no arguments and returns nothing; the only outcome a caller can observe is whether it
   * completes or throws.
   */
  public void testDelegate() throws BusinessDelegateException
  {
     // One try covers all twenty-two lookups, so the catch cannot tell which lookup failed; a
     // failure at newTask, for example, skips replyTask and everything after it.
     try
    {
    	// The null start value is never passed on; every call below first assigns a fresh array,
    	// so each lookup sees only its own types.
    	String[] parameterTypes=null;
        // Primitive parameters are written as the bare keyword ("int") and reference types by
        // fully qualified name. The entries follow the method's parameter order, so swapping two
        // entries names a different signature.
        parameterTypes =  new String[] {"com.alvilin.core.UserPreference","java.lang.String","int"};
    	// getInstance() is called again for each lookup and the value resolveDelegate returns is
    	// dropped, so each call matters only for whether it throws.
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "getDetail",parameterTypes);
    	
    	parameterTypes =  new String[] {"com.alvilin.core.UserPreference","java.lang.String"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "getDetailForward",parameterTypes);
    	
    	// The wrapper "java.lang.Boolean" is listed here, not "boolean"; the two spellings name
    	// different parameter types.
    	parameterTypes =  new String[] {"com.alvilin.data.Task","java.lang.Boolean","com.alvilin.core.UserPreference"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "newTask",parameterTypes);
    	
    	parameterTypes =  new String[] {"java.lang.String","com.alvilin.data.Task","java.lang.Boolean","com.alvilin.core.UserPreference"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "replyTask",parameterTypes);

    	// Takes both spellings: the wrapper java.lang.Boolean third and the primitive boolean
    	// fourth. This is replyTask's four types with one extra inserted.
    	parameterTypes =  new String[] {"java.lang.String","com.alvilin.data.Task","java.lang.Boolean","boolean","com.alvilin.core.UserPreference"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "forwardTask",parameterTypes);

    	// closeTask, deleteTask, getTaskAttachments and getTaskHistory share these same two types
    	// (String, UserPreference), so only the method name tells those lookups apart.
    	parameterTypes =  new String[] {"java.lang.String","com.alvilin.core.UserPreference"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "closeTask",parameterTypes);

    	parameterTypes =  new String[] {"java.lang.String","com.alvilin.core.UserPreference"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "deleteTask",parameterTypes);

    	parameterTypes =  new String[] {"java.lang.String","com.alvilin.core.UserPreference"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "getTaskAttachments",parameterTypes);

    	// A single BigDecimal, unlike the String-plus-UserPreference shape used by
    	// getTaskAttachments just above.
    	parameterTypes =  new String[] {"java.math.BigDecimal"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "getTaskAttachmentData",parameterTypes);
    	
    	
    	parameterTypes =  new String[] {"com.alvilin.data.TaskAttachment","com.alvilin.core.UserPreference"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "setTaskAttachment",parameterTypes);
    	
    	// "java.util.List" is named without an element type, since only the class name goes into
    	// the array.
    	parameterTypes =  new String[] {"java.util.List"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "deleteTaskAttachments",parameterTypes);

    	
    	parameterTypes =  new String[] {"java.lang.String","java.math.BigDecimal","com.alvilin.core.UserPreference"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "addTaskAttachment",parameterTypes);
    	
    	
    	parameterTypes =  new String[] {"java.lang.String","java.util.List","com.alvilin.core.UserPreference"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "removeTaskAttachments",parameterTypes);
    	
    	parameterTypes =  new String[] {"java.lang.String","com.alvilin.core.UserPreference"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "getTaskHistory",parameterTypes);
    	
    	// An empty array, not null, stands for a method with no parameters;
    	// getHouseKeepingStatistics below uses the same form.
    	parameterTypes =  new String[] {};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "getAllTaskPriority",parameterTypes);
    	
    	parameterTypes =  new String[] {"java.math.BigDecimal","java.util.TimeZone"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "getTaskSummary",parameterTypes);
    	
    	parameterTypes =  new String[] {"int"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "doHouseKeeping",parameterTypes);
    	
    	parameterTypes =  new String[] {};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "getHouseKeepingStatistics",parameterTypes);
    	
    	parameterTypes =  new String[] {"boolean","java.math.BigDecimal"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "updateTaskCollaboration",parameterTypes);

    	// "long" is the primitive keyword, written the same way as "int" and "boolean" elsewhere;
    	// two Strings follow, and their order fixes which signature is meant.
    	parameterTypes =  new String[] {"java.math.BigDecimal","long","java.lang.String","java.lang.String"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "createTaskCollaboration",parameterTypes);

    	parameterTypes =  new String[] {"java.math.BigDecimal"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "getCurrentCollaboratingUserList",parameterTypes);

    	parameterTypes =  new String[] {"java.math.BigDecimal"};
    	com
    		.ibm
    		.bpm
    		.ejbproxy
    		.rest
    		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskDelegate", "getCurrentCollaboratingTaskList",parameterTypes);

    }
    catch (Exception e)
    {
      // Any exception from any lookup is passed to asBusinessDelegateException, and the exception
      // it returns is thrown in place of the original.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

}
