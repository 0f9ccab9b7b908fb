/*
 * Holds the stored fields of one link between a scoreboard and a report: the link id, owning
 * scoreboard id, report reference, sequence value, guid, version id and last-modified stamps. The
 * main setters all route through firePropertyChange, which records changed property names in
 * changedProperties; the same setters back the generic getPropertyValue/setPropertyValue dispatch
 * and the overlay import. The owning Scoreboard, when set, supplies scbdId in setParent and
 * syncWithServer, and remove hands the link back to that parent. export and overlay write and read
 * a JDOM element using the TAG_ names, and getPropertyValidator builds one cached validator per
 * property on first request.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardReportLink;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base for links of POType.ScoreboardReportLink; remove and clonePO cast to or create the
 * concrete ScoreboardReportLink subclass.
 */
public abstract class ScoreboardReportLinkAutoGen 
    extends AbstractPO<POType.ScoreboardReportLink> 
    implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
    /** Property name for {@link #getScbdRptLinkId()} */
    public static final String PROPERTY_SCBD_RPT_LINK_ID = "scbdRptLinkId";

    /** Property name for {@link #getScbdId()} */
    public static final String PROPERTY_SCBD_ID = "scbdId";

    /** Property name for {@link #getReportRef()} */
    public static final String PROPERTY_REPORT_REF = "reportRef";

    /** Property name for {@link #getSeq()} */
    public static final String PROPERTY_SEQ = "seq";

    /** Property name for {@link #getGuid()} */
    public static final String PROPERTY_GUID = "guid";

    /** Property name for {@link #getVersionId()} */
    public static final String PROPERTY_VERSION_ID = "versionId";

    /** Property name for {@link #getLastModified()} */
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";

    /** Property name for {@link #getLastModifiedByUserId()} */
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /** Property name for {@link #getOriginalVersionId()} */
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";

    /** Property name for {@link #getOriginalLastModified()} */
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";

    /** Property name for {@link #getOriginalLastModifiedByUser()} */
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * Its text differs from the property name; export writes getOriginalLastModifiedByUser under
     * this tag and overlay reads it back into originalLastModifiedByUser.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

    /**
     * Each TAG_ constant below has the same text as its matching PROPERTY_ constant; only
     * TAG_LAST_MODIFIED_BY_USER differs.
     */
    public static final String TAG_SCBD_RPT_LINK_ID = "scbdRptLinkId";

    public static final String TAG_SCBD_ID = "scbdId";

    public static final String TAG_REPORT_REF = "reportRef";

    public static final String TAG_SEQ = "seq";

    public static final String TAG_GUID = "guid";

    public static final String TAG_VERSION_ID = "versionId";

    public static final String TAG_LAST_MODIFIED = "lastModified";

    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * Filled by overlay from the imported element; its setter does not fire a property change, so
     * it is never marked modified.
     */
    protected String originalLastModifiedByUser;

    /**
     * Validators are transient and built lazily by getPropertyValidator, so after deserialization
     * they are null and get rebuilt on the next request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    /**
     * Set by overlay from TAG_LAST_MODIFIED; export writes this value, not lastModified, under
     * that tag.
     */
    protected Timestamp originalLastModified;

    protected transient DatePropertyValidator originalLastModifiedValidator;

    /**
     * Primary key of the link; getId and setId read and write this field.
     */
    protected ID<POType.ScoreboardReportLink> scbdRptLinkId;

    protected transient BigDecimalPropertyValidator scbdRptLinkIdValidator;

    /**
     * Id of the owning scoreboard; setParent and syncWithServer copy it from the parent, and
     * getParentId falls back to it when no parent is attached.
     */
    protected ID<POType.Scoreboard> scbdId;

    protected transient BigDecimalPropertyValidator scbdIdValidator;

    /**
     * The only reference to another object, reported by internalFindDependencies and rewritten by
     * updateExternalDependencies; getPropertyValidator has no case for it.
     */
    protected Reference<POType.Report> reportRef;

    /**
     * Copied as is by clonePO and read from TAG_SEQ by overlay.
     */
    protected BigDecimal seq;

    protected transient BigDecimalPropertyValidator seqValidator;

    /**
     * The field initializer gives each new instance its own random guid without going through
     * setGuid, so the guid is not marked modified at construction.
     */
    protected String guid = TWUUID.newUUID().toString();

    protected transient StringPropertyValidator guidValidator;

    protected TWUUID versionId;

    protected Timestamp lastModified;

    protected transient DatePropertyValidator lastModifiedValidator;

    protected ID<POType.User> lastModifiedByUserId;

    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * Package-visible, set without a property change and absent from getPropertyNames, so the
     * generic property dispatch cannot reach it.
     */
    TWUUID versionSummaryId;

    /**
     * Receives the version id read by overlay; versionId itself is left unchanged on import.
     */
    protected TWUUID originalVersionId;

    /**
     * Null until setPropertyModified or clearLocalModificationState creates it; isPropertyModified
     * treats null as no property changed.
     */
    protected Set<String> changedProperties;

    /**
     * Owning scoreboard; remove calls into it, while getParentId and syncWithServer check it for
     * null.
     */
    protected Scoreboard parent;

    public ScoreboardReportLinkAutoGen()
    {
        super();
    }

    /**
     * Going through setParent means scbdId is set from the parent and marked modified from the
     * start.
     */
    public ScoreboardReportLinkAutoGen( Scoreboard parent )
    {
        this();
        setParent( parent );
    }

    public Scoreboard getParent()
    {
        return parent;
    }

    /**
     * A null parent also clears scbdId; that still marks scbdId modified, because
     * firePropertyChange skips only equal non-null values.
     */
    public void setParent( Scoreboard parent )
    {
        this.parent = parent;
        setScbdId( parent == null ? null : parent.getId() );
    }

    /**
     * Prefers the live parent's id, so it follows the parent even when scbdId has not yet been
     * synced; with no parent it returns the stored scbdId.
     */
    public ID<POType.Scoreboard> getParentId()
    {
        return parent == null ? getScbdId() : parent.getId();
    }

    /**
     * getId and setId are aliases for the scbdRptLinkId property, so setId also fires a change for
     * "scbdRptLinkId".
     */
    public ID<POType.ScoreboardReportLink> getId()
    {
        return getScbdRptLinkId();
    }

    public void setId( ID<POType.ScoreboardReportLink> newValue )
    {
        setScbdRptLinkId( newValue );
    }

    /**
     * Adds no checks of its own; every validation error comes from the superclass.
     */
    public void validate( Collection<ValidationError> validationErrors )
    {
        super.validate( validationErrors );
    }

    public void setVersioningContext( VersioningContext context )
    {
        super.setVersioningContext( context );
    }

    /**
     * Fixed type tag, final so subclasses cannot change it.
     */
    public final POType getPOType()
    {
        return POType.ScoreboardReportLink;
    }

    /**
     * Plain field access with no change tracking.
     */
    public final TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public final void setVersionSummaryId( TWUUID versionSummaryId )
    {
        this.versionSummaryId = versionSummaryId;
    }

    public TWUUID getOriginalVersionId()
    {
        return this.originalVersionId;
    }

    /**
     * Assigns directly without firePropertyChange, so import of original values never marks the
     * record modified.
     */
    public void setOriginalVersionId( TWUUID originalVersionId )
    {
        this.originalVersionId = originalVersionId;
    }

    public String getOriginalLastModifiedByUser()
    {
        return originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser( String originalLastModifiedByUser )
    {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    public Timestamp getOriginalLastModified()
    {
        return originalLastModified;
    }

    /**
     * Like the other original-value setters, this bypasses change tracking.
     */
    public void setOriginalLastModified( Timestamp orignalLastModified )
    {
        this.originalLastModified = orignalLastModified;
    }

    /**
     * The location prefix is joined to "reportRef" with no separator, so a location of "links."
     * gives "links.reportRef"; with no report reference nothing is added.
     */
    public void internalFindDependencies( ID sourceId, String location, List<PODependency> l )
    {
        if ( reportRef != null )   {
            PODependency dependency = new PODependency( sourceId, location + "reportRef", reportRef );
            l.add( dependency );
        }
    }

    /**
     * Uses the current reportRef as the lookup key; on a hit the replacement is cast to a report
     * reference and applied through setReportRef, so it is marked modified. Returns true only when
     * a replacement was applied.
     */
    public boolean updateExternalDependencies( Map<Reference, Reference> dependencyUpdates )
    {
        boolean rc = false;
        if ( reportRef != null )
        {
            Reference key = reportRef;
            if ( dependencyUpdates.containsKey( key ) )
            {
                setReportRef( POType.Report.cast( dependencyUpdates.get( key ) ) );
                rc = true;
            }
        }
        return rc;
    }

    /**
     * Each branch creates its validator on first request, binds it to this object and caches it in
     * the transient field. Lengths are fixed at 128 for guid and 50 for
     * originalLastModifiedByUser. reportRef, versionId and unknown names fall through to the
     * superclass. A null name throws NullPointerException from equals.
     */
    public TWPropertyValidator getPropertyValidator( String propertyName )
    {
        if ( propertyName.equals( "scbdRptLinkId" ) )
        {
            if ( scbdRptLinkIdValidator == null ) {
                scbdRptLinkIdValidator = new BigDecimalPropertyValidator();
                scbdRptLinkIdValidator.setPropertyName( propertyName );
                scbdRptLinkIdValidator.setModelObject( this );
            }
            return scbdRptLinkIdValidator;
        }
        if ( propertyName.equals( "scbdId" ) )
        {
            if ( scbdIdValidator == null ) {
                scbdIdValidator = new BigDecimalPropertyValidator();
                scbdIdValidator.setPropertyName( propertyName );
                scbdIdValidator.setModelObject( this );
            }
            return scbdIdValidator;
        }
        if ( propertyName.equals( "seq" ) )
        {
            if ( seqValidator == null ) {
                seqValidator = new BigDecimalPropertyValidator();
                seqValidator.setPropertyName( propertyName );
                seqValidator.setModelObject( this );
            }
            return seqValidator;
        }
        if ( propertyName.equals( "guid" ) )
        {
            if ( guidValidator == null ) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName( propertyName );
                guidValidator.setModelObject( this );
                guidValidator.setLength( 128 );
            }
            return guidValidator;
        }
        if ( propertyName.equals( "lastModified" ) )
        {
            if ( lastModifiedValidator == null ) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName( propertyName );
                lastModifiedValidator.setModelObject( this );
            }
            return lastModifiedValidator;
        }
        if ( propertyName.equals( "lastModifiedByUserId" ) )
        {
            if ( lastModifiedByUserIdValidator == null ) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName( propertyName );
                lastModifiedByUserIdValidator.setModelObject( this );
            }
            return lastModifiedByUserIdValidator;
        }
        if ( propertyName.equals( "originalLastModified" ) )
        {
            if ( originalLastModifiedValidator == null ) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName( propertyName );
                originalLastModifiedValidator.setModelObject( this );
            }
            return originalLastModifiedValidator;
        }
        if ( propertyName.equals( "originalLastModifiedByUser" ) )
        {
            if ( originalLastModifiedByUserValidator == null ) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName( propertyName );
                originalLastModifiedByUserValidator.setModelObject( this );
                originalLastModifiedByUserValidator.setLength( 50 );
            }
            return originalLastModifiedByUserValidator;
        }
        return super.getPropertyValidator( propertyName );
    }

    /**
     * Adds ten names to the collection returned by the superclass; originalVersionId and
     * versionSummaryId are not among them.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add( PROPERTY_SCBD_RPT_LINK_ID );
        result.add( PROPERTY_SCBD_ID );
        result.add( PROPERTY_REPORT_REF );
        result.add( PROPERTY_SEQ );
        result.add( PROPERTY_GUID );
        result.add( PROPERTY_VERSION_ID );
        result.add( PROPERTY_LAST_MODIFIED );
        result.add( PROPERTY_LAST_MODIFIED_BY_USER_ID );
        result.add( PROPERTY_ORIGINAL_LAST_MODIFIED );
        result.add( PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER );
        return result;
    }

    /**
     * Returns the raw field for each known name with no copying; other names go to the superclass.
     */
    public Object getPropertyValue( String propertyName )
    {
        if ( propertyName.equals( "scbdRptLinkId" ) )
        {
            return scbdRptLinkId;
        }
        if ( propertyName.equals( "scbdId" ) )
        {
            return scbdId;
        }
        if ( propertyName.equals( "reportRef" ) )
        {
            return reportRef;
        }
        if ( propertyName.equals( "seq" ) )
        {
            return seq;
        }
        if ( propertyName.equals( "guid" ) )
        {
            return guid;
        }
        if ( propertyName.equals( "versionId" ) )
        {
            return versionId;
        }
        if ( propertyName.equals( "lastModified" ) )
        {
            return lastModified;
        }
        if ( propertyName.equals( "lastModifiedByUserId" ) )
        {
            return lastModifiedByUserId;
        }
        if ( propertyName.equals( "originalLastModified" ) )
        {
            return originalLastModified;
        }
        if ( propertyName.equals( "originalLastModifiedByUser" ) )
        {
            return originalLastModifiedByUser;
        }
        return super.getPropertyValue( propertyName );
    }

    /**
     * Routes each known name to its typed setter, so a value of the wrong type throws
     * ClassCastException before the field changes. Returns true for every name handled here.
     * Changes made this way are tracked, except for the two original-value properties, whose
     * setters do not fire.
     */
    public boolean setPropertyValue( String propertyName, Object propertyValue )
    {
        if ( propertyName.equals( "scbdRptLinkId" ) )
        {
            setScbdRptLinkId( ( ID )propertyValue );
            return true;
        }
        if ( propertyName.equals( "scbdId" ) )
        {
            setScbdId( ( ID )propertyValue );
            return true;
        }
        if ( propertyName.equals( "reportRef" ) )
        {
            setReportRef( ( Reference )propertyValue );
            return true;
        }
        if ( propertyName.equals( "seq" ) )
        {
            setSeq( ( BigDecimal )propertyValue );
            return true;
        }
        if ( propertyName.equals( "guid" ) )
        {
            setGuid( ( String )propertyValue );
            return true;
        }
        if ( propertyName.equals( "versionId" ) )
        {
            setVersionId( ( TWUUID )propertyValue );
            return true;
        }
        if ( propertyName.equals( "lastModified" ) )
        {
            setLastModified( ( Timestamp )propertyValue );
            return true;
        }
        if ( propertyName.equals( "lastModifiedByUserId" ) )
        {
            setLastModifiedByUserId( ( ID )propertyValue );
            return true;
        }
        if ( propertyName.equals( "originalLastModified" ) )
        {
            setOriginalLastModified( ( Timestamp ) propertyValue );
            return true;
        }
        if ( propertyName.equals( "originalLastModifiedByUser" ) )
        {
            setOriginalLastModifiedByUser( ( String ) propertyValue );
            return true;
        }
        return super.setPropertyValue( propertyName, propertyValue );
    }

    /**
     * Replaces the set after the superclass clears its own state, so every property reads as
     * unmodified afterwards.
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        this.changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * Listeners in the superclass are notified on every call, even when the value did not change.
     */
    protected void firePropertyChange( String propName, Object oldValue, Object newValue )
    {
        super.firePropertyChange( propName, oldValue, newValue );
        // Only equal non-null values are skipped; null to null or null to a value still marks the
        // property, so setScbdId(null) on a fresh link records "scbdId" as modified.
        if ( oldValue != null && newValue != null && oldValue.equals( newValue ))
            return;
        setPropertyModified( propName, true );
    }

    /**
     * Creates the set on first use, so marking works before clearLocalModificationState has ever
     * run.
     */
    protected void setPropertyModified( String property, boolean modified )
    {
        if ( this.changedProperties == null )
            this.changedProperties = CollectionsFactory.newHashSet();
        if ( modified )
            this.changedProperties.add( property );
        else
            this.changedProperties.remove( property );
    }

    public boolean isPropertyModified( String property )
    {
        return this.changedProperties != null && this.changedProperties.contains( property );
    }

    /**
     * Only delegates; this class has no child objects of its own to update.
     */
    public void setRecordStateRecursively( int newState )
    {
        super.setRecordStateRecursively( newState );
    }

    /**
     * Removes a specific instance of this PO. If this is a new PO
     * (not from the DB), it delists it from the parent's list.
     * Otherwise, it marks the PO as removed and removes it from the
     * parent.
     */
    public void remove()
    {
        // A new record is only dropped from the parent's list. Any other record is first marked
        // REMOVED and then passed to the parent's remove, so the state is set before the parent
        // sees it. A parent is required; with none this throws NullPointerException.
        if ( getRecordState()==RECORD_STATE_NEW   )
        {
            parent.unlistScoreboardReportLink( (ScoreboardReportLink)this );
        }
        else
        {
            setRecordState( RECORD_STATE_REMOVED );
            parent.removeScoreboardReportLink( (ScoreboardReportLink)this );
        }
    }

    /**
     * After the superclass sync, scbdId is re-read from the parent and the record is marked up to
     * date. Without a parent both steps are skipped and the record keeps whatever state the
     * superclass left.
     */
    public void syncWithServer(Map updates)
    {
        super.syncWithServer(updates);
        if ( parent != null )
        {
            setScbdId( parent.getId() );
            setRecordState( RECORD_STATE_UP_TO_DATE );
        }
    }

    public ID<POType.ScoreboardReportLink> getScbdRptLinkId()
    {
        return this.scbdRptLinkId;
    }

    /**
     * Each setter captures the old value before assigning so firePropertyChange can compare both
     * and pass them to listeners.
     */
    public void setScbdRptLinkId( ID<POType.ScoreboardReportLink> newValue )
    {
        ID oldValue = this.scbdRptLinkId;
        this.scbdRptLinkId = newValue;
        firePropertyChange( PROPERTY_SCBD_RPT_LINK_ID, oldValue, newValue );
    }

    public ID<POType.Scoreboard> getScbdId()
    {
        return this.scbdId;
    }

    public void setScbdId( ID<POType.Scoreboard> newValue )
    {
        ID oldValue = this.scbdId;
        this.scbdId = newValue;
        firePropertyChange( PROPERTY_SCBD_ID, oldValue, newValue );
    }

    public Reference<POType.Report> getReportRef()
    {
        return this.reportRef;
    }

    /**
     * Also called by updateExternalDependencies and overlay, so every report reference change
     * passes through change tracking.
     */
    public void setReportRef( Reference<POType.Report> newValue )
    {
        Reference oldValue = this.reportRef;
        this.reportRef = newValue;
        firePropertyChange( PROPERTY_REPORT_REF, oldValue, newValue );
    }

    public BigDecimal getSeq()
    {
        return this.seq;
    }

    public void setSeq( BigDecimal newValue )
    {
        BigDecimal oldValue = this.seq;
        this.seq = newValue;
        firePropertyChange( PROPERTY_SEQ, oldValue, newValue );
    }

    public String getGuid()
    {
        return this.guid;
    }

    public void setGuid( String newValue )
    {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange( PROPERTY_GUID, oldValue, newValue );
    }

    public TWUUID getVersionId()
    {
        return this.versionId;
    }

    public void setVersionId( TWUUID newValue )
    {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange( PROPERTY_VERSION_ID, oldValue, newValue );
    }

    public Timestamp getLastModified()
    {
        return this.lastModified;
    }

    public void setLastModified( Timestamp newValue )
    {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange( PROPERTY_LAST_MODIFIED, oldValue, newValue );
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return this.lastModifiedByUserId;
    }

    public void setLastModifiedByUserId( ID<POType.User> newValue )
    {
        ID oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange( PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue );
    }

    /**
     * Writes the original last-modified values rather than lastModified and lastModifiedByUserId,
     * so an exported link carries the stamps it was imported with. Any failure, including from a
     * getter, is rethrown as an ExportImportException.
     */
    public void export( Element element, ExportImportContext exportImportContext )
        throws ExportImportException
    {
        try
        {
                    
            element.addContent( ExportImportUtil.exportToElement( TAG_LAST_MODIFIED, getOriginalLastModified() ) );

            element.addContent( ExportImportUtil.exportToElement( TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser() ) );
            element.addContent( ExportImportUtil.exportToElement( TAG_SCBD_RPT_LINK_ID, getScbdRptLinkId() ) );

            element.addContent( ExportImportUtil.exportToElement( TAG_SCBD_ID, getScbdId() ) );

            element.addContent( ExportImportUtil.exportToElement( TAG_REPORT_REF, getReportRef() ) );

            element.addContent( ExportImportUtil.exportToElement( TAG_SEQ, getSeq() ) );

            element.addContent( ExportImportUtil.exportToElement( TAG_GUID, getGuid() ) );

            element.addContent( ExportImportUtil.exportToElement( TAG_VERSION_ID, getVersionId() ) );
        }
        catch ( Exception e )
        {
            throw ExportImportException.asExportImportException( e );
        }
    }

    public void overlay( Element element, ExportImportContext exportImportContext )
        throws ExportImportException
    {
        try
        {
            // The imported version and modification stamps go only to the original-value fields,
            // which do not fire changes; the current versionId, lastModified and
            // lastModifiedByUserId are left as they are.
            setOriginalVersionId( ExportImportUtil.getTWUUID( element, TAG_VERSION_ID ) );
            setOriginalLastModified( ExportImportUtil.getTimestamp( element, TAG_LAST_MODIFIED ) );
            setOriginalLastModifiedByUser( ExportImportUtil.getString( element, TAG_LAST_MODIFIED_BY_USER ) );


            // An element without a link id keeps the current id instead of clearing it; scbdId is
            // never read here and stays as set from the parent.
            ID<POType.ScoreboardReportLink> subPOId = ExportImportUtil.getID( POType.ScoreboardReportLink, element, TAG_SCBD_RPT_LINK_ID );
            if ( subPOId != null )
            {
                setScbdRptLinkId( subPOId );
            }

            // The report reference is built from the TAG_REPORT_REF child element and replaces the
            // current one through setReportRef, so it is marked modified.
            setReportRef( ExportImportUtil.getReference( POType.Report, ExportImportUtil.getChildElement( element, TAG_REPORT_REF ) ) );

            setSeq( ExportImportUtil.getBigDecimal( element, TAG_SEQ ) );


            // Elements without a guid get a freshly generated one
            if( element.getChild( TAG_GUID ) == null ) {
                setGuid( TWUUID.newUUID().toString() );
            } else {
                // An element with a guid tag overwrites the guid given at construction, so
                // importing the same element twice gives the same guid.
                setGuid(ExportImportUtil.getString( element, TAG_GUID ));
            }
        }
        catch ( Exception e )
        {
            throw ExportImportException.asExportImportException( e );
        }
    }

    /**
     * Each property is printed with its modified flag, for example "seq(true) = 3"; the
     * original-value fields are not printed.
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder();

        buf.append( "scbdRptLinkId(" + isPropertyModified( "scbdRptLinkId" ) + ") = " + scbdRptLinkId );
        buf.append( ", scbdId(" + isPropertyModified( "scbdId" ) + ") = " + scbdId );
        buf.append( ", reportRef(" + isPropertyModified( "reportRef" ) + ") = " + reportRef );
        buf.append( ", seq(" + isPropertyModified( "seq" ) + ") = " + seq );
        buf.append( ", guid(" + isPropertyModified( "guid" ) + ") = " + guid );
        buf.append( ", versionId(" + isPropertyModified( "versionId" ) + ") = " + versionId );
        buf.append( ", lastModified(" + isPropertyModified( "lastModified" ) + ") = " + lastModified );
        buf.append( ", lastModifiedByUserId(" + isPropertyModified( "lastModifiedByUserId" ) + ") = " + lastModifiedByUserId );
        buf.append( ", " + super.toString() );
        return buf.toString();
    }

    /**
     * Element names match the property names; the superclass appends its own content after these
     * eight.
     */
    public void toXML( Element root )
    {
        root.addContent( createElementWithContent( "scbdRptLinkId", scbdRptLinkId ) );
        root.addContent( createElementWithContent( "scbdId", scbdId ) );
        root.addContent( createElementWithContent( "reportRef", reportRef ) );
        root.addContent( createElementWithContent( "seq", seq ) );
        root.addContent( createElementWithContent( "guid", guid ) );
        root.addContent( createElementWithContent( "versionId", versionId ) );
        root.addContent( createElementWithContent( "lastModified", lastModified ) );
        root.addContent( createElementWithContent( "lastModifiedByUserId", lastModifiedByUserId ) );
        super.toXML( root );
    }

    /**
     * Creates a copy of this PO without a parent, with a new guid,
     * marked as a new record.
     *
     * @return the clone
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        // The clone gets no id, a fresh guid and NEW record state, while report reference,
        // sequence, version and modification stamps are copied; the caller must attach it to a
        // scoreboard.
        ScoreboardReportLink cloning = new ScoreboardReportLink( null );
        cloning.setVersioningContext( this.getVersioningContext() );
        cloning.setReportRef( this.reportRef );
        cloning.setSeq( this.seq );
        cloning.setGuid( TWUUID.newUUID().toString() );
        cloning.setVersionId( this.versionId );
        cloning.setLastModified( this.lastModified );
        cloning.setLastModifiedByUserId( this.lastModifiedByUserId );
        cloning.setRecordState( RECORD_STATE_NEW );
        return cloning;
    }

    /**
     * {@link UnaryFunction} that returns {@link #getParentId()}
     * for POs of this type.
     */
    public static final UnaryFunction<ScoreboardReportLinkAutoGen,ID<POType.Scoreboard>,RuntimeException> getParentIdFunction =
        new UnaryFunction<ScoreboardReportLinkAutoGen,ID<POType.Scoreboard>,RuntimeException>()
       {
           // Lets collection helpers group or look up links by owning scoreboard id, with the same
           // parent-first fallback as getParentId.
           public ID<POType.Scoreboard> execute( ScoreboardReportLinkAutoGen po )
           {
               return po.getParentId();
           }
       };

}
