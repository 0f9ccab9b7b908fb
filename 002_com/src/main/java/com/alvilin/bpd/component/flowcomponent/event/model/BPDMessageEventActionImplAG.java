package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base for a message event action: holds the message properties and the input and output
 * parameter mappings, exposes them by name for generic property access, and writes and reads them
 * as XML. Subclasses supply the id-based lookup, removal, creation and dependency-update hooks.
 */
public abstract class BPDMessageEventActionImplAG extends BPDEventImplementation implements Cloneable, Serializable {
	
    /**
     * The consumeMessage property.
     */
    protected boolean consumeMessage = false;

    /**
     * The durableSubscription property.
     */
    protected Boolean durableSubscription = Boolean.FALSE;

    /**
     * The messageCondition property.
     */
    protected String messageCondition = null;

    /**
     * The attachedUcaIdChanged property.
     */
    protected boolean attachedUcaIdChanged;

    /**
     * The attachedUcaId property.
     */
    protected Reference<POType.UCA> attachedUcaId;

    /**
     * The bpdEventId property.
     */
    protected ID<POType.BpdEvent> bpdEventId = null;

    /**
     * The correlationParameterId property.
     */
    protected ID<POType.ProcessParameter> correlationParameterId = null;

    /**
     * The inputActivityParameterMapping property.
     */
    protected BPDActivityParameterMapping[] inputActivityParameterMapping = {};

    /**
     * The outputActivityParameterMapping property.
     */
    protected BPDActivityParameterMapping[] outputActivityParameterMapping = {};

    /**
     * The triggerTargetInSnapshotCtx property.
     */
    protected boolean triggerTargetInSnapshotCtx = false;

    /**
     * The validator for the consumeMessage property.
     */
    protected transient BooleanPropertyValidator consumeMessageValidator;

    /**
     * The validator for the durableSubscription property.
     */
    protected transient BooleanPropertyValidator durableSubscriptionValidator;

    /**
     * The validator for the messageCondition property.
     */
    protected transient StringPropertyValidator messageConditionValidator;

    /**
     * The validator for the triggerTargetInSnapshotCtx property.
     */
    protected transient BooleanPropertyValidator triggerTargetInSnapshotCtxValidator;

    /**
     * Constructs a BPDMessageEventActionImpl.
     * 
     * @param bpmnId ObjectId of the message event action
     * @param bpdEventAction The parent event action
     */
    BPDMessageEventActionImplAG(BPDObjectIdImpl bpmnId, BPDEventActionImpl bpdEventAction) {
        super(bpmnId, bpdEventAction);
    }

    /**
     * Returns a property validator to validate a property of this class or
     * delegates to the super class implementation of this method.
     * 
     * @param property The name of the property to validate.
     * @return The validator.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String property) {
        // Validators are created lazily on first request and cached in transient fields, so after
        // deserialization they are rebuilt on demand. Any property not matched here, including the
        // reference, id and mapping properties, falls through to the superclass.
        TWPropertyValidator _validator = null;
        if ("consumeMessage".equals(property)) {
            if (consumeMessageValidator == null) {
                consumeMessageValidator = new BooleanPropertyValidator();
                consumeMessageValidator.setModelObject(this);
                consumeMessageValidator.setPropertyName("consumeMessage");
            }
            _validator = consumeMessageValidator;
        } else if ("durableSubscription".equals(property)) {
            if (durableSubscriptionValidator == null) {
                durableSubscriptionValidator = new BooleanPropertyValidator();
                durableSubscriptionValidator.setModelObject(this);
                durableSubscriptionValidator.setPropertyName("durableSubscription");
            }
            _validator = durableSubscriptionValidator;
        } else if ("messageCondition".equals(property)) {
            if (messageConditionValidator == null) {
                messageConditionValidator = new StringPropertyValidator();
                messageConditionValidator.setModelObject(this);
                messageConditionValidator.setPropertyName("messageCondition");
            }
            _validator = messageConditionValidator;
        } else if ("triggerTargetInSnapshotCtx".equals(property)) {
            if (triggerTargetInSnapshotCtxValidator == null) {
                triggerTargetInSnapshotCtxValidator = new BooleanPropertyValidator();
                triggerTargetInSnapshotCtxValidator.setModelObject(this);
                triggerTargetInSnapshotCtxValidator.setPropertyName("triggerTargetInSnapshotCtx");
            }
            _validator = triggerTargetInSnapshotCtxValidator;
        }
        if (_validator == null) {
            _validator = super.getPropertyValidator(property);
        }
        return _validator;
    }

    /**
     * Returns the names of the properties associated with this class.
     * 
     * @return Collection A collection of property names.
     */
    @Override
    public Collection<String> getPropertyNames() {
        // The superclass collection is extended in place, so callers get inherited names first and
        // then these ten. A name added here should also be handled in getPropertyValue and, if
        // writable, in setPropertyValue.
        Collection<String> result = super.getPropertyNames();
        result.add("consumeMessage");
        result.add("durableSubscription");
        result.add("messageCondition");
        result.add("attachedUcaIdChanged");
        result.add("attachedUcaId");
        result.add("bpdEventId");
        result.add("correlationParameterId");
        result.add("inputActivityParameterMapping");
        result.add("outputActivityParameterMapping");
        result.add("triggerTargetInSnapshotCtx");
        return result;
    }

    /**
     * Returns the value of the specified property or delegates to the super
     * class implementation of this method.
     * 
     * @param property Name of the property to get.
     * @return The value of the property argument.
     */
    @Override
    public Object getPropertyValue(String property) {
        if ("consumeMessage".equals(property)) {
            // Primitive booleans are boxed to the shared Boolean constants so generic callers
            // always receive an Object.
            return isConsumeMessage() ? Boolean.TRUE : Boolean.FALSE;
        }
        if ("durableSubscription".equals(property)) {
            return getDurableSubscription();
        }
        if ("messageCondition".equals(property)) {
            return getMessageCondition();
        }
        if ("attachedUcaIdChanged".equals(property)) {
            return isAttachedUcaIdChanged() ? Boolean.TRUE : Boolean.FALSE;
        }
        if ("attachedUcaId".equals(property)) {
            return getAttachedUcaId();
        }
        if ("bpdEventId".equals(property)) {
            return getBpdEventId();
        }
        if ("correlationParameterId".equals(property)) {
            return getCorrelationParameterId();
        }
        if ("inputActivityParameterMapping".equals(property)) {
            return getInputActivityParameterMapping();
        }
        if ("outputActivityParameterMapping".equals(property)) {
            return getOutputActivityParameterMapping();
        }
        if ("triggerTargetInSnapshotCtx".equals(property)) {
            return isTriggerTargetInSnapshotCtx() ? Boolean.TRUE : Boolean.FALSE;
        }
        return super.getPropertyValue(property);
    }

    /**
     * Sets the value of the specified property or delegates to the super class
     * implementation of this method.
     * 
     * @param property Name of the property to set.
     * @param value The new value of the property.
     * @return <code>true</code> If the property was set or <code>false</code>
     *         if the property was not set for some reason.
     */
    @Override
    public boolean setPropertyValue(String property, Object value) {
        // Each cast assumes the caller passes the matching type. A wrong type raises
        // ClassCastException, and a null value for consumeMessage raises NullPointerException on
        // unboxing.
        if ("consumeMessage".equals(property)) {
            setConsumeMessage(((Boolean) value).booleanValue());
            return true;
        }
        if ("durableSubscription".equals(property)) {
            setDurableSubscription((Boolean) value);
            return true;
        }
        if ("messageCondition".equals(property)) {
            setMessageCondition((String) value);
            return true;
        }
        // attachedUcaIdChanged and attachedUcaId have no branch here, so they fall through to the
        // superclass. This keeps them read-only through the generic setter.
        if ("bpdEventId".equals(property)) {
            setBpdEventId((ID<POType.BpdEvent>) value);
            return true;
        }
        if ("correlationParameterId".equals(property)) {
            setCorrelationParameterId((ID<POType.ProcessParameter>) value);
            return true;
        }
        if ("inputActivityParameterMapping".equals(property)) {
            setInputActivityParameterMapping((BPDActivityParameterMapping[]) value);
            return true;
        }
        if ("outputActivityParameterMapping".equals(property)) {
            setOutputActivityParameterMapping((BPDActivityParameterMapping[]) value);
            return true;
        }
        if ("triggerTargetInSnapshotCtx".equals(property)) {
            // The Boolean is auto-unboxed to call the primitive setter, so a null value here
            // throws NullPointerException.
            setTriggerTargetInSnapshotCtx((Boolean) value);
            return true;
        }
        return super.setPropertyValue(property, value);
    }

    /**
     * Returns the consumeMessage of the message event action.
     * 
     * @return boolean
     */
    public boolean isConsumeMessage() {
        return consumeMessage;
    }

    /**
     * Sets the consumeMessage property of the message event action.
     * 
     * @param consumeMessage The new consumeMessage property
     */
    public void setConsumeMessage(boolean consumeMessage) {
        // The old value is captured before assignment so listeners receive the previous and new
        // values. The same pattern is used by every setter in this class.
        boolean oldValue = isConsumeMessage();
        this.consumeMessage = consumeMessage;
        firePropertyChange("consumeMessage", oldValue, consumeMessage);
    }

    /**
     * Returns the durableSubscription of the message event action.
     * 
     * @return Boolean
     */
    public Boolean getDurableSubscription() {
        return durableSubscription;
    }

    /**
     * Sets the durableSubscription property of the message event action.
     * 
     * @param durableSubscription The new durableSubscription property
     */
    public void setDurableSubscription(Boolean durableSubscription) {
        // Unlike consumeMessage, this is a nullable Boolean. A null stored here is simply left out
        // of the XML, and reading it back yields FALSE.
        Boolean oldValue = getDurableSubscription();
        this.durableSubscription = durableSubscription;
        firePropertyChange("durableSubscription", oldValue, durableSubscription);
    }

    /**
     * Returns the messageCondition of the message event action.
     * 
     * @return String
     */
    public String getMessageCondition() {
        return messageCondition;
    }

    /**
     * Sets the messageCondition property of the message event action.
     * 
     * @param messageCondition the new messageCondition
     */
    public void setMessageCondition(String messageCondition) {
        String oldValue = getMessageCondition();
        this.messageCondition = messageCondition;
        firePropertyChange("messageCondition", oldValue, messageCondition);
    }

    /**
     * Returns the attachedUcaIdChanged of the message event action.
     * 
     * @return boolean
     */
    public boolean isAttachedUcaIdChanged() {
        return attachedUcaIdChanged;
    }

    /**
     * Returns the reference to the UCA attached to this message event.
     * 
     * Read only property, has no public setter.
     * 
     * @return Reference
     */
    public Reference<POType.UCA> getAttachedUcaId() {
        return attachedUcaId;
    }

    /**
     * Returns the identifier for the event to which the message event corresponds.
     * 
     * @return ID
     */
    public ID<POType.BpdEvent> getBpdEventId() {
        return bpdEventId;
    }

    /**
     * Sets the bpdEventId property of the message event action.
     * 
     * @param bpdEventId The new bpdEventId property
     */
    public void setBpdEventId(ID<POType.BpdEvent> bpdEventId) {
        ID<POType.BpdEvent> oldValue = getBpdEventId();
        this.bpdEventId = bpdEventId;
        firePropertyChange("bpdEventId", oldValue, bpdEventId);
    }

    /**
     * Returns the correlationParameterId of the message event action.
     * 
     * @return ID
     */
    public ID<POType.ProcessParameter> getCorrelationParameterId() {
        return correlationParameterId;
    }

    /**
     * Sets the correlationParameterId property of the message event action.
     * 
     * @param correlationParameterId The new correlationParameterId property
     */
    public void setCorrelationParameterId(ID<POType.ProcessParameter> correlationParameterId) {
        ID<POType.ProcessParameter> oldValue = getCorrelationParameterId();
        this.correlationParameterId = correlationParameterId;
        firePropertyChange("correlationParameterId", oldValue, correlationParameterId);
    }

    /**
     * Returns the inputActivityParameterMapping array.
     * 
     * @return BPDActivityParameterMapping[]
     */
    public BPDActivityParameterMapping[] getInputActivityParameterMapping() {
        return inputActivityParameterMapping;
    }

    /**
     * Returns the inputActivityParameterMapping at the given index.
     * 
     * @return BPDActivityParameterMapping
     */
    public BPDActivityParameterMapping getInputActivityParameterMapping(int index) {
        return inputActivityParameterMapping[index];
    }

    /**
     * Sets the inputActivityParameterMapping array.
     * 
     * @param inputActivityParameterMapping the new
     *            inputActivityParameterMapping
     */
    protected void setInputActivityParameterMapping(BPDActivityParameterMapping[] inputActivityParameterMapping) {
        // The array reference is replaced as a whole and not copied, so later changes to the
        // caller's array also show up here.
        BPDActivityParameterMapping[] oldValue = getInputActivityParameterMapping();
        this.inputActivityParameterMapping = inputActivityParameterMapping;
        firePropertyChange("inputActivityParameterMapping", oldValue, inputActivityParameterMapping);
    }

    /**
     * Sets the inputActivityParameterMapping at the given index.
     * 
     * @param index
     * @param inputActivityParameterMapping the new
     *            inputActivityParameterMapping value
     */
    protected void setInputActivityParameterMapping(int index, BPDActivityParameterMapping inputActivityParameterMapping) throws BpmnException {
        // The old contents are snapshotted before the slot is overwritten, because the live array
        // is changed in place and would otherwise show listeners the new value as the old one. The
        // event's new value is the single element, not the array. An index out of range throws
        // ArrayIndexOutOfBoundsException.
        BPDActivityParameterMapping[] oldValue = new BPDActivityParameterMapping[getInputActivityParameterMapping().length];
        System.arraycopy(this.inputActivityParameterMapping, 0, oldValue, 0, this.inputActivityParameterMapping.length);
        this.inputActivityParameterMapping[index] = inputActivityParameterMapping;
        firePropertyChange("inputActivityParameterMapping", oldValue, inputActivityParameterMapping);
    }

    /**
     * Returns the outputActivityParameterMapping array.
     * 
     * @return BPDActivityParameterMapping[]
     */
    public BPDActivityParameterMapping[] getOutputActivityParameterMapping() {
        return outputActivityParameterMapping;
    }

    /**
     * Returns the outputActivityParameterMapping at the given index.
     * 
     * @return BPDActivityParameterMapping
     */
    public BPDActivityParameterMapping getOutputActivityParameterMapping(int index) {
        return outputActivityParameterMapping[index];
    }

    /**
     * Sets the outputActivityParameterMapping array.
     * 
     * @param outputActivityParameterMapping the new
     *            outputActivityParameterMapping
     */
    protected void setOutputActivityParameterMapping(BPDActivityParameterMapping[] outputActivityParameterMapping) {
        BPDActivityParameterMapping[] oldValue = getOutputActivityParameterMapping();
        this.outputActivityParameterMapping = outputActivityParameterMapping;
        firePropertyChange("outputActivityParameterMapping", oldValue, outputActivityParameterMapping);
    }

    /**
     * Sets the outputActivityParameterMapping at the given index.
     * 
     * @param index
     * @param outputActivityParameterMapping the new
     *            outputActivityParameterMapping value
     */
    protected void setOutputActivityParameterMapping(int index, BPDActivityParameterMapping outputActivityParameterMapping) throws BpmnException {
        // The old contents are snapshotted before the in-place write, as in the matching input
        // setter, so listeners see the array as it was before the change.
        BPDActivityParameterMapping[] oldValue = new BPDActivityParameterMapping[getOutputActivityParameterMapping().length];
        System.arraycopy(this.outputActivityParameterMapping, 0, oldValue, 0, this.outputActivityParameterMapping.length);
        this.outputActivityParameterMapping[index] = outputActivityParameterMapping;
        firePropertyChange("outputActivityParameterMapping", oldValue, outputActivityParameterMapping);
    }

    /**
     * Returns the triggerTargetInSnapshotCtx of the message event action.
     * 
     * @return boolean
     */
    public boolean isTriggerTargetInSnapshotCtx() {
        return triggerTargetInSnapshotCtx;
    }

    /**
     * Sets the triggerTargetInSnapshotCtx property of the message event
     * action.
     * 
     * @param triggerTargetInSnapshotCtx The new triggerTargetInSnapshotCtx
     *            property
     */
    public void setTriggerTargetInSnapshotCtx(boolean triggerTargetInSnapshotCtx) {
        boolean oldValue = isTriggerTargetInSnapshotCtx();
        this.triggerTargetInSnapshotCtx = triggerTargetInSnapshotCtx;
        firePropertyChange("triggerTargetInSnapshotCtx", oldValue, triggerTargetInSnapshotCtx);
    }

    /**
     * Create an XML representation of this message event action's (simple)
     * properties and append them to an existing Element.
     * 
     * @param output The output {@link Element}.
     * @see #propertiesFromXML(org.jdom.Element)
     */
    @Override
    public void propertiesToXML(Element output) {
        triggerSettingsToXML(output);
        // The parameter mapping arrays are not written here; they are handled through the
        // visitChildren traversal. The write order matches the read order in propertiesFromXML.
        super.propertiesToXML(output);
        consumeMessageToXML(output);
        durableSubscriptionToXML(output);
        messageConditionToXML(output);
        attachedUcaIdChangedToXML(output);
        attachedUcaIdToXML(output);
        bpdEventIdToXML(output);
        correlationParameterIdToXML(output);
        triggerTargetInSnapshotCtxToXML(output);
    }

    /**
     * Create an XML representation of the consumeMessage property and append it
     * as content to the given output Element, if it is set.
     * 
     * @param output Element where the XML for consumeMessage will be attached.
     */
    protected void consumeMessageToXML(Element output) {
        boolean value = isConsumeMessage();
        // A false value is left out of the XML entirely. Reading treats a missing element as
        // false, so the round trip still holds.
        if (value) {
            Element element = new Element("consumeMessage");
            XMLHelper.toXML(element, value); // boolean
            output.addContent(element);
        }
    }

    /**
     * Create an XML representation of the durableSubscription property and
     * append it as content to the given output Element, if it is not null.
     * 
     * @param output Element where the XML for durableSubscription will be
     *            attached.
     */
    protected void durableSubscriptionToXML(Element output) {
        Boolean value = getDurableSubscription();
        // A null value writes nothing. On reading, a missing element becomes FALSE, so null does
        // not survive a round trip.
        if (value != null) {
            Element element = new Element("durableSubscription");
            XMLHelper.toXML(element, value); // Boolean
            output.addContent(element);
        }
    }

    /**
     * Create an XML representation of the messageCondition property and
     * append it as content to the given output Element, if it is not null.
     * 
     * @param output Element where the XML for messageCondition will be
     *            attached.
     */
    protected void messageConditionToXML(Element output) {
        String value = getMessageCondition();
        if (value != null) {
            Element element = new Element("messageCondition");
            XMLHelper.toXML(element, value); // String
            output.addContent(element);
        }
    }

    /**
     * Create an XML representation of the attachedUcaIdChanged property and
     * append it as content to the given output Element, if it is set.
     * 
     * @param output Element where the XML for attachedUcaIdChanged will be
     *            attached.
     */
    protected void attachedUcaIdChangedToXML(Element output) {
        boolean value = isAttachedUcaIdChanged();
        if (value) {
            Element element = new Element("attachedUcaIdChanged");
            XMLHelper.toXML(element, value); // boolean
            output.addContent(element);
        }
    }

    /**
     * Create an XML representation of the attachedUcaId property and append it
     * as content to the given output Element, if it is not null.
     * 
     * @param output Element where the XML for attachedUcaId will be attached.
     */
    protected void attachedUcaIdToXML(Element output) {
        Reference value = getAttachedUcaId();
        if (value != null) {
            Element element = new Element("attachedUcaId");
            XMLHelper.toXML(element, value); // Reference
            output.addContent(element);
        }
    }

    /**
     * Create an XML representation of the bpdEventId property and append it as
     * content to the given output Element, if it is not null.
     * 
     * @param output Element where the XML for bpdEventId will be attached.
     */
    protected void bpdEventIdToXML(Element output) {
        ID<POType.BpdEvent> value = getBpdEventId();
        if (value != null) {
            Element element = new Element("bpdEventId");
            XMLHelper.toXML(element, value); // ID
            output.addContent(element);
        }
    }

    /**
     * Create an XML representation of the correlationParameterId property and
     * append it as content to the given output Element, if it is not null.
     * 
     * @param output Element where the XML for correlationParameterId will be
     *            attached.
     */
    protected void correlationParameterIdToXML(Element output) {
        ID<POType.ProcessParameter> value = getCorrelationParameterId();
        if (value != null) {
            Element element = new Element("correlationParameterId");
            XMLHelper.toXML(element, value); // ID
            output.addContent(element);
        }
    }

    /**
     * Create an XML representation of the triggerTargetInSnapshotCtx property
     * and append it as content to the given output Element, if it is set.
     * 
     * @param output Element where the XML for triggerTargetInSnapshotCtx will
     *            be attached.
     */
    protected void triggerTargetInSnapshotCtxToXML(Element output) {
        boolean value = isTriggerTargetInSnapshotCtx();
        if (value) {
            Element element = new Element("triggerTargetInSnapshotCtx");
            XMLHelper.toXML(element, value); // boolean
            output.addContent(element);
        }
    }

    /**
     * Reset this message event actions's properties from the XML
     * representation in the input Element.
     * 
     * @param input Element containing the properties' XML.
     * @throws BpmnException If there is a problem while setting the properties.
     * @see #propertiesToXML(org.jdom.Element)
     */
    @Override
    public void propertiesFromXML(Element input) throws BpmnException {
        triggerSettingsFromXML(input);
        // Must stay in step with propertiesToXML. Boolean properties are reset to their defaults
        // when absent, but messageCondition and the reference and id properties keep their current
        // values when their element is missing.
        super.propertiesFromXML(input);
        consumeMessageFromXML(input);
        durableSubscriptionFromXML(input);
        messageConditionFromXML(input);
        attachedUcaIdChangedFromXML(input);
        attachedUcaIdFromXML(input);
        bpdEventIdFromXML(input);
        correlationParameterIdFromXML(input);
        triggerTargetInSnapshotCtxFromXML(input);
    }

    /**
     * Read the consumeMessage property from the given input Element,
     * defaulting to false when absent.
     * 
     * @param input Element that may contain the consumeMessage child.
     */
    protected void consumeMessageFromXML(Element input) throws BpmnException {
        Element element = input.getChild("consumeMessage");
        if (element != null) {
            // Values are assigned directly to the fields without calling the setters, so no
            // property change events are fired while reading XML.
            consumeMessage = XMLHelper.booleanFromXML(element);
        } else {
            consumeMessage = false;
        }
    }

    /**
     * Read the durableSubscription property from the given input Element,
     * defaulting to FALSE when absent.
     * 
     * @param input Element that may contain the durableSubscription child.
     */
    protected void durableSubscriptionFromXML(Element input) throws BpmnException {
        Element element = input.getChild("durableSubscription");
        if (element != null) {
            durableSubscription = XMLHelper.BooleanFromXML(element);
        } else {
            durableSubscription = Boolean.FALSE;
        }
    }

    /**
     * Read the messageCondition property from the given input Element;
     * left unchanged when absent.
     * 
     * @param input Element that may contain the messageCondition child.
     */
    protected void messageConditionFromXML(Element input) throws BpmnException {
        Element element = input.getChild("messageCondition");
        // There is no else branch: a missing element leaves any earlier messageCondition in place
        // instead of clearing it to null.
        if (element != null) {
            messageCondition = XMLHelper.stringFromXML(element);
        }
    }

    /**
     * Read the attachedUcaIdChanged property from the given input Element,
     * defaulting to false when absent.
     * 
     * @param input Element that may contain the attachedUcaIdChanged child.
     */
    protected void attachedUcaIdChangedFromXML(Element input) throws BpmnException {
        Element element = input.getChild("attachedUcaIdChanged");
        if (element != null) {
            attachedUcaIdChanged = XMLHelper.booleanFromXML(element);
        } else {
            attachedUcaIdChanged = false;
        }
    }

    /**
     * Read the attachedUcaId property from the given input Element;
     * left unchanged when absent.
     * 
     * @param input Element that may contain the attachedUcaId child.
     */
    protected void attachedUcaIdFromXML(Element input) throws BpmnException {
        Element element = input.getChild("attachedUcaId");
        if (element != null) {
            // The cast to the raw POType type is needed to satisfy the helper's signature. A
            // missing element keeps the current reference.
            attachedUcaId = XMLHelper.referenceFromXML((POType) POType.UCA, element);
        }
    }

    /**
     * Read the bpdEventId property from the given input Element;
     * left unchanged when absent.
     * 
     * @param input Element that may contain the bpdEventId child.
     */
    protected void bpdEventIdFromXML(Element input) throws BpmnException {
        Element element = input.getChild("bpdEventId");
        if (element != null) {
            bpdEventId = XMLHelper.idFromXML((POType) POType.BpdEvent, element);
        }
    }

    /**
     * Read the correlationParameterId property from the given input Element;
     * left unchanged when absent.
     * 
     * @param input Element that may contain the correlationParameterId child.
     */
    protected void correlationParameterIdFromXML(Element input) throws BpmnException {
        Element element = input.getChild("correlationParameterId");
        if (element != null) {
            correlationParameterId = XMLHelper.idFromXML((POType) POType.ProcessParameter, element);
        }
    }

    /**
     * Read the triggerTargetInSnapshotCtx property from the given input
     * Element, defaulting to false when absent.
     * 
     * @param input Element that may contain the triggerTargetInSnapshotCtx
     *            child.
     */
    protected void triggerTargetInSnapshotCtxFromXML(Element input) throws BpmnException {
        Element element = input.getChild("triggerTargetInSnapshotCtx");
        if (element != null) {
            triggerTargetInSnapshotCtx = XMLHelper.booleanFromXML(element);
        } else {
            triggerTargetInSnapshotCtx = false;
        }
    }

    /**
     * Traverses this message event action's object model, calling the
     * children's accept method and passing in the visitor.
     * 
     * @param visitor The visitor object to apply to the properties of this
     *            message event action.
     * @see BPDVisitor
     * @see BPDVisitorHost
     * @see #visitChildren(org.jdom.Element, BPDVisitor)
     */
    @Override
    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
        visitInputActivityParameterMapping(visitor);
        visitOutputActivityParameterMapping(visitor);
    }

    /**
     * Traverses this message event action's object model against the input
     * Element: children described in the input are visited (created for
     * restore if they do not exist yet), and existing children not described
     * in the input are removed.
     * 
     * @param element The well formed Element that describes the target
     *            properties of the message event action.
     * @param visitor The visitor to be called during processing of the properties.
     * @see BPDVisitor
     * @see BPDVisitorHost
     * @see #visitChildren(BPDVisitor)
     */
    @Override
    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        visitInputActivityParameterMapping(element, visitor);
        visitOutputActivityParameterMapping(element, visitor);
    }

    /**
     * Calls accept on the collection of BPDActivityParameterMapping
     * properties for this message event action.
     * 
     * @param visitor The visitor this message event action should accept.
     * @throws BpmnException If the accept method of any property cannot be
     *             called.
     */
    protected void visitInputActivityParameterMapping(BPDVisitor visitor) throws BpmnException {
        BPDActivityParameterMapping[] value = getInputActivityParameterMapping();
        // The length check is redundant with the loop bound, so an empty array visits nothing.
        // Each element must implement BPDVisitorHost, or a ClassCastException is thrown.
        if (value.length > 0) {
            for (int i = 0; i < value.length; i++) {
                BPDVisitorHost host = (BPDVisitorHost) value[i];
                host.accept("inputActivityParameterMapping", visitor);
            }
        }
    }

    /**
     * Returns a object representing the inputActivityParameterMapping
     * with the given id.
     * 
     * @param bpmnId the id of the inputActivityParameterMapping to be
     *            returned
     * @return an object representing the inputActivityParameterMapping, or
     *         null if none exists
     */
    protected abstract BPDActivityParameterMapping getInputActivityParameterMapping(BpmnObjectId bpmnId);

    /**
     * Remove a inputActivityParameterMapping with the given id.
     * 
     * @param bpmnId the id of the inputActivityParameterMapping to be
     *            removed
     */
    protected abstract void removeInputActivityParameterMapping(BpmnObjectId bpmnId);

    /**
     * Creates a inputActivityParameterMapping for restore
     * 
     * @param bpmnId the id of the inputActivityParameterMapping to be
     *            created
     * @throws BpmnException
     */
    protected abstract BPDVisitorHost createForRestoreInputActivityParameterMapping(BPDObjectIdImpl bpmnId, Element output) throws BpmnException;

    /**
     * Visit inputActivityParameterMapping.
     * 
     * @param input The well formed Element that contains processing
     *            instructions.
     * @param visitor The object that this message event action should accept.
     * @throws BpmnException If the accept method of any property cannot be
     *             called.
     * @see #visitChildren(BPDVisitor)
     */
    protected void visitInputActivityParameterMapping(Element input, BPDVisitor visitor) throws BpmnException {
        // Existing ids are collected first. Every id matched by an XML child is struck off the
        // set, and whatever remains is removed afterwards, so the model ends up matching the
        // input.
        Set existingIds = getIdsOfExistingObjects(getInputActivityParameterMapping());
        List children = input.getChildren("inputActivityParameterMapping");
        // When the input has no such children, nothing is removed at all. Existing mappings
        // survive rather than being cleared, and the parent element is not reset.
        if (!children.isEmpty()) {
            for (int ii = 0; ii < children.size(); ii++) {
                Element e = (Element) children.get(ii);
                // The visitor's parent element points at the current child during its visit and is
                // restored to the input element after the loop.
                visitor.setParentElement(e);
                BPDObjectIdImpl bpmnId = getOrCreateObjectId(e);
                BPDActivityParameterMapping obj = getInputActivityParameterMapping(bpmnId);
                if (obj != null) {
                    existingIds.remove(obj.getBpmnId());
                    ((BPDVisitorHost) obj).accept(e, visitor);
                } else {
                    // A child with no matching object is created for restore and then visited. Its
                    // id was never in existingIds, so it cannot be removed by the loop below.
                    BPDVisitorHost temp = createForRestoreInputActivityParameterMapping(bpmnId, e);
                    temp.accept(e, visitor);
                }
            }
            Iterator it = existingIds.iterator();
            while (it.hasNext()) {
                BpmnObjectId bpmnId = (BpmnObjectId) it.next();
                removeInputActivityParameterMapping(bpmnId);
            }
            visitor.setParentElement(input);
        }
    }

    /**
     * Calls accept on the collection of BPDActivityParameterMapping
     * properties for this message event action.
     * 
     * @param visitor The visitor this message event action should accept.
     * @throws BpmnException If the accept method of any property cannot be
     *             called.
     */
    protected void visitOutputActivityParameterMapping(BPDVisitor visitor) throws BpmnException {
        BPDActivityParameterMapping[] value = getOutputActivityParameterMapping();
        if (value.length > 0) {
            for (int i = 0; i < value.length; i++) {
                BPDVisitorHost host = (BPDVisitorHost) value[i];
                host.accept("outputActivityParameterMapping", visitor);
            }
        }
    }

    /**
     * Returns a object representing the outputActivityParameterMapping
     * with the given id.
     * 
     * @param bpmnId the id of the outputActivityParameterMapping to be
     *            returned
     * @return an object representing the outputActivityParameterMapping, or
     *         null if none exists
     */
    protected abstract BPDActivityParameterMapping getOutputActivityParameterMapping(BpmnObjectId bpmnId);

    /**
     * Remove a outputActivityParameterMapping with the given id.
     * 
     * @param bpmnId the id of the outputActivityParameterMapping to be
     *            removed
     */
    protected abstract void removeOutputActivityParameterMapping(BpmnObjectId bpmnId);

    /**
     * Creates a outputActivityParameterMapping for restore
     * 
     * @param bpmnId the id of the outputActivityParameterMapping to be
     *            created
     * @throws BpmnException
     */
    protected abstract BPDVisitorHost createForRestoreOutputActivityParameterMapping(BPDObjectIdImpl bpmnId, Element output) throws BpmnException;

    /**
     * Visit outputActivityParameterMapping.
     * 
     * @param input The well formed Element that contains processing
     *            instructions.
     * @param visitor The object that this message event action should accept.
     * @throws BpmnException If the accept method of any property cannot be
     *             called.
     * @see #visitChildren(BPDVisitor)
     */
    protected void visitOutputActivityParameterMapping(Element input, BPDVisitor visitor) throws BpmnException {
        // Same reconcile pattern as the input mappings: ids still in the set after the loop are
        // removed, but only when the input holds at least one child.
        Set existingIds = getIdsOfExistingObjects(getOutputActivityParameterMapping());
        List children = input.getChildren("outputActivityParameterMapping");
        if (!children.isEmpty()) {
            for (int ii = 0; ii < children.size(); ii++) {
                Element e = (Element) children.get(ii);
                visitor.setParentElement(e);
                BPDObjectIdImpl bpmnId = getOrCreateObjectId(e);
                BPDActivityParameterMapping obj = getOutputActivityParameterMapping(bpmnId);
                if (obj != null) {
                    existingIds.remove(obj.getBpmnId());
                    ((BPDVisitorHost) obj).accept(e, visitor);
                } else {
                    BPDVisitorHost temp = createForRestoreOutputActivityParameterMapping(bpmnId, e);
                    temp.accept(e, visitor);
                }
            }
            Iterator it = existingIds.iterator();
            while (it.hasNext()) {
                BpmnObjectId bpmnId = (BpmnObjectId) it.next();
                removeOutputActivityParameterMapping(bpmnId);
            }
            visitor.setParentElement(input);
        }
    }

    /**
     * Returns a copy of this object, with the input and output activity
     * parameter mappings cloned as well.
     * 
     * @return The <code>Object</code> clone.
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws java.lang.CloneNotSupportedException {
        BPDMessageEventActionImplAG bpd = (BPDMessageEventActionImplAG) super.clone();
        bpd.consumeMessageValidator = null;
        bpd.durableSubscriptionValidator = null;
        bpd.messageConditionValidator = null;
        bpd.triggerTargetInSnapshotCtxValidator = null;
        // Deep copy: super.clone shares the arrays, so fresh arrays are built and each mapping is
        // cloned. Without this the copy and the original would change each other's mappings. Each
        // element must be a BPDBeanPropertiesImpl.
        bpd.inputActivityParameterMapping = new BPDActivityParameterMapping[inputActivityParameterMapping.length];
        for (int i = 0; i < bpd.inputActivityParameterMapping.length; i++) {
            bpd.inputActivityParameterMapping[i] = (BPDActivityParameterMapping) ((BPDBeanPropertiesImpl) inputActivityParameterMapping[i]).clone();
        }
        bpd.outputActivityParameterMapping = new BPDActivityParameterMapping[outputActivityParameterMapping.length];
        for (int i = 0; i < bpd.outputActivityParameterMapping.length; i++) {
            bpd.outputActivityParameterMapping[i] = (BPDActivityParameterMapping) ((BPDBeanPropertiesImpl) outputActivityParameterMapping[i]).clone();
        }
        return bpd;
    }

    /**
     * Adds this object's dependencies to the given list.
     */
    @Override
    public void internalFindDependencies(ID sourceId, String baseXPath, List<PODependency> listDependencies) {
        // Only attachedUcaId contributes a dependency here; the superclass's dependencies are not
        // added by this override.
        attachedUcaIdInternalDependency(sourceId, baseXPath, listDependencies);
    }

    /**
     * @param dependencyMap map of external dependency mappings<br>
     * @return Returns true if there was at least one dep updated.
     */
    @Override
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyMap) {
        boolean rc = false;
        // A dependency is updated only when the current reference is a key in the map. Returns
        // false when attachedUcaId is null or not mapped.
        if (attachedUcaId != null) {
            Reference key = attachedUcaId;
            if (dependencyMap.containsKey(key)) {
                rc = updateDependencyAttachedUcaId(dependencyMap.get(key));
            }
        }
        return rc;
    }

    /**
     * Adds a dependency on the attachedUcaId reference, if set.
     * 
     * @param sourceId the ID of this object's instance
     * @param baseXPath the XPath of this object's instance
     * @param listDependencies the List of PODependency that we are
     *            constructing.
     */
    protected void attachedUcaIdInternalDependency(ID sourceId, String baseXPath, List<PODependency> listDependencies) {
        if (attachedUcaId != null) {
            // The dependency path is baseXPath with "attachedUcaId" appended directly, with no
            // separator added, so baseXPath must already end with one.
            PODependency dep = new PODependency(sourceId, baseXPath + "attachedUcaId", attachedUcaId);
            listDependencies.add(dep);
        }
    }

    /**
     * @param newId the New attachedUcaId<br>
     * @return True if the local attachedUcaId changed.
     */
    protected abstract boolean updateDependencyAttachedUcaId(Reference<POType.UCA> newId);

    // --- how the message arrives: through an undercover agent ("0") or as a call of an SCA
    // service ("1") with the service's identifier and the type of its message object ---

    protected String triggeringMechanism = "0";
    protected String serviceIdentifier;
    protected Reference<POType.TWClass> messageObjectClassId;

    public String getTriggeringMechanism() {
        return triggeringMechanism;
    }

    public void setTriggeringMechanism(String triggeringMechanism) {
        Object oldValue = this.triggeringMechanism;
        this.triggeringMechanism = triggeringMechanism;
        firePropertyChange("triggeringMechanism", oldValue, triggeringMechanism);
    }

    public String getServiceIdentifier() {
        return serviceIdentifier;
    }

    public void setServiceIdentifier(String serviceIdentifier) {
        Object oldValue = this.serviceIdentifier;
        this.serviceIdentifier = serviceIdentifier;
        firePropertyChange("serviceIdentifier", oldValue, serviceIdentifier);
    }

    public Reference<POType.TWClass> getMessageObjectClassId() {
        return messageObjectClassId;
    }

    public void setMessageObjectClassId(Reference<POType.TWClass> messageObjectClassId) {
        Object oldValue = this.messageObjectClassId;
        this.messageObjectClassId = messageObjectClassId;
        firePropertyChange("messageObjectClassId", oldValue, messageObjectClassId);
    }

    protected void triggerSettingsToXML(Element element) {
        if (triggeringMechanism != null) {
            Element child = new Element("triggeringMechanism");
            XMLHelper.toXML(child, triggeringMechanism);
            element.addContent(child);
        }
        if (serviceIdentifier != null) {
            Element child = new Element("serviceIdentifier");
            XMLHelper.toXML(child, serviceIdentifier);
            element.addContent(child);
        }
        if (messageObjectClassId != null) {
            Element child = new Element("messageObjectClassId");
            XMLHelper.toXML(child, messageObjectClassId);
            element.addContent(child);
        }
    }

    protected void triggerSettingsFromXML(Element element) {
        Element child = element.getChild("triggeringMechanism");
        if (child != null) triggeringMechanism = XMLHelper.stringFromXML(child);
        child = element.getChild("serviceIdentifier");
        if (child != null) serviceIdentifier = XMLHelper.stringFromXML(child);
        child = element.getChild("messageObjectClassId");
        if (child != null) messageObjectClassId = XMLHelper.referenceFromXML(POType.TWClass, child);
    }
}
