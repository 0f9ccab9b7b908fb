/*
 * Single shared factory for UCAEventType that only reads. It supplies the PO type to the base
 * factory for lookups, while create, save and each remove overload declared here throw
 * UnsupportedOperationException. As a result, event types cannot be created or changed through
 * this class.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.List;
import java.util.logging.Logger;

public class UCAEventTypeFactory extends AbstractUnversionedPOFactory<POType.UCAEventType, UCAEventType>
{

    private static  Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = UCAEventTypeFactory.class.getName();

    private UCAEventTypeFactory()
    {
    }

    static UCAEventTypeFactory factory = new UCAEventTypeFactory();

    public static UCAEventTypeFactory getInstance()
    {
        return factory;
    }

    @Override
    protected POType.UCAEventType getPOType()
    {
        return POType.UCAEventType;
    }

    @Override
    public UCAEventType create()
    {
        // Refused rather than returning a new object, so no unsaved event type can be built here.
        // Types are expected to come from the database load named in the message.
        throw new UnsupportedOperationException("Read only PO. Create new types through DB Load");
    }

    @Override
    public void save(UCAEventType po) throws AlraNoException
    {
        // Save and the remove overloads throw before reaching the base class, so the base save and
        // remove logic is never run for this type.
        throw new UnsupportedOperationException("Read only PO.");
    }

    @Override
    public void remove(UCAEventType abstractPO) throws AlraNoException
    {
        throw new UnsupportedOperationException("Read only PO.");
    }

    @Override
    public void remove(List<ID<POType.UCAEventType>> ids) throws AlraNoException
    {
        throw new UnsupportedOperationException("Read only PO.");
    }

    @Override
    public void remove(ID<POType.UCAEventType> pk) throws AlraNoException
    {
        throw new UnsupportedOperationException("Read only PO.");
    }

}
