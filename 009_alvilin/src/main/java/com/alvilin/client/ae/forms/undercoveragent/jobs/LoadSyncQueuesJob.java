package com.alvilin.client.ae.forms.undercoveragent.jobs;

import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.SyncQueue;
import com.alvilin.client.persistence.SyncQueueFactory;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Background job that loads the sync queues on the server side. The result type is the list that
 * getSyncQueues returns, passed through unchanged.
 */
public abstract class LoadSyncQueuesJob extends TWServerJob<List<SyncQueue>>
{
   private static final Logger logger = Logger.getLogger(LoadSyncQueuesJob.class);

   public LoadSyncQueuesJob()
   {
      super("Load Sync Queues");
   }

   /**
    * @see TWServerJob#doServerOperation(IProgressMonitor)
    */
   protected List<SyncQueue> doServerOperation(IProgressMonitor monitor) throws Exception
   {
      if (logger.isDebugEnabled())
      {
         logger.debug("BEGIN: doServerOperation()");
      }

      // Only the hook is called here, so a subclass changes the set of queues returned without
      // touching the job wiring.
      return getSyncQueues();
   }

   /**
    * Hook for derived classes.  This allows derived classes to implement custom
    * logic for how the sync queues are retrieved.
    *
    * @return all sync queues.
    */
   protected List<SyncQueue> getSyncQueues() throws Exception
   {
      // Whatever the factory returns goes back as is: an empty list stays empty, and nothing is
      // filtered or sorted here.
      return SyncQueueFactory.getInstance().findAll();
   }

}
