package com.alvilin.core.script.js;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.WorkflowManagerException;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UtilityAllCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *
 * This class represents the context in which a JS script runs.  It is a minimal version because we really care about only
 * two pieces of context through it:
 *  1) The BPDInstanceId for the current execution, if applicable
 *  2) The VersioningContext for this execution.
 */
public interface JSExecutionContext
{
    /**
     * This is the Legacy Portal context.
     */
    @Deprecated
    JSExecutionContext legacyPortal = new LegacyPortalContext();

    /**
     * Returns the root VersioningContext for this expression.
     * This is generally the databoject being browsed.
     */
    VersioningContext getRootVersioningContext();

    /**
     * Returns the path from the root versioningcontext to the "current"
     * versioning context of the expression that is being evaluated. For example,
     * the current versioningcontext can be the context for workspace, user,
     * bpd, etc.
     *
     * @return the path from the root versioningcontext to the "current" versioning context
     *         or DependencyPath.EMPTY_PATH if the root versioning context is also the current one.
     */
    DependencyPath getDependencyPathFromRoot();
    
    /**
     * Get the VersioningContext that is "current" to this expression. For example, the "current" datagobect
     * might be a a direct reference (dataid) or relative by id (has a dependency path
     * from the context)
     *
     * @return the versioning context associated with expression, e.g. workspace, bpd, action, swim lane, javascript
     */
    VersioningContext getCurrentVersioningContext();

    /**
     * Get the current instance.
     */
    BPDInstanceId getBPDInstanceId();

    /**
     * Get the current task.
     */
    Task getTask() throws WorkflowManagerException;

    /**
     * Returns the locale of the user the expression is evaluated for.
     */
    Locale getUserLocale();

    /**
     * Returns the context of the service that invoked this js expression.
     * @return holds instance/task identifiers about the entity invoking this js expression.
     */
    CallerContext getCallerContext();

    /**
     * A singleton representation of the current evaluation context on this thread.
     * The context is set by using a stack, whose only entry we care about is the current context.
     */
    public static class ThreadExecutionContext 
    {
        /**
         * Each thread keeps its own stack, so contexts pushed on one thread are never seen by
         * another. Callers must pair every push with a pop on the same thread, or entries are left
         * behind for later work on that thread.
         */
        private static ThreadLocal<List<JSExecutionContext>> contextStack= new ThreadLocal<List<JSExecutionContext>>() {
            @Override
            protected List<JSExecutionContext> initialValue() {
                return new ArrayList<JSExecutionContext>();
            }
        };

        /**
         * Gets the current execution context on the thread, if any.
         * @return the current execution context on the thread. If none, returns null
         */
        public static JSExecutionContext getContext() {
            // An empty stack means no evaluation is running on this thread, so null is returned
            // rather than an index error.
            if (ThreadExecutionContext.contextStack.get().size()>0) {
                return ThreadExecutionContext.contextStack.get().get(ThreadExecutionContext.contextStack.get().size()-1);
            } else {
                return null;
            }
        }

        /**
         * Nested evaluations push on top. The newest entry is the one getContext returns until it
         * is popped.
         */
        public static void push(JSExecutionContext context) {
            contextStack.get().add(context);
        }

        /**
         * Popping an empty stack throws IndexOutOfBoundsException, because the index is -1. Only
         * pop after a matching push.
         */
        public static JSExecutionContext pop() {
            return contextStack.get().remove(contextStack.get().size()-1);
        }

        /**
         * Returns the current versioningcontext on the thread, if any. Shortcut
         * to facilitate use of eithertype of context.
         *
         * @return current versionincontext or null, if no context on the thread
         */
        public static VersioningContext getThreadCurrentVersioningContext()
        {
            // Returns null with no context on the thread, so the callers of this shortcut must
            // handle null too.
            JSExecutionContext execContext = getContext();
            if (execContext == null)
            {
                return null;
            }
            return execContext.getCurrentVersioningContext();
        }

        /**
         * Returns the root versioningcontext on the thread, if any. Shortcut
         * to facilitate use of either type of context.
         *
         * @return root versioningcontext or null, if no context on the thread
         */
        public static VersioningContext getThreadRootVersioningContext() {
            JSExecutionContext execContext = getContext();
            if (execContext == null)
            {
                return null;
            }
            return execContext.getRootVersioningContext();
        }
    }

    /**
     * This is a minimal implementation that uses the default legacy portal VC as it's data for all purposes.
     */
    @Deprecated
    public static class LegacyPortalContext implements JSExecutionContext
    {
        /**
         * A new runtime services delegate is created on every call and nothing is cached. The
         * checked AlraNoException is rethrown unchecked so that the interface signature stays
         * free of checked exceptions.
         */
        public VersioningContext getRootVersioningContext()
        {
            try
            {
                return RuntimeServicesDelegateFactory.getInstance().newInstance().getLegacyPortalVersioningContext();
            }
            catch (AlraNoException e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
        }

        /**
         * Root and current versioning context are the same here, so the path between them is
         * empty.
         */
        public DependencyPath getDependencyPathFromRoot()
        {
            return DependencyPath.EMPTY_PATH;
        }

        public VersioningContext getCurrentVersioningContext()
        {
            try
            {
                return RuntimeServicesDelegateFactory.getInstance().newInstance().getLegacyPortalVersioningContext();
            }
            catch (AlraNoException e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
        }

        /**
         * This context has no instance, caller, task or locale, so every such getter returns null.
         * Callers must expect null.
         */
        public BPDInstanceId getBPDInstanceId()
        {
            return null;
        }

        public CallerContext getCallerContext()
        {
            return null;
        }

        public Task getTask() throws WorkflowManagerException
        {
            return null;
        }

        public Locale getUserLocale()
        {
            return null;
        }
    }

    /**
     * A context built from a single versioning context, which serves as both root and current. It
     * never carries an instance, task or caller.
     */
    public static class FavoriteContext implements JSExecutionContext
    {
        private VersioningContext versioningContext = null;
        // Locale is lazily retrieved from the server the first time it's needed
        private Locale locale;
        private Report report;

        private FavoriteContext(VersioningContext versioningContext)
        {
            this.versioningContext = versioningContext;
        }

        public static JSExecutionContext createFavoriteJSExecutionContext(Favorite fav)
        {
            // The versioning context is built from the favorite's snapshot id and tip flag. A null
            // favorite throws NullPointerException here.
            return new FavoriteContext(VersioningContext.forRuntime(fav.getSnapshotId(), fav.getTip()));
        }
        
        public static JSExecutionContext createFavoriteJSExecutionContext(VersioningContext versioningContext)
        {
            return new FavoriteContext(versioningContext);
        }
        
        public VersioningContext getRootVersioningContext()
        {
            return versioningContext;
        }

        public DependencyPath getDependencyPathFromRoot()
        {
            return DependencyPath.EMPTY_PATH;
        }

        public VersioningContext getCurrentVersioningContext()
        {
            return versioningContext;
        }

        public BPDInstanceId getBPDInstanceId()
        {
            return null;
        }

        public CallerContext getCallerContext()
        {
            return null;
        }

        public Task getTask() throws WorkflowManagerException
        {
            return null;
        }

        /**
         * Return report or null
         */
        public Report getReport() {
            return report;
        }
        
        /**
         * Set report.
         * @param report
         */
        public void setReport(Report report) 
        {
            this.report = report;
        }

        /**
         * {@inheritDoc}
         * <p>
         * The locale of the current user is used.
         */
        public Locale getUserLocale()
        {
            // The locale is looked up once per context and then cached. If parseLocale yields
            // null, the lookup runs again on the next call. The unsynchronized check can let two
            // threads both fetch it, which only repeats the lookup.
            try
            {
                if (locale == null)
                {
                    SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
                    ID<POType.User> userId = securityDelegate.getCurrentUserId(null);
                    UserLocalePreferences localePreferences = securityDelegate.getUserLocalePreferences(userId);
                    // Depends on the user's locale preferences being present. A null preferences
                    // object would throw NullPointerException.
                    locale = UtilityAllCore.parseLocale(localePreferences.getLocale());
                }
                return locale;
            }
            catch (AlraNoException e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
        }
    }
}
