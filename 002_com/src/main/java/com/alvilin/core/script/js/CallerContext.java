package com.alvilin.core.script.js;

import com.alvilin.bpd.runtime.BPDInstanceId;

/**
 * Semantically identifies the caller of a js expression evaluation
 *
 */
public interface CallerContext
{

    /**
     * Get the current instance.
     */
    BPDInstanceId getBPDInstanceId();
    
}
