package com.alvilin.core.annotation;

public interface TWAnnotation extends java.io.Serializable, Cloneable {
}
