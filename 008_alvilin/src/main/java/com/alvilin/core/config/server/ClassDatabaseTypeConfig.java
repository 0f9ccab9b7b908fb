package com.alvilin.core.config.server;

public class ClassDatabaseTypeConfig implements java.io.Serializable {
}
