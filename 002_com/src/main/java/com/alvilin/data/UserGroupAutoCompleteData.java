package com.alvilin.data;

import java.io.Serializable;

/**
 * A user or group that matches the filter text typed into an assignment field.
 */
public class UserGroupAutoCompleteData implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
}
