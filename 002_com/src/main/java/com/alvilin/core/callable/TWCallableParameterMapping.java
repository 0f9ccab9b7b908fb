package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * The mapping of one callable parameter at a call site: the id of the parameter it maps, the
 * mapping expression (value), and the name, class and list flag copied from the parameter. A
 * mapping is a model object of its owner.
 */
public interface TWCallableParameterMapping<T extends POType<T>> extends TWModelObject
{
    /**
     * The id of the mapped parameter; name, class and list flag are only copies, so they do not
     * follow later changes to the parameter.
     */
    ID<T> getParameterId();

    void setParameterId(ID<T> parameterId);

    String getValue();

    void setValue(String value);

    String getName();

    void setName(String name);

    Reference<POType.TWClass> getTWClassRef();

    void setTWClassRef(Reference<POType.TWClass> classRef);

    boolean isList();

    void setList(boolean list);
}
