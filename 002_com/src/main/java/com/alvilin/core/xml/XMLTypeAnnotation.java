package com.alvilin.core.xml;

public class XMLTypeAnnotation implements com.alvilin.core.annotation.TWAnnotation {
}
