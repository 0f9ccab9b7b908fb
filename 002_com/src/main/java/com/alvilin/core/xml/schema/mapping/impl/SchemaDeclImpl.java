package com.alvilin.core.xml.schema.mapping.impl;

public abstract class SchemaDeclImpl implements com.alvilin.core.xml.schema.mapping.SchemaDecl {
}
