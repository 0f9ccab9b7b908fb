/*
 * Removes one EPV reference from the model when executed, by calling remove on the reference
 * itself; the pool and reference passed at construction stay readable through the getters.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.runtime.BPDEpvReference;
import com.alvilin.bpd.model.view.BPDViewPool;

import org.eclipse.gef.commands.Command;

/**
 * Removes an EPV reference.
 */
public class RemoveEpvCommand extends Command
{
   private BPDViewPool pool;
   private BPDEpvReference epv;

   public RemoveEpvCommand(BPDViewPool pool, BPDEpvReference epvToRemove)
   {
      this.pool = pool;
      this.epv = epvToRemove;
   }

   public void execute()
   {
      epv.remove();
   }

   public void undo()
   {
   }

   public void setPool(BPDViewPool pool)
   {
      this.pool = pool;
   }

   public BPDViewPool getPool()
   {
      return pool;
   }

   public BPDEpvReference getEpv()
   {
      return epv;
   }
}
