/*
 * Holds the settings for reaching a REST service as a plain bean; each field is read and written
 * only through its own getter and setter, with no checks or defaults, so any value stays null
 * until it is set.
 */
package com.ibm.bpmsdk.model.bpmn20.ibmextservice;

/**
 * Where a REST service is reached: host, port and scheme, the SSL configuration, the timeouts
 * (milliseconds) and the authentication.
 */
public class TRestServerBinding {
    protected String host;
    /**
     * Boxed, so a binding with no port set holds null rather than zero.
     */
    protected Integer port;
    protected String scheme;
    protected String sslConfiguration;
    /**
     * Both timeouts are boxed, so an unset timeout (null) stays distinct from zero.
     */
    protected Long connectionTimeout;
    protected Long receiveTimeout;
    /**
     * Typed as Object, so the setter takes any value and readers must check its class before
     * casting.
     */
    protected Object authentication;

    public String getHost() {
        return host;
    }

    public void setHost(String value) {
        this.host = value;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer value) {
        this.port = value;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String value) {
        this.scheme = value;
    }

    public String getSslConfiguration() {
        return sslConfiguration;
    }

    public void setSslConfiguration(String value) {
        this.sslConfiguration = value;
    }

    public Long getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(Long value) {
        this.connectionTimeout = value;
    }

    public Long getReceiveTimeout() {
        return receiveTimeout;
    }

    public void setReceiveTimeout(Long value) {
        this.receiveTimeout = value;
    }

    /** the authentication, for example a {@link TBasicServiceAuthentication} */
    public Object getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Object value) {
        this.authentication = value;
    }
}
