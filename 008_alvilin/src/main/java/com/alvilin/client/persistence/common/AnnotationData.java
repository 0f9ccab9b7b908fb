package com.alvilin.client.persistence.common;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The annotations of a library item, by type (e.g. {@link WSDLAnnotation#ANNOTATION_TYPE}).
 */
public class AnnotationData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Map<String, Object> annotations = new LinkedHashMap<String, Object>();

    /**
     * Keyed by type in insertion order; adding a second annotation of an existing type replaces
     * the first one.
     */
    public void addAnnotation(String type, Object annotation) {
        annotations.put(type, annotation);
    }

    /** @return the annotation of the type, or null if the item has none */
    public Object getAnnotationByType(String type) {
        return annotations.get(type);
    }
}
