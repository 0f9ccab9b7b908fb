/*
 * Abstract base for serializable load jobs that run a Loader's validate and store steps, either
 * now or by passing the strategy itself to the queue manager. doLoad() starts a load: if
 * validation is configured as queued, it only queues. Otherwise it calls resumeLoad(), which
 * validates, then either queues again (when store is queued) or stores. resumeLoad() skips
 * validation once the loader reports isValidated(), so a queued job continues from the step it
 * reached.
 */
package com.alvilin.server.tracking.loader;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.client.delegate.QueueManagerDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.performanceserver.LoaderConfig;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Subclasses of LoaderStrategy are Strategies for loading
 * various objects that go into the Tracking Report.
 *
 */
public abstract class LoaderStrategy implements Serializable
{
   public static final long serialVersionUID = 5790785173879444898L;
   private static final Logger log = Logger.getLogger(LoaderStrategy.class);

   private static final int VALIDATING_STATE = 1;
   private static final int LOADING_STATE = 2;

   protected Integer maxAttempts;
   /**
    * Null until first read; getQueueValidate and getQueueStore then fill these from the
    * LoaderConfig, so the config is consulted once per strategy.
    */
   protected Boolean queueValidate;
   protected Boolean queueStore;
   protected Loader loader;
   protected Object dataBeingLoaded;
   protected int deadlocks;

   /**
    * recordFailure appends to this list; getFailures returns the list itself, not a copy.
    */
   protected List<LoadResult> failures = new ArrayList<LoadResult>();
   /**
    * Set when the strategy is constructed, not when loading starts.
    */
   private Date loadStartTime = new Date();


   protected LoaderStrategy()
   {
   }

   public Object getDataBeingLoaded()
   {
      return dataBeingLoaded;
   }

   public Date getLoadStartTime()
   {
      return loadStartTime;
   }

   protected boolean getQueueValidate()
   {
      if (queueValidate == null)
         queueValidate = getLoaderConfig().getValidate().isQueued();
      return queueValidate;
   }

   protected boolean getQueueStore()
   {
      if (queueStore == null)
         queueStore = getLoaderConfig().getStore().isQueued();
      return queueStore;
   }

   /**
    * Subclasses supply the config that decides whether validate and store are queued.
    */
   abstract protected LoaderConfig getLoaderConfig();

   public List<LoadResult> getFailures()
   {
      return failures;
   }

   /**
    * Runs the remaining steps. With a new loader and store queued, the first call validates,
    * queues and returns LoadResult(false). The run from the queue then sees isValidated() true and
    * stores, returning LoadResult(true).
    */
   public LoadResult resumeLoad() throws AlraNoException
   {
      if (log.isDebugEnabled())
         log.debug("BEGIN: LoaderStrategy.resumeLoad");

      int state = 0;
      try
      {
         if (!loader.isValidated())
         {
            state = VALIDATING_STATE;
            loader.validate();
            if (getQueueStore())
            {
               queueForProcessing();
               if (log.isDebugEnabled())
                  log.debug("END: LoaderStrategy.resumeLoad");
               return new LoadResult(false);
            }
         }

         state = LOADING_STATE;
         loader.store();
         LoadResult retval = new LoadResult(true);

         if (log.isDebugEnabled())
            log.debug("END: LoaderStrategy.resumeLoad");
         return retval;
      }
      catch (Throwable t)
      {
         // Business rule violations are recorded and returned as a failed LoadResult; every other
         // Throwable, including Errors, comes back out as a AlraNoException.
         if (t instanceof LoaderException)
            return recordFailure(t);
         throw (t instanceof AlraNoException
                   ? (AlraNoException) t
                   : AlraNoException.asAlraNoException(t));
      }
   }

   /**
    * With queued validation, no loader step runs here; otherwise the whole load runs at once
    * through resumeLoad.
    */
   protected LoadResult doLoad() throws AlraNoException
   {
      if (log.isDebugEnabled())
         log.debug("BEGIN: LoaderStrategy.doLoad");
      LoadResult result;
      if (getQueueValidate())
      {
         queueForProcessing();
         result =new LoadResult(false);
      }
      else
         result = resumeLoad();

      if (log.isDebugEnabled())
         log.debug("END: LoaderStrategy.doLoad");
      return result;
   }

   /**
    * Builds a LoadResult from a LoaderException's key and arguments. Any other Throwable becomes
    * EXCEPTION_DURING_LOAD with its class name, message and stack trace. Either result is added to
    * failures.
    */
   private LoadResult recordFailure(Throwable t)
   {
      LoadResult failure = null;
      if (t instanceof LoaderException)
      {
         failure = new LoadResult(((LoaderException) t).getMessageKey(),
                                  ((LoaderException) t).getMessageArguments());
      }
      else
      {
         failure = new LoadResult("EXCEPTION_DURING_LOAD", new String[]{t.getClass().getName(),
               t.getMessage(), stackTraceToString(t)});
      }
      failures.add(failure);
      return failure;
   }

   private String stackTraceToString(Throwable t)
   {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      t.printStackTrace(pw);
      return sw.toString();
   }

   /**
    * On failure the error is logged, recorded in failures and rethrown unchecked; when called from
    * resumeLoad, its Throwable handler then rethrows it.
    */
   private void queueForProcessing()
   {
      try
      {
         QueueManagerDelegateFactory.getInstance().newInstance().queueForProcessing(this);
      }
      catch (Exception e)
      {
         log.error("queueForProcessing", e);
         recordFailure(e);
         throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
      }
   }
   
   abstract public int getQueueNumber();
}
