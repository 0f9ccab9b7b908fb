/*
 * Holds one error handler on a process item: the exception code it matches, a class reference, a
 * mapping value, a catch-all flag, its placement, and an optional target item reached through a
 * link. Every public property setter marks the object modified and fires a property change, so
 * loading from XML through those setters also marks the object and notifies listeners. toXML
 * writes only the fields that are set as child elements, and loadFromXML reads the same tags back.
 * When their tags are absent, loadFromXML applies a fault style of 1 and a catch-all of true.
 * Generic access by property name goes through getPropertyValue and setPropertyValue, and
 * validators for the code and value properties are built lazily.
 */
package com.alvilin.client.persistence;

import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.impl.validators.ErrorMappingVariableValidator;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.client.persistence.common.validator.TWProcessItemErrorHandlerValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.expimp.ExportImportUtil;

import java.util.Collection;
import java.util.Map;

import org.jdom.Element;

public class TWProcessItemErrorHandler extends TWModelObjectImpl implements Cloneable {
    private static final long serialVersionUID = 3848364491836616119L;

    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DOCUMENTATION = "documentation";
    public static final String PROPERTY_LOCATION_ID = "locationId";
    public static final String PROPERTY_FAULT_STYLE = "faultStyle";
    public static final String PROPERTY_VALUE = "value";
    public static final String PROPERTY_CODE = "exceptionCode";
    public static final String PROPERTY_CLASS_ID = "classId";
    public static final String PROPERTY_IS_CATCH_ALL = "isCatchAll";
    public static final String PROPERTY_ERROR_HANDLER_ITEM = "ERROR_HANDLER_ITEM";
    public static final String PROPERTY_ERROR_HANDLER_ITEM_ID = "ERROR_HANDLER_ITEM_ID";

    public static final String TAG_NAME = "name";
    public static final String TAG_DOCUMENTATION = "documentation";
    public static final String TAG_LOCATION_ID = "locationId";
    public static final String TAG_FAULT_STYLE = "faultStyle";
    public static final String TAG_VALUE = "value";
    public static final String TAG_CODE = "exceptionCode";
    public static final String TAG_CLASS_ID = "classId";
    public static final String TAG_IS_CATCH_ALL = "isCatchAll";
    public static final String TAG_ERROR_HANDLER_ITEM_ID = "errorHandlerItemId";

    private TWProcessItem parent;
    private boolean isObjectModified;
    private String name;
    private String documentation;
    private String locationId;
    private int faultStyle;
    private String value;
    private String exceptionCode;
    private Reference<POType.TWClass> classId;
    /**
     * Starts as TRUE, so a new handler catches everything until told otherwise, and toXML writes
     * this flag unless it has been set to null.
     */
    private Boolean isCatchAll = Boolean.TRUE;

    /**
     * Filled alongside errorHandlerItemId when loading from XML; nothing in this class reads it
     * except its getter.
     */
    private ID<POType.ProcessItem> tempErrorHandlerItemId;

    /**
     * setErrorHandlerItem keeps these three fields in step, while setErrorHandlerItemId changes
     * only the ID.
     */
    private TWProcessItemErrorHandlerLink errorHandlerLink;
    private TWProcessItem errorHandlerItem;
    private ID<POType.ProcessItem> errorHandlerItemId;

    /**
     * Both validators are transient, so after deserialization they are null and
     * getPropertyValidator rebuilds them on first request.
     */
    protected transient TWProcessItemErrorHandlerValidator propertyCode_validator;
    protected transient ErrorMappingVariableValidator errorMappingValidator = null;

    /**
     * A new handler starts at location "bottomCenter", with fault style 0, catch-all true and not
     * marked modified.
     */
    TWProcessItemErrorHandler(TWProcessItem parent) {
        this.parent = parent;
        locationId = "bottomCenter";
    }

    /**
     * returns the process item that contains this error handler
     *
     * @return the error handler's parent item
     */
    public TWProcessItem getParent() {
        return parent;
    }

    /**
     * Unlike the property setters, this neither marks the object modified nor fires a property
     * change.
     */
    void setParent(TWProcessItem parent) {
        this.parent = parent;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        final String oldValue = this.locationId;
        this.locationId = locationId;
        isObjectModified = true;
        firePropertyChange(PROPERTY_LOCATION_ID, oldValue, this.locationId);
    }

    /**
     * Appends one child element per set field to root without clearing what root already holds.
     */
    public void toXML(Element root) {
        if (name != null) {
            Element nameElement = new Element(TAG_NAME);
            root.addContent(nameElement);
            nameElement.setText(name);
        }

        if (documentation != null) {
            Element documentationElement = new Element(TAG_DOCUMENTATION);
            root.addContent(documentationElement);
            documentationElement.setText(documentation);
        }

        if (locationId != null) {
            Element locationIdElement = new Element(TAG_LOCATION_ID);
            root.addContent(locationIdElement);
            locationIdElement.setText(locationId);
        }

        // A fault style of 0 or less is not written, and a missing tag loads back as 1, so a
        // stored 0 returns as 1.
        if (faultStyle > 0) {
            Element faultStyleElement = new Element(TAG_FAULT_STYLE);
            root.addContent(faultStyleElement);
            faultStyleElement.setText(String.valueOf(faultStyle));
        }

        if (value != null) {
            Element valueElement = new Element(TAG_VALUE);
            root.addContent(valueElement);
            valueElement.setText(value);
        }

        if (exceptionCode != null) {
            Element codeElement = new Element(TAG_CODE);
            root.addContent(codeElement);
            codeElement.setText(exceptionCode);
        }

        if (classId != null) {
            Element classIdElement = new Element(TAG_CLASS_ID);
            root.addContent(classIdElement);
            classIdElement.setText(Reference.toExternalString(classId));
        }

        // XMLHelper fills the element with the Boolean value before the element is attached to
        // root.
        if (isCatchAll != null) {
            Element isCatchAllElement = new Element(TAG_IS_CATCH_ALL);
            XMLHelper.toXML(isCatchAllElement, isCatchAll);
            root.addContent(isCatchAllElement);
        }

        // Only the target item's GUID is written here, and loadFromXML does not read this element
        // back; it restores only the ID written next.
        if (errorHandlerItem != null) {
            Element errorHandlerItemElement = new Element("errorHandlerItem");
            errorHandlerItemElement.setText(errorHandlerItem.getGuid());
            root.addContent(errorHandlerItemElement);
        }

        if (errorHandlerItemId != null) {
            Element errorHandlerItemIdElement = ExportImportUtil
                    .exportToElement(TAG_ERROR_HANDLER_ITEM_ID, errorHandlerItemId);
            root.addContent(errorHandlerItemIdElement);
        }

        // The link writes its ports and layout data inside its own child element.
        if (errorHandlerLink != null) {
            Element handlerLinkElement = new Element("errorHandlerLink");
            root.addContent(handlerLinkElement);
            errorHandlerLink.toXML(handlerLinkElement);
        }
    }

    /**
     * Each tag found is applied through a public setter, so the object ends up marked modified
     * with change events fired; clearLocalModificationState resets the flag afterwards. A missing
     * name, documentation, location, value, code or class tag leaves the current value unchanged.
     */
    public void loadFromXML(Element root) {
        Element nameElement = root.getChild(TAG_NAME);
        if (nameElement != null)
            setName(nameElement.getText());

        Element documentationElement = root.getChild(TAG_DOCUMENTATION);
        if (documentationElement != null)
            setDocumentation(documentationElement.getText());

        Element locationIdElement = root.getChild(TAG_LOCATION_ID);
        if (locationIdElement != null)
            setLocationId(locationIdElement.getText());

        Element faultStyleElement = root.getChild(TAG_FAULT_STYLE);
        if (faultStyleElement != null) {
            // Integer.valueOf throws NumberFormatException for non-numeric text, including an
            // empty tag.
            setFaultStyle(Integer.valueOf(faultStyleElement.getText()));
        } else {
            setFaultStyle(1);
        }

        Element valueElement = root.getChild(TAG_VALUE);
        if (valueElement != null) {
            setValue(valueElement.getText());
        }

        Element codeElement = root.getChild(TAG_CODE);
        if (codeElement != null) {
            setExceptionCode(codeElement.getText());
        }

        Element classIdElement = root.getChild(TAG_CLASS_ID);
        if (classIdElement != null) {
            setClassId(Reference.fromExternalString(classIdElement.getText()));
        }

        Element isCatchAllElement = root.getChild(TAG_IS_CATCH_ALL);
        if (isCatchAllElement != null) {
            setIsCatchAll(XMLHelper.BooleanFromXML(isCatchAllElement));
        } else {
            setIsCatchAll(Boolean.TRUE);
        }

        // The child is only tested for presence here; ExportImportUtil.getID then reads the ID
        // from root by the same tag name. The same ID is stored as both the temporary ID and the
        // persistent one.
        Element handlerItemIdElement = root.getChild(TAG_ERROR_HANDLER_ITEM_ID);
        if (handlerItemIdElement != null) {
            ID<POType.ProcessItem> anId = ExportImportUtil
                    .getID(POType.ProcessItem, root, TAG_ERROR_HANDLER_ITEM_ID);
            setTempErrorHandlerItemId(anId);
            setErrorHandlerItemId(anId);
        }

        // An existing link is reused and overwritten in place; otherwise a new link is created on
        // the same parent first, so getErrorHandlerLink is non-null when loadFromXML is called on
        // it.
        Element errorHandlerLinkElement = root.getChild("errorHandlerLink");
        if (errorHandlerLinkElement != null) {
            TWProcessItemErrorHandlerLink errorHandlerLink = getErrorHandlerLink();
            if (errorHandlerLink == null) {
                this.errorHandlerLink = new TWProcessItemErrorHandlerLink(getParent());
            }
            getErrorHandlerLink().loadFromXML(errorHandlerLinkElement);
        }
    }

    public boolean isLocallyModified() {
        return isObjectModified;
    }

    public void clearLocalModificationState() {
        isObjectModified = false;
    }

    /**
     * super.clone copies the fields shallowly, so the clone shares its parent, link and class
     * reference with the original. setErrorHandlerItem(null) then clears the clone's target item
     * and ID, fires events and notifies the shared parent. It drops the shared link only if the
     * original had a target item, because the link is replaced only when an item was set before.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        TWProcessItemErrorHandler clone = null;
        try {
            clone = (TWProcessItemErrorHandler) super.clone();
            clone.setErrorHandlerItem(null);
        } catch (CloneNotSupportedException e) {
        }

        return clone;
    }

    /**
     * Returns the same flag as isLocallyModified.
     */
    public boolean isObjectModified() {
        return isObjectModified;
    }

    public void setObjectModified(boolean isObjectModified) {
        this.isObjectModified = isObjectModified;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        final String oldValue = this.name;
        this.name = name;
        this.isObjectModified = true;
        this.firePropertyChange(PROPERTY_NAME, oldValue, this.name);
    }

    public String getDocumentation() {
        return documentation;
    }

    public void setDocumentation(String documentation) {
        final String oldValue = this.documentation;
        this.documentation = documentation;
        this.isObjectModified = true;
        this.firePropertyChange(PROPERTY_DOCUMENTATION, oldValue, this.documentation);
    }

    public int getFaultStyle() {
        return faultStyle;
    }

    public void setFaultStyle(int faultStyle) {
        final int oldValue = this.faultStyle;
        this.faultStyle = faultStyle;
        this.isObjectModified = true;
        this.firePropertyChange(PROPERTY_FAULT_STYLE, oldValue, this.faultStyle);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        final String oldValue = this.value;
        this.value = value;
        this.isObjectModified = true;
        this.firePropertyChange(PROPERTY_VALUE, oldValue, this.value);
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(String exceptionCode) {
        final String oldValue = this.exceptionCode;
        this.exceptionCode = exceptionCode;
        this.isObjectModified = true;
        this.firePropertyChange(PROPERTY_CODE, oldValue, this.exceptionCode);
    }

    public Reference<POType.TWClass> getClassId() {
        return classId;
    }

    public void setClassId(Reference<POType.TWClass> classId) {
        final Reference<POType.TWClass> oldValue = this.classId;
        this.classId = classId;
        this.isObjectModified = true;
        this.firePropertyChange(PROPERTY_CLASS_ID, oldValue, this.classId);
    }

    public Boolean getIsCatchAll() {
        return isCatchAll;
    }

    /**
     * The old value is taken before the assignment so listeners receive both the previous and the
     * new flag.
     */
    public void setIsCatchAll(Boolean isCatchAll) {
        final Boolean oldValue = getIsCatchAll();
        this.isCatchAll = isCatchAll;
        this.isObjectModified = true;
        this.firePropertyChange(PROPERTY_IS_CATCH_ALL, oldValue, isCatchAll);
    }

    /**
     * Unmatched names fall back to the superclass, including location, fault style and the handler
     * item properties.
     */
    @Override
    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_NAME.equals(propertyName)) {
            return getName();
        } else if (PROPERTY_DOCUMENTATION.equals(propertyName)) {
            return getDocumentation();
        } else if (PROPERTY_CODE.equals(propertyName)) {
            return getExceptionCode();
        } else if (PROPERTY_CLASS_ID.equals(propertyName)) {
            return getClassId();
        } else if (PROPERTY_VALUE.equals(propertyName)) {
            return getValue();
        } else if (PROPERTY_IS_CATCH_ALL.equals(propertyName)) {
            return getIsCatchAll();
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Name and documentation return true at once. The other four known properties are set here and
     * then also passed to the superclass, whose result is returned. Unknown names go only to the
     * superclass. The casts throw ClassCastException if the value has the wrong type.
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (PROPERTY_NAME.equals(propertyName)) {
            setName((String) propertyValue);
            return true;
        } else if (PROPERTY_DOCUMENTATION.equals(propertyName)) {
            setDocumentation((String) propertyValue);
            return true;
        } else if (PROPERTY_CODE.equals(propertyName)) {
            setExceptionCode((String) propertyValue);
        } else if (PROPERTY_CLASS_ID.equals(propertyName)) {
            setClassId((Reference) propertyValue);
        } else if (PROPERTY_VALUE.equals(propertyName)) {
            setValue((String) propertyValue);
        } else if (PROPERTY_IS_CATCH_ALL.equals(propertyName)) {
            setIsCatchAll((Boolean) propertyValue);
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public TWProcessItemErrorHandlerLink getErrorHandlerLink() {
        return errorHandlerLink;
    }

    public TWProcessItem getErrorHandlerItem() {
        return errorHandlerItem;
    }

    public ID<POType.ProcessItem> getErrorHandlerItemId() {
        return errorHandlerItemId;
    }

    /**
     * A non-null item gets a fresh link on the parent item, and null passes a null link.
     */
    public void setErrorHandlerItem(TWProcessItem errorHandlerItem) {
        setErrorHandlerItem(errorHandlerItem,
                errorHandlerItem == null ? null : new TWProcessItemErrorHandlerLink(getParent()));
    }

    /**
     * The steps run in this order: store the item, update the link, fire the event, notify the
     * parent item, then sync the ID through setErrorHandlerItemId, which is also what marks the
     * object modified. For example, replacing item A with B swaps in the given link because A was
     * non-null. Setting a first item after a link was loaded from XML keeps the loaded link.
     * getParent() must be non-null here.
     */
    public void setErrorHandlerItem(TWProcessItem errorHandlerItem,
            TWProcessItemErrorHandlerLink errorHandlerLink) {
        final TWProcessItem oldValue = this.errorHandlerItem;
        this.errorHandlerItem = errorHandlerItem;
        // an existing link is only replaced when a handler item was set before
        if (oldValue != null || this.errorHandlerLink == null) {
            this.errorHandlerLink = errorHandlerLink;
        }
        firePropertyChange(PROPERTY_ERROR_HANDLER_ITEM, oldValue, this.errorHandlerItem);
        getParent().notifyErrorHandlerItemChanged(oldValue, this.errorHandlerItem);
        setErrorHandlerItemId(errorHandlerItem == null ? null : errorHandlerItem.getId());
    }

    /**
     * Marks the object modified and fires a change even when the new ID equals the old one.
     */
    public void setErrorHandlerItemId(ID<POType.ProcessItem> newValue) {
        ID oldValue = errorHandlerItemId;
        errorHandlerItemId = newValue;
        isObjectModified = true;
        firePropertyChange(PROPERTY_ERROR_HANDLER_ITEM_ID, oldValue, newValue);
    }

    /**
     * Neither marks the object modified nor fires a change.
     */
    public void setTempErrorHandlerItemId(ID<POType.ProcessItem> tempErrorHandlerItemId) {
        this.tempErrorHandlerItemId = tempErrorHandlerItemId;
    }

    public ID<POType.ProcessItem> getTempErrorHandlerItemId() {
        return tempErrorHandlerItemId;
    }

    /**
     * Each validator is created once per instance and bound to this object and its property name.
     * exceptionCode uses the handler validator, value uses the error-mapping validator, and any
     * other name is delegated to the superclass.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        TWPropertyValidator validator = null;
        if (PROPERTY_CODE.equals(propertyName)) {
            if (propertyCode_validator == null) {
                propertyCode_validator = new TWProcessItemErrorHandlerValidator();
                propertyCode_validator.setModelObject(this);
                propertyCode_validator.setPropertyName(PROPERTY_CODE);
            }
            validator = propertyCode_validator;
        }
        if (PROPERTY_VALUE.equals(propertyName)) {
            if (errorMappingValidator == null) {
                errorMappingValidator = new ErrorMappingVariableValidator();
                errorMappingValidator.setModelObject(this);
                errorMappingValidator.setPropertyName(PROPERTY_VALUE);
            }
            validator = errorMappingValidator;
        }
        if (validator == null) {
            validator = super.getPropertyValidator(propertyName);
        }
        return validator;
    }

    /**
     * Adds exceptionCode to the superclass's names; this relies on the returned collection
     * accepting add, which otherwise throws UnsupportedOperationException.
     */
    @Override
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(TWProcessItemErrorHandler.PROPERTY_CODE);
        return result;
    }

    /**
     * Only the class reference is remapped. If the map holds classId mapped to r2, classId becomes
     * r2 cast to a class reference, the object is marked modified, and the method returns true.
     * Otherwise nothing changes and it returns false. The lookup depends on Reference's equals and
     * hashCode.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        if (classId != null) {
            final Reference<POType.TWClass> key = classId;
            if (dependencyUpdates.containsKey(key)) {
                setClassId(POType.TWClass.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        return rc;
    }
}
