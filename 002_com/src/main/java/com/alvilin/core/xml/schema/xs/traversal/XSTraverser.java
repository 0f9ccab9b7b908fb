/*
 * Walks a Xerces schema model with two kinds of static methods. apply and applyToType hand a
 * single component to the XSFunction callback for its kind, while the traverse methods visit a
 * component's children by calling the callback for each child. No method descends more than one
 * level on its own; deeper walks happen when a callback calls the traverse method for the
 * component it received. Every method returns the result of the last callback it made and discards
 * earlier ones, or null when it made none.
 */
package com.alvilin.core.xml.schema.xs.traversal;

import org.apache.xerces.xs.XSAnnotation;
import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSAttributeGroupDefinition;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSFacet;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSModelGroupDefinition;
import org.apache.xerces.xs.XSNamedMap;
import org.apache.xerces.xs.XSNamespaceItem;
import org.apache.xerces.xs.XSNamespaceItemList;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSTypeDefinition;
import org.apache.xerces.xs.XSWildcard;

public class XSTraverser {
    /**
     * Calls schema once per namespace item, in list order, without looking inside each item; for a
     * model with two namespaces, the value from the second schema call is returned.
     */
    public static <T, P> T traverseModel(XSModel model, XSFunction<T, P> function, P param) {
        T result = null;
        XSNamespaceItemList namespaceItems = model.getNamespaceItems();
        for (int i = 0; i < namespaceItems.getLength(); i++) {
            XSNamespaceItem namespaceItem = namespaceItems.item(i);
            result = function.schema(namespaceItem, param);
        }
        return result;
    }
    
    public static <T, P> T traverseNamespaceItem(
            XSNamespaceItem namespaceItem, 
            XSFunction<T, P> function,
            P param) {
        // Children are visited in a fixed order: types, elements, model groups, attribute groups,
        // then attributes. The returned value comes from the last callback in that order, for
        // example the last global attribute declaration when any exist.
        T result = null;
        // Process complex and simple types first
        XSNamedMap types = namespaceItem.getComponents(XSConstants.TYPE_DEFINITION);
        for (int i = 0; i < types.getLength(); i++) {
            XSTypeDefinition type = (XSTypeDefinition) types.item(i);
            if (type instanceof XSComplexTypeDefinition) {
                result = function.complexType((XSComplexTypeDefinition) type, param);                
            } else {
                // Any type that is not complex is cast as simple, since Xerces type definitions
                // come in only these two categories.
                result = function.simpleType((XSSimpleTypeDefinition) type, param);
            }
        }
        // Process elements
        XSNamedMap elements = namespaceItem.getComponents(XSConstants.ELEMENT_DECLARATION);
        for (int i = 0; i < elements.getLength(); i++) {
            XSElementDeclaration decl = (XSElementDeclaration) elements.item(i);
            result = function.elementDecl(decl, param);
        }
        // Process model groups
        XSNamedMap groups = namespaceItem.getComponents(XSConstants.MODEL_GROUP_DEFINITION);
        for (int i = 0; i < groups.getLength(); i++) {
            XSModelGroupDefinition group = (XSModelGroupDefinition) groups.item(i);
            result = function.modelGroupDecl(group, param);
        }
        // Process attribute groups
        XSNamedMap attrGroups = namespaceItem.getComponents(XSConstants.ATTRIBUTE_GROUP);
        for (int i = 0; i < attrGroups.getLength(); i++) {
            XSAttributeGroupDefinition attrGroup = (XSAttributeGroupDefinition) attrGroups.item(i);
            result = function.attributeGroupDecl(attrGroup, param);
        }
        // Process attributes
        XSNamedMap attrs = namespaceItem.getComponents(XSConstants.ATTRIBUTE_DECLARATION);
        for (int i = 0; i < attrs.getLength(); i++) {
            XSAttributeDeclaration attr = (XSAttributeDeclaration) attrs.item(i);
            result = function.attributeDecl(attr, param);
        }
        return result;
    }

    public static <T, P> T traverseType(
            XSTypeDefinition type, 
            XSFunction<T, P> function, P param) {
        T result = null;
        // Delegates to the child-visiting method for the type's kind, unlike applyToType, which
        // calls the type's own callback.
        if (type instanceof XSComplexTypeDefinition)
            result = traverseComplexType((XSComplexTypeDefinition) type, function, param);
        else
            result = traverseSimpleType((XSSimpleTypeDefinition) type, function, param);
        return result;
    }
    
    public static <T, P> T traverseComplexType(
            XSComplexTypeDefinition type, 
            XSFunction<T, P> function, P param) {
        T result = null;
        // Visits the content particle first, then each attribute use, then the attribute wildcard.
        // A type with a wildcard returns the wildcard callback's value, and a type with no
        // particle, attribute uses or wildcard returns null.
        XSParticle particle = type.getParticle();
        if (particle != null) {
            result = function.particle(particle, param);
        }
        XSObjectList attrUses = type.getAttributeUses();
        for (int i = 0; i < attrUses.getLength(); i++) {
            XSAttributeUse attrUse = (XSAttributeUse) attrUses.item(i);
            result = function.attributeUse(attrUse, param);
        }
        XSWildcard attrWildcard = type.getAttributeWildcard();
        if (attrWildcard != null) {
            result = function.wildcard(attrWildcard, param);
        }
        return result;
    }

    public static <T, P> T traverseSimpleType(
            XSSimpleTypeDefinition type, 
            XSFunction<T, P> function, P param) {
        T result = null;
        // Only facets from getFacets are visited, not multi-value facets; a type with no facets
        // returns null.
        XSObjectList facets = type.getFacets();
        for (int i = 0; i < facets.getLength(); i++) {
            XSFacet facet = (XSFacet) facets.item(i);
            result = function.facet(facet, param);
        }
        return result;
    }

    public static <T, P> T traverseElementDecl(
            XSElementDeclaration decl, 
            XSFunction<T, P> function, P param) {
        T result = null;
        XSTypeDefinition type = decl.getTypeDefinition();
        // The type is an XSObject, so Java picks the XSObject overload of apply. That overload
        // reaches applyToType and calls complexType or simpleType rather than descending into the
        // type.
        result = apply(type, function, param);
        return result;
    }

    /**
     * Passes the definition's model group to modelGroup. The group's particles are not traversed
     * here.
     */
    public static <T, P> T traverseModelGroupDecl(
            XSModelGroupDefinition decl, 
            XSFunction<T, P> function, P param) {
        T result = null;
        result = function.modelGroup(decl.getModelGroup(), param);
        return result;
    }
    
    public static <T, P> T traverseModelGroup(
            XSModelGroup group, 
            XSFunction<T, P> function, P param) {
        T result = null;
        // Each particle goes through apply, which calls the particle callback; the particles'
        // terms are left for that callback to traverse.
        XSObjectList particles = group.getParticles();
        for (int i = 0; i < particles.getLength(); i++) {
            XSParticle particle = (XSParticle) particles.item(i);
            result = apply(particle, function, param);
        }
        return result;
    }
    
    public static <T, P> T traverseParticle(
            XSParticle particle, 
            XSFunction<T, P> function, P param) {
        T result = null;
        // getTerm gives an element declaration, model group or wildcard. The first two reach
        // elementDecl or modelGroup, while a wildcard term falls into the switch's no-op case and
        // returns null.
        result = apply(particle.getTerm(), function, param);
        return result;
    }
    
    /**
     * Dispatches to the traverse method for the component's kind, so it visits children; unlike
     * apply, it never calls a callback for comp itself.
     */
    public static <T, P> T traverse(XSObject comp, XSFunction<T, P> function, P param) {
        if (comp instanceof XSElementDeclaration)
            return traverseElementDecl((XSElementDeclaration) comp, function, param);
        else if (comp instanceof XSTypeDefinition)
            return traverseType((XSTypeDefinition) comp, function, param);
        else if (comp instanceof XSModelGroupDefinition)
            return traverseModelGroupDecl((XSModelGroupDefinition) comp, function, param);
        else if (comp instanceof XSModelGroup)
            return traverseModelGroup((XSModelGroup) comp, function, param);
        else if (comp instanceof XSParticle)
            return traverseParticle((XSParticle) comp, function, param);

        // Do not traverse attributes, attribute uses, attribute groups,
        // annotations, notations, ID/KEY/KEYREF constraints and wildcards
        return null;
    }
    
    /**
     * Entry point for values that need not be XSObjects: a whole model is walked at namespace
     * level, and a namespace item goes straight to schema. Any other object, including null or a
     * string, yields null.
     */
    public static <T, P> T apply(Object comp, XSFunction<T, P> function, P param) {
        if (comp instanceof XSModel)
            return traverseModel((XSModel) comp, function, param);
        else if (comp instanceof XSNamespaceItem)
            return function.schema((XSNamespaceItem) comp, param);
        else if (comp instanceof XSObject)
            return apply((XSObject) comp, function, param);
        else
            return null;
    }
    
    public static <T, P> T apply(XSObject comp, XSFunction<T, P> function, P param) {
        T result = null;
        // Dispatches on the component's type code rather than instanceof. Identity constraints,
        // notations, multi-value facets, wildcards and unknown codes make no callback and return
        // null.
        switch (comp.getType()) {
        case XSConstants.ATTRIBUTE_DECLARATION:
            result = function.attributeDecl((XSAttributeDeclaration) comp, param);
            break;
        case XSConstants.TYPE_DEFINITION:
            result = applyToType((XSTypeDefinition) comp, function, param);
            break;
        case XSConstants.ATTRIBUTE_GROUP:
            result = function.attributeGroupDecl((XSAttributeGroupDefinition) comp, param);
            break;
        case XSConstants.ATTRIBUTE_USE:
            result = function.attributeUse((XSAttributeUse) comp, param);
            break;
        case XSConstants.ELEMENT_DECLARATION:
            result = function.elementDecl((XSElementDeclaration) comp, param);
            break;
        case XSConstants.IDENTITY_CONSTRAINT:
            break;
        case XSConstants.MODEL_GROUP:
            result = function.modelGroup((XSModelGroup) comp, param);
            break;
        case XSConstants.MODEL_GROUP_DEFINITION:
            result = function.modelGroupDecl((XSModelGroupDefinition) comp, param);
            break;
        case XSConstants.NOTATION_DECLARATION:
            break;
        case XSConstants.ANNOTATION:
            result = function.annotation((XSAnnotation) comp, param);
            break;
        case XSConstants.FACET:
            result = function.facet((XSFacet) comp, param);
            break;
        case XSConstants.MULTIVALUE_FACET:
            break;
        case XSConstants.PARTICLE:
            result = function.particle((XSParticle) comp, param);
            break;
        case XSConstants.WILDCARD:
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Calls the type's own callback, using the same complex-or-simple split as traverseType.
     */
    public static <T, P> T applyToType(XSTypeDefinition type, XSFunction<T, P> function, P param) {
        T result = null;
        if (type instanceof XSComplexTypeDefinition)
            result = function.complexType((XSComplexTypeDefinition) type, param);
        else
            result = function.simpleType((XSSimpleTypeDefinition) type, param);
        return result;
    }
}
