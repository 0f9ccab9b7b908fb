package com.alvilin.core.util;

public interface TWMessageFactory {
}
