package com.alvilin.core.config.common;

public class WebServicesCommonConfig implements java.io.Serializable {
}
