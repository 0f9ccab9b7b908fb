package com.alvilin.core.config.xml;

public class XmlSerializationConfig implements java.io.Serializable {
}
