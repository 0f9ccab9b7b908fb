/*
 * Wraps the array of formatting templates, so the configuration can hold them as one serializable
 * property.
 */
package com.alvilin.core.config.author;

import java.io.Serializable;

/**
 * The formatting templates offered in the editors.
 */
public class FormattingTemplatesConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; the getter returns this same array, not a copy.
     */
    private FormattingTemplateConfig[] formattingTemplate;

    public FormattingTemplateConfig[] getFormattingTemplate() {
        return formattingTemplate;
    }

    public void setFormattingTemplate(FormattingTemplateConfig[] formattingTemplate) {
        this.formattingTemplate = formattingTemplate;
    }
}
