package com.alvilin.data.wsdl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Representation of the data that describes a service defined in WSDL: its name and its ports.
 */
public class TWServiceData implements Serializable {
    private static final long serialVersionUID = 1L;

    private QName name;
    /**
     * Never null. Ports keep the order they were added in, and the getter returns this live list.
     */
    private List<TWPortData> ports = new ArrayList<TWPortData>();

    public TWServiceData(QName name) {
        this.name = name;
    }

    public QName getName() {
        return name;
    }

    public List<TWPortData> getPorts() {
        return ports;
    }

    public void addPort(TWPortData port) {
        ports.add(port);
    }

    /**
     * The first port with the given name, or null.
     */
    public TWPortData getPortByName(QName name) {
        // A null name throws NullPointerException once any port exists. The first match wins.
        for (TWPortData port : ports) {
            if (name.equals(port.getName())) {
                return port;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "TWServiceData(name=" + name + ", ports=" + ports + ")";
    }
}
