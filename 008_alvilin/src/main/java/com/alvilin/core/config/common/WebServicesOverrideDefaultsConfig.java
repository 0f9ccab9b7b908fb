package com.alvilin.core.config.common;

public class WebServicesOverrideDefaultsConfig implements java.io.Serializable {
}
