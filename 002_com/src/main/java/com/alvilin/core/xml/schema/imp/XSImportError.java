package com.alvilin.core.xml.schema.imp;

public class XSImportError implements java.io.Serializable {
}
