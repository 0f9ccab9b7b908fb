/*
 * Models an error end in a process service whose error data lives in a fault parameter on the
 * grandparent process, not on the component. In BPMN2 fault style, getFaultParameter lazily
 * creates that parameter and an input mapping to it, then resolves it through the first fault
 * mapping. The name, value and class-reference accessors read and write that mapping and
 * parameter. An inner adapter collects the fault mappings from the component's own parameter
 * mappings into a list that is refilled only while empty. Cloning copies the fault parameter
 * separately, and the property lookups and validators for name, value and faultStyle are routed to
 * it.
 */
package com.alvilin.component.exception.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.bpd.model.impl.validators.ErrorMappingVariableValidator;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.ParameterMappingParent;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.ExceptionComponentValidator;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.exception.persistence.autogen.ExceptionComponentAutoGen;
import com.alvilin.core.SequenceComparator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.callable.TWCallableFaultParameter;
import com.alvilin.core.callable.TWCallableFaultParameterMapping;
import com.alvilin.core.callable.TWProcessCallableMappingAdapter;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.js.ScriptCache;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@SuppressWarnings("serial")
public class ExceptionComponent extends ExceptionComponentAutoGen implements ParameterMappingParent, TWCallableFaultParameterMapping<POType.ProcessParameter>
{
	public static final BigDecimal END_STATE_ID = BigDecimal.valueOf(1);
	/**
	 * Legacy style makes getFaultParameter return null, so the name and parameter accessors have
	 * nothing to act on; only style 1 creates and resolves a fault parameter.
	 */
	public static final Integer LEGACY_FAULT_STYLE = 0;
	public static final Integer BPMN2_FAULT_STYLE = 1;
	/**
	 * Placeholder class reference stored when setTWClassRef receives null; getTWClassRef turns it
	 * back into null, and internalFindDependencies ignores it.
	 */
	public static final Reference<POType.TWClass> DUMMY_CLASS_REF = new Reference(DependencyPath.EMPTY_PATH, ID.get((POType.WithUUID) POType.TWClass, "46ab33d6-3cf8-4cd3-bb72-8258fbc340c6"));
	/**
	 * Fault parameter name used for a BPMN2 error with no code: setName stores it in place of
	 * null, and getName reports it as null.
	 */
	public static final String UNDEFINED_ERROR_CODE = "";

	@Override
	public List<EndState> getEndStates() throws AlraNoException
	{
		// A new empty list on every call, so this component exposes no end states.
		return CollectionsFactory.newArrayList();
	}

	@Override
	public TWComponentPO cloneTWComponentPO() throws AlraNoException
	{
		// clonePO copies the component, but the fault parameter belongs to the process, so it is
		// copied separately into the transient faultParameterClone. When no live parameter
		// resolves, a previously kept parameter is copied instead.
		ExceptionComponent clone = (ExceptionComponent) clonePO();
		TWProcessParameter faultParameter = (TWProcessParameter) getFaultParameter();
		if (faultParameter != null)
		{
			clone.faultParameterClone = (TWProcessParameter) faultParameter.clonePO();
		}
		else if (faultParameterClone != null)
		{
			clone.faultParameterClone = (TWProcessParameter) faultParameterClone.clonePO();
		}
		return clone;
	}

	/**
	 * Null unless cloneTWComponentPO or keepFaultParameter has stored a parameter on this
	 * instance.
	 */
	public TWProcessParameter getClonedFaultParameter()
	{
		return faultParameterClone;
	}
	
	public void keepFaultParameter()
	{
		// Stores the resolved parameter itself, not a copy, so a later cloneTWComponentPO can
		// still copy it when getFaultParameter returns null.
		faultParameterClone = (TWProcessParameter) getFaultParameter();
	}

	@Override
	public void assignDefaultValues(String baseName) throws AlraNoException
	{
		// baseName is ignored; the message comes from the "defaultMessage" parameter of the
		// configured "Exception" component.
		setMessage(TWConfiguration.getInstance().getCommon().getProcessItemComponents().getComponentByName("Exception").getParameterValue("defaultMessage"));
	}

	@Override
	public boolean requiredFieldsFilled()
	{
		// Only the message is required; a missing fault parameter does not count as unfilled.
		return (getMessage() != null);
	}

	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException
	{
		ois.defaultReadObject();
		// compiled is transient, so deserialization leaves it null; a fresh cache is built here.
		compiled = new ScriptCache();
	}
	public transient ScriptCache compiled = new ScriptCache();

	/**
	 * Despite being a getter, this can add a parameter and a mapping. In BPMN2 style with no
	 * mappings and a parent chain to a process, it creates both, then looks up the first fault
	 * mapping's parameter id on that process. It returns null in legacy style, without a parent
	 * chain, or without a fault mapping.
	 */
	public TWCallableFaultParameter<POType.ProcessParameter> getFaultParameter()
	{
		TWCallableFaultParameter<POType.ProcessParameter> faultParameter = null;
		if (BPMN2_FAULT_STYLE.equals(getFaultStyle()))
		{
			// Without any mapping, create the fault parameter and its mapping
			if (getParameterMappings().isEmpty() && getParent() != null && getParent().getParent() != null)
			{
				TWProcessParameter param = createFaultParameter();
				
				// Create a parameter mapping here too
				ParameterMapping mapping = new ParameterMapping(this);
				// An input mapping with an empty name, tied to the new parameter only by its id.
				mapping.setIsInput(true);
				mapping.setName("");
				mapping.setParameterId(param.getId());
				getParameterMappings().add(mapping);
			}
			
			if (getParent() != null && getParent().getParent() != null)
			{
				if (getFaultParameterMapping() != null)
				{
					faultParameter = getParent().getParent().getParameterById(getFaultParameterMapping().getParameterId());
				}
			}
		}
		return faultParameter;
	}

	protected TWProcessParameter createFaultParameter()
	{
		TWProcess service = getParent().getParent();
		TWProcessParameter param = service.addProcessParameter();
		param.setParameterType(TWProcessParameter.PARAMETER_TYPE_FAULT);
		param.setName("");
		// Takes the next sequence number after the process's existing parameters, so the new
		// parameter sorts last.
		param.setSeq(SequenceComparator.getNextSequenceNumber(service.getProcessParameters()));
		param.setHasDefault(false);
		param.setDefaultValue("");
		return param;
	}
	
	/**
	 * Only repoints the existing first fault mapping to the given parameter's id. A null argument
	 * or a missing mapping leaves everything unchanged, and the parameter is not added to any
	 * process.
	 */
	public void setFaultParameter(TWCallableFaultParameter<POType.ProcessParameter> faultParameter)
	{
		if (faultParameter != null)
		{
			if (getFaultParameterMapping() != null)
			{
				getFaultParameterMapping().setParameterId(faultParameter.getId());
			}
		}
	}

	@Override
	public ID<POType.ProcessParameter> getParameterId()
	{
		if (getFaultParameterMapping() != null)
		{
			return getFaultParameterMapping().getParameterId();
		}
		return null;
	}

	/**
	 * Ignored here; the mapped parameter id changes only through setFaultParameter.
	 */
	@Override
	public void setParameterId(ID<POType.ProcessParameter> id)
	{
	}

	@Override
	public String getValue()
	{
		if (getFaultParameterMapping() != null)
		{
			return getFaultParameterMapping().getValue();
		}
		return null;
	}

	/**
	 * Without a fault mapping the value is dropped and no change event fires; the old value is
	 * read before the write so the event carries both values.
	 */
	public void setValue(String string)
	{
		if (getFaultParameterMapping() != null)
		{
			String oldValue = getValue();
			getFaultParameterMapping().setValue(string);
			firePropertyChange("value", oldValue, string);
		}
	}

	/**
	 * May create the fault parameter as a side effect of getFaultParameter. Example: a BPMN2
	 * parameter named "" yields null, and in legacy style the result is null because no parameter
	 * resolves.
	 */
	@Override
	public String getName()
	{
		String paramName = null;
		if (getFaultParameter() != null)
		{
			paramName = getFaultParameter().getName();
		}
		if (BPMN2_FAULT_STYLE.equals(getFaultStyle()) && UNDEFINED_ERROR_CODE.equals(paramName))
		{
			return null; // An undefined error code is reported as no name
		}
		return paramName;
	}

	public void setName(String s)
	{
		if (getFaultParameter() != null)
		{
			// A null BPMN2 name is stored as the undefined error code, so the parameter name is
			// never set to null in that style.
			if (BPMN2_FAULT_STYLE.equals(getFaultStyle()) && s == null)
			{
				s = UNDEFINED_ERROR_CODE;
			}
			// The resolved parameter must be a TWProcessParameter for these casts to succeed.
			String oldValue = ((TWProcessParameter)getFaultParameter()).getName();
			((TWProcessParameter)getFaultParameter()).setName(s);
			firePropertyChange(PROPERTY_NAME, oldValue, s);
		}
		// Runs even without a fault parameter, and receives the converted value, so in BPMN2 style
		// with a parameter the component's own name becomes the undefined code rather than null.
		super.setName(s);
	}

	@Override
	public Reference<POType.TWClass> getTWClassRef()
	{
		Reference<POType.TWClass> classRef = null;
		if (getFaultParameterMapping() != null)
		{
			classRef = getFaultParameterMapping().getTWClassRef();
			if (DUMMY_CLASS_REF.equals(classRef)) // Hack to support the default class ref when there is none
			{
				return null;
			}
		}
		return classRef;
	}

	/**
	 * Callers need an existing fault mapping and fault parameter, since both are written without a
	 * null check. The mapping and the parameter's class id are kept equal, and null is stored as
	 * the placeholder reference.
	 */
	public void setTWClassRef(Reference<POType.TWClass> ref)
	{
		if (ref != null)
		{
			getFaultParameterMapping().setTWClassRef(ref);
			((TWProcessParameter)getFaultParameter()).setClassId(ref);
		}
		else
		{
			getFaultParameterMapping().setTWClassRef(DUMMY_CLASS_REF);
			((TWProcessParameter)getFaultParameter()).setClassId(DUMMY_CLASS_REF);
		}
	}

	@Override
	public boolean isList()
	{
		return false; // Error parameters are never lists
	}

	@Override
	public void setList(boolean isList)
	{
		// Error parameters are never lists
	}

	@Override
	// The process referenced from a parameter mapping is the 'parent' process of the error parameter mapping, which is the parent of the service
	public Reference<POType.TWProcess> getProcessRef()
	{
		// Needs both a parent and a grandparent; the reference is local to the grandparent
		// process's id.
		return Reference.getLocalReference(getParent().getParent().getId());
	}

	@Override
	public BigDecimal getParentType()
	{
		// Marks mappings owned by this component as service end-error mappings.
		return ParameterMapping.TYPE_SERVICE_END_ERROR;
	}

	//
	// Fault parameter mappings
	//
	private transient ExceptionMappingAdapter callableMapping;

	/**
	 * Only the first fault mapping is used by the accessors above; any further mappings are
	 * ignored by them.
	 */
	public TWCallableFaultParameterMapping<POType.ProcessParameter> getFaultParameterMapping()
	{
		List<TWCallableFaultParameterMapping<POType.ProcessParameter>> mappings = getCallableMapping().getFaultParameterMappings();
		if (mappings != null && !mappings.isEmpty())
		{
			return mappings.get(0);
		}
		return null;
	}

	@Deprecated
	public List<TWCallableFaultParameterMapping<POType.ProcessParameter>> getFaultParameterMappings()
	{
		return getCallableMapping().getFaultParameterMappings();
	}

	/**
	 * Replaces the adapter's list outright; if the new list is empty, the next read refills it
	 * from the component's parameter mappings.
	 */
	public void setFaultParameterMappings(List<TWCallableFaultParameterMapping<POType.ProcessParameter>> outputParameterMappings)
	{
		getCallableMapping().setFaultParameterMappings(outputParameterMappings);
	}

	public TWCallableFaultParameterMapping<POType.ProcessParameter> findFaultParameterMapping(TWCallableFaultParameter<POType.ProcessParameter> parameter)
	{
		return getCallableMapping().findFaultParameterMapping(parameter);
	}

	public TWCallableFaultParameterMapping<POType.ProcessParameter> createFaultParameterMapping(TWCallableFaultParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
	{
		return getCallableMapping().createFaultParameterMapping(parameter, classRef);
	}

	public TWCallableFaultParameterMapping<POType.ProcessParameter> addFaultParameterMapping()
	{
		return addParameterMapping();
	}

	/**
	 * Adapts the component to the callable-mapping base class. Callable reference changes, map
	 * population and refresh are no-ops because the mappings are read straight from the component.
	 */
	private class ExceptionMappingAdapter extends TWProcessCallableMappingAdapter
	{
		protected List<TWCallableFaultParameterMapping<POType.ProcessParameter>> faultParameterMappings = CollectionsFactory.newArrayList();
		public ExceptionMappingAdapter()
		{
			super(ExceptionComponent.this);
		}

		public void setFaultParameterMappings(List<TWCallableFaultParameterMapping<POType.ProcessParameter>> mappings)
		{
			faultParameterMappings = mappings;
		}

		public List<TWCallableFaultParameterMapping<POType.ProcessParameter>> getFaultParameterMappings()
		{
			// Refilled only while empty. A mapping added after the list holds entries does not
			// appear until the list is replaced, and an empty result is rescanned on every call.
			if (faultParameterMappings.isEmpty())
			{
				for (ParameterMapping mapping : ExceptionComponent.this.getParameterMappings())
				{
					if (mapping instanceof TWCallableFaultParameterMapping)
					{
						faultParameterMappings.add((TWCallableFaultParameterMapping<POType.ProcessParameter>) mapping);
					}
				}
			}
			return faultParameterMappings;
		}

		public TWCallableFaultParameterMapping<POType.ProcessParameter> findFaultParameterMapping(TWCallableFaultParameter<POType.ProcessParameter> parameter)
		{
			return findParameterMapping(parameter, getFaultParameterMappings());
		}

		public TWCallableFaultParameterMapping<POType.ProcessParameter> createFaultParameterMapping(TWCallableFaultParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
		{
			// Copies the parameter's id, name and list flag onto a new mapping; the call to
			// populateParameterMappingsMaps does nothing in this adapter.
			TWCallableFaultParameterMapping<POType.ProcessParameter> parameterMapping = addFaultParameterMapping();
			parameterMapping.setParameterId(parameter.getId());
			parameterMapping.setName(parameter.getName());
			parameterMapping.setList(parameter.isList());
			parameterMapping.setTWClassRef(classRef);
			populateParameterMappingsMaps();
			return parameterMapping;
		}

		protected TWCallableFaultParameterMapping<POType.ProcessParameter> addFaultParameterMapping()
		{
			return ExceptionComponent.this.addParameterMapping();
		}

		@Override
		public void setCallableRef(Reference<POType.TWProcess> ref)
		{
		}

		@Override
		public synchronized void populateParameterMappingsMaps()
		{
		}

		@Override
		public void refreshMappings()
		{
		}

		@Override
		public Object getPropertyValue(String propertyName)
		{
			return super.getPropertyValue(propertyName);
		}

		
		private Map<String, EndState> buildOldEndStatesMap() throws AlraNoException
		{
			// Keys old end states by display name, so they can be matched to new end states by
			// name rather than by id.
			return CollectionsFactory.buildMap(
					ExceptionComponent.this.getEndStates(),
					new UnaryFunction<EndState, String, AlraNoRuntimeException>()
					{
						@Override
						public String execute(EndState o) throws AlraNoRuntimeException
						{
							return o.getDisplayName();
						}
					});
		}
		
		private Map<String, TWProcessLink> buildOldLinksMap(TWProcess parentProcess)
		{
			// Keys the links leaving this component's parent item by the end state id they start
			// from.
			return CollectionsFactory.buildMap(
					parentProcess.getProcessLinksFrom(ExceptionComponent.this.getParent()),
					new UnaryFunction<TWProcessLink, String, AlraNoRuntimeException>()
					{
						@Override
						public String execute(TWProcessLink o) throws AlraNoRuntimeException
						{
							return o.getEndStateId();
						}
					});
		}
		
		/**
		 * Re-attaches the old outgoing links after the end states are rebuilt. Each link whose old
		 * end state shares a display name with a current one is repointed to it, and all others
		 * are re-added unchanged.
		 */
		private void fixUpEndStates(TWProcess parentProcess, Map<String, TWProcessLink> oldLinks, Map<String, EndState> oldEndStates)
		{
			List<EndState> endStates = null ;
			try
			{
				endStates = ExceptionComponent.this.getEndStates();
			}
			catch (AlraNoException twe)
			{
				twe.printStackTrace();
			}
			// see if the current link map maps something that is in our list of end states
			for (EndState es : endStates)
			{
				TWProcessLink link = parentProcess.findLinkFromEndState(es);
				if (link != null && link.getFromItem().getTWComponentPO() instanceof ExceptionComponent)
				{
					ExceptionComponent fromSub = (ExceptionComponent)link.getFromItem().getTWComponentPO();
					// A link recorded for one of this component's own end states must not start at
					// this same component.
					if (fromSub.getId().equals(ExceptionComponent.this.getId()))
					{
						// A link from this component itself is not expected
						throw new IllegalStateException("Unexpected link " + link + " found for end state " + es);
					}
				}
				
				// find the old end state with the same display name
				EndState oldEndState = oldEndStates.get(es.getDisplayName());
				if (oldEndState != null)
				{
					// Example: old end state id "a" named "Done" and new end state id "b" named
					// "Done"; the link stored under "a" is repointed to "b" and dropped from the
					// leftovers.
					link = oldLinks.get(oldEndState.getId());
					if (link != null)
					{
						// Set the link to the new end state,
						link.setEndStateId(es.getId());
						parentProcess.addProcessLink(link);

						// We can now remove the link from the list of old links
						oldLinks.remove(oldEndState.getId());
					}
				}
			}
			// Add all remaining old links.  These are for an unknown end-state.
			for (TWProcessLink link : oldLinks.values())
			{
				// Leftover links keep their old end state ids.
				parentProcess.addProcessLink(link);
			}
		}
		
		@Override
		public VersioningContext getVersioningContext()
		{
			return ExceptionComponent.this.getVersioningContext();
		}	
	}

	/**
	 * A null or placeholder class reference yields no dependencies; only a real class reference
	 * lets the base class collect them.
	 */
	@Override
	public void internalFindDependencies(ID sourceId, String sourceType, List<PODependency> l)
	{
		// Only a real class reference yields dependencies
		if (getTWClassRef() != null && !DUMMY_CLASS_REF.equals(getTWClassRef()))
		{
			super.internalFindDependencies(sourceId, sourceType, l);
		}
	}

	/**
	 * Both validators are transient and built lazily, so after deserialization they are rebuilt on
	 * first request.
	 */
	private transient JSIdentifierPropertyValidator nameValidator = null;
	private transient ErrorMappingVariableValidator errorMappingValidator = null;

	private static final String PROPERTY_NAME = "name";
	@Override
	public Object getPropertyValue(String propertyName)
	{
		if (propertyName.equals(PROPERTY_NAME))
		{
			// Unlike getName, this returns an empty BPMN2 name as it is stored instead of
			// converting it to null.
			return getFaultParameter() == null ? null : getFaultParameter().getName();
		}
		else if ("value".equals(propertyName))
		{
			return getValue();
		}
		return super.getPropertyValue(propertyName);
	}

	@Override
	public TWPropertyValidator getPropertyValidator(String property)
	{
		if (PROPERTY_NAME.equals(property)) // The NAME property on the exception component modifies the TWProcessParameter
		{
			if (nameValidator == null)
			{
				nameValidator = new JSIdentifierPropertyValidator()
				{
					@Override
					public void validate(Object value, Collection<ValidationError> validationErrors)
					{
						// Null and empty names pass, so an undefined error code is valid. Other
						// names get the identifier checks, at most 64 characters, and rejection of
						// the listed characters.
						if (value != null && ((String)value).length() > 0)
						{
							super.validate(value, validationErrors);
						}
					}
				};
				nameValidator.setPropertyName(property);
				nameValidator.setLength(64);
				nameValidator.setInvalidChars(" &?<>:;'\"");
				nameValidator.setModelObject(this);
			}
			return nameValidator;
		}
		
		else if ("value".equals(property))
		{
			if (errorMappingValidator == null)
			{
				errorMappingValidator = new ErrorMappingVariableValidator();
				errorMappingValidator.setModelObject(this);
				errorMappingValidator.setPropertyName("value");
			}
			return errorMappingValidator;
		}
		else if ("faultStyle".equals(property))
		{
			if (faultStyleValidator == null)
			{
				// Without a fault style there is nothing to validate
				if (faultStyle == null)
				{
					return TWModelObjectImpl.EMPTY_VALIDATOR;
				}
				faultStyleValidator = new IntegerPropertyValidator();
				faultStyleValidator.setPropertyName(property);
				faultStyleValidator.setModelObject(this);
			}
			return faultStyleValidator;
		}
		return super.getPropertyValidator(property);
	}
	
	private ExceptionMappingAdapter getCallableMapping()
	{
		// The adapter is transient, so it is created on first use and again after deserialization.
		if (callableMapping == null)
		{
			callableMapping = new ExceptionMappingAdapter();
		}
		return callableMapping;
	}
	/**
	 * Not serialized, so a kept or cloned parameter is lost when the component is deserialized.
	 */
	private transient TWProcessParameter faultParameterClone = null;
	
	@Override
	public void validate(Collection<ValidationError> validationErrors)
	{
		// Base validation runs first, then the exception-specific checks append to the same
		// collection.
		super.validate(validationErrors);
		ExceptionComponentValidator exceptionValidator = new ExceptionComponentValidator(this);
		exceptionValidator.validate(this, validationErrors);
	}
}
