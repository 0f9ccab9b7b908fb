/*
 * An abstract XY layout edit policy for a lane host. It draws drag feedback as a semi-transparent
 * snapshot of the dragged figures and builds the commands that move, add or create lane content.
 * During a move or add, showTargetFeedbackHelper calls updateChangeBoundsFeedback, which builds
 * the snapshot once through createDnDFigure and renderDndImage and then shifts it by the drag
 * delta. eraseTargetFeedback removes and disposes the snapshot, so the next drag starts fresh.
 * Every command helper casts the host model to BPDViewLane, so the host must be a lane.
 */
package com.alvilin.client.ae.forms.bpd.policies;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewNote;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.command.ChangeBPDNoteConstraintsCommand;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.command.CreateBPDNoteCommand;
import com.alvilin.client.ae.forms.bpd.command.CreateFlowObjectCommand;
import com.alvilin.client.ae.forms.bpd.command.MoveFlowObjectCommand;
import com.alvilin.client.ae.forms.bpd.command.MoveLaneCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDNoteEditPart;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;
import com.alvilin.client.ae.forms.bpd.palette.BPDFlowObjectCreationTemplate;
import com.alvilin.client.ae.forms.bpd.palette.command.CreateLaneCommand;
import com.alvilin.client.ae.forms.bpd.palette.command.CreateMilestoneCommand;
import com.alvilin.client.ae.forms.bpd.view.FlowObjectWidget;
import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;
import com.alvilin.client.ae.gef.policies.TWNonResizableEditPolicy;
import com.alvilin.client.ae.gef.policies.TWResizableEditPolicy;
import com.alvilin.client.ae.library.dnd.AlraNoLibraryDNDTransfer;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

public abstract class TWDragFeedbackXYLayoutEditPolicy extends XYLayoutEditPolicy {

  private static final Category logger = Category.getInstance(TWDragFeedbackXYLayoutEditPolicy.class);

  /**
   * Feedback snapshot; null whenever no drag feedback is shown, created on the first feedback
   * update and disposed on erase.
   */
  private IFigure dndFigure;
  /**
   * Top-left of the clipped snapshot in feedback-layer coordinates; createDnDFigure writes it
   * through its topLeft parameter, and every later update offsets from it.
   */
  private Point dndOrigin = new Point();

  public TWDragFeedbackXYLayoutEditPolicy() {
    super();
  }

  public void eraseTargetFeedback(Request request) {
    super.eraseTargetFeedback(request);
    // The cast holds because the only figure stored here comes from createDnDFigure; its SWT image
    // is owned by this policy and must be disposed here. Resetting to null makes the next drag
    // render a new image.
    if (dndFigure != null) {
      removeFeedback(dndFigure);
      ((ImageFigure) dndFigure).getImage().dispose();
      dndFigure = null;
    }
  }

  protected void updateChangeBoundsFeedback(ChangeBoundsRequest request) {
    if (dndFigure == null) {
      // Mouse location minus move delta is where the pointer was when the drag began, so the clip
      // window stays centred on the grab point for the whole drag.
      Point origin = new Point(request.getMouseLocation().x - request.getMoveDelta().x, request.getMouseLocation().y - request.getMoveDelta().y);
      origin = mouseLocationToModel(getFeedbackLayer(), origin);


      dndFigure = createDnDFigure(request.getEditParts(), origin, dndOrigin, getMaxDragImageWidth(), getMaxDragImageHeight());
      addFeedback(dndFigure);
    }
    // Copies the delta so the request's own point is not altered, then translates it through the
    // feedback layer's parent (for example, zoom). Example: dndOrigin (100,50) and a translated
    // delta (30,-10) place the snapshot at (130,40).
    Point moveDelta = new Point(request.getMoveDelta());
    IFigure translator = getFeedbackLayer().getParent();
    translator.translateFromParent(moveDelta);
    int x = dndOrigin.x + moveDelta.x;
    int y = dndOrigin.y + moveDelta.y;
    dndFigure.setBounds(new Rectangle(x, y, dndFigure.getSize().width, dndFigure.getSize().height));
  }

  /**
   * Collects the chain from layer up to the root, then applies translateFromParent top-down,
   * skipping the root itself. For the chain [layer, viewport, root], the loop translates by the
   * viewport, then by the layer. A null layer returns an unchanged copy of the point.
   */
  public static Point mouseLocationToModel(IFigure layer, Point point) {
    List/*<IFigure>*/ figures = new ArrayList/*<IFigure>*/();
    while (layer != null) {
      figures.add(layer);
      layer = layer.getParent();
    }
    Point rc = new Point(point);
    for (int i = figures.size() - 2; i >= 0; --i) {
      ((IFigure) figures.get(i)).translateFromParent(rc);
    }
    return rc;
  }

  protected IFigure getFeedbackLayer() {
    // The scaled feedback layer zooms with the diagram, so the snapshot matches the figures'
    // on-screen size.
    return getLayer(LayerConstants.SCALED_FEEDBACK_LAYER);
  }

  protected int getMaxDragImageWidth() {
    // Width of the clip window around the grab point; it extends half this value on each side.
    return 400;
  }

  protected int getMaxDragImageHeight() {
    return 400;
  }

  /*
   * Render an image of the edit parts being dragged. This image is
   * then tinted (and optionally clipped) for use in the dnd feedback.
   *
   */
  public static Image renderDndImage(List/*<EditPart>*/ editParts, Rectangle bounds, Color bgColor) {
    // Bounds must have a positive width and height, since SWT rejects an empty image size. The
    // caller owns the returned image and must dispose it.
    Display display = AEPlugin.getAEPlugin().getWorkbench().getDisplay();
    Image image = new Image(display, bounds.width, bounds.height);
    GC gc = new GC(image);
    try {
      Graphics graphics = new SWTGraphics(gc);
      try {
        // Shifts drawing so the bounds' top-left lands at image pixel (0,0); the translation is
        // undone before disposal.
        graphics.translate(-bounds.x, -bounds.y);
        graphics.setBackgroundColor(bgColor);
        graphics.fillRectangle(bounds);
        for (Iterator iterator = editParts.iterator(); iterator.hasNext();) {
          AbstractGraphicalEditPart editPart = (AbstractGraphicalEditPart) iterator.next();
          // Parts of the TW base type paint their own drag figure; any other part paints its
          // figure directly.
          if (editPart instanceof TWAbstractGraphicalEditPart) {
            ((TWAbstractGraphicalEditPart) editPart).paintDragFigure(graphics);
          }
          else {
            editPart.getFigure().paint(graphics);
          }
        }
        graphics.translate(bounds.x, bounds.y);
      } finally {
        // The Graphics wrapper is disposed before the GC it draws on, which the nested finally
        // blocks guarantee even when painting throws.
        graphics.dispose();
      }
    } finally {
      gc.dispose();
    }
    return image;
  }

  /**
   * Highest feedback opacity out of 255, so even fully covered pixels stay about 75% opaque.
   */
  private static final int MAX_ALPHA = 192;
  /**
   * Width in pixels of the fade band inside the clip window's edges.
   */
  private static final int FADE_LENGTH = 32;

  /**
   * Create an image figure that will be used as dnd feedback. The image
   * source is the editParts that are being dragged. The image will be
   * clipped so that it does't exceed the maxWidth and the maxHeight.
   * If this results in clipping, the image will be faded out.
   *
   * <p>The fade out works by altering the alpha field of the image. The
   * image ends up looking semi-transparent where it is faded out.
   *
   */
  protected static ImageFigure createDnDFigure(List/*<EditPart>*/ editParts, Point origin, Point topLeft, int maxWidth, int maxHeight) {
    // editParts must be non-empty. The first figure's bounds are copied so the unions below never
    // change a figure's real bounds.
    AbstractGraphicalEditPart editPart = (AbstractGraphicalEditPart) editParts.get(0);
    Rectangle bounds = editPart.getFigure().getBounds().getCopy();

    for (Iterator iterator = editParts.iterator(); iterator.hasNext();) {
      editPart = (AbstractGraphicalEditPart) iterator.next();
      bounds.union(editPart.getFigure().getBounds());
    }

    Rectangle originalBounds = bounds.getCopy();
    // Clip window is the grab point plus or minus half the maximum size. With origin (500,300) and
    // a 400×400 maximum, it is (300,100,400,400).
    Rectangle maximumBounds = new Rectangle(origin.x, origin.y, 0, 0);
    int maxSemiWidth = maxWidth / 2;
    int maxSemiHeight = maxHeight / 2;
    maximumBounds.expand(maxSemiWidth, maxSemiHeight);

    bounds.intersect(maximumBounds);

    boolean clipped = !originalBounds.equals(bounds);

    // Reports the clipped top-left back through the caller's point, which becomes dndOrigin.
    topLeft.x = bounds.x;
    topLeft.y = bounds.y;

    // Rendering on black and then on white separates figure pixels from background: painted pixels
    // match in both images, while background pixels differ as fully as possible.
    Image onBlack = renderDndImage(editParts, bounds, ColorConstants.black);
    Image onWhite = renderDndImage(editParts, bounds, ColorConstants.white);
    try {
      ImageData onBlackData = onBlack.getImageData();
      ImageData onWhiteData = onWhite.getImageData();

      Display display = AEPlugin.getAEPlugin().getWorkbench().getDisplay();

      // One alpha byte per pixel, filled row by row through the running index i.
      onBlackData.alphaData = new byte[onBlackData.width * onBlackData.height];

      int[] pixels0 = new int[onBlackData.width];
      int[] pixels1 = new int[onBlackData.width];
      int i = 0;

      // The palette may be direct or indexed. For a direct palette only the green
      // channel is compared to derive the alpha; for an indexed one pixels are
      // compared for equality.
      int gmask = 0;
      int gshift = 0;
      int gmax = 0;

      // SWT stores right shifts as negative values, so negating greenShift gives a right shift.
      // gmax is then green's full value, for example 255 for a green mask of 0xFF00.
      if (onBlackData.palette.isDirect) {
        gmask = onBlackData.palette.greenMask;
        gshift = -onBlackData.palette.greenShift;
        gmax = gmask >> gshift;
      }

      for (int y = 0; y < onBlackData.height; ++y) {
        onBlackData.getPixels(0, y, onBlackData.width, pixels0, 0);
        onWhiteData.getPixels(0, y, onBlackData.width, pixels1, 0);
        // Vertical distance from this row to the nearer top or bottom edge of the clip window; it
        // drops to zero at that edge.
        int fadeY = maxSemiHeight - Math.abs(bounds.y + y - origin.y);

        for (int x = 0; x < onBlackData.width; ++x) {
          int alpha;
          if (gmask == 0) {
            // For an indexed palette, alpha is all or nothing: identical indices mean a painted
            // pixel, and differing ones mean background.
            alpha = pixels0[x] == pixels1[x] ? MAX_ALPHA : 0;
          }
          else {
            // The green difference gives coverage. Background gives 255+0-255=0 and a fully
            // painted pixel gives 255. A half-covered pixel with green 100 on black and 228 on
            // white gives 127, which scales to 127*192/255=95.
            alpha = 255 + ((pixels0[x]&gmask) >> gshift) - ((pixels1[x]&gmask) >> gshift);
            alpha = (alpha * MAX_ALPHA) / gmax;
          }

          // Fading applies only when the snapshot was clipped. It is measured to the clip window's
          // edges, so a side of the snapshot that lies within the fade band of that window also
          // fades.
          if (clipped) {
            int fade = maxSemiWidth - Math.abs(bounds.x + x - origin.x);
            if (fadeY < fade) {
              fade = fadeY;
            }
            // Linear ramp: a pixel 8 px from the nearer window edge keeps 8/32, or a quarter, of
            // its alpha.
            if (fade < FADE_LENGTH) {
              alpha = (alpha * fade) / FADE_LENGTH;
            }
          }

          onBlackData.alphaData[i++] = (byte) alpha;
        }
      }
      // The returned image takes over the black-rendered pixels with the new alpha; both temporary
      // images are disposed in the finally block whether or not this succeeds.
      Image image = new Image(display, onBlackData);
      ImageFigure rc = new ImageFigure(image);
      rc.setBounds(bounds);
      return rc;
    }
    finally {
      onBlack.dispose();
      onWhite.dispose();
    }
  }

  public void showTargetFeedbackHelper(Request request) {
    super.showTargetFeedback(request);

    // Only move and add requests that carry bounds get the snapshot; other requests get just the
    // superclass feedback.
    if ((RequestConstants.REQ_MOVE.equals(request.getType()) || RequestConstants.REQ_ADD.equals(request.getType())) && request instanceof ChangeBoundsRequest) {
      ChangeBoundsRequest changeBoundsRequest = (ChangeBoundsRequest) request;
      updateChangeBoundsFeedback(changeBoundsRequest);
    }
  }

  protected Command createChangeConstraintCommandHelper(EditPart child, Object constraint) {
    // Only flow objects produce a move command; any other child gets null, so no command is
    // contributed for it.
    if (child.getModel() instanceof BPDViewFlowObject) {
      MoveFlowObjectCommand command = new MoveFlowObjectCommand();
      command.setPart((BPDViewFlowObject) child.getModel());
      // Assumes a flow-object model always belongs to a FlowObjectEditPart whose figure is a
      // FlowObjectWidget.
      FlowObjectWidget widget = (FlowObjectWidget) ((FlowObjectEditPart) child).getFigure();
      Rectangle rect = (Rectangle) constraint;
      Point location = new Point(rect.x, rect.y);
      // The constraint is the widget's location, and subtracting the content offset gives the
      // command the content figure's position. Example: constraint (120,80) with offset (10,5)
      // gives (110,75).
      Point offset = widget.findRequiredContentFigureOffset();
      location.x -= offset.x;
      location.y -= offset.y;
      command.setLane((BPDViewLane) getHost().getModel());
      command.setFlowObjectDimension(widget.getSize());
      command.setLocation(location);
      command.setEditPart((FlowObjectEditPart) child);
      return command;
    }
    else {
      return null;
    }
  }

  protected EditPolicy createChildEditPolicyHelper(EditPart child) {
    if (logger.isDebugEnabled()) {
      logger.debug("createChildEditPolicy(), child = "+child);
    }

    // Flow objects can only be moved, while every other child can also be resized.
    if (child.getModel() instanceof BPDViewFlowObject) {
      return new TWNonResizableEditPolicy();
    }
    else {
      return new TWResizableEditPolicy();
    }
  }

  protected Command getOrphanChildrenCommandHelper(Request request) {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: getOrphanChildrenCommand(), request = "+request);
    }
    // Always null, so no orphan command is contributed.
    return null;
  }

  protected Command getDeleteDependantCommandHelper(Request request) {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: getDeleteDependantCommand()");
    }
    // Always null, so no delete-dependant command is contributed.
    return null;
  }

  /**
   * Override this to assign a create user command.
   *
   * @param request the CreateRequest
   * @return a Command to create the specified object.
   */
  protected Command getCreateCommandHelper(CreateRequest request) {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: getCreateCommand(), request = "+request);
    }

    // The new object type must be a BPDFlowObjectCreationTemplate, and paletteItemName must be
    // non-null unless the participant command class matches, because equals is called on it.
    String commandClass = ((BPDFlowObjectCreationTemplate) request.getNewObjectType()).getCommandClass();
    String paletteItemName = ((BPDFlowObjectCreationTemplate) request.getNewObjectType()).getPaletteItemName();
    if (commandClass != null && commandClass.equals("com.alvilin.client.ae.forms.bpd.dnd.library.CreateLaneFromParticipantCommand")) {
      BPDViewLane host = (BPDViewLane)getHost().getModel();
      Reference<POType.Participant> oldParticipantId = host.getAttachedParticipant();
      // Takes the first node of the current library drag. The command keeps the lane's old
      // participant reference so the change can be undone.
      TWLibraryItem item = (TWLibraryItem) AlraNoLibraryDNDTransfer.getInstance().getNodes().iterator().next();
      return new ChangePropertyCommand(host, "attachedParticipant", oldParticipantId, item.getReferenceFromRoot());
    }
    else if (paletteItemName.equals("Lane")) {
      BPDViewLane host = (BPDViewLane)getHost().getModel();
      CreateLaneCommand command = new CreateLaneCommand();
      command.setViewer(getHost().getViewer());
      // A new lane is placed directly after the host lane in its pool.
      command.setNewIndex(host.getIndex()+1);
      command.setLaneContainer((BPDViewPool)host.getPool());
      return command;
    }
    else if (paletteItemName.equals("Milestone")) {

      BPDViewLane host = (BPDViewLane)getHost().getModel();
      CreateMilestoneCommand command = new CreateMilestoneCommand();
      command.setViewer(getHost().getViewer());
      // Milestones are always inserted at index 0.
      command.setNewIndex(0);
      command.setMilestoneContainer((BPDViewPool)host.getPool());
      return command;
    }
    else if (paletteItemName.equals("Note")) {
      CreateBPDNoteCommand command = new CreateBPDNoteCommand();
      // The note's constraint comes from the request's drop location and size.
      Rectangle constraint = (Rectangle)getConstraintFor(request);
      command.setConstraints(constraint);
      BPDViewLane lane = (BPDViewLane)getHost().getModel();
      command.setDiagram((BPDBusinessProcessDiagramImpl)lane.getDiagram());
      command.setLane(lane);
      return command;
    }
    else if (paletteItemName.equals("Pool")) {
      // pools cannot be created inside a lane
      if (logger.isDebugEnabled()) {
        logger.debug("END: getCreateCommand(), result = null");
      }
      return null;
    }
    else {
      // Any palette name not handled above creates a flow object in this lane, carrying the
      // template's names and the drop rectangle.
      CreateFlowObjectCommand command = new CreateFlowObjectCommand();
      command.setLane((BPDViewLane) getHost().getModel());
      command.setPaletteItemName(((BPDFlowObjectCreationTemplate) request.getNewObjectType()).getPaletteItemName());
      command.setPaletteItemCommandClass(((BPDFlowObjectCreationTemplate) request.getNewObjectType()).getCommandClass());
      command.setViewer(getHost().getViewer());
      command.setDraggedItemName(((BPDFlowObjectCreationTemplate) request.getNewObjectType()).getItemName());
      Rectangle constraint = (Rectangle)getConstraintFor(request);
      command.setLocation(constraint);
      if (logger.isDebugEnabled()) {
        logger.debug("END: getCreateCommand(), result = "+command);
      }
      return command;
    }
  }

  /**
   * Override this to assign a GEF AddCommand.
   */
  protected Command createAddCommandHelper(EditPart child, Object constraint) {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: createAddCommand(), child = "+child+", constraint = "+constraint);
    }
    // Same conversion as the change-constraint path: location minus the content offset, with the
    // widget's size as the dimension.
    if (child.getModel() instanceof BPDViewFlowObject) {
      MoveFlowObjectCommand command = new MoveFlowObjectCommand();
      command.setPart((BPDViewFlowObject) child.getModel());
      FlowObjectWidget widget = (FlowObjectWidget) ((FlowObjectEditPart) child).getFigure();
      Rectangle rect = (Rectangle) constraint;
      Point location = new Point(rect.x, rect.y);
      Point offset = widget.findRequiredContentFigureOffset();
      location.x -= offset.x;
      location.y -= offset.y;
      command.setFlowObjectDimension(widget.getSize());
      command.setLocation(location);
      command.setLane((BPDViewLane) getHost().getModel());
      command.setEditPart((FlowObjectEditPart) child);
      return command;
    }
    // A dropped lane is moved so that it follows the host lane.
    if (child instanceof BPDLaneEditPart) {
      BPDViewLane host = (BPDViewLane)getHost().getModel();
      BPDLaneEditPart laneEditPart = (BPDLaneEditPart)child;
      BPDViewLane lane = (BPDViewLane)laneEditPart.getModel();
      if (logger.isDebugEnabled()) {
        logger.debug("host = "+host.getName()+", lane = "+lane.getName());
      }
      MoveLaneCommand command = new MoveLaneCommand();
      command.setLaneToMove(lane);
      command.setPlaceAfterLane(host);
      return command;
    }
    // Assumes the host edit part is a BPDLaneEditPart.
    if (child instanceof BPDNoteEditPart) {
      ChangeBPDNoteConstraintsCommand command = new ChangeBPDNoteConstraintsCommand();
      Rectangle rect = (Rectangle)constraint;
      command.setNote((BPDViewNote)child.getModel());
      BPDLaneEditPart laneEditPart = (BPDLaneEditPart)getHost();
      Rectangle finalConstraints = new Rectangle(rect);
      command.setLane((BPDViewLane)laneEditPart.getModel());
      // Shifts only x by the lane figure's x, leaving y as it is. Example: rect x 40 in a lane at
      // x 150 gives 190.
      finalConstraints.x += laneEditPart.getFigure().getBounds().x;
      command.setConstraints(finalConstraints);
      return command;
    }
    // Any other child yields null, so it cannot be added to a lane.
    return null;
  }
}
