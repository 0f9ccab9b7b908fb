/*
 * Adapts a process's parameter mappings, which live in a ParameterMappingParent, to the callable
 * mapping API, and caches two lookup maps from process parameter id to mapping, one for inputs and
 * one for outputs. Creating a mapping adds it to the parent, fills it from the callable parameter
 * and class reference, then rebuilds both maps from the parent's full list. The lookups build the
 * maps lazily if they are still null, and the rebuild and lookups share the adapter's lock.
 */
package com.alvilin.core.callable;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.ParameterMappingParent;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.Map;

public abstract class TWProcessCallableMappingAdapter
        extends TWCallableMappingAdapter<POType.TWProcess, POType.ProcessParameter>
{
    /**
     * The parent owns the mapping list; this adapter only adds to it and builds lookup maps over
     * it.
     */
    private ParameterMappingParent parent;
    /**
     * Null until the first rebuild, and each rebuild rebuilds from scratch rather than updating
     * the old map.
     */
    private Map<ID<POType.ProcessParameter>, ParameterMapping> inputMappingByProcessParameterId;
    private Map<ID<POType.ProcessParameter>, ParameterMapping> outputMappingByProcessParameterId;

    public TWProcessCallableMappingAdapter(ParameterMappingParent parent)
    {
        this.parent = parent;
    }

    @Override
    public Reference<POType.TWProcess> getCallableRef()
    {
        return parent.getProcessRef();
    }

    @Override
    public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping(TWCallableInputParameter<POType.ProcessParameter> pParam, Reference<POType.TWClass> classRef)
    {
        // A parameter that declares a default starts out with its mapping set to use that default.
        TWCallableInputParameterMapping<POType.ProcessParameter> parameterMapping = addInputParameterMapping();
        parameterMapping.setUseDefault(pParam.isHasDefault());
        populateMappingProperties(pParam, parameterMapping, classRef);
        // Rebuilding here makes the new mapping visible to the by-id lookups; an already built map
        // would otherwise miss it.
        populateParameterMappingsMaps();
        return parameterMapping;
    }

    @Override
    public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping(TWCallableOutputParameter<POType.ProcessParameter> pParam, Reference<POType.TWClass> classRef)
    {
        TWCallableOutputParameterMapping<POType.ProcessParameter> parameterMapping = addOutputParameterMapping();
        populateMappingProperties(pParam, parameterMapping, classRef);
        populateParameterMappingsMaps();
        return parameterMapping;
    }

    protected TWCallableInputParameterMapping<POType.ProcessParameter> addInputParameterMapping()
    {
        ParameterMapping parameterMapping = parent.addParameterMapping();
        // Only inputs get flagged, so an output mapping is filed as an output by
        // populateParameterMappingsMaps as long as getIsInput is false for a fresh mapping.
        parameterMapping.setIsInput(true);
        return parameterMapping;
    }

    protected TWCallableOutputParameterMapping<POType.ProcessParameter> addOutputParameterMapping()
    {
        return parent.addParameterMapping();
    }


    private void populateMappingProperties(TWCallableParameter<POType.ProcessParameter> pParam, TWCallableParameterMapping<POType.ProcessParameter> pMapping,
                                                       Reference<POType.TWClass> classRef)
    {
        pMapping.setParameterId(pParam.getId());
        pMapping.setName(pParam.getName());
        pMapping.setList(pParam.isList());
        pMapping.setTWClassRef(classRef);
    }

    @Override
    public Map<ID<POType.ProcessParameter>, ? extends TWCallableInputParameterMapping<POType.ProcessParameter>> getInputMappingsMap()
    {
        return getInputParameterMappingsMap();
    }

    @Override
    public Map<ID<POType.ProcessParameter>, ? extends TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputMappingsMap()
    {
        return getOutputParameterMappingsMap();
    }

    @Override
    public synchronized void populateParameterMappingsMaps()
    {
        // Fresh maps replace the old ones, so mappings no longer in the parent drop out of the
        // lookups.
        inputMappingByProcessParameterId = CollectionsFactory.newHashMap();
        outputMappingByProcessParameterId = CollectionsFactory.newHashMap();
        for (ParameterMapping pm : parent.getParameterMappings())
        {
            // Keys are parameter ids, so if two input mappings share an id the one later in the
            // parent's list replaces the earlier one in the map.
            if (pm.getIsInput())
                inputMappingByProcessParameterId.put(pm.getParameterId(), pm);
            else
                outputMappingByProcessParameterId.put(pm.getParameterId(), pm);
        }
    }

    public synchronized ParameterMapping getInputMappingByProcessParameterId(ID<POType.ProcessParameter> processParameterId)
    {
        // The first lookup triggers the build when nothing has been created yet.
        if (inputMappingByProcessParameterId == null)
            populateParameterMappingsMaps();
        return inputMappingByProcessParameterId.get(processParameterId);
    }


    public synchronized ParameterMapping getOutputMappingByProcessParameterId(ID<POType.ProcessParameter> processParameterId)
    {
        if (outputMappingByProcessParameterId == null)
            populateParameterMappingsMaps();
        return outputMappingByProcessParameterId.get(processParameterId);
    }


    /**
     * The cached map itself is returned, not a copy, and the next rebuild swaps in a new map
     * rather than changing this one.
     */
    private synchronized Map<ID<POType.ProcessParameter>, ParameterMapping> getInputParameterMappingsMap()
    {
        if (inputMappingByProcessParameterId == null)
            populateParameterMappingsMaps();
        return inputMappingByProcessParameterId;
    }

    private synchronized Map<ID<POType.ProcessParameter>, ParameterMapping> getOutputParameterMappingsMap()
    {
        if (outputMappingByProcessParameterId == null)
            populateParameterMappingsMaps();
        return outputMappingByProcessParameterId;
    }
}
