package com.ibm.bpm.processcenter.registration;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A process center as two centers exchange it when they register with each other: its identity,
 * its URL, the user who made the registration, the URL of the other center, and whether it started
 * the registration.
 */
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ProcessCenter implements Serializable {

    private static final long serialVersionUID = 1L;
    private String guid;
    private String name;
    private String url;
    private String user;
    private String version;
    /**
     * Its JSON property is "remotepcUrl", taken from the getter name.
     */
    private String remotepcUrl;
    /**
     * Primitive, so it is always written, even under NON_NULL, and reads as false when the JSON
     * leaves it out.
     */
    private boolean initiator;

    /**
     * Needed so the JSON mapper can create the object when reading it.
     */
    public ProcessCenter() {
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRemotepcUrl() {
        return remotepcUrl;
    }

    public void setRemotepcUrl(String remotepcUrl) {
        this.remotepcUrl = remotepcUrl;
    }

    public boolean isInitiator() {
        return initiator;
    }

    public void setInitiator(boolean initiator) {
        this.initiator = initiator;
    }
}
