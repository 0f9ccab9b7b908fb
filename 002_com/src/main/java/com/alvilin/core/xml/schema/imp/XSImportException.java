/*
 * Checked exception raised for schema import problems; every constructor passes its arguments
 * unchanged to AlraNoException. Callers can give a major/minor key pair, a single message key or a
 * plain message, each with or without a cause.
 */
package com.alvilin.core.xml.schema.imp;

import com.alvilin.core.AlraNoException;

/**
 * This exception identifies <code>XSImporter</code> problems.
 * The exception contains parameters that specify human readable problem description.
 */
public class XSImportException extends AlraNoException {
    /**
     * Fixed so that serialized instances stay compatible with this class.
     */
    static final long serialVersionUID = -1004634145623254485L;

    public XSImportException(String major, String minor, Object[] args) {
        super(major, minor, args);
    }

    public XSImportException(String messageKey, Object[] params) {
        super(messageKey, params);
    }

    public XSImportException(String messageKey, Object[] params, Throwable nestedException) {
        super(messageKey, params, nestedException);
    }

    public XSImportException(String major, String minor, Object[] args, Throwable nestedException) {
        super(major, minor, args, nestedException);
    }

    public XSImportException(String msg) {
        super(msg);
    }

    public XSImportException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
