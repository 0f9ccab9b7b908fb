/*
 * One formatting template offered in the editors, known only by its label, sent as a serializable
 * bean within the configuration.
 */
package com.alvilin.core.config.author;

import java.io.Serializable;

public class FormattingTemplateConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
