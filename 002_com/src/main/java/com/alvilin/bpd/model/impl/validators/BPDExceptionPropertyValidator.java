/*
 * Checks the error-catch settings that an exception event action shares with sibling catches, and
 * reports clashes as validation errors. validate finds the flow object that owns the action and
 * picks one of three paths from its parent. An event attached to an activity is compared with the
 * other events on that activity. An event-type-1 event in a lane is compared with the start
 * catches of the parent process's event sub-processes, and a lane event otherwise gets the
 * global-event checks. Each path may finish in validateEventVariableType, which checks a catch's
 * declared class against the type of the local variable its value names.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDExceptionEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BpmnEventAction;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is responsible for Multi Exceptional Validations.
 */
public class BPDExceptionPropertyValidator extends StringPropertyValidator {

    /**
     * Shared by all instances and used only for FINE-level traces when a diagram lookup throws
     * AlraNoException.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BPDExceptionPropertyValidator.class.getName();

    /**
     * Binds this validator to the "exceptionCode" property through the StringPropertyValidator
     * base.
     */
    public BPDExceptionPropertyValidator() {
        setPropertyName("exceptionCode");
    }

    /**
     * Values other than BPDExceptionEventActionImpl are ignored silently. The three branches below
     * are exclusive and tested in order, so a parent that is a BPDFlowObjectImpl always wins over
     * the lane-based paths.
     */
    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {

        if(value instanceof BPDExceptionEventActionImpl){
            // Returns null if any link in action, event or flow object is missing, so nothing is
            // validated for a detached action.
            BPDFlowObjectImpl flow = getFlowObject((BPDExceptionEventActionImpl) value);
            if (flow == null) {
                return;
            }
        	// catch error objects attached to an activity
            if (flow.getFlowObjectParent() instanceof BPDFlowObjectImpl) {
                // Validation is run for the whole parent activity, so every catch attached to it
                // is rechecked, not just this one.
                validateAttachedErrorEvents((BPDFlowObjectImpl) flow.getFlowObjectParent(), validationErrors);
            }else if(isExceptionEventSP((BPDExceptionEventActionImpl) value)){// error event sub process
            	// An event-type-1 event whose parent is not a BPDLaneImpl falls through with no
            	// checks, because the global branch below is never reached for it.
            	if(flow.getFlowObjectParent() instanceof BPDLaneImpl){
                  validateErrorEventSP(flow, validationErrors);
            	}
			}else if (flow.getFlowObjectParent() instanceof BPDLane) { //global error event
	    	 	// The lane test uses the BPDLane interface, while the sub-process branch needs the
	    	 	// BPDLaneImpl class.
	    	 	validateGlobalEvent(flow, (BPDExceptionEventActionImpl) value, validationErrors);
            }
        }
    }

    /**
     * Each message id is the fully qualified class name plus a suffix, which keeps the ids
     * distinct from those of other validators.
     */
    public static final String MESSAGE_ID_MULTIPLE_CATCH_ALL = BPDExceptionPropertyValidator.class.getName() + ".MESSAGE_ID_MULTIPLE_CATCH_ALL";
    public static final String MESSAGE_ID_SAME_ERROR_CODE_NO_TYPE = BPDExceptionPropertyValidator.class.getName() + ".MESSAGE_ID_SAME_ERROR_CODE_NO_TYPE";
    public static final String MESSAGE_ID_SAME_ERROR_CODE_AND_TYPE = BPDExceptionPropertyValidator.class.getName() + ".MESSAGE_ID_SAME_ERROR_CODE_AND_TYPE";
    public static final String MESSAGE_ID_SAME_ERROR_TYPE = BPDExceptionPropertyValidator.class.getName() + ".MESSAGE_ID_SAME_ERROR_TYPE";
    public static final String MESSAGE_ID_NOOP_CATCH = BPDExceptionPropertyValidator.class.getName() + ".MESSAGE_ID_NOOP_CATCH";
    public static final String MESSAGE_ID_VARIABLE_TYPE_MISMATCH = BPDExceptionPropertyValidator.class.getName() + ".MESSAGE_ID_VARIABLE_TYPE_MISMATCH";
    public static final String MESSAGE_ID_VARIABLE_TYPE_MISMATCH_EVSP = BPDExceptionPropertyValidator.class.getName() + ".MESSAGE_ID_VARIABLE_TYPE_MISMATCH_EVSP";
    

    /**
     * True only when the owning event's type equals 1. Any null along the action or event chain
     * gives false instead of throwing.
     */
    private boolean isExceptionEventSP(BPDExceptionEventActionImpl model)
    {
    	if(model != null && model.getAction() != null && model.getAction().getEvent() != null && model.getAction().getEvent().getEventType().intValue() == 1){
    			return true;
    	}
    	return false;
    }
    	
   /**
    * The pairwise check runs only when the parent is a BPDLaneImpl and its parent BPD can be
    * loaded. The variable-type check at the end runs regardless.
    */
   private void validateErrorEventSP(BPDFlowObjectImpl flowObject, Collection<ValidationError> validationErrors){
	    // Get the bpd the error sub process is in, collect the start event catches
	    // of its event sub processes and compare them pairwise
		   	
	   if(flowObject.getFlowObjectParent() instanceof BPDLaneImpl){
		   BPDLaneImpl lane = (BPDLaneImpl)flowObject.getFlowObjectParent();
		   // These two lists are kept index-aligned. Entry i of the names list is the event
		   // sub-process activity whose embedded diagram supplied catch i.
		   ArrayList<BPDExceptionEventActionImpl> catchModelCollection = new ArrayList<BPDExceptionEventActionImpl>();
		   ArrayList<String> catchModelFlowObjects = new ArrayList<String>();

		   // Loads the diagram named by the containing diagram's parent id, so the comparison
		   // covers the sibling event sub-processes of the enclosing process, including this one's
		   // own.
		   BPDBusinessProcessDiagramImpl parentBpd = getParentBPD(lane);
		   if(parentBpd != null){
			   parentBpd.getName();
			   Collection flowObjs = parentBpd.findEventSubProcesses();
			   for(Object obj: flowObjs){
				   BPDFlowObject flowObj = (BPDFlowObject)obj;
				   // Only event sub-processes implemented as BPDEventEmbeddedBpdActivityImpl can
				   // supply a catch. The cast to BPDActivity assumes every object
				   // findEventSubProcesses returns has an activity component.
				   if(((BPDActivity)flowObj.getComponent()).getImplementation() instanceof BPDEventEmbeddedBpdActivityImpl){
					   BPDBusinessProcessDiagramImpl embeddedDiag = null;
					   BPDEventEmbeddedBpdActivityImpl embedAct = (BPDEventEmbeddedBpdActivityImpl)((BPDActivity)flowObj.getComponent()).getImplementation();
					   ID<POType.BPD> embeddedProcessId = embedAct.getEventEmbeddedProcessId();
					   VersioningContext versioningContext = embedAct.getVersioningContext();
					   try{
							 if(embeddedProcessId != null && versioningContext != null){
								 // The embedded diagram stays null when the id or versioning
								 // context is missing. That case adds no catch but does not skip
								 // the rest of the loop body.
								 embeddedDiag = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(versioningContext, embeddedProcessId);
							 }	
					   	} catch (AlraNoException e){
							 if(logger.isLoggable(Level.FINE)){
								  final String METHOD_NAME = "validateErrorEventSP";
								  logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BPD not found for id: " + embeddedProcessId);
							  }
							 // A sub-process whose embedded diagram cannot be found is skipped,
							 // after a FINE log when that level is enabled.
							 continue;
						}
					   if(embeddedDiag != null){
						   // At most one catch is taken per pool, namely the first exception start
						   // event found in lane order. A diagram with two pools can add two
						   // entries under the same activity name.
						   for(Object p: embeddedDiag.getPools()){
							   BPDPoolImpl poolImpl = (BPDPoolImpl)p;
							   BPDExceptionEventActionImpl modelForCatch = getStartCatchExceptionModel(poolImpl);
							   if(modelForCatch != null){
								   catchModelCollection.add(modelForCatch);
								   catchModelFlowObjects.add(flowObj.getName());
							   }							
						   }					   
					   } 
				   }
			   }

			   // Compares each unordered pair once (j > i). For three catches A, B and C the pairs
			   // are AB, AC and BC.
			   for(int i = 0; i < catchModelCollection.size(); i++){
				   BPDExceptionEventActionImpl model1 = catchModelCollection.get(i);
				   for(int j = i+1; j < catchModelCollection.size(); j++){
					   BPDExceptionEventActionImpl model2 = catchModelCollection.get(j); 
				   	   String model1Name = (catchModelFlowObjects.get(i) != null) ? catchModelFlowObjects.get(i) : "";
					   String model2Name = (catchModelFlowObjects.get(j) != null) ? catchModelFlowObjects.get(j) : "";
					   // The tests form one chain. When two catches share a code but neither the
					   // no-type nor the same-type rule matches, the later type and catch-all
					   // tests are not tried for that pair.
					   if(catchesHaveSameErrorCode(model1, model2)){
						   if (noVariableTypeSpecified(model1, model2)){
								String message = VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDCatchExceptionPropertyValidator.same.error.code.excepEvent", new Object[]{model1Name, model2Name, model1.getExceptionCode()});
								addStandardError(validationErrors, MESSAGE_ID_SAME_ERROR_CODE_NO_TYPE, message);
								// The break leaves only the inner loop, so each catch i reports at
								// most one clash, while later i values still get their own
								// comparisons.
								break;
							}else if (sameVariableType(model1, getFlowObject(model1), model2, getFlowObject(model2))){
								String message = VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDCatchExceptionPropertyValidator.same.error.code.and.type.excepEvent", new Object[]{model1Name, model2Name, model1.getExceptionCode(), model1.getClassId()});
								addStandardError(validationErrors, MESSAGE_ID_SAME_ERROR_CODE_AND_TYPE, message);
								break;
							}
					   }else if(catchesHaveSameErrorType(model1, model2)){
							String message = VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDCatchExceptionPropertyValidator.same.error.type.excepEvent", new Object[]{model1Name, model2Name, model1.getClassId()});
							addStandardError(validationErrors, MESSAGE_ID_SAME_ERROR_TYPE, message);
							break;
						}else  if(catchesAreBothCatchAll(model1, model2)){
							String message = VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDCatchExceptionPropertyValidator.multiple.catch.all.excepEvent", new Object[]{model1Name, model2Name});
							addStandardError(validationErrors, MESSAGE_ID_MULTIPLE_CATCH_ALL, message);
							break;
						}
				   }
		   		}
		   } 
	   	}
	   // Checks the variable type of this event's own start catch against its pool, even when no
	   // parent BPD was found.
	   BPDExceptionEventActionImpl catchModel = getStartCatchExceptionModel(flowObject);
	   if(catchModel != null){
		   validateEventVariableType(flowObject,validationErrors, catchModel);
	   }
   }
   
   /**
    * Returns the first flow object in the lane's iteration order that carries an exception start
    * catch, or null for a null lane or when none matches.
    */
   private BPDExceptionEventActionImpl getStartCatchExceptionModel(BPDLaneImpl lane){
	   if(lane != null){
		   for(Object o: lane.getFlowObjects()){
			   if(o instanceof BPDFlowObjectImpl){
				   BPDFlowObjectImpl innerFlowObject = (BPDFlowObjectImpl)o;
				   //Is the inner flow object a catch exception
				   BPDExceptionEventActionImpl model = getStartCatchExceptionModel(innerFlowObject);
				   if (model != null){
					   return model;
				   }
			   }
		   }
	   }
	   return null;
   }

   /**
    * A match needs an event component of type 1 with an action whose action type is
    * EXCEPTION_EVENT_ACTION_TYPE. The first such action is used.
    */
   private BPDExceptionEventActionImpl getStartCatchExceptionModel(BPDFlowObjectImpl flowObject){
	   if (flowObject.getComponent() instanceof BPDEventImpl){
		   BPDEventImpl eventImpl = (BPDEventImpl)flowObject.getComponent();
		   if (eventImpl.getEventType().intValue() == 1 && eventImpl.getEventActions() != null){
			   for(Object action : eventImpl.getEventActions()){
				   if (action instanceof BPDEventActionImpl){
					   BPDEventActionImpl actImpl = (BPDEventActionImpl)action;
					   if (actImpl.getActionType().intValue() == BpmnEventAction.EXCEPTION_EVENT_ACTION_TYPE){
						   // The cast assumes any action of the exception action type has a
						   // BPDExceptionEventActionImpl implementation. Another implementation
						   // class would throw ClassCastException.
						   return (BPDExceptionEventActionImpl)actImpl.getImplementation();
					   }
				   }
			   }
		   }
	   }
	   return null;
   }   

   /**
    * Searches lanes in pool order and stops at the first lane that yields a catch.
    */
   private BPDExceptionEventActionImpl getStartCatchExceptionModel(BPDPoolImpl poolImpl){
	   if(poolImpl != null){
		   for(BPDLaneImpl lane: poolImpl.getLanes()){
			    BPDExceptionEventActionImpl modelForCatchExcep = getStartCatchExceptionModel(lane);
			    if (modelForCatchExcep != null){
					   return modelForCatchExcep;
				}
		   }
	   }
	   return null;
   }
   
   /**
    * Goes from lane to pool to diagram, then loads the diagram's parent by id. It returns null
    * when the pool or diagram is not the implementation class, the id or context is missing, or
    * the lookup throws AlraNoException.
    */
   private BPDBusinessProcessDiagramImpl getParentBPD(BPDLaneImpl lane){
	   if(lane != null && lane.getLaneContainer() instanceof BPDPoolImpl){
		   BPDPoolImpl pool = (BPDPoolImpl)lane.getLaneContainer();
		   if(pool.getDiagram() instanceof BPDBusinessProcessDiagramImpl){
			   BPDBusinessProcessDiagramImpl diag = (BPDBusinessProcessDiagramImpl)pool.getDiagram();
			   ID<POType.BPD> parentBpdId = diag.getParentBpdId();
			   VersioningContext vContext = diag.getVersioningContext();
			   if(parentBpdId != null && vContext != null){
				   try{
					   return BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(vContext, parentBpdId);
				   }catch (AlraNoException e){
					   if(logger.isLoggable(Level.FINE)){
						   final String METHOD_NAME = "getParentBPD";
						   String errorMsg = e.toString();
						   logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, errorMsg);
					   }
				   }
			   }
		   }
	   }
	   return null;
   }
   
   /**
    * Walks action, event and flow object with a null check at each step. This is the single way
    * both validate and the sub-process comparison resolve an action's owner.
    */
   private BPDFlowObjectImpl getFlowObject(BPDExceptionEventActionImpl value){
       if(value != null && value.getAction()!=null && value.getAction().getEvent()!=null && value.getAction().getEvent().getFlowObject()!= null){
    	   return value.getAction().getEvent().getFlowObject();
       }
       return null;
   }


   /**
    * Reads getEvent() without a null check. validate calls this only after getFlowObject has shown
    * that the action and event exist.
    */
   private void validateGlobalEvent(BPDFlowObject flowObj, BPDExceptionEventActionImpl eventAction, Collection<ValidationError> validationErrors) {
   		// An event-type-3 catch in the LEGACY fault style is reported as a no-op catch. An
   		// event-type-2 catch in any other style goes on to the variable-type check.
   		if(eventAction.getAction() != null 
   				&& eventAction.getAction().getEvent().getEventType().intValue() == 3 
						&& BPDExceptionEventActionImpl.LEGACY.equals(eventAction.getFaultStyle())){
   			// A missing name is shown as two literal quote characters, not an empty string.
   			String name = (flowObj.getName() != null) ? flowObj.getName() : "\"\"";
   			addStandardError(validationErrors, MESSAGE_ID_NOOP_CATCH, VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDCatchExceptionPropertyValidator.noop.catch", new Object[]{name}));
   		}else if(eventAction.getAction() != null 
   				&& eventAction.getAction().getEvent().getEventType().intValue() == 2
   				&& !BPDExceptionEventActionImpl.LEGACY.equals(eventAction.getFaultStyle())){ 
	   			validateEventVariableType((BPDFlowObjectImpl) flowObj, validationErrors, eventAction);

   		}
   	}

    
    /**
     * Compares each catch event attached to the activity with every other attached object. Both
     * orders of a pair are visited, so a clashing pair of catches A and B is reported once from A
     * and again from B.
     */
    private void validateAttachedErrorEvents(BPDFlowObjectImpl flowObj, Collection<ValidationError> validationErrors) {
    	if (flowObj == null) {
            return;
         }
    	String name = (flowObj.getName() != null) ? flowObj.getName() : "";
    	BPDExceptionEventActionImpl catchModel, catchModel2;
        // Non-catch attachments return null here and are skipped as the outer item.
        for( Iterator it = flowObj.getAttachedEvents().iterator(); it.hasNext(); ){
        	Object o = it.next();
        	catchModel = getModelIfCatchEvent(o);
        	if (catchModel != null){
        		for(Object attachedObject2 : flowObj.getAttachedEvents()){
    				// Identity comparison skips only the same object, so two distinct attachments
    				// with equal content are still compared.
    				if(attachedObject2 == o){
        				continue;
        			}
    				// May be null for non-catch attachments. The predicates below all return false
    				// on a null model, so such entries fall to continue.
    				catchModel2 = getModelIfCatchEvent(attachedObject2);
    				if (catchesHaveSameErrorCode(catchModel, catchModel2)){
						if (noVariableTypeSpecified(catchModel, catchModel2)){
							String message = VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDCatchExceptionPropertyValidator.same.error.code.attached", new Object[]{catchModel.getExceptionCode(), name});
							addStandardError(validationErrors, MESSAGE_ID_SAME_ERROR_CODE_NO_TYPE, message);
						}else if (sameVariableType(catchModel, (BPDFlowObjectImpl) o, catchModel2, (BPDFlowObjectImpl) attachedObject2)){
							String message = VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDCatchExceptionPropertyValidator.same.error.code.and.type.attached", new Object[]{catchModel.getExceptionCode(), catchModel.getClassId(), name});
							addStandardError(validationErrors, MESSAGE_ID_SAME_ERROR_CODE_AND_TYPE, message);
						}else{
							continue;
						}
					  }else if (catchesHaveSameErrorType(catchModel, catchModel2)){
						  String message = VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDCatchExceptionPropertyValidator.same.error.type.attached", catchModel.getClassId(), name);
						  addStandardError(validationErrors, MESSAGE_ID_SAME_ERROR_TYPE, message);
					  }else if (catchesAreBothCatchAll(catchModel, catchModel2)){
						  String message = VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDCatchExceptionPropertyValidator.multiple.catch.all.attached", new Object[]{name});
						  addStandardError(validationErrors, MESSAGE_ID_MULTIPLE_CATCH_ALL, message);
					  }else{
						  continue;
					  }
    				  // Reached only after an error was added. It limits each outer catch to one
    				  // reported clash.
    				  break;
        		}   
				// Runs for every attached catch whether or not a clash was found. The activity is
				// passed, not the attached event, so names and the start or end tests below apply
				// to the activity.
				validateEventVariableType(flowObj,validationErrors, catchModel);
        	}
        }
    }
    
    
    /**
     * Returns with no error when the catch has no class, no value expression, no resolvable
     * variable, or a variable without a class. A clash is reported only when both types are known.
     */
    private void validateEventVariableType(BPDFlowObjectImpl activity, Collection<ValidationError> validationErrors,BPDExceptionEventActionImpl catchModel) {
    	
		Reference<POType.TWClass> classRef =  catchModel.getClassId();
        if(classRef == null){
        	return;
        }
        String variableExpression = catchModel.getValue();
        if (variableExpression == null){
        	return;
        }
         BPDLocalVariable var = null;
         // The variable is looked up in the pool of the flow object's lane, so a flow object
         // without a BPDPoolImpl pool never produces a mismatch.
         if (activity.getLane() != null && activity.getLane().getPool() instanceof BPDPoolImpl){
        	 BPDPoolImpl bpmnPool = (BPDPoolImpl) activity.getLane().getPool();
        	 var = getVariable(variableExpression, bpmnPool);
         }
         
         if(var == null || var.getClassId() == null){
       		return;
         }
         
         // An array variable counts as a mismatch even when its element class equals the catch
         // class. For a catch class X and a variable of type X[], an error is added.
         if(var.getArrayOf() || !classRef.equals(var.getClassId())){
        	 String name = (activity.getName() != null) ? activity.getName() : "";
        	 // The type-2 test comes first, so a component counted as both start and end is not
        	 // possible. A component that is not an event gets the general mismatch id.
        	 if (isEndEvent(activity)) {
        		 addStandardError(validationErrors, MESSAGE_ID_VARIABLE_TYPE_MISMATCH_EVSP, VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDExceptionPropertyValidator.variable.type.mismatch.end", new Object[]{name, variableExpression}));
             } else if (isStartEvent(activity)) {
            	 addStandardError(validationErrors, MESSAGE_ID_VARIABLE_TYPE_MISMATCH_EVSP, VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDCatchExceptionPropertyValidator.variable.type.mismatch.evsp", new Object[]{name, variableExpression}));
             }else{
            	 addStandardError(validationErrors, MESSAGE_ID_VARIABLE_TYPE_MISMATCH, VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDCatchExceptionPropertyValidator.variable.type.mismatch", new Object[]{name, variableExpression}));            	 
             }
         }
    }
    
    
    /**
     * True only for an event component whose type is 1. Non-event components give false.
     */
    private boolean isStartEvent(BPDFlowObject flowObject){
  	   if(flowObject.getComponent() instanceof BPDEventImpl){
  		   BPDEventImpl eventImpl = (BPDEventImpl)flowObject.getComponent();
  		   if(eventImpl.getEventType().intValue() == 1){
  			  return true;
  		   }
  	   }
  	   return false;        	
     }
     
     /**
      * True only for an event component whose type is 2.
      */
     private boolean isEndEvent(BPDFlowObject flowObject){
   	   if(flowObject.getComponent() instanceof BPDEventImpl){
   		   BPDEventImpl eventImpl = (BPDEventImpl)flowObject.getComponent();
   		   if(eventImpl.getEventType().intValue() == 2){
   			  return true;
   		   }
   	   }
   	   return false;        	
      }
    
    /**
     * A catch counts as catch-all when it uses the LEGACY fault style, or when it has neither an
     * exception code nor a class. A null model is never catch-all.
     */
    private boolean isCatchAll(BPDExceptionEventActionImpl modelForCatch){
    	if (modelForCatch != null && (BPDExceptionEventActionImpl.LEGACY.equals(modelForCatch.getFaultStyle()) || (modelForCatch.getExceptionCode()==null && modelForCatch.getClassId()==null))){
            return true;
        }
        return false;
    }

    /**
     * Both catches must be distinct objects in the KINGFISH fault style with equal non-null codes.
     * Codes "E1" and "E1" match, while "E1" against null does not.
     */
    private boolean catchesHaveSameErrorCode(BPDExceptionEventActionImpl model1, BPDExceptionEventActionImpl model2){
    	if (model1 != null && model2 != null && model2 != model1 &&
    			BPDExceptionEventActionImpl.KINGFISH.equals(model1.getFaultStyle()) &&
    			BPDExceptionEventActionImpl.KINGFISH.equals(model2.getFaultStyle()) &&
    			model1.getExceptionCode() != null && model2.getExceptionCode() != null &&
    			model1.getExceptionCode().equals(model2.getExceptionCode())){
    		return true;
    	}
    	return false;
    }

    /**
     * Treats null and empty values the same, so "" against null means neither catch names a
     * variable.
     */
    private boolean noVariableTypeSpecified(BPDExceptionEventActionImpl model1, BPDExceptionEventActionImpl model2){
    	if (model1 != null && model2 != null &&
                (model1.getValue() == null || model1.getValue().isEmpty()) &&
                (model2.getValue() == null || model2.getValue().isEmpty())){
    		return true;
    	}
    	return false;
    }
    
    /**
     * Both expressions are resolved in flow1's pool only. The types match when both name non-array
     * variables with the same non-null class.
     */
    private boolean sameVariableType(BPDExceptionEventActionImpl model1, BPDFlowObjectImpl flow1, BPDExceptionEventActionImpl model2, BPDFlowObjectImpl flow2){
    	if (model1 != null && model2 != null && flow1 != null && flow2 !=null){
    	   BPDPoolImpl modelPool = getPool(flow1);
    	   if(modelPool != null){
    		   BPDLocalVariable model1Var = getVariable(model1.getValue(), modelPool);
    		   BPDLocalVariable model2Var = getVariable(model2.getValue(), modelPool);
    		   if (model1Var != null && model2Var != null && !model1Var.getArrayOf() && !model2Var.getArrayOf() &&
    				model1Var.getClassId() != null && model1Var.getClassId().equals(model2Var.getClassId())){
    				return true;   
    		   }
    	   }
    	}
    	return false;
    }
    
    /**
     * Applies only when neither catch has a code. It needs both catches in the KINGFISH style with
     * equal non-null classes, so a coded catch never matches here.
     */
    private boolean catchesHaveSameErrorType(BPDExceptionEventActionImpl model1, BPDExceptionEventActionImpl model2){
    	if (model1 != null && model2 != null && model2 != model1 &&
    			BPDExceptionEventActionImpl.KINGFISH.equals(model1.getFaultStyle()) &&
    			BPDExceptionEventActionImpl.KINGFISH.equals(model2.getFaultStyle()) &&
    			model1.getExceptionCode() == null && model2.getExceptionCode() == null &&
    			model1.getClassId() != null &&
    			model1.getClassId().equals(model2.getClassId())){
    		return true;
    	}
    	return false;
    }
    
    /**
     * Two LEGACY catches count as a clash, as does a LEGACY catch paired with a KINGFISH catch
     * that has neither code nor class.
     */
    private boolean catchesAreBothCatchAll(BPDExceptionEventActionImpl model1, BPDExceptionEventActionImpl model2){
    	if (isCatchAll(model1) && isCatchAll(model2) ){
    		return true;
    	}
    	return false;
    }
    
    /**
     * Returns the first action implementation that is a BPDExceptionEventActionImpl on an
     * event-type-3 event. Unlike the start-catch lookup, it does not test the action type.
     */
    private BPDExceptionEventActionImpl getModelIfCatchEvent(Object o){
    	if (o instanceof BPDFlowObjectImpl){
        	BPDFlowObjectImpl flow = (BPDFlowObjectImpl)o;
        	if(flow.getComponent() instanceof BPDEventImpl){
        		BPDEventImpl eventImpl = (BPDEventImpl)flow.getComponent();
        		if (eventImpl.getEventType().intValue() == 3){
        			for (Object eaObject : eventImpl.getEventActions()){
        				if (eaObject instanceof BPDEventActionImpl){
        					BPDEventActionImpl actionImpl = (BPDEventActionImpl)eaObject;
        					if (actionImpl.getImplementation() instanceof BPDExceptionEventActionImpl){
        						return (BPDExceptionEventActionImpl)actionImpl.getImplementation();
        					 }
        				}
        			}
        			
        		}
        	}
        }
    	return null;
    }
    
    /**
     * Only expressions starting with "tw.local." resolve. "tw.local.err" looks up the name "err",
     * while a null or unprefixed value returns null.
     */
    private BPDLocalVariable getVariable(String newMapValue, BPDPoolImpl pool){
    	String prefix = "tw.local.";
    	if ((newMapValue instanceof String) && newMapValue.startsWith(prefix)) {
            String s = newMapValue.substring(prefix.length());
            // Parent-level parameters and variables are listed before the pool's own. On a name
            // clash, the first match in this order is returned.
            List variables = new ArrayList(pool.getParentInputParameters());
            variables.addAll(pool.getParentOutputParameters());
            variables.addAll(pool.getParentPrivateVariables());
            variables.addAll(pool.getInputParameters());
            variables.addAll(pool.getOutputParameters());
            variables.addAll(pool.getPrivateVariables());
            for (Iterator i = variables.iterator(); i.hasNext();) {
                // Assumes every entry in these lists is a BPDLocalVariableImpl with a non-null
                // name.
                BPDLocalVariableImpl var = (BPDLocalVariableImpl)i.next();
                if (var.getName().equals(s)) {
                   return var;	
                }
            }
        }
    	return null;
    }
    
    /**
     * Returns null when the flow object has no lane or the lane's pool is not a BPDPoolImpl.
     */
    private BPDPoolImpl getPool(BPDFlowObjectImpl activity){
    	BPDPoolImpl bpmnPool = null;
    	if (activity.getLane() != null && activity.getLane().getPool() instanceof BPDPoolImpl){
       	 	bpmnPool = (BPDPoolImpl) activity.getLane().getPool();
        }
    	return bpmnPool;
    }
}
