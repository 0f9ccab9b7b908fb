package com.alvilin.core.xml.util;

public class NamespaceContextImpl implements javax.xml.namespace.NamespaceContext {
}
