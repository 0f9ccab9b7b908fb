/*
 * Eclipse job base class that splits work into a server call on a worker thread and a UI update on
 * the display thread. run first warns through a dialog if the application server platform property
 * is unknown, then calls doServerOperation. On failure it posts handleException to the UI thread
 * and returns CANCEL_STATUS. On success it returns ASYNC_FINISH and posts doUpdateUI, and the job
 * is finished by done(OK_STATUS) from that UI runnable. executeOnTheSameThread runs the server
 * step on the caller's thread and lets its exceptions propagate.
 */
package com.alvilin.client.ae.server;

import com.gartaro.annotation.NonUIThread;
import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.utility.ApplicationServerPlatform;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public abstract class TWServerJob<T> extends Job {
    private static final Logger logger = Logger.getLogger(TWServerJob.class);
    public static final String TW_SERVER_JOB_FAMILY = "_tw_server_job_family";

    protected TWServerJob(String name) {
        super(name);
    }

    @NonUIThread
    protected abstract T doServerOperation(IProgressMonitor monitor) throws Exception;

    @UIThread
    protected abstract void doUpdateUI(T result);

    /**
     * Subclasses may override this. run calls it on the UI thread when doServerOperation or the
     * platform check throws.
     */
    protected void handleException(Throwable exception) {
        AEPlugin.getAEPlugin().handleException(exception);
    }

    public final IStatus run(IProgressMonitor monitor) {
        final T serverResult;
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("invoking doServerOperation(), job = " + getClass());
            }
            // The warning dialog is posted asynchronously, so the server operation still runs when
            // the platform is unknown.
            if (ApplicationServerPlatform.valueOfFromProperty() == ApplicationServerPlatform.UNKNOWN) {
                // We have an unknown property. Report this.
                Display.getDefault().asyncExec(new Runnable() {
                    public void run() {
                        MessageDialog.openError(null, "Application Server Platform",
                                "Your alrano.applicationServerPlatform is set to '" + System.getProperty("alrano.applicationServerPlatform") + "' which is an unknown configuration. " +
                                "WebSphere Lombardi Edition might not operate correctly. Please check your eclipse.ini file.");
                    }
                });
            }
            serverResult = doServerOperation(monitor);
        } catch (final Throwable e) {
            Display asyncDisplay = PlatformUI.getWorkbench().getDisplay();
            asyncDisplay.asyncExec(new Runnable() {
                @UIThread
                public void run() {
                    handleException(e);
                }
            });
            return Status.CANCEL_STATUS;
        }
        Display asyncDisplay = PlatformUI.getWorkbench().getDisplay();
        // With no live display, the result is dropped and the job ends as cancelled.
        if (asyncDisplay != null && !asyncDisplay.isDisposed()) {
            asyncDisplay.asyncExec(new Runnable() {
                @UIThread
                public void run() {
                    // setThread makes the job owned by the UI thread while doUpdateUI runs.
                    // Because the catch swallows errors, done is reached even if doUpdateUI
                    // throws.
                    setThread(Thread.currentThread());
                    try {
                        doUpdateUI(serverResult);
                    } catch (Throwable e) {
                        AEPlugin.getAEPlugin().handleException(e);
                    }
                    done(Status.OK_STATUS);
                }
            });
            // ASYNC_FINISH keeps the job running until the posted runnable calls done.
            return Job.ASYNC_FINISH;
        }
        return Status.CANCEL_STATUS;
    }

    /**
     * Unlike run, this skips the platform check and lets doServerOperation's exceptions reach the
     * caller. If the display is gone, the UI update is skipped without notice.
     */
    @NonUIThread
    public void executeOnTheSameThread(IProgressMonitor monitor) throws Exception {
        final T serverResult = doServerOperation(monitor);
        Display asyncDisplay = PlatformUI.getWorkbench().getDisplay();
        if (asyncDisplay != null && !asyncDisplay.isDisposed()) {
            asyncDisplay.asyncExec(new Runnable() {
                @UIThread
                public void run() {
                    setThread(Thread.currentThread());
                    try {
                        doUpdateUI(serverResult);
                    } catch (Throwable e) {
                        AEPlugin.getAEPlugin().handleException(e);
                    }
                    done(Status.OK_STATUS);
                }
            });
        }
    }

}
