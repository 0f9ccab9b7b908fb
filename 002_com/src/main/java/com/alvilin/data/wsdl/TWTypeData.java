package com.alvilin.data.wsdl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Representation of the data that describes a schema type of a WSDL: its name, whether it is an
 * array (and of which item type), whether it is simple, and the properties of a complex type.
 */
public class TWTypeData implements Serializable {
    private static final long serialVersionUID = 1L;

    private QName name;
    // name of the global element declared with this type, if any
    private QName elementName;
    private boolean array;
    // item type of an array type
    private QName arrayType;
    // element name of the items of an array type
    private QName arrayItemQName;
    private boolean simpleType;
    // the built-in type this type finally derives from
    private QName rootBaseType;
    // true for an anonymous type declared inside another declaration
    private boolean local;
    // schema component reference that identifies a local type
    private String xscRef;
    /**
     * Never null. The getter returns this live list, so callers can add to it directly.
     */
    private List<TWTypePropertyData> properties = new ArrayList<TWTypePropertyData>();

    public TWTypeData(QName name) {
        this.name = name;
    }

    public QName getName() {
        return name;
    }

    public QName getElementName() {
        return elementName;
    }

    public void setElementName(QName elementName) {
        this.elementName = elementName;
    }

    public boolean isArray() {
        return array;
    }

    public void setArray(boolean array) {
        this.array = array;
    }

    public QName getArrayType() {
        return arrayType;
    }

    public void setArrayType(QName arrayType) {
        this.arrayType = arrayType;
    }

    public QName getArrayItemQName() {
        return arrayItemQName;
    }

    public void setArrayItemQName(QName arrayItemQName) {
        this.arrayItemQName = arrayItemQName;
    }

    public boolean isSimpleType() {
        return simpleType;
    }

    public void setSimpleType(boolean simpleType) {
        this.simpleType = simpleType;
    }

    public QName getRootBaseType() {
        return rootBaseType;
    }

    public void setRootBaseType(QName rootBaseType) {
        this.rootBaseType = rootBaseType;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getXSCRef() {
        return xscRef;
    }

    public void setXSCRef(String xscRef) {
        this.xscRef = xscRef;
    }

    public List<TWTypePropertyData> getProperties() {
        return properties;
    }

    public void addProperty(TWTypePropertyData property) {
        properties.add(property);
    }

    /**
     * The first property with the given name, or null.
     */
    public TWTypePropertyData getPropertyByName(String propertyName) {
        // A null propertyName throws NullPointerException once the list has any property. With
        // duplicate names, the first match wins.
        for (TWTypePropertyData property : properties) {
            if (propertyName.equals(property.getName())) {
                return property;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Only some of the fields are shown in this text.
        return "TWTypeData(name=" + name + ", isArray=" + array + ", arrayType=" + arrayType + ", properties=" + properties + ")";
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares. arrayItemQName, simpleType, rootBaseType and
        // properties are ignored, so two types that differ only in those are equal. Change both
        // methods together.
        int result = (name != null ? name.hashCode() : 0);
        result = 31 * result + (elementName != null ? elementName.hashCode() : 0);
        result = 31 * result + (arrayType != null ? arrayType.hashCode() : 0);
        result = 31 * result + (xscRef != null ? xscRef.hashCode() : 0);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = 31 * result + (array ? 1231 : 1237);
        result = 31 * result + (local ? 1231 : 1237);
        return result;
    }

    /**
     * Types are equal when they have the same names, array form, locality and schema component
     * reference.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TWTypeData)) return false;
        TWTypeData that = (TWTypeData) o;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (elementName != null ? !elementName.equals(that.elementName) : that.elementName != null) return false;
        if (arrayType != null ? !arrayType.equals(that.arrayType) : that.arrayType != null) return false;
        if (xscRef != null ? !xscRef.equals(that.xscRef) : that.xscRef != null) return false;
        if (array != that.array) return false;
        if (local != that.local) return false;
        return true;
    }
}
