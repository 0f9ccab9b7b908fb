/*
 * Stores the settings for making a collaboration site for a process diagram's instances: an on/off
 * switch, a server address, a login, site names and templates, a description and an LCID value.
 * Each of the eleven values has a getter and a setter, and the setter fires a property change
 * under the field's name. The same names drive the generic access through getPropertyNames,
 * getPropertyValue and setPropertyValue, and they name the child elements that propertiesToXML
 * writes and propertiesFromXML reads. Null marks an unset value, which is left out of the XML, and
 * unknown property names go to BPDBeanPropertiesImpl.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * The SharePoint settings of a process diagram: whether a collaboration site is made for its
 * instances, on which server, and from which templates.
 */
public class BPDOfficeIntegrationImpl extends BPDBeanPropertiesImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The two flags are Boolean objects, so null means unset and is kept apart from false both in
     * memory and in the XML.
     */
    protected Boolean sharePointIntegrationEnabled;
    protected String sharePointURL;
    protected String sharePointUserName;
    protected String sharePointPassword;
    protected String sharePointWorkspaceSiteName;
    protected Boolean sharePointParentSiteDisabled;
    protected String sharePointParentSiteName;
    protected String sharePointParentSiteTemplate;
    protected String sharePointWorkspaceSiteTemplate;
    protected String sharePointWorkspaceSiteDescription;
    protected String sharePointLCID;

    /**
     * Every value starts null, so a fresh object adds no child elements of its own in
     * propertiesToXML.
     */
    public BPDOfficeIntegrationImpl() {
    }

    /**
     * The settings stand alone and are saved inside the diagram; they belong to no diagram object.
     */
    public String getElementName() {
        return "officeIntegration";
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return null;
    }

    public Boolean getSharePointIntegrationEnabled() {
        return sharePointIntegrationEnabled;
    }

    /**
     * Null is accepted and clears the flag, so the next XML write leaves out its element.
     */
    public void setSharePointIntegrationEnabled(Boolean sharePointIntegrationEnabled) {
        Boolean oldValue = this.sharePointIntegrationEnabled;
        this.sharePointIntegrationEnabled = sharePointIntegrationEnabled;
        firePropertyChange("sharePointIntegrationEnabled", oldValue, sharePointIntegrationEnabled);
    }

    public String getSharePointURL() {
        return sharePointURL;
    }

    /**
     * The text setters take any string or null and store it as given. Null drops the element from
     * the next XML write.
     */
    public void setSharePointURL(String sharePointURL) {
        String oldValue = this.sharePointURL;
        this.sharePointURL = sharePointURL;
        firePropertyChange("sharePointURL", oldValue, sharePointURL);
    }

    public String getSharePointUserName() {
        return sharePointUserName;
    }

    public void setSharePointUserName(String sharePointUserName) {
        String oldValue = this.sharePointUserName;
        this.sharePointUserName = sharePointUserName;
        firePropertyChange("sharePointUserName", oldValue, sharePointUserName);
    }

    public String getSharePointPassword() {
        return sharePointPassword;
    }

    public void setSharePointPassword(String sharePointPassword) {
        String oldValue = this.sharePointPassword;
        this.sharePointPassword = sharePointPassword;
        firePropertyChange("sharePointPassword", oldValue, sharePointPassword);
    }

    public String getSharePointWorkspaceSiteName() {
        return sharePointWorkspaceSiteName;
    }

    public void setSharePointWorkspaceSiteName(String sharePointWorkspaceSiteName) {
        String oldValue = this.sharePointWorkspaceSiteName;
        this.sharePointWorkspaceSiteName = sharePointWorkspaceSiteName;
        firePropertyChange("sharePointWorkspaceSiteName", oldValue, sharePointWorkspaceSiteName);
    }

    public Boolean getSharePointParentSiteDisabled() {
        return sharePointParentSiteDisabled;
    }

    public void setSharePointParentSiteDisabled(Boolean sharePointParentSiteDisabled) {
        Boolean oldValue = this.sharePointParentSiteDisabled;
        this.sharePointParentSiteDisabled = sharePointParentSiteDisabled;
        firePropertyChange("sharePointParentSiteDisabled", oldValue, sharePointParentSiteDisabled);
    }

    public String getSharePointParentSiteName() {
        return sharePointParentSiteName;
    }

    public void setSharePointParentSiteName(String sharePointParentSiteName) {
        String oldValue = this.sharePointParentSiteName;
        this.sharePointParentSiteName = sharePointParentSiteName;
        firePropertyChange("sharePointParentSiteName", oldValue, sharePointParentSiteName);
    }

    public String getSharePointParentSiteTemplate() {
        return sharePointParentSiteTemplate;
    }

    public void setSharePointParentSiteTemplate(String sharePointParentSiteTemplate) {
        String oldValue = this.sharePointParentSiteTemplate;
        this.sharePointParentSiteTemplate = sharePointParentSiteTemplate;
        firePropertyChange("sharePointParentSiteTemplate", oldValue, sharePointParentSiteTemplate);
    }

    public String getSharePointWorkspaceSiteTemplate() {
        return sharePointWorkspaceSiteTemplate;
    }

    public void setSharePointWorkspaceSiteTemplate(String sharePointWorkspaceSiteTemplate) {
        String oldValue = this.sharePointWorkspaceSiteTemplate;
        this.sharePointWorkspaceSiteTemplate = sharePointWorkspaceSiteTemplate;
        firePropertyChange("sharePointWorkspaceSiteTemplate", oldValue, sharePointWorkspaceSiteTemplate);
    }

    public String getSharePointWorkspaceSiteDescription() {
        return sharePointWorkspaceSiteDescription;
    }

    public void setSharePointWorkspaceSiteDescription(String sharePointWorkspaceSiteDescription) {
        String oldValue = this.sharePointWorkspaceSiteDescription;
        this.sharePointWorkspaceSiteDescription = sharePointWorkspaceSiteDescription;
        firePropertyChange("sharePointWorkspaceSiteDescription", oldValue, sharePointWorkspaceSiteDescription);
    }

    public String getSharePointLCID() {
        return sharePointLCID;
    }

    /**
     * Kept as text. Nothing in this class parses or checks it.
     */
    public void setSharePointLCID(String sharePointLCID) {
        String oldValue = this.sharePointLCID;
        this.sharePointLCID = sharePointLCID;
        firePropertyChange("sharePointLCID", oldValue, sharePointLCID);
    }

    /**
     * Adds the eleven names, in field order, after the superclass names in the collection the
     * superclass returns. A name added here must also be handled in getPropertyValue and
     * setPropertyValue, or generic access to it falls through to the superclass.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("sharePointIntegrationEnabled");
        result.add("sharePointURL");
        result.add("sharePointUserName");
        result.add("sharePointPassword");
        result.add("sharePointWorkspaceSiteName");
        result.add("sharePointParentSiteDisabled");
        result.add("sharePointParentSiteName");
        result.add("sharePointParentSiteTemplate");
        result.add("sharePointWorkspaceSiteTemplate");
        result.add("sharePointWorkspaceSiteDescription");
        result.add("sharePointLCID");
        return result;
    }

    /**
     * Checks each name in turn and returns that getter's value, which is null for an unset value.
     * A null name matches no branch and goes to the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if ("sharePointIntegrationEnabled".equals(propertyName)) {
            return getSharePointIntegrationEnabled();
        }
        if ("sharePointURL".equals(propertyName)) {
            return getSharePointURL();
        }
        if ("sharePointUserName".equals(propertyName)) {
            return getSharePointUserName();
        }
        if ("sharePointPassword".equals(propertyName)) {
            return getSharePointPassword();
        }
        if ("sharePointWorkspaceSiteName".equals(propertyName)) {
            return getSharePointWorkspaceSiteName();
        }
        if ("sharePointParentSiteDisabled".equals(propertyName)) {
            return getSharePointParentSiteDisabled();
        }
        if ("sharePointParentSiteName".equals(propertyName)) {
            return getSharePointParentSiteName();
        }
        if ("sharePointParentSiteTemplate".equals(propertyName)) {
            return getSharePointParentSiteTemplate();
        }
        if ("sharePointWorkspaceSiteTemplate".equals(propertyName)) {
            return getSharePointWorkspaceSiteTemplate();
        }
        if ("sharePointWorkspaceSiteDescription".equals(propertyName)) {
            return getSharePointWorkspaceSiteDescription();
        }
        if ("sharePointLCID".equals(propertyName)) {
            return getSharePointLCID();
        }
        // A null result here can mean either an unset value or a name this class does not know.
        return super.getPropertyValue(propertyName);
    }

    /**
     * Goes through the real setters, so each generic change fires the same property change event
     * as a direct call. True is returned for every name handled here.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("sharePointIntegrationEnabled".equals(propertyName)) {
            // The cast needs a Boolean or null. A value of another type, for example the text
            // "true", throws ClassCastException, as does a non-String passed for any of the text
            // values below.
            setSharePointIntegrationEnabled((Boolean) propertyValue);
            return true;
        }
        if ("sharePointURL".equals(propertyName)) {
            setSharePointURL((String) propertyValue);
            return true;
        }
        if ("sharePointUserName".equals(propertyName)) {
            setSharePointUserName((String) propertyValue);
            return true;
        }
        if ("sharePointPassword".equals(propertyName)) {
            setSharePointPassword((String) propertyValue);
            return true;
        }
        if ("sharePointWorkspaceSiteName".equals(propertyName)) {
            setSharePointWorkspaceSiteName((String) propertyValue);
            return true;
        }
        if ("sharePointParentSiteDisabled".equals(propertyName)) {
            setSharePointParentSiteDisabled((Boolean) propertyValue);
            return true;
        }
        if ("sharePointParentSiteName".equals(propertyName)) {
            setSharePointParentSiteName((String) propertyValue);
            return true;
        }
        if ("sharePointParentSiteTemplate".equals(propertyName)) {
            setSharePointParentSiteTemplate((String) propertyValue);
            return true;
        }
        if ("sharePointWorkspaceSiteTemplate".equals(propertyName)) {
            setSharePointWorkspaceSiteTemplate((String) propertyValue);
            return true;
        }
        if ("sharePointWorkspaceSiteDescription".equals(propertyName)) {
            setSharePointWorkspaceSiteDescription((String) propertyValue);
            return true;
        }
        if ("sharePointLCID".equals(propertyName)) {
            setSharePointLCID((String) propertyValue);
            return true;
        }
        // For names not listed above, the superclass decides the result.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Writes the superclass properties first, then each non-null value as a child named like its
     * property, in field order. Example: with only sharePointLCID set, the element gains one child
     * from this class, sharePointLCID.
     */
    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        Element child;
        // Only null is skipped, so Boolean.FALSE is written as an element of its own.
        if (sharePointIntegrationEnabled != null) {
            child = new Element("sharePointIntegrationEnabled");
            XMLHelper.toXML(child, sharePointIntegrationEnabled);
            element.addContent(child);
        }
        if (sharePointURL != null) {
            child = new Element("sharePointURL");
            XMLHelper.toXML(child, sharePointURL);
            element.addContent(child);
        }
        if (sharePointUserName != null) {
            child = new Element("sharePointUserName");
            XMLHelper.toXML(child, sharePointUserName);
            element.addContent(child);
        }
        if (sharePointPassword != null) {
            child = new Element("sharePointPassword");
            XMLHelper.toXML(child, sharePointPassword);
            element.addContent(child);
        }
        if (sharePointWorkspaceSiteName != null) {
            child = new Element("sharePointWorkspaceSiteName");
            XMLHelper.toXML(child, sharePointWorkspaceSiteName);
            element.addContent(child);
        }
        if (sharePointParentSiteDisabled != null) {
            child = new Element("sharePointParentSiteDisabled");
            XMLHelper.toXML(child, sharePointParentSiteDisabled);
            element.addContent(child);
        }
        if (sharePointParentSiteName != null) {
            child = new Element("sharePointParentSiteName");
            XMLHelper.toXML(child, sharePointParentSiteName);
            element.addContent(child);
        }
        if (sharePointParentSiteTemplate != null) {
            child = new Element("sharePointParentSiteTemplate");
            XMLHelper.toXML(child, sharePointParentSiteTemplate);
            element.addContent(child);
        }
        if (sharePointWorkspaceSiteTemplate != null) {
            child = new Element("sharePointWorkspaceSiteTemplate");
            XMLHelper.toXML(child, sharePointWorkspaceSiteTemplate);
            element.addContent(child);
        }
        if (sharePointWorkspaceSiteDescription != null) {
            child = new Element("sharePointWorkspaceSiteDescription");
            XMLHelper.toXML(child, sharePointWorkspaceSiteDescription);
            element.addContent(child);
        }
        if (sharePointLCID != null) {
            child = new Element("sharePointLCID");
            XMLHelper.toXML(child, sharePointLCID);
            element.addContent(child);
        }
    }

    /**
     * Reads the superclass properties first, then each child by its name. Fields are assigned
     * directly, so unlike the setters, no property change events fire.
     */
    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child;
        // getChild takes the first child of that name, so the order of children in the XML does
        // not matter, and a repeated element is read only once.
        child = element.getChild("sharePointIntegrationEnabled");
        // A missing child leaves the current value as it is rather than setting it to null, so
        // reading into an object that already holds values merges rather than replaces.
        if (child != null) {
            // The two flags are read with BooleanFromXML and the nine text values with
            // stringFromXML, which pair with the XMLHelper.toXML calls used in propertiesToXML.
            sharePointIntegrationEnabled = XMLHelper.BooleanFromXML(child);
        }
        child = element.getChild("sharePointURL");
        if (child != null) {
            sharePointURL = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("sharePointUserName");
        if (child != null) {
            sharePointUserName = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("sharePointPassword");
        if (child != null) {
            sharePointPassword = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("sharePointWorkspaceSiteName");
        if (child != null) {
            sharePointWorkspaceSiteName = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("sharePointParentSiteDisabled");
        if (child != null) {
            sharePointParentSiteDisabled = XMLHelper.BooleanFromXML(child);
        }
        child = element.getChild("sharePointParentSiteName");
        if (child != null) {
            sharePointParentSiteName = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("sharePointParentSiteTemplate");
        if (child != null) {
            sharePointParentSiteTemplate = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("sharePointWorkspaceSiteTemplate");
        if (child != null) {
            sharePointWorkspaceSiteTemplate = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("sharePointWorkspaceSiteDescription");
        if (child != null) {
            sharePointWorkspaceSiteDescription = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("sharePointLCID");
        if (child != null) {
            // The element names read here must stay equal to those written in propertiesToXML and
            // to the property names, or a saved value is lost on reload.
            sharePointLCID = XMLHelper.stringFromXML(child);
        }
    }
}
