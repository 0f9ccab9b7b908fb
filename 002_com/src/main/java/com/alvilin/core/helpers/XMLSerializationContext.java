package com.alvilin.core.helpers;

public class XMLSerializationContext {
}
