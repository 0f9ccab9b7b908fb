/*
 * Collects the ObjectChanges for one PO ID and keeps a running total of their property changes.
 * ChangeSet.stopTracking calls lock(); after that, consider() throws. If lock dumped the changes,
 * redo() and undo() throw, while the count and toString() still report the total. Redo replays
 * object changes in insertion order; undo walks them backward.
 */
package com.alvilin.core.script.js.refactoring.change;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.script.js.refactoring.JSStringUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Represents all changes for a single PO being refactored.
 */
public class POChange<T extends POType.WithUUID<T>> implements Serializable
{
    private static final long serialVersionUID = -3527089534931332315L;

    private static final String SEP = "----------";

    protected final ID<T> forId;
    protected final LinkedList<ObjectChange> objChanges;

    /**
     * Kept apart from objChanges so the total survives lock(true) clearing the list.
     */
    protected int changeCount;
    protected boolean isLocked;
    protected boolean hasDumped;

    public POChange(ID<T> forId)
    {
        this.forId = forId;
        objChanges = new LinkedList<ObjectChange>();
        changeCount = 0;
        isLocked = false;
        hasDumped = false;
    }

    public void consider(ObjectChange objChange)
    {
        if(isLocked)
            throw new IllegalStateException("POChange has been locked.");

        // Null changes, and changes with no property changes, are dropped without affecting the
        // count.
        if(objChange != null && objChange.isNeeded())
        {
            objChanges.add(objChange);

            changeCount += objChange.getChangeCount();
        }
    }

    public ID<T> getId()
    {
        return forId;
    }

    public int getChangeCount()
    {
        return changeCount;
    }

    public boolean isNeeded()
    {
        return changeCount > 0;
    }

    public void redo()
    {
        if(hasDumped)
            throw new IllegalStateException("This POChange has discarded its ObjectChanges.");

        for(ObjectChange objChange : objChanges)
            objChange.redo();
    }

    public void undo()
    {
        if(hasDumped)
            throw new IllegalStateException("This POChange has discarded its ObjectChanges.");

        // Reverse order means a later change to the same property is undone first, so the earliest
        // old value ends up in place.
        Iterator<ObjectChange> objChangeIt = objChanges.descendingIterator();

        while(objChangeIt.hasNext())
            objChangeIt.next().undo();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(String.format("%s [ %s ] %s%s",
                SEP, forId, SEP, JSStringUtils.DEFAULT_LINE_ENDING));

        if(hasDumped)
            sb.append(String.format("<Changes discarded - change count: %d>", getChangeCount()));
        else if(objChanges.isEmpty())
            sb.append("<No changes>");
        else
        {
            for(ObjectChange objChange : objChanges)
                sb.append(objChange).append(JSStringUtils.DEFAULT_LINE_ENDING);
        }

        return sb.toString();
    }

    /**
     * Locking is one-way; nothing here clears isLocked or hasDumped.
     */
    protected void lock(boolean dumpChanges)
    {
        isLocked = true;

        if(dumpChanges)
        {
            objChanges.clear();
            hasDumped = true;
        }
    }
}
