/*
 * Checks the start events of a diagram according to its type and adds ValidationErrors to a
 * collection owned by the caller. For Embedded diagrams, each start event's first action must be
 * of an allowed type. For Event diagrams, there must be at most one start event, and only then
 * must each start event have a first action of an allowed type. Each check adds at most one error.
 * Messages name the parent activity, which is looked up once and cached. Any exception is logged
 * at FINER and swallowed, so errors already added remain.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Validates the start events of embedded and event diagrams.
 */
public class BPDEmbeddedDiagramValidator {

  private static final String CLS_NAME = BPDEmbeddedDiagramValidator.class.getName();
  private static final Logger logger = Logger.getLogger(CLS_NAME);

  public static final String MESSAGE_ID_EXTRA_START_NODE = BPDEmbeddedDiagramValidator.class.getName() + ".MESSAGE_ID_EXTRA_START_NODE";
  public static final String MESSAGE_ID_SP_UNSUPPORT_START_TYPE = BPDEmbeddedDiagramValidator.class.getName() + ".MESSAGE_ID_SP_UNSUPPORT_START_TYPE";
  public static final String MESSAGE_ID_EVSP_UNSUPPORT_START_TYPE = BPDEmbeddedDiagramValidator.class.getName() + ".MESSAGE_ID_EVSP_UNSUPPORT_START_TYPE";
  
  /**
   * Diagram and error collection come from the constructor and are shared by every check. Errors
   * are only appended, never cleared.
   */
  private BPDBusinessProcessDiagramImpl diagram = null;
  private Collection<ValidationError> errors = null;
  /**
   * Cache filled by getParentActivityName. It stays null until a lookup finds the parent flow
   * object.
   */
  private String parentActivityName = null;
 

  public BPDEmbeddedDiagramValidator(BPDBusinessProcessDiagramImpl bpd,
      Collection<ValidationError> err) {
    diagram = bpd;
    errors = err;
  }

  /**
   * Performs all the validations
   */
  public void validate() {
    // A failure anywhere in the checks ends validation quietly. Only the FINER log records it.
    try {
      // Diagram types other than Embedded and Event get no start-event checks.
      if (diagram.getBPDType() == BPDType.Embedded ) {
        validateStartType();
      } else if (diagram.getBPDType() == BPDType.Event) {
        List<BPDFlowObject> startEvents = getStartEvents();
        // The support check runs only when the single-start check passes, so an Event diagram
        // reports at most one of the two errors.
        if (validateEVSPSingleStartEvent(startEvents)) {
          validateEVSPSupportedStartType(startEvents);
        }
      }
    } catch (Exception e) {
      logger.log(Level.FINER, "Error in validating start events in diagram " + diagram.getName(), e);
    }
  }

  /**
   * A start event with no actions passes here. Only its first action is tested, and the loop stops
   * after the first unsupported event, adding a single error.
   */
  private void validateStartType() {
    List<BPDFlowObject> startEvents = getStartEvents();
    for (BPDFlowObject fo : startEvents) {
      BPDEvent e = (BPDEvent)fo.getComponent();
      if (e.getEventActions()!= null && !e.getEventActions().isEmpty()) {
        if (!isSupportedType(diagram.getBPDType(), ((BPDEventAction)e.getEventActions().get(0)).getActionType())) {
          // there will be only one set of valid event action in a start event
          String msg = VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDEmbeddedDiagramValidator.SP.Unsupported.startEvent", new Object[]{getParentActivityName()});
          errors.add(new ValidationError(3,
              diagram, null, MESSAGE_ID_SP_UNSUPPORT_START_TYPE,
              msg));
          break;
        }
      }
    }
  }

  // checks the first event action type against the action types allowed for the diagram type
  private boolean isSupportedType(BPDType dType, int actionType) {
    // The allowed action types depend on the diagram type: 2, 5 or 1 for Event and 0 or 11 for
    // Embedded. Any other diagram type allows nothing and returns false.
    boolean result = false;
    if (dType == BPDType.Event) {
      result = actionType == 2 || actionType == 5 ||
        actionType == 1;
    } else if (dType == BPDType.Embedded) {
      result = actionType == 0 || actionType == 11;
    }
    return result;
  }

  /**
   * Unlike validateStartType, this check treats a start event with no actions as unsupported. An
   * empty list adds no error.
   */
  private void validateEVSPSupportedStartType(List<BPDFlowObject> startEvents) {
    for (BPDFlowObject fo : startEvents) {
      BPDEvent e = (BPDEvent)fo.getComponent();
      if (e.getEventActions() == null || e.getEventActions().isEmpty()
        || !isSupportedType(diagram.getBPDType(), ((BPDEventAction)e.getEventActions().get(0)).getActionType())) {
        String msg = VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDEmbeddedDiagramValidator.EVSP.Unsupported.startEvent", new Object[]{getParentActivityName()});
        errors.add(new ValidationError(3,
            diagram, null, MESSAGE_ID_EVSP_UNSUPPORT_START_TYPE,
            msg));
        break;
      }
    }
  }


  /**
   * Zero start events passes. Two or more add one error and return false.
   */
  private boolean validateEVSPSingleStartEvent(List<BPDFlowObject> startEvents) {
    boolean result = true;
    if (startEvents.size() > 1) {
      String msg = VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDEmbeddedDiagramValidator.EVSP.startevent.single", new Object[]{getParentActivityName()});
      errors.add(new ValidationError(3,
          diagram, null, MESSAGE_ID_EXTRA_START_NODE,
          msg));
      result = false;
    }
    return result;
  }

  private String getParentActivityName() {
    // The lookup needs a versioning context. A failed lookup leaves the cache null, so it is
    // retried on the next call.
    if (parentActivityName == null && diagram.getVersioningContext() != null) {
      ID<POType.BPD> parentId = diagram.getParentBpdId();
      String parentFlowObjId = diagram.getParentFlowObjectId();
      BPDBusinessProcessDiagramImpl pd = null;
      try {
        pd = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(diagram.getVersioningContext(), parentId);
        if (pd != null) {
          BpmnFlowObject pFo = pd.findFlowObjectById(new BPDObjectIdImpl(parentFlowObjId));
          if (pFo != null) {
            parentActivityName = pFo.getName(); 
          }
        }
      } catch (Exception e) {
        logger.log(Level.FINER, "Error in retrieving the diagram " + parentId, e);
      }
    }
    // Falls back to the diagram's display name when the parent activity cannot be found.
    if (parentActivityName == null) {
      return diagram.getDisplayName();
    }
    return parentActivityName;
  }

  /**
   * Keeps event components whose event type value is 1, in the order getAllFlowObjects returns
   * them. Any other flow objects are skipped.
   */
  private List<BPDFlowObject> getStartEvents() {
    List<BPDFlowObject> result = new ArrayList<BPDFlowObject>();
    for (Object obj : diagram.getAllFlowObjects()) {
      BPDFlowObject fo = (BPDFlowObject) obj;
      if (fo.getComponent().getComponentType().equals(BPDConstants.COMPONENT_TYPE_EVENT)) {
        // event type 1 is a start event
        if(((BPDEvent) fo.getComponent()).getEventType().intValue() == 1) {        
          result.add(fo);
        }
      }
    }
    return result;
  }

}
