package com.alvilin.client.smartfolder;

import com.alvilin.client.persistence.SmartFolderFilter;

/**
 * Decides whether a library item's value, resolved for a smart folder filter, passes that filter.
 */
public interface SmartFolderFilterMatcher
{
    /**
     * The filter this matcher applies; match judges resolved values against its operator and
     * value.
     */
    public SmartFolderFilter getFilter();

    /**
     * Whether the value resolved for the filter's "filter by" passes the filter's operator and
     * value.
     */
    public boolean match(Object resolvedValue);
}
