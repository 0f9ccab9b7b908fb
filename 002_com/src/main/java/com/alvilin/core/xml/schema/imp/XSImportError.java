package com.alvilin.core.xml.schema.imp;

/**
 * A problem found while validating a schema for import that the import cannot handle.
 */
public class XSImportError extends XSImportWarning {

    private static final long serialVersionUID = 1L;

    /**
     * As a warning subtype it travels in the warnings list of XSImportResult; instanceof separates
     * errors from warnings.
     */
    public XSImportError(String message) {
        super(message);
    }
}
