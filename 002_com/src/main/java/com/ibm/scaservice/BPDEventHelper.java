package com.ibm.scaservice;

import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDParameter;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.client.persistence.BPDEventPO;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.logger.WLELoggerConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * !!! WARNING !!!
 * This class is NOT for external use
 *
 * This class should only be used within the SCA Service implementation.
 * This class is used to parse the SCA eventing information from a BPD model.
 */
public class BPDEventHelper {

    /**
     * Copyright
     */
    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2013, 2015.";
    
    /**
     * Class name
     */
    private static final String CLASS_NAME = BPDEventHelper.class.getName();

	/**
	 * Logger
	 */
	private static Logger logger = Logger.getLogger(WLELoggerConstants.SCA_LOGGER);
    
    /** 
     * Use -DDUMP_SCA_EVENT_DEBUG_INFO=TRUE to enable this dump output.
     */
    private static boolean dumpEventInfo = Boolean.parseBoolean(
            System.getProperty("DUMP_SCA_EVENT_DEBUG_INFO", "false"));
    
    /**
     * Returns the BPD with the given id.
     *
     * @param context
     *            the versioning context.
     * @param bpdRef
     *            the reference to the BPD.
     * @return the BPD.
     * @throws AlraNoException
     *             if errors occur.
     */
    protected BPDBusinessProcessDiagramImpl findBPDByPrimaryKey(
    		VersioningContext context, Reference<POType.BPD> bpdRef)
    		throws AlraNoException {
    	
    	if (logger.isLoggable(Level.FINE)) {
            logger.entering(getClass().getName(), "findBPDByPrimaryKey", new Object[] { context, bpdRef });
        }
    	
        BPDBusinessProcessDiagramImpl result = 
        		BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(context, bpdRef);
        
        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(getClass().getName(), "findBPDByPrimaryKey", result);
        }
        
        return result;
    }
    
    protected TWClass findTWClassByPrimaryKey(VersioningContext ctx,
            Reference<POType.TWClass> ref) throws AlraNoException {
    	
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(getClass().getName(), "findTWClassByPrimaryKey", new Object[] { ctx, ref });
        }
    	
        // The quiet lookup may return null. A null is turned into an exception here, so callers
        // never receive a null class.
        TWClass twClass = (TWClass) TWClassFactory.getInstance().findQuietlyByPrimaryKey(ctx, ref);
        if (twClass == null) {
        	// A null class may indicate a type is not exposed, or something more sinister, so throw an exception.
            throw new AlraNoException("null with ID " + ref + " not found.");
        }
        
	    if (logger.isLoggable(Level.FINE)) {
	        logger.exiting(getClass().getName(), "findTWClassByPrimaryKey", twClass);
	    }
	
	    return twClass;
    }
    
    /**
     * Returns all references to BPDs for the given versioning context.
     * 
     * @param context A versioning context
     * @return All references to BPDs, mapped by their key.
     * @throws AlraNoException if errors occur
     */
    protected Map<String, Reference<POType.BPD>> findAllUniqueBPDReferences(VersioningContext context)
    		throws AlraNoException {
    	
    	if (logger.isLoggable(Level.FINE)) {
            logger.entering(getClass().getName(), "findAllUniqueBPDReferences", new Object[] { context });
        }
    	
    	Map<String, Reference<POType.BPD>> result = ReferenceHelper
    			.getReferencesByTypeMap(context, POType.BPD);
    	
    	if (logger.isLoggable(Level.FINE)) {
            logger.exiting(getClass().getName(), "findAllUniqueBPDReferences", result);
        }
    	
    	return result;
    }
    
    private List<BPDEventParameter> createParametersForBPD(VersioningContext context, List<BPDParameter> bpdParameters) throws AlraNoException {
		
    	if (logger.isLoggable(Level.FINE)) {
            logger.entering(getClass().getName(), "createParametersForBPD", new Object[] { context, bpdParameters });
        }
    	
		// Each parameter's class is resolved through findTWClassByPrimaryKey, so one unresolvable
		// class fails the whole list.
		List<BPDEventParameter> parameters =new ArrayList<BPDEventParameter>(bpdParameters.size());
    	for (BPDParameter bpdParameter : bpdParameters) {
    		
    		String name = bpdParameter.getName();
    		TWClass twClass = findTWClassByPrimaryKey(context, bpdParameter.getClassId());
    		boolean isArray = bpdParameter.getArrayOf();
    		
    		if (logger.isLoggable(Level.FINE)) {
    			logger.fine("Got Variable Description: " + bpdParameter.getDescription());
    		}

    		boolean isCorrelationProperty = bpdParameter.getIsProcessInstanceCorrelator();
    		// Process input parameters get an empty target variable name. Correlation comes from
    		// the parameter's own process-instance correlator flag.
    		parameters.add(new BPDEventParameter(context, name, twClass, isArray, "", isCorrelationProperty));
		}
    	
    	if (logger.isLoggable(Level.FINE)) {
            logger.exiting(getClass().getName(), "createParametersForBPD", parameters);
        }
    	
    	return parameters;
	}
    
    /**
     * Returns a list of all SCA events.
     * <p>
     * Note that a single SCA event may be mapped to multiple BPDEvent objects in the model because
     * the embedded processes and event sub-processes of the BPD are searched as well.
     *   
     * @param ctx The versioning context
     * @param bpdDiagram The BPDBusinessProcessDiagram is to be searched 
     * @return List of BPDEventDescription objects
     * @throws AlraNoException if errors occur
     */
    public List<BPDEventDescription> findAllSCAEvents(VersioningContext ctx, BPDBusinessProcessDiagram bpdDiagram)
            throws AlraNoException {
    	
    	if (logger.isLoggable(Level.FINE)) {
            logger.entering(getClass().getName(), "findAllSCAEvents", new Object[] { ctx, bpdDiagram });
        }
    	
    	// The top-level diagram is never treated as an event sub-process.
    	List<BPDEventDescription> result = findAllSCAEvents(ctx, bpdDiagram, false);
    	
    	if (logger.isLoggable(Level.FINE)) {
            logger.exiting(getClass().getName(), "findAllSCAEvents", result);
        }
    	
        return result;
    }
    
    /**
     * Find all SCA Events.
     *
     * @param ctx The VersioningContext
     * @param bpdDiagram The BPDBusinessProcessDiagram in which the event shall be searched 
     * @param isEventSubprocess A flag to indicate if this is an event sub-process
     * @return a list of BPDEventDescription objects
     * @throws AlraNoException if errors occur
     */
    private List<BPDEventDescription> findAllSCAEvents(VersioningContext ctx, BPDBusinessProcessDiagram bpdDiagram, 
    			boolean isEventSubprocess)
            throws AlraNoException {
    	
    	if (logger.isLoggable(Level.FINE)) {
            logger.entering(getClass().getName(), "findAllSCAEvents", new Object[] { ctx, bpdDiagram, isEventSubprocess });
        }
    	
		List<BPDEventDescription> result = new ArrayList<BPDEventDescription>();
		
		// Returned raw, and each element is cast to BPDFlowObjectImpl below. Null elements are
		// tolerated by the per-object search.
		List flowObjects = bpdDiagram.getAllFlowObjects();
		
		if (logger.isLoggable(Level.FINE)) {
			// The dump runs for every diagram visited, including nested embedded diagrams.
			if (dumpEventInfo)
				dumpDiagramInfo(bpdDiagram);
			
			logger.fine("Retrieve events for the bpd: " + bpdDiagram.getName() 
					+ ", there are " +  flowObjects.size() + " flowObjects in the BPD");
		}
		
		// Loop through flow objects
		for(int i=0; i<flowObjects.size(); i++) {

			BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl)flowObjects.get(i);
			List<BPDEventDescription> flowObjectResult =findAllSCAEvents(flowObject, bpdDiagram, isEventSubprocess, ctx);
			result.addAll(flowObjectResult);
		}
    
    	if (logger.isLoggable(Level.FINE)) {
            logger.exiting(getClass().getName(), "findAllSCAEvents", result);
        }
    	
		return result;
	}
    
    
    /**
     * Find SCA events.
     *
     * @param flowObject The BPDFlowObjectImpl in which the event shall be searched 
     * @param bpdDiagram The BPDBusinessProcessDiagram in which the event shall be searched 
     * @param isParentEventSubprocess A flag to indicate if this is an event sub-process
     * @param ctx The versioning context
     * @return a list of BPDEventDescription objects
     * @throws AlraNoException if errors occur
     */
    private List<BPDEventDescription> findAllSCAEvents(BPDFlowObjectImpl flowObject,
			BPDBusinessProcessDiagram bpdDiagram, boolean isParentEventSubprocess, VersioningContext ctx) throws AlraNoException {
		
    	final String METHOD_NAME = "findAllSCAEvents";
    	
    	if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { flowObject, bpdDiagram, isParentEventSubprocess, ctx });
        }
    	
		List<BPDEventDescription> result = new ArrayList<BPDEventDescription>();

		if (flowObject != null) {

			BPDFlowComponentModel componentModel = flowObject.getComponent();
			if (componentModel != null) {

				String componentType = componentModel.getComponentType();

				// Deal with call activities and event embedded process
				if (BPDConstants.COMPONENT_TYPE_ACTIVITY.equals(componentType)) {

					BPDActivityImpl activity = (BPDActivityImpl) componentModel;
					Integer type = activity.getImplementationType();

					// Handle only embedded process (11) and event embedded process (12)
					if (type.intValue() == 11 || type.intValue() == 12) {

						boolean isTypeEventSubprocess = false;
						BPDBusinessProcessDiagram processDiagram = null;
						
						if (type.intValue() == 11) {
							
							BPDEmbeddedBpdActivityImpl embeddedBpdActivityImpl = (BPDEmbeddedBpdActivityImpl) activity.getImplementation();
							
							BPDBusinessProcessDiagram embeddedBpdDiagram = null;
							
							try {
								// The cached embedded diagram is preferred. If loading the full
								// diagram throws a runtime error, the cache is checked again
								// before giving up with only a log message, so a missing diagram
								// skips this activity instead of failing the whole search.
								if (embeddedBpdActivityImpl.getCachedEmbeddedBpd() != null) {
									embeddedBpdDiagram = embeddedBpdActivityImpl.getCachedEmbeddedBpd();
								} else {
									embeddedBpdDiagram = embeddedBpdActivityImpl.getEmbeddedDiagram();
								}
							} catch (AlraNoRuntimeException e) {
								embeddedBpdDiagram = embeddedBpdActivityImpl.getCachedEmbeddedBpd();
								
								if (embeddedBpdDiagram == null) {
									// Logged, not thrown: the search continues without this
									// diagram's events.
									logger.log(Level.SEVERE, "Cannot find BPD diagram.", e);
								}
							}
							
							// An embedded diagram with the same id as the diagram being searched
							// is skipped, which prevents recursing into it forever. Cycles longer
							// than one level are not checked.
							if (embeddedBpdDiagram != null && !bpdDiagram.getId().equals(embeddedBpdDiagram.getId())) {
								processDiagram = embeddedBpdDiagram;
								if (logger.isLoggable(Level.FINE)) {
									logger.fine("Find SCA events for Embedded Process: " + flowObject.getName());
								}
							}
						}
						else if (type.intValue() == 12) {
							// Set before the diagram lookup, so the flag applies only if a diagram
							// is actually found below.
							isTypeEventSubprocess = true;
							
							BPDEventEmbeddedBpdActivityImpl eventEmbeddedBpdActivityImpl = (BPDEventEmbeddedBpdActivityImpl) activity.getImplementation();
							
							BPDBusinessProcessDiagram eventEmbeddedBpdDiagram = null;
							
							try {
								// Same cache-first fallback as for embedded processes, using the
								// event-embedded diagram.
								if (eventEmbeddedBpdActivityImpl.getCachedEventEmbeddedBpd() != null) {
									eventEmbeddedBpdDiagram = eventEmbeddedBpdActivityImpl.getCachedEventEmbeddedBpd();
								} else {
									eventEmbeddedBpdDiagram = eventEmbeddedBpdActivityImpl.getEventEmbeddedDiagram();
								}
							} catch (AlraNoRuntimeException e) {
								eventEmbeddedBpdDiagram = eventEmbeddedBpdActivityImpl.getCachedEventEmbeddedBpd();
								
								if (eventEmbeddedBpdDiagram == null) {
									logger.log(Level.SEVERE, "Cannot find BPD diagram.", e);
								}
							}

							if (eventEmbeddedBpdDiagram != null && !bpdDiagram.getId().equals(eventEmbeddedBpdDiagram.getId())) {
								processDiagram = eventEmbeddedBpdDiagram;
								if (logger.isLoggable(Level.FINE)) {
									logger.fine("Find SCA events for Event Embedded Process: " + flowObject.getName());
								}
							}
						}
						
						if (processDiagram != null) {
							// Events found inside an event-embedded process (type 12) are flagged
							// as being in an event sub-process. Events in a plain embedded process
							// (type 11) get false, not the parent's flag.
							List<BPDEventDescription> eventsFromProcess = findAllSCAEvents(ctx, processDiagram, isTypeEventSubprocess);
							result.addAll(eventsFromProcess);
						}
					}
				} else if (BPDConstants.COMPONENT_TYPE_EVENT.equals(componentType)) {
					// For regular event
					BPDEventImpl event = (BPDEventImpl) componentModel;

					BPDEventDescription eventDescription = getBPDEventDescriptionForMessageEvent(event, isParentEventSubprocess, ctx);

					// If the event contains the required SCA events and mapping info, it will be in the result.
					if (eventDescription != null && eventDescription.isSCAServiceMessageEvent()) {
						
						if (logger.isLoggable(Level.FINE)) {
				    		logger.fine("Found SCA event: " + eventDescription);
				    	}
						
						result.add(eventDescription);
					}
				}
			}

			// There may be nested attached events.
			List attachedEvents = flowObject.getAttachedEvents();
			for (int i = 0; i < attachedEvents.size(); i++) {
				BPDFlowObjectImpl attachedEventFlowObject = (BPDFlowObjectImpl) attachedEvents.get(i);
				List<BPDEventDescription> attachedEventResult = findAllSCAEvents(attachedEventFlowObject, bpdDiagram, isParentEventSubprocess, ctx);
				result.addAll(attachedEventResult);
			}
		}
		
		if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, result);
        }
		
		return result;
	}
    
    /**
     * Get all SCA events categorized by the identifier of the SCA Service they are bound to. Events associated with 
     * the same outbound service in the SCA component, mapped to the identifier of the SCA Service.
     * 
     * @param ctx VersioningContext
     * @param bpdDiagram Diagram to be searched
     * @return the map containing the mapping of the service identifier to all the events with this service identifier.
     * @throws AlraNoException if errors occur
     */
    public Map<String, List<BPDEventDescription>> getSCAServiceEventMapping(VersioningContext ctx, BPDBusinessProcessDiagram bpdDiagram) 
    		throws AlraNoException {
    	
    	if (logger.isLoggable(Level.FINE)) {
            logger.entering(getClass().getName(), "getSCAServiceEventMapping", new Object[] { ctx, bpdDiagram });
        }
    	
    	Map<String, List<BPDEventDescription>> scaServiceEventMapping = new HashMap<String, List<BPDEventDescription>>();
    	List<BPDEventDescription> allEvents = findAllSCAEvents(ctx, bpdDiagram);
    	
    	for (int i = 0; i < allEvents.size(); i++) {
    		BPDEventDescription event = allEvents.get(i);
    		String scaServiceIdentifier = event.getSCAServiceIdentifier();
    		List<BPDEventDescription> scaServiceEventsWithTheSameServiceIdentifier = scaServiceEventMapping.get(scaServiceIdentifier);
    		
    		if (scaServiceEventsWithTheSameServiceIdentifier == null) {
    			scaServiceEventsWithTheSameServiceIdentifier = new ArrayList<BPDEventDescription>();
    		}

    		// This check applies only to events with a non-null identifier and an existing group.
    		// All events with a null identifier share a single null-keyed group without any type
    		// check.
    		if (scaServiceIdentifier != null && scaServiceEventsWithTheSameServiceIdentifier.size() > 0) {
    			
    			Reference<POType.TWClass> messageObjectTypeRef =  event.getSCAServiceMessageObject();
    			/* 
    			 * Check to ensure all events which have the same SCA service identifier have the same message object type:
        		 * take the first event already registered for this SCA service identifier and compare its message object type.
        		 */
    			BPDEventDescription otherEventWithTheSameServiceIdentifier = scaServiceEventsWithTheSameServiceIdentifier.get(0);
    			Reference<POType.TWClass> comparisonMessageObjectTypeRef = otherEventWithTheSameServiceIdentifier.getSCAServiceMessageObject();
    			
    			boolean hasSameMessageObjectType = false;
    			
    			// Two references conflict when exactly one is null, or when the classes they
    			// resolve to are not equal. Every new event is compared with the group's first
    			// event only.
    			if (messageObjectTypeRef != null && comparisonMessageObjectTypeRef != null) {
    				TWClass messageObjectTypeClass = (TWClass) TWClassFactory.getInstance().findByPrimaryKey(ctx, messageObjectTypeRef);
    				TWClass comparisonMessageObjectTypeClass = (TWClass) TWClassFactory.getInstance().findByPrimaryKey(ctx, comparisonMessageObjectTypeRef);
    				
    				if (messageObjectTypeClass.equals(comparisonMessageObjectTypeClass)) {
    					hasSameMessageObjectType = true;
    				}
    			} else if (messageObjectTypeRef == null && comparisonMessageObjectTypeRef == null) {
    				hasSameMessageObjectType = true;
    			}
    			
    			// One conflict anywhere aborts the whole mapping, and no partial result is
    			// returned.
    			if (hasSameMessageObjectType == false) { // Message object type conflict
    				throw new AlraNoException("SCAService setting conflicts between events: " + event.getName() + " and " + 
    						otherEventWithTheSameServiceIdentifier.getName()); 
    			}
    		}
    		
    		scaServiceEventsWithTheSameServiceIdentifier.add(event);
    		// HashMap accepts a null key, so events without a service identifier are grouped under
    		// null instead of being dropped.
    		scaServiceEventMapping.put(scaServiceIdentifier, scaServiceEventsWithTheSameServiceIdentifier);
    	}
    	
    	if (logger.isLoggable(Level.FINE)) {
            logger.exiting(getClass().getName(), "getSCAServiceEventMapping");
        }
    	
    	return scaServiceEventMapping;
    }
    
    /**
     * Get the unique SCA Service events in the BPD, for which no duplicated service identifier exist among all SCA Service events. Events
     * with the same SCA Service identifier belong to the same SCA Service in the SCA component. To generate SCA Service events, you need to 
     * generate a single SCA Service event for each SCA Service in the SCA component.
     *  
     * Note:
     * if there is any issue with SCA Service setting conflict in the BPD, AlraNoException will be thrown.
     * 
     * @param ctx VersioningContext
     * @param bpdDiagram The BPDBusinessProcessDiagram is to be searched 
     * @return a list of unique BPDEventDescription objects
     * @throws AlraNoException if any errors occur
     */
    public List<BPDEventDescription> getUniqueSCAServiceEvents(VersioningContext ctx, BPDBusinessProcessDiagram bpdDiagram)
    		throws AlraNoException {
    	
    	if (logger.isLoggable(Level.FINE)) {
            logger.entering(getClass().getName(), "getUniqueSCAServiceEvents", new Object[] { ctx, bpdDiagram });
        }
    	
    	Map<String, List<BPDEventDescription>> scaServiceEventMapping = getSCAServiceEventMapping(ctx, bpdDiagram);
    	List<BPDEventDescription> uniqueSCAServiceEvents = new ArrayList<BPDEventDescription>();
    	
    	// HashMap gives no iteration order, so the order of the returned events is not stable.
    	// Each group is non-empty because it only exists after an add.
    	for (List<BPDEventDescription> events : scaServiceEventMapping.values()) {
    		// The first event found is used as the representative. The conflict check has already
    		// confirmed the rest of its group shares its message object type.
    		uniqueSCAServiceEvents.add(events.get(0)); // get the first event and register the SCA Service
    	}
    	
    	if (logger.isLoggable(Level.FINE)) {
            logger.exiting(getClass().getName(), "getUniqueSCAServiceEvents");
        }
    	
    	return uniqueSCAServiceEvents;
    }
    
    private void dumpDiagramInfo(BPDBusinessProcessDiagram diagram) {
		
		logger.fine("== BPDBusinessProcessDiagram dump BEGIN =========================");
		logger.fine(" Name: " + diagram.getName());
		logger.fine(" Display Name: " + diagram.getDisplayName());
		logger.fine(" BPD Type: " + diagram.getBPDType());
		logger.fine(" Author: " + diagram.getAuthor());
		logger.fine(" Documentation: " + diagram.getDocumentation());
		logger.fine(" Version: " + diagram.getVersion());
		
		logger.fine(" Flow Objects : ");
		List flowObjects = diagram.getAllFlowObjects();
		for (int i = 0; i < flowObjects.size(); i++) {

			BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) flowObjects.get(i);
			if (flowObject != null) {
				logger.fine("   * Flow Object: ( Name=" + flowObject.getName() 
						+ ", BpmnId=" + flowObject.getBpmnId() 
						+ ", Documentation=" + flowObject.getDocumentation()
						+ ", Categories=" + flowObject.getCategory() 
						+ ", Component=" + flowObject.getComponent()
						+ " )" );
			}
		}
		
		logger.fine("== BPDBusinessProcessDiagram dump END =========================");
	}

	public BPDEventDescription getBPDEventDescriptionForMessageEvent(BPDEvent event,
					VersioningContext context) throws AlraNoException {
		
		final String METHOD_NAME = "getBPDEventDescriptionForMessageEvent";
		
		if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, "getBPDEventDescriptionForMessageEvent", new Object[] { event, context });
        }
		
		// Equivalent to calling the three-argument form with no event sub-process parent.
		BPDEventDescription eventDescription = getBPDEventDescriptionForMessageEvent(event, false, context);
		
		if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, "getBPDEventDescriptionForMessageEvent", eventDescription);
        }
		
		return eventDescription;
	}
	
	public BPDEventDescription getBPDEventDescriptionForMessageEvent(BPDEvent event,
					boolean  isParentEventSubprocess, VersioningContext context) throws AlraNoException {
		
		final String METHOD_NAME = "getBPDEventDescriptionForMessageEvent";
		
		if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, "getBPDEventDescriptionForMessageEvent", new Object[] { event, isParentEventSubprocess, context });
        }
		
		BPDEventDescription eventDescription = null;
		
		if (event != null) {
			boolean isMessageEvent = false;
			
			BPDFlowObjectImpl flowObject = event.getFlowObject();
			// flowObject is not null-checked, so an event that has no flow object throws here.
			BpmnObjectId bpmnId = flowObject.getBpmnId();
			
			BPDBusinessProcessDiagram bpdDiagram = (BPDBusinessProcessDiagram) event.getDiagram();
			String name = flowObject.getName();
			int eventType = event.getEventType();
			List<BPDEventParameter> outputParameters = new ArrayList<BPDEventParameter>();
			List<BPDEventParameter> mappingParameters = new ArrayList<BPDEventParameter>();
			
			// Both default to 0 when there are no actions. The start-event test below depends on
			// that default.
			Integer actionType = 0;
			Integer actionSubType = 0;
			
			BpmnObjectId bpdEventId = null;
			Reference<POType.UCA> ucaRef = null;
			String scaServiceIdentifier = null;
			Reference<POType.TWClass> scaServiceMessageObject = null;

			// Process the event actions.
			List eventActions = event.getEventActions();
			// Each action overwrites actionType, actionSubType and the SCA fields, so when an
			// event has several matching actions the last one wins. The start-event check below
			// also uses the last action's type.
			for (Object action : eventActions) {

				if (action instanceof BPDEventActionImpl) {
					BPDEventActionImpl actionImpl = (BPDEventActionImpl) action;
					actionType = actionImpl.getActionType();
					actionSubType = actionImpl.getActionSubType();

					if (logger.isLoggable(Level.FINE)) {
						logger.fine("        Event actionType:" + actionType + ", actionSubType:" + actionSubType);
					}

					// Check if it is message event: action type 0, or action type 1 with a sub type other than 13
					if (actionType.intValue() == 0
							|| (actionType.intValue() == 1 && 
								actionSubType.intValue() != 13)) {

						isMessageEvent = true;

						// The cast assumes every action matching the test above has a
						// BPDMessageEventActionImpl implementation. Any other implementation
						// throws ClassCastException.
						BPDMessageEventActionImpl messageEventAction = (BPDMessageEventActionImpl) actionImpl
								.getImplementation();
						// Populate bpd event ID.
						BPDEventPO eventPO = messageEventAction.getBPDEventPO();
						bpdEventId = messageEventAction.getBpmnId();

						// Process UCA/SCA event.
						String triggeringMechanism = messageEventAction.getTriggeringMechanism();
						// Trigger "0" records only the UCA reference, and trigger "1" records only
						// the SCA service data. Any other value leaves both unset, yet the event
						// is still described as a message event.
						if ("0".equals(triggeringMechanism)) { // For UCA event.
							ucaRef = eventPO.getUcaRef();

							// Do nothing else for UCA event.
						} else if ("1".equals(triggeringMechanism)) { // For SCA event.
							scaServiceIdentifier = messageEventAction.getServiceIdentifier();
							scaServiceMessageObject = messageEventAction.getMessageObjectClassId();

							// To ensure service setting has MessageObject setting
							if (scaServiceMessageObject != null) {
								mappingParameters = getBPDEventMappingParameters(messageEventAction, scaServiceMessageObject, context);
								outputParameters = getBPDEventOutputParameters(messageEventAction, scaServiceMessageObject, context);
							}				
						}
					}
				}
			}
			
			// For process start event
			if (1 == event.getEventType().intValue() && 
					actionType.intValue() == 0) {
				isMessageEvent = true;
				// Only the first pool is read. A diagram with no pools would throw here, and any
				// further pools are ignored.
				BPDPool pool = (BPDPool) bpdDiagram.getPools().get(0); // only single pool supported
				List inputs = pool.getInputParameters();
				List<BPDEventParameter> inputParameters = createParametersForBPD(context, inputs);
				outputParameters.addAll(inputParameters);
				mappingParameters.addAll(inputParameters);
			}
			
			// A null return means the event is not a message event. Callers must handle null, and
			// also check isSCAServiceMessageEvent, as the flow-object walk does.
			if (isMessageEvent) {
				// Create the event object.
				eventDescription = new BPDEventDescription(bpmnId, bpdEventId, bpdDiagram, name, eventType, actionType,
						outputParameters, mappingParameters, scaServiceIdentifier, scaServiceMessageObject, 
						ucaRef, isParentEventSubprocess);
			}

			if (logger.isLoggable(Level.FINE)) {
		        logger.fine("    BpmnId: " + bpmnId);
		        logger.fine("    BPD Event ID: " + bpdEventId);
		        logger.fine("    Name: " + name);
		        logger.fine("    Event Type: " + eventType);
		        logger.fine("    Action Type: " + actionType);
		        logger.fine("    Action SubType: " + actionSubType);
		        logger.fine("    Event ucaRef: " + ucaRef);
		        logger.fine("    SCA Service Identigier: " + scaServiceIdentifier);
		        logger.fine("    SCA Service MessageObject: " + scaServiceMessageObject);
		        logger.fine("<<<<<<<<<<<<<<<<<<<<< Finished parsing event <<<<<<<<<<<<<<<<<<<");
			}
		}
		
		if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, "getBPDEventDescriptionForMessageEvent", eventDescription);
        }
		
		return eventDescription;
	}
	
	/**
	 * Get the mapping parameters for the BPD event: the mapping of the message object itself and,
	 * after it, the mappings of message object properties whose types match.
	 */
	private List<BPDEventParameter> getBPDEventMappingParameters(BPDMessageEventActionImpl messageAction,
			Reference<POType.TWClass> messageObjectType,
			VersioningContext context) throws AlraNoException {
		
		final String METHOD_NAME = "getBPDEventMappingParameters";
		
		if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, "getBPDEventMappingParameters", new Object[] { messageAction, messageObjectType, context });
        }
		
		List<BPDEventParameter> parameters = new ArrayList<BPDEventParameter>();

		if (messageAction != null) {
			// Resolves the message object class so that mappings can be matched against its id and
			// version and against its property types.
			TWClass messageObjectTypeClass = (TWClass) TWClassFactory.getInstance().findByPrimaryKey(context, messageObjectType);

			List<TWClassProperty> messageProperties = messageObjectTypeClass.getDefinition().getProperties();
			List<String> messagePropertyNames = new ArrayList<String>();
			List<Reference<POType.TWClass>> messagePropertyClasses = new ArrayList<Reference<POType.TWClass>>();

			for (TWClassProperty messageProperty : messageProperties) {
				messagePropertyNames.add(messageProperty.getName());
				messagePropertyClasses.add(messageProperty.getClassRef());
			}

			ID<POType.ProcessParameter> correlationParameterID = messageAction.getCorrelationParameterId();

			// Order matters. The wrapper mapping must come before the property mappings, because
			// mappings before it are ignored.
			BPDActivityParameterMapping[] outputActivityParameterMappings = messageAction.getOutputActivityParameterMapping();
			boolean messageWrapperObjectMappingFound = false;
			for (int i = 0; i < outputActivityParameterMappings.length; i++) {
				BPDActivityParameterMapping mapping = outputActivityParameterMappings[i];
				String name = mapping.getName();
				Reference<POType.TWClass> type = mapping.getClassId();
				TWClass twClass = (TWClass) TWClassFactory.getInstance().findByPrimaryKey(context, type);
				// Only the first mapping whose class matches the message object type by both id
				// and version id becomes the wrapper parameter. Mappings listed before it are
				// skipped entirely, even when their names match a property.
				if (!messageWrapperObjectMappingFound && twClass.getId().equals(messageObjectTypeClass.getId()) 
						&& twClass.getVersionId().equals(messageObjectTypeClass.getVersionId())) {
					messageWrapperObjectMappingFound = true;

					BPDEventParameter eventParameter = createBPDEventParameter(mapping, correlationParameterID, twClass, context);
					parameters.add(eventParameter);
				} else if (messageWrapperObjectMappingFound) {
					// indexOf returns the first match, so if property names repeat, only the first
					// property's class is compared.
					int index = messagePropertyNames.indexOf(name);
					if (index >= 0) {
						Reference<POType.TWClass> messagePropertyClassRef = messagePropertyClasses.get(index);
						// Property classes are resolved in the message object class's own
						// versioning context, not the caller's, because property references belong
						// to that class's definition.
						TWClass messagePropertyTypeClass = (TWClass) TWClassFactory.getInstance().findByPrimaryKey(
								messageObjectTypeClass.getVersioningContext(), messagePropertyClassRef);
						if (twClass.getId().equals(messagePropertyTypeClass.getId())
								&& twClass.getVersionId().equals(messagePropertyTypeClass.getVersionId())) {
							BPDEventParameter eventParameter = createBPDEventParameter(mapping, correlationParameterID, twClass, context);
							parameters.add(eventParameter);
						}
					}
				}
			}
		}
		
		if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, "getBPDEventMappingParameters", parameters);
        }
		
		return parameters;
	}
	
	private BPDEventParameter createBPDEventParameter(BPDActivityParameterMapping mapping,
			ID<POType.ProcessParameter> correlationParameterID, TWClass twClass, VersioningContext context) {
		
		final String METHOD_NAME = "createBPDEventParameter";
		
		if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, "createBPDEventParameter", new Object[] { mapping, correlationParameterID, twClass, context });
        }
		
		String name = mapping.getName();
		Reference<POType.TWClass> type = mapping.getClassId();
		ID<POType.ProcessParameter> id = mapping.getParameterId();
		boolean isArray = mapping.isArray();
		String targetVariableName = mapping.getValue();

		boolean isSelectedForCorrelation = false;
		// A parameter is marked for correlation only when its parameter id equals the action's
		// correlation parameter id. A null correlation id marks nothing.
		if (correlationParameterID != null && correlationParameterID.equals(id)) {
			isSelectedForCorrelation = true;
		}

		if (logger.isLoggable(Level.FINE)) {
	        logger.fine("    Parsing parameter: Name=" + name + ", Type=" + type +
	                ", TWClass=" + twClass + ", isSelectedForCorrelation=" + isSelectedForCorrelation +
	                ", targetVariableName=" + targetVariableName);
		}
		
		BPDEventParameter eventParameter = new BPDEventParameter(context, name, twClass, isArray, targetVariableName, isSelectedForCorrelation);
		
		if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, "createBPDEventParameter", eventParameter);
        }
		
		return eventParameter;
	}

	/**
	 * Get all the output parameters for a message event:
	 * one parameter for each property of the message object type.
	 */
	private List<BPDEventParameter> getBPDEventOutputParameters( BPDMessageEventActionImpl messageAction,
			Reference<POType.TWClass> messageObjectType, VersioningContext context) throws AlraNoException {
		
		final String METHOD_NAME = "getBPDEventOutputParameters";
		
		if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, "getBPDEventOutputParameters", new Object[] { messageAction, messageObjectType, context });
        }
		
		List<BPDEventParameter> parameters = new ArrayList<BPDEventParameter>();

		if (messageAction != null) {
			// Add the properties of the message object type as output parameters.
			TWClass messageObjectTypeClass = (TWClass) TWClassFactory.getInstance().findByPrimaryKey(context, messageObjectType);
			// One output parameter is created per property, in definition order. An empty
			// definition gives an empty list.
			List<TWClassProperty> messageProperties = messageObjectTypeClass.getDefinition().getProperties();
			for (TWClassProperty messageProperty : messageProperties) {
				String name = messageProperty.getName();
				Reference<POType.TWClass> twClassRef = messageProperty.getClassRef();
				TWClass twClass = (TWClass) TWClassFactory.getInstance().findByPrimaryKey(
						messageObjectTypeClass.getVersioningContext(), twClassRef);
				boolean isArray = messageProperty.isArrayProperty();
				
				if (logger.isLoggable(Level.FINE)) {
			        logger.fine("    Parsing output parameter: Name=" + name 
			        		+ ", TWClass=" + twClass + ", isArray=" + isArray);
				}
			
				// Output parameters have no target variable (null) and are never correlation
				// properties. Compare the mapping parameters, which carry both.
				BPDEventParameter eventParameter = new BPDEventParameter(context, name, twClass, isArray, null, false);
				parameters.add(eventParameter);
			}
		}
		
		if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, "getBPDEventOutputParameters", parameters);
        }
		
		return parameters;
	}
	
}
