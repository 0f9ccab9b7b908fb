package com.alvilin.client.persistence.common.mixin;

/**
 * A persisted object with a name.
 */
public interface NamedPO {
    String getName();

    /**
     * This interface sets no rule on uniqueness or null names.
     */
    void setName(String name);
}
