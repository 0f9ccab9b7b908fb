package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
* The object root class of all the BPD specific model class. Implements the TW model.
**/
public abstract class BPDObjectImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable {

    /**
     * @MethodInfo categories="Special Access methods"
     **/
    BPDObjectImplAG (BPDObjectIdImpl objectId) {
        super(objectId);
    }

    /**
     * Get the validator for a property. If there is no validation a null value is returned
     * @param propertyName The name of a property as defined in the model
     * @returns The TWPropertyValidator associated with the named property
     * @MethodInfo categories="Propertysheet support
     **/
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        TWPropertyValidator validator = null;
        // The name is limited to 256 characters, and the documentation to 174762, which is checked
        // against the stored rich text.
        if ("name".equals(propertyName)) {
            // Both validators are created lazily and cached in transient fields. They are rebuilt
            // after deserialization.
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setModelObject(this);
                nameValidator.setPropertyName("name");
                nameValidator.setLength(256);
            }
            validator = nameValidator;
        } else
        if ("documentation".equals(propertyName)) {
            if (documentationValidator == null) {
                documentationValidator = new StringPropertyValidator();
                documentationValidator.setModelObject(this);
                documentationValidator.setPropertyName("documentation");
                documentationValidator.setLength(174762);
            }
            validator = documentationValidator;
        }

        if (validator == null) {
            validator = super.getPropertyValidator(propertyName);
        }

        return validator;
    }

    /**
      * Get the names of all of the properties in a PO. This may return both localized properties and
      * non-localized properties.
      * @return The names of all the properties in this object
      * @MethodInfo categories="PropertyAccess"
      * 
      **/
    public java.util.Collection<String> getPropertyNames() {
        java.util.Collection<String> result = super.getPropertyNames();
        result.add("name");
        result.add("documentation");
        return result;
    }

    /**
      * Get the value of an arbitrary property from the PO. The property
      * may be part of an XML serialization of the PO, or it may be specific to this
      * instance (in which case, it may not be serialized). The property value of the PO is returned 
      * according to the default locale of the user.
      * @param propertyName The name of the property to retrieve
      * @return The property that was retrieved
      * @MethodInfo categories="PropertyAccess"
      * 
      **/
    public Object getPropertyValue(String propertyName) {
        if ("name".equals(propertyName)) {
            return getName();
        }

        if("documentation".equals(propertyName)) {
            // A localized entry for the current user's locale takes priority. When there is none,
            // the stored HTML documentation is returned unfiltered.
            final String documentationNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (documentationNL != null) {
                return documentationNL;
            } else {
                return getRichDocumentation();
            }
        }

        return super.getPropertyValue(propertyName);
    }


    /**
      * Get the value of an arbitrary NLS property from the PO. The property
      * may be part of an XML serialization of the PO, or it may be specific to this
      * instance (in which case, it may not be serialized).
      * @param propertyName The name of the property to retrieve
      * @param locale The locale in which the value is to be retrieved
      * @return A natural language string if one is found for the given property name and locale, null otherwise.
      * @MethodInfo categories="PropertyAccess"
      * 
      **/
    public String getPropertyValue(String propertyName, Locale locale) {
        if ("documentation".equals(propertyName)) {
            // The localized key is the object id followed by ".documentation". For example, object
            // id "abc" looks up "abc.documentation" in the given locale.
            return LibraryNLS.getString(getBpmnId().getObjectId() + ".documentation", locale);
        }

        return super.getPropertyValue(propertyName, locale);
    }

    /**
     * Sets the named property to the given value. If the named property can be localized the default locale is used.
     * @param propertyName The property name.
     * @param propertyValue The property value.
     * @MethodInfo categories="PropertySheet support"
     * @return true if the property was set, false otherwise
     **/
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("name".equals(propertyName)) {
            // The value must be a String or null. Any other type throws ClassCastException.
            setName((java.lang.String)propertyValue);
            return true;
        }

        if ("documentation".equals(propertyName)) {
            setDocumentation((java.lang.String)propertyValue);
            return true;
        }

        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * The name of this object.
     * <p>
     *
     * @MethodInfo categories="Property"
     **/
    public String getName() {
        return name;
    }

    /**
     * The name of this object.
     * <p>
     *
     * @MethodInfo categories="Property"
     **/
    public void setName(String name) {
        String oldValue = getName();
        this.name = name;
        firePropertyChange("name", oldValue, name);
    }

    /**
     * The documentation for the object
     * <p>
     * The documentation returned is filtered of all html tags.
     * For an unfiltered version, see #getRichDocumentation.
     *
     * @MethodInfo categories="Property"
     **/
    public String getDocumentation() {
        // Formatter 0 gives the tag-stripped view and formatter 3 gives the HTML view. Both read
        // the same stored field.
        return getDocumentation(RichTextFormatterFactory.getFormatter(0));
    }

    /**
     * Returns the documentation for the object, still in html.
     * @MethodInfo categories="Property"
     **/
    public String getRichDocumentation() {
        return getDocumentation(RichTextFormatterFactory.getFormatter(3));
    }

    /**
     * Returns the documentation for the object, applying the given view.
     * @MethodInfo categories="Property"
     **/
    public String getDocumentation(RichTextFormatter formatter) {
        return formatter.format(documentation);
    }

    /**
     * The documentation for the object
     * <p>
     *
     * @MethodInfo categories="Property"
     **/
    public void setDocumentation(String documentation) {
        // The old value is taken in rich form so that it matches the stored form that listeners
        // compare against.
        String oldValue = getRichDocumentation();
        // The input is normalized by formatter 2 before it is stored. Listeners therefore receive
        // the stored text, which may differ from the argument passed in.
        this.documentation = RichTextFormatterFactory.getFormatter(2).format(documentation);
        firePropertyChange("documentation", oldValue, this.documentation);
    }

    /**
     * @MethodInfo categories="PropertyLoader Support"
     **/
    public void propertiesToXML(org.jdom.Element element) {
        super.propertiesToXML(element);
        nameToXML(element);
        documentationToXML(element);
    }

    protected void nameToXML(org.jdom.Element parent) {
        String value = getName();
        if (value != null) {
            org.jdom.Element element = new org.jdom.Element("name");
            com.alvilin.bpd.model.impl.XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void documentationToXML(org.jdom.Element parent) {
        // The rich form is written, so HTML and embedded attachment links survive a save and
        // reload.
        String value = getRichDocumentation();
        if (value != null) {
            org.jdom.Element element = new org.jdom.Element("documentation");
            com.alvilin.bpd.model.impl.XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    /**
     * @MethodInfo categories="PropertyLoader Support"
     **/
    public void propertiesFromXML(org.jdom.Element element) throws BpmnException {
        super.propertiesFromXML(element);
        nameFromXML(element);
        documentationFromXML(element);
    }

    protected void nameFromXML(org.jdom.Element element) throws BpmnException {
        org.jdom.Element child = element.getChild("name");
        if (child != null) {
            name = com.alvilin.bpd.model.impl.XMLHelper.stringFromXML(child);
        }
    }

    protected void documentationFromXML(org.jdom.Element element) throws BpmnException {
        org.jdom.Element child = element.getChild("documentation");
        if (child != null) {
            // The text loaded from XML is stored as read, without the formatter-2 normalization
            // that setDocumentation applies.
            documentation = com.alvilin.bpd.model.impl.XMLHelper.stringFromXML(child);
        }
    }

    /**
     * @MethodInfo categories="Runtime Thread Support"
     **/
    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
    }

    /**
     * @MethodInfo categories="Runtime Thread Support"
     **/
    public void visitChildren(org.jdom.Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
    }

    /**
     * @MethodInfo categories="Object"
     **/
    public Object clone() throws CloneNotSupportedException {
        BPDObjectImplAG clone = (BPDObjectImplAG) super.clone();
        clone.nameValidator = null;
        clone.documentationValidator = null;
        return clone;
    }

    /**
     * This method should not be typically called. It is used by the PO layer to get information about data
     * that this PO references. Typically, PODependency just tracks information about the dependency between
     * two PO=s.
     **/
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

        // now grab references embedded in the rich description
        String temp = this.documentation;

        // Each attachment link found in the rich documentation becomes one dependency. The map key
        // is the managed asset, and a null value means the link names no branch.
        attachments = com.alvilin.utility.richtext.DescriptionDependencyResolver.resolve(temp);
        // go through and add the references
        // parse through the info and get the Managed Asset Dependencies
        if (attachments != null) { // if there are some stuff
            if (attachments.size() > 0) {
                for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
                    ID<POType.Branch> targetId = attachments.get(assetId);
                    AttachmentReference reference;

                    if (targetId != null) {
                        // A target branch is recorded only when the link names one.
                        reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                    } else {
                        reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                    }

                    // The location has the form "managedAsset:<external asset id>/attachmentRef"
                    // and so is unique per asset in this object.
                    String newLocation = "managedAsset:" + ID.toExternalString(assetId)  + "/attachmentRef";
                    PODependency dependency = new PODependency(sourceId, newLocation, reference);
                    dependencies.add(dependency);
                }
            }
        }
    }

    /**
     * This method should not be typically called. It is used by the PO layer to get update data
     * that this PO references. If a PO that is a dependency of this PO has been replaced by another PO
     * this method should be called.
     **/
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        String temp;

        temp = this.documentation;

        String updatedDoc; // stays equal to temp unless an attachment reference is updated
        updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

        // add the exchange of old versions to new versions of the managed assets.
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();

        // first, extract the managed file dependencies to add
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            if (thisKey instanceof Reference) {
                if (POType.ManagedAsset.equals(((Reference)thisKey).getType())) {
                    // This is an identity comparison, so only entries mapping a key to a different
                    // object are kept.
                    if (thisKey != dependencyUpdates.get(thisKey)) {
                        managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
                    }
                }
            }
        }

        // now, only make the change if we found attachment refs
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            // Fix Rich Description - basically replace the references with the new model.

            attachments = com.alvilin.utility.richtext.DescriptionDependencyResolver.resolve(temp);

            // If we have valid attachment references, proceed to change the
            // description
            if (attachments != null && !attachments.isEmpty()) {
                // This requires getDiagram to return a BPDBusinessProcessDiagramImpl. The cast
                // fails otherwise, and it is reached only when both the updates and the attachment
                // links are non-empty.
                BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) getDiagram();
                AbstractPO po = diagram.getBusinessProcessDiagramPo();
                updatedDoc = com.alvilin.utility.richtext.DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, po);
            }
        }

        // if we have changed anything, then reset the documentation and report the change
        if (updatedDoc != null && !updatedDoc.equals(temp)) {
            this.documentation = updatedDoc;
            rc = true;
        }

        return rc;
    }

    /** @serial
     **/
    protected String name = null;

    /** @serial
     **/
    protected String documentation = null;


   /**
    * Validates the contents of a string
    */
   protected transient StringPropertyValidator nameValidator;

   protected transient StringPropertyValidator documentationValidator;
    
}
