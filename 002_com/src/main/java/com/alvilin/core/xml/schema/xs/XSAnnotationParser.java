package com.alvilin.core.xml.schema.xs;

public class XSAnnotationParser {
}
