/*
 * Base for mappings between a callable's parameters and the caller's expressions. Lookups first
 * match a mapping to a parameter by parameter ID. The context-taking variants fall back to the
 * same name, the same resolved class and the same list flag. validate walks the callable's
 * parameters with the ID-only lookup and records warnings for ID mismatches and for inputs that
 * have no mapping and no default. callableElement is the state shared with subclasses and is set
 * by them.
 */
package com.alvilin.core.callable;

import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.utility.ThunderdomeMarker;

import java.util.Collection;

public abstract class TWCallableMappingImpl<T extends POType<T>, I extends POType<I>, O extends POType<O>>
   extends TWModelObjectImpl implements TWCallableMapping<T, I, O>
{

   /**
    * Message IDs are prefixed with the class name, so the keys stay distinct from those of other
    * classes.
    */
   public static final String MESSAGE_ID_MAPPING_NOT_FOUND_FOR_INPUT_PARAMETER_WITHOUT_DEFAULT =
      TWCallableMappingImpl.class.getName() +".MAPPING_NOT_FOUND_FOR_INPUT_PARAMETER_WITHOUT_DEFAULT";
   public static final String MESSAGE_ID_MAPPING_PARAMETER_ID_MISMATCH =
      TWCallableMappingImpl.class.getName() +".MAPPING_PARAMETER_ID_MISMATCH";
   public static final String MESSAGE_ID_PARAMETER_NO_VALUE =
      TWCallableMappingImpl.class.getName() + ".PARAMETER_NO_VALUE";

   protected TWCallableElement<T, I, O> callableElement;

   @Override
   public void validate(Collection<ValidationError> validationErrors)
   {
      if (getCallable() != null)  //need this check - callable may not exist
      {
         ThunderdomeMarker.todo("THU-1159");
         // TODO figure out why input/output parameters are in a weird state
         // we shouldn't have to check if its a weird state,
         // but since we don't know the cause, we can prevent some exceptions here
         TWCallableElement<T, I, O> callable = getCallable();
         if (callable != null)
         {
            for (TWCallableInputParameter<I> parameter : callable.getInputParameters())
            {
               TWCallableInputParameterMapping<I> parameterMapping = findInputParameterMapping(parameter);
               validateInputParameter(parameterMapping, parameter, validationErrors);
            }

            for (TWCallableOutputParameter<O> parameter : callable.getOutputParameters())
            {
               TWCallableOutputParameterMapping<O> parameterMapping = findOutputParameterMapping(parameter);
               validateOutputParameter(parameterMapping, parameter, validationErrors);
            }
         }
      }
      // Runs whether or not a callable is present, so the parent's checks always apply.
      super.validate(validationErrors);
   }

   protected TWCallableElement<T, I, O> getCallable()
   {
      return callableElement;
   }

   @Override
   public TWCallableInputParameterMapping<I> findInputParameterMapping(TWCallableInputParameter<I> parameter)
   {
      return findParameterMapping(parameter, getInputParameterMappings());
   }

   @Override
   public TWCallableOutputParameterMapping<O> findOutputParameterMapping(TWCallableOutputParameter<O> parameter)
   {
      return findParameterMapping(parameter, getOutputParameterMappings());
   }

   /**
    * Matches by ID only. Null mappings give null.
    */
   protected <PT extends POType<PT>, P extends TWCallableParameter<PT>, M extends TWCallableParameterMapping<PT>> M findParameterMapping(P parameter, Collection<M> parameterMappings)
   {
      M mapping = null;
      if (parameterMappings != null)
      {
         mapping = findParameterMappingById(parameter.getId(), parameterMappings);
      }

      return mapping;
   }

   /**
    * Attempts to find parameter mapping using name/type if id-based lookup fails.
    */
   protected <PT extends POType<PT>, P extends TWCallableParameter<PT>, M extends TWCallableParameterMapping<PT>> M findParameterMapping(VersioningContext context, P parameter, Collection<M> parameterMappings)
   {
      return findParameterMapping(context, parameter, parameterMappings, false);
   }

   /**
    * Like findParameterMapping(context, parameter, parameterMappings). When viaClone is true the
    * mappings are being refreshed for a copy of the callable (or of the mapping's owner) that lives
    * in the given context, so the parameter's class is resolved in that context too, rather than
    * in the context of the callable element this mapping held before.
    */
   protected <PT extends POType<PT>, P extends TWCallableParameter<PT>, M extends TWCallableParameterMapping<PT>> M findParameterMapping(VersioningContext context, P parameter, Collection<M> parameterMappings, boolean viaClone)
   {
      M mapping = null;
      if (parameterMappings != null)
      {
         mapping = findParameterMappingById(parameter.getId(), parameterMappings);
         if (mapping == null)
         {
            // Normally the parameter's class is resolved in the context of the element held before
            // this refresh. When viaClone is true, or no element is held, the given context is
            // used instead. The mapping's class is always resolved in the given context.
            VersioningContext parameterContext =
               viaClone || callableElement == null ? context : callableElement.getVersioningContext();
            ResolvedID<POType.TWClass> parameterClassRid =
               Reference.resolveQuietly(parameterContext, parameter.getClassRef());
            if (parameterClassRid != null)
            {
               // Example: a parameter that was recreated with a new ID but keeps the name
               // "customer", the same class and isList false still finds the old "customer"
               // mapping.
               mapping = findParameterMappingByNameAndType(context, parameter.getName(), parameterClassRid.getId(),
                                                           parameter.isList(), parameterMappings);
            }
         }
      }

      return mapping;
   }

   protected <PT extends POType<PT>, M extends TWCallableParameterMapping<PT>> M findParameterMappingByNameAndType(VersioningContext context, String name, ID<POType.TWClass> classId, boolean list, Collection<M> parameterMappings)
   {
      if (parameterMappings != null)
      {
         ResolvedID<POType.TWClass> mappingClassRid;
         // The first match in iteration order wins. A mapping whose class reference does not
         // resolve in the context is skipped.
         for (M mapping : parameterMappings)
         {
            mappingClassRid = Reference.resolveQuietly(context, mapping.getTWClassRef());
            if (mappingClassRid != null && name.equals(mapping.getName()) && classId.equals(mappingClassRid.getId())
                && list == mapping.isList())
            {
               return mapping;
            }
         }
      }

      return null;
   }

   public <PT extends POType<PT>, M extends TWCallableParameterMapping<PT>> M findParameterMappingById(ID<PT> parameterId, Collection<M> parameterMappings)
   {
      if (parameterMappings != null)
      {
         // Returns the first mapping with an equal parameter ID, or null.
         for (M mapping : parameterMappings)
         {
            if (parameterId.equals(mapping.getParameterId()))
            {
               return mapping;
            }
         }
      }

      return null;
   }

   protected <PT extends POType<PT>, P extends TWCallableInputParameter<PT>, M extends TWCallableInputParameterMapping<PT>> boolean validateInputParameter(M mapping, P parameter, Collection<ValidationError> validationErrors)
   {
      boolean valid = validateParameter(mapping, parameter, validationErrors);
      // A missing mapping is accepted only when the input has a default. The ID check above
      // already returned true, because it only looks at mappings that exist.
      if (mapping == null && !parameter.isHasDefault())
      {
         ValidationError.addWarning(validationErrors, this, "inputParameterMappings", MESSAGE_ID_MAPPING_NOT_FOUND_FOR_INPUT_PARAMETER_WITHOUT_DEFAULT, "No input parameter mapping found for parameter without default: " + parameter.getName());
         valid = false;
      }

      return valid;
   }

   protected <PT extends POType<PT>, P extends TWCallableOutputParameter<PT>, M extends TWCallableOutputParameterMapping<PT>> void validateOutputParameter(M mapping, P parameter, Collection<ValidationError> validationErrors)
   {
      // Output parameters need no mapping, so only the ID check applies and its result is not
      // used.
      validateParameter(mapping, parameter, validationErrors);
   }

   protected <PT extends POType<PT>, P extends TWCallableParameter<PT>, M extends TWCallableParameterMapping<PT>> boolean validateParameter(M mapping, P parameter, Collection<ValidationError> validationErrors)
   {
      // The warning is recorded against the mapping itself, under its "parameterId" property, and
      // not against this object.
      if (mapping != null && !parameter.getId().equals(mapping.getParameterId()))
      {
         ValidationError.addWarning(validationErrors, mapping, "parameterId", MESSAGE_ID_MAPPING_PARAMETER_ID_MISMATCH, "Parameter ref doesn't match mapping.");
         return false;
      }

      return true;
   }

}
