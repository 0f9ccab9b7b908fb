package com.alvilin.data;

import java.io.Serializable;

/**
 * How to reach a content repository through its connector, passed with each remote document request.
 */
public class ICIConnectionInfo implements Serializable {
    /**
     * Fixed, so serialized instances stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
}
