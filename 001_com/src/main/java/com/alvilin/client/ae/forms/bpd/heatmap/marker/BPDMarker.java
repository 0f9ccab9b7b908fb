/*
 * Draws heatmap decorations on an open process diagram: halos behind flow objects, markers along
 * sequence flows, text labels, and a hover popup shell. The public mark and add methods keep one
 * marking state per BPMN id in two maps, creating it on first use. Each state looks up its model
 * object's edit part in the viewer registry, adds figures to the scaled feedback layer, and
 * listens to that object's figure so the decoration is redrawn when the figure moves or is laid
 * out. Diagram structure and property events are routed back to the stored states, so markings
 * follow objects that are added, removed, reparented or given new icons. cleanAllObjects erases
 * figures and detaches listeners but keeps the map entries.
 */
package com.alvilin.client.ae.forms.bpd.heatmap.marker;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.component.connection.common.ae.BPDConnectionWidget;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.common.ae.BPDFlowComponentAE;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.controller.BPDSequenceFlowEditPart;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.figures.FlowMarker2;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.figures.Halo;
import com.alvilin.client.ae.util.HoverShell;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Applies heatmap markings and custom popups onto bpd objects directly.
 */
public class BPDMarker implements DiagramMarker, TWModelObjectStructureChangeListener, PropertyChangeListener {


  private boolean outsidetop = true;

  /**
   * Source of the viewer, its edit part registry, the root edit part and the model; every lookup
   * in this class goes through it.
   */
  private BPDEditor editor;


  /**
   * The root edit part's "Scaled Feedback Layer", set in the constructor; halos, flow markers and
   * flow object labels are all children of this figure.
   */
  IFigure parent;
  private static final PaletteData pd = new PaletteData(0x00FF0000, 0x0000FF00, 0x000000FF);
  /**
   * Maps a flow object's getBpmnId() to its FlowObjectMarkingState; entries are created lazily by
   * the add and mark methods and are not removed by cleanAllObjects.
   */
  private Map flowObjectData = new HashMap();
  /**
   * Same as flowObjectData, but for sequence flows, holding FlowMarkingState values.
   */
  private Map flowData = new HashMap();
  private Point labelOffset = new Point(0, 0);


  public void setLabelOffset(Point labelOffset) {
    this.labelOffset = labelOffset;
  }

  /**
   * Holds the halo, label and hover popup of one flow object and listens to that object's figure
   * for moves, layouts and mouse motion. The remembered flow object, width, color and direction
   * let event handlers redraw without the caller.
   */
  protected class FlowObjectMarkingState extends LayoutListener.Stub implements FigureListener {
    // Halo
    private Halo.FillArea area;
    private int width;
    private Halo halo;
    private IFigure label;
    private BPDFlowObject flowObject;
    private IFigure flowObjectFigure;
    private IFigure hoverPopup;
    private Color color;
    private int direction;
    private boolean cleaned;

    // Listens for mouse events on flow object
    private boolean hovering = false;
    /**
     * Entering the figure shows the popup below it if one is set; leaving only clears the flag and
     * does not close the shell.
     */
    private final MouseMotionListener mouseOverListener = new MouseMotionListener.Stub() {
      public void mouseEntered(MouseEvent me) {
        hovering = true;
        if (hoverPopup != null)
          showHoverShell(flowObjectFigure, hoverPopup);
      }

      public void mouseExited(MouseEvent me) {
        hovering = false;
      }
    };

    /**
     * Does nothing after clean() until refreshHalo or refreshLabel is called again, since only
     * those reset cleaned; otherwise it redraws with the stored width, color and direction.
     */
    public void refresh(BPDFlowObject flowObject, boolean haloShapeMayHaveChanged) {
      if (!cleaned) {
        refreshHalo(flowObject, width, color, haloShapeMayHaveChanged);
        refreshLabel(flowObject, label, direction);
      }
    }

    /**
     * The old halo is always removed first, so a call with a null object, a negative width or a
     * null color only erases. For example, removeHaloFromDiagramObject passes width 0 and color
     * null: the halo is removed and the null color ends the method.
     */
    public void refreshHalo(BPDFlowObject flowObject, int width, Color color, boolean haloShapeMayHaveChanged) {

      cleaned = false;
      if (haloShapeMayHaveChanged)
        this.area = null;

      this.color = color;
      if (flowObject != this.flowObject) {
        this.flowObject = flowObject;
        this.area = null;
      }
      if (width != this.width) {
        this.width = width;
        this.area = null;
      }
      if (halo != null) {
        parent.remove(halo);
        halo = null;
      }
      // Width 0 still passes this check, unlike for flows, where width <= 0 returns.
      if (flowObject == null || width < 0 || color == null) {
        return;
      }
      // If the object has no BPDFlowComponentAE in the registry, for instance after removal, no
      // halo is drawn, but the stored state is kept.
      Object fcae = (editor.getViewer().getEditPartRegistry().get(flowObject));
      if (fcae instanceof BPDFlowComponentAE) {
        IFigure figure = ((BPDFlowComponentAE) fcae).getFigure();
        // Listeners move from the old figure to the new one, so only the current figure notifies
        // this state.
        if (figure != flowObjectFigure) {
          if (flowObjectFigure != null) {
            this.flowObjectFigure.removeFigureListener(this);
            this.flowObjectFigure.removeLayoutListener(this);
            this.flowObjectFigure.removeMouseMotionListener(mouseOverListener);
          }
          this.flowObjectFigure = figure;
          this.flowObjectFigure.addFigureListener(this);
          this.flowObjectFigure.addLayoutListener(this);
          this.flowObjectFigure.addMouseMotionListener(mouseOverListener);
        }
        // The fill area is reused while shape and width stay the same; only the position is taken
        // afresh from the figure's top left, so a plain move just builds a new Halo around the
        // cached area.
        if (area == null) {
          Halo.Builder builder = new Halo.Builder();
          builder.add(figure);
          area = builder.getFillArea(width, true);
        }
        halo = new Halo(area, new Point(figure.getBounds().getTopLeft()), color, BPDMarkerSettings.HEATMAP_ALPHA);

        addHalo(parent, halo);
      }
    }

    /**
     * Removes the previous label from the layer and stores the new one even when it is null, so a
     * null label clears. The direction is stored for later refreshes but does not affect
     * placement.
     */
    public void refreshLabel(BPDFlowObject flowObject, IFigure label, int direction) {

      cleaned = false;
      this.direction = direction;
      if (this.label != null && parent.getChildren().contains(this.label))
        parent.remove(this.label);

      this.label = label;
      if (flowObject == null || label == null)
        return;


      Object fcae = (editor.getViewer().getEditPartRegistry().get(flowObject));
      if (fcae instanceof BPDFlowComponentAE) {
        BPDFlowComponentAE comp = (BPDFlowComponentAE) fcae;
        IFigure fig = comp.getFigure();
        Dimension labelSize = label.getPreferredSize();
        Dimension paddingSize = new Dimension(20, 0);
        labelSize.width += paddingSize.width;
        label.setSize(labelSize);
        // center the label above the top edge of the flow object
        Point location = new Point(fig.getBounds().getTop());
        // Example: figure top center (100,50) and preferred size 40x12 give size 60x12 after
        // padding, so the location is (70, 32), leaving a 6 px gap above the figure.
        location.y -= labelSize.height + 6;
        location.x -= labelSize.width / 2;
        label.setLocation(location);
        addLabel(parent, label);
      }
    }

    /**
     * Only stored; it is shown on the next mouse enter, and null means no popup.
     */
    public void setHoverPopup(IFigure figure) {
      this.hoverPopup = figure;
    }

    /**
     * Removes the label from the layer or from whatever figure holds it, and detaches all three
     * listeners. Flow object, width and color are kept, but refresh() is blocked until a mark or
     * label call runs.
     */
    public void clean() {
      cleaned = true;
      if (halo != null) {
        parent.remove(halo);
        halo = null;
      }
      if (label != null) {
        if (parent.getChildren().contains(label))
          parent.remove(label);
        else {
          if (label.getParent() != null)
            label.getParent().remove(label);

        }
        label = null;
      }
      if (this.flowObjectFigure != null) {
        this.flowObjectFigure.removeFigureListener(this);
        this.flowObjectFigure.removeLayoutListener(this);
        this.flowObjectFigure.removeMouseMotionListener(mouseOverListener);
        this.flowObjectFigure = null;
      }

    }

    /**
     * Redraws at the new position with the cached area and places the label again.
     */
    public void figureMoved(IFigure iFigure) {
      refreshHalo(flowObject, width, color, false);
      refreshLabel(flowObject, label, direction);
    }

    /**
     * Rebuilds the halo shape, because a layout may resize the figure; the work runs later on the
     * UI thread's event loop rather than inside the layout callback.
     */
    public void postLayout(IFigure iFigure) {
      final Display asyncDisplay = PlatformUI.getWorkbench().getDisplay();

      asyncDisplay.asyncExec(new Runnable() {
        @Override
        @UIThread
        public void run() {
          refreshHalo(flowObject, width, color, true);
        }
      });
    }
  }

  /**
   * Marking state for one sequence flow: a FlowMarker2 drawn along the connection in the feedback
   * layer, plus a label added as a child of the connection figure itself.
   */
  protected class FlowMarkingState extends LayoutListener.Stub implements FigureListener {

    private FlowMarker2 flowMarker;
    private IFigure flowFigure;
    private IFigure label;
    private BPDFlow flow;
    private int width;
    private Color color;
    private boolean cleaned;

    public FlowMarker2 getFlowMarker() {
      return flowMarker;
    }

    public void setFlowMarker(FlowMarker2 flowMarker) {
      this.flowMarker = flowMarker;
    }

    /**
     * With force false, which the figure events use, only the marker is redrawn; the label stays
     * attached to the connection.
     */
    public void refresh(BPDFlow flow, boolean force) {
      if (!cleaned) {
        refreshHalo(flow, width, color, force);
        if (force) {
          refreshLabel(flow, label);
        }
      }
    }

    /**
     * Stores the flow even when it is null and removes the old marker first; a width <= 0 or a
     * null color then only erases.
     */
    public void refreshHalo(BPDFlow flow, int width, Color color, boolean force) {

      cleaned = false;
      this.width = width;
      this.color = color;
      this.flow = flow;

      if (flowMarker != null) {
        parent.remove(flowMarker);

        flowMarker = null;
      }
      if (flow == null || width <= 0 || color == null)
        return;

      Object fcae = (editor.getViewer().getEditPartRegistry().get(flow));
      // Only sequence flow edit parts are decorated, and their figure is cast to
      // PolylineConnection for the marker.
      if (fcae instanceof BPDSequenceFlowEditPart) {
        BPDSequenceFlowEditPart sfep = (BPDSequenceFlowEditPart) fcae;
        IFigure figure = sfep.getFigure();
        if (figure != flowFigure) {
          if (flowFigure != null) {
            this.flowFigure.removeFigureListener(this);
            this.flowFigure.removeLayoutListener(this);
          }
          this.flowFigure = figure;
          this.flowFigure.addFigureListener(this);
          this.flowFigure.addLayoutListener(this);
        }
        flowMarker = new FlowMarker2((PolylineConnection) figure, width, color);

        addFlowMarker(parent, flowMarker);
      }
    }

    /**
     * Does nothing at all for a null flow, not even removing the old label. Otherwise the label
     * becomes a child of the connection widget with a ConnectionLocator 7 px from the line, so it
     * is placed by the connection and not by the layer.
     */
    public void refreshLabel(BPDFlow flow, IFigure label) {
      cleaned = false;
      if (flow != null) {
        Object fcae = editor.getViewer().getEditPartRegistry().get(flow);
        if (this.label != null && this.label.getParent() != null) {
          this.label.getParent().remove(this.label);
        }
        if (label == null) {
          return;
        }

        if (fcae instanceof BPDSequenceFlowEditPart) {
          BPDSequenceFlowEditPart sfe = (BPDSequenceFlowEditPart) fcae;
          BPDConnectionWidget widget = (BPDConnectionWidget) sfe.getFigure();

          label.setSize(label.getPreferredSize());

          ConnectionLocator locator = new ConnectionLocator(widget);
          locator.setGap(7);
          locator.setRelativePosition(4);

          widget.add(label, locator);
          this.label = label;

        } else {
          this.label = null;
          // Reached when the flow has a non-null label but no sequence flow edit part; the state
          // forgets the label before the exception propagates to the caller.
          throw new RuntimeException("Wrong class returned : " + fcae);
        }
      }
    }

    /**
     * Removes the marker and the label from whichever parent holds them and detaches the figure
     * listeners; flow, width and color are kept for a later mark call.
     */
    public void clean() {
      cleaned = true;
      if (flowMarker != null) {
        parent.remove(flowMarker);

        flowMarker = null;
      }
      if (label != null) {
        if (parent.getChildren().contains(label))
          parent.remove(label);
        else {
          if (label.getParent() != null)
            label.getParent().remove(label);

        }
        label = null;
      }
      if (this.flowFigure != null) {
        this.flowFigure.removeFigureListener(this);
        this.flowFigure.removeLayoutListener(this);
        this.flowFigure = null;
      }

    }

    /**
     * Rebuilds the marker from the connection's current geometry; the label is not re-added, since
     * it is a child of the connection.
     */
    public void figureMoved(IFigure iFigure) {
      refresh(flow, false);
    }

    public void postLayout(IFigure iFigure) {
      refresh(flow, false);
    }
  }


  /**
   * Needs an editor whose root edit part and model already exist; the marker registers itself for
   * every structure and property change in the diagram.
   */
  public BPDMarker(BPDEditor editor) {
    this.editor = editor;
    ScalableRootEditPart srep = editor.getRooteditPart();
    parent = srep.getLayer("Scaled Feedback Layer");
    getDiagram().addGlobalStructureChangeListener(this);
    getDiagram().addGlobalPropertyChangeListener(this);
  }

  private BPDBusinessProcessDiagramImpl getDiagram() {
    return (BPDBusinessProcessDiagramImpl) editor.getModel().getDiagram();
  }

  /**
   * Returns the model objects registered in the viewer's edit part registry.
   */
  public Collection getBPDObjects() {
    // Every key is a model object that currently has an edit part, so the getters below see only
    // objects shown in the viewer.
    return editor.getViewer().getEditPartRegistry().keySet();
  }

  /**
   * Selects by implementation class, BPDFlowObjectImpl, not by interface.
   */
  public Collection getFlowObjects() {
    Collection col = this.getBPDObjects();
    ArrayList ret = new ArrayList();
    Iterator iter = col.iterator();
    while (iter.hasNext()) {
      Object o = iter.next();
      if (o instanceof BPDFlowObjectImpl) {
        ret.add(o);
      }
    }
    return ret;
  }

  /**
   * Linear scan comparing object ids; returns the first match or null.
   */
  public BPDFlowObject getFlowObject(BpmnObjectId objectId) {
    Collection col = this.getBPDObjects();
    Iterator iter = col.iterator();
    while (iter.hasNext()) {
      Object o = iter.next();
      if (o instanceof BPDFlowObjectImpl && ((BPDFlowObjectImpl) o).getBpmnId().getObjectId().equals(objectId.getObjectId())) {
        return (BPDFlowObject) o;
      }
    }
    return null;
  }

  /**
   * Returns a list of BPDFlowObjects represented by activity shapes
   */
  public Collection getActivities() {
    Collection col = this.getBPDObjects();
    ArrayList ret = new ArrayList();
    Iterator iter = col.iterator();
    while (iter.hasNext()) {
      Object o = iter.next();
      if (o instanceof BPDFlowObjectImpl) {
        BPDFlowObjectImpl flowo = (BPDFlowObjectImpl) o;
        // An activity is recognized by its component being a BPDActivity.
        if (flowo.getComponent() instanceof BPDActivity) {
          ret.add(flowo);
        }
      }
    }
    return ret;
  }

  /**
   * Linear scan over getFlows(); returns null if no flow has the id.
   */
  public BPDFlow getFlow(BpmnObjectId objectId) {
    Collection col = this.getFlows();
    Iterator iter = col.iterator();
    while (iter.hasNext()) {
      BPDFlow flow = (BPDFlow) iter.next();
      if (flow.getBpmnId().getObjectId().equals(objectId.getObjectId())) {
        return flow;
      }
    }
    return null;
  }

  /**
   * Returns a list of BPDFlow objects
   */
  public Collection getFlows() {
    Collection col = this.getBPDObjects();
    ArrayList ret = new ArrayList();
    Iterator iter = col.iterator();
    while (iter.hasNext()) {
      Object o = iter.next();
      if (o instanceof BPDFlowImpl) {
        ret.add(o);
      }
    }
    return ret;
  }

  public BPDEditor getEditor() {
    return editor;
  }

  /**
   * Ignores objects without a BPDFlowComponentAE or whose parent is not a BPDLane, and creates no
   * state for them; the fill area is always rebuilt because true is passed.
   */
  public void markFlowObject(BPDFlowObject flowObject, int width, Color color) {
    Object fcae = editor.getViewer().getEditPartRegistry().get(flowObject);
    if (fcae instanceof BPDFlowComponentAE && flowObject.getFlowObjectParent() instanceof BPDLane) {
      FlowObjectMarkingState data = (FlowObjectMarkingState) flowObjectData.get(flowObject.getBpmnId());
      if (data == null) {
        data = new FlowObjectMarkingState();
        flowObjectData.put(flowObject.getBpmnId(), data);
      }
      data.refreshHalo(flowObject, width, color, true);
    }
  }

  /**
   * Unlike markFlowObject, this creates a state without checking the edit part or the lane;
   * refreshLabel then draws only if the edit part exists.
   */
  public void addFlowObjectLabelFigure(BPDFlowObject flowObject, IFigure label, int direction) {
    checkDirection(direction);
    FlowObjectMarkingState data = (FlowObjectMarkingState) flowObjectData.get(flowObject.getBpmnId());
    if (data == null) {
      data = new FlowObjectMarkingState();
      flowObjectData.put(flowObject.getBpmnId(), data);
    }
    data.refreshLabel(flowObject, label, direction);
  }

  private void addHalo(IFigure parent, Halo halo) {
    // Index 0 puts halos beneath every other decoration in the layer.
    parent.add(halo, 0);
  }

  private void addFlowMarker(IFigure parent, FlowMarker2 flowMarker) {
    // insert above all halos
    List children = parent.getChildren();
    int length = children.size();
    // Example: children [Halo, Halo, Label] insert at index 2; an empty layer or one holding only
    // halos appends.
    for (int i = 0; i < length; i++) {
      IFigure child = (IFigure) children.get(i);
      if (child instanceof Halo) {
        continue;
      }
      parent.add(flowMarker, i);
      return;
    }
    parent.add(flowMarker);
  }

  private void addLabel(IFigure parent, IFigure label) {
    // insert above all halos and flow markers
    List children = parent.getChildren();
    int length = children.size();
    // Example: children [Halo, FlowMarker2, Label] insert at index 2, so labels stay above both
    // kinds of marking.
    for (int i = 0; i < length; i++) {
      IFigure child = (IFigure) children.get(i);
      if (child instanceof Halo) {
        continue;
      }
      if (child instanceof FlowMarker2) {
        continue;
      }
      parent.add(label, i);
      return;
    }
    parent.add(label);
  }

  public void addFlowObjectHoverPopup(BPDFlowObject flowObject, IFigure hoverPopup) {
    FlowObjectMarkingState data = (FlowObjectMarkingState) flowObjectData.get(flowObject.getBpmnId());
    if (data == null) {
      data = new FlowObjectMarkingState();
      flowObjectData.put(flowObject.getBpmnId(), data);
    }
    data.setHoverPopup(hoverPopup);
  }

  private void checkDirection(int direction) {
  }

  /**
   * Creates a state even when the flow has no edit part; refreshHalo then just draws nothing.
   */
  public void markFlow(BPDFlowImpl flow, int width, Color color) {
    FlowMarkingState data = (FlowMarkingState) flowData.get(flow.getBpmnId());
    if (data == null) {
      data = new FlowMarkingState();
      flowData.put(flow.getBpmnId(), data);
    }
    data.refreshHalo(flow, width, color, false);
  }

  public void addFlowLabelFigure(BPDFlowImpl flow, IFigure label) {
    FlowMarkingState data = (FlowMarkingState) flowData.get(flow.getBpmnId());
    if (data == null) {
      data = new FlowMarkingState();
      flowData.put(flow.getBpmnId(), data);
    }
    data.refreshLabel(flow, label);
  }

  /**
   * States stay in the maps with cleaned set, so later model events redraw nothing until a mark or
   * label call reactivates them.
   */
  public void cleanAllObjects() {
    Iterator it = flowObjectData.values().iterator();
    while (it.hasNext()) {
      ((FlowObjectMarkingState) it.next()).clean();
    }

    it = flowData.values().iterator();
    while (it.hasNext()) {
      ((FlowMarkingState) it.next()).clean();
    }
  }

  /**
   * A re-added flow object keeps its cached halo shape; a flow is forced so that its label is
   * placed again.
   */
  public void objectAdded(TWModelObjectStructureChangeEvent evt) {
    if (evt.getModelObject() instanceof BPDFlowObject) {
      BPDFlowObject flowObject = (BPDFlowObject) evt.getModelObject();
      FlowObjectMarkingState data = (FlowObjectMarkingState) flowObjectData.get(flowObject.getBpmnId());
      if (data != null) {
        data.refresh(flowObject, false);
      }
    } else if (evt.getModelObject() instanceof BPDFlow) {
      BPDFlow flow = (BPDFlow) evt.getModelObject();
      FlowMarkingState data = (FlowMarkingState) flowData.get(flow.getBpmnId());
      if (data != null) {
        data.refresh(flow, true);
      }
    }
  }

  /**
   * Passing null erases the halo or marker but keeps the state. For a flow object the label is
   * removed from the layer while the state keeps it, so a later objectAdded redraws both the halo
   * and the label.
   */
  public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
    if (evt.getModelObject() instanceof BPDFlowObject) {
      BPDFlowObject flowObject = (BPDFlowObject) evt.getModelObject();
      FlowObjectMarkingState data = (FlowObjectMarkingState) flowObjectData.get(flowObject.getBpmnId());
      if (data != null) {
        data.refresh(null, false);
      }
    } else if (evt.getModelObject() instanceof BPDFlow) {
      BPDFlow flow = (BPDFlow) evt.getModelObject();
      FlowMarkingState data = (FlowMarkingState) flowData.get(flow.getBpmnId());
      if (data != null) {
        data.refresh(null, true);

      }
    }
  }

  /**
   * Reparenting redraws at the new place with the cached shape, while icon changes force a new
   * fill area because the figure outline may differ.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    if (evt.getSource() instanceof BPDFlowObject) {
      if ("parent".equals(evt.getPropertyName())) {
        BPDFlowObject flowObject = (BPDFlowObject) evt.getSource();
        FlowObjectMarkingState data = (FlowObjectMarkingState) flowObjectData.get(flowObject.getBpmnId());
        if (data != null) {
          data.refresh(flowObject, false);
        }
      } else if ("iconUrl".equals(evt.getPropertyName())) {
        BPDFlowObject flowObject = (BPDFlowObject) evt.getSource();
        FlowObjectMarkingState data = (FlowObjectMarkingState) flowObjectData.get(flowObject.getBpmnId());
        if (data != null) {
          data.refresh(flowObject, true);
        }
      } else if ("dropIconUrl".equals(evt.getPropertyName())) {
        BPDFlowObject flowObject = (BPDFlowObject) evt.getSource();
        FlowObjectMarkingState data = (FlowObjectMarkingState) flowObjectData.get(flowObject.getBpmnId());
        if (data != null) {
          data.refresh(flowObject, true);
        }
      }
    }
  }


  /**
   * Flows are recognized by the BPDFlowImpl class, because markFlow takes that type; other objects
   * are ignored.
   */
  public void addHaloToDiagramObject(Object obj, int width, Color col) {

    if (obj instanceof BPDFlowObject) {
      markFlowObject((BPDFlowObject) obj, width, col);
    } else if (obj instanceof BPDFlowImpl) {
      markFlow((BPDFlowImpl) obj, width, col);
    }
  }

  /**
   * Width 0 with a null color erases the decoration, and it may still create an empty state entry.
   */
  public void removeHaloFromDiagramObject(Object obj) {
    this.addHaloToDiagramObject(obj, 0, null);
  }

  public void addLabelFigureToDiagramObject(Object obj, IFigure label, int direction) {
    if (obj instanceof BPDFlowObject) {
      addFlowObjectLabelFigure((BPDFlowObject) obj, label, direction);
    } else if (obj instanceof BPDFlowImpl) {
      addFlowLabelFigure((BPDFlowImpl) obj, label);
    }
  }

  public void removeLabelFigureFromDiagramObject(Object obj) {
    // A null label clears it; the direction 0 is only stored.
    this.addLabelFigureToDiagramObject(obj, null, 0);
  }

  public void addHoverPopupToDiagramObject(Object obj, IFigure popup) {
    if (obj instanceof BPDFlowObject) {
      addFlowObjectHoverPopup((BPDFlowObject) obj, popup);
    }
  }

  public void removeHoverPopupFromDiagramObject(Object obj) {
    this.addHoverPopupToDiagramObject(obj, null);
  }

  /**
   * At most one popup shell is open, since showHoverShell disposes the previous one before opening
   * another.
   */
  private HoverShell hoverShell;

  /**
   * Shows SWT Hover shell containing the given figure.
   * The shell is placed below the position of sourceFigure provided.
   *
   * @param sourceFigure source figure
   * @param hoverFigure  figure shown in the shell
   */
  private void showHoverShell(IFigure sourceFigure, IFigure hoverFigure) {

    if (hoverShell != null && !hoverShell.isDisposed()) {
      hoverShell.dispose();
    }

    if (hoverFigure != null) {
      ScalableRootEditPart srep = editor.getRooteditPart();
      // The figure bounds are converted to absolute canvas coordinates, then mapped from the
      // viewer control to display coordinates, because null as the target control means the
      // display.
      Rectangle bounds = sourceFigure.getBounds().getCopy();
      sourceFigure.translateToAbsolute(bounds);
      org.eclipse.swt.graphics.Rectangle swtBounds = new org.eclipse.swt.graphics.Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
      Display display = srep.getViewer().getControl().getDisplay();
      swtBounds = display.map(srep.getViewer().getControl(), null, swtBounds);

      hoverShell = new HoverShell(editor.getSite().getShell(), SWT.NO_TRIM | SWT.NO_BACKGROUND | SWT.ON_TOP, swtBounds);

      Dimension size = hoverFigure.getPreferredSize();

      org.eclipse.swt.graphics.Rectangle trim = hoverShell.computeTrim(0, 0, 0, 0);
      // The 2 extra pixels leave room for the 1 px LineBorder on each side.
      int shellWidth = size.width + trim.width + 2;
      int shellHeight = size.height + trim.height + 2;

      // Centers the shell under the figure with an 8 px gap; for example, x 100 with width 80 and
      // shellWidth 60 gives x 110.
      hoverShell.setLocation(swtBounds.x + (swtBounds.width - shellWidth) / 2, swtBounds.y + swtBounds.height + 2 * 4);

      LightweightSystem lws = new LightweightSystem(hoverShell);
      lws.setContents(hoverFigure);
      lws.getRootFigure().setBorder(new LineBorder(display.getSystemColor(SWT.COLOR_BLACK), 1));

      hoverShell.setSize(shellWidth, shellHeight);
      hoverShell.setVisible(true);
    } else {
      // A null figure only closes the current shell.
      hoverShell = null;
    }
  }

}
