package com.alvilin.core.xml.schema.mapping;

import javax.xml.namespace.QName;

import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSTypeDefinition;

/**
 * A schema declaration seen by the importer: an element, attribute or type definition, global or
 * local, with the name it is known by in the type system.
 */
public interface SchemaDecl {

    /**
     * The schema component: an element or attribute declaration or a type definition.
     */
    XSObject getComponent();

    /**
     * The type of the declaration: the definition itself for a type, the declared type for an
     * element or attribute.
     */
    XSTypeDefinition getTypeDecl();

    /**
     * For local types this can be a generated name, so it may differ from the name of
     * getComponent().
     */
    QName getName();

    String getLocalName();

    String getTargetNamespace();

    boolean isElementDecl();

    boolean isAttributeDecl();

    boolean isTypeDecl();

    boolean isComplexType();

    /**
     * Whether the declared type (of a type declaration, or of an element or attribute) is a
     * simple type.
     */
    boolean isSimpleType();

    /**
     * An element whose type is declared inside it.
     */
    boolean isElementAnonymousType();

    /**
     * This is always the opposite of isLocal.
     */
    boolean isGlobal();

    boolean isLocal();

    /**
     * An abstract element or complex type.
     */
    boolean isAbstract();
}
