/*
 * Removes an additional BPD reference from a simulation scenario; undo restores it by passing the
 * same reference object back to the scenario's addAdditionalBPD, while execute calls remove on the
 * reference itself.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.impl.BPDSimulationBpdRefImpl;
import com.alvilin.bpd.model.impl.BPDSimulationScenarioImpl;

import org.eclipse.gef.commands.Command;

public class RemoveSimulationBPDActionCommand extends Command
{
   private BPDSimulationScenarioImpl scenario;
   private BPDSimulationBpdRefImpl bpdRef;

   public RemoveSimulationBPDActionCommand(BPDSimulationScenarioImpl scenario, BPDSimulationBpdRefImpl bpdRef)
   {
      this.scenario = scenario;
      this.bpdRef = bpdRef;
   }

   public void execute()
   {
      bpdRef.remove();
   }

   public void undo()
   {
      this.scenario.addAdditionalBPD(bpdRef);
   }
}
