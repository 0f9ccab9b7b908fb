package com.alvilin.data.wsdl;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.XMLType;
import org.jdom.Element;

/**
 * Describes the data of a property of a data object.  Includes information like name, if it's a primitive,
 *  if it's an array, if it's complex, etc.
 */
public class TWTypePropertyData implements Serializable {

    // holds the name of this property
    private String name;
    // The name of the element in XML
    private QName xmlName;
    // if this is true this property is either part of an array or not
    private boolean array;
    // if this is true then this isn't a complex data structure
    private boolean simpleType;
    // if it's an attribute then this is true
    private boolean isAttribute;
    // if it is nillable then this is true
    private boolean nillable;
    // holds XSD type of this property
    private QName xsdType;
    // Specifies whether the property is required or not
    private boolean optional;
    //Specifies if a property is an anyType wildcard (ie: anyType or anyType_ export datatype)
    private boolean wildcard;
    //Describes the parent model group compositor (sequence, choice, all, etc).
    private String parentModelGroupCompositor;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QName getXsdType() {
        return xsdType;
    }

    public void setXsdType(QName xsdType) {
        this.xsdType = xsdType;
    }

    @Override
    public String toString(){
        return "TWTypePropertyData(name = " + this.name +
                  ", isArray = " + this.array + ", xsdType = " + this.xsdType + ")";
    }

    public boolean isArray() {
        return array;
    }

    public void setArray(boolean array) {
        this.array = array;
    }

    /**
     * Retrieves the java class for this property.
     * @return class equivalent of this property argument
     */
    public Class getJavaClass() {
        Class result = null;
        // Only the XSD string type maps to String. Every other type, including the other XSD
        // built-ins and every non-XSD namespace, maps to Object. A null xsdType throws, so the
        // type must be set before this is called.
        if (XMLType.isSchemaXSD(this.xsdType.getNamespaceURI())) {
            if ("string".equals(this.xsdType.getLocalPart())) {
                result = String.class;
            } else {
                result = Object.class;
            }
        } else{
            result = Object.class;
        }
        return result;
    }

    public boolean isSimpleType() {
        return simpleType;
    }

    public void setSimpleType(boolean simpleType) {
        this.simpleType = simpleType;
    }

    /**
     * Retrieves whether this property is an attribute within a complex type
     * @return true if this property is an attribute false otherwise
     */
    public boolean isAttribute() {
        return isAttribute;
    }

    /**
     * Sets whether this property is an attribute within a complex type
     * @param attribute true if this property is an attribute, false otherwise
     */
    public void setAttribute(boolean attribute) {
        isAttribute = attribute;
    }

    /**
     * Retrieves whether this property is nillable
     * @return true if nillable, false otherwise.
     */
    public boolean isNillable() {
        return nillable;
    }

    /**
     * Sets whether this property is nillable
     * @param nillable true if nillable, false otherwise.
     */
    public void setNillable(boolean nillable) {
        this.nillable = nillable;
    }

    /**
     * Specifies whether a property is optional or not.
     * @param optional true if the property is optional, otherwise false
     */
    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    /**
     * Retrieves whether the property is optional or not.
     * @return true if the property is optional, otherwise false
     */
    public boolean isOptional(){
        return this.optional;
    }

    /**
     * Returns true if the property is an anyType wildcard (ie: anyType or anyType_ export datatype)
     * @return
     */
    public boolean isWildcard() {
        return this.wildcard;
    }

    /**
     * Sets whether the property is an anyType wildcard (ie: anyType or anyType_ export datatype)
     * @param wildcard
     */
    public void setWildcard(boolean wildcard) {
        this.wildcard = wildcard;
    }

    /**
     * Retrieves the XML name of the element
     * @return The XML name of the element
     */
    public QName getXmlName() {
        return xmlName;
    }

    /**
     * Sets the XML name of the element
     * @param xmlName The XML name of the element
     */
    public void setXmlName(QName xmlName) {
        this.xmlName = xmlName;
    }

    /**
     * Returns the parent model group compositor
     * @return
     */
    public String getParentModelGroupCompositor() {
        return parentModelGroupCompositor;
    }

    /**
     * Sets the parent model group compositor
     * @param parentModelGroupCompositor
     */
    public void setParentModelGroupCompositor(String parentModelGroupCompositor){
        this.parentModelGroupCompositor = parentModelGroupCompositor;
    }    
    /**
     * The root element is named "TWTypePropertyData". Name, xmlName, xsdType and the compositor
     * are written only when non-null. The boolean flags are always written as "true" or "false",
     * so an absent flag never occurs. The optional flag is not written.
     */
    public Element toXMLElement(){
        // Takes the simple class name: everything after the last dot.
        Element result = new Element( this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1) );

        if (this.name != null){
            result.setAttribute( "name", this.name );
        }

        if (this.xmlName != null){
            // Written as "{namespace}local", or just "local" when the namespace is empty.
            result.setAttribute( "xmlName", this.xmlName.toString() );
        }

        if (this.xsdType != null) {
            result.setAttribute("xsdType", this.xsdType.toString());
        }
      			
        result.setAttribute("array", String.valueOf(array));
        result.setAttribute("simpleType", String.valueOf(simpleType));
        result.setAttribute("isAttribute", String.valueOf(isAttribute));
        // The attribute names differ from the field names: nillable is written as "isNillable" and
        // wildcard as "isWildcard".
        result.setAttribute("isNillable", String.valueOf(nillable)); 
        result.setAttribute("isWildcard", String.valueOf(wildcard));
        if (this.parentModelGroupCompositor != null){
            result.setAttribute("parentModelGroupCompositor", parentModelGroupCompositor);
        }

        return result;
    }
    
    /**
     * Uses the same fields as equals, with optional excluded from both. Booleans contribute 1231
     * for true and 1237 for false, the same values Boolean.hashCode uses.
     */
    @Override
    public int hashCode() {
        int result = (name != null ? name.hashCode() : 0);
        result = 31 * result + (xmlName != null ? xmlName.hashCode(): 0 );
        result = 31 * result + (xsdType != null ? xsdType.hashCode() : 0);
        result = 31 * result + (array ? 1231:1237);
        result = 31 * result + (simpleType ? 1231:1237);
        result = 31 * result + (wildcard ? 1231:1237);
        result = 31 * result + (isAttribute ? 1231:1237);
        result = 31 * result + (nillable ? 1231:1237);
        result = 31 * result + (parentModelGroupCompositor != null ? parentModelGroupCompositor.hashCode() : 0);
        return result;
    }

    /**
     * Properties that differ only in the optional flag compare equal, matching hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TWTypePropertyData)) return false;

        TWTypePropertyData that = (TWTypePropertyData)o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (xmlName != null ? !xmlName.equals(that.xmlName) : that.xmlName != null) return false;
        if (xsdType != null ? !xsdType.equals(that.xsdType) : that.xsdType != null) return false;
        if (array != that.array) return false;
        if (simpleType != that.simpleType) return false;
        if (wildcard != that.wildcard) return false;
        if (isAttribute != that.isAttribute) return false;
        if (nillable != that.nillable) return false;
        if (parentModelGroupCompositor != null ? !parentModelGroupCompositor.equals(that.parentModelGroupCompositor) : that.parentModelGroupCompositor != null) return false;

        return true;
    }
    
}
