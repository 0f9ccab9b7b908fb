package com.alvilin.data.wsdl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Representation of the data that describes a port of a WSDL service: its endpoint address, its
 * binding and the operations it offers.
 */
public class TWPortData implements Serializable {
    private static final long serialVersionUID = 1L;

    private QName name;
    // endpoint address of the port
    private String address;
    // name of the port type the binding implements
    private QName portTypeName;
    // namespace of the SOAP binding (SOAP 1.1 or 1.2)
    private String soapBindingType;
    /**
     * Never null. Operations keep the order they were added in. The getter returns this live list,
     * so changes made through it affect the port.
     */
    private List<TWOperationData> operations = new ArrayList<TWOperationData>();
    // holds parent service data reference
    private TWServiceData serviceData;

    public TWPortData(QName name, TWServiceData serviceData) {
        this.name = name;
        this.serviceData = serviceData;
    }

    public QName getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public QName getPortTypeName() {
        return portTypeName;
    }

    public void setPortTypeName(QName portTypeName) {
        this.portTypeName = portTypeName;
    }

    public String getSoapBindingType() {
        return soapBindingType;
    }

    public void setSoapBindingType(String soapBindingType) {
        this.soapBindingType = soapBindingType;
    }

    public List<TWOperationData> getOperations() {
        return operations;
    }

    public void addOperation(TWOperationData operation) {
        operations.add(operation);
    }

    /**
     * The first operation with the given name, or null.
     */
    public TWOperationData getOperationByName(QName name) {
        // A null name throws NullPointerException once the list has any operation. With duplicate
        // names, the first match wins.
        for (TWOperationData operation : operations) {
            if (name.equals(operation.getName())) {
                return operation;
            }
        }
        return null;
    }

    public TWServiceData getServiceData() {
        return serviceData;
    }

    @Override
    public String toString() {
        return "TWPortData(name=" + name + ", address=" + address + ", operations=" + operations + ")";
    }
}
