package com.alvilin.data.wsdl;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.jdom.Element;

/**
 * Representation of the data that describes a parameter of a WSDL operation: its name, its XML
 * type and how it is carried in the message.
 */
public class TWOperationParameterData implements Serializable {
    private static final long serialVersionUID = 1L;

    private QName name;
    private QName type;
    // true if the parameter is a list of its type
    private boolean array;
    // true if the parameter is carried in a SOAP header
    private boolean header;
    // true if the parameter is an attribute of the message element
    private boolean attribute;
    // for a fault parameter, the name of the fault's element
    private QName faultElementName;

    public TWOperationParameterData(QName name, QName type) {
        this.name = name;
        this.type = type;
    }

    public QName getName() {
        return name;
    }

    public QName getType() {
        return type;
    }

    public boolean isArray() {
        return array;
    }

    public void setArray(boolean array) {
        this.array = array;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isAttribute() {
        return attribute;
    }

    public void setAttribute(boolean attribute) {
        this.attribute = attribute;
    }

    public QName getFaultElementName() {
        return faultElementName;
    }

    public void setFaultElementName(QName faultElementName) {
        this.faultElementName = faultElementName;
    }

    /**
     * The root element is named "TWOperationParameterData". Name, type and fault element name are
     * written only when non-null; the flags always.
     */
    public Element toXMLElement() {
        // The element name is the simple name of the runtime class, so a subclass writes its own
        // name. With no package, lastIndexOf gives -1 and the whole name is used.
        Element result = new Element(this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1));
        if (this.name != null) {
            // QName.toString writes "{namespace}local", or only the local part when there is no
            // namespace.
            result.setAttribute("name", this.name.toString());
        }
        if (this.type != null) {
            result.setAttribute("type", this.type.toString());
        }
        // The flags are always written, as "true" or "false".
        result.setAttribute("array", String.valueOf(array));
        result.setAttribute("header", String.valueOf(header));
        result.setAttribute("attribute", String.valueOf(attribute));
        if (this.faultElementName != null) {
            result.setAttribute("faultElementName", this.faultElementName.toString());
        }
        return result;
    }

    @Override
    public String toString() {
        // attribute and faultElementName are left out of this text.
        return "TWOperationParameterData(name=" + name + ", type=" + type + ", isArray=" + array + ", isHeader=" + header + ")";
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, which keeps the hashCode contract. Change
        // both methods together.
        int result = (name != null ? name.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = 31 * result + (array ? 1231 : 1237);
        result = 31 * result + (header ? 1231 : 1237);
        result = 31 * result + (attribute ? 1231 : 1237);
        result = 31 * result + (faultElementName != null ? faultElementName.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance equal an instance of this class.
        if (!(o instanceof TWOperationParameterData)) return false;
        TWOperationParameterData that = (TWOperationParameterData) o;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (array != that.array) return false;
        if (header != that.header) return false;
        if (attribute != that.attribute) return false;
        if (faultElementName != null ? !faultElementName.equals(that.faultElementName) : that.faultElementName != null) return false;
        return true;
    }
}
