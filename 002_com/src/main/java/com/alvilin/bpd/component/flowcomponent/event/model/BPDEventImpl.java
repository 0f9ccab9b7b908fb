/*
 * Represents a diagram event that owns an ordered list of event actions and a list of per-scenario
 * simulation configs. Actions come from `createEventAction` with a fresh id, or from
 * `createForRestoreEventAction` with the id found in XML; both go through `newEventAction`, which
 * binds the action to this event. Removed actions are moved to a side list that
 * `getRemovedEventActions` hands out and can reset. `export` writes the event properties, then one
 * child element per action, then the simulation configs; `overlay` reads them back in the same
 * order, merging actions by id.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDExportVisitor;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDImportVisitor;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDSizeImpl;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.bpd.model.view.BPDViewSize;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDEventImpl extends BPDEventImplAG implements BPDViewEvent, Cloneable, Serializable {
	
	private static Logger logger =
      Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	
	private static final String CLASS_NAME = BPDEventImpl.class.getName();
	
	/**
	 * Default preferred size is 24 pixels x 24 pixels.
	 */
	private static final BPDViewSize DEFAULT_PREFERRED_SIZE = new BPDSizeImpl(24, 24);

	/**
	 * Actions removed through `remove` collect here until `getRemovedEventActions(true)` swaps in
	 * a fresh list.
	 */
	private List removedEventActions = new ArrayList();

	// View object
	private BPDViewSize preferredSize = DEFAULT_PREFERRED_SIZE;

	public BPDEventImpl() {
		// A new event shows its name by default.
		setNameVisible(Boolean.TRUE);
	}

	//****************************
	//* BPDEvent interface
	//****************************

	/**
	 * @see com.alvilin.bpd.model.bpmn.BpmnEvent#createEventAction(Integer)
	 */
	public BpmnEventAction createEventAction(Integer eventActionType) throws BpmnException {
	    // Uses a default eventActionSubType value of 0
	    return createEventAction(eventActionType, Integer.valueOf(0));
	}
	
	/**
	 * @see com.alvilin.bpd.model.bpmn.BpmnEvent#createEventAction(Integer, Integer)
	 */
	public BpmnEventAction createEventAction(Integer eventActionType, Integer eventActionSubType)
			throws BpmnException {

		// The id comes from the diagram factory's shared id sequence. For an exception action the
		// fault style is set before the action is added, so listeners notified by `addEventAction`
		// already see it.
		BPDEventActionImpl eventAction = newEventAction(
				BPDBusinessProcessDiagramFactory.getInstance().getNextId(), eventActionType, eventActionSubType);
		if (eventAction.getImplementation() instanceof BPDExceptionEventActionImpl) {
		    ((BPDExceptionEventActionImpl)eventAction.getImplementation()).setFaultStyle(BPDExceptionEventActionImpl.KINGFISH);
		}
		addEventAction(eventAction);
		return eventAction;
	}

	public void addEventAction(BPDEventActionImpl eventAction)
	{
		// Appends with no duplicate check, so adding the same action twice lists it twice.
		eventActions.add(eventAction);
		fireObjectAdded(eventAction);
	}

	/**
	 * @see com.alvilin.bpd.model.bpmn.BpmnEvent#getEventAction(BpmnObjectId)
	 */
	protected BPDEventActionImpl getEventAction(BpmnObjectId bpmnId) {
		// Linear scan in list order; returns the first action whose id equals `bpmnId`, or null
		// when none does.
		for (int i = 0; i < eventActions.size(); i++) {
			BPDEventActionImpl eventAction = (BPDEventActionImpl) eventActions
			.get(i);
			if (eventAction.getBpmnId().equals(bpmnId)) {
				return eventAction;
			}
		}
		return null;
	}

	/**
	 * @see com.alvilin.bpd.model.bpmn.BpmnEvent#getEventActions()
	 */
	public List getEventActions() {
		// The list is copied before it is wrapped, so callers get a read-only snapshot that does
		// not change when actions are later added or removed.
		return Collections.unmodifiableList(new ArrayList(eventActions));
	}
  
	void remove(BPDEventActionImpl bpmnEventAction) {

    final String METHOD_NAME = "remove";
    if ( logger.isLoggable(Level.FINE) )
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "remove(" + bpmnEventAction + ")");
    
		// When the action is not in the list, nothing happens, so removing an action twice neither
		// records it again nor fires a second event.
		if (eventActions.remove(bpmnEventAction)) {
			bpmnEventAction.clearEvent();
			removedEventActions.add(bpmnEventAction);
			fireObjectRemoved(bpmnEventAction);
		}
	}
	
	/**
	 * @see com.alvilin.bpd.model.bpmn.BpmnEvent#getRemovedEventActions()
	 */
	public List getRemovedEventActions(boolean clear) {
		// With `clear` false, the live list is returned and caller changes affect it; with true,
		// the caller takes the old list and this event starts a new one.
		if (!clear)
			return removedEventActions;

		List result = removedEventActions;
		removedEventActions = new ArrayList();
		return result;
	}

	protected BPDEventActionImpl createForRestoreEventAction(BPDObjectIdImpl bpmnId, Element xmlEventAction)
			throws BpmnException {
		// The "actionType" element is required. Its text and any "actionSubType" text are parsed
		// with `new Integer`, which throws NumberFormatException on non-numeric text; the subtype
		// defaults to 0 when its element is absent.
		Element el = xmlEventAction.getChild("actionType");
		Integer actionType = null;
		if (el == null) {
			throw new BpmnException("NO_ACTION_TYPE_ELEMENT");
		}
		actionType = new Integer(el.getText());
		Integer actionSubType = new Integer(0);
		el = xmlEventAction.getChild("actionSubType");
		if (el != null) {
			actionSubType = new Integer(el.getText());
		}
		BPDEventActionImpl action = newEventAction(bpmnId, actionType, actionSubType);
		// Appended directly, without the `fireObjectAdded` call that `addEventAction` makes.
		eventActions.add(action);
		return action;
	}
	
  private BPDEventActionImpl newEventAction(BPDObjectIdImpl bpmnId, Integer actionType, Integer actionSubType)
      throws BpmnException {
    // The action is constructed with this event as its owner. The subtype is set afterwards
    // through its setter, so a property change fires on the new action.
    BPDEventActionImpl action = new BPDEventActionImpl(bpmnId, actionType, this);
    action.setActionSubType(actionSubType);
    return action;
  }
  
   /**
   * @see com.alvilin.bpd.model.bpmn.BpmnEvent#getElementName()
   */
  public String getElementName() {
    return "Event";
  }   
	
	/*****************************
	 * BPDViewEvent interface
	 *****************************/
	
	/**
	 * @see com.alvilin.bpd.model.view.BPDViewEvent#getComponentType()
	 */ 
	public String getComponentType() {
		return BPDConstants.COMPONENT_TYPE_EVENT;
	}
	
	/**
	 * @see com.alvilin.bpd.model.view.BPDViewEvent#getSplitType()
	 */ 
	public int getSplitType() {
		return 3;
	}

	/**
	 * @see com.alvilin.bpd.model.view.BPDViewEvent#getJoinType()
	 */ 
	public int getJoinType() {
		return 3;
	}

	/**
	 * @see com.alvilin.bpd.model.bpmn.BpmnEvent#getDiagram()
	 */
	public BpmnBusinessProcessDiagram getDiagram() {
		// Returns null while the event is not attached to a flow object.
		BPDFlowObjectImpl flowObjectImpl = getFlowObject();
		if (flowObjectImpl != null) {
			return flowObjectImpl.getDiagram();
		}
		else {
			return null;
		}
	}

	public void prepareSave() {
	    final String METHOD_NAME = "prepareSave";
	    if ( logger.isLoggable(Level.FINE) )
	      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "prepareSave()");
	    
		// Each action prepares itself in list order.
		for (int i = 0; i < eventActions.size(); i++) {
			BPDEventActionImpl bpdEventAction = (BPDEventActionImpl) eventActions.get(i);
			bpdEventAction.prepareSave();
		}
	}

	public void syncWithServer(Map serverInstanceMap) {
	    final String METHOD_NAME = "syncWithServer";
	    if ( logger.isLoggable(Level.FINE) )
	      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "syncWithServer(...)");
	    
		// The same server map is passed to every action in list order.
		for (int i = 0; i < eventActions.size(); i++) {
			BPDEventActionImpl bpdEventAction = (BPDEventActionImpl) eventActions.get(i);
			bpdEventAction.syncWithServer(serverInstanceMap);
		}
	}

	public void export(Element parentNode, ExportImportContext context)
			throws ExportImportException {
		propertiesToXML(parentNode);
		
		for (int i = 0; i < eventActions.size(); i++) {
			BPDEventActionImpl bpdEventAction = (BPDEventActionImpl) eventActions.get(i);
			// Each action's element is attached to `parentNode` before the action fills it, so its
			// content lands inside the event's element.
			Element eventActionNode = bpdEventAction.createElement(bpdEventAction.getElementName());
			parentNode.addContent(eventActionNode);
			bpdEventAction.export(eventActionNode, context);
		}
		BPDExportVisitor visitor = new BPDExportVisitor(parentNode, context);
		try
		{
			visitSimulationScenarioConfig(visitor);
		}
		catch (BpmnException e)
		{
			// BpmnException from visiting the configs is rethrown as an ExportImportException.
			throw ExportImportException.asExportImportException(e);
		}
		
	}

	public void overlay(Element xmlRoot, ExportImportContext context)
			throws ExportImportException {
		try {
			propertiesFromXML(xmlRoot);
			// Ids of the event actions that exist locally before the overlay.
			Set existingActions = getIdsOfExistingObjects(getEventActions());
			// Example: local actions A and B, XML children A and C. A is overlaid and its id
			// dropped from `existingActions`; C is created through `createForRestoreEventAction`
			// and then overlaid; B's id remains, so the loop below removes B.
			List actions = xmlRoot.getChildren("EventAction");
			for (int i = 0; i < actions.size(); i++)
			{
				Element xmlEventAction = (Element) actions.get(i);
				BPDObjectIdImpl eventActionElementId = getOrCreateObjectId(xmlEventAction);
				BPDEventActionImpl lmiEventAction = getEventAction(eventActionElementId);
				if (lmiEventAction != null)
				{
					// Found the existing event action, so it's not removed.
					existingActions.remove(lmiEventAction.getBpmnId());
					lmiEventAction.overlay(xmlEventAction, context);
				}
				else
				{
					lmiEventAction = createForRestoreEventAction(eventActionElementId, xmlEventAction);
					lmiEventAction.overlay(xmlEventAction, context);
				}
			}

			// Event actions that weren't overlaid are removed.
			for (Iterator toRemoveIter = existingActions.iterator(); toRemoveIter.hasNext();)
			{
				// Each remaining id was collected from the current actions, and the loop above
				// only overlays or adds actions, so every id still resolves to a local action
				// here.
				remove(getEventAction((BpmnObjectId) toRemoveIter.next()));
			}
			
			BPDImportVisitor importVisitor = new BPDImportVisitor(xmlRoot, context);			
			// Simulation configs are imported only after the actions have been merged.
			visitSimulationScenarioConfig(xmlRoot, importVisitor);
		} catch (BpmnException e) {
			throw ExportImportException.asExportImportException(e);
		}

	}

	  /**
	   * Returns true as soon as one action's implementation is a `BPDTimerEventActionImpl`, and
	   * false when there are no actions.
	   */
	  public boolean hasTimerEventAction() {
	    boolean result = false;
	    Iterator iter = null;
	    if(getEventActions() != null) {
	      iter = getEventActions().iterator();
	      while(iter.hasNext()) {
	        BPDEventAction current = (BPDEventAction)iter.next();
	        if(current.getImplementation() instanceof BPDTimerEventActionImpl) {
	          result = true;
	          break;
	        }
	      }
	    }
	    return result;
	  }

  public Object clone() throws CloneNotSupportedException {
    final String METHOD_NAME = "clone";
    if ( logger.isLoggable(Level.FINE) )
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "clone()");

    // Every action in the clone's list is pointed back at the clone, so the clone is its owning
    // event rather than the original.
    BPDEventImpl clone = (BPDEventImpl) super.clone();
    for (int i = 0; i < clone.eventActions.size(); i++) {
	  BPDEventActionImpl eventAction = (BPDEventActionImpl) clone.eventActions.get(i);
	  eventAction.setEvent(clone);
	}
    
    return clone;
  }

  protected BPDSimulationScenarioEventConfigImpl getSimulationScenarioConfig(BpmnObjectId id)
  {
  	// Looks the config up by id; the result is cast, so every entry must be a
  	// `BPDSimulationScenarioEventConfigImpl`.
  	return (BPDSimulationScenarioEventConfigImpl) getObjectById(simulationScenarioConfigs, id);
  }
  
  protected List getSimulationScenarioConfigs()
  {
  	// A read-only view, not a copy: it reflects later additions and removals.
  	return Collections.unmodifiableList(simulationScenarioConfigs);
  }

	protected BPDSimulationScenarioEventConfigImpl createForRestoreSimulationScenarioConfig(BPDObjectIdImpl bpmnId,
		Element xmlSimulationConfig) throws BpmnException
	{
		// Only the id is used; the XML element fills the config later, during visiting.
		return addSimulationScenarioEventConfig(bpmnId);
	}
	
	public BPDSimulationScenarioEventConfigImpl addSimulationScenarioEventConfig()
	{
		return addSimulationScenarioEventConfig(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
	}

	private BPDSimulationScenarioEventConfigImpl addSimulationScenarioEventConfig(BPDObjectIdImpl bpmnId)
	{
		// The config is created with this event as its owner before it is appended to the list.
		BPDSimulationScenarioEventConfigImpl eventConfig = new BPDSimulationScenarioEventConfigImpl(bpmnId, this);
		return addSimulationScenarioEventConfig(eventConfig);
	}
	
	public BPDSimulationScenarioEventConfigImpl addSimulationScenarioEventConfig(
    BPDSimulationScenarioEventConfigImpl eventConfig)
  {
    List oldValue = new ArrayList(simulationScenarioConfigs);
    // Appends with no duplicate check.
    simulationScenarioConfigs.add(eventConfig);
		return eventConfig;
	}
  
  public void removeSimulationScenarioEventConfig(BPDSimulationScenarioEventConfigImpl eventConfig)
  {
    List oldValue = new ArrayList(simulationScenarioConfigs);
    // Only this event's list is updated; the config object itself is not changed.
    simulationScenarioConfigs.remove(eventConfig);
  }

	public BPDSimulationScenarioEventConfigImpl getSimulationScenarioConfig(BPDSimulationScenario scenario)
	{
		// The scenario picks its own config from the list. When it has none, a default config is
		// created and added, so this getter can grow the list.
		BPDSimulationScenarioEventConfigImpl rc = (BPDSimulationScenarioEventConfigImpl) scenario.getSimulationScenarioConfig(simulationScenarioConfigs);
		if (rc == null)
		{
			rc = createDefaultScenarioEventConfig(scenario);
		}
		return rc;
	}
	
	public void copySimulationScenarioConfig(BPDSimulationScenario toScenario, BPDSimulationScenario fromScenario)
	{
    BPDSimulationScenarioEventConfigImpl config = (BPDSimulationScenarioEventConfigImpl) fromScenario.getSimulationScenarioConfig(
      simulationScenarioConfigs);
    if (config != null)
    {
      try
      {
        // The source config is cloned and reassigned to `toScenario`, so the source scenario keeps
        // its own config unchanged. If `fromScenario` has no config, nothing is copied.
        config = (BPDSimulationScenarioEventConfigImpl) config.clone();
        config.setOwningSimulationScenario(toScenario);
        simulationScenarioConfigs.add(config);
      }
      catch (CloneNotSupportedException e)
      {
        // Ignored: the config is not copied.
      }
    }
	}
	
	protected BPDSimulationScenarioEventConfigImpl createDefaultScenarioEventConfig(BPDSimulationScenario scenario)
  {
    // The new config gets a fresh id and is already in the list when the owning scenario is set.
    BPDSimulationScenarioEventConfigImpl rc = addSimulationScenarioEventConfig();
    rc.setOwningSimulationScenario(scenario);

    // Events of type 1 are included in simulation by default.
    if (1 == getEventType().intValue())
    {
    	rc.setIncludeInSimulation(Boolean.TRUE);
    }
    return rc;
	}
	
	public MultipleMetricSettings getMetricSettings()
	{
	  // Events provide no metric settings.
	  return null;
	}

	/**
	 * Performs validation on persistent properties.  
	 */
	public void validate(Collection<ValidationError> result) {
		// Superclass checks run first, and then each child action that is a `TWModelObject` adds
		// its own errors to the same collection.
		super.validate(result);
		// Could have had add-on event actions
        // Check the children of this object.
        for (Iterator childrenIter = eventActions.iterator(); childrenIter.hasNext();) {
            Object next = childrenIter.next();
            if (next instanceof TWModelObject) {
                TWModelObject childModel = (TWModelObject)next;
                childModel.validate(result);
            }
        }
	}

  /**
   * Returns the preferred view size of this event.
   */
  public BPDViewSize getPreferredSize() {
    // Unless changed, this is the shared 24 x 24 default instance.
    return preferredSize;
  }
  
}
