/*
 * Keeps a launch UI's process reference (serviceRef) and two arrays of input and output activity
 * parameter mappings, and makes them usable as a callable mapping. The arrays are fields inherited
 * from BPDLaunchUIImplAG. When a model is restored, each visit method opens a temporary list, lets
 * the superclass walk the XML, collects the mappings built by the createForRestore methods, and
 * then writes them back as an array. Lookup and removal match entries by BPMN id. The public
 * TWCallableMapping methods forward to a lazily created inner adapter, which reads and rewrites
 * the outer arrays. Dependency updates rewrite the parameter ids held by the mappings and re-point
 * serviceRef.
 */
package com.alvilin.bpd.extension.impl;

import static com.gartaro.langutil.collections.CollectionsFactory.newArrayList;
import static com.gartaro.langutil.collections.CollectionsFactory.newHashMap;
import static java.util.Arrays.asList;

import com.ibm.bpm.logging.LoggerHelper;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.extension.BPDLaunchUI;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.POType.ProcessParameter;
import com.alvilin.client.persistence.common.POType.TWClass;
import com.alvilin.client.persistence.common.POType.TWProcess;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.callable.BPDParameterMappingAdapter;
import com.alvilin.core.callable.BPDParameterMappingParent;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.callable.TWCallableMappingAdapter;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.core.callable.TWCallableParameter;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * The persistent version of a Launch UI of a case.
 */
public class BPDLaunchUIImpl extends BPDLaunchUIImplAG implements BPDLaunchUI, Serializable, TWCallableMapping<TWProcess, ProcessParameter, ProcessParameter>, BPDParameterMappingParent<TWProcess>
{
   public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2013, 2015.\n\n"; //$NON-NLS-1$

   /**
    * Messages go through the "WLEPIIMessages" resource bundle, and the static block below
    * registers the logger in the shared logger group when the class loads.
    */
   private static Logger logger = Logger.getLogger(BPDLaunchUIImpl.class.getName(), "WLEPIIMessages");
   static
   {
      LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
   }
   private static final String CLASS_NAME = BPDLaunchUIImpl.class.getName();

   private static final long serialVersionUID = 1L;

   /**
    * Owning case extension; getDiagram, and through it getVersioningContext, depend on it being
    * non-null.
    */
   private BPDCaseExtensionImpl parent;

   public static final String ELEMENT_NAME = "launchUI";

   /**
    * Holds values only while visitInputActivityParameterMapping or
    * visitOutputActivityParameterMapping is running, and is null at all other times. Being
    * transient, these lists are never serialized.
    */
   private transient List<BPDActivityParameterMapping> inputActivityParameterMappingList;
   private transient List<BPDActivityParameterMapping> outputActivityParameterMappingList;

   /**
    * Constructor.
    * @param objectId The {@link BPDObjectIdImpl} of this model object.
    * @param parent The {@link BPDCaseExtensionImpl} containing this
    *         {@link BPDLaunchUIImpl}.
    */
   protected BPDLaunchUIImpl(BPDObjectIdImpl objectId, BPDCaseExtensionImpl parent)
   {
      super(objectId);
      this.parent = parent;
   }

   /**
    * Overridden to reflect the changes to the persistent fields
    * in {@link BPDLaunchUIImplAG} declared in this class.
    */
   @Override
   protected BPDActivityParameterMapping getInputActivityParameterMapping(BpmnObjectId id)
   {
      // Linear scan that returns the first entry whose BPMN id equals id, or null when nothing
      // matches. The inherited array must be non-null, because an enhanced for over a null array
      // throws NullPointerException.
      for (BPDActivityParameterMapping anInputActivityParameterMapping : inputActivityParameterMapping)
      {
         // The cast assumes every stored entry is a BPDActivityParameterMappingImpl; an entry of
         // any other type throws ClassCastException.
         BPDActivityParameterMappingImpl bpdActivityParameterMapping = (BPDActivityParameterMappingImpl) anInputActivityParameterMapping;
         if (bpdActivityParameterMapping.getBpmnId().equals(id))
         {
            return bpdActivityParameterMapping;
         }
      }
      return null;
   }

   /**
    * Overridden to reflect the changes to the persistent fields
    * in {@link BPDLaunchUIImplAG} declared in this class.
    */
   @Override
   protected BPDActivityParameterMapping getOutputActivityParameterMapping(BpmnObjectId id)
   {
      for (BPDActivityParameterMapping anOutputActivityParameterMapping : outputActivityParameterMapping)
      {
         BPDActivityParameterMappingImpl bpdActivityParameterMapping = (BPDActivityParameterMappingImpl) anOutputActivityParameterMapping;
         if (bpdActivityParameterMapping.getBpmnId().equals(id))
         {
            return bpdActivityParameterMapping;
         }
      }
      return null;
   }

   /**
    * Overridden to reflect the changes to the persistent fields
    * in {@link BPDLaunchUIImplAG} declared in this class.
    */
   @Override
   protected void removeInputActivityParameterMapping(BpmnObjectId id)
   {
      // Removes only the first entry with a matching BPMN id by building a new array one element
      // shorter; if nothing matches, the array is left as it is. Example: with length 4 and a
      // match at i=1, aLen becomes 3, old[0] is copied to new[0], and old[2..3] (aLen - i = 2
      // entries) goes to new[1..2].
      BPDActivityParameterMapping[] aOldMappings = inputActivityParameterMapping;
      int aLen = aOldMappings.length;
      for (int i = 0; i < aLen; ++i)
      {
         if (aOldMappings[i].getBpmnId().equals(id))
         {
            BPDActivityParameterMapping[] aNewMappings = (BPDActivityParameterMapping[]) Array.newInstance(BPDActivityParameterMapping.class, --aLen);
            if (i != 0)
               System.arraycopy(aOldMappings, 0, aNewMappings, 0, i);
            // For a match in the last slot (i=3 with length 4, so aLen is now 3), nothing follows
            // it, so the tail copy is skipped.
            if (i != aLen)
               System.arraycopy(aOldMappings, i + 1, aNewMappings, i, aLen - i);
            // The shortened array is stored through the setter rather than by assigning the field.
            setInputActivityParameterMapping(aNewMappings);
            break;
         }
      }
   }

   /**
    * Overridden to reflect the changes to the persistent fields
    * in {@link BPDLaunchUIImplAG} declared in this class.
    */
   @Override
   protected void removeOutputActivityParameterMapping(BpmnObjectId id)
   {
      // Same one-match removal as the input case, applied to the output array; see the worked
      // example there.
      BPDActivityParameterMapping[] aOldMappings = outputActivityParameterMapping;
      int aLen = aOldMappings.length;
      for (int i = 0; i < aLen; ++i)
      {
         if (aOldMappings[i].getBpmnId().equals(id))
         {
            BPDActivityParameterMapping[] aNewMappings = (BPDActivityParameterMapping[]) Array.newInstance(BPDActivityParameterMapping.class, --aLen);
            if (i != 0)
               System.arraycopy(aOldMappings, 0, aNewMappings, 0, i);
            if (i != aLen)
               System.arraycopy(aOldMappings, i + 1, aNewMappings, i, aLen - i);
            setOutputActivityParameterMapping(aNewMappings);
            break;
         }
      }
   }


   /**
    * Overridden to reflect the changes to the persistent fields
    * in {@link BPDLaunchUIImplAG} declared in this class.
    */
   @Override
   protected BPDVisitorHost createForRestoreInputActivityParameterMapping(
         BPDObjectIdImpl id, Element element) throws BpmnException
   {
      // The superclass visit calls this once for each restored child element. The element argument
      // is not read. The mapping is flagged as input and added to the temporary list, so this must
      // run inside visitInputActivityParameterMapping, otherwise the list is null.
      BPDActivityParameterMappingImpl aMapping = new BPDActivityParameterMappingImpl(id, this);
      aMapping.setInput(true);
      inputActivityParameterMappingList.add(aMapping);
      return aMapping;
   }

   /**
    * Overridden to reflect the changes to the persistent fields
    * in {@link BPDLaunchUIImplAG} declared in this class.
    */
   @Override
   protected BPDVisitorHost createForRestoreOutputActivityParameterMapping(
         BPDObjectIdImpl id, Element element) throws BpmnException
   {
      // Output counterpart of the input restore factory: the mapping is flagged as not input and
      // appended to the output list, which exists only during visitOutputActivityParameterMapping.
      BPDActivityParameterMappingImpl aMapping = new BPDActivityParameterMappingImpl(id, this);
      aMapping.setInput(false);
      outputActivityParameterMappingList.add(aMapping);
      return aMapping;
   }

   /**
    * Overridden to reflect the changes to the persistent fields
    * in {@link BPDLaunchUIImplAG} declared in this class.
    */
   @Override
   protected void visitInputActivityParameterMapping(Element element, BPDVisitor visitor)
         throws BpmnException
   {
      // The list must exist before super runs, because super calls
      // createForRestoreInputActivityParameterMapping for each element and that appends here. The
      // collected mappings then replace the array in document order, and the list is dropped
      // again.
      inputActivityParameterMappingList = new ArrayList<BPDActivityParameterMapping>();
      super.visitInputActivityParameterMapping(element, visitor);
      BPDActivityParameterMapping aNewInputActivityParameterMapping[] = new BPDActivityParameterMapping[inputActivityParameterMappingList.size()];
      inputActivityParameterMappingList.toArray(aNewInputActivityParameterMapping);
      setInputActivityParameterMapping(aNewInputActivityParameterMapping);
      inputActivityParameterMappingList = null;
   }

   /**
    * Overridden to reflect the changes to the persistent fields
    * in {@link BPDLaunchUIImplAG} declared in this class.
    */
   @Override
   protected void visitOutputActivityParameterMapping(Element element, BPDVisitor visitor)
         throws BpmnException
   {
      // Same collect-then-store order as the input visit, using the output list and setter.
      outputActivityParameterMappingList = new ArrayList<BPDActivityParameterMapping>();
      super.visitOutputActivityParameterMapping(element, visitor);
      BPDActivityParameterMapping aNewOutputActivityParameterMapping[] = new BPDActivityParameterMapping[outputActivityParameterMappingList.size()];
      outputActivityParameterMappingList.toArray(aNewOutputActivityParameterMapping);
      setOutputActivityParameterMapping(aNewOutputActivityParameterMapping);
      outputActivityParameterMappingList = null;
   }

   /**
    * Overridden to reflect the changes to the persistent fields
    * in {@link BPDLaunchUIImplAG} declared in this class.
    */
   @Override
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) 
   {
      // The |= operator is not short-circuiting, so the input mappings, the output mappings and
      // the superclass are all updated even after an earlier step has reported a change.
      boolean aChanged = false;

      // Update dependencies in activity mappings
      BPDActivityParameterMapping[] aParameterMappings = getInputActivityParameterMapping();
      aChanged = updateMappingExternalDependencies(dependencyUpdates, aParameterMappings);
      aParameterMappings = getOutputActivityParameterMapping();
      aChanged |= updateMappingExternalDependencies(dependencyUpdates, aParameterMappings);

      // Runs after the mappings, so the checks in updateMappingExternalDependencies still see the
      // serviceRef value from before the superclass applies its own updates.
      aChanged |= super.updateExternalDependencies(dependencyUpdates);

      return aChanged;
   }

   /**
    * Update the parameter mappings for this activity with respect to the given dependency updates.
    *
    * @param dependencyUpdates the map of old references to the new updated references - NEVER NULL
    * @param theParameterMappings mappings to be updated
    * @return {@code true} if the parameter mappings were updated, {@code false} otherwise
    */
   private boolean updateMappingExternalDependencies(Map<Reference, Reference> dependencyUpdates, BPDActivityParameterMapping[] theParameterMappings)
   {
      // Returns true only if some mapping's own updateExternalDependencies reported a change;
      // rewriting parameter ids does not set the flag. A null array is skipped.
      boolean aChanged = false;
      if (theParameterMappings != null)
      {
         boolean isLocalToProject = false;
         if (serviceRef != null)
         {
            // The service is treated as a local import only when serviceRef is a local reference
            // that is also a key in the update map.
            isLocalToProject = Reference.isLocal(serviceRef) && dependencyUpdates.containsKey(serviceRef);
         }

         //must fix-up variable references for local import of processParameters.
         for (BPDActivityParameterMapping mapping : theParameterMappings)
         {
            aChanged |= mapping.updateExternalDependencies(dependencyUpdates);
            // Looks up the mapping's parameter id, as a local reference, among the keys of the
            // update map.
            Reference<ProcessParameter> id = Reference.getLocalReference(mapping.getParameterId());
            if (!dependencyUpdates.containsKey(id))
            {
               // Each unmapped parameter gets a new ProcessParameter id, and old to new is
               // recorded in the caller's map, which must therefore be mutable. Example: an input
               // and an output mapping both using P; the input pass adds P to P2, so the output
               // pass finds P and also gets P2.
               if (isLocalToProject)
               {
                  //local import; create arbitrary new ProcessParameter id.
                  ID<POType.ProcessParameter> newId = TWUUID.newID(POType.ProcessParameter);
                  dependencyUpdates.put(id, Reference.getLocalReference(newId));
                  mapping.setParameterId(newId);
               }
            }
            else
            {
               // A parameter id already in the map is replaced with the target id of its new
               // reference.
               mapping.setParameterId(dependencyUpdates.get(id).getTargetId());
            }
         }
      }
      return aChanged;
   }

   /**
    * Overridden to reflect the changes to the persistent fields
    * in {@link BPDLaunchUIImplAG} declared in this class.
    *
    * Hook in here to set the callable if a versioning context exists.
    */
   @Override
   protected boolean updateDependencyServiceRef(Reference<TWProcess> id)
   {
      // If we are in the process of updating the serviceRef,
      // we don't need to setup the callable mapping.
      if (id != null && id.equals(getServiceRef())) // Check for null first in case the serviceRef has not really been set.
      {
         // A request that re-sends the current serviceRef is treated as already done, so the
         // callable mapping is not rebuilt. The null check keeps equals from being called on a
         // null id.
         return true;
      }

      // Narrows the reference to a process reference before choosing between a direct set and a
      // remap.
      Reference<TWProcess> activityRef = POType.TWProcess.cast(id);

      // If the referenced process cannot be found in the versioning context,
      // fall back to setServiceRef instead of remapping via the callable mapping.
      if (null == activityRef || getVersioningContext() == null)
      {
         // With no reference or no versioning context there is nothing to look up, so the
         // reference is stored directly.
         setServiceRef(activityRef);
      } 
      else
      {
         // Searches the versioning context for the referenced process. Only when it is found is
         // the change routed through the callable mapping's import path, which receives both the
         // reference and the found element.
         TWTreeProcessElement attachedProcess = TWProcessFactory.findProcessElement(getVersioningContext(), activityRef);
         if (null != attachedProcess)
         {
            getCallableMapping().setCallableRefByImport(activityRef, attachedProcess, getVersioningContext());
         }
         else
         {
            setServiceRef(activityRef);
         }
      }
      // Always returns true, whichever path was taken.
      return true;
   }

   /**
    * Created on first use and never serialized, so after deserialization a new adapter is built
    * the next time one is needed.
    */
   private transient BPDLaunchUIMappingAdapter callableMapping;
   private BPDLaunchUIMappingAdapter getCallableMapping()
   {
      if (callableMapping == null)
         callableMapping = new BPDLaunchUIMappingAdapter();
      return callableMapping;
   }

   @Override
   public Reference<TWProcess> getCallableRef()
   {
      // The callable reference and serviceRef are the same value; both the getter and the setter
      // go through the serviceRef accessors.
      return getServiceRef();
   }

   @Override
   public void setCallableRef(Reference<TWProcess> callableRef)
   {
      setServiceRef(callableRef);
   }

   public VersioningContext getVersioningContext()
   {
      // The cast assumes the parent's diagram is a BPDBusinessProcessDiagramImpl; any other
      // diagram type throws ClassCastException.
      return ((BPDBusinessProcessDiagramImpl) getDiagram()).getVersioningContext();
   }

   @Override
   public String getElementName()
   {
      return null;
   }

   @Override
   public BpmnBusinessProcessDiagram getDiagram()
   {
      return parent.getDiagram();
   }

   /**
    * Adapter that lets the generic callable-mapping logic work on this launch UI. Reads and writes
    * go through the outer instance, so the outer arrays remain where the mappings are stored.
    * Unqualified calls to the parameter-mapping setters inside it reach the adapter's inherited
    * versions.
    */
   private class BPDLaunchUIMappingAdapter extends TWCallableMappingAdapter<TWProcess, ProcessParameter>
   {
      private static final long serialVersionUID = 1955678028048561484L;

      /**
       * Left empty because getInputMappingsMap and getOutputMappingsMap build new maps from the
       * outer arrays on every call.
       */
      @Override
      public void populateParameterMappingsMaps()
      {
         // nothing
      }
      
      @Override
      public VersioningContext getVersioningContext()
      {
         return BPDLaunchUIImpl.this.getVersioningContext();
      }

      @Override
      public Reference<TWProcess> getCallableRef()
      {
         return BPDLaunchUIImpl.this.getCallableRef();
      }

      @Override
      public void setCallableRef(Reference<TWProcess> callableRef)
      {
         BPDLaunchUIImpl.this.setCallableRef(callableRef);
      }

      @Override
      public TWCallableInputParameterMapping<ProcessParameter> createInputParameterMapping(TWCallableInputParameter<ProcessParameter> parameter,
         Reference<TWClass> classRef)
      {
         // Appends a new mapping to the outer input array before wrapping it, so the created
         // mapping is persisted right away.
         BPDActivityParameterMapping parameterMapping = BPDLaunchUIImpl.this.createParameterMapping(parameter, classRef);
         return BPDParameterMappingAdapter.createInputParameterMapping(parameterMapping, parameter, BPDLaunchUIImpl.this);
      }

      @Override
      public TWCallableOutputParameterMapping<ProcessParameter> createOutputParameterMapping(TWCallableOutputParameter<ProcessParameter> parameter,
         Reference<TWClass> classRef)
      {
         // Same as the input case, but the new mapping goes into the outer output array.
         BPDActivityParameterMapping parameterMapping = BPDLaunchUIImpl.this.createParameterMapping(parameter, classRef);
         return BPDParameterMappingAdapter.createOutputParameterMapping(parameterMapping, parameter, BPDLaunchUIImpl.this);
      }

      @Override
      public Map<ID<ProcessParameter>, ? extends TWCallableInputParameterMapping<ProcessParameter>> getInputMappingsMap()
      {
         // Builds a new map on each call, keyed by parameter id. If two mappings share a parameter
         // id, the later one in the array replaces the earlier one. A null array gives an empty
         // map.
         Map<ID<ProcessParameter>, TWCallableInputParameterMapping<ProcessParameter>> map = newHashMap();
         if (BPDLaunchUIImpl.this.getInputActivityParameterMapping() != null)
         {
            for (BPDActivityParameterMapping parameterMapping : BPDLaunchUIImpl.this.getInputActivityParameterMapping())
            {
               map.put(parameterMapping.getParameterId(), BPDParameterMappingAdapter.adaptInputParameterMapping(parameterMapping, BPDLaunchUIImpl.this));
            }
         }
         return map;
      }

      @Override
      public Map<ID<ProcessParameter>, ? extends TWCallableOutputParameterMapping<ProcessParameter>> getOutputMappingsMap()
      {
         // Output counterpart of getInputMappingsMap, built the same way from the outer output
         // array.
         Map<ID<ProcessParameter>, TWCallableOutputParameterMapping<ProcessParameter>> map = newHashMap();
         if (BPDLaunchUIImpl.this.getOutputActivityParameterMapping() != null)
         {
            for (BPDActivityParameterMapping parameterMapping : BPDLaunchUIImpl.this.getOutputActivityParameterMapping())
            {
               map.put(parameterMapping.getParameterId(), BPDParameterMappingAdapter.adaptOutputParameterMapping(parameterMapping, BPDLaunchUIImpl.this));
            }
         }
         return map;
      }

      @Override
      public void reflectCurrentState(TWCallableElement<TWProcess, ProcessParameter, ProcessParameter> callableElement)
      {
         // Keeps the existing mappings whose parameter id matches a current parameter, in the
         // callable element's parameter order. Mappings that match nothing are left in the outer
         // arrays and only dropped from the adapter's lists. A null element gives two empty lists.
         this.callableElement = callableElement;

         List<TWCallableInputParameter<ProcessParameter>> inputParameters = new ArrayList<TWCallableInputParameter<ProcessParameter>>();
         if (callableElement != null)
         {
            // The raw-typed loop copies the element's input parameters into a typed list.
            for (TWCallableInputParameter inParameter : callableElement.getInputParameters())
            {
               inputParameters.add(inParameter);
            }
         }

         List<TWCallableOutputParameter<ProcessParameter>> outputParameters =
            callableElement != null ? callableElement.getOutputParameters() : Collections.<TWCallableOutputParameter<ProcessParameter>> emptyList();

         // input
         List<TWCallableInputParameterMapping<ProcessParameter>> existingInputMappings = newArrayList(inputParameters.size());
         Map<ID<ProcessParameter>, ? extends TWCallableInputParameterMapping<ProcessParameter>> inputMappingsMap = getInputMappingsMap();
         for (TWCallableInputParameter<ProcessParameter> parameter : inputParameters)
         {
            TWCallableInputParameterMapping<ProcessParameter> mapping = inputMappingsMap.get(parameter.getId());
            if (mapping != null)
            {
               existingInputMappings.add(mapping);
            }
         }
         // output
         List<TWCallableOutputParameterMapping<ProcessParameter>> existingOutputMappings = newArrayList(outputParameters.size());
         Map<ID<ProcessParameter>, ? extends TWCallableOutputParameterMapping<ProcessParameter>> outputMappingsMap = getOutputMappingsMap();
         for (TWCallableOutputParameter<ProcessParameter> parameter : outputParameters)
         {
            TWCallableOutputParameterMapping<ProcessParameter> mapping = outputMappingsMap.get(parameter.getId());
            if (mapping != null)
            {
               existingOutputMappings.add(mapping);
            }
         }
         setInputParameterMappings(existingInputMappings);
         setOutputParameterMappings(existingOutputMappings);
      }

      @Override
      public void refreshMappings(TWCallableElement<TWProcess, ProcessParameter, ProcessParameter> callableElement,
         VersioningContext context, Reference<TWProcess> callableRef, boolean viaClone)
      {
         // Unlike reflectCurrentState, this pairs parameters with mappings through the inherited
         // findParameterMapping, adjusts each matched mapping, and calls remove on every mapping
         // left unpaired.
         this.callableElement = callableElement;

         List<TWCallableInputParameter<ProcessParameter>> inputParameters = new ArrayList<TWCallableInputParameter<ProcessParameter>>();
         if (callableElement != null)
         {
            for (TWCallableInputParameter inParameter : callableElement.getInputParameters())
            {
               inputParameters.add(inParameter);
            }
         }

         List<TWCallableOutputParameter<ProcessParameter>> outputParameters =
            callableElement != null ? callableElement.getOutputParameters() : Collections.<TWCallableOutputParameter<ProcessParameter>> emptyList();

         // input
         List<TWCallableInputParameterMapping<ProcessParameter>> matchedInputMappings = newArrayList(inputParameters.size());
         // Works on a copy of the map, so that removing matched mappings below only shrinks the
         // candidates for later parameters.
         Map<ID<ProcessParameter>, ? extends TWCallableInputParameterMapping<ProcessParameter>> inputMappings = CollectionsFactory
            .newHashMap(getInputMappingsMap());
         for (TWCallableInputParameter<ProcessParameter> parameter : inputParameters)
         {
            TWCallableInputParameterMapping<ProcessParameter> mapping = findParameterMapping(context, parameter, inputMappings.values(), viaClone);
            if (mapping != null)
            {
               // Removing the match means each existing mapping can be paired with at most one
               // parameter. Example: parameters A and B, mappings for A and C; if A is matched, C
               // is left over and is removed below.
               inputMappings.remove(mapping.getParameterId());
               // re-set the className, classReference, etc if necessary
               fixupMapping(parameter, mapping, callableRef);
               matchedInputMappings.add(mapping);
            }
         }
         // output
         List<TWCallableOutputParameterMapping<ProcessParameter>> matchedOutputMappings = newArrayList(outputParameters.size());
         Map<ID<ProcessParameter>, ? extends TWCallableOutputParameterMapping<ProcessParameter>> outputMappings = CollectionsFactory
            .newHashMap(getOutputMappingsMap());
         for (TWCallableOutputParameter<ProcessParameter> parameter : outputParameters)
         {
            TWCallableOutputParameterMapping<ProcessParameter> mapping = findParameterMapping(context, parameter, outputMappings.values(), viaClone);
            if (mapping != null)
            {
               outputMappings.remove(mapping.getParameterId());
               // re-set the className, classReference, etc if necessary
               fixupMapping(parameter, mapping, callableRef);
               matchedOutputMappings.add(mapping);
            }
         }
         // for unmatched ones, delete them
         for (TWCallableOutputParameterMapping<ProcessParameter> parameterMapping : outputMappings.values())
         {
            // Output leftovers are removed before input leftovers; both happen before the
            // adapter's lists are set.
            parameterMapping.remove();
         }
         for (TWCallableInputParameterMapping<ProcessParameter> parameterMapping : inputMappings.values())
         {
            parameterMapping.remove();
         }
         setInputParameterMappings(matchedInputMappings);
         setOutputParameterMappings(matchedOutputMappings);
      }
   }

   private BPDActivityParameterMapping createParameterMapping(TWCallableInputParameter<ProcessParameter> parameter, Reference<TWClass> classRef)
   {
      // Takes a new BPMN id from the diagram factory. The current input array must be non-null,
      // because asList on a null array throws NullPointerException. The array is rebuilt with the
      // new mapping at its end.
      BPDActivityParameterMapping parameterMapping = new BPDActivityParameterMappingImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
      List<BPDActivityParameterMapping> existing = newArrayList(asList(inputActivityParameterMapping));
      existing.add(parameterMapping);
      updateParameterMapping(parameterMapping, parameter, classRef);
      setInputActivityParameterMapping(existing.toArray(new BPDActivityParameterMapping[existing.size()]));
      return parameterMapping;
   }

   private BPDActivityParameterMapping createParameterMapping(TWCallableOutputParameter<ProcessParameter> parameter, Reference<TWClass> classRef)
   {
      // Same append-and-store sequence as the input overload, applied to the output array.
      BPDActivityParameterMapping parameterMapping = new BPDActivityParameterMappingImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
      List<BPDActivityParameterMapping> existing = newArrayList(asList(outputActivityParameterMapping));
      existing.add(parameterMapping);
      updateParameterMapping(parameterMapping, parameter, classRef);
      setOutputActivityParameterMapping(existing.toArray(new BPDActivityParameterMapping[existing.size()]));
      return parameterMapping;
   }

   private void updateParameterMapping(BPDActivityParameterMapping parameterMapping, TWCallableParameter<ProcessParameter> parameter,
      Reference<TWClass> classRef)
   {
      // Copies the parameter's id, list flag and name onto the mapping. The input flag comes from
      // the parameter's runtime type, and classRef becomes the class id.
      parameterMapping.setParameterId(parameter.getId());
      parameterMapping.setArray(parameter.isList());
      parameterMapping.setInput(parameter instanceof TWCallableInputParameter);
      parameterMapping.setName(parameter.getName());
      parameterMapping.setClassId(classRef);
   }

   /**
    * Set the serviceRef
    * @param serviceRef the reference
    */
   public void setServiceRef(Reference<TWProcess> serviceRef)
   {
      // The old value is read before the field is assigned, so listeners receive the previous and
      // the new serviceRef, both read through getServiceRef.
      Reference<TWProcess> oldValue = getServiceRef();
      this.serviceRef = serviceRef;
      firePropertyChange("serviceRef", oldValue, getServiceRef());
   }

   // Callable Model implementations
   @Override
   public void removeBPDParameterMapping(BPDParameterMappingAdapter.Input<TWProcess> mapping)
   {
      // The adapter's BPMN id identifies which entry of the input array to remove.
      removeInputActivityParameterMapping(mapping.getBpmnId());
   }

   @Override
   public void removeBPDParameterMapping(BPDParameterMappingAdapter.Output<TWProcess> mapping)
   {
      // The adapter's BPMN id identifies which entry of the output array to remove.
      removeOutputActivityParameterMapping(mapping.getBpmnId());
   }

   @Override
   public List<TWCallableInputParameterMapping<ProcessParameter>> getInputParameterMappings()
   {
      // The mapping lists are held by the adapter; reflectCurrentState and refreshMappings replace
      // them.
      return getCallableMapping().getInputParameterMappings();
   }

   @Override
   public void setInputParameterMappings(List<TWCallableInputParameterMapping<ProcessParameter>> inputParameterMappings)
   {
      getCallableMapping().setInputParameterMappings(inputParameterMappings);
   }

   @Override
   public List<TWCallableOutputParameterMapping<ProcessParameter>> getOutputParameterMappings()
   {
      return getCallableMapping().getOutputParameterMappings();
   }

   @Override
   public void setOutputParameterMappings(List<TWCallableOutputParameterMapping<ProcessParameter>> outputParameterMappings)
   {
      getCallableMapping().setOutputParameterMappings(outputParameterMappings);
   }

   @Override
   public TWCallableInputParameterMapping<ProcessParameter> findInputParameterMapping(TWCallableInputParameter<ProcessParameter> parameter)
   {
      return getCallableMapping().findInputParameterMapping(parameter);
   }

   @Override
   public TWCallableOutputParameterMapping<ProcessParameter> findOutputParameterMapping(TWCallableOutputParameter<ProcessParameter> parameter)
   {
      return getCallableMapping().findOutputParameterMapping(parameter);
   }

   @Override
   public TWCallableInputParameterMapping<ProcessParameter> createInputParameterMapping(TWCallableInputParameter<ProcessParameter> parameter,
      Reference<TWClass> classRef)
   {
      // Besides returning the wrapped mapping, this also appends a new entry to the input array
      // through the adapter.
      return getCallableMapping().createInputParameterMapping(parameter, classRef);
   }

   @Override
   public TWCallableOutputParameterMapping<ProcessParameter> createOutputParameterMapping(TWCallableOutputParameter<ProcessParameter> parameter,
      Reference<TWClass> classRef)
   {
      // Besides returning the wrapped mapping, this also appends a new entry to the output array
      // through the adapter.
      return getCallableMapping().createOutputParameterMapping(parameter, classRef);
   }

   @Override
   public void reflectCurrentState(TWCallableElement<TWProcess, ProcessParameter, ProcessParameter> callableElement)
   {
      // Rebuilds the adapter's lists from the given element without removing any stored mappings.
      getCallableMapping().reflectCurrentState(callableElement);
   }

   @Override
   public void refreshMappings(TWCallableElement<TWProcess, ProcessParameter, ProcessParameter> callableElement)
   {
      getCallableMapping().refreshMappings();
   }

   @Override
   public void refreshMappings()
   {
      // Runs the adapter's inherited no-argument refresh.
      getCallableMapping().refreshMappings();
   }

   @Override
   public void setCallableRefByUser(Reference<TWProcess> callableRef,
      TWCallableElement<TWProcess, ProcessParameter, ProcessParameter> newElement)
   {
      // Hands both the new reference and the element the user chose to the adapter's inherited
      // handling.
      getCallableMapping().setCallableRefByUser(callableRef, newElement);
   }
}
