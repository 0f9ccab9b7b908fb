package com.alvilin.core.config.common;

public class JmsAuthConfig implements java.io.Serializable {
}
