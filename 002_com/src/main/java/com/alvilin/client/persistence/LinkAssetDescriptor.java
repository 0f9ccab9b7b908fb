package com.alvilin.client.persistence;

import com.ibm.json.java.JSONObject;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Describes one link type. It is serialized through Java serialization, as XML and as JSON, and
 * each form has its own rules for null fields.
 */
public class LinkAssetDescriptor implements Serializable {

    private String identifier = "";

    /**
     * Whether to display this link type in list of link to another asset
     */
    private boolean isVisible = true;

    /**
     * Alternative content for identifier attribute that can be used for display purposes (e.g. html)
     */
    private String displayableName = "";

    /**
     * the name of the domain to which the asset type belongs
     */
    private String domain = "";

    /**
     * Fixed at zero, so any change to the serialized fields must stay compatible with instances
     * that were already written.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Construct a Asset type
     * @param assetTypeElement the asset type element; its content is not read
     */
    public LinkAssetDescriptor(Element assetTypeElement) {
    }


    /**
     * Construct a Asset type
     * @param identifier        the domain asset id
     * @param displayableName   the UI name
     * @param domain            the domain ID 
     * @param isDefault         Whether this asset is displayed on the UI by default
     */
    public LinkAssetDescriptor(String identifier, String displayableName, String domain, boolean isDefault) {
        this.identifier = identifier;
        this.displayableName = displayableName;
        this.domain = domain;
        this.isVisible = isDefault;
    }

    
    /**
     * @return the identifier
     */
    public String getIdentifier() {
        return identifier;
    }

    
    /**
     * @return whether this link type is visible
     */
    public boolean isVisible() {
        return isVisible;
    }

    
    /**
     * @return the displayableName
     */
    public String getDisplayName() {
        return displayableName;
    }

    
    /**
     * @return the domain
     */
    public String getDomain() {
        return domain;
    }



    
    /**
     * @param isDefault whether this link type is visible
     */
    public void setIsVisible(boolean isDefault) {
    
        this.isVisible = isDefault;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("assetTypes");
        sb.append("\n\tIdentifier Identifier: " + identifier);
        sb.append("\n\tDisplayableName: DisplayableName " + displayableName);
        sb.append("\n\tDomain Domain: " + domain);
        sb.append("\n\tisDefault: isDefault " + isVisible);

        return sb.toString();
    }


    public String toXmlString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<linkType ");
        if (domain != null) {
            sb.append("domain=\"" + domain + "\"");
        }
        // The defaultVisible attribute is written only when it is false. A reader must therefore
        // treat a missing attribute as visible, which matches the field's default of true.
        if (!isVisible) {
            sb.append(" defaultVisible=\"" + isVisible + "\"");
        }
        sb.append(">");
        // The identifier is appended without escaping. A value containing '<' or '&' is written
        // into the element text exactly as it is.
        sb.append(identifier);
        sb.append("</linkType>");

        return sb.toString();
    }


    /**
     * convert the mapping to JSON
     *
     *  {
     *      identifier: "  id",
     *      displayableName: " </b>,<i> description</i>,
     *      domain:" Domain name"
     *      isDefault:    true
     *  }
     *
     *
     * @return the JSON text
     */
    public String toJSON() {
        return toJSONObject().toString();
    }


    /**
     * convert the mapping to JSON
     *
     *  {
     *      identifier: "  id",
     *      displayableName: " </b>,<i> description</i>,
     *      domain:" Domain name"
     *      isDefault:    true
     *  }
     *
     *
     * @return the JSON object
     */
    public JSONObject toJSONObject() {

        JSONObject result = new JSONObject();

        if (identifier != null) {
            result.put("identifier", identifier);
        }
        if (displayableName != null) {
            result.put("displayableName", displayableName);
        }

        // isDefault is always written, whereas each string key is skipped when its field is null.
        // A consumer must expect identifier, displayableName or domain to be absent.
        result.put("isDefault", isVisible);

        if (domain != null) {
            result.put("domain", domain);
        }
        return result;
    }


}
