package com.alvilin.client.persistence.tracking;

/**
 * This interface is used to designate persistence objects which are externally unique, i.e. they have
 * a unique id assigned by an external system, as well as the id of the system from
 * which they are coming.
 */
public interface ExternallyUniquePO {
    /**
     * Uniqueness holds for the pair of external id and system id, not for the external id alone.
     */
    public String getExternalUniqueId();
    public void setExternalUniqueId(String externalUniqueId);
    public com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Perf.SystemDefinition>  getSystemId();
    public void setSystemId(com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Perf.SystemDefinition> systemId);
}
