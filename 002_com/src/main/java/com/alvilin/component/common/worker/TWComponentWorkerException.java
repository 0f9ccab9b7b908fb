package com.alvilin.component.common.worker;

import com.alvilin.component.common.TWComponentException;

/**
 * Exception thrown during component execution.
 *
 */
public class TWComponentWorkerException extends TWComponentException
{
   /**
    * Serialized form identifier; changing it makes previously serialized instances of this
    * exception unreadable.
    */
   static final long serialVersionUID = 7551779624053268072L;
   public static final String COPYRIGHT = "\n\n(C) Copyright Northwind Systems 2001, 2016.\n\n";
/**
    * Constructor for TWComponentWorkerException.
    */
    public TWComponentWorkerException()
    {
        super();
    }

    /**
     * Constructor for TWComponentWorkerException.
     * @param message The detail message
     */
    public TWComponentWorkerException(String message)
    {
        super(message);
    }

    /**
     * Constructor for TWComponentWorkerException.
     * @param nestedException The nested exception
     */
    public TWComponentWorkerException(Throwable nestedException)
    {
        super( nestedException);
    }
    
    /**
     * Constructor for TWComponentWorkerException.
     * @param message The detail message
     * @param nestedException The nested exception
     */
    public TWComponentWorkerException(String message, Throwable nestedException)
    {
        super(message, nestedException);
    }
    
    /**
     * Constructor for TWComponentWorkerException.
     * @param messageBundleKey The key to look up detail message in this package's message bundle
     * @param messageArgs Array of arguments to be substituted in detail message
     */
    public TWComponentWorkerException(String messageBundleKey, Object[] messageArgs)
    {
        // The key and arguments are passed through unresolved; lookup and substitution happen in
        // the superclass.
        super(messageBundleKey, messageArgs);
    }
}
