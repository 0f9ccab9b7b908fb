package com.alvilin.core.config.server;

public class WebserviceSecurityConfig implements java.io.Serializable {
}
