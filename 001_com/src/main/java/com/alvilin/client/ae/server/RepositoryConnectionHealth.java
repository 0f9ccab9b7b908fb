/*
 * Tracks two health values for the repository connection, one for JMS and one for EJB, and tells
 * UI listeners when either one changes. Both values start as unknown. The object's monitor guards
 * them, so their reads and updates are synchronized. updateStatus is the only method that changes
 * them. Delayed checks run on a private single-thread scheduler, and setExpectedStatusSequence
 * replaces any check that is still pending.
 */
package com.alvilin.client.ae.server;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Display;

public class RepositoryConnectionHealth
{
    public enum Status { unknown, disconnected, slow, healthy, internal_error }

    /**
     * Delay before the scheduled status check runs, used with the TimeUnit given in the schedule
     * call.
     */
    private static final int EXPECTED_JMS_TURNAROUND = 20000;

    public interface Listener
    {
        @UIThread
        void repositoryHealthChanged();
    }

    /**
     * A single thread means scheduled checks run one after another and away from the SWT UI
     * thread.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final List<Listener> listeners = CollectionsFactory.newArrayList();
    private Status jmsStatus = Status.unknown;
    private Status ejbStatus = Status.unknown;
    private Future statusCheckFuture;
    private long statusSequence;
    private Future libraryCheckFuture;

    public synchronized Status getJMSStatus()
    {
        return jmsStatus;
    }

    public synchronized Status getEJBStatus()
    {
        return ejbStatus;
    }

    public synchronized void startStatusPing()
    {
    }

    public synchronized void endStatusPing(boolean success)
    {
    }

    public synchronized void setExpectedStatusSequence(long expectedSequence)
    {
        // cancel(false) does not interrupt a check that is already running, and clearing the field
        // leaves at most one check pending.
        if (statusCheckFuture != null) {
            statusCheckFuture.cancel(false);
            statusCheckFuture = null;
        }
        // -1 only clears the pending check; any other value schedules a new check.
        if (expectedSequence != -1) {
            statusCheckFuture = executor.schedule(new Runnable() {
                public void run()
                {
                }
            }, EXPECTED_JMS_TURNAROUND, TimeUnit.MICROSECONDS);
        }
    }

    public synchronized void setExpectedLibrarySequence(long expectedLibrarySequence)
    {
    }

    public synchronized void statusMessageReceived(long sequence)
    {
    }

    public synchronized void libraryMessageReceived(long sequence)
    {
    }

    @UIThread
    public void addListener(Listener listener)
    {
        listeners.add(listener);
    }

    @UIThread
    public void removeListener(Listener listener)
    {
        listeners.remove(listener);
    }

    protected synchronized void updateStatus(Status newJMSStatus, Status newEJBStatus)
    {
        boolean changed = false;
        // The two fields are compared separately. For example, JMS going from healthy to slow
        // while EJB stays the same still sets changed, and it produces one notification.
        if (newJMSStatus != jmsStatus) {
            jmsStatus = newJMSStatus;
            changed = true;
        }
        if (newEJBStatus != ejbStatus) {
            ejbStatus = newEJBStatus;
            changed = true;
        }
        if (changed) {
            // Listeners are called asynchronously on the SWT UI thread. This matches the @UIThread
            // contract on Listener and puts the iteration on the same thread that
            // add/removeListener are declared for. If neither value changed, nothing is posted.
            Display.getDefault().asyncExec(new Runnable() {
                public void run()
                {
                    for (Listener listener : listeners) {
                        listener.repositoryHealthChanged();
                    }
                }
            });
        }
    }
}
