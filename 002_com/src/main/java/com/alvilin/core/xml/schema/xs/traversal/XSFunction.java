/*
 * Visitor contract for Xerces schema components: one callback per component kind, each taking the
 * component plus a caller-chosen parameter of type P and returning a T. XSTraverser's apply
 * methods send a component to its callback, and implementations go deeper by calling the matching
 * XSTraverser traverse method themselves.
 */
package com.alvilin.core.xml.schema.xs.traversal;

import org.apache.xerces.xs.XSAnnotation;
import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSAttributeGroupDefinition;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSFacet;
import org.apache.xerces.xs.XSIDCDefinition;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSModelGroupDefinition;
import org.apache.xerces.xs.XSNamespaceItem;
import org.apache.xerces.xs.XSNotationDeclaration;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSWildcard;

public interface XSFunction<T, P> {
	public T annotation(XSAnnotation comp, P param);
	public T attributeGroupDecl(XSAttributeGroupDefinition comp, P param);
	public T attributeDecl(XSAttributeDeclaration comp, P param);
	public T attributeUse(XSAttributeUse comp, P param);
	public T complexType(XSComplexTypeDefinition comp, P param);
	public T simpleType(XSSimpleTypeDefinition comp, P param);
	public T schema(XSNamespaceItem comp, P param);
	public T facet(XSFacet comp, P param);
	/**
	 * XSTraverser never calls notation or identityConstraint; its dispatch skips those kinds.
	 */
	public T notation(XSNotationDeclaration comp, P param);
	public T identityConstraint(XSIDCDefinition comp, P param);
	/**
	 * XSTraverser calls this only for a complex type's attribute wildcard, not for wildcard
	 * particle terms.
	 */
	public T wildcard(XSWildcard comp, P param);
	public T modelGroupDecl(XSModelGroupDefinition comp, P param);
	public T modelGroup(XSModelGroup comp, P param);
	public T elementDecl(XSElementDeclaration comp, P param);
	public T particle(XSParticle comp, P param);
}
