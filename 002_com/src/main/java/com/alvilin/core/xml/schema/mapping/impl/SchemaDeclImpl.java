/*
 * Wraps one Xerces schema component and answers the SchemaDecl questions by testing the
 * component's runtime type. The name starts as the component's own qualified name and can be
 * replaced with setName, while the target namespace always comes from the component. Each type
 * question goes through getTypeDecl, so for an element or attribute it describes the declared
 * type.
 */
package com.alvilin.core.xml.schema.mapping.impl;

import com.alvilin.core.xml.schema.mapping.SchemaDecl;

import javax.xml.namespace.QName;

import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSTypeDefinition;

/**
 * A declaration around a schema component. Its name is the component's name unless another one
 * is given (local types get generated names).
 */
public abstract class SchemaDeclImpl implements SchemaDecl {

    private XSObject component;
    private boolean local;
    private QName name;

    /**
     * Leaves the component null. Then every kind test and isAbstract give false, and getTypeDecl,
     * getName and getTargetNamespace give null.
     */
    protected SchemaDeclImpl() {
    }

    protected SchemaDeclImpl(XSObject component, boolean local) {
        this.component = component;
        this.local = local;
        // An unnamed component, such as an anonymous type, gets no name here. QName needs a
        // non-null namespace, so a component in no namespace is named with the empty namespace
        // URI.
        if (component != null && component.getName() != null) {
            this.name = new QName(component.getNamespace() == null ? "" : component.getNamespace(), component.getName());
        }
    }

    public XSObject getComponent() {
        return component;
    }

    public XSTypeDefinition getTypeDecl() {
        if (component instanceof XSTypeDefinition) {
            return (XSTypeDefinition) component;
        }
        if (component instanceof XSElementDeclaration) {
            return ((XSElementDeclaration) component).getTypeDefinition();
        }
        if (component instanceof XSAttributeDeclaration) {
            return ((XSAttributeDeclaration) component).getTypeDefinition();
        }
        return null;
    }

    public QName getName() {
        return name;
    }

    public void setName(QName name) {
        this.name = name;
    }

    public String getLocalName() {
        return name == null ? null : name.getLocalPart();
    }

    /**
     * Read from the component, not from the name, so setName does not change it. A component in no
     * namespace gives null here, while getName holds the empty URI.
     */
    public String getTargetNamespace() {
        return component == null ? null : component.getNamespace();
    }

    public boolean isElementDecl() {
        return component instanceof XSElementDeclaration;
    }

    public boolean isAttributeDecl() {
        return component instanceof XSAttributeDeclaration;
    }

    public boolean isTypeDecl() {
        return component instanceof XSTypeDefinition;
    }

    public boolean isComplexType() {
        return getTypeDecl() instanceof XSComplexTypeDefinition;
    }

    public boolean isSimpleType() {
        return getTypeDecl() instanceof XSSimpleTypeDefinition;
    }

    /**
     * Only elements qualify, so an attribute with an anonymous simple type gives false.
     */
    public boolean isElementAnonymousType() {
        if (!isElementDecl()) {
            return false;
        }
        XSTypeDefinition type = getTypeDecl();
        return type != null && type.getAnonymous();
    }

    public boolean isGlobal() {
        return !local;
    }

    public boolean isLocal() {
        return local;
    }

    /**
     * Only elements and complex types can be abstract; attributes, simple types and a null
     * component give false.
     */
    public boolean isAbstract() {
        if (component instanceof XSElementDeclaration) {
            return ((XSElementDeclaration) component).getAbstract();
        }
        if (component instanceof XSComplexTypeDefinition) {
            return ((XSComplexTypeDefinition) component).getAbstract();
        }
        return false;
    }
}
