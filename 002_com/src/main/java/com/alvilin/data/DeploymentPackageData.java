package com.alvilin.data;

import java.io.Serializable;

/**
 * The deployment package of an installed snapshot, as the repository hands it out for an offline install.
 */
public class DeploymentPackageData implements Serializable {
    /**
     * Fixed, so serialized instances stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
}
