package com.alvilin.core.xml.schema.imp;

public class XSTypeImportSpec implements java.io.Serializable {
}
