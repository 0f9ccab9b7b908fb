package com.alvilin.expimp;

import com.alvilin.core.AlraNoException;

/**
 * Failure while exporting objects to XML or importing (overlaying) them from XML.
 */
public class ExportImportException extends AlraNoException {

    private static final long serialVersionUID = 1L;

    public ExportImportException(String message) {
        super(message);
    }

    public ExportImportException(String message, Throwable nestedException) {
        super(message, nestedException);
    }

    /**
     * Protected, so outside callers wrap a cause through asExportImportException.
     */
    protected ExportImportException(Throwable nestedException) {
        super(nestedException);
    }

    /**
     * Returns the throwable itself when it already is an ExportImportException, else wraps it.
     */
    public static ExportImportException asExportImportException(Throwable t) {
        // Returning the same instance avoids wrapping an ExportImportException twice. A null
        // argument is wrapped.
        if (t instanceof ExportImportException) {
            return (ExportImportException) t;
        }
        return new ExportImportException(t);
    }
}
