package com.alvilin.core.callable;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDParameterMapping;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

/**
 * Exposes a BPD parameter mapping (of an activity, event or launch UI) through the callable
 * mapping interface. Every getter and setter
 * reads or writes the wrapped mapping directly, so the adapter holds no state of its own.
 */
public abstract class BPDParameterMappingAdapter<T extends POType<T>> extends TWModelObjectImpl implements TWCallableParameterMapping<T>
{
    /**
     * The underlying mapping that this adapter reads and writes through to
     */
    protected BPDParameterMapping<T> wrappedMapping;

    /**
     * The parent for removing the interface mappings to internal mappings
     */
    protected BPDParameterMappingParent parent;

    /**
     * Copies name, class and list flag from the parameter into the wrapped mapping. The parameter
     * id and value are not set here and must be set by the caller.
     */
    protected BPDParameterMappingAdapter(BPDParameterMapping<T> wrappedMapping, TWCallableParameter<T> parameter, BPDParameterMappingParent parent)
    {
        // Both fields are assigned before the setters below run, because each setter writes
        // straight into wrappedMapping and would throw on a null mapping.
        this.wrappedMapping = wrappedMapping;
        this.parent = parent;

        // These three calls change the wrapped mapping itself, so a mapping passed in here loses
        // its previous name, class and list flag.
        setName(parameter.getName());
        setTWClassRef(parameter.getClassRef());
        setList(parameter.isList());
    }

    /**
     * Leaves the wrapped mapping untouched, for adapting a mapping that already exists.
     */
    protected BPDParameterMappingAdapter(BPDParameterMapping<T> wrappedMapping, BPDParameterMappingParent parent)
    {
        this.wrappedMapping = wrappedMapping;
        this.parent = parent;
    }


    /**
     * Creates an Input adapter and stamps the parameter's name, class and list flag onto the given
     * mapping.
     */
    public static <T extends POType<T>> TWCallableInputParameterMapping<T> createInputParameterMapping(BPDParameterMapping<T> parameterMapping, TWCallableInputParameter<T> parameter, BPDParameterMappingParent parent)
    {
        // The adapter and the mapping share all state; edits made to the mapping are seen at once
        // through the adapter.
        return new Input<T>(parameterMapping, parameter, parent);
    }

    /**
     * Output counterpart of createInputParameterMapping, with the same copying of name, class and
     * list flag.
     */
    public static <T extends POType<T>> TWCallableOutputParameterMapping<T> createOutputParameterMapping(BPDParameterMapping<T> parameterMapping, TWCallableOutputParameter<T> parameter, BPDParameterMappingParent parent)
    {
        return new Output<T>(parameterMapping, parameter, parent);
    }


    /**
     * Returns a {@link com.alvilin.core.callable.TWCallableInputParameterMapping Input} instance that
     * is mapped to the provided {@link com.alvilin.bpd.component.flowcomponent.common.model.BPDParameterMapping parameterMapping}.
     *
     * <p>
     * The <code>Input</code> returned uses the existing parameterMapping that is provided.  The <code>Input</code>
     * is adapting the provided <code>BPDParameterMapping</code>.
     * </p>
     *
     * @param parameterMapping the existing mapping to adapt
     * @param parent The parent interacting to remove the interface to the internal mapping
     * @return The new <code>Input</code>
     */
    public static <T extends POType<T>> TWCallableInputParameterMapping<T> adaptInputParameterMapping(BPDParameterMapping<T> parameterMapping, BPDParameterMappingParent parent)
    {
        // Nothing in the mapping is rewritten, so its name, class, list flag, parameter id and
        // value all remain as stored.
        return new Input<T>(parameterMapping, parent);
    }


    /**
     * Returns a {@link com.alvilin.core.callable.TWCallableOutputParameterMapping Output} instance that
     * is mapped to the provided {@link com.alvilin.bpd.component.flowcomponent.common.model.BPDParameterMapping parameterMapping}.
     * <p>
     * The <code>Output</code> returned uses the existing parameterMapping that is provided.  The <code>Output</code>
     * is adapting the provided <code>BPDParameterMapping</code>.
     * </p>
     * @param parameterMapping the existing mapping to adapt
     * @param parent The parent interacting to remove the interface to the internal mapping
     * @return The new <code>Output</code>
     */
    public static <T extends POType<T>> TWCallableOutputParameterMapping<T> adaptOutputParameterMapping(BPDParameterMapping<T> parameterMapping, BPDParameterMappingParent parent)
    {
        return new Output<T>(parameterMapping, parent);
    }


    @Override
    public ID<T> getParameterId()
    {
        // Read from the wrapped mapping; after the copying constructor this is whatever the
        // mapping already held until setParameterId is called.
        return wrappedMapping.getParameterId();
    }

    @Override
    public String getValue()
    {
        return wrappedMapping.getValue();
    }

    /**
     * The callable "list" flag is stored as the wrapped mapping's array flag.
     */
    @Override
    public void setList(boolean list)
    {
        wrappedMapping.setArray(list);
    }


    @Override
    public void setName(String name)
    {
        wrappedMapping.setName(name);
    }

    @Override
    public Reference<POType.TWClass> getTWClassRef()
    {
        // The class reference is stored in the wrapped mapping as its class id.
        return wrappedMapping.getClassId();
    }

    @Override
    public void setTWClassRef(Reference<POType.TWClass> classRef)
    {
        wrappedMapping.setClassId(classRef);
    }


    @Override
    public boolean isList()
    {
        // Reads the array flag that setList writes, so the two always agree.
        return wrappedMapping.isArray();
    }

    @Override
    public void setParameterId(ID<T> parameterId)
    {
        wrappedMapping.setParameterId(parameterId);
    }

    @Override
    public void setValue(String value)
    {
        wrappedMapping.setValue(value);
    }


    @Override
    public String getName()
    {
        return wrappedMapping.getName();
    }

    /**
     * Outside the callable mapping interface; reads the BPMN id straight from the wrapped mapping.
     */
    public BpmnObjectId getBpmnId() {
        return wrappedMapping.getBpmnId();
    }

    /**
     * Input adapter: adds the use-default flag, which is also kept in the wrapped mapping rather
     * than here.
     */
    public static class Input<T extends POType<T>> extends BPDParameterMappingAdapter<T> implements TWCallableInputParameterMapping<T>
    {
        /**
         * Copies name, class and list flag from the parameter into the mapping, as
         * createInputParameterMapping does.
         */
        public Input(BPDParameterMapping<T> wrappedMapping, TWCallableInputParameter<T> parameter, BPDParameterMappingParent parent)
        {
            super(wrappedMapping, parameter, parent);
        }

        /**
         * Adapts the mapping as it is, changing none of its fields.
         */
        public Input(BPDParameterMapping<T> wrappedMapping, BPDParameterMappingParent parent)
        {
            super(wrappedMapping, parent);
        }

        @Override
        public boolean isUseDefault()
        {
            return wrappedMapping.isUseDefault();
        }

        @Override
        public void setUseDefault(boolean useDefault)
        {
            wrappedMapping.setUseDefault(useDefault);
        }

        /**
         * Removal is delegated to the parent, which picks its Input overload at compile time from
         * the static type of this.
         */
        @Override
        public void remove()
        {
            parent.removeBPDParameterMapping(this);
        }
    }

    /**
     * Output adapter: there is no use-default flag, and besides the constructors only remove is
     * added to the shared base.
     */
    public static class Output<T extends POType<T>> extends BPDParameterMappingAdapter<T> implements TWCallableOutputParameterMapping<T>
    {
        public Output(BPDParameterMapping<T> wrappedMapping, TWCallableOutputParameter<T> parameter, BPDParameterMappingParent parent)
        {
            super(wrappedMapping, parameter, parent);
        }

        public Output(BPDParameterMapping<T> wrappedMapping, BPDParameterMappingParent parent)
        {
            super(wrappedMapping, parent);
        }

        /**
         * Calls the parent's Output overload, so the parent can handle outputs apart from inputs.
         */
        @Override
        public void remove()
        {
            parent.removeBPDParameterMapping(this);
        }
    }
}
