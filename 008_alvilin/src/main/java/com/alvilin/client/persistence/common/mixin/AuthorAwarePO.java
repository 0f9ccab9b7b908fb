package com.alvilin.client.persistence.common.mixin;

/**
 * A persisted object that names its author; the server sets it on save.
 */
public interface AuthorAwarePO {
    String getAuthor();

    /**
     * The server sets the author on save, so a value set here may be replaced.
     */
    void setAuthor(String author);
}
