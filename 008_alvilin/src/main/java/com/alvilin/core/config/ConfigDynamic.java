package com.alvilin.core.config;

public interface ConfigDynamic {
}
