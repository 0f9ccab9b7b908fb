/*
 * Holds a reference to a UCA and the parameter mappings for the process that the UCA points to.
 * Each path that sets up mappings follows the same chain: resolve the UCA reference, look up its
 * tree element through the registry lookup, resolve that element's process reference, look up the
 * process element, then refresh mappings through the inner adapter. The callable-mapping interface
 * methods pass through to that adapter, which is created lazily. A lazily built map from process
 * parameter ID to mapping is rebuilt after refreshes. Validation walks the same chain strictly and
 * records an error at the first broken link.
 */
package com.alvilin.component.invokeuca.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.delegate.common.UCATreeElement;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.ParameterMappingParent;
import com.alvilin.client.persistence.common.BrokenReferenceException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.invokeuca.persistence.autogen.InvokeUcaComponentAutoGen;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.core.callable.TWProcessCallableMappingAdapter;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Implements three mapping-related interfaces. Most callable-mapping methods forward to the inner
 * adapter, while the process (callable) reference is derived from the UCA reference instead of
 * being stored.
 */
public class InvokeUcaComponent extends InvokeUcaComponentAutoGen implements ParameterMappingParent,
                                                                            TWCallableMapping<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter>,
                                                                            ProcessParameterMappingProvider
{
   private static final long serialVersionUID = 6810671712398108393L;
   public static final String END_STATE_ID = "Out";
   /**
    * Evaluated once at class initialisation by reading the EndStateName parameter of the InvokeUca
    * component from the configuration, so later configuration changes do not reach it.
    */
   public static final String END_STATE_LABEL = TWConfiguration.getInstance().getCommon().getProcessItemComponents().getComponentByName("InvokeUca").getParameterValue("EndStateName");
   /**
    * Index from process parameter ID to mapping. Because it is filled with put, when two mappings
    * share a parameter ID the later one in getParameterMappings() wins.
    */
   private Map<ID<POType.ProcessParameter>, ParameterMapping> parameterMappingByProcessParameterId;
   /**
    * Transient, so it is not serialized; the getter recreates it after deserialization.
    */
   private transient ScriptCache parameterMappingExpressionCache;
   /**
    * Transient like the cache above; getCallableMapping() recreates it on first use after
    * deserialization.
    */
   private transient InvokeUcaMappingAdapter callableMapping;
   
   /**
    * Builds a new single-element list on every call, with END_STATE_ID as the ID and the
    * configured label.
    */
   public List<EndState> getEndStates() throws AlraNoException
   {
      List<EndState> result = CollectionsFactory.newArrayList();
      result.add(new EndState(END_STATE_ID, END_STATE_LABEL));
      return result;
   }
   
   public TWComponentPO cloneTWComponentPO() throws AlraNoException
   {
      return (TWComponentPO) clonePO();
   }

   /**
    * Prefixes the UCA element's own process reference with the dependency path of this component's
    * UCA reference. This turns it into a process reference seen from this component's context. It
    * yields null when no UCA is attached.
    */
   @SuppressWarnings("unchecked")
   public Reference<POType.TWProcess> getProcessRef()
   {
      if (getUcaRef() != null)
      {
         return Reference.prepend(getUcaRef().getDependencyPath(), getUcaTreeElement().getProcessRef());
      }
      else
      {
         return null;
      }
   }

   /**
    * Replaces the map with a new one instead of clearing it. A reader that holds the old map
    * therefore never sees it half-filled, and mappings removed since the last build disappear.
    */
   private synchronized void populateParameterMappingsMap()
   {
      parameterMappingByProcessParameterId = CollectionsFactory.newHashMap();
      for (ParameterMapping parameterMapping : getParameterMappings())
      {
         parameterMappingByProcessParameterId.put(parameterMapping.getParameterId(), parameterMapping);
      }
   }

   /**
    * The map is rebuilt lazily when it is null and also when it is empty. With no mappings at all,
    * every call rebuilds it. An unknown ID yields null.
    */
   public synchronized ParameterMapping getParameterMappingByProcessParameterId(ID<POType.ProcessParameter> processParameterId)
   {
      if (parameterMappingByProcessParameterId == null || parameterMappingByProcessParameterId.isEmpty())
         populateParameterMappingsMap();
      return parameterMappingByProcessParameterId.get(processParameterId);
   }

   /**
    * Created lazily and without synchronization, unlike the parameter map.
    */
   public ScriptCache getParameterMappingExpressionCache()
   {
      if (parameterMappingExpressionCache == null)
      {
         parameterMappingExpressionCache = new ScriptCache();
      }
      return parameterMappingExpressionCache;
   }

   /**
    * Only the UCA reference is required; mappings may be empty.
    */
   @Override
   public boolean requiredFieldsFilled()
   {
      return getUcaRef() != null;
   }

   /**
    * The inherited list is reset before the superclass overlay. The parameterMapping children
    * below are then overlaid onto whatever getParameterMappings() yields after that reset.
    */
   @Override
   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      parameterMappings = null;
      super.overlay(element, exportImportContext);
      ParameterMapping.overlayParameterMappings(element.getChildren("parameterMapping"), 
                                                getParameterMappings(), 
                                                exportImportContext);
      // Each step of the UCA-to-process chain resolves quietly. If any link is missing, the
      // refresh is skipped and the overlaid mappings stay as they are, with the index left
      // unbuilt.
      if (getUcaRef() != null)
      {
         // Resolution here uses the import context's versioning context, not the component's own.
         VersioningContext exportImportVC = exportImportContext.getVersioningContext();
         ResolvedID<POType.UCA> rid = Reference.resolveQuietly(exportImportVC, getUcaRef());
         if (rid != null)
         {
            UCATreeElement ucaElement = (UCATreeElement) getTreeElementLookup().lookup(rid.getVersioningContext(), rid.getId());
            if (ucaElement != null)
            {
               ResolvedID<POType.TWProcess> processRid = Reference.resolveQuietly(ucaElement.getVersioningContext(),
                                                                                  ucaElement.getProcessRef());
               if (processRid != null)
               {
                  TWTreeProcessElement processElement = (TWTreeProcessElement) getTreeElementLookup().lookup(
                     processRid.getVersioningContext(), processRid.getId());
                  if (processElement != null)
                  {
                     // Built the same way as getProcessRef(), but from the element looked up in
                     // the import context.
                     @SuppressWarnings("unchecked")
                     Reference<POType.TWProcess> processRef = Reference.prepend(getUcaRef().getDependencyPath(),
                                                                                ucaElement.getProcessRef());

                     getCallableMapping().refreshMappings(processElement, 
                                                          exportImportVC, 
                                                          processRef);
                     // Rebuilt after the refresh so that lookups by parameter ID see the refreshed
                     // mapping list.
                     populateParameterMappingsMap();
                  }
               }
            }
         }
      }
   }

   /**
    * Returns false only when the new reference equals the current one. Otherwise the reference is
    * stored and true is returned, including when ref is null. A null ref clears the UCA and leaves
    * the mappings untouched.
    */
   @SuppressWarnings("unchecked")
   @Override
   protected boolean updateDependencyUcaRef(Map<Reference, Reference> dependencyUpdates, Reference ref)
   {
      if (ref != null && ref.equals(getUcaRef()))
         return false;

      Reference<POType.UCA> updatedUcaRef = POType.UCA.cast(ref);

      // Mappings are refreshed only when there is a new reference and the component has a
      // versioning context. Without a context, just the reference changes.
      if (ref != null && getVersioningContext() != null)
      {
         TWTreeProcessElement processElement = null;
         Reference<POType.TWProcess> processRef = null;

         ResolvedID<POType.UCA> rid = Reference.resolveQuietly(getVersioningContext(), updatedUcaRef);
         if (rid != null)
         {
            UCATreeElement ucaElement = (UCATreeElement) getTreeElementLookup().lookup(rid.getVersioningContext(), rid.getId());
            if (ucaElement != null)
            {
               // Captured before the process is resolved, so the prepend below uses the UCA
               // element's raw process reference.
               processRef = ucaElement.getProcessRef();
               ResolvedID<POType.TWProcess> processRid = Reference.resolveQuietly(ucaElement.getVersioningContext(),
                                                                                  ucaElement.getProcessRef());
               if (processRid != null)
               {
                  processElement = (TWTreeProcessElement) getTreeElementLookup().lookup(processRid.getVersioningContext(),
                                                                                        processRid.getId());
               }
            }
         }
         // If any link in the chain failed, the existing mappings stay as they were, but the new
         // UCA reference is still stored below.
         if (processElement != null)
         {
            getCallableMapping().refreshMappings(processElement, 
                                                 getVersioningContext(),
                                                 Reference.prepend(updatedUcaRef.getDependencyPath(), processRef));
            populateParameterMappingsMap();
            // Both the component's index and the adapter's own maps are rebuilt so that neither
            // holds entries from the previous process.
            getCallableMapping().populateParameterMappingsMaps();
         }
      }
      // Stored after the refresh, so during the refresh getUcaRef() still returns the old
      // reference.
      setUcaRef(updatedUcaRef);
      return true;
   }
   
   /**
    * Marks mappings owned by this component as belonging to an invoke-UCA parent.
    */
   public BigDecimal getParentType()
   {
      return ParameterMapping.TYPE_INVOKE_UCA;
   }
   
   /**
    * A new mapping is flagged as input. The output variant below sets no flag and relies on the
    * new mapping's default.
    */
   public TWCallableInputParameterMapping<POType.ProcessParameter> addInputParameterMapping()
   {
      ParameterMapping parameterMapping = addParameterMapping();
      parameterMapping.setIsInput(true);
      return parameterMapping;
   }
   
   public TWCallableOutputParameterMapping<POType.ProcessParameter> addOutputParameterMapping()
   {
      return addParameterMapping();
   }
   
   /**
    * Lazy and unsynchronized. The adapter is bound to this instance through the inner-class
    * constructor.
    */
   private InvokeUcaMappingAdapter getCallableMapping()
   {
      if (callableMapping == null)
         callableMapping = new InvokeUcaMappingAdapter();
      return callableMapping;
   }
   
   /**
    * This method and the similar ones below pass the call straight to the adapter and return its
    * result.
    */
   public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping(TWCallableInputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
   {
      return getCallableMapping().createInputParameterMapping(parameter, classRef);
   }

   public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping(TWCallableOutputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
   {
      return getCallableMapping().createOutputParameterMapping(parameter, classRef);
   }

   public TWCallableInputParameterMapping<POType.ProcessParameter> findInputParameterMapping(TWCallableInputParameter<POType.ProcessParameter> parameter)
   {
      return getCallableMapping().findInputParameterMapping(parameter);
   }

   public TWCallableOutputParameterMapping<POType.ProcessParameter> findOutputParameterMapping(TWCallableOutputParameter<POType.ProcessParameter> parameter)
   {
      return getCallableMapping().findOutputParameterMapping(parameter);
   }

   /**
    * There is no stored callable reference; it is always the process reference derived from the
    * UCA.
    */
   public Reference<POType.TWProcess> getCallableRef()
   {
      return getProcessRef();
   }

   public List<TWCallableInputParameterMapping<POType.ProcessParameter>> getInputParameterMappings()
   {
      return getCallableMapping().getInputParameterMappings();
   }

   public List<TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputParameterMappings()
   {
      return getCallableMapping().getOutputParameterMappings();
   }

   public void reflectCurrentState(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement)
   {
      getCallableMapping().reflectCurrentState(callableElement);
   }

   public void setInputParameterMappings(List<TWCallableInputParameterMapping<POType.ProcessParameter>> inputParameterMappings)
   {
      getCallableMapping().setInputParameterMappings(inputParameterMappings);
   }

   public void setOutputParameterMappings(List<TWCallableOutputParameterMapping<POType.ProcessParameter>> outputParameterMappings)
   {
      getCallableMapping().setOutputParameterMappings(outputParameterMappings);
   }

   /**
    * Not supported, because the process follows from the UCA. The adapter's setCallableRef
    * forwards here, so calling it through the adapter throws too.
    */
   public void setCallableRef(Reference<POType.TWProcess> callableRef)
   {
      throw new UnsupportedOperationException();
   }

   public void refreshMappings(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement)
   {
      getCallableMapping().refreshMappings(callableElement);
   }

   /**
    * Not supported; setUcaRefByUser takes the UCA reference together with the resolved process
    * element.
    */
   public void setCallableRefByUser(Reference<POType.TWProcess> callableRef, TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> newElement)
   {
      throw new UnsupportedOperationException();
   }

   /**
    * The caller supplies both the process element and the already-prefixed process reference, and
    * nothing here checks them against ucaRef. The refresh uses the component's versioning context.
    * Both sets of maps are then rebuilt before the reference is stored.
    */
   public void setUcaRefByUser(Reference<POType.UCA> ucaRef, TWTreeProcessElement newElement, Reference<POType.TWProcess> processRef) throws AlraNoException
   {
      getCallableMapping().refreshMappings(newElement, getVersioningContext(), processRef);
      getCallableMapping().populateParameterMappingsMaps();
      populateParameterMappingsMap();
      setUcaRef(ucaRef);
   }

   /**
    * The adapter validates only when a UCA is attached and its whole chain resolves, so its checks
    * never run against mappings that cannot be matched to a process.
    */
   public void validate(Collection<ValidationError> validationErrors)
   {
      super.validate(validationErrors);
      if (getUcaRef() != null && reflectCurrentState(validationErrors))
      {
         getCallableMapping().validate(validationErrors);
      }
   }

   /**
    * Unlike the refresh paths, this uses strict resolution so that broken references become
    * validation errors. It returns true only after every link resolves and the adapter has
    * reflected the process state. With no versioning context, it returns false and adds no error.
    */
   @SuppressWarnings("unchecked")
   private boolean reflectCurrentState(Collection<ValidationError> validationErrors)
   {
      if (getVersioningContext() != null)
      {
         ResolvedID<POType.UCA> rid = null;
         try
         {
            rid = Reference.resolve(getVersioningContext(), getUcaRef());
         }
         catch (BrokenReferenceException e)
         {
            // After the error, rid stays null, so the method falls through to return false.
            ValidationError.addStandardError(validationErrors, this, "", "Attached UCA is unreachable",
               VEMessages.getMessage("com.alvilin.component.invokeuca.persistence.InvokeUcaComponent.attached.UCA.unreachable"));
         }
         if (rid != null)
         {
            // Elements are looked up by a (versioning context, type) pair, which yields a map
            // keyed by ID, and then fetched by the resolved ID.
            Map<ID, TWTreeElement> ucaElements = getTreeElementLookup().lookup(
               new Pair(rid.getVersioningContext(), POType.UCA));
            UCATreeElement ucaElement = (UCATreeElement) ucaElements.get(rid.getId());
            if (ucaElement != null)
            {
               ResolvedID<POType.TWProcess> processRid = null;
               try
               {
                  processRid = Reference.resolve(ucaElement.getVersioningContext(), ucaElement.getProcessRef());
               }
               catch (BrokenReferenceException e)
               {
                  // processRid stays null here, so the method returns false with this one error.
                  ValidationError.addStandardError(validationErrors, this, "",
                     "Attached Service of attached UCA is unreachable",
                     VEMessages.getMessage("com.alvilin.component.invokeuca.persistence.InvokeUcaComponent.attached.service.of.UCA.unreachable"));
               }
               if (processRid != null)
               {
                  Map<ID, TWTreeElement> processElements = getTreeElementLookup().lookup(
                     new Pair(processRid.getVersioningContext(), POType.TWProcess));
                  TWTreeProcessElement processElement = (TWTreeProcessElement) processElements.get(processRid.getId());
                  if (processElement != null)
                  {
                     getCallableMapping().reflectCurrentState(processElement);
                     return true;
                  }
                  else
                  {
                     // The process reference resolved but no tree element exists for it, which is
                     // reported with the same message as a broken reference.
                     ValidationError.addStandardError(validationErrors, this, "",
                        "Attached Service of attached UCA is unreachable",
                        VEMessages.getMessage("com.alvilin.component.invokeuca.persistence.InvokeUcaComponent.attached.service.of.UCA.unreachable"));
                  }
               }
            }
            else
            {
               // The UCA reference resolved but no UCA tree element exists for it, which is
               // reported as unreachable.
               ValidationError.addStandardError(validationErrors, this, "",
                  "Attached UCA is unreachable",
                  VEMessages.getMessage("com.alvilin.component.invokeuca.persistence.InvokeUcaComponent.attached.UCA.unreachable"));
            }
         }
      }
      return false;
   }
   
   /**
    * Uses strict resolution and the (context, type) map lookup. It returns null when no ID is
    * resolved or no element is found for it.
    */
   private UCATreeElement getUcaTreeElement()
   {
      ResolvedID<POType.UCA> rid = Reference.resolve(getVersioningContext(), getUcaRef());
      if (rid != null)
      {
         @SuppressWarnings("unchecked")
         Map<ID, TWTreeElement> ucaElements = getTreeElementLookup().lookup( 
               new Pair(rid.getVersioningContext(), POType.UCA));
         return (UCATreeElement) ucaElements.get(rid.getId());
      }
      else
      {
         return null;
      }
   }
   
   /**
    * Fetched from the registry on every call, so a replaced registry entry takes effect at once.
    */
   private ContextAndTypeTreeElementsLookup getTreeElementLookup()
   {
      return (ContextAndTypeTreeElementsLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
   }

   /**
    * Runs the adapter's override below, which resolves the whole chain from the current UCA
    * reference.
    */
   public void refreshMappings()
   {
      getCallableMapping().refreshMappings();
   }
   
   /**
    * Inner class, so each adapter reads the UCA reference, versioning context and lookup of the
    * component that created it.
    */
   private class InvokeUcaMappingAdapter extends TWProcessCallableMappingAdapter
   {
      private InvokeUcaMappingAdapter()
      {
         super(InvokeUcaComponent.this);
      }

      /**
       * Always delegates to the component, so the adapter has no versioning state of its own.
       */
      @Override
      public VersioningContext getVersioningContext()
      {
         return InvokeUcaComponent.this.getVersioningContext();
      }

      @Override
      public void setCallableRef(Reference<POType.TWProcess> callableRef)
      {
         InvokeUcaComponent.this.setCallableRef(callableRef);
      }

      /**
       * Resolves the chain quietly and calls the base refresh only when the process element is
       * found; otherwise it does nothing. Unlike the component's other refresh paths, it does not
       * rebuild the component's parameter index.
       */
      @SuppressWarnings("unchecked")
      @Override
      public void refreshMappings()
      {
         if (getVersioningContext() != null)
         {
            ResolvedID<POType.UCA> rid = Reference.resolveQuietly(getVersioningContext(), InvokeUcaComponent.this.getUcaRef());
            if (rid != null)
            {
               UCATreeElement ucaElement = (UCATreeElement) InvokeUcaComponent.this.getTreeElementLookup().lookup(rid.getVersioningContext(),
                                                                                                                   rid.getId());
               if (ucaElement != null)
               {
                  ResolvedID<POType.TWProcess> processRid = Reference.resolveQuietly(ucaElement.getVersioningContext(), ucaElement.getProcessRef());
                  if (processRid != null)
                  {
                     TWTreeProcessElement processElement = (TWTreeProcessElement) InvokeUcaComponent.this.getTreeElementLookup().lookup(
                        processRid.getVersioningContext(), processRid.getId());
                     if (processElement != null)
                     {
                        refreshMappings(processElement);
                     }
                  }
               }
            }
         }
      }
   }
}
