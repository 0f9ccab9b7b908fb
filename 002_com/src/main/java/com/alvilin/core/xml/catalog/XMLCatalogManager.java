package com.alvilin.core.xml.catalog;

public class XMLCatalogManager {
}
