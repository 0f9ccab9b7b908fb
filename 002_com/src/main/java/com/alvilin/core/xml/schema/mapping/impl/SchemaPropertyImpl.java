package com.alvilin.core.xml.schema.mapping.impl;

public class SchemaPropertyImpl extends SchemaDeclImpl implements com.alvilin.core.xml.schema.mapping.SchemaProperty {
}
