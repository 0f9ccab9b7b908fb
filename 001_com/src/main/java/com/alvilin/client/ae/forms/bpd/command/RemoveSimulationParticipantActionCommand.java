/*
 * Removes a participant from a simulation scenario. Execute calls remove on the participant
 * itself, and undo restores it by passing the same participant object back to the scenario's
 * addParticipant.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.impl.BPDSimulationParticipantImpl;
import com.alvilin.bpd.model.impl.BPDSimulationScenarioImpl;

import org.eclipse.gef.commands.Command;

public class RemoveSimulationParticipantActionCommand extends Command
{
   private BPDSimulationScenarioImpl scenario;
   private BPDSimulationParticipantImpl participant;

   public RemoveSimulationParticipantActionCommand(BPDSimulationScenarioImpl scenario, BPDSimulationParticipantImpl participant)
   {
      this.scenario = scenario;
      this.participant = participant;
   }

   public void execute()
   {
      participant.remove();
   }

   public void undo()
   {
      scenario.addParticipant(participant);
   }
}
