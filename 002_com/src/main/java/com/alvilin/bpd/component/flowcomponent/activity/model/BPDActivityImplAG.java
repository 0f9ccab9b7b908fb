/*
 * Holds the editable settings of a process activity (loop, multi-instance, start quantity,
 * implementation type, conditional script, task type, metric settings, and case settings such as
 * option and execution type) and exposes them through typed getters and setters and through a
 * name-keyed property API whose unknown names fall through to the flow component superclass. Each
 * setter fires a property change event with the old and new value, while the XML readers assign
 * fields directly without events. propertiesToXML and propertiesFromXML walk the fields in the
 * same order: superclass properties, then case settings, then activity properties. The two
 * visitChildren forms walk or rebuild the child objects, which are the simulation scenario
 * configs, the implementation and the preconditions. Subclasses supply the config list, lookup by
 * id and restore factories, and clone turns the shallow copy into one that owns its own children
 * and validators.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.bpd.model.runtime.BPDPreconditions;

import com.alvilin.bpd.model.impl.BPDPreconditionsImpl;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.data.metric.MultipleMetricSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Subclasses provide the scenario config list, lookup by id, and the factories used when configs
 * and the implementation are restored from XML. visitChildren(Element, ...) casts this to
 * BPDActivity, so a concrete subclass must implement that interface.
 */
public abstract class BPDActivityImplAG extends BPDFlowComponentModelImpl implements Cloneable, Serializable {
	/**
	 * These defaults apply to a new object, and propertiesFromXML keeps them when the matching
	 * element is missing. The exception is the three flags that a read resets to FALSE, which are
	 * FALSE by default anyway.
	 */
	protected Integer loopType = 0;
	protected String loopMaximum = "1";
	protected String loopCondition = null;
	protected String startQuantity = "1";
	protected Boolean isAutoflowable = Boolean.FALSE;
	protected Integer MIOrdering = 1;
	protected Integer MIFlowCondition = 0;
	protected String MIComplexCondition = null;
	protected Boolean cancelRemainingInstances = Boolean.FALSE;
	/**
	 * Each instance starts with its own settings object. clone gives each copy a separate one, and
	 * metricSettingsFromXML replaces it only when the XML has a metricSettings element.
	 */
	protected MultipleMetricSettings metricSettings = new MultipleMetricSettings(4);
	protected Integer implementationType = 0;
	protected BPDActivityImplementation implementation;
	protected Boolean isConditional = Boolean.FALSE;
	protected String conditionScript = null;
	/**
	 * Null by default, so bpmnTaskTypeToXML writes no element until a value is set.
	 */
	protected Integer bpmnTaskType = null;
	/**
	 * getPropertyValidator builds these lazily, and they are transient, so after deserialization
	 * they are null and are recreated on first request. clone also nulls them so a copy never
	 * shares validators bound to the original.
	 */
	protected transient IntegerPropertyValidator loopTypeValidator;
	protected transient StringPropertyValidator loopMaximumValidator;
	protected transient StringPropertyValidator loopConditionValidator;
	protected transient StringPropertyValidator startQuantityValidator;
	protected transient BooleanPropertyValidator isAutoflowableValidator;
	protected transient IntegerPropertyValidator MIOrderingValidator;
	protected transient IntegerPropertyValidator MIFlowConditionValidator;
	protected transient StringPropertyValidator MIComplexConditionValidator;
	protected transient BooleanPropertyValidator cancelRemainingInstancesValidator;
	protected transient IntegerPropertyValidator implementationTypeValidator;
	protected transient BooleanPropertyValidator isConditionalValidator;
	protected transient StringPropertyValidator conditionScriptValidator;
	protected transient IntegerPropertyValidator bpmnTaskTypeValidator;
	/**
	 * clone copies this list element by element, while validate and the visitors reach the configs
	 * through the abstract getSimulationScenarioConfigs rather than this field.
	 */
	protected ArrayList simulationScenarioConfigs = new ArrayList();

	/**
	 * Returns the cached validator for one of this class's properties, creating it on first
	 * request and binding it to this object and the property name. metricSettings and
	 * implementation have no branch here, so they and every other name are answered by the
	 * superclass, which may return null. For example, two calls with loopType return the same
	 * instance.
	 */
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		TWPropertyValidator validator = null;
		if ("loopType".equals(propertyName)) {
			if (loopTypeValidator == null) {
				loopTypeValidator = new IntegerPropertyValidator();
				loopTypeValidator.setModelObject(this);
				loopTypeValidator.setPropertyName("loopType");
			}
			validator = loopTypeValidator;
		} else if ("loopMaximum".equals(propertyName)) {
			if (loopMaximumValidator == null) {
				loopMaximumValidator = new StringPropertyValidator();
				loopMaximumValidator.setModelObject(this);
				loopMaximumValidator.setPropertyName("loopMaximum");
			}
			validator = loopMaximumValidator;
		} else if ("loopCondition".equals(propertyName)) {
			if (loopConditionValidator == null) {
				loopConditionValidator = new StringPropertyValidator();
				loopConditionValidator.setModelObject(this);
				loopConditionValidator.setPropertyName("loopCondition");
			}
			validator = loopConditionValidator;
		} else if ("startQuantity".equals(propertyName)) {
			if (startQuantityValidator == null) {
				startQuantityValidator = new StringPropertyValidator();
				startQuantityValidator.setModelObject(this);
				startQuantityValidator.setPropertyName("startQuantity");
			}
			validator = startQuantityValidator;
		} else if ("isAutoflowable".equals(propertyName)) {
			if (isAutoflowableValidator == null) {
				isAutoflowableValidator = new BooleanPropertyValidator();
				isAutoflowableValidator.setModelObject(this);
				isAutoflowableValidator.setPropertyName("isAutoflowable");
			}
			validator = isAutoflowableValidator;
		} else if ("MIOrdering".equals(propertyName)) {
			if (MIOrderingValidator == null) {
				MIOrderingValidator = new IntegerPropertyValidator();
				MIOrderingValidator.setModelObject(this);
				MIOrderingValidator.setPropertyName("MIOrdering");
			}
			validator = MIOrderingValidator;
		} else if ("MIFlowCondition".equals(propertyName)) {
			if (MIFlowConditionValidator == null) {
				MIFlowConditionValidator = new IntegerPropertyValidator();
				MIFlowConditionValidator.setModelObject(this);
				MIFlowConditionValidator.setPropertyName("MIFlowCondition");
			}
			validator = MIFlowConditionValidator;
		} else if ("MIComplexCondition".equals(propertyName)) {
			if (MIComplexConditionValidator == null) {
				MIComplexConditionValidator = new StringPropertyValidator();
				MIComplexConditionValidator.setModelObject(this);
				MIComplexConditionValidator.setPropertyName("MIComplexCondition");
			}
			validator = MIComplexConditionValidator;
		} else if ("cancelRemainingInstances".equals(propertyName)) {
			if (cancelRemainingInstancesValidator == null) {
				cancelRemainingInstancesValidator = new BooleanPropertyValidator();
				cancelRemainingInstancesValidator.setModelObject(this);
				cancelRemainingInstancesValidator.setPropertyName("cancelRemainingInstances");
			}
			validator = cancelRemainingInstancesValidator;
		} else if ("implementationType".equals(propertyName)) {
			if (implementationTypeValidator == null) {
				implementationTypeValidator = new IntegerPropertyValidator();
				implementationTypeValidator.setModelObject(this);
				implementationTypeValidator.setPropertyName("implementationType");
			}
			validator = implementationTypeValidator;
		} else if ("isConditional".equals(propertyName)) {
			if (isConditionalValidator == null) {
				isConditionalValidator = new BooleanPropertyValidator();
				isConditionalValidator.setModelObject(this);
				isConditionalValidator.setPropertyName("isConditional");
			}
			validator = isConditionalValidator;
		} else if ("conditionScript".equals(propertyName)) {
			if (conditionScriptValidator == null) {
				conditionScriptValidator = new StringPropertyValidator();
				conditionScriptValidator.setModelObject(this);
				conditionScriptValidator.setPropertyName("conditionScript");
			}
			validator = conditionScriptValidator;
		} else if ("bpmnTaskType".equals(propertyName)) {
			if (bpmnTaskTypeValidator == null) {
				bpmnTaskTypeValidator = new IntegerPropertyValidator();
				bpmnTaskTypeValidator.setModelObject(this);
				bpmnTaskTypeValidator.setPropertyName("bpmnTaskType");
			}
			validator = bpmnTaskTypeValidator;
		}

		// Reached only when no branch above matched, because every branch ends with a non-null
		// validator.
		if (validator == null) {
			validator = super.getPropertyValidator(propertyName);
		}
		return validator;
	}

	@Override
	public Collection<String> getPropertyNames() {
		// Appends to the collection the superclass returns, so inherited names come first and
		// these fifteen follow. The case settings such as isHidden and helpTopic are not added
		// here.
		Collection<String> result = super.getPropertyNames();
		result.add("loopType");
		result.add("loopMaximum");
		result.add("loopCondition");
		result.add("startQuantity");
		result.add("isAutoflowable");
		result.add("MIOrdering");
		result.add("MIFlowCondition");
		result.add("MIComplexCondition");
		result.add("cancelRemainingInstances");
		result.add("metricSettings");
		result.add("implementationType");
		result.add("implementation");
		result.add("isConditional");
		result.add("conditionScript");
		result.add("bpmnTaskType");
		return result;
	}

	/**
	 * Maps each name listed by getPropertyNames to its getter, testing one name at a time, and
	 * hands any other name to the superclass.
	 */
	public Object getPropertyValue(String propertyName) {
		if ("loopType".equals(propertyName)) return getLoopType();
		if ("loopMaximum".equals(propertyName)) return getLoopMaximum();
		if ("loopCondition".equals(propertyName)) return getLoopCondition();
		if ("startQuantity".equals(propertyName)) return getStartQuantity();
		if ("isAutoflowable".equals(propertyName)) return getIsAutoflowable();
		if ("MIOrdering".equals(propertyName)) return getMIOrdering();
		if ("MIFlowCondition".equals(propertyName)) return getMIFlowCondition();
		if ("MIComplexCondition".equals(propertyName)) return getMIComplexCondition();
		if ("cancelRemainingInstances".equals(propertyName)) return getCancelRemainingInstances();
		if ("metricSettings".equals(propertyName)) return getMetricSettings();
		if ("implementationType".equals(propertyName)) return getImplementationType();
		if ("implementation".equals(propertyName)) return getImplementation();
		if ("isConditional".equals(propertyName)) return getIsConditional();
		if ("conditionScript".equals(propertyName)) return getConditionScript();
		if ("bpmnTaskType".equals(propertyName)) return getBpmnTaskType();
		return super.getPropertyValue(propertyName);
	}

	/**
	 * Routes a named value to its typed setter and returns true once handled. A value of the wrong
	 * type fails the cast with ClassCastException, while null passes the cast and is stored as is.
	 * implementation has no branch, so setting it goes to the superclass, whose result is
	 * returned.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if ("loopType".equals(propertyName)) {
			setLoopType((Integer)propertyValue);
			return true;
		}
		if ("loopMaximum".equals(propertyName)) {
			setLoopMaximum((String)propertyValue);
			return true;
		}
		if ("loopCondition".equals(propertyName)) {
			setLoopCondition((String)propertyValue);
			return true;
		}
		if ("startQuantity".equals(propertyName)) {
			setStartQuantity((String)propertyValue);
			return true;
		}
		if ("isAutoflowable".equals(propertyName)) {
			setIsAutoflowable((Boolean)propertyValue);
			return true;
		}
		if ("MIOrdering".equals(propertyName)) {
			setMIOrdering((Integer)propertyValue);
			return true;
		}
		if ("MIFlowCondition".equals(propertyName)) {
			setMIFlowCondition((Integer)propertyValue);
			return true;
		}
		if ("MIComplexCondition".equals(propertyName)) {
			setMIComplexCondition((String)propertyValue);
			return true;
		}
		if ("cancelRemainingInstances".equals(propertyName)) {
			setCancelRemainingInstances((Boolean)propertyValue);
			return true;
		}
		if ("metricSettings".equals(propertyName)) {
			setMetricSettings((MultipleMetricSettings)propertyValue);
			return true;
		}
		if ("implementationType".equals(propertyName)) {
			setImplementationType((Integer)propertyValue);
			return true;
		}
		if ("isConditional".equals(propertyName)) {
			setIsConditional((Boolean)propertyValue);
			return true;
		}
		if ("conditionScript".equals(propertyName)) {
			setConditionScript((String)propertyValue);
			return true;
		}
		if ("bpmnTaskType".equals(propertyName)) {
			setBpmnTaskType((Integer)propertyValue);
			return true;
		}
		return super.setPropertyValue(propertyName, propertyValue);
	}

	/**
	 * Validates the inherited properties first, then lets each scenario config add its own errors
	 * to the same collection. A null config list is skipped rather than reported.
	 */
	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
		if (getSimulationScenarioConfigs() != null) {
			Iterator iter = getSimulationScenarioConfigs().iterator();
			while (iter.hasNext()) {
				TWModelObject child = (TWModelObject) iter.next();
				child.validate(validationErrors);
			}
		}
	}

	public Integer getLoopType() {
		return loopType;
	}

	/**
	 * The old value is read before the field is overwritten so the change event carries both
	 * values; every setter below follows this pattern.
	 */
	public void setLoopType(Integer loopType) {
		Integer oldValue = getLoopType();
		this.loopType = loopType;
		firePropertyChange("loopType", oldValue, loopType);
	}

	public String getLoopMaximum() {
		return loopMaximum;
	}

	public void setLoopMaximum(String loopMaximum) {
		String oldValue = getLoopMaximum();
		this.loopMaximum = loopMaximum;
		firePropertyChange("loopMaximum", oldValue, loopMaximum);
	}

	public String getLoopCondition() {
		return loopCondition;
	}

	public void setLoopCondition(String loopCondition) {
		String oldValue = getLoopCondition();
		this.loopCondition = loopCondition;
		firePropertyChange("loopCondition", oldValue, loopCondition);
	}

	public String getStartQuantity() {
		return startQuantity;
	}

	public void setStartQuantity(String startQuantity) {
		String oldValue = getStartQuantity();
		this.startQuantity = startQuantity;
		firePropertyChange("startQuantity", oldValue, startQuantity);
	}

	public Boolean getIsAutoflowable() {
		return isAutoflowable;
	}

	public void setIsAutoflowable(Boolean isAutoflowable) {
		Boolean oldValue = getIsAutoflowable();
		this.isAutoflowable = isAutoflowable;
		firePropertyChange("isAutoflowable", oldValue, isAutoflowable);
	}

	public Integer getMIOrdering() {
		return MIOrdering;
	}

	public void setMIOrdering(Integer MIOrdering) {
		Integer oldValue = getMIOrdering();
		this.MIOrdering = MIOrdering;
		firePropertyChange("MIOrdering", oldValue, MIOrdering);
	}

	public Integer getMIFlowCondition() {
		return MIFlowCondition;
	}

	public void setMIFlowCondition(Integer MIFlowCondition) {
		Integer oldValue = getMIFlowCondition();
		this.MIFlowCondition = MIFlowCondition;
		firePropertyChange("MIFlowCondition", oldValue, MIFlowCondition);
	}

	public String getMIComplexCondition() {
		return MIComplexCondition;
	}

	public void setMIComplexCondition(String MIComplexCondition) {
		String oldValue = getMIComplexCondition();
		this.MIComplexCondition = MIComplexCondition;
		firePropertyChange("MIComplexCondition", oldValue, MIComplexCondition);
	}

	public Boolean getCancelRemainingInstances() {
		return cancelRemainingInstances;
	}

	public void setCancelRemainingInstances(Boolean cancelRemainingInstances) {
		Boolean oldValue = getCancelRemainingInstances();
		this.cancelRemainingInstances = cancelRemainingInstances;
		firePropertyChange("cancelRemainingInstances", oldValue, cancelRemainingInstances);
	}

	/**
	 * Supplied by subclasses. validate tolerates a null result, but visitSimulationScenarioConfig
	 * calls size on it without a check, so the visitors need a non-null list.
	 */
	protected abstract List getSimulationScenarioConfigs();

	/**
	 * The restore visitor treats a null result as a config that does not exist yet and must be
	 * created.
	 */
	protected abstract BPDSimulationScenarioActivityConfigImpl getSimulationScenarioConfig(BpmnObjectId objectId);

	public MultipleMetricSettings getMetricSettings() {
		return metricSettings;
	}

	public void setMetricSettings(MultipleMetricSettings metricSettings) {
		MultipleMetricSettings oldValue = getMetricSettings();
		this.metricSettings = metricSettings;
		firePropertyChange("metricSettings", oldValue, metricSettings);
	}

	public Integer getImplementationType() {
		return implementationType;
	}

	public void setImplementationType(Integer implementationType) {
		Integer oldValue = getImplementationType();
		this.implementationType = implementationType;
		firePropertyChange("implementationType", oldValue, implementationType);
	}

	/**
	 * No setter is declared in this class. The property API returns this value under the name
	 * implementation, and the visitors and clone read it.
	 */
	public BPDActivityImplementation getImplementation() {
		return implementation;
	}

	public Boolean getIsConditional() {
		return isConditional;
	}

	public void setIsConditional(Boolean isConditional) {
		Boolean oldValue = getIsConditional();
		this.isConditional = isConditional;
		firePropertyChange("isConditional", oldValue, isConditional);
	}

	public String getConditionScript() {
		return conditionScript;
	}

	public void setConditionScript(String conditionScript) {
		String oldValue = getConditionScript();
		this.conditionScript = conditionScript;
		firePropertyChange("conditionScript", oldValue, conditionScript);
	}

	public Integer getBpmnTaskType() {
		return bpmnTaskType;
	}

	public void setBpmnTaskType(Integer bpmnTaskType) {
		Integer oldValue = getBpmnTaskType();
		this.bpmnTaskType = bpmnTaskType;
		firePropertyChange("bpmnTaskType", oldValue, bpmnTaskType);
	}

	/**
	 * Writes the inherited properties, then the case settings, then one child element per activity
	 * property in a fixed order. Each writer skips a null value, so a null field produces no
	 * element at all rather than an empty one.
	 */
	public void propertiesToXML(Element element) {
		super.propertiesToXML(element);
		caseSettingsToXML(element);
		loopTypeToXML(element);
		loopMaximumToXML(element);
		loopConditionToXML(element);
		startQuantityToXML(element);
		isAutoflowableToXML(element);
		MIOrderingToXML(element);
		MIFlowConditionToXML(element);
		MIComplexConditionToXML(element);
		cancelRemainingInstancesToXML(element);
		metricSettingsToXML(element);
		implementationTypeToXML(element);
		isConditionalToXML(element);
		conditionScriptToXML(element);
		bpmnTaskTypeToXML(element);
	}

	/**
	 * Each writer below follows this pattern: read through the getter so subclass overrides apply,
	 * and add a child named after the property only when the value is non-null.
	 */
	protected void loopTypeToXML(Element parent) {
		Integer value = getLoopType();
		if (value != null) {
			Element element = new Element("loopType");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void loopMaximumToXML(Element parent) {
		String value = getLoopMaximum();
		if (value != null) {
			Element element = new Element("loopMaximum");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void loopConditionToXML(Element parent) {
		String value = getLoopCondition();
		if (value != null) {
			Element element = new Element("loopCondition");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void startQuantityToXML(Element parent) {
		String value = getStartQuantity();
		if (value != null) {
			Element element = new Element("startQuantity");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void isAutoflowableToXML(Element parent) {
		Boolean value = getIsAutoflowable();
		if (value != null) {
			Element element = new Element("isAutoflowable");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void MIOrderingToXML(Element parent) {
		Integer value = getMIOrdering();
		if (value != null) {
			Element element = new Element("MIOrdering");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void MIFlowConditionToXML(Element parent) {
		Integer value = getMIFlowCondition();
		if (value != null) {
			Element element = new Element("MIFlowCondition");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void MIComplexConditionToXML(Element parent) {
		String value = getMIComplexCondition();
		if (value != null) {
			Element element = new Element("MIComplexCondition");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void cancelRemainingInstancesToXML(Element parent) {
		Boolean value = getCancelRemainingInstances();
		if (value != null) {
			Element element = new Element("cancelRemainingInstances");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void metricSettingsToXML(Element parent) {
		MultipleMetricSettings value = getMetricSettings();
		if (value != null) {
			Element element = new Element("metricSettings");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void implementationTypeToXML(Element parent) {
		Integer value = getImplementationType();
		if (value != null) {
			Element element = new Element("implementationType");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void isConditionalToXML(Element parent) {
		Boolean value = getIsConditional();
		if (value != null) {
			Element element = new Element("isConditional");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void conditionScriptToXML(Element parent) {
		String value = getConditionScript();
		if (value != null) {
			Element element = new Element("conditionScript");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void bpmnTaskTypeToXML(Element parent) {
		Integer value = getBpmnTaskType();
		if (value != null) {
			Element element = new Element("bpmnTaskType");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	/**
	 * Mirrors propertiesToXML in the same order. A missing child usually leaves the current field
	 * untouched, so reading into an existing object keeps its earlier values. The exceptions are
	 * isAutoflowable, cancelRemainingInstances and isConditional, which are reset to FALSE when
	 * absent. No property change events fire during a read.
	 */
	public void propertiesFromXML(Element element) throws BpmnException {
		super.propertiesFromXML(element);
		caseSettingsFromXML(element);
		loopTypeFromXML(element);
		loopMaximumFromXML(element);
		loopConditionFromXML(element);
		startQuantityFromXML(element);
		isAutoflowableFromXML(element);
		MIOrderingFromXML(element);
		MIFlowConditionFromXML(element);
		MIComplexConditionFromXML(element);
		cancelRemainingInstancesFromXML(element);
		metricSettingsFromXML(element);
		implementationTypeFromXML(element);
		isConditionalFromXML(element);
		conditionScriptFromXML(element);
		bpmnTaskTypeFromXML(element);
	}

	/**
	 * Example: if loopType is already 2 and the XML has no loopType child, the field stays 2; if a
	 * child is present, the parsed integer replaces it.
	 */
	protected void loopTypeFromXML(Element element) throws BpmnException {
		Element child = element.getChild("loopType");
		if (child != null) {
			this.loopType = XMLHelper.integerFromXML(child);
		}
	}

	protected void loopMaximumFromXML(Element element) throws BpmnException {
		Element child = element.getChild("loopMaximum");
		if (child != null) {
			this.loopMaximum = XMLHelper.stringFromXML(child);
		}
	}

	protected void loopConditionFromXML(Element element) throws BpmnException {
		Element child = element.getChild("loopCondition");
		if (child != null) {
			this.loopCondition = XMLHelper.stringFromXML(child);
		}
	}

	protected void startQuantityFromXML(Element element) throws BpmnException {
		Element child = element.getChild("startQuantity");
		if (child != null) {
			this.startQuantity = XMLHelper.stringFromXML(child);
		}
	}

	protected void isAutoflowableFromXML(Element element) throws BpmnException {
		Element child = element.getChild("isAutoflowable");
		if (child != null) {
			this.isAutoflowable = XMLHelper.BooleanFromXML(child);
		} else {
			// An absent element means FALSE, not the previous value, so an object whose
			// isAutoflowable was TRUE reads back as FALSE from XML that omits it.
			this.isAutoflowable = Boolean.FALSE;
		}
	}

	protected void MIOrderingFromXML(Element element) throws BpmnException {
		Element child = element.getChild("MIOrdering");
		if (child != null) {
			this.MIOrdering = XMLHelper.integerFromXML(child);
		}
	}

	protected void MIFlowConditionFromXML(Element element) throws BpmnException {
		Element child = element.getChild("MIFlowCondition");
		if (child != null) {
			this.MIFlowCondition = XMLHelper.integerFromXML(child);
		}
	}

	protected void MIComplexConditionFromXML(Element element) throws BpmnException {
		Element child = element.getChild("MIComplexCondition");
		if (child != null) {
			this.MIComplexCondition = XMLHelper.stringFromXML(child);
		}
	}

	protected void cancelRemainingInstancesFromXML(Element element) throws BpmnException {
		Element child = element.getChild("cancelRemainingInstances");
		if (child != null) {
			this.cancelRemainingInstances = XMLHelper.BooleanFromXML(child);
		} else {
			this.cancelRemainingInstances = Boolean.FALSE;
		}
	}

	protected void metricSettingsFromXML(Element element) throws BpmnException {
		Element child = element.getChild("metricSettings");
		if (child != null) {
			// Replaces the settings object wholesale rather than merging into the existing one.
			this.metricSettings = XMLHelper.multipleMetricSettingsFromXML(child);
		}
	}

	protected void implementationTypeFromXML(Element element) throws BpmnException {
		Element child = element.getChild("implementationType");
		if (child != null) {
			this.implementationType = XMLHelper.integerFromXML(child);
		}
	}

	protected void isConditionalFromXML(Element element) throws BpmnException {
		Element child = element.getChild("isConditional");
		if (child != null) {
			this.isConditional = XMLHelper.BooleanFromXML(child);
		} else {
			this.isConditional = Boolean.FALSE;
		}
	}

	protected void conditionScriptFromXML(Element element) throws BpmnException {
		Element child = element.getChild("conditionScript");
		if (child != null) {
			this.conditionScript = XMLHelper.stringFromXML(child);
		}
	}

	protected void bpmnTaskTypeFromXML(Element element) throws BpmnException {
		Element child = element.getChild("bpmnTaskType");
		if (child != null) {
			this.bpmnTaskType = XMLHelper.integerFromXML(child);
		}
	}

	/**
	 * Visits children in a fixed order: inherited children, each scenario config under the role
	 * simulationScenarioConfig, the implementation, and the preconditions when present.
	 * visitImplementation casts the implementation to BPDVisitorHost.
	 */
	public void visitChildren(BPDVisitor visitor) throws BpmnException {
		super.visitChildren(visitor);
		visitSimulationScenarioConfig(visitor);
		visitImplementation(visitor);
		if (preconditions != null) {
			preconditions.accept("preconditions", visitor);
		}
	}

	/**
	 * Each step sets the visitor's parent element to the child being visited and resets it to this
	 * element afterwards, so later siblings see the right parent.
	 */
	public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
		super.visitChildren(element, visitor);
		visitSimulationScenarioConfig(element, visitor);
		visitImplementation(element, visitor);
		Element child = element.getChild("preconditions");
		if (child != null) {
			// The existing preconditions are reused only when their id matches the child's id;
			// otherwise a new object is built for that id and owned by this activity. Example:
			// existing preconditions with id P1 and an XML child with id P2 produce a new object
			// with P2. Without a preconditions element, the current object is kept, not cleared.
			if (preconditions == null || !preconditions.getBpmnId().equals(getOrCreateObjectId(child))) {
				preconditions = new BPDPreconditionsImpl(getOrCreateObjectId(child), (BPDActivity) this);
			}
			visitor.setParentElement(child);
			preconditions.accept(child, visitor);
			visitor.setParentElement(element);
		}
	}

	// --- case activity settings: whether the activity must run, how it starts, its
	// visibility and repetition, and the preconditions that make it ready ---

	protected BPDPreconditionsImpl preconditions;
	/**
	 * Stored as enum constant names, so they serialize as plain text. REQUIRED and AUTOMATIC
	 * remain in place when the XML omits these elements.
	 */
	protected String activityOptionType = BPDActivity.ActivityOptionType.REQUIRED.name();
	protected String activityExecutionType = BPDActivity.ActivityExecutionType.AUTOMATIC.name();
	protected Boolean isHidden = Boolean.FALSE;
	protected Boolean isRepeatable = Boolean.FALSE;
	/** the online help topic shown for the activity, if any */
	protected String helpTopic;

	public String getHelpTopic() {
		return helpTopic;
	}

	public void setHelpTopic(String helpTopic) {
		// The case-setting setters take the old value straight from the field instead of through
		// the getter, then fire the change event as the other setters do.
		Object oldValue = this.helpTopic;
		this.helpTopic = helpTopic;
		firePropertyChange("helpTopic", oldValue, helpTopic);
	}

	/** the preconditions that make the activity ready, or null when it has none */
	public BPDPreconditions getPreconditions() {
		return preconditions;
	}

	/**
	 * Accepts only BPDPreconditionsImpl, the type the field and clone use, while the getter
	 * returns the BPDPreconditions interface. Null leaves the activity without preconditions,
	 * which the visitors and clone then skip.
	 */
	public void setPreconditions(BPDPreconditionsImpl preconditions) {
		Object oldValue = this.preconditions;
		this.preconditions = preconditions;
		firePropertyChange("preconditions", oldValue, preconditions);
	}

	/** the name of a {@link BPDActivity.ActivityOptionType} */
	public String getActivityOptionType() {
		return activityOptionType;
	}

	public void setActivityOptionType(String activityOptionType) {
		Object oldValue = this.activityOptionType;
		this.activityOptionType = activityOptionType;
		firePropertyChange("activityOptionType", oldValue, activityOptionType);
	}

	/** the name of a {@link BPDActivity.ActivityExecutionType} */
	public String getActivityExecutionType() {
		return activityExecutionType;
	}

	public void setActivityExecutionType(String activityExecutionType) {
		Object oldValue = this.activityExecutionType;
		this.activityExecutionType = activityExecutionType;
		firePropertyChange("activityExecutionType", oldValue, activityExecutionType);
	}

	public Boolean getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(Boolean isHidden) {
		Object oldValue = this.isHidden;
		this.isHidden = isHidden;
		firePropertyChange("isHidden", oldValue, isHidden);
	}

	public Boolean getIsRepeatable() {
		return isRepeatable;
	}

	public void setIsRepeatable(Boolean isRepeatable) {
		Object oldValue = this.isRepeatable;
		this.isRepeatable = isRepeatable;
		firePropertyChange("isRepeatable", oldValue, isRepeatable);
	}

	protected void caseSettingsToXML(Element parent) {
		// Each entry pairs an element name with its text. The flags pass through String.valueOf,
		// so a null flag becomes the text null and is still written, while a null option type,
		// execution type or help topic is skipped. Example: isHidden TRUE writes an isHidden
		// element with text true.
		String[][] values = {{"activityOptionType", activityOptionType}, {"activityExecutionType", activityExecutionType},
			{"isHidden", String.valueOf(isHidden)}, {"isRepeatable", String.valueOf(isRepeatable)}, {"helpTopic", helpTopic}};
		for (String[] value : values) {
			if (value[1] != null) {
				Element child = new Element(value[0]);
				XMLHelper.toXML(child, value[1]);
				parent.addContent(child);
			}
		}
	}

	/**
	 * Reads what caseSettingsToXML wrote, and a missing element keeps the current value. The flags
	 * use Boolean.valueOf, so any text other than true, ignoring letter case, reads as FALSE; that
	 * includes the text null.
	 */
	protected void caseSettingsFromXML(Element element) {
		Element child = element.getChild("activityOptionType");
		if (child != null) activityOptionType = XMLHelper.stringFromXML(child);
		child = element.getChild("activityExecutionType");
		if (child != null) activityExecutionType = XMLHelper.stringFromXML(child);
		child = element.getChild("isHidden");
		if (child != null) isHidden = Boolean.valueOf(XMLHelper.stringFromXML(child));
		child = element.getChild("isRepeatable");
		if (child != null) isRepeatable = Boolean.valueOf(XMLHelper.stringFromXML(child));
		child = element.getChild("helpTopic");
		if (child != null) helpTopic = XMLHelper.stringFromXML(child);
	}

	protected void visitSimulationScenarioConfig(BPDVisitor visitor) throws BpmnException {
		List hosts = getSimulationScenarioConfigs();
		// Visits configs in list order. The list must be non-null, because size is called without
		// a check.
		for (int i = 0; i < hosts.size(); i++) {
			BPDSimulationScenarioActivityConfigImpl host = (BPDSimulationScenarioActivityConfigImpl) hosts.get(i);
			host.accept("simulationScenarioConfig", visitor);
		}
	}

	/**
	 * Called when the XML names a config id that has no existing object; the returned object is
	 * visited at once.
	 */
	protected abstract BPDSimulationScenarioActivityConfigImpl createForRestoreSimulationScenarioConfig(BPDObjectIdImpl objectId, Element element) throws BpmnException;

	/**
	 * Reconciles the existing configs with the XML by id: matches are updated in place, unknown
	 * ids are created, and existing configs missing from the XML are removed. Example: existing
	 * configs A and B with XML listing B and C update B, create C and remove A.
	 */
	protected void visitSimulationScenarioConfig(Element element, BPDVisitor visitor) throws BpmnException {
		Set existingIds = getIdsOfExistingObjects(getSimulationScenarioConfigs());
		List children = element.getChildren("simulationScenarioConfig");
		for (int i = 0; i < children.size(); i++) {
			Element child = (Element) children.get(i);
			visitor.setParentElement(child);
			BPDObjectIdImpl objectId = getOrCreateObjectId(child);
			BPDSimulationScenarioActivityConfigImpl simulationScenarioConfig = getSimulationScenarioConfig(objectId);
			if (simulationScenarioConfig != null) {
				// Crossing the id off the set keeps this config from being removed by the loop
				// below.
				existingIds.remove(simulationScenarioConfig.getBpmnId());
				simulationScenarioConfig.accept(child, visitor);
			} else {
				createForRestoreSimulationScenarioConfig(objectId, child).accept(child, visitor);
			}
		}
		// Configs that no longer appear in the XML are removed
		for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
			BpmnObjectId objectId = (BpmnObjectId) iterator.next();
			// Looks each leftover id up again and calls remove on the config; an id that no longer
			// resolves is ignored.
			BPDSimulationScenarioActivityConfigImpl bpmnObjectImpl = getSimulationScenarioConfig(objectId);
			if (bpmnObjectImpl != null) {
				bpmnObjectImpl.remove();
			}

		}

		// Restores the parent, which the loop left pointing at the last config child.
		visitor.setParentElement(element);
	}

	protected void visitImplementation(BPDVisitor visitor) throws BpmnException {
		BPDActivityImplementation value = getImplementation();
		if (value != null) {
			((BPDVisitorHost) value).accept("implementation", visitor);
		}
	}

	protected abstract BPDVisitorHost createForRestoreImplementation(Element element) throws BpmnException;

	/**
	 * Unlike configs and preconditions, the implementation is not matched against an existing
	 * object. Every implementation element goes through createForRestoreImplementation, and
	 * nothing changes when the element is absent.
	 */
	protected void visitImplementation(Element element, BPDVisitor visitor) throws BpmnException {
		Element child = element.getChild("implementation");
		if (child != null) {
			visitor.setParentElement(child);
			BPDVisitorHost host = createForRestoreImplementation(child);
			host.accept(child, visitor);
			visitor.setParentElement(element);
		}
	}

	/**
	 * Reports no dependencies of its own; the list is left unchanged.
	 */
	@Override
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
	}

	/**
	 * Returns false without reading the map, so this class applies no dependency updates.
	 */
	@Override
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		return false;
	}

	/**
	 * super.clone copies fields shallowly, and this method then gives the copy its own mutable
	 * parts so editing it does not affect the original. Strings and Boolean or Integer wrappers
	 * are immutable and stay shared.
	 */
	public Object clone() throws CloneNotSupportedException {
		BPDActivityImplAG clone = (BPDActivityImplAG) super.clone();
		// Validators are bound to the object that created them, so the copy must build its own on
		// first use.
		clone.loopTypeValidator = null;
		clone.loopMaximumValidator = null;
		clone.loopConditionValidator = null;
		clone.startQuantityValidator = null;
		clone.isAutoflowableValidator = null;
		clone.MIOrderingValidator = null;
		clone.MIFlowConditionValidator = null;
		clone.MIComplexConditionValidator = null;
		clone.cancelRemainingInstancesValidator = null;
		clone.implementationTypeValidator = null;
		clone.isConditionalValidator = null;
		clone.conditionScriptValidator = null;
		clone.bpmnTaskTypeValidator = null;
		ArrayList clonedSimulationScenarioConfig = new ArrayList();
		// Each config is cloned through BPDBeanPropertiesImpl, so every element must be of that
		// type, and the new list replaces the shared one.
		for (int i = 0; i < clone.simulationScenarioConfigs.size(); i++) {
			clonedSimulationScenarioConfig.add(((BPDBeanPropertiesImpl) clone.simulationScenarioConfigs.get(i)).clone());
		}
		clone.simulationScenarioConfigs = clonedSimulationScenarioConfig;
		if (clone.metricSettings != null){
			clone.metricSettings = clone.metricSettings.clone();
		}
		if (clone.preconditions != null) {
			clone.preconditions = (BPDPreconditionsImpl) clone.preconditions.clone();
		}
		// The implementation is cloned through BPDBeanPropertiesImpl as well, so it must extend
		// that class.
		if (clone.implementation != null) {
			clone.implementation = (BPDActivityImplementation) ((BPDBeanPropertiesImpl) clone.implementation).clone();
		}
		return clone;
	}
}
