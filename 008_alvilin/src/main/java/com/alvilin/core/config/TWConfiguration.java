package com.alvilin.core.config;

public class TWConfiguration implements java.io.Serializable {
}
