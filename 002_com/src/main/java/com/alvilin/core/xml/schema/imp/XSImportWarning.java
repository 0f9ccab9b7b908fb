package com.alvilin.core.xml.schema.imp;

public class XSImportWarning implements java.io.Serializable {
}
