package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * EnvironmentVariableTypeFactory is a read-only, unversioned factory.
 */
public class EnvironmentVariableTypeFactory extends AbstractUnversionedPOFactory<POType.EnvironmentVariableType, EnvironmentVariableType> {

    // SINGLETON
    private static final EnvironmentVariableTypeFactory instance = new EnvironmentVariableTypeFactory();

    public static EnvironmentVariableTypeFactory getInstance() {
        return instance;
    }

    protected POType.EnvironmentVariableType getPOType()
    {
        return POType.EnvironmentVariableType;
    }

    @Override
    public EnvironmentVariableType create() {
        // Types are read only here; new rows come only from the database load.
        throw new UnsupportedOperationException("Read only PO. Create new types through DB Load");
    }

    @Override
    public void save(EnvironmentVariableType po) throws AlraNoException {
        throw new UnsupportedOperationException("Read only PO.");
    }

    /**
     * EnvironmentVariableType objects are read-only. This is not allowed and results in an exception.
     *
     * @throws UnsupportedOperationException
     */
    public void remove(EnvironmentVariableType var) throws AlraNoException {
        throw new UnsupportedOperationException("Read only PO.");
    }

    /**
     * EnvironmentVariableType objects are read-only. This is not allowed and results in an exception.
     *
     * @throws UnsupportedOperationException
     */
    public void remove(List<ID<POType.EnvironmentVariableType>> vars) throws AlraNoException {
        throw new UnsupportedOperationException("Read only PO.");
    }

    /**
     * EnvironmentVariableType objects are read-only. This is not allowed and results in an exception.
     *
     * @throws UnsupportedOperationException
     */
    public void remove(ID<POType.EnvironmentVariableType> pk) throws AlraNoException {
        throw new UnsupportedOperationException("Read only PO.");
    }
}
