package com.alvilin.core.xml.schema.imp;

public class XSImportResult implements java.io.Serializable {
}
