package com.alvilin.core.xml.schema.imp;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * What to do with one schema type or global element when importing: create a new class for it
 * even when a matching one exists, or exclude it (by the given rule, completely when none is
 * given). A class name may be given for the created class.
 */
public class XSTypeImportSpec implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Operation {
        /** Create a new class, even when a matching one exists. */
        CREATE,
        /** Leave the type out. */
        EXCLUDE
    }

    /**
     * The name and its kind are fixed at construction, so a spec always refers to the same type or
     * element. Only what to do with it can change later.
     */
    private final QName xsTypeName;
    private final boolean element;
    /**
     * Null until setOperation is called.
     */
    private Operation operation;
    /**
     * Nothing here ties this to the operation. A rule set under EXCLUDE stays set if the operation
     * is switched to CREATE, so readers check the operation first.
     */
    private XSImportSpec.ExclusionRule exclusionRule;
    private String twTypeName;

    /**
     * @param xsTypeName the name of the type, or of the element when element is set
     */
    public XSTypeImportSpec(QName xsTypeName, boolean element) {
        this.xsTypeName = xsTypeName;
        // True makes xsTypeName the name of a global element rather than of a type.
        this.element = element;
    }

    public QName getXSTypeName() {
        return xsTypeName;
    }

    /**
     * True when the name is that of a global element rather than of a type.
     */
    public boolean isElement() {
        return element;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public XSImportSpec.ExclusionRule getExclusionRule() {
        return exclusionRule;
    }

    public void setExclusionRule(XSImportSpec.ExclusionRule exclusionRule) {
        this.exclusionRule = exclusionRule;
    }

    /**
     * The name for the created class, or null to derive it from the schema name.
     */
    public String getTWTypeName() {
        return twTypeName;
    }

    public void setTWTypeName(String twTypeName) {
        this.twTypeName = twTypeName;
    }
}
