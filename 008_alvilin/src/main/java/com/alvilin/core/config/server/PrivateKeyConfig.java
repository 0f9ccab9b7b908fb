package com.alvilin.core.config.server;

public class PrivateKeyConfig implements java.io.Serializable {
}
