package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.OSLCProvider;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.CreationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class OSLCProviderAutoGen extends AbstractRootPO<POType.OSLCProvider> implements Serializable, NamedPO, UnversionedPO, CreationAwarePO {

    public OSLCProviderAutoGen() {
    }

    // Property name constants

    public static final String PROPERTY_PROVIDER_ID = "providerId";

    public static final String PROPERTY_NAME = "name";

    public static final String PROPERTY_URL = "url";

    public static final String PROPERTY_DATA = "data";

    public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";

    public static final String PROPERTY_CREATED_ON = "createdOn";

    /**
     * @generated
     */
    public static final String TAG_PROVIDER_ID = "providerId";

    /**
     * @generated
     */
    public static final String ATTR_NAME = "name";

    /**
     * @generated
     */
    public static final String TAG_NAME = "name";

    /**
     * @generated
     */
    public static final String TAG_URL = "url";

    /**
     * @generated
     */
    public static final String TAG_DATA = "data";

    /**
     * @generated
     */
    public static final String TAG_CREATED_BY_USER_ID = "createdByUserId";

    /**
     * @generated
     */
    public static final String TAG_CREATED_ON = "createdOn";

    // Property id accessors

    @Override
    public ID<POType.OSLCProvider> getId() {
        return getProviderId();
    }

    public void setId(ID<POType.OSLCProvider> newValue) {
        setProviderId(newValue);
    }

    // Non-inverse, Non-collection properties

    /**
     * Database ID of this record.
     *
     * @generated
    */
    protected ID<POType.OSLCProvider> providerId;

    /**
     * Name of this object.
     *
     * @generated
    */
    protected String name;

    /**
     *  Restricts name to length 256.
     */
    protected transient StringPropertyValidator nameValidator;

    /**
     * URL for the service provider.
     *
     * @generated
    */
    protected String url;

    /**
     *  Restricts url to length 1024.
     */
    protected transient StringPropertyValidator urlValidator;

    /**
     * Data model of the service provider.
     *
     * @generated
    */
    protected String data;

    /**
     *  No special validation.
     */
    protected transient StringPropertyValidator dataValidator;

    /**
     * Unique identifier of the user who created this object.
     *
     * @generated
    */
    protected ID<POType.User> createdByUserId;

    /**
     *  No special validation.
     */
    protected transient BigDecimalPropertyValidator createdByUserIdValidator;

    /**
     * Timestamp of when this object was created.
     *
     * @generated
    */
    protected Timestamp createdOn;

    /**
     *  No special validation.
     */
    protected transient DatePropertyValidator createdOnValidator;

    // Tracking modified properties

    /**
     * Set of modified property names.
    */
    protected Set<String> changedProperties;

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(providerId, "", ret);
        return ret;
    }

    public final POType getPOType() {
        return POType.OSLCProvider;
    }

    /**
     * @generated
     */
    @SuppressWarnings({"unchecked"})
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {

        if (propertyName.equals("name")) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                nameValidator.setLength(256);
            }
            return nameValidator;
        }

        if (propertyName.equals("url")) {
            if (urlValidator == null) {
                urlValidator = new StringPropertyValidator();
                urlValidator.setPropertyName(propertyName);
                urlValidator.setModelObject(this);
                urlValidator.setLength(1024);
            }
            return urlValidator;
        }

        if (propertyName.equals("data")) {
            if (dataValidator == null) {
                dataValidator = new StringPropertyValidator();
                dataValidator.setPropertyName(propertyName);
                dataValidator.setModelObject(this);
            }
            return dataValidator;
        }

        if (propertyName.equals("createdByUserId")) {
            if (createdByUserIdValidator == null) {
                createdByUserIdValidator = new BigDecimalPropertyValidator();
                createdByUserIdValidator.setPropertyName(propertyName);
                createdByUserIdValidator.setModelObject(this);
            }
            return createdByUserIdValidator;
        }

        if (propertyName.equals("createdOn")) {
            if (createdOnValidator == null) {
                createdOnValidator = new DatePropertyValidator();
                createdOnValidator.setPropertyName(propertyName);
                createdOnValidator.setModelObject(this);
            }
            return createdOnValidator;
        }

        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_PROVIDER_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_URL);
        result.add(PROPERTY_DATA);
        result.add(PROPERTY_CREATED_BY_USER_ID);
        result.add(PROPERTY_CREATED_ON);
        return result;
    }

    public Object getPropertyValue(String propertyName) {

        if (propertyName.equals(PROPERTY_PROVIDER_ID)) {
            return providerId;
        }

        if (propertyName.equals(PROPERTY_NAME)) {
            return name;
        }

        if (propertyName.equals(PROPERTY_URL)) {
            return url;
        }

        if (propertyName.equals(PROPERTY_DATA)) {
            return data;
        }

        if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
            return createdByUserId;
        }

        if (propertyName.equals(PROPERTY_CREATED_ON)) {
            return createdOn;
        }


        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {

        if (propertyName.equals(PROPERTY_PROVIDER_ID)) {
            setProviderId((ID<POType.OSLCProvider>) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_URL)) {
            setUrl((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_DATA)) {
            setData((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
            setCreatedByUserId((ID<POType.User>) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_CREATED_ON)) {
            setCreatedOn((Timestamp) propertyValue);
            return true;
        }

        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);

        // Don't record a change if old and new are equals
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        } else
            changedProperties.remove(property);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.OSLCProvider> getProviderId() {
        return providerId;
    }

    public void setProviderId(ID<POType.OSLCProvider> newValue) {
        ID<POType.OSLCProvider> oldValue = providerId;
        this.providerId = newValue;
        firePropertyChange("providerId", oldValue, newValue);
    }

    public String getName() {
        return name;
    }

    public void setName(String newValue) {
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String newValue) {
        String oldValue = this.url;
        this.url = newValue;
        firePropertyChange("url", oldValue, newValue);
    }

    public String getData() {
        return data;
    }

    public void setData(String newValue) {
        String oldValue = this.data;
        this.data = newValue;
        firePropertyChange("data", oldValue, newValue);
    }

    public ID<POType.User> getCreatedByUserId() {
        return createdByUserId;
    }

    public void setCreatedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = createdByUserId;
        this.createdByUserId = newValue;
        firePropertyChange("createdByUserId", oldValue, newValue);
    }

    public Timestamp getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Timestamp newValue) {
        Timestamp oldValue = this.createdOn;
        this.createdOn = newValue;
        firePropertyChange("createdOn", oldValue, newValue);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_PROVIDER_ID, getProviderId()));
            element.setAttribute(ATTR_NAME, getName());
            element.addContent(ExportImportUtil.exportToElement(TAG_URL, getUrl()));
            element.addContent(ExportImportUtil.exportToElement(TAG_DATA, getData()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_BY_USER_ID, getCreatedByUserId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_ON, getCreatedOn()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            setName(ExportImportUtil.getString(element, ATTR_NAME));
            setUrl(ExportImportUtil.getString(element, TAG_URL));
            setData(ExportImportUtil.getString(element, TAG_DATA));
            setCreatedByUserId(ExportImportUtil.getID(POType.User, element, TAG_CREATED_BY_USER_ID));
            setCreatedOn(ExportImportUtil.getTimestamp(element, TAG_CREATED_ON));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }


    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("providerId("+isPropertyModified("providerId")+") = " + providerId);
        buf.append(", name("+isPropertyModified("name")+") = " + name);
        buf.append(", url("+isPropertyModified("url")+") = " + url);
        buf.append(", data("+isPropertyModified("data")+") = " + data);
        buf.append(", createdByUserId("+isPropertyModified("createdByUserId")+") = " + createdByUserId);
        buf.append(", createdOn("+isPropertyModified("createdOn")+") = " + createdOn);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("providerId", providerId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("url", url));
        root.addContent(createElementWithContent("data", data));
        root.addContent(createElementWithContent("createdByUserId", createdByUserId));
        root.addContent(createElementWithContent("createdOn", createdOn));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        OSLCProvider cloning = new OSLCProvider();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setName(name);
        cloning.setUrl(url);
        cloning.setData(data);
        cloning.setCreatedByUserId(createdByUserId);
        cloning.setCreatedOn(createdOn);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
