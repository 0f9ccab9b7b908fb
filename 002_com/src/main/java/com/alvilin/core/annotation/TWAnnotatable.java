package com.alvilin.core.annotation;

import java.util.List;

/**
 * A model object that carries annotations, at most one of each annotation type in practice.
 */
public interface TWAnnotatable {

    /**
     * The annotations of this object; getAnnotationByType returns the first of a type, so a later
     * duplicate of that type is never found there.
     */
    List<TWAnnotation> getAnnotations();

    /**
     * The first annotation of the given type, or null.
     */
    TWAnnotation getAnnotationByType(String annotationType);

    /**
     * Adds the annotation and makes this object its owner; returns it.
     */
    TWAnnotation addAnnotation(TWAnnotation annotation);

    boolean removeAnnotation(TWAnnotation annotation);
}
