package com.alvilin.psapi.data;

/**
 * Names shared by the search API and the search engine.
 */
public interface SearchConstants {

    /**
     * Prefix of the result property names of business data ("businessData.name@Type").
     */
    String BUSINESS_DATA_PREFIX = "businessData.";

    /**
     * Separates the name of a business data variable from its type name.
     */
    char TYPE_SEPARATOR = '@';
}
