package com.alvilin.client.persistence;

import com.alvilin.client.delegate.BPDInstanceAPIDelegateFactory;
import com.alvilin.client.persistence.autogen.TaskNarrativeAutoGen;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stores a task's narrative twice, as the raw text and as the evaluated text, both as byte arrays.
 */
public class TaskNarrative extends TaskNarrativeAutoGen
{
   private static final String CLASS_NAME = TaskNarrative.class.getName();
   private static final Logger log = Logger.getLogger(CLASS_NAME);

   /**
    * Sets the attributes of this entity before it is persisted to the db
    */
   public void initialize(ID<POType.Task> taskId, long seqNum, String narrative, String evaluatedNarrative)
   {
      // Name and narrative id are passed as null, so any values already set on them are kept.
      initialize(taskId, null, null, seqNum, narrative, evaluatedNarrative);
   }

   /**
    * Sets the attributes of this entity before it is persisted to the db
    */
   public void initialize(ID<POType.Task> taskId, String name, ID<POType.TaskNarrative> taskNarrId, long seqNum, String narrative, String evaluatedNarrative)
   {
      if (log.isLoggable(Level.FINE))
      {
         log.entering(getClass().getName(), "initialize", new Object[] {taskId, name, taskNarrId, seqNum, narrative, evaluatedNarrative});
      }

      // Null arguments skip their setter and keep the current value. seq and both narratives are
      // always overwritten.
      if (null != taskId)
      {
         this.setTaskId(taskId);
      }
      if (null != name)
      {
         this.setName(name);
      }
      if (null != taskNarrId)
      {
         this.setTaskNarrId(taskNarrId);
      }
      this.setSeq(seqNum);

      this.storeNarrative(narrative, evaluatedNarrative);

      if (log.isLoggable(Level.FINE))
      {
         log.exiting(getClass().getName(), "initialize");
      }
   }

   /**
    * Serializes the specified raw and evaluated narratives before they are persisted to the database.
    * The raw narrative is used when no evaluated narrative is given.
    */
   public void storeNarrative(String narrative, String evaluatedNarrative)
   {
      if (log.isLoggable(Level.FINE))
      {
         log.entering(getClass().getName(), "storeNarrative", new Object[] {narrative, evaluatedNarrative});
      }

      // Evaluated text is stored in the narrative column and raw text in the raw column. When no
      // evaluated text is given, both columns hold the raw text.
      if (null == evaluatedNarrative)
      {
         evaluatedNarrative = narrative;
      }

      this.setNarrative(DAOHelper.stringToByteArray(evaluatedNarrative));
      this.setNarrativeRaw(DAOHelper.stringToByteArray(narrative));

      if (log.isLoggable(Level.FINE))
      {
         log.exiting(getClass().getName(), "storeNarrative");
      }
   }

   /**
    * Returns the stored evaluated narrative without evaluating it again.
    */
   public byte[] getNarrativeWithDecoupledUpdate()
   {
      return super.getNarrative();
   }

   /**
    * Evaluates the raw narrative for this task through evaluateTaskNarrativeFromTaskId() and persists the
    * result if it has changed. Falls back to the stored narrative if there is no raw narrative or the evaluation fails.
    * @return the evaluated narrative bytes for a task instance
    */
   public byte[] getNarrativeWithFreshUpdate()
   {
      final String thisMethod = "getNarrativeWithFreshUpdate";
      if (log.isLoggable(Level.FINE))
      {
         log.entering(getClass().getName(), thisMethod);
      }
      try
      {
         // A null raw narrative means there is nothing to evaluate, so the stored evaluated bytes
         // are returned unchanged.
         String rawNarrative = DAOHelper.byteArrayToString(super.getNarrativeRaw());
         if (null == rawNarrative)
         {
            return super.getNarrative();
         }
         else
         {
            String oldEvaluatedNarrative = DAOHelper.byteArrayToString(super.getNarrative());
            // The evaluation runs on every call, but the save below happens only when the result
            // differs from what is stored. This avoids a write on every read.
            String evaluatedNarrative = BPDInstanceAPIDelegateFactory.getInstance().newInstance().evaluateTaskNarrativeFromTaskId(getTaskId(), rawNarrative);
            byte[] evaluatedNarrativeBytes = DAOHelper.stringToByteArray(evaluatedNarrative);

            // If the narrative evaluates to a new string, update the DB
            if (null != evaluatedNarrative && !evaluatedNarrative.equals(oldEvaluatedNarrative))
            {
               this.setNarrative(evaluatedNarrativeBytes);
               TaskNarrativeFactory.getInstance().save(this);
            }
            if (log.isLoggable(Level.FINE))
            {
               log.logp(Level.FINE, getClass().getName(), thisMethod, "evaluatedNarrativeBytes =", evaluatedNarrativeBytes);
            }
            return evaluatedNarrativeBytes;
         }
      }
      catch (AlraNoException e)
      {
         // If evaluation or the save throws AlraNoException, the call returns the previously
         // stored evaluated narrative instead of failing.
         return super.getNarrative();
      }
      finally
      {
         if (log.isLoggable(Level.FINE))
         {
            log.exiting(getClass().getName(), thisMethod);
         }
      }
   }
}
