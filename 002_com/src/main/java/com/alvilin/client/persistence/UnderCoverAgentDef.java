/*
 * Holds a schedulable definition that is attached to a process and maps that process's parameters,
 * adding import, export, validation and change-notification behaviour on top of the generated base
 * class. Parameter mappings live in the inherited list. A lazily built index finds them by process
 * parameter id and is dropped by unlistAllParameterMappings, and the list getter and the index
 * share this object's monitor. The TWCallableMapping methods all forward to a lazily created inner
 * adapter that reads and writes this object's process reference, so the callable reference and the
 * process reference are one value. Import merges mapping elements into existing mappings by
 * parameter id, then rebinds the attached process and fills schedule-dependent defaults.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.autogen.UnderCoverAgentDefAutoGen;
import com.alvilin.client.persistence.common.BrokenReferenceException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.POType.ProcessParameter;
import com.alvilin.client.persistence.common.POType.TWClass;
import com.alvilin.client.persistence.common.POType.TWProcess;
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
import com.alvilin.core.callable.TWProcessCallableMappingAdapter;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class UnderCoverAgentDef extends UnderCoverAgentDefAutoGen implements ParameterMappingParent, TWCallableMapping<TWProcess, ProcessParameter, ProcessParameter>, Schedulable
{
    public static final String ASYNC_QUEUE_NAME = "Async Queue";
    
    public static final String IMPLEMENTATION_TYPE_SERVICE = "Service";

    /**
     * Index from process parameter id to mapping, built on demand from the mapping list; null
     * means it must be rebuilt before use. If two mappings share an id, the later one in the list
     * wins, because a map put replaces the earlier value.
     */
    private Map<ID<ProcessParameter>, ParameterMapping> parameterMappingByProcessParameterId;

    /**
     * Created on first use by getCallableMapping. Being transient, it is not serialized and is
     * recreated after deserialization.
     */
    private transient TWCallableMappingAdapter<TWProcess, ProcessParameter> callableMapping;

    public static final String PROPERTY_NEXT_RUN_DATETIME = "nextRunDatetime";

    private Timestamp nextRunDatetime;

    public Timestamp getNextRunDatetime()
    {
        return nextRunDatetime;
    }

    /**
     * Fires nextRunDatetime change events with the old and new value. Setting null over null sends
     * nothing because of the firePropertyChange override below.
     */
    public void setNextRunDatetime(Timestamp nextRunDatetime)
    {
        Timestamp oldValue = this.nextRunDatetime;
        this.nextRunDatetime = nextRunDatetime;
        firePropertyChange(PROPERTY_NEXT_RUN_DATETIME, oldValue, nextRunDatetime);
    }

    /**
     * Clears the mapping list and the id cache, so the next lookup rebuilds the cache from the
     * current mappings.
     */
    public void unlistAllParameterMappings()
    {
        // Locks the same monitor as the synchronized getters, so a lookup never sees the list
        // cleared while the index is still populated.
        synchronized (this)
        {
            parameterMappings = null;
            parameterMappingByProcessParameterId = null;
        }
    }

    /**
     * Rebuilds the index from the current mapping list; the synchronized getParameterMappings call
     * re-enters the lock this method already holds.
     */
    private synchronized void populateParameterMappingsMaps()
    {
        parameterMappingByProcessParameterId = CollectionsFactory.newHashMap();

        for (ParameterMapping parameterMapping : getParameterMappings())
        {
            parameterMappingByProcessParameterId.put(parameterMapping.getParameterId(), parameterMapping);
        }
    }

    /**
     * Returns the mapping for the given process parameter id, or null when there is none, building
     * the index first if it was cleared.
     */
    public synchronized ParameterMapping getParameterMappingByProcessParameterId(ID<ProcessParameter> processParameterId)
    {
        if (parameterMappingByProcessParameterId == null)
        {
            populateParameterMappingsMaps();
        }

        return parameterMappingByProcessParameterId.get(processParameterId);
    }

    /**
     * Synchronized so that reads of the mapping list share the lock used when the index is built
     * or cleared.
     */
    @Override
    public synchronized List<ParameterMapping> getParameterMappings()
    {
        return super.getParameterMappings();
    }

    @Override
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        super.overlay(element, exportImportContext);

        // Merge the existing parameter mappings.
        try
        {
            // Existing mappings are indexed by parameter id so that an imported mapping updates
            // the one it matches instead of adding a duplicate; local mappings not named in the
            // element are kept.
            Map<ID<ProcessParameter>, ParameterMapping> paramIdsToParamMappings = CollectionsFactory.newHashMap();

            for (ParameterMapping current : getParameterMappings())
                paramIdsToParamMappings.put(current.getParameterId(), current);

            for (Object o : element.getChildren("parameterMapping"))
            {
                Element currentElement = (Element) o;
                ID<ProcessParameter> parameterId = ExportImportUtil.getID(POType.ProcessParameter, ExportImportUtil.getChildElement(currentElement, "processParameterId"));
                ParameterMapping mapping = paramIdsToParamMappings.get(parameterId);
                // An imported parameter id with no local mapping gets a freshly added mapping,
                // which the element is then overlaid onto.
                if (mapping == null)
                    mapping = addParameterMapping();

                mapping.overlay(currentElement, exportImportContext);
            }
        }
        catch(Exception e)
        {
            // Any failure during the merge, checked or unchecked, is rethrown as an
            // ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }

        // After the merge, the attached process is looked up in the import's versioning context
        // and, when found, handed to the callable adapter; if it is not found, the reference is
        // left as imported.
        if (getAttachedProcessRef() != null)
        {
            TWTreeProcessElement attachedProcess = TWProcessFactory.findProcessElement(exportImportContext.getVersioningContext(), getAttachedProcessRef());
            if (attachedProcess != null)
                this.getCallableMapping().setCallableRefByImport(getAttachedProcessRef(), attachedProcess, exportImportContext.getVersioningContext());
        }
        
        // Schedule type 1 always forces the timer event type. Type 2 only fills in the message
        // event type and the Service implementation type when they are unset. Any other value
        // changes nothing here.
        if (getSchedType().intValue() == 1)
            setUcaEventTypeRef(UCAEventType.TIMER_EVENT_TYPE);
        
        else if (getSchedType().intValue() == 2)
        {
            if (getUcaEventTypeRef() == null)
                setUcaEventTypeRef(UCAEventType.MESSAGE_EVENT_TYPE);
            
            if (getImplementationType() == null)
                setImplementationType(IMPLEMENTATION_TYPE_SERVICE);
        }
    }

    @Override
    protected boolean updateDependencyProcessRef(Map<Reference, Reference> dependencyUpdates, Reference ref)
    {
        // Returns false when the new reference equals the current process reference, so no update
        // is reported.
        if (ref != null && ref.equals(getProcessRef()))
            return false;

        Reference<POType.TWProcess> processRef = POType.TWProcess.cast(ref);
        // With a reference and a versioning context, a process found there is bound through the
        // adapter; otherwise the reference is set directly, and a null reference clears it.
        if (ref != null && getVersioningContext() != null)
        {
            TWTreeProcessElement attachedProcess = TWProcessFactory.findProcessElement(getVersioningContext(), processRef);
            if (attachedProcess != null)
            {
                this.getCallableMapping().setCallableRefByImport(
                        processRef, attachedProcess, getVersioningContext());
            }
            else
            {
                setProcessRef(processRef);
            }
        }
        else
        {
            setProcessRef(processRef);
        }
        // True reports that the process reference was replaced or rebound.
        return true;
    }

    @Override
    protected boolean updateDependencyVariableRef(Map<Reference, Reference> dependencyUpdates, Reference ref)
    {
        // Same rule as for the process reference: an equal reference reports no change, and
        // anything else, including null, is set.
        if (ref != null && ref.equals(getVariableRef()))
            return false;

        Reference<POType.TWClass> variableRef = POType.TWClass.cast(ref);
        setVariableRef(variableRef);
        return true;
    }

    @Override
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        super.export(element, exportImportContext);
        
        try
        {
            // Replaces any queue child written by the base export with the queue's name rather
            // than its id.
            element.removeChild("queue");
            String queueNameForExport = ASYNC_QUEUE_NAME;
            // A missing queue, or a queue id whose numeric value is 0, exports as
            // ASYNC_QUEUE_NAME; otherwise the queue is loaded by key and its description is
            // exported.
            if (getQueue() != null && (ID.getBigDecimal(getQueue())).longValue() != 0l)
            {
                SyncQueue queue = SyncQueueFactory.getInstance().findByPrimaryKey(getQueue());
                queueNameForExport = queue.getDescription();
            }
            element.addContent(ExportImportUtil.exportToElement("queue", queueNameForExport));
        }
        catch (AlraNoException e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }
    
    /**
     * Marks mappings owned by this object with the TYPE_UCA parent type.
     */
    public BigDecimal getParentType()
    {
        return ParameterMapping.TYPE_UCA;
    }

    public TWCallableInputParameterMapping<ProcessParameter> addInputParameterMapping()
    {
        // Adds a mapping to the inherited list and flags it as an input; the output variant below
        // adds one without setting that flag.
        ParameterMapping parameterMapping = addParameterMapping();
        parameterMapping.setIsInput(true);
        return parameterMapping;
    }

    public TWCallableOutputParameterMapping<ProcessParameter> addOutputParameterMapping()
    {
        return addParameterMapping();
    }

    /**
     * Lazily creates the inner adapter bound to this object; every TWCallableMapping call goes
     * through it.
     */
    private TWCallableMappingAdapter<TWProcess, ProcessParameter> getCallableMapping()
    {
        if (callableMapping == null)
            callableMapping = new UnderCoverAgentMappingAdapter();

        return callableMapping;
    }

    public TWCallableInputParameterMapping<ProcessParameter> createInputParameterMapping(
            TWCallableInputParameter<ProcessParameter> parameter, Reference<TWClass> classRef)
    {
        return getCallableMapping().createInputParameterMapping(parameter, classRef);
    }

    public TWCallableOutputParameterMapping<ProcessParameter> createOutputParameterMapping(
            TWCallableOutputParameter<ProcessParameter> parameter, Reference<TWClass> classRef)
    {
        return getCallableMapping().createOutputParameterMapping(parameter, classRef);
    }

    public TWCallableInputParameterMapping<ProcessParameter> findInputParameterMapping(
            TWCallableInputParameter<ProcessParameter> parameter)
    {
        return getCallableMapping().findInputParameterMapping(parameter);
    }

    public TWCallableOutputParameterMapping<ProcessParameter> findOutputParameterMapping(
            TWCallableOutputParameter<ProcessParameter> parameter)
    {
        return getCallableMapping().findOutputParameterMapping(parameter);
    }

    /**
     * The callable reference is the process reference itself, read through getAttachedProcessRef.
     */
    public Reference<TWProcess> getCallableRef()
    {
        return getAttachedProcessRef();
    }

    public List<TWCallableInputParameterMapping<ProcessParameter>> getInputParameterMappings()
    {
        return getCallableMapping().getInputParameterMappings();
    }

    public List<TWCallableOutputParameterMapping<ProcessParameter>> getOutputParameterMappings()
    {
        return getCallableMapping().getOutputParameterMappings();
    }

    public void reflectCurrentState(
            TWCallableElement<TWProcess, ProcessParameter, ProcessParameter> callableElement)
    {
        getCallableMapping().reflectCurrentState(callableElement);
    }

    public void setInputParameterMappings(
            List<TWCallableInputParameterMapping<ProcessParameter>> inputParameterMappings)
    {
        getCallableMapping().setInputParameterMappings(inputParameterMappings);
    }

    public void setOutputParameterMappings(
            List<TWCallableOutputParameterMapping<ProcessParameter>> outputParameterMappings)
    {
        getCallableMapping().setOutputParameterMappings(outputParameterMappings);
    }

    public Reference<TWProcess> getAttachedProcessRef()
    {
        return getProcessRef();
    }

    /**
     * Writes the process reference directly; the adapter's setCallableRef also lands here.
     */
    public void setCallableRef(Reference<TWProcess> callableRef)
    {
        setProcessRef(callableRef);
    }

    public void setCallableRefByUser(Reference<TWProcess> processRef, TWCallableElement<TWProcess, ProcessParameter, ProcessParameter> newElement)
    {
        getCallableMapping().setCallableRefByUser(processRef, newElement);
    }

    public void refreshMappings(TWCallableElement<TWProcess, ProcessParameter, ProcessParameter> callableElement)
    {
        getCallableMapping().refreshMappings(callableElement);
    }

    /**
     * Fetched from the shared Registry on each call and cast to the lookup type.
     */
    private ContextAndTypeTreeElementsLookup getTreeElementLookup()
    {
        return (ContextAndTypeTreeElementsLookup) Registry.getInstance()
                .getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
    }

    /**
     * Runs only when there is a versioning context. An unresolvable attached reference, or a
     * resolved id with no tree element, adds the same unreachable-process error; otherwise the
     * adapter brings the mappings in line with the process element it found.
     */
    private void reflectCurrentState(Collection<ValidationError> validationErrors)
    {
        if (getVersioningContext() != null)
        {
            ResolvedID<TWProcess> rid = null;
            try
            {
                rid = Reference.resolve(getVersioningContext(), getAttachedProcessRef());
            } catch (BrokenReferenceException e)
            {
                // Resolution failed, so rid stays null and the lookup below is skipped.
                ValidationError.addStandardError(validationErrors, this, "", "Attached Process is unreachable",
                                                 VEMessages.getMessage("com.alvilin.client.persistence.UnderCoverAgentDef.attached.process.unreachable"));
            }

            if (rid != null)
            {
                TWTreeProcessElement callableElement = (TWTreeProcessElement) getTreeElementLookup().lookup(
                        rid.getVersioningContext(), rid.getId());

                if (callableElement != null)
                    this.getCallableMapping().reflectCurrentState(callableElement);
                else
                    ValidationError.addStandardError(validationErrors, this, "", "Attached Process is unreachable",
                                                     VEMessages.getMessage("com.alvilin.client.persistence.UnderCoverAgentDef.attached.process.unreachable"));
            }
        }
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);

        // Mapping checks run only when a process is attached.
        if (getCallableRef() != null)
            reflectCurrentState(validationErrors);
    }

    public void refreshMappings()
    {
        this.getCallableMapping().refreshMappings();
    }

    /**
     * Adapter bound to the enclosing definition: it reads that object's versioning context and
     * writes callable references back to its process reference, so both share one state.
     */
    private class UnderCoverAgentMappingAdapter extends TWProcessCallableMappingAdapter
    {
        private UnderCoverAgentMappingAdapter()
        {
            super(UnderCoverAgentDef.this);
        }

        @Override
        public VersioningContext getVersioningContext()
        {
            return UnderCoverAgentDef.this.getVersioningContext();
        }

        public void setCallableRef(Reference<TWProcess> callableRef)
        {
            UnderCoverAgentDef.this.setCallableRef(callableRef);
        }
    }

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // Don't send a property change notification if null is being set on top of null.
        if (oldValue == null && newValue == null)
            return;

        super.firePropertyChange(propName, oldValue, newValue);
    }
}
