package com.alvilin.core.config.author;

public class AuthoringEnvironmentConfig implements java.io.Serializable {
}
