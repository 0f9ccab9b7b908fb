package com.alvilin.office.infopath;

import java.io.Serializable;

import org.w3c.dom.Document;

/**
 * What the designer sends the server when it imports an InfoPath form template: the template's
 * version, its XML schemas, and which schema and element describe the form's root.
 */
public class InfoPathFormData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String templateVersion;
    private Document[] schemas;
    /**
     * Stays -1 until setRootSchemaDocumentIndex is called.
     */
    private int rootSchemaDocumentIndex = -1;
    private String rootSchemaElement;

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }

    /**
     * The array itself is kept, not copied. Later changes to it show here.
     */
    public void setSchemas(Document[] schemas) {
        this.schemas = schemas;
    }

    /**
     * The position of the root schema in the array given to setSchemas; -1 while none is known.
     */
    public void setRootSchemaDocumentIndex(int rootSchemaDocumentIndex) {
        this.rootSchemaDocumentIndex = rootSchemaDocumentIndex;
    }

    public void setRootSchemaElement(String rootSchemaElement) {
        this.rootSchemaElement = rootSchemaElement;
    }
}
