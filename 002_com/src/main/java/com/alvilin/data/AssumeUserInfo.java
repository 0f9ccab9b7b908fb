package com.alvilin.data;

import java.io.Serializable;

/**
 * A user whose identity the current user may assume, or who may assume the current user's, as listed by the security service.
 */
public class AssumeUserInfo implements Serializable {
    /**
     * Fixed, so serialized instances stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
}
