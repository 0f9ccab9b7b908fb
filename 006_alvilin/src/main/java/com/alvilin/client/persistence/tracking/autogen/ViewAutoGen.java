/*
 * Keeps the six stored properties of a view record (view, system and table ids, a view type, a
 * name and a creation time) and exposes them through typed getters and setters and through
 * name-keyed lookups for values, validators and property lists. Every typed setter stores the new
 * value and then calls firePropertyChange, which records the property name in changedProperties.
 * isPropertyModified and toString read that set, and clearLocalModificationState empties it. A
 * lookup whose name matches none of the six falls through to the superclass. clonePO produces a
 * new View that carries every value except the id and is marked as a new record.
 */
package com.alvilin.client.persistence.tracking.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.View;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
* View base class that handles generated properties
*/
public  abstract class ViewAutoGen
    extends AbstractRootPO<POType.Perf.View>
    implements Serializable, NamedPO, UnversionedPO
{


    /**
     * These names match the string literals used by the name-keyed lookups below, so renaming a
     * property means changing both places.
     */
    public static final String PROPERTY_VIEW_ID      = "viewId";
    public static final String PROPERTY_SYSTEM_ID      = "systemId";
    public static final String PROPERTY_TABLE_ID      = "tableId";
    public static final String PROPERTY_VIEW_TYPE      = "viewType";
    public static final String PROPERTY_NAME      = "name";
    public static final String PROPERTY_CREATED_DATE      = "createdDate";

    // Instance members



    protected ID<POType.Perf.View>  viewId ;

    /**
     * Each validator is created on first request in getPropertyValidator and cached here. Being
     * transient, it is not serialized and is null after deserialization, so the next lookup builds
     * it again.
     */
    transient protected BigDecimalPropertyValidator viewIdValidator;

    protected ID<POType.Perf.SystemDefinition>  systemId ;

    transient protected BigDecimalPropertyValidator systemIdValidator;

    protected ID<POType.Perf.Table>  tableId ;

    transient protected BigDecimalPropertyValidator tableIdValidator;

    protected Integer  viewType ;

    transient protected BigDecimalPropertyValidator viewTypeValidator;

    protected String name;

    transient protected StringPropertyValidator nameValidator;


    protected Timestamp  createdDate ;

    transient protected DatePropertyValidator createdDateValidator;


    /**
     * Names of properties changed since the last clearLocalModificationState. It stays null until
     * the first change or clear, and isPropertyModified treats null as nothing modified.
     */
    protected Set<String> changedProperties;

    /**
     * The record id is the viewId property itself, so setId goes through setViewId and is tracked
     * as a change to viewId.
     */
    public ID<POType.Perf.View> getId()
    {
        return getViewId();
    }

    public void setId(ID<POType.Perf.View> newValue)
    {
        setViewId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * Only viewId is passed to internalFindDependencies, and that method's body here adds nothing,
     * so the returned list is empty unless a subclass overrides it.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();

        internalFindDependencies( viewId, "", ret );


        return ret;
    }

    final public POType getPOType()
    {
        return POType.Perf.View;
    }

    // placeholder: finds no dependencies
    public void internalFindDependencies( ID sourceId, String location, List<PODependency> l )
    {
    }


    /**
     * Returns false without reading dependencyUpdates.
     */
    public boolean updateExternalDependencies( Map<Reference, Reference> dependencyUpdates )
    {
        boolean rc = false;


        return rc;
    }




    /**
     * Each recognized name gets one validator, built on first use, bound to this object and the
     * name, and reused afterward. Only the name validator gets a length limit, of 100. Unknown
     * names go to the superclass. Matching is exact and case-sensitive, and a null propertyName
     * throws NullPointerException from equals.
     */
    public TWPropertyValidator getPropertyValidator( String propertyName )
    {
        if( propertyName.equals( "viewId" ))
        {
            if (viewIdValidator == null)
            {
                viewIdValidator = new BigDecimalPropertyValidator();
                viewIdValidator.setPropertyName( propertyName );
                viewIdValidator.setModelObject( this );

            }

            return viewIdValidator;
        }

        if( propertyName.equals( "systemId" ))
        {
            if (systemIdValidator == null)
            {
                systemIdValidator = new BigDecimalPropertyValidator();
                systemIdValidator.setPropertyName( propertyName );
                systemIdValidator.setModelObject( this );

            }

            return systemIdValidator;
        }

        if( propertyName.equals( "tableId" ))
        {
            if (tableIdValidator == null)
            {
                tableIdValidator = new BigDecimalPropertyValidator();
                tableIdValidator.setPropertyName( propertyName );
                tableIdValidator.setModelObject( this );

            }

            return tableIdValidator;
        }

        if( propertyName.equals( "viewType" ))
        {
            if (viewTypeValidator == null)
            {
                viewTypeValidator = new BigDecimalPropertyValidator();
                viewTypeValidator.setPropertyName( propertyName );
                viewTypeValidator.setModelObject( this );

            }

            return viewTypeValidator;
        }

        if( propertyName.equals( "name" ))
        {
            if (nameValidator == null)
            {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName( propertyName );
                nameValidator.setModelObject( this );
                nameValidator.setLength(100);

            }

            return nameValidator;
        }



        if( propertyName.equals( "createdDate" ))
        {
            if (createdDateValidator == null)
            {
                createdDateValidator = new DatePropertyValidator();
                createdDateValidator.setPropertyName( propertyName );
                createdDateValidator.setModelObject( this );

            }

            return createdDateValidator;
        }


        return super.getPropertyValidator( propertyName );
    }

    /**
     * Appends the six names, in declaration order, to the collection the superclass returns, so
     * callers see inherited names first.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add( "viewId" );
        result.add( "systemId" );
        result.add( "tableId" );
        result.add( "viewType" );
        result.add( "name" );

        result.add( "createdDate" );

        return result;
    }

    public Object getPropertyValue( String propertyName )
    {
        if( propertyName.equals( "viewId" )) { return viewId; }
        if( propertyName.equals( "systemId" )) { return systemId; }
        if( propertyName.equals( "tableId" )) { return tableId; }
        if( propertyName.equals( "viewType" )) { return viewType; }
        if( propertyName.equals( "name" )) { return name; }

        if( propertyName.equals( "createdDate" )) { return createdDate; }

        return super.getPropertyValue( propertyName );
    }

    /** @return true if propertyName was recognized. */
    public boolean setPropertyValue( String propertyName, Object propertyValue )
    {
        // Each branch casts to the property's type, so a value of another class throws
        // ClassCastException. The ID generics are erased, so only the raw ID class is checked, and
        // null is accepted for every property.
        if( propertyName.equals( "viewId" )) {  setViewId( (ID<POType.Perf.View>) propertyValue ); return true; }
        if( propertyName.equals( "systemId" )) {  setSystemId( (ID<POType.Perf.SystemDefinition>) propertyValue ); return true; }
        if( propertyName.equals( "tableId" )) {  setTableId( (ID<POType.Perf.Table>) propertyValue ); return true; }
        if( propertyName.equals( "viewType" )) {  setViewType( (Integer) propertyValue ); return true; }
        if( propertyName.equals( "name" )) {  setName( (String) propertyValue ); return true; }

        if( propertyName.equals( "createdDate" )) {  setCreatedDate( (Timestamp) propertyValue ); return true; }

        return super.setPropertyValue( propertyName, propertyValue );
    }

    /**
     * Clears the local modification state, including the set of changed properties.
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();

        // Replacing the set with an empty one makes isPropertyModified report false for every
        // property until the next change.
        changedProperties = CollectionsFactory.newHashSet();

    }


    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The superclass is always notified first. Marking is skipped only when both values are
        // non-null and equal. For example, setting viewType from 3 to 3 leaves it unmarked, but
        // setting name from null to null still marks name as modified.
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified) {
        // Created on demand because the set is still null if no change or clear has happened yet.
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        
    }


    public ID<POType.Perf.View> getViewId() {
        return viewId;
    }

    public void setViewId(ID<POType.Perf.View> newValue) {
        ID oldValue = this.viewId;
        this.viewId = newValue;
        firePropertyChange("viewId", oldValue, newValue);
    }

    public ID<POType.Perf.SystemDefinition> getSystemId() {
        return systemId;
    }

    public void setSystemId(ID<POType.Perf.SystemDefinition> newValue) {
        ID oldValue = this.systemId;
        this.systemId = newValue;
        firePropertyChange("systemId", oldValue, newValue);
    }

    public ID<POType.Perf.Table> getTableId() {
        return tableId;
    }

    public void setTableId(ID<POType.Perf.Table> newValue) {
        ID oldValue = this.tableId;
        this.tableId = newValue;
        firePropertyChange("tableId", oldValue, newValue);
    }

    public Integer getViewType() {
        return viewType;
    }

    public void setViewType(Integer newValue) {
        Integer oldValue = this.viewType;
        this.viewType = newValue;
        firePropertyChange("viewType", oldValue, newValue);
    }

    public String getName() {
        return name;
    }

    public void setName(String newValue) {
        // The superclass receives the name first, then the local field is updated and the change
        // fired, so both hold the same value.
        super.setName( newValue );
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public Timestamp getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Timestamp newValue) {
        Timestamp oldValue = this.createdDate;
        this.createdDate = newValue;
        firePropertyChange("createdDate", oldValue, newValue);
    }


    /**
     * Each property appears with its modified flag, followed by the superclass text. For example,
     * after setViewType(3) on a view whose type was null, the entry reads viewType(true) = 3.
     */
    public String toString()
    {
        StringBuilder buf = new  StringBuilder() ;
                buf.append( "viewId(" + isPropertyModified( "viewId" ) + ") = " + viewId );
                buf.append( ", systemId(" + isPropertyModified( "systemId" ) + ") = " + systemId );
                buf.append( ", tableId(" + isPropertyModified( "tableId" ) + ") = " + tableId );
                buf.append( ", viewType(" + isPropertyModified( "viewType" ) + ") = " + viewType );
                buf.append( ", name(" + isPropertyModified( "name" ) + ") = " + name );

                buf.append( ", createdDate(" + isPropertyModified( "createdDate" ) + ") = " + createdDate );

        buf.append( ", " + super.toString() );
        return buf.toString();
    }

    /**
     * Adds one child element per property, named by the PROPERTY_ constants, in a fixed order,
     * then lets the superclass append its own content after them.
     */
    public void toXML( Element root )
    {

        root.addContent( createElementWithContent( PROPERTY_VIEW_ID, viewId ) );

        root.addContent( createElementWithContent( PROPERTY_SYSTEM_ID, systemId ) );

        root.addContent( createElementWithContent( PROPERTY_TABLE_ID, tableId ) );

        root.addContent( createElementWithContent( PROPERTY_VIEW_TYPE, viewType ) );

        root.addContent( createElementWithContent( PROPERTY_NAME, name ) );

        root.addContent( createElementWithContent( PROPERTY_CREATED_DATE, createdDate ) );

        super.toXML( root );
    }

    public AbstractPO clonePO() throws com.alvilin.core.AlraNoException
    {
        // this is same as a copy - we always return a new instance without an id
        View cloning = new View();
        // The versioning context is shared with the copy before any setter runs on it.
        cloning.setVersioningContext( getVersioningContext() );

        // viewId is left uncopied. Every other property goes through its setter, which also fires
        // change events on the copy.
        cloning.setSystemId(systemId);        
        cloning.setTableId(tableId);        
        cloning.setViewType(viewType);        
        cloning.setName(name);        
        cloning.setCreatedDate(createdDate);        


        // The record state is set last, after all values are copied, and marks the copy as a new
        // record.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
