/*
 * Builds a runtime exception whose reported message is fixed at construction and kept apart from
 * the plain Throwable message. Constructors taking an Error prefix its text with "WA-" and may
 * append ". Cause: " plus a message. The type and actions overloads chain to a simpler constructor
 * and then overwrite those fields, so the type defaults to INTERNAL and actions stay null.
 */
package com.alrivo.common.exc;

import com.taldadex.exception.AdapterExceptionType;
import com.alrivo.common.errors.Error;

import java.io.Serializable;

/**
 * Runtime exception thrown by adapters, carrying an error code, an exception type
 * and optional suggested actions.
 */
public class AdapterRuntimeException extends RuntimeException implements Serializable {
	private static final long serialVersionUID = -3162936038255700823L;
	/**
	 * getCode returns this same constant for every instance, whatever the error or type.
	 */
	private final static String WASCCODE = "Web Action Source Component";
    
    private Error error;
    
	private AdapterExceptionType exceptionType = AdapterExceptionType.INTERNAL;
	private String[] actions;
	
	/**
	 * getMessage returns this field, so printing or logging the exception shows this text rather
	 * than the text passed to super.
	 */
	String errorMessage;
	public AdapterRuntimeException() {
        this(Error.GENERIC_EXCEPTION);
    }

    public AdapterRuntimeException(String message) {
        this(Error.GENERIC_EXCEPTION, message);
    }

    public AdapterRuntimeException(Error error) {
        this.error = error;
        // No message reaches super here, so getExceptionMessage returns null while getMessage
        // returns "WA-" plus the error text.
        this.errorMessage = "WA-" + error.toString();
    }

    public AdapterRuntimeException(Error err, String msg) {
        super(msg);
        this.error = err;
        if (msg != null)
        {
        	this.errorMessage = "WA-" + error.toString() 
        			+ ". Cause: "+msg;
        }
        else
        {
        	this.errorMessage = "WA-" + error.toString();
        }
    }

    public AdapterRuntimeException(Error err, Throwable cause) {
        super(cause);
        this.error = err;
        // The cause must be non-null, or this call throws NullPointerException.
        if (cause.getMessage() != null)
        {
        	this.errorMessage = "WA-" + error.toString()  + ". Cause: "+cause.getMessage();
        }
        else
        {
        	this.errorMessage = "WA-" + error.toString();
        }
    }

    public AdapterRuntimeException(Error err, String msg, Throwable cause) {
        super(msg, cause);
        this.error = err;
        this.errorMessage = "WA-" + error.toString() + (msg != null ? ". Cause: " + msg : "");
    }
    
    public AdapterRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
        // Falls back one level deeper: with msg "Load failed" and a cause whose own message is
        // null but whose cause says "timeout", the result is "Load failed. Cause: timeout". The
        // error field stays null on this path.
        if(cause.getMessage()!=null)
        	this.errorMessage = msg+ ". Cause: "+cause.getMessage();
        else if(cause.getCause()!=null && cause.getCause().getMessage()!=null)
        	this.errorMessage = msg+ ". Cause: "+cause.getCause().getMessage();
        else
        	this.errorMessage = msg;
    }
    
    public AdapterRuntimeException(String msg, Throwable cause, AdapterExceptionType type)
    {
    	this(msg, cause);
    	this.exceptionType = type;
    }
    
    public AdapterRuntimeException(String msg, Throwable cause, AdapterExceptionType type, String[] actions)
    {
    	this(msg, cause, type);
    	this.actions = actions;
    }

    public AdapterRuntimeException(String msg, AdapterExceptionType type)
    {
    	// Chaining through the String constructor sets the error to GENERIC_EXCEPTION and adds the
    	// "WA-" prefix.
    	this(msg);
    	this.exceptionType = type;
    }
    
    public AdapterRuntimeException(String msg, AdapterExceptionType type, String[] actions)
    {
    	this(msg);
    	this.exceptionType = type;
    	this.actions = actions;
    }
    
    public String getCode() {
        return WASCCODE;
    }

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String getMessage() {
		return this.errorMessage;
	}
	
	public Error getType() {
		return error;
	}
	
	public AdapterExceptionType getExceptionType()
	{
		return exceptionType;
	}

	public String[] getActions()
	{
		return actions;
	}


	/**
	 * Returns the raw text given to super, without the prefix or the appended cause.
	 */
	public String getExceptionMessage()
	{
		return super.getMessage();
	}

}
