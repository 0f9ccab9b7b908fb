package com.alvilin.core.config.office;

public class ConnectionConfig implements java.io.Serializable {
}
