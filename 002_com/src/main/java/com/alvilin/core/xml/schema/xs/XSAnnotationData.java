package com.alvilin.core.xml.schema.xs;

import java.util.List;

import javax.xml.namespace.NamespaceContext;

import org.w3c.dom.Element;

/**
 * One schema annotation, parsed: the annotation element (with the foreign attributes of the
 * annotated component, for synthetic annotations), the namespace bindings in scope at it, and the
 * texts of its documentation children.
 */
public class XSAnnotationData {

    private final Element annotationElement;
    /**
     * XSAnnotationParser builds this only from xmlns attributes on the annotation element itself.
     */
    private final NamespaceContext rootNamespaceContext;
    private final List<String> documentations;

    public XSAnnotationData(Element annotationElement, NamespaceContext rootNamespaceContext, List<String> documentations) {
        this.annotationElement = annotationElement;
        this.rootNamespaceContext = rootNamespaceContext;
        // The list is stored as given, not copied, so later changes by the caller show through.
        this.documentations = documentations;
    }

    public Element getAnnotationElement() {
        return annotationElement;
    }

    public NamespaceContext getRootNamespaceContext() {
        return rootNamespaceContext;
    }

    public List<String> getDocumentations() {
        return documentations;
    }
}
