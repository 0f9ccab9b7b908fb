package com.alvilin.core.script.js.refactoring.change;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.script.js.refactoring.JSStringUtils;
import com.alvilin.core.script.js.refactoring.refactorer.JSRefactorer;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contains changes made by a refactoring.
 */
public class ChangeSet implements Serializable
{
    private static final long serialVersionUID = 6045433147152677664L;

    private static final String CLASS_NAME = ChangeSet.class.getName();
    private static final Logger log = Logger.getLogger(CLASS_NAME);

    private static final String METHOD_stopTracking = "stopTracking";

    /**
     * Immutable after construction; when false, object changes are discarded as each PO finishes
     * tracking.
     */
    protected final boolean isUndoable;
    protected final String refactorerSummary;

    protected final LinkedList<POChange<?>> poChanges;
    /**
     * Gives constant-time lookup by PO ID; the list keeps insertion order for redo and undo.
     */
    protected final Map<ID<?>, POChange<?>> poIdToChangeMap;
    /**
     * Stack of POs currently being tracked; nested POs push above their parent.
     */
    protected final Stack<POChange<?>> openPOChanges;
    /**
     * Only created when FINE logging is on; null otherwise, so every use checks for null.
     */
    protected final Stack<Timer> timerStack;

    /**
     * Chaining version of {@link #ChangeSet(JSRefactorer, boolean)}.
     */
    public ChangeSet(JSRefactorer forRefactorer)
    {
        this(forRefactorer, true);
    }

    /**
     * @param isUndoable
     *            - True if this change set can be applied or undone more than
     *            once, false if only once.
     */
    public ChangeSet(JSRefactorer forRefactorer, boolean isUndoable)
    {
        this.isUndoable = isUndoable;
        refactorerSummary = (forRefactorer == null) ? "" : forRefactorer.getSummary();
        poChanges = new LinkedList<POChange<?>>();
        poIdToChangeMap = new HashMap<ID<?>, POChange<?>>();
        openPOChanges = new Stack<POChange<?>> ();

        timerStack = log.isLoggable(Level.FINE) ? new Stack<Timer> () : null;
    }

    /**
     * Adds change for tracking (if an active PO change exists).
     *
     * @param objChange - ObjectChange that needs tracking.
     * @throws EmptyStackException - If there is no active PO change.
     */
    public void consider(ObjectChange objChange)
    {
        // Goes to the innermost PO being tracked; throws EmptyStackException when nothing is
        // tracked.
        openPOChanges.peek().consider(objChange);
    }

    /**
     * @return Total number of changes, for all POs.
     */
    public int getChangeCount()
    {
        int count = 0;

        for(POChange<?> poChange : poChanges)
            count += poChange.getChangeCount();

        return count;
    }

    /**
     * @return Change set for the specified PO ID (can be NULL if not tracked).
     */
    @SuppressWarnings("unchecked")
    public <T extends POType.WithUUID<T>> POChange<T> getChangeFor(ID<T> poId)
    {
        return (POChange<T>)poIdToChangeMap.get(poId);
    }

    /**
     * @return True if the refactoring was undoable (i.e. changes can be applied
     *         and reapplied multiple times), false if not undoable.
     */
    public boolean isUndoable()
    {
        return isUndoable;
    }

    /**
     * Checking wasHandled first avoids calling isNeeded on the null that get returns for an
     * untracked ID.
     */
    public <T extends POType.WithUUID<T>> boolean hasChanges(ID<T> poId)
    {
        return wasHandled(poId) && poIdToChangeMap.get(poId).isNeeded();
    }

    public <T extends POType.WithUUID<T>> boolean wasHandled(ID<T> poId)
    {
        return poIdToChangeMap.containsKey(poId);
    }

    /**
     * Each PO ID may be tracked only once per change set, even after it is stopped.
     */
    public <T extends POType.WithUUID<T>> void startTracking(ID<T> poId)
    {
        if(wasHandled(poId))
            throw new IllegalStateException("PO with ID \"" + poId + "\" has already been handled.");

        POChange<T> poChange = new POChange<T>(poId);

        poChanges.add(poChange);
        poIdToChangeMap.put(poId, poChange);
        openPOChanges.push(poChange);

        if(timerStack != null)
        {
            // Pauses the enclosing PO's timer so its time excludes nested POs.
            if(!timerStack.isEmpty())
                timerStack.peek().stop();

            timerStack.push(new Timer());
        }
    }

    /**
     * Stops tracking the PO that is currently being handled and locks its
     * changes.
     *
     * @throws IllegalStateException
     *             if poId does not match the PO ID that is currently being
     *             handled.
     */
    public <T extends POType.WithUUID<T>> void stopTracking(ID<T> poId)
    {
        // Tracking must stop in the reverse order it started; peek throws EmptyStackException when
        // nothing is open.
        if(!poId.equals(openPOChanges.peek().getId()))
            throw new IllegalStateException(poId + " is not at the top of the change stack.");

        // The timer is popped before the PO so the enclosing timer is resumed below.
        Timer runTimer = ((timerStack != null) ? timerStack.pop().stop() : null);

        POChange<?> popped = openPOChanges.pop();

        if(isUndoable)
            popped.lock(false); // Do not clear-out object changes.
        else
        {
            if(log.isLoggable(Level.FINE))
            {
                log.logp(Level.FINE, CLASS_NAME, METHOD_stopTracking,
                        "Refactored ''{0}'' in {1} (excluding nested POs); changes:{2}{3}",
                        new Object[] {
                        popped.getId(),
                        (runTimer == null) ? "<untimed>" : runTimer.toString(),
                        JSStringUtils.DEFAULT_LINE_ENDING,
                        popped.toString() });
            }

            // Once discarded, this PO's changes can no longer be redone or undone.
            popped.lock(true); // Locks and discards object changes.
        }

        // Resumes the enclosing PO's timer paused in startTracking.
        if((timerStack != null) && (!timerStack.isEmpty()))
            timerStack.peek().start();
    }

    public void redo()
    {
        if(!isUndoable)
            throw new IllegalStateException("This ChangeSet is not redoable.");

        // Reapplies POs in the order they were tracked.
        for(POChange<?> poChange : poChanges)
            poChange.redo();
    }

    public void undo()
    {
        if(!isUndoable)
            throw new IllegalStateException("This ChangeSet is not undoable.");

        // Reverts POs in reverse order so later changes are undone before earlier ones.
        Iterator<POChange<?>> it = poChanges.descendingIterator();

        while(it.hasNext())
            it.next().undo();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("Change set for ").append(refactorerSummary)
                .append(":").append(JSStringUtils.DEFAULT_LINE_ENDING);

        for(POChange<?> poChange : poChanges)
            sb.append(poChange).append(JSStringUtils.DEFAULT_LINE_ENDING);

        return sb.toString();
    }

    /**
     * Basic timer that automatically starts upon initialization.
     */
    private static class Timer
    {
        /**
         * Created lazily and shared across timers; NumberFormat is not thread-safe.
         */
        private static NumberFormat NF = null;

        private long runTime = 0;
        /**
         * A value of -1 marks the timer as stopped; start and stop must alternate.
         */
        private long startTime = -1;

        public Timer()
        {
            start();
        }

        /**
         * Starts the timer for a 'lap'.
         */
        public Timer start()
        {
            if(startTime >= 0)
                throw new IllegalStateException("Timer has already started.");

            startTime = System.nanoTime();

            return this;
        }

        /**
         * Stops the timer for a 'lap', then returns itself. If the timer has
         * not yet been started, IllegalStateException will be thrown.
         */
        public Timer stop()
        {
            if(startTime < 0)
                throw new IllegalStateException("Timer has not been started.");

            // Laps accumulate, so pausing for nested POs leaves only this PO's own time.
            long lapTime = System.nanoTime() - startTime;

            runTime += lapTime;
            startTime = -1;

            return this;
        }

        @Override
        public String toString()
        {
            if(NF == null)
                NF = NumberFormat.getInstance();

            // Reported in milliseconds.
            return NF.format(TimeUnit.NANOSECONDS.toMillis(runTime)) + "ms";
        }
    }
}
