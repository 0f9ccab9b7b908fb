/*
 * A persistent record holding a migration policy id, source and target snapshot ids and an XML
 * string, reachable both through typed getters and setters and through a name-keyed property API
 * layered on AbstractRootPO. Every setter passes old and new values to firePropertyChange, which
 * records the property name in changedProperties unless both values are equal and non-null;
 * clearLocalModificationState empties that record. Property lookup, XML output and toString handle
 * the four local properties first and then defer to the superclass. clonePO builds a new-state
 * MigrationPolicy copy carrying everything except the policy id.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.MigrationPolicy;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class MigrationPolicyAutoGen extends AbstractRootPO<POType.MigrationPolicy> implements Serializable,
        UnversionedPO
{

    public static final String PROPERTY_MIGRATION_POLICY_ID="migrationPolicyId";
    public static final String PROPERTY_SOURCE_SNAPSHOT_ID="sourceSnapshotId";
    public static final String PROPERTY_TARGET_SNAPSHOT_ID="targetSnapshotId";
    public static final String PROPERTY_XML_DATA="xmlData";

    protected ID<POType.MigrationPolicy> migrationPolicyId;
    protected ID<POType.Snapshot> sourceSnapshotId;
    protected ID<POType.Snapshot> targetSnapshotId;
    protected String xmlData;
    /**
     * Names of properties changed since the last clearLocalModificationState; that method swaps in
     * a fresh set, and the helpers below treat a null set as empty.
     */
    protected Set<String> changedProperties=new HashSet<String>();

    /**
     * All four properties start out marked modified, so a freshly built object reports
     * hasPropertiesChanged true until clearLocalModificationState runs.
     */
    public MigrationPolicyAutoGen()
    {
        changedProperties.add("migrationPolicyId");
        changedProperties.add("sourceSnapshotId");
        changedProperties.add("targetSnapshotId");
        changedProperties.add("xmlData");
    }

    /**
     * The generic id is the migrationPolicyId property, so setId also fires a change event under
     * that property's name.
     */
    public ID<POType.MigrationPolicy> getId()
    {
        return getMigrationPolicyId();
    }

    public void setId(ID<POType.MigrationPolicy> newValue)
    {
        setMigrationPolicyId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * internalFindDependencies is given the policy id with an empty base path but adds nothing
     * here, so the returned list stays empty unless a subclass overrides it.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret=CollectionsFactory.newArrayList();
        internalFindDependencies(migrationPolicyId,"",ret);
        return ret;
    }
    
    public final POType getPOType()
    {
        return POType.MigrationPolicy;
    }

    public void internalFindDependencies(ID id,String base,List<PODependency> dependencies)
    {
    }


    /**
     * Always reports that no dependency was rewritten, whatever the map holds.
     */
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
    {
        return false;
    }

    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Appends the four local names to the collection the superclass returns, so that collection
     * must be mutable.
     */
    public java.util.Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_MIGRATION_POLICY_ID);
        result.add(PROPERTY_SOURCE_SNAPSHOT_ID);
        result.add(PROPERTY_TARGET_SNAPSHOT_ID);
        result.add(PROPERTY_XML_DATA);
        return result;
    }

    /**
     * Names are matched exactly and case-sensitively; any other name, including a superclass
     * property, is answered by super, and a null name throws NullPointerException from equals.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_MIGRATION_POLICY_ID)) return migrationPolicyId;
        if (propertyName.equals(PROPERTY_SOURCE_SNAPSHOT_ID)) return sourceSnapshotId;
        if (propertyName.equals(PROPERTY_TARGET_SNAPSHOT_ID)) return targetSnapshotId;
        if (propertyName.equals(PROPERTY_XML_DATA)) return xmlData;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Values are cast unchecked, so a value of the wrong type throws ClassCastException before the
     * setter runs; returns true for the four local names and the superclass result otherwise.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_MIGRATION_POLICY_ID)){ setMigrationPolicyId((ID<POType.MigrationPolicy>) propertyValue); return true;};
        if (propertyName.equals(PROPERTY_SOURCE_SNAPSHOT_ID)){ setSourceSnapshotId((ID<POType.Snapshot>) propertyValue); return true;};
        if (propertyName.equals(PROPERTY_TARGET_SNAPSHOT_ID)){ setTargetSnapshotId((ID<POType.Snapshot>) propertyValue); return true;};
        if (propertyName.equals(PROPERTY_XML_DATA)){ setXmlData((String) propertyValue); return true;};
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Clears the change information for all properties
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        // A new set replaces the old one, so a set obtained earlier is not emptied.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange( String propName, Object oldValue, Object newValue )
    {
        super.firePropertyChange(propName,oldValue,newValue);
        // Setting null to null still marks the property, since a null old value alone qualifies;
        // setting "a" to an equal "a" leaves the flag unchanged rather than clearing it.
        if( oldValue==null || newValue==null || !oldValue.equals(newValue)) setPropertyModified(propName,true);
    }

    protected void setPropertyModified( String property, boolean modified )
    {
        // Guards against a null set so marking works even if the field was never initialised.
        if( changedProperties==null )
            changedProperties=CollectionsFactory.newHashSet();
        if( modified )
            changedProperties.add(property);
        else
            changedProperties.remove(property);
    }

    public boolean isPropertyModified( String property )
    {
        // False for unknown names as well as for known names that were never changed.
        return changedProperties!=null && changedProperties.contains(property);
    }

    public boolean hasPropertiesChanged()
    {
        return changedProperties!=null && !changedProperties.isEmpty();
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.MigrationPolicy> getMigrationPolicyId()
    {
        return migrationPolicyId;
    }

    public void setMigrationPolicyId(ID<POType.MigrationPolicy> newValue)
    {
        // The old value is captured before assignment so listeners receive both the previous and
        // the new id.
        ID oldValue = migrationPolicyId;
        this.migrationPolicyId = newValue;
        firePropertyChange(PROPERTY_MIGRATION_POLICY_ID, oldValue, newValue);
    }
    public ID<POType.Snapshot> getSourceSnapshotId()
    {
        return sourceSnapshotId;
    }

    public void setSourceSnapshotId(ID<POType.Snapshot> newValue)
    {
        // Same capture-then-fire order as the other setters, so the change flag reflects this
        // call.
        ID oldValue = sourceSnapshotId;
        this.sourceSnapshotId = newValue;
        firePropertyChange(PROPERTY_SOURCE_SNAPSHOT_ID, oldValue, newValue);
    }
    public ID<POType.Snapshot> getTargetSnapshotId()
    {
        return targetSnapshotId;
    }

    public void setTargetSnapshotId(ID<POType.Snapshot> newValue)
    {
        ID oldValue = targetSnapshotId;
        this.targetSnapshotId = newValue;
        firePropertyChange(PROPERTY_TARGET_SNAPSHOT_ID, oldValue, newValue);
    }
    public String getXmlData()
    {
        return xmlData;
    }

    public void setXmlData(String newValue)
    {
        // Strings are compared with equals in firePropertyChange, so re-setting identical text
        // does not mark xmlData.
        String oldValue = xmlData;
        this.xmlData = newValue;
        firePropertyChange(PROPERTY_XML_DATA, oldValue, newValue);
    }

    /**
     * Each property is printed with its modified flag in parentheses, e.g.
     * "migrationPolicyId(true) = ...", followed by the superclass text and the raw changed set.
     */
    public String toString()
    {
        StringBuilder buf=new StringBuilder();
        buf.append( "migrationPolicyId("+isPropertyModified("migrationPolicyId")+") = " + getMigrationPolicyId());
        buf.append( ", sourceSnapshotId("+isPropertyModified("sourceSnapshotId")+") = " + getSourceSnapshotId());
        buf.append( ", targetSnapshotId("+isPropertyModified("targetSnapshotId")+") = " + getTargetSnapshotId());
        buf.append( ", xmlData("+isPropertyModified("xmlData")+") = " + getXmlData());
        buf.append( ", " + super.toString());
        buf.append( ", changedProperties: ").append( changedProperties );
        return buf.toString();
    }

    /**
     * Local elements are appended to root before the superclass adds its own, so they come first
     * in document order.
     */
    public void toXML(Element root)
    {
        root.addContent( createElementWithContent(PROPERTY_MIGRATION_POLICY_ID,getMigrationPolicyId()));
        root.addContent( createElementWithContent(PROPERTY_SOURCE_SNAPSHOT_ID,getSourceSnapshotId()));
        root.addContent( createElementWithContent(PROPERTY_TARGET_SNAPSHOT_ID,getTargetSnapshotId()));
        root.addContent( createElementWithContent(PROPERTY_XML_DATA,getXmlData()));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException
    {
        // The copy's setters fire change events, and its constructor already marks all four
        // properties modified.
        MigrationPolicy cloning = new MigrationPolicy();
        // The copy shares the same VersioningContext reference; migrationPolicyId is not copied,
        // so the clone keeps whatever id its constructor leaves.
        cloning.setVersioningContext(getVersioningContext());        cloning.setSourceSnapshotId(getSourceSnapshotId());
        cloning.setTargetSnapshotId(getTargetSnapshotId());
        cloning.setXmlData(getXmlData());
        // Marking the copy new signals that it has no stored counterpart yet.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
