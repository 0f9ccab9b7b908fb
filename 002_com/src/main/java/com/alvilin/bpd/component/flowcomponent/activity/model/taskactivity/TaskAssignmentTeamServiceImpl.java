/*
 * Keeps the team-service process reference of a task activity and the input parameter mappings
 * that bind that process's inputs, stored in the inherited inputActivityParameterMapping array.
 * The TWCallableMapping methods all delegate to a lazily created inner adapter, which calls back
 * into the enclosing object for the versioning context, the callable reference and new mappings.
 * When no attached reference is stored, getCallableRef derives one through getProcessRef: for
 * service type 0, it prepends the team reference's dependency path to the participant's service
 * members reference. Mappings restored from XML are collected in a temporary list while
 * visitInputActivityParameterMapping runs and are then turned into the array. When the adapter
 * reflects or refreshes against a process, it drops one team parameter whose name and type depend
 * on the service type.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.ibm.ffdc.Manager;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDParameterMapping;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.BrokenReferenceException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.callable.BPDParameterMappingAdapter;
import com.alvilin.core.callable.BPDParameterMappingParent;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.callable.TWCallableMappingAdapter;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.core.callable.TWCallableParameter;
import com.alvilin.utility.ThunderdomeMarker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The concrete implementation of the {@link TaskAssignmentTeamService} interface.
 */
public class TaskAssignmentTeamServiceImpl extends TaskAssignmentTeamServiceImplAG implements TaskAssignmentTeamService, TWCallableMapping<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter>,
    BPDParameterMappingParent<POType.ProcessParameter>
{
   /**
    * Standard serialIdVersion.
    */
   private static final long serialVersionUID = 1L;
   /**
    * The form element name
    */
   public static final String ELEMENT_NAME= "TaskAssignmentTeamService";

   /**
    * Passed as the class-name argument of every Manager.Ffdc.log call in this class.
    */
   private static final String CLASS_NAME = TaskAssignmentTeamServiceImpl.class.getName();


   /**
    * getDiagram and getVersioningContext both reach the diagram through this parent, so it must be
    * set before either of them is called.
    */
   private BPDActivityImpl activity;    // the parent BPDObjects attached to this object
   /**
    * This list is non-null only while visitInputActivityParameterMapping runs, and
    * createForRestoreInputActivityParameterMapping appends to it. Outside that window the field is
    * null.
    */
   private transient List<BPDActivityParameterMapping> inputActivityParameterMappingList;
   /**
    * Created on first use by getCallableMapping. It is transient and is reset in clone, because an
    * inner-class instance stays bound to the object that created it.
    */
   private transient TaskAssignmentTeamServiceMappingAdapter callableMapping;


   /**
    * Internal constructor.
    *
    * @param id the bpmn reference ID.
    */
   public TaskAssignmentTeamServiceImpl( BPDObjectIdImpl id, BPDActivityImpl activity )
   {
      super( id );
      this.activity = activity;
   }


   /**
    * Get the unique name associated with this {@link TaskAssignmentTeamService}.
    */
   @Override
   public String getElementName()
   {
      return ELEMENT_NAME;
   }


   /**
    * Get the diagram object for this {@link TaskAssignmentTeamService}.
    */
   @Override
   public BpmnBusinessProcessDiagram getDiagram()
   {
      // The diagram is not held here. It is always taken from the parent activity, so moving this
      // object with setActivity also changes its diagram and versioning context.
      return getActivity().getDiagram();
   }


   /**
    * Get the activity object for this {@link TaskAssignmentTeamService}. This is the
    * object father of this element.
    */
   public BPDActivityImpl getActivity()
   {
      return this.activity;
   }


   /**
    * Set the activity object for this {@link TaskAssignmentTeamService}. This is the
    * object father of this element.
    */
   public void setActivity( BPDActivityImpl activity )
   {
      this.activity = activity;
   }


   /**
    * Get the {@link BPDActivityParameterMapping} based on BPMN ID.
    */
   @Override
   protected BPDActivityParameterMapping getInputActivityParameterMapping( BpmnObjectId id )
   {
      // This is a linear scan of the inherited array. It returns the first mapping whose BPMN ID
      // equals id. Each element is cast to BPDActivityParameterMappingImpl, so another
      // implementation in the array raises ClassCastException. A null array throws in the
      // for-each.
      for ( BPDActivityParameterMapping anInputActivityParameterMapping : inputActivityParameterMapping ) {
         BPDActivityParameterMappingImpl bpdActivityParameterMapping = ( BPDActivityParameterMappingImpl ) anInputActivityParameterMapping;
         if ( bpdActivityParameterMapping.getBpmnId().equals( id ) ) {
            return bpdActivityParameterMapping;
         }
      }
      // Returned when no mapping has the given BPMN ID.
      return null;
   }


   //----------------------------------------------
   // Task element Teamservice support methods
   //----------------------------------------------


   private TaskAssignmentTeamServiceMappingAdapter getCallableMapping()
   {
      // After the first call, every later call returns the same adapter until clone resets the
      // field in the copy.
      if ( callableMapping == null ) {
         callableMapping = new TaskAssignmentTeamServiceMappingAdapter();
      }
      return callableMapping;
   }


   /**
    * {@inheritDoc}
    */
   @Override
   protected BPDVisitorHost createForRestoreInputActivityParameterMapping( BPDObjectIdImpl id, Element element ) throws BpmnException
   {
      // The mapping is owned by this object and marked as an input before it joins the restore
      // list, so the rest of the visit fills only its remaining attributes.
      BPDActivityParameterMappingImpl mapping = new BPDActivityParameterMappingImpl( id, this );
      mapping.setInput( true );
      // collected here; visitInputActivityParameterMapping stores the list as the mapping array
      inputActivityParameterMappingList.add( mapping );
      // It is returned as the visitor host so the visit can continue into the mapping's own XML
      // content.
      return mapping;
   }


   /**
    * {@inheritDoc}
    */
   @Override
   protected void removeInputActivityParameterMapping( BpmnObjectId id )
   {
      // A copy one slot shorter is built around the first mapping whose BPMN ID matches, and it is
      // stored through the setter. If nothing matches, the array is left unchanged. For example,
      // with length 4 and a match at i=1: size becomes 3, indexes [0,1) are copied, then 2
      // elements from index 2 are copied to index 1.
      BPDActivityParameterMapping[] oldMappings = inputActivityParameterMapping;
      int size = oldMappings.length;
      for ( int i = 0; i < size; ++i ) {
         if ( oldMappings[ i ].getBpmnId().equals( id ) ) {
            BPDActivityParameterMapping[] newMappings = new BPDActivityParameterMapping[--size];
            // When the match is the first element, no leading part exists to copy.
            if ( i != 0 ) {
               System.arraycopy( oldMappings, 0, newMappings, 0, i );
            }
            // Here size is already decremented, so i equal to size means the removed element was
            // last and no trailing part remains.
            if ( i != size ) {
               System.arraycopy( oldMappings, i + 1, newMappings, i, size - i );
            }
            setInputActivityParameterMapping( newMappings );
            break;
         }
      }
   }


   /**
    * {@inheritDoc}
    */
   @Override
   public void removeBPDParameterMapping( BPDParameterMappingAdapter.Input<POType.ProcessParameter> mapping )
   {
      // Input mappings made through BPDParameterMappingAdapter are removed from the array by their
      // BPMN ID.
      removeInputActivityParameterMapping( mapping.getBpmnId() );
   }


   /**
    * {@inheritDoc}
    */
   @Override
   public void removeBPDParameterMapping( BPDParameterMappingAdapter.Output<POType.ProcessParameter> mapping )
   {
      // Output mappings unused
   }


   /**
    * An explicitly stored attached reference wins. Otherwise getProcessRef may derive and store
    * one, and doing so can clear the input mappings as a side effect.
    */
   @Override
   public Reference<POType.TWProcess> getCallableRef()
   {
      Reference<POType.TWProcess> ref = getAttachedActivityId();
      if ( ref == null ) {
         ref = getProcessRef();
      }

      return ref;
   }


   /**
    * The callable reference and attachedActivityId are the same value. Writing through
    * setAttachedActivityId makes listeners receive a property change.
    */
   @Override
   public void setCallableRef( Reference<POType.TWProcess> callableRef )
   {
      setAttachedActivityId( callableRef );
   }


   /**
    * Set the reference of the attached process and fire a property change.
    */
   public void setAttachedActivityId( Reference<POType.TWProcess> attachedActivityId )
   {
      // The old value is read before the assignment, so the change event carries both values. The
      // new value is read back through the getter.
      Reference<POType.TWProcess> oldValue = getAttachedActivityId();
      this.attachedActivityId = attachedActivityId;
      firePropertyChange( "attachedActivityId", oldValue, getAttachedActivityId() );
   }


   /**
    * @return the inputParameterMappings
    */
   @Override
   public List<TWCallableInputParameterMapping<POType.ProcessParameter>> getInputParameterMappings()
   {
      // Every list, find and create call for parameter mappings is forwarded to the inner adapter,
      // whose own overrides follow later in this class.
      return getCallableMapping().getInputParameterMappings();
   }


   /**
    * @param inputParameterMappings the inputParameterMappings to set
    */
   @Override
   public void setInputParameterMappings( List<TWCallableInputParameterMapping<POType.ProcessParameter>> inputParameterMappings )
   {
      getCallableMapping().setInputParameterMappings( inputParameterMappings );
   }


   /**
    * @return the outputParameterMappings
    */
   @Override
   public List<TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputParameterMappings()
   {
      return getCallableMapping().getOutputParameterMappings();
   }


   /**
    * @param outputParameterMappings the outputParameterMappings to set
    */
   @Override
   public void setOutputParameterMappings( List<TWCallableOutputParameterMapping<POType.ProcessParameter>> outputParameterMappings )
   {
      getCallableMapping().setOutputParameterMappings( outputParameterMappings );
   }


   @Override
   public TWCallableInputParameterMapping<POType.ProcessParameter> findInputParameterMapping( TWCallableInputParameter<POType.ProcessParameter> parameter )
   {
      return getCallableMapping().findInputParameterMapping( parameter );
   }


   @Override
   public TWCallableOutputParameterMapping<POType.ProcessParameter> findOutputParameterMapping( TWCallableOutputParameter<POType.ProcessParameter> parameter )
   {
      return getCallableMapping().findOutputParameterMapping( parameter );
   }


   /**
    * The adapter's override appends a new BPDActivityParameterMapping to the inherited array
    * before wrapping it. Each call therefore grows the stored mappings by one.
    */
   @Override
   public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping( TWCallableInputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef )
   {
      return getCallableMapping().createInputParameterMapping( parameter, classRef );
   }


   @Override
   public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping( TWCallableOutputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef )
   {
      return getCallableMapping().createOutputParameterMapping( parameter, classRef );
   }


   // ---------------------------------------------
   // Support methods
   // ---------------------------------------------

   private void reflectCurrentState( Collection<ValidationError> validationErrors )
   {
      ThunderdomeMarker.todoNeedsIssue( "we can't validate without a VC, do we need to fix it such that there's always a VC on the PO by the time we get here?" );

      // Validation runs only when the diagram supplies a versioning context. Without one, nothing
      // is resolved and no error is added.
      if ( getVersioningContext() != null ) {
         // Build resolved ID from Reference
         ResolvedID<POType.TWProcess> rid = null;
         try {
            // A BrokenReferenceException leaves rid null. The error is recorded, and the tree
            // lookup below is skipped.
            rid = Reference.resolve( getVersioningContext(), getAttachedActivityId() );
         }
         catch ( BrokenReferenceException e ) {
            ValidationError.addStandardError( validationErrors, this, "", "Attached Process is unreachable", VEMessages.getMessage( "com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.process.unreachable" ) );
         }

         if ( rid != null ) {
            // Lookup all the process elements of the reference's versioning context
            Map<ID, TWTreeElement> processElements = getTreeElementLookup().lookup( new Pair( rid.getVersioningContext(), POType.TWProcess ) );

            // find the process element with the ID of the reference
            TWTreeProcessElement callableElement = null;

            if ( processElements != null ) {
               callableElement = ( TWTreeProcessElement ) processElements.get( rid.getId() );
            }

            // If the element could not be found on the process tree, then the reference is unreachable
            if ( callableElement != null ) {
               // When the process is present, the adapter trims the stored mappings to that
               // process's current input parameters.
               getCallableMapping().reflectCurrentState( callableElement );
            }
            else {
               // A missing tree element is reported with the same error as a broken reference.
               ValidationError.addStandardError( validationErrors, this, "", "Attached Process is unreachable", VEMessages.getMessage( "com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.process.unreachable" ) );
            }
         }
      }
   }


   @Override
   public void reflectCurrentState( TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement )
   {
      // This overload skips resolution and validation and passes the given element straight to the
      // adapter's filtering reflect.
      getCallableMapping().reflectCurrentState( callableElement );
   }


   @Override
   public void refreshMappings( TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement )
   {
      // The adapter's four-argument refreshMappings, defined below, holds the matching and removal
      // logic for this component.
      getCallableMapping().refreshMappings( callableElement );
      return;
   }


   // Implementation of user action to set an attached process
   @Override
   public void setCallableRefByUser( Reference<POType.TWProcess> callableRef, TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> newElement )
   {
      // A reference chosen by the user goes through the adapter, which calls back into
      // setCallableRef on this object.
      getCallableMapping().setCallableRefByUser( callableRef, newElement );
      return;
   }


   @Override
   public void refreshMappings()
   {
      getCallableMapping().refreshMappings();
   }


   public VersioningContext getVersioningContext()
   {
      // The diagram must be a BPDBusinessProcessDiagramImpl. Any other implementation raises
      // ClassCastException here.
      VersioningContext context = ( ( BPDBusinessProcessDiagramImpl ) getDiagram() ).getVersioningContext();

      return context;
   }


   public Reference<POType.TWProcess> getProcessRef()
   {
      // Only service type 0 derives the reference from the team. For every other type, the stored
      // attachedActivityId is returned unchanged, including null.
      if ( getServiceType().intValue() == 0 ) {
         // With no team, the reference is cleared, and so are all input mappings, so nothing stays
         // bound to a process that is gone.
         if ( getTeamRef() == null ) {
            removeAllInputParameterMapping();
            attachedActivityId = null; //So it removes properly the attachedActivityId attribute in XML
            return null;
         }
         try {
            // The participant is resolved in this diagram's versioning context. A failed lookup
            // throws AlraNoException and is logged below.
            Participant participant = ParticipantFactory.getInstance().findByPrimaryKey( getVersioningContext(), getTeamRef() );

            //The participant (static or helper) could be deleted when having a broken reference
            //Just return null instead of throwing a NPE
            if ( participant == null ) {
               removeAllInputParameterMapping();
               attachedActivityId = null; //So it removes properly the attachedActivityId attribute in XML
               return null;
            }

            // A derived reference needs a participant that both specifies its team by service and
            // names a service members reference. Otherwise the reference and the mappings are
            // cleared.
            if ( participant == null || !participant.getSpecifyTeamUsingService() || participant.getServiceMembersRef() == null ) {
               removeAllInputParameterMapping();
               attachedActivityId = null;
               return null;
            }

            //Refresh the parameter mapping only when it is a new service teamRef.
            //Scenario that we want to refresh the mapping:
            // 1. new helper activity (the attachedActivityId is null)
            // 2. from service teamRef to service teamRef (the attachedActivityId does not match the current participant teamRef)
            Reference<POType.TWProcess> refNow = Reference.prepend( getTeamRef().getDependencyPath(), participant.getServiceMembersRef() );
            // References are compared by their string form. For example, a stored null, or a
            // stored reference whose text differs from refNow after the team changed, clears the
            // mappings and stores the new reference. An equal text keeps the existing mappings.
            if ( attachedActivityId == null || ( ( refNow != null ) && ( !refNow.toString().equals( attachedActivityId.toString() ) ) ) ) {
               removeAllInputParameterMapping();

               // This rebuilds the same value as refNow, so the stored reference always includes
               // the team reference's dependency path.
               attachedActivityId = Reference.prepend( getTeamRef().getDependencyPath(), participant.getServiceMembersRef() );
            }
         }
         catch ( AlraNoException e ) {
            // After a failed lookup is logged, execution falls through and returns whatever
            // attachedActivityId held before the call.
            Manager.Ffdc.log( e, CLASS_NAME, "getProcessRef", "291", new Object[] { this } );
         }
      }
      return attachedActivityId;
   }


   /**
    * Creates a new parameter mapping that will wrap a new {@link TWCallableInputParameter}
    *
    * @param parameter the {@link TWCallableInputParameter} to wrap
    * @param classRef  class of the parameter
    * @return a newly created {@link BPDActivityParameterMapping}
    */
   private BPDActivityParameterMapping createParameterMapping( TWCallableInputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef )
   {
      BPDActivityParameterMapping parameterMapping;

      // Each new mapping gets the next ID from the diagram factory singleton and is owned by this
      // object.
      parameterMapping = new BPDActivityParameterMappingImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this );
      parameterMapping.setUseDefault( parameter.isHasDefault() );
      // The current array is copied into a growable list, so it must not be null here:
      // Arrays.asList rejects a null array.
      List<BPDActivityParameterMapping> existing = CollectionsFactory.newArrayList( Arrays.asList( inputActivityParameterMapping ) );
      existing.add( parameterMapping );

      // set the parameter and call updateParameterMapping to update the values
      updateParameterMapping( parameterMapping, parameter, classRef );

      parameterMapping.setUseDefault( parameter.isHasDefault() );
      // The array is replaced with one that is one element longer, with the new mapping last.
      setInputActivityParameterMapping( existing.toArray( new BPDActivityParameterMapping[ existing.size() ] ) );

      return parameterMapping;
   }


   @SuppressWarnings( {"unchecked"} )
   private void updateParameterMapping( BPDActivityParameterMapping parameterMapping, TWCallableParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef )
   {
      // reads the parameter and update the values
      parameterMapping.setParameterId( parameter.getId() );
      // A list-valued parameter is marked as an array. The input flag is true only for
      // TWCallableInputParameter instances, which createParameterMapping always passes.
      parameterMapping.setArray( parameter.isList() );
      parameterMapping.setInput( parameter instanceof TWCallableInputParameter );
      parameterMapping.setName( parameter.getName() );
      // The class reference comes from the caller, not from the parameter, so it can differ from
      // the parameter's own class reference.
      parameterMapping.setClassId( classRef );
   }


   // ------------------------------------------------------------------------
   // TWCallableMapping
   // ------------------------------------------------------------------------

   /**
    * Inner helper class used to build the CallableElementMapping
    */

   private class TaskAssignmentTeamServiceMappingAdapter extends TWCallableMappingAdapter<POType.TWProcess, POType.ProcessParameter>
   {
      /**
       * This body is empty. The input map is rebuilt from the array on each getInputMappingsMap
       * call, and the output map is always empty.
       */
      @Override
      public void populateParameterMappingsMaps()
      {
      }


      @Override
      public VersioningContext getVersioningContext()
      {
         // The adapter keeps no state of its own for the context or the reference. getCallableRef
         // here can therefore trigger the derivation in getProcessRef.
         return TaskAssignmentTeamServiceImpl.this.getVersioningContext();
      }


      @Override
      public Reference<POType.TWProcess> getCallableRef()
      {
         return TaskAssignmentTeamServiceImpl.this.getCallableRef();
      }


      @Override
      public void setCallableRef( Reference<POType.TWProcess> callableRef )
      {
         TaskAssignmentTeamServiceImpl.this.setCallableRef( callableRef );
      }


      @Override
      public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping( TWCallableInputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef )
      {
         // The new mapping is already stored in the enclosing array before it is wrapped as a
         // TWCallableInputParameterMapping for the caller.
         BPDActivityParameterMapping parameterMapping = TaskAssignmentTeamServiceImpl.this.createParameterMapping( parameter, classRef );
         return BPDParameterMappingAdapter.createInputParameterMapping( parameterMapping, parameter, TaskAssignmentTeamServiceImpl.this );
      }


      @Override
      public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping( TWCallableOutputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef )
      {
         // Do nothing as output mappings are not used
         return null;
      }


      @Override
      public Map<ID<POType.ProcessParameter>, ? extends TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputMappingsMap()
      {
         // No output mappings are ever stored. In refreshMappings, the pool of unmatched output
         // mappings therefore starts empty, and nothing is removed from it.
         return Collections.EMPTY_MAP;
      }


      @Override
      public Map<ID<POType.ProcessParameter>, ? extends TWCallableInputParameterMapping<POType.ProcessParameter>> getInputMappingsMap()
      {
         // A new map is built on each call, keyed by parameter ID. If two stored mappings share a
         // parameter ID, the later one in the array replaces the earlier in the map.
         Map<ID<POType.ProcessParameter>, TWCallableInputParameterMapping<POType.ProcessParameter>> map = CollectionsFactory.newHashMap();
         // A null array yields an empty map instead of an error.
         if ( TaskAssignmentTeamServiceImpl.this.getInputActivityParameterMapping() != null ) {
            for ( BPDActivityParameterMapping parameterMapping : TaskAssignmentTeamServiceImpl.this.getInputActivityParameterMapping() ) {
               map.put( parameterMapping.getParameterId(), BPDParameterMappingAdapter.adaptInputParameterMapping( parameterMapping, TaskAssignmentTeamServiceImpl.this ) );
            }
         }
         return map;
      }


      @SuppressWarnings( {"unchecked"} )
      @Override
      public void reflectCurrentState( TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement )
      {
         // The element is kept in the adapter's inherited field before filtering, so the adapter's
         // other operations see the latest process.
         this.callableElement = callableElement;

         //filter out team service parameters from reflect
         List<TWCallableInputParameter<POType.ProcessParameter>> inputParameters = new ArrayList<TWCallableInputParameter<POType.ProcessParameter>>();
         // Service type 0 drops a String parameter named "name", and type 1 drops a Team parameter
         // named "originalTeam". Any other type adds no inputs at all, so every input mapping is
         // dropped below.
         for ( TWCallableInputParameter inParameter : callableElement.getInputParameters() ) {

            if ( getServiceType().intValue() == 0 ) {
               if ( !isTeamRetrievalServiceNameParameter( inParameter ) ) {
                  inputParameters.add( inParameter );
               }
            }
            else if ( getServiceType().intValue() == 1 ) {
               if ( !isTeamFilterServiceNameParameter( inParameter ) ) {
                  inputParameters.add( inParameter );
               }
            }
         }

         List<TWCallableOutputParameter<POType.ProcessParameter>> outputParameters = callableElement != null ? callableElement.getOutputParameters() : Collections.emptyList();

         // Only mappings whose parameter ID is still on the filtered list are kept, in the
         // process's parameter order. Mappings of removed or filtered parameters are left out of
         // the stored lists.
         List<TWCallableInputParameterMapping<POType.ProcessParameter>> existingInputMappings = CollectionsFactory.newArrayList( inputParameters.size() );
         Map<ID<POType.ProcessParameter>, ? extends TWCallableInputParameterMapping<POType.ProcessParameter>> inputMappingsMap = getInputMappingsMap();
         for ( TWCallableInputParameter<POType.ProcessParameter> parameter : inputParameters ) {
            TWCallableInputParameterMapping<POType.ProcessParameter> mapping = inputMappingsMap.get( parameter.getId() );
            if ( mapping != null ) {
               existingInputMappings.add( mapping );
            }
         }

         List<TWCallableOutputParameterMapping<POType.ProcessParameter>> existingOutputMappings = CollectionsFactory.newArrayList( outputParameters.size() );
         Map<ID<POType.ProcessParameter>, ? extends TWCallableOutputParameterMapping<POType.ProcessParameter>> outputMappingsMap = getOutputMappingsMap();
         for ( TWCallableOutputParameter<POType.ProcessParameter> parameter : outputParameters ) {
            TWCallableOutputParameterMapping<POType.ProcessParameter> mapping = outputMappingsMap.get( parameter.getId() );
            if ( mapping != null ) {
               existingOutputMappings.add( mapping );
            }
         }

         // The kept lists are stored through the adapter's setters, and this is the adapter state
         // the getters above return.
         setInputParameterMappings( existingInputMappings );
         setOutputParameterMappings( existingOutputMappings );
      }


      // Execute the mappings matching process
      @SuppressWarnings( "unchecked" )
      @Override
      public void refreshMappings( TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement, VersioningContext context, Reference<POType.TWProcess> callableRef, boolean viaClone )
      {
         // The element is stored first for the same reason as in reflectCurrentState. The input
         // filter below matches that method's filter exactly.
         this.callableElement = callableElement;

         // Part 1: match mapping from parent
         //----------------------------------
         List<TWCallableInputParameter<POType.ProcessParameter>> inputParameters = new ArrayList<TWCallableInputParameter<POType.ProcessParameter>>();
         for ( TWCallableInputParameter inParameter : callableElement.getInputParameters() ) {

            if ( getServiceType().intValue() == 0 ) {
               if ( !isTeamRetrievalServiceNameParameter( inParameter ) ) {
                  inputParameters.add( inParameter );
               }
            }
            else if ( getServiceType().intValue() == 1 ) {
               if ( !isTeamFilterServiceNameParameter( inParameter ) ) {
                  inputParameters.add( inParameter );
               }
            }
         }

         List<TWCallableOutputParameter<POType.ProcessParameter>> outputParameters = callableElement != null ? callableElement.getOutputParameters() : Collections.emptyList();

         List<TWCallableInputParameterMapping<POType.ProcessParameter>> matchedInputMappings = CollectionsFactory.newArrayList( inputParameters.size() );
         // The copy acts as a pool of candidates. Each mapping taken out of it cannot match a
         // second parameter, and whatever stays in it counts as unmatched.
         Map<ID<POType.ProcessParameter>, ? extends TWCallableInputParameterMapping<POType.ProcessParameter>> inputMappings = CollectionsFactory.newHashMap( getInputMappingsMap() );

         // first we'll try to fill the existing mappings with any matching new parameters.
         for ( TWCallableInputParameter<POType.ProcessParameter> parameter : inputParameters ) {
            // If findParameterMapping pairs a mapping with this parameter, the mapping is removed
            // from the pool and fixed up against callableRef. For example, with mappings for A, B
            // and C and parameters A, C and D, matching A and C leaves B for removal, and D gets
            // no mapping.
            TWCallableInputParameterMapping<POType.ProcessParameter> mapping = findParameterMapping( context, parameter, inputMappings.values(), viaClone );
            if ( mapping != null ) {
               inputMappings.remove( mapping.getParameterId() );
               fixupMapping( parameter, mapping, callableRef );
               matchedInputMappings.add( mapping );
            }
         }

         // add for output mappings
         List<TWCallableOutputParameterMapping<POType.ProcessParameter>> matchedOutputMappings = CollectionsFactory.newArrayList( outputParameters.size() );
         Map<ID<POType.ProcessParameter>, ? extends TWCallableOutputParameterMapping<POType.ProcessParameter>> outputMappings = CollectionsFactory.newHashMap( getOutputMappingsMap() );

         for ( TWCallableOutputParameter<POType.ProcessParameter> parameter : outputParameters ) {
            TWCallableOutputParameterMapping<POType.ProcessParameter> mapping = findParameterMapping( context, parameter, outputMappings.values(), viaClone );
            if ( mapping != null ) {
               outputMappings.remove( mapping.getParameterId() );
               fixupMapping( parameter, mapping, callableRef );
               matchedOutputMappings.add( mapping );
            }
         }

         // remove remaining unmatched mappings from the parent: they no longer appear on the parent
         for ( TWCallableOutputParameterMapping<POType.ProcessParameter> parameterMapping : outputMappings.values() ) {
            // With getOutputMappingsMap always empty, this loop has nothing to visit.
            parameterMapping.remove();
         }
         for ( TWCallableInputParameterMapping<POType.ProcessParameter> parameterMapping : inputMappings.values() ) {
            // Input mappings for parameters the process no longer has are removed through each
            // mapping's own remove call.
            parameterMapping.remove();
         }

         // Part 2: store the matched mappings
         //----------------------------------
         setInputParameterMappings( matchedInputMappings );
         setOutputParameterMappings( matchedOutputMappings );
      }
   }


   /**
    * Returns true only when the parameter is named "originalTeam" and its class resolves to a
    * class named "Team". Tree process parameters are resolved in their own versioning context, and
    * others in this diagram's. A lookup failure is logged and gives false.
    */
   public boolean isTeamFilterServiceNameParameter( TWCallableInputParameter processParam )
   {
      boolean isOriginalTeam = "originalTeam".equals( processParam.getName() );
      if ( !isOriginalTeam ) {
         // For any other name, false is returned without a class lookup.
         return isOriginalTeam;
      }

      TWClass paramType = null;

      // check processParam's type is Team
      boolean isTypeTeam = false;
      if ( processParam instanceof TWTreeProcessElement.TWTreeProcessParameter ) {
         try {
            paramType = TWClassFactory.getInstance().findByPrimaryKey( ( ( TWTreeProcessElement.TWTreeProcessParameter ) processParam ).getVersioningContext(), processParam.getClassRef() );
            isTypeTeam = ( paramType != null ) && ( "Team".equals( paramType.getName() ) );
         }
         catch ( AlraNoException e ) {
            Manager.Ffdc.log( e, CLASS_NAME, "isTeamFilterServiceNameParameter", "483", new Object[] { this } );
         }
      }
      else {
         try {
            paramType = TWClassFactory.getInstance().findByPrimaryKey( getVersioningContext(), processParam.getClassRef() );
            isTypeTeam = ( paramType != null ) && ( "Team".equals( paramType.getName() ) );
         }
         catch ( AlraNoException e ) {
            Manager.Ffdc.log( e, CLASS_NAME, "isTeamFilterServiceNameParameter", "490", new Object[] { this } );
         }
      }

      return isTypeTeam;
   }


   /**
    * Returns true only when the parameter is named "name" and its class resolves to a class named
    * "String", using the same choice of versioning context and the same failure handling as the
    * Team check above.
    */
   public boolean isTeamRetrievalServiceNameParameter( TWCallableInputParameter processParam )
   {
      boolean isNamedName = "name".equals( processParam.getName() );
      if ( !isNamedName ) {
         return isNamedName;
      }

      TWClass paramType = null;

      // check processParam's type is String
      boolean isTypeString = false;
      if ( processParam instanceof TWTreeProcessElement.TWTreeProcessParameter ) {
         try {
            paramType = TWClassFactory.getInstance().findByPrimaryKey( ( ( TWTreeProcessElement.TWTreeProcessParameter ) processParam ).getVersioningContext(), processParam.getClassRef() );
            isTypeString = ( paramType != null ) && ( "String".equals( paramType.getName() ) );
         }
         catch ( AlraNoException e ) {
            Manager.Ffdc.log( e, CLASS_NAME, "isTeamRetrievalServiceNameParameter", "510", new Object[] { this } );
         }
      }
      else {
         try {
            paramType = TWClassFactory.getInstance().findByPrimaryKey( getVersioningContext(), processParam.getClassRef() );
            isTypeString = ( paramType != null ) && ( "String".equals( paramType.getName() ) );
         }
         catch ( AlraNoException e ) {
            Manager.Ffdc.log( e, CLASS_NAME, "isTeamRetrievalServiceNameParameter", "517", new Object[] { this } );
         }
      }

      return isTypeString;
   }


   /**
    * {@inheritDoc}
    */
   @Override
   protected void visitInputActivityParameterMapping( Element element, BPDVisitor visitor ) throws BpmnException
   {
      // The list must exist before the inherited visit runs, because
      // createForRestoreInputActivityParameterMapping appends each restored mapping to it during
      // that visit.
      inputActivityParameterMappingList = new ArrayList<BPDActivityParameterMapping>();
      // the visit fills inputActivityParameterMappingList through createForRestoreInputActivityParameterMapping
      super.visitInputActivityParameterMapping( element, visitor );
      // The collected mappings become the array in restore order.
      BPDActivityParameterMapping[] newInputActivityParameterMapping = new BPDActivityParameterMapping[ inputActivityParameterMappingList.size() ];
      inputActivityParameterMappingList.toArray( newInputActivityParameterMapping );
      setInputActivityParameterMapping( newInputActivityParameterMapping );
      // Resetting the field to null releases the list. It also makes any later restore callback
      // outside a visit fail instead of adding to a stale list.
      inputActivityParameterMappingList = null;
   }


   /**
    * Remove all InputParameterMapping
    */
   public void removeAllInputParameterMapping()
   {
      // A null array stays null. Otherwise every slot of the old array is cleared, so any other
      // holder of that array object sees only nulls.
      if ( inputActivityParameterMapping != null ) {
         for ( int i = 0; i < inputActivityParameterMapping.length; i++ ) {
            inputActivityParameterMapping[ i ] = null;
         }
         // The field ends as an empty array, not null, so later scans and Arrays.asList calls
         // work.
         inputActivityParameterMapping = new BPDActivityParameterMapping[ 0 ];
      }
   }


   /**
    * Each element is cast to BPDActivityParameterMapping, so other BPDParameterMapping types raise
    * ClassCastException. A null argument only clears the array. The field is assigned directly,
    * not through setInputActivityParameterMapping.
    */
   public void setInputParameterMapping( BPDParameterMapping[] newInputActivityParameterMapping )
   {
      if ( newInputActivityParameterMapping != null ) {
         removeAllInputParameterMapping();
         inputActivityParameterMapping = new BPDActivityParameterMapping[ newInputActivityParameterMapping.length ];
         for ( int i = 0; i < inputActivityParameterMapping.length; i++ ) {
            inputActivityParameterMapping[ i ] = ( BPDActivityParameterMapping ) newInputActivityParameterMapping[ i ];
         }
      }
      else {
         removeAllInputParameterMapping();
      }
   }


   /**
    * Update the attachedActivityId. When the referenced process can be found, the callable mapping is
    * rebound to it; otherwise only the reference is set.
    *
    * @param id The new Reference of the attachedActivityId
    * @return always true
    */
   @Override
   protected boolean updateDependencyAttachedActivityId( Reference<POType.TWProcess> id )
   {
      // An equal non-null reference needs no update. A null id always falls through and is stored.
      if ( id != null && id.equals( getAttachedActivityId() ) ) {
         return true;
      }

      Reference<POType.TWProcess> activityRef = POType.TWProcess.cast( id );
      if ( activityRef != null && getVersioningContext() != null ) {
         // If the process can be found, the adapter rebinds through setCallableRefByImport.
         // Otherwise only the reference is stored, which fires a property change.
         TWTreeProcessElement attachedProcess = TWProcessFactory.findProcessElement( getVersioningContext(), activityRef );
         if ( attachedProcess != null ) {
            getCallableMapping().setCallableRefByImport( activityRef, attachedProcess, getVersioningContext() );
         }
         else {
            setAttachedActivityId( activityRef );
         }
      }
      else {
         // A null reference or a missing versioning context only stores the reference.
         setAttachedActivityId( activityRef );
      }
      // The result is true on every path, including the early return.
      return true;
   }


   /**
    * Update dependencies that might have been Cloned
    *
    * @param dependencyUpdates map of original dependency to cloned dependency.
    * @return true if a dependency of an input parameter mapping was updated
    */
   @Override
   public boolean updateExternalDependencies( Map<Reference, Reference> dependencyUpdates )
   {
      // The result reflects only the input mappings. The superclass's return value is ignored.
      BPDActivityParameterMapping[] parameterMappings = getInputActivityParameterMapping();
      boolean result = updateMappingExternalDependencies( dependencyUpdates, parameterMappings );

      super.updateExternalDependencies( dependencyUpdates );
      return result;
   }


   private boolean updateMappingExternalDependencies( Map<Reference, Reference> dependencyUpdates, BPDActivityParameterMapping[] parameterMappings )
   {
      boolean result = false;
      if ( parameterMappings != null ) {
         for ( BPDActivityParameterMapping mapping : parameterMappings ) {
            // The non-short-circuit |= makes every mapping update its dependencies, even after an
            // earlier one has reported true.
            result |= mapping.updateExternalDependencies( dependencyUpdates );
         }
      }
      return result;
   }


   private ContextAndTypeTreeElementsLookup getTreeElementLookup()
   {
      // The lookup is fetched from the Registry singleton on each call and cast to
      // ContextAndTypeTreeElementsLookup.
      return ( ContextAndTypeTreeElementsLookup ) Registry.getInstance().getObject( PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP );
   }


   /**
    * Overridden to null any references to transient objects from the generated clone
    */
   @Override
   public Object clone() throws CloneNotSupportedException
   {
      // The copy's adapter field is reset, because a copied inner adapter would still act on the
      // original object through TaskAssignmentTeamServiceImpl.this. The clone builds its own
      // adapter on first use.
      TaskAssignmentTeamServiceImpl clone = ( TaskAssignmentTeamServiceImpl ) super.clone();
      clone.callableMapping = null;
      return clone;
   }
}
