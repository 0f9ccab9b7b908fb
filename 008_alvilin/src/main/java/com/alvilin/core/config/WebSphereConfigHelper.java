package com.alvilin.core.config;

public class WebSphereConfigHelper {
}
