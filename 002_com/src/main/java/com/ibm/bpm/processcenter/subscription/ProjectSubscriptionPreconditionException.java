/*
 * Exception type, a subclass of AlraNoException, for a failed precondition; each constructor only
 * hands its message, cause or both to the parent.
 */
package com.ibm.bpm.processcenter.subscription;

import com.alvilin.core.AlraNoException;

public class ProjectSubscriptionPreconditionException extends AlraNoException
{

    private static final long serialVersionUID = 1L;

    /**
     * Leaves both message and cause unset.
     */
    public ProjectSubscriptionPreconditionException()
    {
    }

    public ProjectSubscriptionPreconditionException(String message)
    {
        super(message);

    }

    public ProjectSubscriptionPreconditionException(Throwable cause)
    {
        super(cause);
    }

    public ProjectSubscriptionPreconditionException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
