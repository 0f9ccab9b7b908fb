/*
 * Edit part for an activity node: it builds an ActivityWidget figure, keeps the widget's marker
 * images in step with the activity model, and opens the linked library item on double click.
 * refreshVisuals does most of the work. The structure listener calls it on every child add or
 * remove while the part is between activate and deactivate. A static map gives twelve connection
 * points on the 95x70 image, three per side. canAttachedToActivity is a static check that decides
 * whether an event edit part qualifies to attach to an activity.
 */
package com.alvilin.bpd.component.flowcomponent.activity.ae;

import com.gartaro.jseditor.JSEditorPlugin;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDViewActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDSharePoint2007CollaborationTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDViewTaskActivity;
import com.alvilin.bpd.component.flowcomponent.common.ae.BPDFlowComponentAE;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BpmnEventAction;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.bpd.policies.ActivityContainerEditPolicy;
import com.alvilin.client.ae.forms.bpd.policies.ActivityLayoutPolicy;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.swt.graphics.Image;

public class ActivityAE extends BPDFlowComponentAE {
  private static final Category logger = Category.getInstance(ActivityAE.class);
  /**
   * Image size in pixels. The port map below repeats these values as literals, with 47 and 35
   * being the integer halves of 95 and 70.
   */
  static final int ACTIVITY_IMAGE_WIDTH = 95;
  static final int ACTIVITY_IMAGE_HEIGHT = 70;
  // The ARC_X and ARC_Y are the arc width and height (respectively) for the rounded corners.
  // We compute the offsets to place the AEFlowObjectPorts in the correct locations and the
  // computed locations match what is in the image.
  private static final int ACTIVITY_ARC_X_OFFSET = 17;
  /**
   * Example: topRight sits at x = 95 - 17 = 78, and rightBottom at y = 70 - 17 = 53.
   */
  private static final int ACTIVITY_ARC_Y_OFFSET = 17;
  // This map will be used for determining where to place AEFlowObjectPorts around our Activity
  private static final Map portsLocationIdToPoint = new HashMap();

  /**
   * Registered on the activity model in activate and removed in deactivate. It redraws the figure
   * whenever a child object is added to or removed from the activity.
   */
  private TWModelObjectStructureChangeListener activityStructureListener;
  private PropertyChangeListener activityActionPropertyListener;
  /**
   * A flow object name that, when matched exactly, replaces the figure image with the image
   * registered under key MM in the JS editor plugin, if that image exists.
   */
  private static final String EE_CONST = "Is it a Bird? Is it a Plane?";
  static {
    // Each side gets a center port plus two ports set in from its corners by the arc offset. All
    // points are in image-local coordinates.
    portsLocationIdToPoint.put("topLeft", new Point(ACTIVITY_ARC_X_OFFSET, 0));
    portsLocationIdToPoint.put("topCenter", new Point(47, 0));
    portsLocationIdToPoint.put("topRight", new Point(95 - ACTIVITY_ARC_X_OFFSET, 0));

    portsLocationIdToPoint.put("rightTop", new Point(95, ACTIVITY_ARC_Y_OFFSET));
    portsLocationIdToPoint.put("rightCenter", new Point(95, 35));
    portsLocationIdToPoint.put("rightBottom", new Point(95, 70 - ACTIVITY_ARC_Y_OFFSET));

    portsLocationIdToPoint.put("bottomLeft", new Point(ACTIVITY_ARC_X_OFFSET, 70));
    portsLocationIdToPoint.put("bottomCenter", new Point(47, 70));
    portsLocationIdToPoint.put("bottomRight", new Point(95 - ACTIVITY_ARC_X_OFFSET, 70));

    portsLocationIdToPoint.put("leftTop", new Point(0, ACTIVITY_ARC_Y_OFFSET));
    portsLocationIdToPoint.put("leftCenter", new Point(0, 35));
    portsLocationIdToPoint.put("leftBottom", new Point(0, 70 - ACTIVITY_ARC_Y_OFFSET));
  }

  /**
   * The diagram model stored here supplies the versioning context that performRequest uses to
   * resolve library items.
   */
  public ActivityAE(TWBPDAEModel bpdaemodel) {
    setBPDAEDiagramModel(bpdaemodel);
    activityActionPropertyListener = new PropertyChangeListener() {

      public void propertyChange(PropertyChangeEvent evt) {
        refreshVisuals();
      }
    };
    activityStructureListener = new TWModelObjectStructureChangeListener() {

      public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        refreshVisuals();
      }

      public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        refreshVisuals();
      }
    };
  }

  protected IFigure createFigure() {
    return new ActivityWidget(this);
  }

  /**
   * Casts both the model and its component. A model that is not a BPDFlowObject, or whose
   * component is not a BPDViewActivity, fails with ClassCastException.
   */
  public BPDViewActivity getBPMNModel() {
    BPDFlowObject flowObject = (BPDFlowObject) getModel();
    return (BPDViewActivity) flowObject.getComponent();
  }

  private double distanceToPort(Point portPoint, Point userClickPoint) {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: distanceToPort(), portPoint = " + portPoint + ", userClickPoint = " + userClickPoint);
    }
    return Math.sqrt((portPoint.x - userClickPoint.x) * (portPoint.x - userClickPoint.x) + (portPoint.y - userClickPoint.y)
      * (portPoint.y - userClickPoint.y));
  }

  /**
   * Returns the activity component of the underlying view flow object.
   */
  private BPDViewActivity getActivityModel() {
    return (BPDViewActivity) ((BPDViewFlowObject) getModel()).getComponent();
  }

  /**
   * Default image, which refreshVisuals applies only when no icon URL is set.
   */
  protected Image getStandardFlowObjectImage() {
    return AEPlugin.getAEPlugin().getThemeImage("bpd/activity_75x55.gif");
  }

  /**
   * Only REQ_OPEN, a double click, opens an editor. The first matching implementation type wins,
   * so InfoPath form tasks are handled before the general task branch. Every request, whether it
   * opened something or not, is still passed to super afterwards.
   */
  public void performRequest(Request request) {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: performRequest()");
    }
    if (request.getType() == RequestConstants.REQ_OPEN) {
      if (logger.isDebugEnabled()) {
        logger.debug("User double clicked on the activity");
      }
      if (logger.isDebugEnabled()) {
        logger.debug("getBPMNModel().getImplementation(): " + getBPMNModel().getImplementation());
      }

      if (getBPMNModel().getImplementation() instanceof BPDInfoPathFormTaskActivity) {
        Reference<POType.InfoPathForm> formRef = ((BPDInfoPathFormTaskActivity) getBPMNModel()
            .getImplementation()).getAttachedActivityId();
        if (logger.isDebugEnabled()) {
          logger.debug("The user double clicked on activity with formId = " + formRef);
        }

        TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode()
            .findLibraryItem(getBPDAEDiagramModel().getDiagram().getVersioningContext(), formRef);
        TWEditorsRegistry.getInstance().showOpenOrOpenAlraNoItemEditor(item);
      }
      else if (getBPMNModel().getImplementation() instanceof BPDViewTaskActivity) {
        Reference<POType.TWProcess> activityRef = ((BPDViewTaskActivity) getBPMNModel().getImplementation())
            .getAttachedActivityId();
        if (logger.isDebugEnabled()) {
          logger.debug("The user double clicked on activity with activityId = " + activityRef);
        }

        TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode()
            .findLibraryItem(getBPDAEDiagramModel().getDiagram().getVersioningContext(), activityRef);
        TWEditorsRegistry.getInstance().showOpenOrOpenAlraNoItemEditor(item);
      }
      else if (getBPMNModel().getImplementation() instanceof BPDSubBpdActivityImpl) {
        Reference<POType.BPD> activityId = ((BPDSubBpdActivityImpl) getBPMNModel().getImplementation())
            .getAttachedProcessId();
        if (logger.isDebugEnabled()) {
          logger.debug("The user double clicked on activity with activityId = " + activityId);
        }
        // Sub-BPD references are resolved quietly first. If the target cannot be resolved, it is
        // only logged and no editor opens.
        ResolvedID<POType.BPD> rid = Reference.resolveQuietly(getBPDAEDiagramModel().getDiagram().getVersioningContext(),
            activityId);
        if (rid == null) {

          if (logger.isDebugEnabled()) {
            logger.debug("the target activtiy is missing" + activityId);
          }
        }
        else {
          TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode()
              .findLibraryItem(getBPDAEDiagramModel().getDiagram().getVersioningContext(), activityId);
          TWEditorsRegistry.getInstance().showOpenOrOpenAlraNoItemEditor(item);
        }
      }
    }
    super.performRequest(request);
  }

  /**
   * Order matters: super runs first, then the base image, the name override, the loop markers and
   * the implementation markers, so later steps overwrite earlier ones. Markers are removed as well
   * as added because the same widget is refreshed again after each model change.
   */
  protected void refreshVisuals() {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: refreshVisuals()");
    }
    super.refreshVisuals();
    BPDViewActivity activity = getActivityModel();
    ActivityWidget activityWidget = (ActivityWidget) getFigure();
    if (logger.isDebugEnabled()) {
      logger.debug("activity = " + activity);
    }
    // When an icon URL is set, the image is left as it is at this step.
    if (!hasIconUrl()) {
      activityWidget.setImage(getStandardFlowObjectImage());
    }
    if (activity.getFlowObject().getName().equals(EE_CONST)) {
      Image img = JSEditorPlugin.getDefault().getImageRegistry().get("MM");
      if (img != null) {
        activityWidget.setImage(img);
      }

    }
    // Loop type 1 shows the loop marker, 2 shows the multi marker, and 0 shows neither. Any other
    // value clears the pre, post, loop, multi, plus and sub-BPD markers.
    if (getBPMNModel().getLoopType().equals(1)) {
      activityWidget.removeMultiImage(); // make sure multi image is not visible
      activityWidget.addLoopImage();
    }
    else if (getBPMNModel().getLoopType().equals(2)) {
      activityWidget.removeLoopImage(); // make sure loop image is not visible
      activityWidget.addMultiImage();
    }
    else if (getBPMNModel().getLoopType().equals(0)) {
      activityWidget.removeLoopImage(); // make sure loop image is not visible
      activityWidget.removeMultiImage(); // make sure multi image is not visible
    }
    else {
      activityWidget.removePreImage();
      activityWidget.removePostImage();
      activityWidget.removeLoopImage();
      activityWidget.removeMultiImage();
      // Remove the plus and sub-BPD images
      activityWidget.removePlusImage();
      activityWidget.removeSubBPDImage();
    }

    // This step can add back what the loop step cleared. Example: a sub-BPD implementation with
    // loop type 5 loses its sub-BPD marker in the else branch above, then gets it back here.
    if (getBPMNModel().getImplementation() instanceof BPDSubBpdActivityImpl) {
      activityWidget.removePlusImage();
      activityWidget.removeInjectionImage();
      activityWidget.addSubBPDImage();
    }
    else if (getBPMNModel().getImplementation() instanceof BPDViewTaskActivity
        || getBPMNModel().getImplementation() instanceof BPDScriptActivityImpl) {
      activityWidget.removeSubBPDImage();
      activityWidget.removeInjectionImage();
      activityWidget.addPlusImage();
    }
    else {
      activityWidget.removePlusImage();
      activityWidget.removeSubBPDImage();
      activityWidget.removeInjectionImage();
    }
    BPDActivityImplementation activityimpl = getBPMNModel().getImplementation();
    // Both markers are cleared before either is added, so changing the implementation type never
    // leaves a stale InfoPath or SharePoint marker.
    activityWidget.removeInfoPathImage();
    activityWidget.removeSharepointImage();
    if (activityimpl instanceof BPDInfoPathFormTaskActivity) {
      activityWidget.addInfoPathImage();
    }
    else if (activityimpl instanceof BPDSharePoint2007CollaborationTaskActivityImpl) {
      activityWidget.addSharepointImage();
    }

    activityWidget.getLocation();

    // The 105x105 constraint at the origin is applied on every refresh while at least one event is
    // attached.
    if (((BPDViewFlowObject) getModel()).getAttachedEvents().isEmpty() == false) {
      // Special case: with attached events the widget gets a larger constraint
      activityWidget.getLayoutManager().setConstraint(activityWidget, new Rectangle(0, 0, 105, 105));

    }

  }

  public String getIconUrl() {
    BPDViewFlowObject flowObject = (BPDViewFlowObject) getModel();
    return flowObject.getIconUrl();
  }

  /**
   * A BpmnException from the model goes to the plugin's exception handler instead of reaching the
   * caller.
   */
  public void setIconUrl(String iconUrl) {
    BPDViewFlowObject flowObject = (BPDViewFlowObject) getModel();
    try {
      flowObject.setIconUrl(iconUrl);
    }
    catch (BpmnException e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  /**
   * These are installed after super, so these container and layout policies replace any that super
   * put under the same roles.
   */
  protected void createEditPolicies() {
    super.createEditPolicies();
    installEditPolicy(EditPolicy.CONTAINER_ROLE, new ActivityContainerEditPolicy());
    installEditPolicy(EditPolicy.LAYOUT_ROLE, new ActivityLayoutPolicy());
  }

  /**
   * Returns the class-wide map itself, shared by every ActivityAE, not a copy.
   */
  public Map getPortsLocationIdToPoint() {
    return portsLocationIdToPoint;
  }

  /**
   * Returns a new (0, 0) point on each call.
   */
  public Point getPortBoundsOffset() {
    return new Point();
  }

  /**
   * Returns true only when the part's model is a BPDViewFlowObject holding a BPDViewEvent of type
   * 3 with no action of type 100. Example: a type 3 event with actions of types 5 and 100 returns
   * false at the second action, while a type 3 event with no actions returns true.
   */
  public static boolean canAttachedToActivity(EditPart eventAE) {
    if (!(eventAE.getModel() instanceof BPDViewFlowObject)
        || !(((BPDViewFlowObject) eventAE.getModel()).getComponent() instanceof BPDViewEvent)) {
      return false;
    }
    BPDViewEvent viewEvent = (BPDViewEvent) ((BPDViewFlowObject) eventAE.getModel()).getComponent();
    if (viewEvent.getEventType().intValue() != 3) {
      return false;
    }
    for (Iterator iterator = viewEvent.getEventActions().iterator(); iterator.hasNext();) {
      BpmnEventAction events = (BpmnEventAction) iterator.next();
      if (events.getActionType().intValue() == 100) {
        return false;
      }
    }
    return true;
  }

  /**
   * The structure listener is added only after super.activate, so refreshVisuals runs from model
   * changes only while the part is active.
   */
  @Override
  public void activate() {
    super.activate();
    getActivityModel().addStructureChangeListener(activityStructureListener);
  }

  /**
   * Removing the listener stops the model from calling refreshVisuals on this part once it is
   * deactivated.
   */
  @Override
  public void deactivate() {
    super.deactivate();
    getActivityModel().removeStructureChangeListener(activityStructureListener);
  }
}
