package com.alvilin.core.xml.schema.imp;

public enum XSTypeExclusionRule {
}
