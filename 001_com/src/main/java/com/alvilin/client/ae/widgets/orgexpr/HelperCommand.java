package com.alvilin.client.ae.widgets.orgexpr;

/**
 * One undoable change of an organization expression. The helper runs it on its editor's undo
 * stack, so execute may run again as a redo after an undo. The base methods change nothing;
 * subclasses make the change in execute and reverse it in undo.
 */
public abstract class HelperCommand
{
    public void execute()
    {
    }

    /**
     * A subclass changing state in execute must reverse it here.
     */
    public void undo()
    {
    }
}
