/*
 * Adds a flow object to a lane from a palette item. execute loads the palette item's command class
 * by name and asks it to create the component with a name not yet used in the diagram. When a
 * viewer is set, execute also selects the new edit part, adjusts the object's position against the
 * lane and figure heights, and refreshes the pool figure. The lane, location, command class and
 * viewer must be set before execute. undo records the object's parent before removing it, and redo
 * reattaches the object to that parent, so redo relies on a prior undo.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewFlowObjectParent;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.controller.BPDEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.bpd.palette.command.PaletteCreateComponentCommand;
import com.alvilin.client.ae.forms.bpd.view.BPDPoolWidget;
import com.alvilin.client.ae.forms.bpd.view.FlowObjectWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;

public class CreateFlowObjectCommand extends Command
{
  private static final Category logger = Category.getInstance(CreateFlowObjectCommand.class);

  private BPDViewLane lane;
  private String paletteItemName;
  private String paletteItemCommandClass;
  private String draggedItemName;
  private BpmnFlowObject createdObject;

  /**
   * Only x and y are read, as the drop point handed to the palette command and as the start point
   * for adjustPosition.
   */
  private Rectangle location;
  /**
   * Null until undo stores the object's flow-object parent here; redo reattaches the object to it.
   */
  private BPDViewFlowObjectParent parent;
  private BPDViewFlowObject newObject;
  private EditPartViewer viewer;
  /**
   * Defaults to true, so the new object is selected unless a caller turns this off.
   */
  private boolean selectNewFlowObject = true;
  private CreateFlowObjectCallback callback;

  /**
   * Optional hooks, each given the new view object: handleCreate runs after creation, handleRedo
   * after reattaching, and handleUndo before removal.
   */
  public interface CreateFlowObjectCallback
  {
    public void handleCreate(BPDViewFlowObject newObject);

    public void handleUndo(BPDViewFlowObject newObject);

    public void handleRedo(BPDViewFlowObject newObject);
  }

  public CreateFlowObjectCommand()
  {
    super("Add command");
  }

  public void setLane(BPDViewLane lane)
  {
    this.lane = lane;
  }

  public void setCallback(CreateFlowObjectCallback extraCallback)
  {
    this.callback = extraCallback;
  }


  public void execute()
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("BEGIN: execute(), viewer = " + viewer);
    }
    try
    {
      // The named class must be a PaletteCreateComponentCommand with a no-argument constructor; a
      // lookup, instantiation or cast failure goes to the plugin's exception handler and nothing
      // is created.
      PaletteCreateComponentCommand command = (PaletteCreateComponentCommand) Class.forName(paletteItemCommandClass).newInstance();
      newObject = command.createComponent(lane, getNextAvailableName(draggedItemName), location.x, location.y);
      if (viewer != null)
      {
        // The steps below need an edit part registered for newObject by the time createComponent
        // returns, because it is cast and walked up the tree.
        EditPart editPart = (EditPart) viewer.getEditPartRegistry().get(newObject);
        if (selectNewFlowObject)
        {
          StructuredSelection selection = new StructuredSelection(editPart);
          viewer.setSelection(selection);
        }
        FlowObjectWidget widget = (FlowObjectWidget) ((FlowObjectEditPart) editPart).getFigure();
        // adjustPosition works on this point using the lane height and the figure's preferred
        // height; the adjusted x and y then become the model position.
        Point locationPoint = location.getLocation();
        MoveFlowObjectCommand.adjustPosition(locationPoint, lane.getHeight(), widget.getPreferredSize().height);
        newObject.getPosition().setXY(locationPoint.x, locationPoint.y);
        // The flow object's edit part must have a BPDPoolEditPart two levels up, or the cast
        // throws and the handler runs.
        BPDPoolEditPart poolEditPart = (BPDPoolEditPart) editPart.getParent().getParent();

        // force the pool to lay out and repaint its content after the add
        BPDPoolWidget pool = (BPDPoolWidget) poolEditPart.getFigure();
        // invalidateTree marks the content figure and all its children invalid, so revalidate lays
        // out every child again and not just the pool.
        pool.getContentRectangle().invalidateTree();
        pool.revalidate();
        pool.repaint();
      }
      // Runs whether or not a viewer was set.
      if (callback!=null){
        callback.handleCreate(newObject);
      }
    }
    catch (Exception e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  /**
   * If reattaching throws, the error is only logged and handleRedo is skipped.
   */
  public void redo()
  {
    try
    {
      parent.reattachChild(newObject);
      if (callback!=null){
        callback.handleRedo(newObject);
      }
    }
    catch (BpmnException e)
    {
      logger.error("Exception reattaching child "+ newObject+" to parent "+parent, e);
    }
  }

  /**
   * The callback hears first, while the object is still attached; the parent is then saved for
   * redo before removal.
   */
  public void undo()
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("BEGIN: undo()");
    }
    try
    {
      if (callback!=null){
        callback.handleUndo(newObject);
      }
      this.parent = (BPDViewFlowObjectParent) newObject.getFlowObjectParent();
      newObject.remove();
    }
    catch (BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void setLocation(Rectangle location)
  {
    this.location = location;
  }

  public void setPaletteItemCommandClass(String paletteItemCommandClass)
  {
    this.paletteItemCommandClass = paletteItemCommandClass;
  }

  public void setDraggedItemName(String draggedItemName)
  {
    this.draggedItemName = draggedItemName;
  }

  public void setPaletteItemName(String paletteItemName)
  {
    this.paletteItemName = paletteItemName;
  }

  public boolean shouldSelectNewFlowObject()
  {
    return selectNewFlowObject;
  }

  public void setSelectNewFlowObject(boolean selectNewFlowObject)
  {
    this.selectNewFlowObject = selectNewFlowObject;
  }

  public EditPartViewer getViewer()
  {
    return viewer;
  }

  public void setViewer(EditPartViewer viewer)
  {
    this.viewer = viewer;
  }

  /**
   * Tries the bare name, then the name with 1, 2 and so on appended, so a name ending in 0 is
   * never produced. For example, with base Task and both Task and Task1 taken, x=0 and x=1 fail
   * and x=2 returns Task2. A null base becomes Untitled.
   */
  private String getNextAvailableName(String draggedItemName)
  {
    if(logger.isDebugEnabled())
    {
      logger.debug("getNextAvailableName()");
    }
    if (draggedItemName == null)
    {
      draggedItemName = "Untitled";
    }

    for (int x = 0; x < Integer.MAX_VALUE; x++)
    {
      String name = draggedItemName + x;
      if (x == 0)
      {
        name = draggedItemName;
      }
      if (isUniqueName(name))
      {
        return name;
      }
    }
    return draggedItemName;
  }

  /**
   * Gathers every flow object in the viewer's diagram plus each object's attached events, and
   * returns false on the first exact, case-sensitive name match. The viewer must be set, and the
   * whole list is rebuilt on every call.
   */
  private boolean isUniqueName(String newName)
  {
    List allFlowObjects = ((TWBPDAEModel)((BPDEditPart)getViewer().getContents()).getModel()).getDiagram().getAllFlowObjects();
    List attachedEvents = new ArrayList();
    for (Iterator it = allFlowObjects.iterator(); it.hasNext();)
    {
      BPDViewFlowObject flowObject = (BPDViewFlowObject) it.next();
      if (flowObject.getAttachedEvents() != null)
      {
        attachedEvents.addAll(flowObject.getAttachedEvents());
      }
    }
    allFlowObjects.addAll(attachedEvents);
    for (Iterator iter = allFlowObjects.iterator(); iter.hasNext();)
    {
      BPDViewFlowObject flowObject = (BPDViewFlowObject) iter.next();
      if (newName.equals(flowObject.getName()))
        return false;
    }
    return true;
  }

}
