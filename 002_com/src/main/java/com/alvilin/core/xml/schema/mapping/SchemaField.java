package com.alvilin.core.xml.schema.mapping;

public interface SchemaField {
}
