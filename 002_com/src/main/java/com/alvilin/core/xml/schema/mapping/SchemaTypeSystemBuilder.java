/*
 * Turns a Xerces XSModel into a SchemaTypeSystem by passing every global type definition, then
 * every global element declaration, through resolveDecl. resolveDecl looks up or creates a
 * SchemaTypeImpl and registers it. For complex content it hands the component to
 * SchemaComplexTypeStructureBuilder, whose element and attribute fields are typed by
 * resolvePropertyType calling back into resolveDecl, so the walk recurses through nested
 * declarations. Global entries are reused by name. Local entries get fresh names from
 * generateLocalDeclName, whose counter and used-name set live on the builder instance.
 */
package com.alvilin.core.xml.schema.mapping;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.schema.mapping.impl.SchemaComplexTypeStructureBuilder;
import com.alvilin.core.xml.schema.mapping.impl.SchemaPropertyImpl;
import com.alvilin.core.xml.schema.mapping.impl.SchemaTypeImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSNamedMap;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSTypeDefinition;

/**
 * Builds type system from XSModel, determining deep structural mappings (composition and inheritance)
 */
public class SchemaTypeSystemBuilder {
    // Logger members
    private static final String CLASS_NAME = SchemaTypeSystemBuilder.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    /**
     * Inserted between a repeated base name and the counter when a local type name is already
     * taken.
     */
    public static final String DEFAULT_LOCAL_DECL_SUFFIX = "_LocalType_";
    private SchemaTypeSystem typeSystem;
    private XSModel xsModel;
    private String localDeclSuffix;
    /**
     * One counter shared by all base names, so suffix numbers rise across names rather than per
     * name.
     */
    private int localTypeCounter;
    /**
     * Holds the base names already handed out unchanged; suffixed names are not added.
     */
    private Set<String> localTypeNames;

    /**
     * Creates an instance bound to specified XSModel instance.
     *
     * @param xsModel the XSModel instance to be used
     */
    public SchemaTypeSystemBuilder(XSModel xsModel) {
        localDeclSuffix = DEFAULT_LOCAL_DECL_SUFFIX;
        localTypeCounter = 0;
        localTypeNames = new HashSet<String>();
        this.xsModel = xsModel;
    }

    public String getLocalDeclSuffix() {
        return localDeclSuffix;
    }

    /**
     * Affects only names generated after the call, so set it before buildTypeSystem.
     */
    public void setLocalDeclSuffix(String localDeclSuffix) {
        this.localDeclSuffix = localDeclSuffix;
    }


    /**
     * Builds and returns the type system.
     *
     * @return the newly built type system
     * @throws AlraNoException if type system cannot be built
     */
    public SchemaTypeSystem buildTypeSystem() throws AlraNoException {
        build();
        return getTypeSystem();
    }

    /**
     * Returns the result type system.
     *
     * @return the type system
     * @see #buildTypeSystem()
     */
    public SchemaTypeSystem getTypeSystem() {
        // Null until buildTypeSystem has run.
        return typeSystem;
    }

    private void build() throws AlraNoException {
        final String METHOD_NAME = "build()";
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, "build()");
        }
        // Each build starts from an empty type system, replacing any earlier result.
        typeSystem = new SchemaTypeSystem();
        // Resolve global types
        XSNamedMap types = xsModel.getComponents(XSConstants.TYPE_DEFINITION);
        for (int i = 0; i < types.getLength(); i++) {
            XSTypeDefinition type = (XSTypeDefinition) types.item(i);
            resolveDecl(type, null);
        }
        // Resolve global elements
        XSNamedMap elements = xsModel.getComponents(XSConstants.ELEMENT_DECLARATION);
        for (int i = 0; i < elements.getLength(); i++) {
            XSElementDeclaration decl = (XSElementDeclaration) elements.item(i);
            resolveDecl(decl, null);
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, "build()");
        }
    }

    private SchemaTypeImpl resolveDecl(XSObject decl, String prefix) throws AlraNoException {
        final String METHOD_NAME = "resolveDecl(XSObject, String)";
        if (logger.isLoggable(Level.FINE)) {
            Object[] params = {decl, prefix};
            logger.entering(CLASS_NAME, "resolveDecl(XSObject, String)", params);
        }
        SchemaTypeImpl type = null;
        // Determine whether this is global or local decl
        boolean isGlobal =
                (decl instanceof XSElementDeclaration && ((XSElementDeclaration) decl).getScope() == XSConstants.SCOPE_GLOBAL) ||
                (decl instanceof XSTypeDefinition && !((XSTypeDefinition) decl).getAnonymous());
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "isGlobal = " + isGlobal);
        }
        QName typeName = null;
        // Global means a top-level element or a named type definition, and only those are looked
        // up by name. An anonymous type or a locally scoped element always gets a new entry.
        if (isGlobal) {
            // Global decl - determine whether it's a type or an element
            typeName = new QName(decl.getNamespace(), decl.getName());
            if (decl instanceof XSTypeDefinition) {
                // Global type - check if this decl exists
                type = (SchemaTypeImpl) typeSystem.getType(typeName);
            } else {
                // Global elem - check if this decl exists
                type = (SchemaTypeImpl) typeSystem.getElementType(typeName);
            }
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "typeName = " + typeName + ", type = " + type);
        }
        // Only a decl not found above is created and resolved; an existing global entry is
        // returned as found, without resolving its structure again.
        if (type == null) {
            type = new SchemaTypeImpl(decl, !isGlobal);
            if (type.isLocal()) {
                // The prefix is the local name of the property that owns the decl; callers pass
                // null only with named types or top-level elements, which never reach this branch.
                String localName = generateLocalDeclName(prefix);
                typeName = new QName(decl.getNamespace(), localName);
                type.setName(typeName);
                if (logger.isLoggable(Level.FINE)) {
                    logger.log(Level.FINE, "localName = " + localName + ", typeName = " + typeName);
                }
            } else if (type.isElementDecl()) {
                // Element entries get a derived type name: an anonymous type gives #AnonType_ plus
                // the element name, and a named one gives element_type in the type's namespace.
                // For example, element order of type OrderType becomes order_OrderType.
                if (type.isElementAnonymousType()) {
                    typeName = new QName(decl.getNamespace(), "#AnonType_" + decl.getName());
                } else {
                    typeName = new QName(type.getTypeDecl().getNamespace(), decl.getName() + "_" + type.getTypeDecl().getName());
                }
            }
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "typeName = " + typeName);
            }
            // Add to type system
            if (type.isElementDecl()) {
                // Elements are registered under two names, the one getName reports and the derived
                // typeName; other entries go under typeName alone. Registration comes before the
                // structure is resolved below, so by the time nested resolution reaches the lookup
                // above, this entry is already in the type system.
                typeSystem.addType(type.getName(), typeName, type);
            } else {
                typeSystem.addType(typeName, type);
            }
            if (type.isElementDecl()) {
                // Construct complex type for element
                XSTypeDefinition xsType = type.getTypeDecl();
                // A named element type is shared: it is resolved as its own global entry and
                // linked as refType, and no fields are built for the element here.
                if (!xsType.getAnonymous()) {
                    // Global reference
                    SchemaTypeImpl refType = resolveDecl(xsType, null);
                    type.setRefType(refType);
                    if (logger.isLoggable(Level.FINE)) {
                        logger.log(Level.FINE, "refType = " + refType);
                    }
                } else {
                    // An anonymous complex type is built directly on the element's entry, and its
                    // annotations are cached only when there is at least one; anonymous simple
                    // types get no structure.
                    if (xsType instanceof XSComplexTypeDefinition) {
                        resolveComplexTypeStructure(type);
                        if (((XSComplexTypeDefinition) xsType).getAnnotations() != null && ((XSComplexTypeDefinition) xsType).getAnnotations().getLength() > 0) {
                            type.setCachedAnnotations(((XSComplexTypeDefinition) xsType).getAnnotations());
                        }
                    }
                }
            } else if (type.isComplexType()) {
                // Construct complex type
                resolveComplexTypeStructure(type);
            }
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "type = " + type);
            logger.exiting(CLASS_NAME, "resolveDecl(XSObject, String)");
        }
        return type;
    }

    private void resolveComplexTypeStructure(SchemaTypeImpl type) throws AlraNoException {
        final String METHOD_NAME = "resolveComplexTypeStructure(SchemaTypeImpl)";
        if (logger.isLoggable(Level.FINE)) {
            Object[] params = {type};
            logger.entering(CLASS_NAME, "resolveComplexTypeStructure(SchemaTypeImpl)", params);
        }
        // Types for which SchemaUtils.isXSDefinedType holds are left without fields.
        if (SchemaUtils.isXSDefinedType(type.getTypeDecl())) {
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "SchemaUtils.isXSDefinedType(type.getTypeDecl()) == false, returning");
                logger.exiting(CLASS_NAME, "resolveComplexTypeStructure(SchemaTypeImpl)");
            }
            return;
        }
        // Resolve complex type structure
        SchemaComplexTypeStructureBuilder builder =
                new SchemaComplexTypeStructureBuilder(type.getComponent());
        builder.buildStructure();
        // Set element fields
        List<SchemaField> elementFields = builder.getElementFields();
        // An empty list is not passed to setElementFields, leaving the type's fields as they were.
        if (!elementFields.isEmpty()) {
            type.setElementFields(elementFields);
            // Resolve property types
            for (SchemaField field : elementFields) {
                // Only fields that are SchemaProperty get a resolved type; other SchemaField kinds
                // are kept as they are. Each call may recurse into resolveDecl and further complex
                // types.
                if (field instanceof SchemaProperty) {
                    resolvePropertyType((SchemaPropertyImpl) field);
                }
            }
        }
        // Set attribute fields
        List<SchemaField> attributeFields = builder.getAttributeFields();
        if (!attributeFields.isEmpty()) {
            type.setAttributeFields(attributeFields);
            // Resolve attribute types
            for (SchemaField field : attributeFields) {
                if (field instanceof SchemaProperty) {
                    resolvePropertyType((SchemaPropertyImpl) field);
                }
            }
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, "resolveComplexTypeStructure(SchemaTypeImpl)");
        }
    }

    private void resolvePropertyType(SchemaPropertyImpl property) throws AlraNoException {
        final String METHOD_NAME = "resolvePropertyType(SchemaPropertyImpl)";
        if (logger.isLoggable(Level.FINE)) {
            Object[] params = {property};
            logger.entering(CLASS_NAME, "resolvePropertyType(SchemaPropertyImpl)", params);
        }
        // With an anonymous type, the property's own declaration is resolved, so the new local
        // entry is named after the property. With a named type, the type definition is resolved
        // and shared through the global lookup.
        XSObject decl = property.isElementAnonymousType() ?
                property.getComponent() : property.getTypeDecl();
        SchemaTypeImpl propType = resolveDecl(decl, property.getLocalName());
        property.setType(propType);
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "property.getLocalName() = " + property.getLocalName() + ", propType = " + propType);
            logger.exiting(CLASS_NAME, "resolvePropertyType(SchemaPropertyImpl)");
        }
    }

    /**
     * The first request for a base name returns it unchanged; each later one appends the suffix
     * and the next shared counter value. For example, item, item, price, price yield item,
     * item_LocalType_1, price, price_LocalType_2.
     */
    private String generateLocalDeclName(String baseName) {
        final String METHOD_NAME = "generateLocalDeclName(String)";
        String localDeclName = null;
        if (logger.isLoggable(Level.FINE)) {
            Object[] params = {baseName};
            logger.entering(CLASS_NAME, "generateLocalDeclName(String)", params);
        }
        if (!localTypeNames.contains(baseName)) {
            localTypeNames.add(baseName);
            localDeclName = baseName;
        } else {
            localDeclName = baseName + localDeclSuffix + (++localTypeCounter);
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "localDeclName = " + localDeclName);
            logger.exiting(CLASS_NAME, "generateLocalDeclName(String)");
        }
        return localDeclName;
    }
}
