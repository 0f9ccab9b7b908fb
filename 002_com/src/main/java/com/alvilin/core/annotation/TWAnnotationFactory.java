/*
 * Turns an exported annotation element back into an annotation: the element's type attribute picks
 * one of two annotation classes, a new instance is made, and that instance reads its own
 * properties from the element. The factory keeps no state, so its single instance can be shared.
 */
package com.alvilin.core.annotation;

import com.alvilin.core.xml.XMLFieldAnnotation;
import com.alvilin.core.xml.XMLTypeAnnotation;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import org.jdom.Element;

/**
 * Builds annotations from their exported XML.
 */
public final class TWAnnotationFactory {

    private static final TWAnnotationFactory INSTANCE = new TWAnnotationFactory();

    private TWAnnotationFactory() {
    }

    public static TWAnnotationFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A new annotation of the type the element names, read from the element.
     */
    public TWAnnotation overlay(ExportImportContext exportImportContext, Element element) throws ExportImportException {
        // A missing type attribute yields null, which equals neither constant, so it ends in the
        // exception below.
        String type = element.getAttributeValue(TWAnnotation.ATTR_TYPE);
        TWAnnotation annotation;
        if (XMLFieldAnnotation.ANNOTATION_TYPE.equals(type)) {
            annotation = new XMLFieldAnnotation();
        } else if (XMLTypeAnnotation.ANNOTATION_TYPE.equals(type)) {
            annotation = new XMLTypeAnnotation();
        } else {
            throw new ExportImportException("Unknown annotation type " + type);
        }
        annotation.overlay(exportImportContext, element);
        return annotation;
    }
}
