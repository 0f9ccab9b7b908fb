/*
 * Package-level helpers that read the XML serialization settings from the TWConfiguration
 * singleton, derive the default namespace URI from them, capitalize strings and turn a QName into
 * a JDOM Namespace.
 */
package com.alvilin.core.xml;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.xml.XmlSerializationConfig;

import javax.xml.namespace.QName;

import org.jdom.Namespace;

/*package*/ class Utils {
    
    /*package*/ static XmlSerializationConfig getXmlSerializationConfig() {
        final TWConfiguration config = TWConfiguration.getInstance();
        return config.getCommon().getXmlSerialization();
    }

    /*package*/ static String getDefaultNamespaceUri() {
        final XmlSerializationConfig config = getXmlSerializationConfig();
        // If no XML serialization settings are configured, this returns an empty string instead of
        // null.
        return config != null ? config.getDefaultNamespaceUri() : "";
    }

    /*package*/ static String capitalize(String s) {
        // Null stays null and an empty string is returned unchanged; otherwise only the first
        // character is upper-cased, so "item" becomes "Item".
        return s != null ? s.isEmpty() ? s : s.substring(0, 1).toUpperCase() + s.substring(1) : null;
    }

    /*package*/ static Namespace getNamespace(QName qname) {
        return Namespace.getNamespace(qname.getPrefix(), qname.getNamespaceURI());
    }
}
