package com.alvilin.core.xml;

public class XMLFieldAnnotation implements com.alvilin.core.annotation.TWAnnotation {
}
