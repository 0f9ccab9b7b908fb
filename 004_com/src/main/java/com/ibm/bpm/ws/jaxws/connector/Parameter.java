package com.ibm.bpm.ws.jaxws.connector;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.xml.XMLTypeDescriptor;
import com.alvilin.data.wsdl.TWTypeData;

import javax.xml.namespace.QName;

/**
 * Class to hold parameter information.
 *
 */
public class Parameter {

    /**
     * Every field starts at null or false, so a Parameter built with no setter calls reads as an
     * unnamed, untyped, non-header, non-array simple element.
     */
    private Object value = null;
    private TWClass type = null;

    private QName name = null;

    private boolean isHeader = false;
    private boolean isArray = false;
    private boolean isAttribute = false;
    private XMLTypeDescriptor xmlTypeDescriptor = null;
    private TWTypeData typeMetaData = null;
    private boolean isSimpleType = false;
    /**
     * Held as raw strings, presumably the header's mustUnderstand and actor attribute values;
     * nothing here parses or checks them.
     */
    private String mustUnderstand = null;
    private String actor = null;

    /**
     * Check if the parameter value is an array.
     * @return true if the value is an array else false.
     */
    public boolean isArray() {
        return isArray;
    }

    /**
     * Set if parameter is an array or not.
     * @param isArray true if the parameter is an array else false.
     */
    public void setArray(boolean isArray) {
        this.isArray = isArray;
    }

    /**
     * Get meta data associated with parameter type.
     * @return meta data associated with parameter type.
     */
    public TWTypeData getTypeMetaData() {
        return typeMetaData;
    }

    /**
     * Set if parameter is an attribute value.
     * @param isAttribute true if the parameter is an attribute value else false.
     */
    public void setAttribute(boolean isAttribute) {
        this.isAttribute = isAttribute;
    }

    /**
     * Check if parameter is an attribute value.
     * @return true if the parameter is an attribute value else false
     */
    public boolean isAttribute() {
        return isAttribute;
    }

    /**
     * Set message part's type XMLTypeDescriptor.
     * @param xmlTypeDescriptor message part's type XMLTypeDescriptor.
     */
    public void setXMLTypeDescriptor(XMLTypeDescriptor xmlTypeDescriptor) {
        this.xmlTypeDescriptor = xmlTypeDescriptor;
    }

    /**
     * Get message part's type XMLTypeDescriptor.
     * @return message part's type XMLTypeDescriptor.
     */
    public XMLTypeDescriptor getXMLTypeDescriptor() {
        return xmlTypeDescriptor;
    }

    /**
     * Set type meta data.
     * @param typeMetaData type meta data.
     */
    public void setTypeMetaData(TWTypeData typeMetaData) {
        this.typeMetaData = typeMetaData;
    }

    /**
     * Check if parameter is a simple type?
     *
     * @return true if the parameter is a simple type else false.
     */
    public boolean isSimpleType() {
        return isSimpleType;
    }

    /**
     * Set if the parameter value is a simpleType or a non-simpleType.
     *
     * @param isSimpleType true if the simpleType.
     */
    public void setSimpleType(boolean isSimpleType) {
        this.isSimpleType = isSimpleType;
    }

    /**
     * Get value of a parameter.
     *
     * @return value of a parameter.
     */
    public Object getValue() {
        return value;
    }

    /**
     * Set value of a parameter.
     *
     * @param value value of a parameter.
     */
    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Get type of parameter value.
     *
     * @return type of parameter value.
     */
    public TWClass getType() {
        return type;
    }

    /**
     * Set type of parameter value.
     *
     * @param type - type of parameter value.
     */
    public void setType(TWClass type) {
        this.type = type;
    }

    /**
     * Get name of the parameter.
     *
     * @return the name of the parameter.
     */
    public QName getName() {
        return name;
    }

    /**
     * Set name of the parameter.
     *
     * @param name - name of the parameter.
     */
    public void setName(QName name) {
        this.name = name;
    }

    /**
     * Return if parameter is a WSDL input/output header.
     *
     * @return true if header parameter else false.
     */
    public boolean isHeader() {
        return isHeader;
    }

    /**
     * Set if parameter is a header input.
     *
     * @param isHeader - true if header parameter else false.
     */
    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    /**
     * Meaningful only alongside isHeader; nothing here ties the two together.
     */
    public String getMustUnderstand() {
        return mustUnderstand;
    }

    public void setMustUnderstand(String mustUnderstand) {
        this.mustUnderstand = mustUnderstand;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    /**
     * The value is printed in full, so a large or sensitive payload appears in logs wherever this
     * is written; mustUnderstand and actor are left out of the text.
     */
    @Override
    public String toString() {
        return
        "name = " + name + ", type = " + type + ", value = " + value +
            ", isHeader = " + isHeader + ", isArray = " + isArray + ", isAttribute = " +
                isAttribute + ", isSimpleType = " + isSimpleType + ", xmlTypeDescriptor = " +
                    xmlTypeDescriptor + ", typeMetaData = " + typeMetaData;
    }
}
