/*
 * Removes a note from its diagram and puts the same note back on undo. execute records the diagram
 * before removing the note, and undo re-adds the note to that recorded diagram.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDNoteImpl;
import com.alvilin.bpd.model.view.BPDViewNote;
import com.alvilin.client.ae.AEPlugin;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/**
 * Deletes a BPD note from its diagram.
 */
public class DeleteBPDNoteCommand extends Command
{
  private final static Category logger = Category.getInstance(DeleteBPDNoteCommand.class);

  /**
   * The note object to be deleted.
   */
  private final BPDViewNote note;

  /**
   * Reference to the diagram from which the note came.
   */
  private BPDBusinessProcessDiagramImpl diagram;


  public DeleteBPDNoteCommand(BPDViewNote note)
  {
    this.note = note;
  }

  public void execute()
  {
    if ( logger.isDebugEnabled() )
       logger.debug( "execute(), note = " + note );
    // The diagram is captured before remove() because undo re-adds the note to this reference;
    // calling undo before execute would find it still null.
    diagram = (BPDBusinessProcessDiagramImpl) note.getDiagram();
    note.remove();
  }

  public void undo()
  {
    if ( logger.isDebugEnabled() )
       logger.debug( "undo()" );
    try
    {
      // The same note instance is re-added, and a BpmnException is passed to the plugin's handler
      // rather than thrown.
      diagram.add( (BPDNoteImpl) note );
    }
    catch (BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException( e );
    }
  }

}
