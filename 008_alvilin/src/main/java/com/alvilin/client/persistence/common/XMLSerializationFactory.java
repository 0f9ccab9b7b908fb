package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.TWProcess;

/**
 * Finds the handler that reads the serialized (XML) data of a library item.
 */
public final class XMLSerializationFactory {
    private static final XMLSerializationFactory instance = new XMLSerializationFactory();

    /**
     * The handler has no fields, so one instance is shared by every caller.
     */
    private final WSDLSerializationHandler wsdlHandler = new WSDLSerializationHandler();

    private XMLSerializationFactory() {
    }

    public static XMLSerializationFactory getInstance() {
        return instance;
    }

    /**
     * @return the handler of the item's XML data: processes and services keep annotations there; null
     * for the other items
     */
    public Object getXMLSerializationHandlerForLibraryItem(AbstractLibraryPO libraryPO) {
        // A null item or any other type gets null, so callers must check before using the handler.
        return libraryPO instanceof TWProcess || libraryPO instanceof BPDTransferDataHelper ? wsdlHandler : null;
    }
}
