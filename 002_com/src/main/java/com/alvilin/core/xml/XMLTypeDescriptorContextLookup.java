package com.alvilin.core.xml;

public abstract class XMLTypeDescriptorContextLookup {
}
