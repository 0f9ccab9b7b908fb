/*
 * Models a diagram element that points at a process through attachedActivityId and keeps an array
 * of input parameter mappings to that process's parameters. The callable-mapping interface is met
 * by delegating to a lazily created inner adapter. That adapter builds, on each call, a map from
 * parameter IDs to adapted views of the stored BPDActivityParameterMapping array, and matches
 * those views against a callable element's parameters. On restore,
 * visitInputActivityParameterMapping opens a temporary list, any mappings created for restore are
 * added to it, and the list then becomes the array. Output mappings are never kept, and the
 * diagram supplies the versioning context used for dependency lookups.
 */
package com.alvilin.bpd.model.impl;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDInstanceViewService;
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
import com.alvilin.core.callable.BPDParameterMappingAdapter;
import com.alvilin.core.callable.BPDParameterMappingParent;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.callable.TWCallableMappingAdapter;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.core.callable.TWCallableParameter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class BPDInstanceViewServiceImpl extends BPDInstanceViewServiceImplAG
        implements BPDInstanceViewService, TWCallableMapping<TWProcess, ProcessParameter, ProcessParameter>,
        BPDParameterMappingParent<TWProcess>
{
    /**
     * Set by the diagram-taking constructors or setDiagram; getVersioningContext reads the
     * versioning context through it, so it must be set before any versioning lookup.
     */
    BpmnBusinessProcessDiagram diagram;

    /**
     * Non-null only while visitInputActivityParameterMapping runs;
     * createForRestoreInputActivityParameterMapping appends to it during that window.
     */
    private transient List<BPDActivityParameterMapping> inputActivityParameterMappingList;
    /**
     * Transient, so after deserialization it is null again; getCallableMapping rebuilds it on
     * first use instead of callers reading the field.
     */
    private transient BPDInstanceViewServiceMappingAdapter callableMapping;

    /**
     * Returned by getElementName as the element's name.
     */
    public static final String ELEMENT_NAME = "BPDInstanceViewService";

    private static final long serialVersionUID = -7726130205047795206L;

    public BPDInstanceViewServiceImpl()
    {
        // Takes a fresh id from the factory and leaves the diagram unset; setDiagram must be
        // called before versioning lookups.
        super(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
    }

    public BPDInstanceViewServiceImpl(BPDObjectIdImpl id)
    {
        super(id);
    }

    public BPDInstanceViewServiceImpl(BpmnBusinessProcessDiagram bpmnBusinessProcessDiagram)
    {
        super(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
        this.diagram = bpmnBusinessProcessDiagram;
    }

    public BPDInstanceViewServiceImpl(BPDObjectIdImpl id, BpmnBusinessProcessDiagram bpmnBusinessProcessDiagram)
    {
        super(id);
        this.diagram = bpmnBusinessProcessDiagram;
    }

    /**
     * Linear search of the mapping array by BPMN id; the first match wins and null means no entry
     * has that id.
     */
    @Override
    protected BPDActivityParameterMapping getInputActivityParameterMapping(BpmnObjectId id)
    {
        for (BPDActivityParameterMapping anInputActivityParameterMapping : inputActivityParameterMapping)
        {
            // The cast requires every stored entry to be a BPDActivityParameterMappingImpl.
            BPDActivityParameterMappingImpl bpdActivityParameterMapping = (BPDActivityParameterMappingImpl)anInputActivityParameterMapping;

            if (bpdActivityParameterMapping.getBpmnId().equals(id))
            {
                return bpdActivityParameterMapping;
            }
        }

        return null;
    }

    @Override
    protected void removeInputActivityParameterMapping(BpmnObjectId id)
    {
        // Removes only the first entry whose BPMN id matches, by building an array one shorter;
        // with no match the array and its setter are left untouched.
        BPDActivityParameterMapping[] oldMappings = inputActivityParameterMapping;
        for (int size = oldMappings.length, i = 0; i < size; i++)
        {
            if (oldMappings[i].getBpmnId().equals(id))
            {
                // Example: length 4 and a match at i=1 gives size 3, copies old[0] to new[0], then
                // old[2..3] to new[1..2], since size - i = 2.
                BPDActivityParameterMapping[] newMappings =
                        (BPDActivityParameterMapping[])Array.newInstance(BPDActivityParameterMapping.class, --size);
                // Skips the leading copy when the match is first, where there is nothing before
                // it.
                if (i != 0)
                {
                    System.arraycopy(oldMappings, 0, newMappings, 0, i);
                }
                // Skips the trailing copy when the match was the last element, where size now
                // equals i.
                if (i != size)
                {
                    System.arraycopy(oldMappings, i + 1, newMappings, i, size - i);
                }
                // Goes through the setter rather than the field so that any logic in the setter
                // runs for the shortened array.
                setInputActivityParameterMapping(newMappings);
                break;
            }
        }
    }

    @Override
    protected BPDVisitorHost createForRestoreInputActivityParameterMapping(BPDObjectIdImpl id, Element element) throws BpmnException
    {
        // Each restored mapping is marked as input and appended to the temporary list, which
        // exists only inside visitInputActivityParameterMapping.
        BPDActivityParameterMappingImpl mapping = new BPDActivityParameterMappingImpl(id, this);
        mapping.setInput(true);
        inputActivityParameterMappingList.add(mapping);
        return mapping;
    }

    @Override
    protected void visitInputActivityParameterMapping(Element element, BPDVisitor visitor) throws BpmnException
    {
        // The list must exist before delegating, so that any
        // createForRestoreInputActivityParameterMapping call made while super runs has a target.
        inputActivityParameterMappingList = new ArrayList<BPDActivityParameterMapping>();
        super.visitInputActivityParameterMapping(element, visitor);
        // Collected mappings replace the array in the order they were appended.
        BPDActivityParameterMapping[] newInputActivityParameterMapping =
                new BPDActivityParameterMapping[inputActivityParameterMappingList.size()];
        inputActivityParameterMappingList.toArray(newInputActivityParameterMapping);
        setInputActivityParameterMapping(newInputActivityParameterMapping);
        // Clears the list so it holds nothing between visits.
        inputActivityParameterMappingList = null;
    }

    @Override
    protected boolean updateDependencyAttachedActivityId(Reference<TWProcess> id)
    {
        // A reference equal to the current one needs no work but still reports success.
        if (id != null && id.equals(getAttachedActivityId()))
        {
            return true;
        }

        // When the cast yields a reference and a versioning context exists, the process element is
        // looked up. If it is found, the adapter imports the reference together with that element;
        // otherwise the reference is stored directly. Every path returns true.
        final Reference<TWProcess> activityRef = POType.TWProcess.cast(id);
        if (activityRef != null && getVersioningContext() != null)
        {
            // look up the attached process
            TWTreeProcessElement attachedProcess = TWProcessFactory.findProcessElement(getVersioningContext(), activityRef);
            if (attachedProcess != null)
            {
                // Importing through the adapter, rather than only setting the id, lets it use the
                // found process element.
                getCallableMapping().setCallableRefByImport(activityRef, attachedProcess, getVersioningContext());
            }
            else
            {
                setAttachedActivityId(activityRef);
            }
        }
        else
        {
            setAttachedActivityId(activityRef);
        }
 
        return true;
    }

    @Override
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // Mapping updates and the superclass's updates are merged into one flag.
        BPDActivityParameterMapping[] parameterMappings = this.getInputActivityParameterMapping();
        boolean result = updateMappingExternalDependencies(dependencyUpdates, parameterMappings);

        // The non-short-circuit |= makes the superclass update run even when a mapping already
        // reported a change.
        result |= super.updateExternalDependencies(dependencyUpdates);
        return result;
    }

    private boolean updateMappingExternalDependencies(Map<Reference, Reference> dependencyUpdates, BPDActivityParameterMapping[] parameterMappings)
    {
        // A null array yields false; |= makes every mapping get updated even after one reports a
        // change.
        boolean result = false;
        if (parameterMappings != null)
        {
            for (BPDActivityParameterMapping mapping : parameterMappings)
            {
                result |= mapping.updateExternalDependencies(dependencyUpdates);
            }
        }
        return result;
    }

    /**
     * Creates the adapter on first use; all callable-mapping calls below go through it, so they
     * share one instance.
     */
    private BPDInstanceViewServiceMappingAdapter getCallableMapping()
    {
        if (callableMapping == null)
        {
            callableMapping = new BPDInstanceViewServiceMappingAdapter();
        }
        return callableMapping;
    }

    /**
     * The callable reference and attachedActivityId are the same value; both accessors read and
     * write that field.
     */
    @Override
    public Reference<TWProcess> getCallableRef()
    {
        return getAttachedActivityId();
    }

    @Override
    public void setCallableRef(Reference<TWProcess> callableRef)
    {
        setAttachedActivityId(callableRef);
    }

    /**
     * Fires a change event named attachedActivityId with the previous value and the value read
     * back through the getter.
     */
    public void setAttachedActivityId(Reference<TWProcess> attachedActivityId)
    {
        Reference<TWProcess> oldValue = getAttachedActivityId();
        this.attachedActivityId = attachedActivityId;

        firePropertyChange("attachedActivityId", oldValue, getAttachedActivityId());
    }

    /**
     * The cast requires the diagram to be a BPDBusinessProcessDiagramImpl.
     */
    public VersioningContext getVersioningContext()
    {
        return ((BPDBusinessProcessDiagramImpl)getDiagram()).getVersioningContext();
    }

    @Override
    public String getElementName()
    {
        return ELEMENT_NAME;
    }

    @Override
    public BpmnBusinessProcessDiagram getDiagram()
    {
        return this.diagram;
    }

    /**
     * Non-static, so it reads and writes the outer object's reference and mapping array directly
     * rather than keeping copies.
     */
    private class BPDInstanceViewServiceMappingAdapter extends TWCallableMappingAdapter<TWProcess, ProcessParameter>
    {
        private static final long serialVersionUID = 1955678028048561484L;

        /**
         * No cached maps are needed, since getInputMappingsMap rebuilds its map from the array on
         * every call.
         */
        @Override
        public void populateParameterMappingsMaps()
        {
            // nothing to do
        }

        @Override
        public VersioningContext getVersioningContext()
        {
            return BPDInstanceViewServiceImpl.this.getVersioningContext();
        }

        @Override
        public Reference<TWProcess> getCallableRef()
        {
            return BPDInstanceViewServiceImpl.this.getCallableRef();
        }

        @Override
        public void setCallableRef(Reference<TWProcess> callableRef)
        {
            BPDInstanceViewServiceImpl.this.setCallableRef(callableRef);
        }

        @Override
        public TWCallableInputParameterMapping<ProcessParameter> createInputParameterMapping(final TWCallableInputParameter<ProcessParameter> parameter, Reference<TWClass> classRef)
        {
            // Creating an input mapping also appends a new BPDActivityParameterMapping to the
            // outer array, then wraps it as a callable mapping.
            BPDActivityParameterMapping parameterMapping = BPDInstanceViewServiceImpl.this.createParameterMapping(parameter, classRef);
            return BPDParameterMappingAdapter.createInputParameterMapping(parameterMapping, parameter, BPDInstanceViewServiceImpl.this);
        }

        @Override
        public TWCallableOutputParameterMapping<ProcessParameter> createOutputParameterMapping(TWCallableOutputParameter<ProcessParameter> processParameter, Reference<TWClass> twClassReference)
        {
            // Output mappings are not supported, so none is created.
            return null;
        }

        @Override
        public Map<ID<ProcessParameter>, ? extends TWCallableOutputParameterMapping<ProcessParameter>> getOutputMappingsMap()
        {
            // Always empty, which leaves the output matching loops below with nothing to match.
            return Collections.EMPTY_MAP;
        }

        @Override
        public Map<ID<ProcessParameter>, ? extends TWCallableInputParameterMapping<ProcessParameter>> getInputMappingsMap()
        {
            // A new map on each call, keyed by parameter id. A null array gives an empty map; if
            // two entries share an id, the later one in the array wins.
            Map<ID<ProcessParameter>, TWCallableInputParameterMapping<ProcessParameter>> map = CollectionsFactory.newHashMap();
            if (BPDInstanceViewServiceImpl.this.getInputActivityParameterMapping() != null)
            {
                for (BPDActivityParameterMapping parameterMapping : BPDInstanceViewServiceImpl.this.getInputActivityParameterMapping())
                {
                    map.put(parameterMapping.getParameterId(), BPDParameterMappingAdapter.adaptInputParameterMapping(parameterMapping, BPDInstanceViewServiceImpl.this));
                }
            }
            return map;
        }

        @Override
        public void reflectCurrentState(TWCallableElement<TWProcess, ProcessParameter, ProcessParameter> callableElement)
        {
            // Keeps only the stored mappings whose parameter the callable element still declares,
            // in the element's parameter order. Unmatched stored mappings are left in the array,
            // not removed. A null element yields empty input and output lists.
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
            List<TWCallableOutputParameter<ProcessParameter>> outputParameters = callableElement != null ? callableElement.getOutputParameters() : Collections.<TWCallableOutputParameter<ProcessParameter>>emptyList();
            List<TWCallableInputParameterMapping<ProcessParameter>> existingInputMappings = CollectionsFactory.newArrayList(inputParameters.size());
            // Lookup is by parameter id; a parameter with no stored mapping simply gets none.
            Map<ID<ProcessParameter>, ? extends TWCallableInputParameterMapping<ProcessParameter>> inputMappingsMap = getInputMappingsMap();
            for (TWCallableInputParameter<ProcessParameter> parameter : inputParameters)
            {
                TWCallableInputParameterMapping<ProcessParameter> mapping = inputMappingsMap.get(parameter.getId());
                if (mapping != null)
                {
                    existingInputMappings.add(mapping);
                }
            }
            List<TWCallableOutputParameterMapping<ProcessParameter>> existingOutputMappings = CollectionsFactory.newArrayList(outputParameters.size());
            Map<ID<ProcessParameter>, ? extends TWCallableOutputParameterMapping<ProcessParameter>> outputMappingsMap = getOutputMappingsMap();
            for (TWCallableOutputParameter<ProcessParameter> parameter : outputParameters)
            {
                TWCallableOutputParameterMapping<ProcessParameter> mapping = outputMappingsMap.get(parameter.getId());
                if (mapping != null)
                {
                    existingOutputMappings.add(mapping);
                }
            }
            // don't do any fixups here as we want the existing mappings to be as they are when we reflect state
            setInputParameterMappings(existingInputMappings);
            setOutputParameterMappings(existingOutputMappings);
        }

        @Override
        public void refreshMappings(TWCallableElement<TWProcess, ProcessParameter, ProcessParameter> callableElement, VersioningContext context, Reference<TWProcess> callableRef, boolean viaClone)
        {
            // Matches stored mappings to the element's parameters, adjusts each match, and removes
            // the leftovers. Example: stored mappings for A, B and C against parameters A, C and D
            // keep A and C after fixup. D gets no mapping here, and B has remove() called on it.
            this.callableElement = callableElement;
            List<TWCallableInputParameter<ProcessParameter>> inputParameters = new ArrayList<TWCallableInputParameter<ProcessParameter>>();
            if (callableElement != null)
            {
                for (TWCallableInputParameter inParameter : callableElement.getInputParameters())
                {
                    inputParameters.add(inParameter);
                }
            }
            List<TWCallableOutputParameter<ProcessParameter>> outputParameters = callableElement != null ? callableElement.getOutputParameters() : Collections.<TWCallableOutputParameter<ProcessParameter>>emptyList();
            List<TWCallableInputParameterMapping<ProcessParameter>> matchedInputMappings = CollectionsFactory.newArrayList(inputParameters.size());
            // Works on a copy so that matched mappings can be taken out of the pool.
            Map<ID<ProcessParameter>, ? extends TWCallableInputParameterMapping<ProcessParameter>> inputMappings = CollectionsFactory.newHashMap(getInputMappingsMap());
            for (TWCallableInputParameter<ProcessParameter> parameter : inputParameters)
            {
                TWCallableInputParameterMapping<ProcessParameter> mapping = findParameterMapping(context, parameter, inputMappings.values(), viaClone);
                if (mapping != null)
                {
                    // Taking the match out of the pool keeps one stored mapping from being matched
                    // to two parameters.
                    inputMappings.remove(mapping.getParameterId());
                    // Aligns the matched mapping with the current parameter and callable
                    // reference.
                    fixupMapping(parameter, mapping, callableRef);
                    matchedInputMappings.add(mapping);
                }
            }
            List<TWCallableOutputParameterMapping<ProcessParameter>> matchedOutputMappings = CollectionsFactory.newArrayList(outputParameters.size());
            Map<ID<ProcessParameter>, ? extends TWCallableOutputParameterMapping<ProcessParameter>> outputMappings = CollectionsFactory.newHashMap(getOutputMappingsMap());
            for (TWCallableOutputParameter<ProcessParameter> parameter : outputParameters)
            {
                TWCallableOutputParameterMapping<ProcessParameter> mapping = findParameterMapping(context, parameter, outputMappings.values(), viaClone);
                if (mapping != null)
                {
                    outputMappings.remove(mapping.getParameterId());
                    fixupMapping(parameter, mapping, callableRef);
                    matchedOutputMappings.add(mapping);
                }
            }

            // The output pool starts from an empty map, so this loop removes nothing.
            for (TWCallableOutputParameterMapping<ProcessParameter> parameterMapping : outputMappings.values())
            {
                parameterMapping.remove();
            }
            // Whatever is still in the pool matched no parameter and is removed.
            for (TWCallableInputParameterMapping<ProcessParameter> parameterMapping : inputMappings.values())
            {
                parameterMapping.remove();
            }
            setInputParameterMappings(matchedInputMappings);
            setOutputParameterMappings(matchedOutputMappings);
        }
    }

    @Override
    public List<TWCallableInputParameterMapping<ProcessParameter>> getInputParameterMappings()
    {
        // Each method here forwards to the shared adapter from getCallableMapping.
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
    public TWCallableInputParameterMapping<ProcessParameter> createInputParameterMapping(TWCallableInputParameter<ProcessParameter> parameter, Reference<TWClass> classRef)
    {
        return getCallableMapping().createInputParameterMapping(parameter, classRef);
    }

    @Override
    public TWCallableOutputParameterMapping<ProcessParameter> createOutputParameterMapping(TWCallableOutputParameter<ProcessParameter> parameter, Reference<TWClass> classRef)
    {
        return getCallableMapping().createOutputParameterMapping(parameter, classRef);
    }

    private BPDActivityParameterMapping createParameterMapping(TWCallableInputParameter<ProcessParameter> parameter, Reference<TWClass> classRef)
    {
        // Gives the mapping a fresh id and the parameter's default flag. It appends the mapping to
        // a copy of the array, then replaces the array. The array must be non-null for
        // Arrays.asList to wrap it.
        BPDActivityParameterMapping parameterMapping = new BPDActivityParameterMappingImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        parameterMapping.setUseDefault(parameter.isHasDefault());
        List<BPDActivityParameterMapping> existing = CollectionsFactory.newArrayList(Arrays.asList(BPDInstanceViewServiceImpl.this.inputActivityParameterMapping));
        existing.add(parameterMapping);
        updateParameterMapping(parameterMapping, parameter, classRef);
        // The default flag is set again after updateParameterMapping, so the parameter's value is
        // what remains.
        parameterMapping.setUseDefault(parameter.isHasDefault());
        BPDInstanceViewServiceImpl.this.setInputActivityParameterMapping(existing.toArray(new BPDActivityParameterMapping[existing.size()]));
        return parameterMapping;
    }

    private void updateParameterMapping(BPDActivityParameterMapping parameterMapping, TWCallableParameter<ProcessParameter> parameter, Reference<TWClass> classRef)
    {
        // Copies id, list flag, input flag, name and class reference from the parameter onto the
        // mapping.
        parameterMapping.setParameterId(parameter.getId());
        parameterMapping.setArray(parameter.isList());
        // The input flag is true only for input parameter instances.
        parameterMapping.setInput(parameter instanceof TWCallableInputParameter);
        parameterMapping.setName(parameter.getName());
        parameterMapping.setClassId(classRef);
    }

    @Override
    public void reflectCurrentState(TWCallableElement<TWProcess, ProcessParameter, ProcessParameter> callableElement)
    {
        getCallableMapping().reflectCurrentState(callableElement);
    }

    @Override
    public void refreshMappings(TWCallableElement<TWProcess, ProcessParameter, ProcessParameter> callableElement)
    {
        // Forwards to the adapter's no-argument refresh, the same call as refreshMappings(); the
        // passed element is not forwarded.
        getCallableMapping().refreshMappings();
    }

    @Override
    public void refreshMappings()
    {
        getCallableMapping().refreshMappings();
    }

    @Override
    public void setCallableRefByUser(Reference<TWProcess> callableRef, TWCallableElement<TWProcess, ProcessParameter, ProcessParameter> newElement)
    {
        // The adapter handles a user-chosen reference together with the element passed in.
        getCallableMapping().setCallableRefByUser(callableRef, newElement);
    }

    @Override
    public void removeBPDParameterMapping(BPDParameterMappingAdapter.Input<TWProcess> mapping)
    {
        // Removes the stored mapping by the adapted mapping's BPMN id, which shortens the array
        // through removeInputActivityParameterMapping.
        removeInputActivityParameterMapping(mapping.getBpmnId());
    }

    @Override
    public void removeBPDParameterMapping(BPDParameterMappingAdapter.Output<TWProcess> mapping)
    {
        // output parameter mappings are not supported
    }

    /**
     * Replaces the diagram that getVersioningContext reads from.
     */
    public void setDiagram(BpmnBusinessProcessDiagram diagram)
    {
        this.diagram = diagram;
    }
}
