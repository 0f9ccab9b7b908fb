package com.alvilin.server.ejb.office;

import com.alvilin.client.persistence.InfoPathForm;

import java.io.Serializable;

/**
 * What the InfoPath launcher needs to open a task's form: the form template, and the form data
 * when the server supplies it inline (else null).
 */
public class InfoPathLaunchData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final InfoPathForm formTemplate;
    private final String xmlData;

    /**
     * Neither argument is checked here.
     */
    public InfoPathLaunchData(InfoPathForm formTemplate, String xmlData) {
        this.formTemplate = formTemplate;
        this.xmlData = xmlData;
    }

    public InfoPathForm getFormTemplate() {
        return formTemplate;
    }

    /**
     * Null means no inline data was supplied; callers must handle that case before parsing.
     */
    public String getXmlData() {
        return xmlData;
    }
}
