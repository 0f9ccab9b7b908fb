/*
 * Keeps which process an activity runs, either as a fixed reference or as an expression, plus two
 * arrays of parameter mappings for the values passed in and out. This class never writes into
 * those arrays: append, without and copyMappings build new ones, and the setters fire a change on
 * each swap. A lazily made inner adapter lets the shared callable-mapping logic read the arrays as
 * maps keyed by parameter id and add entries through this class. The process reference and the
 * expression persist through propertiesToXML and propertiesFromXML. The mappings are restored by
 * visitChildren from child elements.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDAbstractActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.delegate.common.TWTreeBPDElement;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.callable.BPDParameterMappingAdapter;
import com.alvilin.core.callable.BPDParameterMappingParent;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMappingAdapter;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.core.callable.TWCallableParameter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * An activity that runs a linked process. The input and output mappings bind the activity's
 * values to the linked process's parameters; they follow the linked process's current parameters
 * through the callable mapping.
 */
public class BPDSubBpdActivityImpl extends BPDAbstractActivityImplementation
    implements BPDViewSubBpdActivity, BPDParameterMappingParent<POType.BpdParameter>, BPDVisitorHost, Serializable
{
    private static final long serialVersionUID = 1L;

    public static final String ELEMENT_NAME = "SubBpdActivity";

    protected Reference<POType.BPD> attachedProcessId;
    protected String dynamicSubProcessExpression;
    /**
     * Starts as an empty array rather than null, so loops, length checks and append work before
     * any mapping exists.
     */
    protected BPDProcessParameterMappingImpl[] inputProcessParameterMapping = new BPDProcessParameterMappingImpl[0];
    protected BPDProcessParameterMappingImpl[] outputProcessParameterMapping = new BPDProcessParameterMappingImpl[0];
    /**
     * Transient and created lazily: after deserialization or cloning it is null, and
     * getCallableMapping makes a new one bound to this instance.
     */
    private transient SubBpdMappingAdapter callableMapping;

    public BPDSubBpdActivityImpl(BPDObjectIdImpl id, BPDActivityImpl activity) {
        super(id, activity);
    }

    public Integer getType() {
        // Fixed implementation type code; the script activity returns 3.
        return 2;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public Reference<POType.BPD> getAttachedProcessId() {
        return attachedProcessId;
    }

    public void setAttachedProcessId(Reference<POType.BPD> attachedProcessId) {
        Object oldValue = this.attachedProcessId;
        this.attachedProcessId = attachedProcessId;
        firePropertyChange(PROPERTY_ATTACHED_PROCESS_ID, oldValue, attachedProcessId);
    }

    public String getDynamicSubProcessExpression() {
        return dynamicSubProcessExpression;
    }

    public void setDynamicSubProcessExpression(String expression) {
        Object oldValue = this.dynamicSubProcessExpression;
        this.dynamicSubProcessExpression = expression;
        firePropertyChange(PROPERTY_DYNAMIC_SUB_PROCESS_EXPRESSION, oldValue, expression);
    }

    public BPDProcessParameterMappingImpl[] getInputProcessParameterMapping() {
        return inputProcessParameterMapping;
    }

    /**
     * Stores the array as passed, not a copy, so a caller holding it shares it with this activity.
     */
    public void setInputProcessParameterMapping(BPDProcessParameterMappingImpl[] mappings) {
        Object oldValue = this.inputProcessParameterMapping;
        this.inputProcessParameterMapping = mappings;
        firePropertyChange(PROPERTY_INPUT_PROCESS_PARAMETER_MAPPING, oldValue, mappings);
    }

    public BPDProcessParameterMappingImpl[] getOutputProcessParameterMapping() {
        return outputProcessParameterMapping;
    }

    public void setOutputProcessParameterMapping(BPDProcessParameterMappingImpl[] mappings) {
        Object oldValue = this.outputProcessParameterMapping;
        this.outputProcessParameterMapping = mappings;
        firePropertyChange(PROPERTY_OUTPUT_PROCESS_PARAMETER_MAPPING, oldValue, mappings);
    }

    // --- the callable mapping ---

    public Reference<POType.BPD> getCallableRef() {
        // The callable reference is the attached process itself, so setting it goes through
        // setAttachedProcessId and fires that property's change.
        return getAttachedProcessId();
    }

    public void setCallableRef(Reference<POType.BPD> callableRef) {
        setAttachedProcessId(callableRef);
    }

    private SubBpdMappingAdapter getCallableMapping() {
        // The adapter is a non-static inner class, so it reads and replaces this instance's
        // arrays; it is made on first use only.
        if (callableMapping == null) {
            callableMapping = new SubBpdMappingAdapter();
        }
        return callableMapping;
    }

    /** Links another process, bringing the mappings in line with its parameters. */
    public void setCallableRefByUser(Reference<POType.BPD> callableRef, TWTreeBPDElement newElement) {
        // The shared adapter logic does the work and reaches this activity only through the inner
        // class's overrides below.
        getCallableMapping().setCallableRefByUser(callableRef, newElement);
    }

    /** Brings the mappings in line with the linked process's current parameters. */
    public void reflectCurrentState(TWTreeBPDElement element) {
        getCallableMapping().reflectCurrentState(element);
    }

    public TWCallableInputParameterMapping<POType.BpdParameter> findInputParameterMapping(TWCallableInputParameter<POType.BpdParameter> parameter) {
        return getCallableMapping().findInputParameterMapping(parameter);
    }

    public TWCallableOutputParameterMapping<POType.BpdParameter> findOutputParameterMapping(TWCallableOutputParameter<POType.BpdParameter> parameter) {
        return getCallableMapping().findOutputParameterMapping(parameter);
    }

    /**
     * Copies the mappings of another linked-process activity; this one must have none yet.
     */
    public void copyParameterMappings(BPDSubBpdActivityImpl impl) {
        // Copying onto existing mappings is refused with UnsupportedOperationException rather than
        // merged, so call this only while both arrays are empty.
        if (inputProcessParameterMapping.length > 0 || outputProcessParameterMapping.length > 0) {
            throw new UnsupportedOperationException();
        }
        setInputProcessParameterMapping(copyMappings(impl.getInputProcessParameterMapping()));
        setOutputProcessParameterMapping(copyMappings(impl.getOutputProcessParameterMapping()));
    }

    private BPDProcessParameterMappingImpl[] copyMappings(BPDProcessParameterMappingImpl[] mappings) {
        // Each copy gets a fresh id from the diagram factory and this activity as owner, so no
        // mapping object or id is shared with the source. For two source mappings, this yields two
        // new objects with new ids and the same name, parameter, class, flags and value.
        BPDProcessParameterMappingImpl[] copies = new BPDProcessParameterMappingImpl[mappings.length];
        for (int i = 0; i < mappings.length; i++) {
            BPDProcessParameterMappingImpl from = mappings[i];
            BPDProcessParameterMappingImpl copy = new BPDProcessParameterMappingImpl(
                BPDBusinessProcessDiagramFactory.getInstance().getNextId(), getActivity());
            copy.setName(from.getName());
            copy.setParameterId(from.getParameterId());
            copy.setClassId(from.getClassId());
            copy.setArray(from.isArray());
            copy.setInput(from.isInput());
            copy.setUseDefault(from.isUseDefault());
            copy.setValue(from.getValue());
            copies[i] = copy;
        }
        return copies;
    }

    private BPDProcessParameterMappingImpl newMapping(TWCallableParameter<POType.BpdParameter> parameter, Reference<POType.TWClass> classRef) {
        BPDProcessParameterMappingImpl mapping = new BPDProcessParameterMappingImpl(
            BPDBusinessProcessDiagramFactory.getInstance().getNextId(), getActivity());
        // Takes id, list flag and name from the parameter, and sets the direction by whether it is
        // a TWCallableInputParameter.
        mapping.setParameterId(parameter.getId());
        mapping.setArray(parameter.isList());
        mapping.setInput(parameter instanceof TWCallableInputParameter);
        mapping.setName(parameter.getName());
        // classRef is used as passed; useDefault is left to the caller, and only input mappings
        // set it.
        mapping.setClassId(classRef);
        return mapping;
    }

    private static BPDProcessParameterMappingImpl[] append(BPDProcessParameterMappingImpl[] mappings, BPDProcessParameterMappingImpl mapping) {
        // Always returns a new array one longer, e.g. [a, b] becomes [a, b, m], so the old array
        // stays intact as the old value of the change event.
        BPDProcessParameterMappingImpl[] result = Arrays.copyOf(mappings, mappings.length + 1);
        result[mappings.length] = mapping;
        return result;
    }

    private static BPDProcessParameterMappingImpl[] without(BPDProcessParameterMappingImpl[] mappings, BpmnObjectId id) {
        // Keeps every mapping whose BPMN id differs from id, so every entry with that id goes, and
        // an id with no match gives a new array with the same contents.
        List<BPDProcessParameterMappingImpl> result = CollectionsFactory.newArrayList();
        for (BPDProcessParameterMappingImpl mapping : mappings) {
            if (!mapping.getBpmnId().equals(id)) {
                result.add(mapping);
            }
        }
        return result.toArray(new BPDProcessParameterMappingImpl[result.size()]);
    }

    public void removeBPDParameterMapping(BPDParameterMappingAdapter.Input<POType.BpdParameter> mapping) {
        // Only the input array is filtered; the overload picked by the adapter's type decides
        // which side is touched.
        setInputProcessParameterMapping(without(inputProcessParameterMapping, mapping.getBpmnId()));
    }

    public void removeBPDParameterMapping(BPDParameterMappingAdapter.Output<POType.BpdParameter> mapping) {
        // Only the output array is filtered, by the BPMN id of the adapter's mapping.
        setOutputProcessParameterMapping(without(outputProcessParameterMapping, mapping.getBpmnId()));
    }

    private class SubBpdMappingAdapter extends TWCallableMappingAdapter<POType.BPD, POType.BpdParameter> {
        public void populateParameterMappingsMaps() {
            // the maps are built from the arrays on every request
        }

        public VersioningContext getVersioningContext() {
            // Delegates to the outer activity, so the adapter works in the same versioning context
            // as the model.
            return BPDSubBpdActivityImpl.this.getVersioningContext();
        }

        public Reference<POType.BPD> getCallableRef() {
            return BPDSubBpdActivityImpl.this.getCallableRef();
        }

        public void setCallableRef(Reference<POType.BPD> callableRef) {
            BPDSubBpdActivityImpl.this.setCallableRef(callableRef);
        }

        public TWCallableInputParameterMapping<POType.BpdParameter> createInputParameterMapping(
                TWCallableInputParameter<POType.BpdParameter> parameter, Reference<POType.TWClass> classRef) {
            BPDProcessParameterMappingImpl mapping = newMapping(parameter, classRef);
            // Input mappings start by using the parameter's default when the parameter has one;
            // output mappings leave useDefault unset.
            mapping.setUseDefault(parameter.isHasDefault());
            // Appends through the setter, so listeners see the grown array before the adapter
            // wrapper is returned.
            setInputProcessParameterMapping(append(inputProcessParameterMapping, mapping));
            // The returned wrapper is bound to this activity as its mapping parent.
            return BPDParameterMappingAdapter.createInputParameterMapping(mapping, parameter, BPDSubBpdActivityImpl.this);
        }

        public TWCallableOutputParameterMapping<POType.BpdParameter> createOutputParameterMapping(
                TWCallableOutputParameter<POType.BpdParameter> parameter, Reference<POType.TWClass> classRef) {
            BPDProcessParameterMappingImpl mapping = newMapping(parameter, classRef);
            setOutputProcessParameterMapping(append(outputProcessParameterMapping, mapping));
            return BPDParameterMappingAdapter.createOutputParameterMapping(mapping, parameter, BPDSubBpdActivityImpl.this);
        }

        public Map<ID<POType.BpdParameter>, ? extends TWCallableInputParameterMapping<POType.BpdParameter>> getInputMappingsMap() {
            // Keyed by parameter id: if two mappings share a parameter id, the later one in the
            // array replaces the earlier one in the map. Each call wraps the mappings anew, so the
            // map is a snapshot of the array at call time.
            Map<ID<POType.BpdParameter>, TWCallableInputParameterMapping<POType.BpdParameter>> map = CollectionsFactory.newHashMap();
            for (BPDProcessParameterMappingImpl mapping : inputProcessParameterMapping) {
                map.put(mapping.getParameterId(), BPDParameterMappingAdapter.adaptInputParameterMapping(mapping, BPDSubBpdActivityImpl.this));
            }
            return map;
        }

        public Map<ID<POType.BpdParameter>, ? extends TWCallableOutputParameterMapping<POType.BpdParameter>> getOutputMappingsMap() {
            // Built the same way as the input map, from the output array.
            Map<ID<POType.BpdParameter>, TWCallableOutputParameterMapping<POType.BpdParameter>> map = CollectionsFactory.newHashMap();
            for (BPDProcessParameterMappingImpl mapping : outputProcessParameterMapping) {
                map.put(mapping.getParameterId(), BPDParameterMappingAdapter.adaptOutputParameterMapping(mapping, BPDSubBpdActivityImpl.this));
            }
            return map;
        }
    }

    // --- properties, XML and visiting ---

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        // Only the process reference and the expression are exposed as named properties; the
        // mapping arrays are reached through visitChildren.
        result.add(PROPERTY_ATTACHED_PROCESS_ID);
        result.add(PROPERTY_DYNAMIC_SUB_PROCESS_EXPRESSION);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_ATTACHED_PROCESS_ID.equals(propertyName)) {
            return attachedProcessId;
        }
        if (PROPERTY_DYNAMIC_SUB_PROCESS_EXPRESSION.equals(propertyName)) {
            return dynamicSubProcessExpression;
        }
        return super.getPropertyValue(propertyName);
    }

    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (PROPERTY_ATTACHED_PROCESS_ID.equals(propertyName)) {
            // Unchecked cast: a Reference of another type is not caught here, while a value that
            // is not a Reference throws ClassCastException.
            setAttachedProcessId((Reference<POType.BPD>) propertyValue);
            return true;
        }
        if (PROPERTY_DYNAMIC_SUB_PROCESS_EXPRESSION.equals(propertyName)) {
            setDynamicSubProcessExpression((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        // Null values produce no child element; on reading, an absent child leaves the field
        // unchanged.
        if (attachedProcessId != null) {
            Element child = new Element(PROPERTY_ATTACHED_PROCESS_ID);
            XMLHelper.toXML(child, attachedProcessId);
            element.addContent(child);
        }
        if (dynamicSubProcessExpression != null) {
            Element child = new Element(PROPERTY_DYNAMIC_SUB_PROCESS_EXPRESSION);
            XMLHelper.toXML(child, dynamicSubProcessExpression);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild(PROPERTY_ATTACHED_PROCESS_ID);
        if (child != null) {
            // The fields are assigned directly, so reading fires no property changes.
            attachedProcessId = XMLHelper.referenceFromXML(POType.BPD, child);
        }
        child = element.getChild(PROPERTY_DYNAMIC_SUB_PROCESS_EXPRESSION);
        if (child != null) {
            dynamicSubProcessExpression = XMLHelper.stringFromXML(child);
        }
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
        // Inputs are visited before outputs, each with its array's property name as the role.
        for (BPDProcessParameterMappingImpl mapping : inputProcessParameterMapping) {
            mapping.accept(PROPERTY_INPUT_PROCESS_PARAMETER_MAPPING, visitor);
        }
        for (BPDProcessParameterMappingImpl mapping : outputProcessParameterMapping) {
            mapping.accept(PROPERTY_OUTPUT_PROCESS_PARAMETER_MAPPING, visitor);
        }
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        // The current arrays are passed in, and the result is set back through the setters even
        // when the same array comes back.
        setInputProcessParameterMapping(visitMappings(element, visitor, PROPERTY_INPUT_PROCESS_PARAMETER_MAPPING, inputProcessParameterMapping, true));
        setOutputProcessParameterMapping(visitMappings(element, visitor, PROPERTY_OUTPUT_PROCESS_PARAMETER_MAPPING, outputProcessParameterMapping, false));
    }

    /**
     * Mappings named in the element are updated or created; when the element names any, the
     * others are dropped.
     */
    private BPDProcessParameterMappingImpl[] visitMappings(Element element, BPDVisitor visitor, String name,
                                                           BPDProcessParameterMappingImpl[] existing, boolean input) throws BpmnException {
        // Looks for the children named after the array's property. With none, the existing array
        // is returned as is, so an element without mappings keeps the old ones.
        List children = element.getChildren(name);
        if (children.isEmpty()) {
            return existing;
        }
        List<BPDProcessParameterMappingImpl> result = CollectionsFactory.newArrayList();
        for (Iterator it = children.iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            // The visitor's parent element points at each child while it is visited, and is reset
            // to the outer element after the loop.
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDProcessParameterMappingImpl mapping = null;
            // Scans the whole array without stopping, so if ids repeat, the last match is used.
            for (BPDProcessParameterMappingImpl m : existing) {
                if (m.getBpmnId().equals(objectId)) {
                    mapping = m;
                }
            }
            if (mapping == null) {
                // A child whose id is not in the array gets a new mapping with that id, marked
                // input or output by which array is being restored.
                mapping = new BPDProcessParameterMappingImpl(objectId, getActivity());
                mapping.setInput(input);
            }
            mapping.accept(child, visitor);
            result.add(mapping);
        }
        visitor.setParentElement(element);
        // The result holds only the mappings named by children, in the children's order; for
        // existing [A, B, C] and children A and D, the array becomes [A, D].
        return result.toArray(new BPDProcessParameterMappingImpl[result.size()]);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (attachedProcessId != null) {
            // The location is the given prefix plus the property name; mapping dependencies get
            // the array's property name and a slash appended.
            l.add(new PODependency(sourceId, location + PROPERTY_ATTACHED_PROCESS_ID, attachedProcessId));
        }
        for (BPDProcessParameterMappingImpl mapping : inputProcessParameterMapping) {
            mapping.internalFindDependencies(sourceId, location + PROPERTY_INPUT_PROCESS_PARAMETER_MAPPING + "/", l);
        }
        for (BPDProcessParameterMappingImpl mapping : outputProcessParameterMapping) {
            mapping.internalFindDependencies(sourceId, location + PROPERTY_OUTPUT_PROCESS_PARAMETER_MAPPING + "/", l);
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (attachedProcessId != null && dependencyUpdates.containsKey(attachedProcessId)) {
            // Replaced directly, without a property change, and counted as an update.
            attachedProcessId = POType.BPD.cast(dependencyUpdates.get(attachedProcessId));
            rc = true;
        }
        for (BPDProcessParameterMappingImpl mapping : inputProcessParameterMapping) {
            // The |= operator evaluates its right side every time, so every mapping is updated
            // even after rc is already true.
            rc |= mapping.updateExternalDependencies(dependencyUpdates);
        }
        for (BPDProcessParameterMappingImpl mapping : outputProcessParameterMapping) {
            rc |= mapping.updateExternalDependencies(dependencyUpdates);
        }
        return rc;
    }

    public Object clone() throws CloneNotSupportedException {
        BPDSubBpdActivityImpl clone = (BPDSubBpdActivityImpl) super.clone();
        // Reset so the clone makes its own adapter bound to itself, instead of sharing the
        // original's adapter, whose outer reference points at the original.
        clone.callableMapping = null;
        // Deep copies with fresh ids, so editing the clone's mappings does not touch the
        // original's.
        clone.inputProcessParameterMapping = copyMappings(inputProcessParameterMapping);
        clone.outputProcessParameterMapping = copyMappings(outputProcessParameterMapping);
        return clone;
    }
}
