/*
 * One MIME type offered for managed assets, held as its type string in a serializable bean.
 */
package com.alvilin.core.config.author;

import java.io.Serializable;

public class MimeTypeConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
