package com.alvilin.client.persistence.tracking;

import java.math.BigDecimal;

/**
 * This is the concrete class for a SystemDefinition persistence object on the client
 * side.  See the abstract super class for field descriptions and
 * functionality.
 */
public class SystemDefinition extends com.alvilin.client.persistence.tracking.autogen.SystemDefinitionAutoGen {

    private static final long serialVersionUID = -2483553550011291433L;

  /**
     * Sets the version field directly, without going through the setter.
     */
    @Override
    public void setVersionNoDirtyState(BigDecimal version) {
        // Writes the field directly so the object is not marked dirty.
        this.version = version;
    }
    
    /**
     * A save sync id is generated once and then kept, so repeated saves reuse the same id.
     */
    @Override
    public void prepareSave() {
        if (getSaveSyncId() == null) {
            this.generateSaveSyncId();
        }
    }
}
