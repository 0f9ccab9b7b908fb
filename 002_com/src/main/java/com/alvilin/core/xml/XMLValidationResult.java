package com.alvilin.core.xml;

public class XMLValidationResult implements java.io.Serializable {
}
