package com.alvilin.core.config.common;

public class XmlCatalogManagerConfig implements java.io.Serializable {
}
