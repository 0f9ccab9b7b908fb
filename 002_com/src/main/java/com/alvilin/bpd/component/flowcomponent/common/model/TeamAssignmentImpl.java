/*
 * Keeps a participant's team assignment as an array of input parameter mappings and shows it to
 * callable-mapping code as a mapping onto the participant's service-members process. XML restore
 * and visiting gather mappings in a temporary list and then copy it into the array; export writes
 * the array back out as child elements. The generic callable operations go to a lazily created
 * inner adapter. That adapter builds its input map from the array on each request, keeps no output
 * mappings, and leaves out any String parameter called "name". The participant supplies both the
 * callable reference and the versioning context.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.ibm.ffdc.Manager;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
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
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.BrokenReferenceException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.callable.TWCallableMappingAdapter;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.core.callable.TWCallableParameter;
import com.alvilin.core.callable.TeamParameterMappingAdapter;
import com.alvilin.core.callable.TeamParameterMappingParent;
import com.alvilin.utility.ThunderdomeMarker;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class TeamAssignmentImpl extends TeamAssignmentImplAG implements TeamAssignment,  TWCallableMapping<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter>, TeamParameterMappingParent<POType.ProcessParameter> {

    public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2013.\n\n";

    private static final long serialVersionUID = 1L;
    /**
     * Returned by getElementName; the constants below name the XML child element and the id
     * attribute that overlay and export use for each input mapping.
     */
    public static final String ELEMENT_NAME = "teamAssignments";
    private static final String TAG_INPUT_MAP = "inputMapping";
    private static final String TAG_INPUT_MAP_ID = "id";

    private static final String CLASS_NAME = TeamAssignmentImpl.class.getName();

    /**
     * Source of the callable reference and the versioning context; every resolution in this class
     * goes through it.
     */
    private Participant participant;


    public TeamAssignmentImpl(Participant participant) {
        // The assignment's BPMN object id is taken from the participant's id in local string form,
        // so each participant gives one fixed id.
        super(new BPDObjectIdImpl(participant.getId().toLocalString()));
        this.participant = participant;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // After the superclass copy, each current input mapping entry is appended to the clone's
        // buffer list, which getInputParameterMappingList creates if it is null.
        TeamAssignmentImpl clone = (TeamAssignmentImpl)super.clone();
        for (TeamServiceParameterMapping entry : getInputParameterMapping()){
            clone.getInputParameterMappingList().add(entry);
        }
        return clone;
    }


    /**
     * Temporary buffer used while mappings are restored or visited. The lasting state is the
     * inputParameterMapping array, and visitInputParameterMapping sets this field back to null
     * when it is done.
     */
    private transient List<TeamServiceParameterMapping> inputParameterMappingList;
    private synchronized List<TeamServiceParameterMapping> getInputParameterMappingList()
    {
        // Created on first use; the synchronized accessor makes sure concurrent callers share one
        // list.
        if (inputParameterMappingList == null) {
            inputParameterMappingList = new ArrayList<TeamServiceParameterMapping>();
        }
        return inputParameterMappingList;
    }

    public void overlay(Element element, Object object) throws BpmnException {
        // Each inputMapping child becomes one restored mapping, in document order; an element with
        // no such children changes nothing.
        List<Element> elements = element.getChildren(TAG_INPUT_MAP);

        for (Element memElement : elements) {
            createForRestoreInputParameterMapping(memElement);
        }
    }

    protected TeamServiceParameterMapping createForRestoreInputParameterMapping(Element element) throws BpmnException {

        // The mapping keeps the id attribute from the XML, so an export followed by a restore
        // keeps each mapping's identity.
        BPDObjectIdImpl mapId = new BPDObjectIdImpl(element.getAttributeValue(TAG_INPUT_MAP_ID));

        TeamServiceParameterMappingImpl mapping = new TeamServiceParameterMappingImpl(mapId, this);

        mapping.propertiesFromXML(element);
        getInputParameterMappingList().add(mapping);

        // Reading the field directly is valid because the getter call just above has made it
        // non-null. The array is rebuilt from the whole buffer after each add, so with three
        // children it ends up holding three mappings plus any entries already buffered.
        setInputParameterMapping(inputParameterMappingList.toArray(new TeamServiceParameterMapping[0]));

        return mapping;
    }

    public void export(Element element, Object object) {
        // Each entry is cast to TeamServiceParameterMappingImpl, so only that implementation may
        // be placed in the array.
        for (TeamServiceParameterMapping entry : inputParameterMapping) {
            TeamServiceParameterMappingImpl mapping = (TeamServiceParameterMappingImpl) entry;
            Element memElement = new Element(TAG_INPUT_MAP);

            // The id attribute is written only when both the BPMN id and its object id exist;
            // otherwise the element carries only its properties.
            if (mapping.getBpmnId() != null && mapping.getBpmnId().getObjectId() != null)
                    memElement.setAttribute(TAG_INPUT_MAP_ID, mapping.getBpmnId().getObjectId());

            mapping.propertiesToXML(memElement);
            element.addContent(memElement);
        }
    }


    @Override
    protected TeamServiceParameterMapping getInputParameterMapping(BpmnObjectId id) {
        // Looks up the input mapping with the given BPMN id.
        for (TeamServiceParameterMapping anInputParameterMapping: inputParameterMapping) {
            TeamServiceParameterMappingImpl teamParameterMapping = (TeamServiceParameterMappingImpl)anInputParameterMapping;
            // Linear scan; the first mapping whose BPMN id equals the argument wins, and null is
            // returned when none does.
            if (teamParameterMapping.getBpmnId().equals(id)) {
                return teamParameterMapping;
            }
        }

        return null;
    }

    @Override
    protected BPDVisitorHost createForRestoreInputParameterMapping(BPDObjectIdImpl id, Element element)
    {
        // This overload only buffers the new mapping, marked as input, and does not touch the
        // array. visitInputParameterMapping copies the buffer into the array after the superclass
        // visit.
        TeamServiceParameterMappingImpl mapping = new TeamServiceParameterMappingImpl(id, this);
        mapping.setInput(true);
        getInputParameterMappingList().add(mapping);
        return mapping;
    }

    // Removes the mapping with the given id by replacing the inputParameterMapping array.
    @Override
    protected void removeInputParameterMapping(BpmnObjectId id)
    {
        // Only the first match is removed, and with no match the array is left as it is. Example:
        // length 4, match at i=1, so size becomes 3; slot 0 is copied, then old slots 2..3 move to
        // new slots 1..2.
        TeamServiceParameterMapping[] oldMappings = inputParameterMapping;

        int size = oldMappings.length;
        for (int i = 0; i < size; ++i)
        {
            if (oldMappings[i].getBpmnId().equals(id))
            {
                TeamServiceParameterMapping[] newMappings =
                        (TeamServiceParameterMapping[]) Array.newInstance(TeamServiceParameterMapping.class, --size);

                // Skipped when the match is at index 0, since no prefix comes before it.
                if (i != 0)
                    System.arraycopy(oldMappings, 0, newMappings, 0, i);

                // Skipped when the match was the last element: after the decrement, i equals size,
                // so there is no tail to shift.
                if (i != size)
                    System.arraycopy(oldMappings, i + 1, newMappings, i, size - i);

                setInputParameterMapping(newMappings);
                return;
            }
        }
    }

    @Override
    public Reference<POType.TWProcess> getCallableRef()
    {
        // The callable is always the participant's service-members process reference.
        return participant.getServiceMembersRef();
    }

    /**
     * Intentionally ignores its argument, so the adapter's setCallableRef and any caller setting a
     * reference have no effect.
     */
    @Override
    public void setCallableRef(Reference<POType.TWProcess> callableRef)
    {
        // The callable reference is taken from the participant.
    }

    @Override
    public List<TWCallableInputParameterMapping<POType.ProcessParameter>> getInputParameterMappings() {
        // This method and the others down to refreshMappings() pass through to the lazily created
        // adapter.
        return getCallableMapping().getInputParameterMappings();
    }

    @Override
    public void setInputParameterMappings(List<TWCallableInputParameterMapping<POType.ProcessParameter>> inputParameterMappings) {
        getCallableMapping().setInputParameterMappings(inputParameterMappings);
    }

    @Override
    public List<TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputParameterMappings() {
        return getCallableMapping().getOutputParameterMappings();
    }

    @Override
    public void setOutputParameterMappings(List<TWCallableOutputParameterMapping<POType.ProcessParameter>> outputParameterMappings) {
        getCallableMapping().setOutputParameterMappings(outputParameterMappings);
    }

    @Override
    public TWCallableInputParameterMapping<POType.ProcessParameter> findInputParameterMapping(TWCallableInputParameter<POType.ProcessParameter> parameter) {
        return getCallableMapping().findInputParameterMapping(parameter);  
    }

    @Override
    public TWCallableOutputParameterMapping<POType.ProcessParameter> findOutputParameterMapping(TWCallableOutputParameter<POType.ProcessParameter> parameter) {
        return getCallableMapping().findOutputParameterMapping(parameter);  
    }

    @Override
    public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping(TWCallableInputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef) {
        return getCallableMapping().createInputParameterMapping(parameter, classRef);
    }

    @Override
    public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping(TWCallableOutputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef) {
        return getCallableMapping().createOutputParameterMapping(parameter, classRef);
    }

    private void reflectCurrentState(Collection<ValidationError> validationErrors)
    {
        // Marker call that records an open question about validating without a versioning context.
        ThunderdomeMarker.todoNeedsIssue("we can't validate without a VC, do we need to fix it such that there's always a VC on the PO by the time we get here?");
        // With no versioning context, validation is skipped and no errors are added.
        if (getVersioningContext() != null)
        {
            ResolvedID<POType.TWProcess> rid = null;
            try
            {
                // A broken reference adds a validation error and leaves rid null, so the lookup
                // below is skipped.
                rid = Reference.resolve(getVersioningContext(), participant.getServiceMembersRef());
            }
            catch (BrokenReferenceException bre)
            {
                ValidationError.addStandardError(validationErrors, this, "", "Attached Participant is unreachable", VEMessages.getMessage("com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.process.unreachable"));
            }
            if (rid != null) {
                // Tree elements are fetched from a registry lookup keyed by the pair of the
                // resolved context and the TWProcess type, then indexed by the resolved id.
                Map<ID, TWTreeElement> processElements = (Map<ID, TWTreeElement>)getTreeElementLookup().lookup(new Pair(rid.getVersioningContext(), POType.TWProcess));
                TWTreeProcessElement callableElement = null;
                if (processElements != null) {
                    callableElement = (TWTreeProcessElement) processElements.get(rid.getId());
                }
                // If the process is missing from the lookup, a second error is added under the
                // same message key; otherwise the adapter re-syncs its mappings to the found
                // element.
                if (callableElement != null) {
                    getCallableMapping().reflectCurrentState(callableElement);
                } else {
                    ValidationError.addStandardError(validationErrors, this, "", "Attached Process is unreachable", VEMessages.getMessage("com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.process.unreachable"));
                }
            }
        }
    }

    @Override
    public void reflectCurrentState(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement) {
        getCallableMapping().reflectCurrentState(callableElement);
    }
    
    @Override
    public void refreshMappings(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement) {
        getCallableMapping().refreshMappings(callableElement);
    }

    @Override
    public void setCallableRefByUser(Reference<POType.TWProcess> callableRef, TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> newElement)
    {
        getCallableMapping().setCallableRefByUser(callableRef, newElement);
    }

    @Override
    public void refreshMappings() {
        getCallableMapping().refreshMappings();  
    }

    /**
     * Used by both the adapter and the fallback type lookup in
     * isTeamRetrievalServiceNameParameter.
     */
    public VersioningContext getVersioningContext() {
        // returns the versioning context of the participant
        return participant.getVersioningContext();
    }

    /**
     * Transient and created lazily in getCallableMapping, so a deserialized instance gets a fresh
     * adapter on first use.
     */
    private transient TeamAssignmentMappingAdapter callableMapping;

    private TeamAssignmentMappingAdapter getCallableMapping()
    {
        if (callableMapping == null) {
            callableMapping = new TeamAssignmentMappingAdapter();
        }
        return callableMapping;
    }

    /**
     * Adapter that links the generic callable-mapping logic to this assignment's input mapping
     * array. Output mappings are never produced: the output map is always empty and creating one
     * returns null.
     */
    private class TeamAssignmentMappingAdapter extends TWCallableMappingAdapter<POType.TWProcess, POType.ProcessParameter>
    {

        public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2013.\n\n";

        /**
         * Nothing to prepare, because getInputMappingsMap builds its map from the current array on
         * every call.
         */
        @Override
        public void populateParameterMappingsMaps()
        {
            // no other maps to populate.
        }

        @Override
        public VersioningContext getVersioningContext()
        {
            return TeamAssignmentImpl.this.getVersioningContext();
        }

        @Override
        public Reference<POType.TWProcess> getCallableRef()
        {
            return TeamAssignmentImpl.this.getCallableRef();
        }

        @Override
        public void setCallableRef(Reference<POType.TWProcess> callableRef)
        {
            // Forwards to the outer setter, which ignores the reference.
            TeamAssignmentImpl.this.setCallableRef(callableRef);
        }

        @Override
        public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping(TWCallableInputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
        {
            // Creating a mapping appends it to the outer array and then wraps it for the generic
            // interface.
            TeamServiceParameterMapping parameterMapping = TeamAssignmentImpl.this.createParameterMapping(parameter, classRef);
            return TeamParameterMappingAdapter.createInputParameterMapping(parameterMapping, parameter, TeamAssignmentImpl.this);
        }

        @Override
        public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping(TWCallableOutputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
        {
            return null;
        }

        @Override
        public Map<ID<POType.ProcessParameter>, ? extends TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputMappingsMap()
        {
            return java.util.Collections.emptyMap();
        }

        @Override
        public Map<ID<POType.ProcessParameter>, ? extends TWCallableInputParameterMapping<POType.ProcessParameter>> getInputMappingsMap()
        {
            // A new map is built on each call, keyed by parameter id. If two mappings share a
            // parameter id, the later one in the array replaces the earlier one.
            Map<ID<POType.ProcessParameter>, TWCallableInputParameterMapping<POType.ProcessParameter>> map = CollectionsFactory.newHashMap();
            if (TeamAssignmentImpl.this.getInputParameterMapping() != null) {
                for (TeamServiceParameterMapping parameterMapping : TeamAssignmentImpl.this.getInputParameterMapping()) {
                    map.put(parameterMapping.getParameterId(), TeamParameterMappingAdapter.adaptInputParameterMapping(parameterMapping, TeamAssignmentImpl.this));
                }
            }
            return map;
        }

        @Override
        public void reflectCurrentState(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement)
        {
            // Stores the element on the inherited field before the mappings are re-synced.
            this.callableElement = callableElement;

            List<TWCallableInputParameter<POType.ProcessParameter>> inputParameters = new ArrayList<TWCallableInputParameter<POType.ProcessParameter>>();
            if(callableElement!=null){
                for(TWCallableInputParameter inParameter: callableElement.getInputParameters()){
                    // The String parameter called "name" is left out, so it never gets or keeps a
                    // mapping.
                    if(!TeamAssignmentImpl.this.isTeamRetrievalServiceNameParameter(inParameter)){
                        inputParameters.add(inParameter);
                    }
                }
            }

            // A null element gives empty parameter lists, so both mapping lists end up empty.
            List<TWCallableOutputParameter<POType.ProcessParameter>> outputParameters = callableElement != null ? callableElement.getOutputParameters()
                    : Collections.<TWCallableOutputParameter<POType.ProcessParameter>>emptyList();
            List<TWCallableInputParameterMapping<POType.ProcessParameter>> existingInputMappings = CollectionsFactory.newArrayList(inputParameters.size());
            Map<ID<POType.ProcessParameter>, ? extends TWCallableInputParameterMapping<POType.ProcessParameter>> inputMappingsMap = getInputMappingsMap();
            // Keeps existing mappings in parameter order and neither creates nor removes any.
            // Because the output map is always empty, the output list here is always empty.
            for (TWCallableInputParameter<POType.ProcessParameter> parameter : inputParameters) {
                TWCallableInputParameterMapping<POType.ProcessParameter> mapping = inputMappingsMap.get(parameter.getId());
                if (mapping != null)
                    existingInputMappings.add(mapping);
            }
            List<TWCallableOutputParameterMapping<POType.ProcessParameter>> existingOutputMappings = CollectionsFactory.newArrayList(outputParameters.size());
            Map<ID<POType.ProcessParameter>, ? extends TWCallableOutputParameterMapping<POType.ProcessParameter>> outputMappingsMap = getOutputMappingsMap();
            for (TWCallableOutputParameter<POType.ProcessParameter> parameter : outputParameters) {
                TWCallableOutputParameterMapping<POType.ProcessParameter> mapping = outputMappingsMap.get(parameter.getId());
                if (mapping != null)
                    existingOutputMappings.add(mapping);
            }
            setInputParameterMappings(existingInputMappings);
            setOutputParameterMappings(existingOutputMappings);
        }
        
        @Override
        public void refreshMappings(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement,
            VersioningContext context, Reference<POType.TWProcess> callableRef,
            boolean viaClone)
        {
            // Unlike reflectCurrentState, this method also removes stale mappings and fixes up the
            // ones it keeps.
            this.callableElement = callableElement;

            List<TWCallableInputParameter<POType.ProcessParameter>> inputParameters = new ArrayList<TWCallableInputParameter<POType.ProcessParameter>>();
            if(callableElement!=null){
                for(TWCallableInputParameter inParameter: callableElement.getInputParameters()){
                    if(!TeamAssignmentImpl.this.isTeamRetrievalServiceNameParameter(inParameter)){
                        inputParameters.add(inParameter);
                    }
                }
            }

            List<TWCallableOutputParameter<POType.ProcessParameter>> outputParameters = callableElement != null ? callableElement.getOutputParameters()
                    : Collections.<TWCallableOutputParameter<POType.ProcessParameter>>emptyList();
            List<TWCallableInputParameterMapping<POType.ProcessParameter>> matchedInputMappings = CollectionsFactory.newArrayList(inputParameters.size());
            // Works on a copy so that matched entries can be taken out while their values are
            // searched; what is left afterwards are the unmatched mappings.
            Map<ID<POType.ProcessParameter>, ? extends TWCallableInputParameterMapping<POType.ProcessParameter>> inputMappings =
                CollectionsFactory.newHashMap(getInputMappingsMap());
            for (TWCallableInputParameter<POType.ProcessParameter> parameter : inputParameters) {
                TWCallableInputParameterMapping<POType.ProcessParameter> mapping =
                    findParameterMapping(context, parameter, inputMappings.values(), viaClone);
                if (mapping != null) {
                    // Removing the match by parameter id keeps a second parameter from matching
                    // the same mapping.
                    inputMappings.remove(mapping.getParameterId());
                    fixupMapping(parameter, mapping, callableRef);
                    matchedInputMappings.add(mapping);
                }
            }
            List<TWCallableOutputParameterMapping<POType.ProcessParameter>> matchedOutputMappings = CollectionsFactory.newArrayList(outputParameters.size());
            Map<ID<POType.ProcessParameter>, ? extends TWCallableOutputParameterMapping<POType.ProcessParameter>> outputMappings =
                CollectionsFactory.newHashMap(getOutputMappingsMap());
            for (TWCallableOutputParameter<POType.ProcessParameter> parameter : outputParameters) {
                TWCallableOutputParameterMapping<POType.ProcessParameter> mapping =
                    findParameterMapping(context, parameter, outputMappings.values(), viaClone);
                if (mapping != null) {
                    outputMappings.remove(mapping.getParameterId());
                    fixupMapping(parameter, mapping, callableRef);  
                    matchedOutputMappings.add(mapping);
                }
            }
            // Remove mappings that did not match to callable parameters.
            for (TWCallableOutputParameterMapping<POType.ProcessParameter> parameterMapping : outputMappings.values()) 
                parameterMapping.remove();
            for (TWCallableInputParameterMapping<POType.ProcessParameter> parameterMapping : inputMappings.values()) 
                parameterMapping.remove();
            setInputParameterMappings(matchedInputMappings);
            setOutputParameterMappings(matchedOutputMappings);
        }
    }

    public boolean isTeamRetrievalServiceNameParameter(TWCallableInputParameter processParam){
        boolean isTypeString = false;
        // True only for a parameter called exactly "name" whose type resolves to a class called
        // "String". Any other name returns false at once, with no type lookup.
        boolean isNamedName = "name".equals(processParam.getName());
        if(!isNamedName){
            return isNamedName;
        } else {
            TWClass paramType = null;
            // A tree parameter's type is resolved in its own versioning context; any other
            // parameter is resolved in the participant's.
            if(processParam instanceof TWTreeProcessElement.TWTreeProcessParameter) {
                // use the versioning context of the tree parameter
                try {
                    paramType = TWClassFactory.getInstance().findByPrimaryKey(((TWTreeProcessElement.TWTreeProcessParameter) processParam).getVersioningContext(), processParam.getClassRef());
                    isTypeString = paramType != null && "String".equals(paramType.getName());
                } catch (AlraNoException ex) {
                    // A failed type lookup is logged through Manager.Ffdc and the result stays
                    // false.
                    Manager.Ffdc.log(ex, CLASS_NAME, "isTeamRetrievalServiceNameParameter", "451", this);
                }
            } else {
                // otherwise use the versioning context of the participant
                try {
                    paramType = TWClassFactory.getInstance().findByPrimaryKey(getVersioningContext(), processParam.getClassRef());
                    isTypeString = paramType != null && "String".equals(paramType.getName());
                } catch(AlraNoException ex){
                    Manager.Ffdc.log(ex, CLASS_NAME, "isTeamRetrievalServiceNameParameter", "458", this);
                }
            }
        }

        return isTypeString;

    }
    

    private TeamServiceParameterMapping createParameterMapping(TWCallableInputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
    {
        // The new mapping gets a fresh id from the diagram factory and is appended to a copy of
        // the current array, which then replaces the array.
        TeamServiceParameterMapping parameterMapping = new TeamServiceParameterMappingImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), TeamAssignmentImpl.this);
        parameterMapping.setUseDefault(parameter.isHasDefault());
        List<TeamServiceParameterMapping> existing = CollectionsFactory.newArrayList(Arrays.asList(inputParameterMapping));
        existing.add(parameterMapping);
        updateParameterMapping(parameterMapping, parameter, classRef);
        parameterMapping.setUseDefault(parameter.isHasDefault());
        setInputParameterMapping(existing.toArray(new TeamServiceParameterMapping[existing.size()]));
        return parameterMapping;
    }

    private void updateParameterMapping(TeamServiceParameterMapping parameterMapping, TWCallableParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
    {
        // Copies id, list flag, direction, name and type from the parameter; the input flag is
        // true only for input parameters.
        parameterMapping.setParameterId(parameter.getId());
        parameterMapping.setArray(parameter.isList());
        parameterMapping.setInput(parameter instanceof TWCallableInputParameter);
        parameterMapping.setName(parameter.getName());
        parameterMapping.setClassId(classRef);
    }

    @Override
    protected void visitInputParameterMapping(Element element, BPDVisitor visitor) throws BpmnException
    {
        // A new buffer collects whatever is restored during the superclass visit. Afterwards the
        // buffer becomes the array and is reset to null, so later restores start from a new list.
        this.inputParameterMappingList = new ArrayList<TeamServiceParameterMapping>();
        super.visitInputParameterMapping(element, visitor);
        TeamServiceParameterMapping[] newInputParameterMapping = new TeamServiceParameterMapping[inputParameterMappingList.size()];
        inputParameterMappingList.toArray(newInputParameterMapping);

        setInputParameterMapping(newInputParameterMapping);
        this.inputParameterMappingList = null;
    }


    public void removeAllInputParameterMapping() {
        // If the array is null it stays null; only an existing array becomes empty.
        if (inputParameterMapping != null)
        {
            // Clears each slot of the current array before replacing it with an empty one. Because
            // of this, setInputParameterMapping must never be given the current array itself, or
            // its entries would be nulled before they are copied.
            for (int i = 0; i < inputParameterMapping.length; i++)
            {
                inputParameterMapping[i] = null;
            }
            inputParameterMapping = new TeamServiceParameterMapping[0];
        }
    }    

    private ContextAndTypeTreeElementsLookup getTreeElementLookup() {
        // The lookup is fetched from the global Registry on each call and cast to
        // ContextAndTypeTreeElementsLookup.
        return (ContextAndTypeTreeElementsLookup)Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
    }

    @Override
    public BpmnBusinessProcessDiagram getDiagram()
    {
        // Callers always get null here.
        return null;
    }

    @Override
    public String getElementName()
    {
        return ELEMENT_NAME;
    }

    @Override
    public void removeTeamParameterMapping(TeamParameterMappingAdapter.Input<POType.ProcessParameter> mapping)
    {
        // Removal goes by the wrapped mapping's BPMN id, so only the first array entry with that
        // id is dropped.
        removeInputParameterMapping(mapping.getBpmnId());
    }


    @Override
    public void removeTeamParameterMapping(TeamParameterMappingAdapter.Output<POType.ProcessParameter> mapping)
    {
        // output mappings are not kept for team assignments
    }

    @Override
    public void setInputParameterMapping(TeamServiceParameterMapping[] newInputActivityParameterMapping)
    {
        // The entries are copied into a new array, so later changes to the caller's array do not
        // affect this one. A null argument only clears the array.
        if (newInputActivityParameterMapping != null)
        {
            removeAllInputParameterMapping();
            inputParameterMapping = new TeamServiceParameterMapping[newInputActivityParameterMapping.length];
            for (int i = 0; i < inputParameterMapping.length; i++)
            {
                inputParameterMapping[i] = newInputActivityParameterMapping[i];
            }
        } else {
            removeAllInputParameterMapping();
        }
    }
}
