package com.alvilin.core.config.server;

public class WebServicesXSDToJavaClass implements java.io.Serializable {
}
