package com.alvilin.core.xml.schema.xs.scd;

public class SCDBuilder {
}
