package com.alvilin.core;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.ExceptionLogger;
import com.alvilin.utility.WLELoggerUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Unwraps nested exceptions using a fixed table of wrapper types and how each exposes its cause,
 * by method or by field.
 */
public class ExceptionHandler {

	/**
	 * Create a class for holding information about exceptions.
	 */
	private static class ExceptionClassEntry {

		private String className;
		private String causeAccessor;

		/**
		 * Construct an entry for the className and causeAccessor.
		 * @param className name of class of the exception
		 * @param causeAccessor method or field to get the wrapped exception (cause)
		 */
		public ExceptionClassEntry (String className, String causeAccessor) {
			this.className = className;
			this.causeAccessor = causeAccessor;
		}
		
		/**
		 * @return name of class of the exception
		 */
		public String getClassName() {
			return className;
		}
		
		/**
		 * @return usable causeAccess field or method
		 */
		public String getCauseAccessor() {
			return causeAccessor;
		}
		
		/**
		 * Determine if the causeAccess is by method or not.
		 * @return true if the causeAccessor is by calling the method otherwise false 
		 */
		public boolean isCauseAccessedByMethod() {
			return (causeAccessor != null && causeAccessor.endsWith("()"));
		}
		
		/**
		 * Determine if the causeAccessor is by direct field access or not.
		 * @return true if the causeAccessor is by direct access otherwise false 
		 */
		public boolean isCauseAccessedByField() {
			return (causeAccessor != null && !isCauseAccessedByMethod());
		}

		/**
		 * Useful for printing exception description
		 * @return description of the exception (name)
		 */
		public String toString() {
			return className + ", " + causeAccessor;
		}
	}
	
	private static Logger log = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); //$NON-NLS-1$
	private static final String CLASS_NAME = ExceptionHandler.class.getName();
	private static ExceptionRewriter exceptionRewriter = null;
	/**
	 * Keys must match names in knownExceptionClassNames; a class listed there without an entry
	 * here stops unwrapping at that class.
	 */
	private static ExceptionClassEntry[] knownExceptionClassEntries = new ExceptionClassEntry[] {
			// The cause accessor is treated as a method when it ends with "()",
			// otherwise as a field that is read directly.

			new ExceptionClassEntry("com.alvilin.server.core.LocatableException","getCause()"),
            new ExceptionClassEntry("com.alvilin.server.core.CoreException","getCause()"),
            new ExceptionClassEntry("com.alvilin.core.AlraNoRuntimeException","getCause()"),
            new ExceptionClassEntry("com.alvilin.core.AlraNoDecoratingException","getCause()"),
            new ExceptionClassEntry("com.alvilin.core.AlraNoException","getCause()"),
            new ExceptionClassEntry("com.alvilin.servlet.exceptions.LswServletException","getCause()"),
            new ExceptionClassEntry("com.alvilin.servlet.exceptions.LswTagException","getCause()"),
            new ExceptionClassEntry("java.lang.reflect.InvocationTargetException", "getTargetException()"),
			new ExceptionClassEntry("javax.ejb.EJBException","getCausedByException()"),
			new ExceptionClassEntry("java.rmi.RemoteException","detail"),
			new ExceptionClassEntry("javax.xml.transform.TransformerException","getException()"),
            new ExceptionClassEntry("com.alvilin.bpd.model.bpmn.BpmnException","getWrappedException()"),
			new ExceptionClassEntry("java.lang.reflect.UndeclaredThrowableException","getUndeclaredThrowable()"),
			new ExceptionClassEntry("java.security.PrivilegedActionException","getException()"),
			new ExceptionClassEntry("org.omg.CORBA.SystemException", "getCause()"),
	        new ExceptionClassEntry("javax.naming.NamingException", "getRootCause()") // note: may return null but that is the API...
			
	} ;
	/**
	 * The order matters: getBaseExceptionClass returns the first listed type the exception is
	 * assignable to, so subclasses must come before their superclasses. For example,
	 * AuthenticationException sits before NamingException and so maps to itself, and it has no
	 * table entry.
	 */
	private static String[] knownExceptionClassNames = new String[] {
        		// hierarchical list, put the most derived exceptions at the top of the list
			    // Use fully qualified class names so that the exceptions can be loaded properly.  Importing 
		        // will not load the class.
				"com.alvilin.server.core.LocatableException",
                "com.alvilin.server.core.CoreException",
				"com.alvilin.core.AlraNoRuntimeException",
				"com.alvilin.core.AlraNoDecoratingException",
				"com.alvilin.core.AlraNoException",
				"com.alvilin.servlet.exceptions.LswServletException",
				"com.alvilin.servlet.exceptions.LswTagException",
				"java.lang.reflect.InvocationTargetException",
				"javax.ejb.EJBException",
                "java.rmi.RemoteException",
                "javax.xml.transform.TransformerException",
                "com.alvilin.bpd.model.bpmn.BpmnException",
				"java.security.PrivilegedActionException",
				"org.omg.CORBA.SystemException",
				"javax.naming.AuthenticationException",
		        "javax.naming.NamingException",
	} ;
	
	private static Map<String,ExceptionClassEntry> knownExceptionClasses = new HashMap<String,ExceptionClassEntry>();
	
	static {
		// load the classes into a map
		for (int i=0;i< knownExceptionClassEntries.length;i++)
		{
			ExceptionClassEntry ece = knownExceptionClassEntries[i];
			knownExceptionClasses.put(ece.getClassName(),ece);
		}
	}
	
	/**
	 * Gets the stack trace for an exception.
	 * 
	 * @param exception the exception
	 * @return the stack trace text
	 */
	public static String getStackTrace(Throwable exception) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(4096);
		PrintWriter pw = new PrintWriter(buffer);
		exception.printStackTrace(pw);
		pw.close();
		return buffer.toString();
	}

    /**
     * Find lowest message.
     * @param t
     * @return the message from the lowest Throwable in the heirarchy of Throwables
     */
    public static String getLowestMessage(Throwable t) {
        return findLowestThrowable(t).getMessage();
    }


	
	   /**
	    * Gets stack trace for lowest throwable.
	    * 
	    * @param t a throwable
	    * @return the stack trace
	    */
	   public static String getLowestStackTrace(Throwable t) {
	      StringWriter writer = new StringWriter(256);
	      findLowestThrowable(t).printStackTrace(new PrintWriter(writer));
	      return writer.toString();
	   }


	/**
	 * Gets the most derived superclass of the exceptionClass that is known
	 * in the system.
	 * @param exceptionClass
	 * @return most derived common ancestor or the exception class
	 */
	private static Class getBaseExceptionClass(Class exceptionClass) {
		// Names are resolved by Class.forName on each call, so types that are not on the classpath
		// are skipped instead of causing a failure.
		for (int i = 0; i < knownExceptionClassNames.length; i++) {
			String knownExceptionClassName = knownExceptionClassNames[i];
			try {
				Class clazz = Class.forName(knownExceptionClassName);
				if (clazz.isAssignableFrom(exceptionClass)) {
					return clazz;
				}
			}
			catch (ClassNotFoundException e) {
				// ignore
			}
			catch (NoClassDefFoundError e){
				// ignore as above
			    ExceptionLogger.ignoreException(e);
			}
		}
		// When no listed type matches, the class itself is returned, and the caller then finds no
		// table entry for it.
		return exceptionClass;
	}


	
	/**
	 * Returns the lowest throwable in the exception heirarchy.
	 * @param t Throwable which is a known nested exception
	 * @return lowest Throwable in the exception heirarchy
	 */
	public static Throwable findLowestThrowable(Throwable t) {
		Throwable current = t;
		while (true) {
			Class currentClass = current.getClass();
			Class baseExceptionClass = getBaseExceptionClass(currentClass);
			if (!knownExceptionClasses.containsKey(baseExceptionClass.getName()))
				break;
			Throwable nested = getNested(baseExceptionClass, current);
			if (nested == null)
				break;
			current = nested;
		}
		return current;
	}

    /**
     * Find root Throwable. It will return an nested Throwable even if it's just java.lang.Exception,
     * as opposed to {@link #findLowestThrowable(Throwable)} which will stop at one of the known exceptions.
     * @param t
     * @return The last non-null Throwable
     */
    public static Throwable findRootThrowable(Throwable t) {
        Throwable current = t;
        // The equals check stops an exception that reports itself as its cause from looping.
        // Passing null returns null.
        while (current != null && current.getCause() != null && !(current.equals(current.getCause()))) {
            current = current.getCause();
        }
        return current;
    }

    /**
	 * Return a component-locatable exception
	 * @param t Throwable which is a known nested exception
	 * @return leaf jsException (last nested one) in the exception heirarchy
	 */
	public static Throwable findLowestLocatable(Throwable t) {
		Throwable current = t;
		while (true) {
			Class currentClass = current.getClass();
			Class baseExceptionClass = getBaseExceptionClass(currentClass);
			if (!knownExceptionClasses.containsKey(baseExceptionClass.getName()))
				break;
			// The script exception name is compared but never appears in the known list, so only
			// LocatableException can match here.
			if (baseExceptionClass.getName().equals("com.alvilin.server.core.LocatableException") ||
                baseExceptionClass.getName().equals("com.alvilin.core.script.js.AlraNoJavaScriptException") )
				break;
			Throwable nested = getNested(baseExceptionClass, current);
			if (nested == null)
				break;
			current = nested;
		}
		return current;
	}
    
	
	/**
	 * Returns the exception which is wrapped by this exception
	 * @param baseExceptionClass
	 * @param t
	 * @return the nested exception
	 */
	private static Throwable getNested(Class baseExceptionClass, Throwable t) {
		// Requires a table entry for the class; callers check containsKey first, because a missing
		// entry would throw NullPointerException here.
		Throwable nested = null;
		ExceptionClassEntry exceptionClassEntry =  knownExceptionClasses.get(baseExceptionClass.getName());
		if (exceptionClassEntry.isCauseAccessedByMethod()) {
			nested = getNestedByMethod(baseExceptionClass,t,exceptionClassEntry.getCauseAccessor());
		}
		else {
			nested = getNestedByField(baseExceptionClass,t,exceptionClassEntry.getCauseAccessor());
		}

		return nested;
	}

	/**
	 * Returns the exception which is wrapped by this exception, by accessing the wrapped exceptions field (not the best way to access the wrapped exception)
	 * @param baseExceptionClass
	 * @param t
	 * @return the nested exception
	 */
	private static Throwable getNestedByField(Class baseExceptionClass, Throwable t, String field) {
		Throwable nested = null;
		//Instance field
		final String METHOD_NAME = "getNestedByField";
		
		if (log.isLoggable(Level.FINE))
		   log.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getNestedByField - ");
		try {
			// getDeclaredField looks only in the base class itself, so the field must be declared
			// there. The field is not made accessible, so a non-public field ends in the
			// IllegalAccessException branch and yields null.
			Field f = baseExceptionClass.getDeclaredField(field);
			nested = (Throwable) f.get(t);
		} catch (NoSuchFieldException e) {
		   WLELoggerUtils.logError(log, "core.notFindField", new Object[] {field, t, e}, e);       
		} catch (SecurityException e) {
		   WLELoggerUtils.logError(log, "core.securityException", new Object[] {field, t, e}, e);   
		} catch (IllegalAccessException e) {
		   WLELoggerUtils.logError(log, "core.notAccess", new Object[] {field, t, e}, e);  
		}
		
		return nested;
	}
	
	/**
	 * Returns the exception which is wrapped by this exception, but accessing the wrapped exception methods (DEFAULT).
	 * @param baseExceptionClass
	 * @param t
	 * @return the nested exception
	 */
	private static Throwable getNestedByMethod(Class baseExceptionClass, Throwable t,String methodOrField) {
		Throwable nested = null;
		//Instance method
		final String METHOD_NAME = "getNestedByMethod";

		if (log.isLoggable(Level.FINE))
		   log.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getNestedByMethod - ");
		// Removes the trailing "()"; for example, "getCause()" becomes "getCause".
		String methodName = methodOrField.substring(0,methodOrField.length()-2);
		try {
			Method m = baseExceptionClass.getMethod(methodName);
			nested = (Throwable)m.invoke(t);
		}   
		catch (NoSuchMethodException e) {
		    WLELoggerUtils.logError(log, "core.notFindMethod", new Object[] {methodName, t, e}, e);   

		} catch (SecurityException e) {
		   WLELoggerUtils.logError(log, "core.securityExceptionGettingMethod", new Object[] {methodName, t, e}, e);  

		} catch (IllegalAccessException e) {
		   WLELoggerUtils.logError(log, "core.notAccessMethod", new Object[] {methodName, t, e}, e); 

		} catch (InvocationTargetException e) {
		   WLELoggerUtils.logError(log, "core.exceptionMethod", new Object[] {t, e}, e); 
		}
		
		return nested;
	}


   /**
    * If the lowest nested Throwable is a AlraNoException, that AlraNoException is returned. Otherwise
    * the lowest nested Throwable is rewritten into a AlraNoException by the configured ExceptionRewriter.
    *
    * @param logger for debug logging
    * @param e The Throwable that we would like as a AlraNoException
    * @return a AlraNoException based on this Throwable
    */
   public static AlraNoException returnProcessedException(Logger logger, Throwable e) {
      final String METHOD_NAME="returnProcessedException";
      Throwable nested = ExceptionHandler.findLowestThrowable(e);
      if (logger.isLoggable(Level.FINE))
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "returnProcessedException(..., " + e.getClass().getName() + ") nested is " + nested.getClass().getName());
      if (nested instanceof AlraNoException) {
         return (AlraNoException) nested;
      }
      ExceptionRewriter exceptionRewriter = getExceptionRewriter();
      return exceptionRewriter.rewrite(nested);
   }
         

   /**
    * Ensures that e is serializable by writing it to a ByteArrayOutputStream. Otherwise returns a AlraNoNotSerializableException.
    * @param e Throwable to be tested
    * @return either e, if it can be serialized, or a AlraNoNotSerializableException
    */
   public static Throwable ensureSerializable(Throwable e) {
      final String METHOD_NAME = "ensureSerializable";
      if (e instanceof AlraNoException) {
         // AlraNoExceptions are returned without a serialization test.
         return e; // don't bother serializing AlraNoExceptions - they should be
      }
      if (log.isLoggable(Level.FINE))
         log.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "ensureSerializable(" + e + ")");
      try {
         // The whole object graph is serialized into memory. If any reachable value cannot be
         // serialized, the result is a replacement exception that keeps only the class name and
         // message.
         ObjectOutputStream oo = new ObjectOutputStream(new ByteArrayOutputStream(4096));
         oo.writeObject(e);
         oo.close();
         return e;
      }
      catch(NotSerializableException nse) {
         return new AlraNoNotSerializableException(e.getClass().getName() + " " + e.getMessage());
      }
      catch (IOException ioe) {
         return new AlraNoNotSerializableException(e.getClass().getName() + " " + e.getMessage() + " " + getLowestMessage(e));
      }
   }
   
   /**
    * Synchronized so the rewriter is created only once and then cached. A missing or unloadable
    * implementation throws AlraNoRuntimeException on every call, because nothing is cached
    * after a failure.
    */
   private static synchronized ExceptionRewriter getExceptionRewriter() {
      final String METHOD_NAME = "getExceptionRewriter";
      if (exceptionRewriter != null) {
         return exceptionRewriter;
      }
      if (log.isLoggable(Level.FINE))
         log.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getExceptionRewriter() creating new rewriter");
      
      String className = TWConfiguration.getInstance().getServer().getExceptionRewriter().getImplementation();
      if (className == null) { 
         throw new AlraNoRuntimeException("NO_VALUE_FOUND_FOR_PROPERTY", new String[] { "//exceptionRewriter/implementation"});
      }
      try {
         Class klass = Class.forName(className);
         exceptionRewriter = (ExceptionRewriter) klass.newInstance();
         return exceptionRewriter;
      }
      catch (ClassNotFoundException cnfe) {
         throw new AlraNoRuntimeException("CLASS_NOT_FOUND_FOR_EXCEPTION_REWRITER", new String[] { className });
      } catch (InstantiationException ie) {
         throw new AlraNoRuntimeException("INSTANTIATION_EXCEPTION_FOR_EXCEPTION_REWRITER", new String[] { className });
      } catch (IllegalAccessException iae) {
         throw new AlraNoRuntimeException("ILLEGAL_ACCESS_EXCEPTION_FOR_EXCEPTION_REWRITER", new String[] { className });
      }
   }
   
}
