package com.alvilin.core.annotation;

public interface TWAnnotatable {
}
