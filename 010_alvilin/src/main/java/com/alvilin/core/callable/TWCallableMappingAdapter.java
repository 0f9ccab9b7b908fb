/*
 * Keeps a callable's input and output parameter mappings in line with the parameters the callable
 * currently declares, where both sides share one parameter type. Subclasses supply maps from
 * parameter ID to mapping and the versioning context. reflectCurrentState only reorders and
 * filters by exact ID. refreshMappings also matches by name and type, repairs what it matches and
 * removes the rest. Changing the callable reference refreshes first, then rebuilds the subclass
 * maps, then stores the reference.
 */
package com.alvilin.core.callable;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class TWCallableMappingAdapter<T extends POType<T>, P extends POType<P>> extends TWCallableMappingImpl<T, P, P>
{
   /**
    * Each list is kept in the order of the callable's parameters after a refresh. The setters
    * below replace the list rather than copy it.
    */
   protected List<TWCallableInputParameterMapping<P>> inputParameterMappings = CollectionsFactory.newArrayList();
   protected List<TWCallableOutputParameterMapping<P>> outputParameterMappings = CollectionsFactory.newArrayList();

   @Override
   public List<TWCallableInputParameterMapping<P>> getInputParameterMappings()
   {
      return inputParameterMappings;
   }

   @Override
   public List<TWCallableOutputParameterMapping<P>> getOutputParameterMappings()
   {
      return outputParameterMappings;
   }

   public abstract Map<ID<P>, ? extends TWCallableInputParameterMapping<P>> getInputMappingsMap();

   public abstract Map<ID<P>, ? extends TWCallableOutputParameterMapping<P>> getOutputMappingsMap();

   /**
    * Called after the mapping lists have been replaced, so that the ID maps can follow the new
    * lists.
    */
   public abstract void populateParameterMappingsMaps();


   public abstract VersioningContext getVersioningContext();

   @Override
   public void setInputParameterMappings(List<TWCallableInputParameterMapping<P>> inputMappings)
   {
      this.inputParameterMappings = inputMappings;
   }

   @Override
   public void setOutputParameterMappings(List<TWCallableOutputParameterMapping<P>> outputMappings)
   {
      this.outputParameterMappings = outputMappings;
   }

   /**
    * Update parameter mappings with current state of mapped parameter definition without losing any mapping expressions the
    * user has entered.
    */
   @Override
   public void reflectCurrentState(TWCallableElement<T, P, P> callableElement)
   {
      // No mapping is deleted here. Mappings with no matching parameter ID are simply left out of
      // the new lists. A null element yields empty lists.
      this.callableElement = callableElement;

      List<TWCallableInputParameter<P>> inputParameters = callableElement != null ? callableElement.getInputParameters() : Collections.<TWCallableInputParameter<P>>emptyList();
      List<TWCallableOutputParameter<P>> outputParameters = callableElement != null ? callableElement.getOutputParameters() : Collections.<TWCallableOutputParameter<P>>emptyList();

      List<TWCallableInputParameterMapping<P>> inputMappings = CollectionsFactory.newArrayList(inputParameters.size());
      Map<ID<P>, ? extends TWCallableInputParameterMapping<P>> inputMappingsMap = getInputMappingsMap();
      TWCallableInputParameterMapping<P> inputMapping;
      for (TWCallableInputParameter<P> parameter : inputParameters)
      {
         // Matching is by exact parameter ID only. A parameter whose ID changed loses its mapping
         // here, unlike in refreshMappings.
         inputMapping = inputMappingsMap.get(parameter.getId());
         if (inputMapping != null)
         {
            inputMappings.add(inputMapping);
         }
      }

      List<TWCallableOutputParameterMapping<P>> outputMappings = CollectionsFactory.newArrayList(outputParameters.size());
      Map<ID<P>, ? extends TWCallableOutputParameterMapping<P>> outputMappingsMap = getOutputMappingsMap();
      TWCallableOutputParameterMapping<P> outputMapping;
      for (TWCallableOutputParameter<P> parameter : outputParameters)
      {
         outputMapping = outputMappingsMap.get(parameter.getId());
         if (outputMapping != null)
         {
            outputMappings.add(outputMapping);
         }
      }

      setInputParameterMappings(inputMappings);
      setOutputParameterMappings(outputMappings);
   }

   @Override
   public void refreshMappings(TWCallableElement<T, P, P> callableElement)
   {
      refreshMappings(callableElement, getVersioningContext(), getCallableRef());
   }

   /**
    * Delete mappings that aren't valid to the element's path and change mappings that might need to be fixed up.
    * @param callableElement
    * @param callableRef
    */
   public void refreshMappings(TWCallableElement<T, P, P> callableElement, VersioningContext context, Reference<T> callableRef)
   {
      refreshMappings(callableElement, context, callableRef, false);
   }

   /**
    * Like refreshMappings(callableElement, context, callableRef); viaClone tells that the mappings
    * are refreshed for a copy living in the given context (see findParameterMapping).
    */
   public void refreshMappings(TWCallableElement<T, P, P> callableElement, VersioningContext context, Reference<T> callableRef, boolean viaClone)
   {
      // With a null element both parameter lists are empty, so every existing mapping ends up
      // removed.
      this.callableElement = callableElement;

      List<TWCallableInputParameter<P>> inputParameters = callableElement != null ? callableElement.getInputParameters() : Collections.<TWCallableInputParameter<P>>emptyList();
      List<TWCallableOutputParameter<P>> outputParameters = callableElement != null ? callableElement.getOutputParameters() : Collections.<TWCallableOutputParameter<P>>emptyList();

      List<TWCallableInputParameterMapping<P>> newInputMappings = CollectionsFactory.newArrayList(inputParameters.size());
      // A copy is made so that the removals below do not change the subclass's map. Searching only
      // the remaining values stops one mapping from being claimed by two parameters.
      Map<ID<P>, ? extends TWCallableInputParameterMapping<P>> inputMappings = CollectionsFactory.newHashMap(getInputMappingsMap());
      TWCallableInputParameterMapping<P> inputMapping;
      for (TWCallableInputParameter<P> parameter : inputParameters)
      {
         inputMapping = findParameterMapping(context, parameter, inputMappings.values(), viaClone);
         if (inputMapping != null)
         {
            // Removal uses the mapping's parameter ID as it was before fixupMapping, which may
            // overwrite that ID with the parameter's current one.
            inputMappings.remove(inputMapping.getParameterId());
            fixupMapping(parameter, inputMapping, callableRef);
            newInputMappings.add(inputMapping);
         }
      }

      List<TWCallableOutputParameterMapping<P>> newOutputMappings = CollectionsFactory.newArrayList(outputParameters.size());
      Map<ID<P>, ? extends TWCallableOutputParameterMapping<P>> outputMappings = CollectionsFactory.newHashMap(getOutputMappingsMap());
      TWCallableOutputParameterMapping<P> outputMapping;
      for (TWCallableOutputParameter<P> parameter : outputParameters)
      {
         outputMapping = findParameterMapping(context, parameter, outputMappings.values(), viaClone);
         if (outputMapping != null)
         {
            outputMappings.remove(outputMapping.getParameterId());
            fixupMapping(parameter, outputMapping, callableRef);
            newOutputMappings.add(outputMapping);
         }
      }

      // everything left is invalid
      for (TWCallableOutputParameterMapping<P> parameterMapping : outputMappings.values())
      {
         parameterMapping.remove();
      }
      for (TWCallableInputParameterMapping<P> parameterMapping : inputMappings.values())
      {
         parameterMapping.remove();
      }

      setInputParameterMappings(newInputMappings);
      setOutputParameterMappings(newOutputMappings);
   }

   /**
    * Copies the parameter's ID, class and name onto the mapping wherever they differ. Example: a
    * mapping found by name and type still holds the old parameter ID, so it is given the new one.
    * The class reference changes only when its target ID differs and a callableRef is known; the
    * reference is then prefixed with that callable reference's dependency path.
    */
   protected void fixupMapping(TWCallableParameter<P> parameter, TWCallableParameterMapping<P> parameterMapping, Reference<T> callableRef)
   {
      if (!parameterMapping.getParameterId().equals(parameter.getId()))
      {
         parameterMapping.setParameterId(parameter.getId());
      }

      if (!Reference.getTargetId(parameter.getClassRef()).equals(Reference.getTargetId(parameterMapping.getTWClassRef())))
      {
         if (callableRef != null)
         {
            parameterMapping.setTWClassRef(Reference.prepend(callableRef.getDependencyPath(), parameter.getClassRef()));
         }
      }

      if (!parameter.getName().equals(parameterMapping.getName()))
      {
         parameterMapping.setName(parameter.getName());
      }
   }

   @Override
   public void setCallableRefByUser(Reference<T> processRef, TWCallableElement<T, P, P> newElement)
   {
      // The new reference is passed in explicitly because setCallableRef runs only afterwards;
      // getCallableRef would still return the old one at this point.
      refreshMappings(newElement, getVersioningContext(), processRef);
      populateParameterMappingsMaps();

      setCallableRef(processRef);
   }

   public void setCallableRefByImport(Reference<T> processRef, TWCallableElement<T, P, P> newElement, VersioningContext context)
   {
      // Same order as setCallableRefByUser, but mappings are matched in the import's context
      // instead of this object's own.
      refreshMappings(newElement, context, processRef);
      populateParameterMappingsMaps();

      setCallableRef(processRef);
   }

   @Override
   public void refreshMappings()
   {
      // Does nothing when there is no context, when the callable reference does not resolve, or
      // when the lookup finds no element.
      if (getVersioningContext() != null)
      {
         ResolvedID<T> rid = Reference.resolveQuietly(getVersioningContext(), getCallableRef());
         if (rid != null)
         {
            TWCallableElement<T, P, P> callableElement = (TWCallableElement<T, P, P>)LookupHolder.treeElementLookup.lookup(rid.getVersioningContext(), rid.getId());
            if (callableElement != null)
            {
               refreshMappings(callableElement);
            }
         }
      }
   }

   /**
    * A holder class, so the registry lookup runs on first use of treeElementLookup rather than
    * when the adapter class loads.
    */
   private static class LookupHolder
   {
      public static ContextAndTypeTreeElementsLookup treeElementLookup =
            (ContextAndTypeTreeElementsLookup)Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
   }
}
