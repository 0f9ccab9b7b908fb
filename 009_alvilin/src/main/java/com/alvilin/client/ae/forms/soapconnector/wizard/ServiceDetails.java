package com.alvilin.client.ae.forms.soapconnector.wizard;

/**
 * What a UDDI registry tells about one service: its name, service key, descriptions and the URL
 * of its WSDL. A value the registry did not give stays at DEFAULT_STRING (descriptions: empty).
 */
public class ServiceDetails {
    /** Shown for a key or WSDL URL that the registry did not give; never a usable URL. */
    public static final String DEFAULT_STRING = "Not available";
    public static final String[] DEFAULT_DESCRIPTION = { "No description available." };

    private final String name;
    /**
     * Both stay at DEFAULT_STRING until a setter gets a non-null value, so the getters never
     * return null.
     */
    private String serviceKey = DEFAULT_STRING;
    private String wsdlURL = DEFAULT_STRING;
    private String[] descriptions = new String[0];

    public ServiceDetails(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        // A null from the registry stores DEFAULT_STRING, so a caller must compare with it before
        // using the key.
        this.serviceKey = serviceKey == null ? DEFAULT_STRING : serviceKey;
    }

    public String getWsdlURL() {
        return wsdlURL;
    }

    public void setWsdlURL(String wsdlURL) {
        this.wsdlURL = wsdlURL == null ? DEFAULT_STRING : wsdlURL;
    }

    public String[] getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String[] descriptions) {
        // Null becomes an empty array, so callers can loop without a null check. A given array is
        // stored as it is.
        this.descriptions = descriptions == null ? new String[0] : descriptions;
    }
}
