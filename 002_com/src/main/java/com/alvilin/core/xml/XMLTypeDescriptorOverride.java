/*
 * Hook for changing the XML type name chosen for a class; the default keeps it.
 */
package com.alvilin.core.xml;

import com.alvilin.client.persistence.TWClass;

import javax.xml.namespace.QName;

public class XMLTypeDescriptorOverride {
	public QName overrideType(TWClass twClass, QName type) {
		return type;
	}
}
