package com.ibm.scaservice.generator.util;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;

import java.util.Map;

/**
 * Chooses the file names of generated documents where the default naming does not fit.
 */
public interface IFileNameProvider {

    /**
     * Returns the file name for the document generated for the library item; the names already
     * given, by item id, are passed so that the new one can differ from them.
     */
    String generateNewFileName(AbstractLibraryPO po, Map<ID, String> namesInUse);
}
