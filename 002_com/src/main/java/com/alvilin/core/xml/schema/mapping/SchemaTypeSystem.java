package com.alvilin.core.xml.schema.mapping;

public class SchemaTypeSystem {
}
