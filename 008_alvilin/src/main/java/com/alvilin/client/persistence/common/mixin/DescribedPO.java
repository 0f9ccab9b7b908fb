package com.alvilin.client.persistence.common.mixin;

/**
 * A persisted object with a description.
 */
public interface DescribedPO {
    String getDescription();

    /**
     * This interface sets no rule on null or empty descriptions.
     */
    void setDescription(String description);
}
