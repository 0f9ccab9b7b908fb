package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDSizeImpl;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEPlugin;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Undoable command that adds an "Untitled" 500 by 200 pool to the diagram and selects it.
 */
public class CreatePoolCommand extends Command
{
   private static final Category logger = Category.getInstance(CreatePoolCommand.class);
   private BPDViewBusinessProcessDiagram diagram;
   private String paletteItemName;
   private String paletteItemCommandClass;
   private Rectangle location;
   private EditPartViewer viewer;
   private BPDViewPool pool;

   /**
    * Create a new command
    */
   public CreatePoolCommand()
   {
      super("Add command");
   }

   /**
    * Set the diagram for the pool
    * @param diagram
    */
   public void setDiagram(BPDViewBusinessProcessDiagram diagram)
   {
      this.diagram = diagram;
   }

   /**
    * Execute the command, add a new object to the diagram
    */
   public void execute()
   {
      if (logger.isDebugEnabled()) {
         logger.debug("BEGIN: execute()");
      }
      try
      {
         // The diagram must be set first; with no diagram this throws, the error is reported, and
         // pool stays null.
         pool = this.diagram.createPool("Untitled", new BPDSizeImpl(500, 200));
         if ( viewer != null )
         {
            // Selecting the pool needs its edit part to be registered already; a missing entry
            // gives a null edit part.
            EditPart editPart = (EditPart) viewer.getEditPartRegistry().get(this.pool);
            StructuredSelection selection = new StructuredSelection(editPart);
            this.viewer.setSelection(selection);
         }
      }
      catch(Exception e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

   /**
    * Redo the command, put the pool back in the diagram
    */
   public void redo()
   {
       if (logger.isDebugEnabled()) {
           logger.debug("BEGIN: redo()");
       }
      try
      {
         // Redo puts back the pool that undo removed, at the top where execute created it, so the
         // commands after this one find their pool in the diagram again.
         ((BPDBusinessProcessDiagramImpl)this.diagram).add((BPDPoolImpl)this.pool, 0);

      }
      catch (Exception e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

   /**
    * Undo the command, remove the object from the diagram
    */
   public void undo()
   {
       if (logger.isDebugEnabled()) {
           logger.debug("BEGIN: undo()");
       }
      // Not guarded: if execute failed, pool is null and undo throws a NullPointerException.
      this.pool.remove();
   }

   /**
    * Set the location - not used
    * @param location
    */
   public void setLocation(Rectangle location)
   {
      this.location = location;
   }

   /**
    * Set the palette item command class
    * @param paletteItemCommandClass
    */
   public void setPaletteItemCommandClass(String paletteItemCommandClass)
   {
      this.paletteItemCommandClass = paletteItemCommandClass;
   }

   /**
    * Set the palette item name
    * @param paletteItemName
    */
   public void setPaletteItemName(String paletteItemName)
   {
      this.paletteItemName = paletteItemName;
   }

   /**
    * Get the viewer
    * @return
    */
   public EditPartViewer getViewer()
   {
      return viewer;
   }

   /**
    * Set the viewer
    * @param viewer
    */
   public void setViewer(EditPartViewer viewer)
   {
      this.viewer = viewer;
   }
}
