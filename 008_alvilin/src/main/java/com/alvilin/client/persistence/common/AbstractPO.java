package com.alvilin.client.persistence.common;

import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.common.mixin.AuthorAwarePO;
import com.alvilin.client.persistence.common.mixin.CreationAwarePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.VersionNumberedPO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.CDATA;
import org.jdom.Element;

/**
 * Base for persisted objects: tracks a record state, an optional versioning context, and a save
 * sync id used to match server-assigned IDs back after a save.
 */
public abstract class AbstractPO<T extends POType<T>> extends TWModelObjectImpl implements Serializable, TWModelObject {

	protected AbstractPO() {
		super();
		// Types that use UUIDs get their ID at construction, so such objects are never without an
		// ID until one is cleared.
		if (getPOType() instanceof POType.WithUUID) {
			// If we are using UUIDs then generate next UUID
			@SuppressWarnings({"UnusedDeclaration",
					"unchecked"})
			POType.WithUUID p = (POType.WithUUID) getPOType();
			setId(TWUUID.newID(p));
		}
	}

	public abstract ID<T> getId();

	public abstract void setId(ID<T> id);

	public abstract POType getPOType();
	
	private VersioningContext context;
	
    public VersioningContext getVersioningContext()
    {
    	return context;
    }
    public void setVersioningContext(VersioningContext context)
    {
    	this.context = context;
    }
    
    public ResolvedID<T> getResolvedId()
    {
    	return new ResolvedID(getVersioningContext(), getId());
    }

    /**
	 * getPersistenceServicesType
	 *
	 * Return the class name of this PO instance.
	 *
	 * @return a non-null, non-empty String
	 */
	public String getPersistenceServicesType()
	{
		return this.getClass().getName();
	}

	// Values for the record state
	public static final int RECORD_STATE_UP_TO_DATE = 0;
	public static final int RECORD_STATE_NEW = 1;
	public static final int RECORD_STATE_REMOVED = 2;
	public static final int RECORD_STATE_MODIFIED = 3;

    /**
     * isNew()
     * Used to tell the caller whether the PO is in the new record state
     */
    public boolean isNew() {
        return (getRecordState() == RECORD_STATE_NEW);
    }

    /**
     * setRecordState()
     * Set the state of this record.
     */
    public void setRecordState(int state) {
        this.state = state;
    }

    public void setRecordStateRecursively(int state) {
        this.state = state;

        // Entering the new state drops the ID so that the next save treats the object as unsaved
        // and gives it a save sync id.
        if (isNew()) {
            setId(null);

        }
    }

    public int getRecordState() {
        return state;
    }

    public void remove() {
        setRecordState(RECORD_STATE_REMOVED);
    }
    
	/**
     * Tells the caller whether the PO is in any state other than up to date.
     * Note that this host object does not detect modification if the change is to a property of a
     * nested Model.
     */
	public boolean isLocallyModified() {
		return (state != RECORD_STATE_UP_TO_DATE);
	}
	
	/**
	 * This method is used to set the local modification state to UP_TO_DATE.
	 */
	public void clearLocalModificationState() {
		setRecordState(RECORD_STATE_UP_TO_DATE);
		loaded = true;
	}

    /**
     * Set once the object has been loaded completely (when its state is first cleared to up to date);
     * setters of text that the user edits convert it only then, so that loading stores the values as
     * they are.
     */
    protected boolean loaded;

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
	
	// A PO without an ID gets a save sync id so that its server-assigned ID can be matched back.
    public void prepareSave() 
    {
        // Only objects with no ID need a sync id; others are matched by their ID.
        if (null == getId()) {
            generateSaveSyncId();
        }
    }
	
    /**
	 * After a save, this method is used to re-synch the object with the
	 * server's persistent version.
	 */
    public void syncWithServer(Map updates) 
    {
		// The sync id is not cleared afterwards, so a later save of the same object may look it up
		// again.
		if (saveSyncId != null) {
            ID updatedData = (ID)updates.get(saveSyncId);
            if (updatedData != null) {
                setId(updatedData);  // server returns the assigned ID
            }
        }
		if (this instanceof VersionedPO) {
			// Keys are built from the ID as it stands after the update above, e.g. an ID whose
			// text is X gives the key "X.versionId".
			TWUUID versionId = (TWUUID) updates.get(getId() + "." + "versionId");
			if (versionId != null) {
				((VersionedPO) this).setVersionId(versionId);
				((VersionedPO) this).setVersionSummaryId(versionId);
            }
		}
		VersioningContext vc = (VersioningContext) updates.get(getId() + "." + "versioningContext");
		if (vc != null) {
			setVersioningContext(vc);
		}
		if (this instanceof VersionNumberedPO) {
			Long time = (Long) updates.get("AbstractRootPO.TIME_SAVED_ON_SERVER");
			if (time != null) {
				((VersionNumberedPO)this).setTimeLoadedFromServer(time.longValue());
			}
		}
		if (this instanceof ModificationAwarePO) {
			ModificationAwarePO modAware = (ModificationAwarePO)this;
			// Unlike the creation and author fields below, these are set even when absent, which
			// resets them to null.
			modAware.setLastModifiedByUserId(POType.User.cast((ID)updates.get("ModificationAwarePO.LAST_MODIFIED_BY_USER_ID")));
			modAware.setLastModified((Timestamp) updates.get("ModificationAwarePO.LAST_MODIFIED"));
		}
        if (this instanceof CreationAwarePO) {
        	CreationAwarePO po = (CreationAwarePO) this;
        	if (updates.containsKey("CreationAwarePO.CREATED_BY_USER_ID")) {
        		po.setCreatedByUserId((ID) updates.get("CreationAwarePO.CREATED_BY_USER_ID"));
        	}
        	if (updates.containsKey("CreationAwarePO.CREATED_ON")) {
        		po.setCreatedOn((Timestamp) updates.get("CreationAwarePO.CREATED_ON"));
        	}
        }
        if (this instanceof AuthorAwarePO) {
        	AuthorAwarePO authorAwarePO = (AuthorAwarePO) this;
        	if (updates.containsKey("AuthorAwarePO.AUTHOR")) {
        		authorAwarePO.setAuthor((String) updates.get("AuthorAwarePO.AUTHOR"));
        	}
        }
		// Any save, whatever was in the map, leaves the object up to date.
		setRecordState(RECORD_STATE_UP_TO_DATE);
    }
    
    // The saveSyncId is a string used to identify a PO during the save
    // process, for example when generating new POs their server-
	// assigned IDs must be pushed back to the Right Place. It has no
	// value other than for this purpose.
	private String saveSyncId;
	/**
	 * Shared across all classes and only guarded per instance, so two objects can read the same
	 * counter value at once; the class name prefix keeps ids from different classes apart, e.g.
	 * "Foo:0" and "Bar:0".
	 */
	private static int saveSyncCounter = 0;
	
    public String getSaveSyncId() {
        return saveSyncId;
    }
    
    protected synchronized void generateSaveSyncId() {
        // Post-increment: the first id ends in ":0".
        saveSyncId = this.getClass().getName() + ":" + saveSyncCounter++;
    }

    /**
     * Objects start as new, so a fresh instance counts as locally modified.
     */
    private int state = RECORD_STATE_NEW;

	private transient boolean fromCache;

	protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        
        // If this PO is not already new or deleted, then the notification is generally
        // intended to mean "modification". We set the state accordingly.
        if (state == RECORD_STATE_UP_TO_DATE) {
            // New and removed states are left alone, so a change never turns a new record into a
            // modified one.
            setRecordState(RECORD_STATE_MODIFIED);
        }
    }
    
    public String toString() {
        return "state = " + getStateAsString() + ", saveSyncId = " + saveSyncId;
    }

	final public String toXMLString() {
		Element element = new Element(this.getClass().getName());
		toXML(element);
		return XMLUtilities.getXMLAsString(element, true, true, false);
	}
	
    public void toXML(Element root) {
    	root.addContent(createElementWithContent("state", getStateAsString()));
   		root.addContent(createElementWithContent("saveSyncId", saveSyncId));
   		if (this instanceof VersionNumberedPO) {
   			root.addContent(createElementWithTime("timeLoadedFromServer", ((VersionNumberedPO)this).getTimeLoadedFromServer()));
   		}
    }
    
    public Element createElementWithContent(String tagName, String content) {
    	Element result = new Element(tagName);
    	result.addContent(content);
    	return result;
    }
    
    /**
     * Creates an element whose content is wrapped in a CDATA section.
     */
    public Element createElementWithCDATAContent(String tagName, String content) {
    	Element result = new Element(tagName);
    	CDATA cdata = new CDATA(content);
    	result.addContent(cdata);
    	return result;
    }
    
    public Element createElementWithContent(String tagName, long content) {
    	return createElementWithContent(tagName, Long.toString(content));
    }

    public Element createElementWithContent(String tagName, boolean content) {
    	return createElementWithContent(tagName, String.valueOf(content));
    }

    /**
     * Null becomes an empty element rather than text reading "null".
     */
    public Element createElementWithContent(String tagName, Object content) {
    	if (content == null) {
    		return createElementWithContent(tagName, "");
    	}
    	return createElementWithContent(tagName, content.toString());
    }
    
    public Element createElementWithContent(String tagName, ID<?> content) {
    	if (content == null) {
    		return createElementWithContent(tagName, "");
    	}
    	return createElementWithContent(tagName, content.getDBValue());
    }
    
    public Element createElementWithContent(String tagName, Reference<?> content) {
    	if (content == null) {
    		return createElementWithContent(tagName, "");
    	}
    	return createElementWithContent(tagName, Reference.toExternalString(content));
    }
    
    public Element createElementWithTime(String tagName, long time) {
    	return createElementWithContent(tagName, new Date(time).toString());
    }
    
    private String getStateAsString() {
    	switch (state) {
    		case RECORD_STATE_UP_TO_DATE: return "RECORD_STATE_UP_TO_DATE"; 
    		case RECORD_STATE_NEW: return "RECORD_STATE_NEW"; 
    		case RECORD_STATE_REMOVED: return "RECORD_STATE_REMOVED"; 
    		case RECORD_STATE_MODIFIED: return "RECORD_STATE_MODIFIED"; 
    		default: return "UNKNOWN STATE";
    	}
    }

    /**
     * @return a clone of this instance
     */
    public abstract AbstractPO<T> clonePO() throws AlraNoException;

    
    /**
     * Find the PO in the given list which has a specified ID.  
     * If none exists for the given ID, 
     * then return null
     */
    protected AbstractPO findPOInList(List nextPOs, ID uid) {
        AbstractPO matchingPO = null;
        Iterator iter = nextPOs.iterator();
        while (iter.hasNext()) {
            AbstractPO nextPO = (AbstractPO) iter.next();
            // The argument's equals is used, so a null ID throws; entries with null IDs never
            // match.
            if (uid.equals(nextPO.getId())) {
                matchingPO = nextPO;
                break;
            }
        }
        return matchingPO;
    }
        

    /**
     * Shared untyped instance, handed out under whatever generic type the caller asks for.
     */
    private static final UnaryFunction poToIdFunction  = new UnaryFunction() {
        public Object execute(final Object o) {
            return ((AbstractPO) o).getId();
        }
    };

    public static <X extends POType<X>> UnaryFunction<AbstractPO<X>, ID<X>, RuntimeException> getPoToIdFunction() {
        return poToIdFunction;
    }

	public boolean isFromCache() {
		return fromCache;
	}

	public void setFromCache(boolean fromCache) {
		this.fromCache = fromCache;
	}
}
