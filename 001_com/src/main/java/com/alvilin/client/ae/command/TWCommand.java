package com.alvilin.client.ae.command;

/**
 * Base command: subclasses implement execute; commandCompleted is an empty overridable hook.
 */
public abstract class TWCommand
{
    public abstract void execute();

    protected void commandCompleted()
    {
    }
}
