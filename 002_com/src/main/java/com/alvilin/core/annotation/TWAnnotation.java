package com.alvilin.core.annotation;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Extra information attached to a model object (a class or a property), such as how it maps to
 * XML. Each kind of annotation has its annotation type; annotations are exported inside the
 * owner's XML as {@code <annotation type="...">} elements.
 */
public interface TWAnnotation extends TWModelObject, Serializable, Cloneable {

    /**
     * The name of the XML attribute holding the annotation type.
     */
    String ATTR_TYPE = "type";

    /**
     * The annotation type; TWAnnotationFactory picks the class to create by matching the type
     * attribute against it.
     */
    String getAnnotationType();

    /**
     * The owner, set by addAnnotation; clone leaves it unset, so a copy has to be added to an
     * owner again.
     */
    TWAnnotatable getAnnotatedObject();

    void setAnnotatedObject(TWAnnotatable annotatedObject);

    /**
     * A copy without owner.
     */
    Object clone();

    /**
     * Writes this annotation into the given annotation element.
     */
    void export(ExportImportContext exportImportContext, Element element) throws ExportImportException;

    /**
     * Reads this annotation from an annotation element.
     */
    void overlay(ExportImportContext exportImportContext, Element element) throws ExportImportException;
}
