/*
 * Holds an org chart record as plain fields. They are reachable through typed getters and setters
 * and through the generic property interface (getPropertyNames, getPropertyValue,
 * setPropertyValue), all keyed by the PROPERTY_ constants. Every typed setter except
 * setVersionSummaryId fires a property change, and the overridden firePropertyChange records the
 * property name in changedProperties; isPropertyModified reads that set and
 * clearLocalModificationState resets it. toXML writes the same properties as elements, clonePO
 * builds an unsaved copy through the setters, and setResource/getResource move the chart model
 * between an EMF Resource and the data string.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.gartaro.langutil.collections.CollectionsFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Set;

import org.eclipse.emf.ecore.resource.Resource;
import org.jdom.Element;

/**
 * An organization chart of a process app: the people and teams it shows are kept as a chart document (the XML form of the chart model) in the data property.
 */
public class OrgChart extends AbstractLibraryPO<POType.OrgChart> implements Serializable, POWithGUID {

    /**
     * Each name is the generic property key, the element name written by toXML and the entry
     * recorded in changedProperties, so renaming one changes all three.
     */
    public static final String PROPERTY_ORG_CHART_ID = "orgChartId";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_DATA = "data";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    protected ID<POType.OrgChart> orgChartId;
    protected String name;
    protected String description;
    protected String guid;
    protected String data;
    protected TWUUID versionId;
    /**
     * Not a generic property: it is absent from getPropertyNames and toXML, its setter fires no
     * event, and clonePO does not copy it.
     */
    protected TWUUID versionSummaryId;
    protected Timestamp lastModified;
    protected ID<POType.User> lastModifiedByUserId;

    /**
     * Created lazily on the first recorded change. Null means nothing has been recorded, which
     * isPropertyModified treats the same as an empty set.
     */
    protected Set<String> changedProperties;

    /**
     * The generic id is the orgChartId property, so setId goes through setOrgChartId and is
     * recorded as a modification.
     */
    public ID<POType.OrgChart> getId() {
        return getOrgChartId();
    }

    public void setId(ID<POType.OrgChart> newValue) {
        setOrgChartId(newValue);
    }

    public final POType getPOType() {
        return POType.OrgChart;
    }

    public Collection<String> getPropertyNames() {
        // Appends the eight own names to whatever the superclass reports.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_ORG_CHART_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_DATA);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        // Names are compared in order; any name not matched here falls through to the superclass.
        if (propertyName.equals(PROPERTY_ORG_CHART_ID)) {
            return orgChartId;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            return name;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            return description;
        } else if (propertyName.equals(PROPERTY_GUID)) {
            return guid;
        } else if (propertyName.equals(PROPERTY_DATA)) {
            return data;
        } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
            return versionId;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            return lastModified;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return lastModifiedByUserId;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Values are cast unchecked to each field's type, so a value of the wrong type fails with
        // ClassCastException. Because the value goes through the setters, the change is fired and
        // recorded. Returns true for the eight own names and otherwise whatever the superclass
        // returns.
        if (propertyName.equals(PROPERTY_ORG_CHART_ID)) {
            setOrgChartId((ID<POType.OrgChart>) propertyValue);
        } else if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            setDescription((String) propertyValue);
        } else if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String) propertyValue);
        } else if (propertyName.equals(PROPERTY_DATA)) {
            setData((String) propertyValue);
        } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID) propertyValue);
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((Timestamp) propertyValue);
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
        return true;
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Replaced with a fresh empty set, so isPropertyModified returns false for every name
        // until the next recorded change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    /** Equal old and new values are not recorded as a modification. */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // The superclass is notified first in every case; only the recording below is skipped for
        // equal values.
        super.firePropertyChange(propName, oldValue, newValue);
        // A null old value never counts as equal, so setting null over null, or setting any value
        // on a new object, is still recorded. By contrast, setName("A") when the name is already
        // "A" is not recorded.
        if (oldValue != null && oldValue.equals(newValue))
            return;
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public ID<POType.OrgChart> getOrgChartId() {
        return orgChartId;
    }

    public void setOrgChartId(ID<POType.OrgChart> newValue) {
        ID<POType.OrgChart> oldValue = orgChartId;
        orgChartId = newValue;
        firePropertyChange(PROPERTY_ORG_CHART_ID, oldValue, newValue);
    }

    public String getName() {
        return name;
    }

    public void setName(String newValue) {
        // The superclass setter runs before this field is updated, so this class fires its own
        // PROPERTY_NAME change after whatever the superclass does.
        super.setName(newValue);
        String oldValue = name;
        name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String newValue) {
        String oldValue = description;
        description = newValue;
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, newValue);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String newValue) {
        String oldValue = guid;
        guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public String getData() {
        return data;
    }

    public void setData(String newValue) {
        String oldValue = data;
        data = newValue;
        firePropertyChange(PROPERTY_DATA, oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = versionId;
        versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public void setVersionSummaryId(TWUUID versionSummaryId) {
        // Plain assignment with no event, so a change here never shows in isPropertyModified.
        this.versionSummaryId = versionSummaryId;
    }

    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    public void toXML(Element root) {
        // Own properties are added as child elements first, in this fixed order, before the
        // superclass adds its content.
        root.addContent(createElementWithContent(PROPERTY_ORG_CHART_ID, orgChartId));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_DATA, data));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        super.toXML(root);
    }

    /** The clone has no id, a new GUID and record state 1. */
    public AbstractPO clonePO() throws AlraNoException {
        OrgChart cloning = new OrgChart();
        cloning.setVersioningContext(getVersioningContext());
        // Each setter sees a null old value on the new object, so every property set here is
        // recorded in the clone's changedProperties, even a value copied as null.
        cloning.setName(name);
        cloning.setDescription(description);
        // The GUID comes from TWUUID.newUUID, not from the GUID.generateGUID used by the factory.
        // versionId and the last-modified fields are carried over unchanged.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setData(data);
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

    /** Stores the contents of the chart resource (the chart and its diagram) as the chart document. */
    public void setResource(Resource resource) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Saves with no options into memory, then decodes the bytes as UTF-8 into data through
        // setData, so the change is fired and recorded. Save failures surface as IOException.
        resource.save(out, null);
        setData(out.toString("UTF-8"));
    }

    /** Fills the (empty) resource with the chart and diagram of the stored chart document, if there is one. */
    public void getResource(Resource resource) throws IOException {
        // Encodes data as UTF-8 to match setResource; null or empty data leaves the resource
        // untouched and throws nothing.
        if (data != null && data.length() > 0)
            resource.load(new ByteArrayInputStream(data.getBytes("UTF-8")), null);
    }
}
