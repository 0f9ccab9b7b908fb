/*
 * A join that, once it completes, can hand its token straight to an attached split instead of
 * flowing out normally. startWork records the latest incoming flow, and the split is started with
 * that flow.
 */
package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.worker.JoinSplit;
import com.alvilin.simulation.bpd.worker.Split;

public class JoinSplitImpl extends JoinImpl implements JoinSplit
{
   private Split split = null;

   private SimBPDFlow inFlow = null;

   public JoinSplitImpl(int type)
   {
      super(type);
   }

   public void setSplit(Split splitWorker)
   {
      split = splitWorker;
   }

   public void startWork(SimBPDFlow incomingFlow, Token token)
   {
      inFlow = incomingFlow;
      super.startWork(incomingFlow, token);
   }

   protected void flowOutNow(Token token)
   {
      // The split is used only when one is attached and a flow has been recorded; otherwise the
      // ordinary join output runs.
      if (split != null && inFlow != null)
      {
         // The split gets this join's flow object before starting, so both work on the same flow
         // element.
         split.setFlowObject(getFlowObject());
         split.startWork(inFlow, token);
      }
      else
         super.flowOutNow(token);
   }

}
