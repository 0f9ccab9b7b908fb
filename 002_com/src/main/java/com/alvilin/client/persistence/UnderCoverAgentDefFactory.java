/*
 * Singleton factory for undercover agent definitions. create() and the no-argument createUCA()
 * both call createUCA(true), which gives the new definition a GUID from GUID.generateGUID().
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class UnderCoverAgentDefFactory extends AbstractLibraryPOFactory<POType.UCA, UnderCoverAgentDef> {

    private static final UnderCoverAgentDefFactory instance = new UnderCoverAgentDefFactory();

    public static UnderCoverAgentDefFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.UCA getPOType() {
        return POType.UCA;
    }

    @Override
    public UnderCoverAgentDef create() {
        return createUCA(true);
    }

    public UnderCoverAgentDef createUCA() {
        return create();
    }

    /**
     * With false, the definition is returned without a GUID.
     */
    public UnderCoverAgentDef createUCA(boolean generateGuid) {
        UnderCoverAgentDef po = new UnderCoverAgentDef();
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
