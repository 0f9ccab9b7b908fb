package com.alvilin.core.helpers;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Writes one Java type of variable values ("symbol table" values) to XML and names its class.
 */
public interface SymbolTableObjectHelper {

    /**
     * Writes the value into the given element.
     */
    void serializeToXML(Serializable obj, Element xe, XMLSerializationContext xmlContext);

    /**
     * The name of the class values of this type belong to.
     */
    String getTWClassName(Serializable obj);
}
