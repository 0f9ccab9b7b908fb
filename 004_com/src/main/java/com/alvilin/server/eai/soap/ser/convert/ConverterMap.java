package com.alvilin.server.eai.soap.ser.convert;

import java.util.HashMap;

import javax.xml.namespace.QName;

/**
 * The value converters of a web service call, by the XML type they convert; shared by the calls of
 * one connector.
 */
public class ConverterMap extends HashMap<QName, Object> {

    /**
     * Being a HashMap, it does no synchronization of its own and accepts a null key.
     */
    private static final long serialVersionUID = 1L;
}
