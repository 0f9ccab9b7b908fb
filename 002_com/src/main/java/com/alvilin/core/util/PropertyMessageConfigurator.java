package com.alvilin.core.util;

public class PropertyMessageConfigurator {
}
