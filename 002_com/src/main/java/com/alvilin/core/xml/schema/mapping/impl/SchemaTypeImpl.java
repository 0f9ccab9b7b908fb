/*
 * Holds the mapped form of a schema type: an optional referenced type, element and attribute field
 * lists filled elsewhere, and cached annotations. All of these are set through setters and
 * returned exactly as stored, with no copying. The name, component and type declaration come from
 * the superclass.
 */
package com.alvilin.core.xml.schema.mapping.impl;

import com.alvilin.core.xml.schema.mapping.SchemaField;
import com.alvilin.core.xml.schema.mapping.SchemaType;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSTypeDefinition;

public class SchemaTypeImpl extends SchemaDeclImpl implements SchemaType {

	/**
	 * Both field lists may stay null until set; the count methods treat null as zero fields.
	 */
	private SchemaTypeImpl refType;
	private List<SchemaField> elementFields;
	private List<SchemaField> attributeFields;
	private XSObjectList cachedAnnotations;
	
	public SchemaTypeImpl() {
		super();
	}
	
	public SchemaTypeImpl(XSObject decl, boolean local) {
		super(decl, local);
	}
	
	@Override
	public SchemaTypeImpl getRefType() {
		return this.refType;
	}
	
	public void setRefType(SchemaTypeImpl type) {
		this.refType = type;
	}
	
	/**
	 * Builds the QName from the base type's namespace and name. Returns null when there is no type
	 * declaration or it has no base type.
	 */
	@Override
	public QName getBaseTypeName() {
		XSTypeDefinition xsType = getTypeDecl();
		if (xsType != null) {
			XSTypeDefinition xsBaseType = xsType.getBaseType();
			if (xsBaseType != null) {
				return new QName(xsBaseType.getNamespace(), xsBaseType.getName());
			}
		}
		return null;
	}
	
	public void setElementFields(List<SchemaField> fields) {
		this.elementFields = fields;
	}
	
	@Override
	public List<SchemaField> getElementFields() {
		return this.elementFields;
	}
	
	public void setAttributeFields(List<SchemaField> fields) {
		this.attributeFields = fields;
	}
	
	@Override
	public List<SchemaField> getAttributeFields() {
		return this.attributeFields;
	}
	
	@Override
	public int getElementFieldCount() {
		return (elementFields != null ? elementFields.size() : 0);
	}
	
	@Override
	public int getAttributeFieldCount() {
		return (attributeFields != null ? attributeFields.size() : 0);
	}
	
	/**
	 * The referenced type is printed only for element declarations, and its own toString output is
	 * embedded in the text.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(500);
		sb.append("SchemaType");
		sb.append("[");
		sb.append("name=").append(getName()).append(", ");
		if (isElementDecl()) {
			sb.append("refType=").append(getRefType()).append(", ");
		}
		sb.append("decl=").append(getComponent()).append(", ");
		sb.append("]");
		return sb.toString();
	}
	/**
	 * Returns the stored list unchanged, or null when nothing has been set.
	 */
	@Override
	public XSObjectList getCachedAnnotations() {
		return this.cachedAnnotations;
	}
	@Override
	public void setCachedAnnotations(XSObjectList annotations) {
		this.cachedAnnotations = annotations;		
	}	
}
