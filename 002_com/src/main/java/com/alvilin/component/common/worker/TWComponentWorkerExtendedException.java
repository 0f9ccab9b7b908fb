package com.alvilin.component.common.worker;

/**
 * This class extends TWComponentWorkerException to provide a way for workers to pass an error code and data (as Object)
 * which can be later used by service.
 */
public class TWComponentWorkerExtendedException extends TWComponentWorkerException
{
    public static final String COPYRIGHT = "\n\n(C) Copyright Northwind Systems 2012, 2016.\n\n";
    private static final long serialVersionUID = 1L;
    private String _errorCode = null;
    private Object _errorData = null;
    private String _errorDataTypeAsString = null; // Can be used to pass string values

    /**
     * Constructor for TWComponentWorkerExtendedException.
     * @param errorCode The error Code
     */
    public TWComponentWorkerExtendedException(String errorCode)
    {
        // String.valueOf turns a null code into the text "null", so the message is never built
        // from a null reference.
        super("errorCode: "+String.valueOf(errorCode));
        this._errorCode = errorCode;
    }
    
    
    /**
     * Constructor for TWComponentWorkerExtendedException.
     * @param errorCode The error Code
     * @param message The detail message
     * @param nestedException The nested exception
     */
    public TWComponentWorkerExtendedException(String errorCode, String message, Throwable nestedException)
    {
        // The error code is kept separately from the message, so getErrorCode returns it even when
        // the message says nothing about it.
        super(message, nestedException);
        this._errorCode = errorCode;
    }
    
    /**
     * Holds a plain string alongside the error data object; it is independent of setObject and is
     * null unless set here.
     */
    public void setErrorDataType (String masktype)
    {
		_errorDataTypeAsString = masktype;

    }
    
    public String getErrorDataType()
    {
    	return _errorDataTypeAsString;
    }
   
    /**
     * Sets the error data object.
     * @param object
     */
    public void setObject( Object object )
    {
        this._errorData = object;
    }
    
    public String getErrorCode()
    {
        return this._errorCode;
    }
    
    public Object getObject()
    {
        return this._errorData;
    }
}
