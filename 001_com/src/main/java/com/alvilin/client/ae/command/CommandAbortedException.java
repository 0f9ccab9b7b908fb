/*
 * Unchecked exception that carries one boolean flag, which can be read and changed after
 * construction. Only the boolean constructor sets the flag. The message and cause constructors
 * leave it at false, and the no-argument form passes false explicitly.
 */
package com.alvilin.client.ae.command;

public class CommandAbortedException extends RuntimeException
{
    private boolean removeFromCommandStack;

    public CommandAbortedException()
    {
        this(false);
    }

    public CommandAbortedException( boolean removeFromCommandStack )
    {
        this.removeFromCommandStack = removeFromCommandStack;
    }

    public CommandAbortedException( String message )
    {
        super( message );
    }

    public CommandAbortedException( String message, Throwable cause )
    {
        super( message, cause );
    }

    public CommandAbortedException( Throwable cause )
    {
        super( cause );
    }

    public boolean isRemoveFromCommandStack()
    {
        return removeFromCommandStack;
    }

    public void setRemoveFromCommandStack( boolean removeFromCommandStack )
    {
        this.removeFromCommandStack = removeFromCommandStack;
    }
}
