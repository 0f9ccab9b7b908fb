package com.alvilin.core.helpers;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Base64;

import org.jdom.Element;

/**
 * Writes a byte[] symbol-table value as element text and marks it with a base64Binary type
 * attribute.
 */
public class STPrimitiveByteArrayHelper implements SymbolTableObjectHelper
{
    /**
     * @see com.alvilin.core.helpers.SymbolTableObjectHelper#serializeToXML(java.io.Serializable,
     *      org.jdom.Element, com.alvilin.core.helpers.XMLSerializationContext)
     */
    @Override
    public void serializeToXML(Serializable obj, Element xe, XMLSerializationContext xmlContext)
    {
        if (obj != null)
        {
            try
            {
                // The attribute is set before decoding, so it is present even if the encoding
                // exception is swallowed.
                xe.setAttribute("type", "base64Binary");

                // encode the bytes as base64 text
                String stringValue = new String(Base64.getEncoder().encode((byte[]) obj), "UTF-8");

                // set the node's value to the string bytes
                xe.setText(stringValue);
            }
            catch (UnsupportedEncodingException e)
            {
                // should never get here as "UTF-8" is a safe character encoding
            }
        }
    }

    @Override
    public String getTWClassName(Serializable obj)
    {
        // Returns the JVM type name for byte[].
        return "[B";
    }
}
