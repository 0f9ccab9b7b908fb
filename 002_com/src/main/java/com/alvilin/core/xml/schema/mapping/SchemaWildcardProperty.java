package com.alvilin.core.xml.schema.mapping;

public interface SchemaWildcardProperty extends SchemaField {
}
