package com.alvilin.core.annotation;

public class TWAnnotationFactory {
}
