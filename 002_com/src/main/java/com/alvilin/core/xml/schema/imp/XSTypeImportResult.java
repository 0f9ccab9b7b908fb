package com.alvilin.core.xml.schema.imp;

public class XSTypeImportResult implements java.io.Serializable {
}
