/*
 * A persistent record for a timing interval: it holds scalar fields and owns a list of
 * TimingIntervalBound children. Every setter goes through firePropertyChange, which adds the
 * property name to changedProperties unless the old and new values are equal and non-null;
 * clearLocalModificationState empties that set again. Validation, versioning context, dependency
 * search, save preparation, record state and server sync all run on this object and are then
 * passed on to each child bound. A child removed with removeTimingIntervalBound waits in a removed
 * list until syncWithServer marks it removed and drops the list, and re-adding the child takes it
 * back off that list.
 */
package com.alvilin.client.persistence.tracking.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.POType.Perf;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.mixin.VersionNumberedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.TimingInterval;
import com.alvilin.client.persistence.tracking.TimingIntervalBound;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base that keeps the field storage, change tracking and child list; several methods cast
 * this to TimingInterval, so instances must be of that subclass.
 */
public abstract class TimingIntervalAutoGen extends AbstractRootPO<Perf.TimingInterval> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, UnversionedPO, VersionNumberedPO
{
	/**
	 * These names are the keys for validators, getPropertyValue and setPropertyValue, the
	 * changedProperties set, toString labels and XML element names, so renaming one changes all of
	 * these at once.
	 */
	public static final String PROPERTY_TIMING_INTERVAL_ID = "timingIntervalId";
	public static final String PROPERTY_SYSTEM_ID = "systemId";
	public static final String PROPERTY_EXTERNAL_UNIQUE_ID = "externalUniqueId";
	public static final String PROPERTY_IS_AUTO = "isAuto";
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_DESCRIPTION = "description";
	public static final String PROPERTY_START_BOUND = "startBound";
	public static final String PROPERTY_END_BOUND = "endBound";
	public static final String PROPERTY_ARCHIVED = "archived";
	public static final String PROPERTY_VERSION = "version";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String COLLECTION_TIMING_INTERVAL_BOUNDS = "timingIntervalBounds";

	protected ID<Perf.TimingInterval> timingIntervalId;
	/**
	 * Validators are transient and built lazily in getPropertyValidator, so after deserialization
	 * they are null and are rebuilt on the next lookup.
	 */
	protected transient BigDecimalPropertyValidator timingIntervalIdValidator;
	protected ID<Perf.SystemDefinition> systemId;
	protected transient BigDecimalPropertyValidator systemIdValidator;
	protected String externalUniqueId;
	protected transient StringPropertyValidator externalUniqueIdValidator;
	/**
	 * Kept as a primitive, so getPropertyValue boxes it and setPropertyValue unboxes the incoming
	 * Boolean.
	 */
	protected boolean isAuto;
	protected transient BooleanPropertyValidator isAutoValidator;
	protected String name;
	protected transient StringPropertyValidator nameValidator;
	protected String description;
	protected transient StringPropertyValidator descriptionValidator;
	/**
	 * Both bounds are nullable Integers that are checked through a BigDecimal validator; null
	 * means no value is set.
	 */
	protected Integer startBound;
	protected transient BigDecimalPropertyValidator startBoundValidator;
	protected Integer endBound;
	protected transient BigDecimalPropertyValidator endBoundValidator;
	protected Timestamp archived;
	protected transient DatePropertyValidator archivedValidator;
	protected BigDecimal version;
	protected transient BigDecimalPropertyValidator versionValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	/**
	 * Live child list, created lazily by getTimingIntervalBounds or the add methods.
	 */
	protected List<TimingIntervalBound> timingIntervalBounds;
	/**
	 * Children detached with removeTimingIntervalBound; null until the first removal and reset to
	 * null by syncWithServer after those children are marked removed.
	 */
	protected List<TimingIntervalBound> removed_timingIntervalBounds;
	/**
	 * Names of properties changed since the last clearLocalModificationState; a null set counts as
	 * nothing modified.
	 */
	protected Set<String> changedProperties;
	/**
	 * Read and written only through synchronized accessors, so a value set on one thread is seen
	 * on another.
	 */
	private long timeLoadedFromServer;

	/**
	 * The generic id is the timingIntervalId field, so setId goes through change tracking like any
	 * other setter.
	 */
	public ID<Perf.TimingInterval> getId()
	{
		return getTimingIntervalId();
	}

	public void setId(ID<Perf.TimingInterval> newValue)
	{
		setTimingIntervalId(newValue);
	}

	/**
	 * Superclass errors come first, and then each child appends its own errors to the same
	 * collection.
	 */
	public void validate(Collection<ValidationError> validationErrors)
	{
		super.validate(validationErrors);

		if (getTimingIntervalBounds() != null)
		{
			for (Iterator iterator = getTimingIntervalBounds().iterator(); iterator.hasNext();)
			{
				TWModelObject child = (TimingIntervalBound) iterator.next();
				child.validate(validationErrors);
			}
		}
	}

	/**
	 * The superclass context is set before the children are updated, so all bounds share the
	 * parent's context.
	 */
	public void setVersioningContext(VersioningContext context)
	{
		super.setVersioningContext(context);
		
		if (getTimingIntervalBounds() != null)
		{
			for (TimingIntervalBound child : getTimingIntervalBounds())
			{
				child.setVersioningContext(context);
			}
		}
	}

	/**
	 * Starts with an empty list and path and passes this interval's id as the source; dependencies
	 * are collected only from the child bounds, not from this object's own fields.
	 */
	public List<PODependency> getExternalDependencies()
	{
		List<PODependency> ret = CollectionsFactory.newArrayList();
		internalFindDependencies(timingIntervalId, "", ret);
		return ret;
	}

	public final POType getPOType()
	{
		return (POType) Perf.TimingInterval;
	}

	public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
	{
		if (getTimingIntervalBounds() != null)
		{
			for (TimingIntervalBound child : getTimingIntervalBounds())
			{
				// Each level adds a segment, so a child whose external id string is X is searched
				// under "timingIntervalBound:X/" and its own children extend that path.
				String newlocation = location + "timingIntervalBound:" + ID.toExternalString(child.getId()) + "/";
				child.internalFindDependencies(sourceId, newlocation, dependencies);
			}
		}
	}

	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
	{
		boolean rc = false;
		if(getTimingIntervalBounds() != null)
		{
			for (TimingIntervalBound child : getTimingIntervalBounds())
			{
				// The non-short-circuit |= makes every child process the updates even after one
				// has already reported a change.
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}
		return rc;
	}

	/**
	 * Looks up the property name, builds its validator once, binds it to this object and caches
	 * it, so later calls return the same instance; unknown names go to the superclass, and
	 * propertyName must not be null because equals is called on it.
	 */
	public TWPropertyValidator getPropertyValidator(final String propertyName)
	{
		if (propertyName.equals(PROPERTY_TIMING_INTERVAL_ID))
		{
			if (timingIntervalIdValidator == null)
			{
				timingIntervalIdValidator = new BigDecimalPropertyValidator();
				timingIntervalIdValidator.setPropertyName(propertyName);
				timingIntervalIdValidator.setModelObject(this);
			}
			return timingIntervalIdValidator;
		}
		if (propertyName.equals(PROPERTY_SYSTEM_ID))
		{
			if (systemIdValidator == null)
			{
				systemIdValidator = new BigDecimalPropertyValidator();
				systemIdValidator.setPropertyName(propertyName);
				systemIdValidator.setModelObject(this);
			}
			return systemIdValidator;
		}
		if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID))
		{
			if (externalUniqueIdValidator == null)
			{
				externalUniqueIdValidator = new StringPropertyValidator();
				externalUniqueIdValidator.setPropertyName(propertyName);
				externalUniqueIdValidator.setModelObject(this);
				// String limits are set only for externalUniqueId (64) and name (800); description
				// gets no length limit here.
				externalUniqueIdValidator.setLength(64);
			}
			return externalUniqueIdValidator;
		}
		if (propertyName.equals(PROPERTY_IS_AUTO))
		{
			if (isAutoValidator == null)
			{
				isAutoValidator = new BooleanPropertyValidator();
				isAutoValidator.setPropertyName(propertyName);
				isAutoValidator.setModelObject(this);
			}
			return isAutoValidator;
		}
		if (propertyName.equals(PROPERTY_NAME))
		{
			if (nameValidator == null)
			{
				nameValidator = new StringPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				nameValidator.setLength(800);
			}
			return nameValidator;
		}
		if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			if (descriptionValidator == null)
			{
				descriptionValidator = new StringPropertyValidator();
				descriptionValidator.setPropertyName(propertyName);
				descriptionValidator.setModelObject(this);
			}
			return descriptionValidator;
		}
		if (propertyName.equals(PROPERTY_START_BOUND))
		{
			if (startBoundValidator == null)
			{
				startBoundValidator = new BigDecimalPropertyValidator();
				startBoundValidator.setPropertyName(propertyName);
				startBoundValidator.setModelObject(this);
			}
			return startBoundValidator;
		}
		if (propertyName.equals(PROPERTY_END_BOUND))
		{
			if (endBoundValidator == null)
			{
				endBoundValidator = new BigDecimalPropertyValidator();
				endBoundValidator.setPropertyName(propertyName);
				endBoundValidator.setModelObject(this);
			}
			return endBoundValidator;
		}
		if (propertyName.equals(PROPERTY_ARCHIVED))
		{
			if (archivedValidator == null)
			{
				archivedValidator = new DatePropertyValidator();
				archivedValidator.setPropertyName(propertyName);
				archivedValidator.setModelObject(this);
			}
			return archivedValidator;
		}
		if (propertyName.equals(PROPERTY_VERSION))
		{
			if (versionValidator == null)
			{
				versionValidator = new BigDecimalPropertyValidator();
				versionValidator.setPropertyName(propertyName);
				versionValidator.setModelObject(this);
			}
			return versionValidator;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			if (lastModifiedByUserIdValidator == null)
			{
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
			return lastModifiedByUserIdValidator;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			if (lastModifiedValidator == null)
			{
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
			return lastModifiedValidator;
		}
		return super.getPropertyValidator(propertyName);
	}

	/**
	 * Adds this class's twelve scalar names to the superclass collection, which therefore must
	 * accept add; the child collection name is not included.
	 */
	public Collection<String> getPropertyNames()
	{
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_TIMING_INTERVAL_ID);
		result.add(PROPERTY_SYSTEM_ID);
		result.add(PROPERTY_EXTERNAL_UNIQUE_ID);
		result.add(PROPERTY_IS_AUTO);
		result.add(PROPERTY_NAME);
		result.add(PROPERTY_DESCRIPTION);
		result.add(PROPERTY_START_BOUND);
		result.add(PROPERTY_END_BOUND);
		result.add(PROPERTY_ARCHIVED);
		result.add(PROPERTY_VERSION);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_LAST_MODIFIED);
		return result;
	}

	/**
	 * Returns the raw field for each known name and passes unknown names to the superclass.
	 */
	public Object getPropertyValue(final String propertyName)
	{
		if (propertyName.equals(PROPERTY_TIMING_INTERVAL_ID))
		{
			return timingIntervalId;
		}
		if (propertyName.equals(PROPERTY_SYSTEM_ID))
		{
			return systemId;
		}
		if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID))
		{
			return externalUniqueId;
		}
		if (propertyName.equals(PROPERTY_IS_AUTO))
		{
			return isAuto ? Boolean.TRUE : Boolean.FALSE;
		}
		if (propertyName.equals(PROPERTY_NAME))
		{
			return name;
		}
		if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			return description;
		}
		if (propertyName.equals(PROPERTY_START_BOUND))
		{
			return startBound;
		}
		if (propertyName.equals(PROPERTY_END_BOUND))
		{
			return endBound;
		}
		if (propertyName.equals(PROPERTY_ARCHIVED))
		{
			return archived;
		}
		if (propertyName.equals(PROPERTY_VERSION))
		{
			return version;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			return lastModifiedByUserId;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			return lastModified;
		}
		return super.getPropertyValue(propertyName);
	}

	/**
	 * Each branch calls the matching setter so change tracking still fires; a value of the wrong
	 * type fails with ClassCastException, and true marks the name as handled here.
	 */
	public boolean setPropertyValue(final String propertyName, final Object propertyValue)
	{
		if (propertyName.equals(PROPERTY_TIMING_INTERVAL_ID))
		{
			setTimingIntervalId((ID<Perf.TimingInterval>) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_SYSTEM_ID))
		{
			setSystemId((ID<Perf.SystemDefinition>) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID))
		{
			setExternalUniqueId((String) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_IS_AUTO))
		{
			// A null value here fails on unboxing to the primitive parameter.
			setIsAuto((Boolean) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_NAME))
		{
			setName((String) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			setDescription((String) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_START_BOUND))
		{
			setStartBound((Integer) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_END_BOUND))
		{
			setEndBound((Integer) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_ARCHIVED))
		{
			setArchived((Timestamp) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_VERSION))
		{
			setVersion((BigDecimal) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			setLastModifiedByUserId((ID<POType.User>) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			setLastModified((Timestamp) propertyValue);
			return true;
		}
		return super.setPropertyValue(propertyName, propertyValue);
	}

	/**
	 * True if the superclass reports a change or any current child does; children waiting in the
	 * removed list are not consulted.
	 */
	public boolean isLocallyModified()
	{
		if (super.isLocallyModified())
		{
			return true;
		}
		// getTimingIntervalBounds never returns null, so this loop simply does nothing when there
		// are no children.
		for (TimingIntervalBound current : getTimingIntervalBounds())
		{
			if (current.isLocallyModified())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * The parent is prepared before its children.
	 */
	public void prepareSave()
	{
		super.prepareSave();

		for (TimingIntervalBound current : getTimingIntervalBounds())
		{
			current.prepareSave();
		}
	}

	/**
	 * Clears the children as well, then replaces the change set with an empty one rather than
	 * setting it to null.
	 */
	public void clearLocalModificationState()
	{
		super.clearLocalModificationState();
		for (TimingIntervalBound current : getTimingIntervalBounds())
		{
			current.clearLocalModificationState();
		}
		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * Listeners are always notified; the property is then marked modified unless both values are
	 * non-null and equal. For example, "a" to "a" leaves the mark alone, while null to null and
	 * null to "a" both mark it.
	 */
	protected void firePropertyChange(final String propName, final Object oldValue, final Object newValue)
	{
		super.firePropertyChange(propName, oldValue, newValue);
		if ((oldValue != null) && (newValue != null) && oldValue.equals(newValue))
		{
			return;
		}
		setPropertyModified(propName, true);
	}

	/**
	 * Creates the set on first use; passing false drops the name again.
	 */
	protected void setPropertyModified(String property, boolean modified)
	{
		if (changedProperties == null)
		{
			changedProperties = CollectionsFactory.newHashSet();
		}
		if (modified)
		{
			changedProperties.add(property);
		}
		else
		{
			changedProperties.remove(property);
		}
	}

	public boolean isPropertyModified(final String property)
	{
		return (changedProperties != null) && changedProperties.contains(property);
	}

	/**
	 * Applies the state to this object first and then recursively to each current child.
	 */
	public void setRecordStateRecursively(int newState)
	{
		super.setRecordStateRecursively(newState);
		if (getTimingIntervalBounds() != null)
		{
			for (Iterator iterator = getTimingIntervalBounds().iterator(); iterator.hasNext();)
			{
				AbstractPO po = (TimingIntervalBound) iterator.next();
				po.setRecordStateRecursively(newState);
			}
		}
	}

	public synchronized long getTimeLoadedFromServer()
	{
		return timeLoadedFromServer;
	}

	public synchronized void setTimeLoadedFromServer(long timeLoadedFromServer)
	{
		this.timeLoadedFromServer = timeLoadedFromServer;
	}

	/**
	 * Assigns directly without firePropertyChange, so unlike setVersion it neither notifies
	 * listeners nor adds version to changedProperties.
	 */
	public void setVersionNoDirtyState(BigDecimal version)
	{
		this.version = version;
	}

	/**
	 * Syncs this object and the current children, then stamps every queued removed child as
	 * removed and drops the list, so a later sync does not stamp them again.
	 */
	public void syncWithServer(final Map map)
	{
		super.syncWithServer(map);
		for (TimingIntervalBound current : getTimingIntervalBounds())
		{
			current.syncWithServer(map);
		}
		if (removed_timingIntervalBounds != null)
		{
			for (TimingIntervalBound current : removed_timingIntervalBounds)
			{
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			removed_timingIntervalBounds = null;
		}
	}

	public ID<Perf.TimingInterval> getTimingIntervalId()
	{
		return timingIntervalId;
	}

	public void setTimingIntervalId(ID<Perf.TimingInterval> newValue)
	{
		ID<Perf.TimingInterval> oldValue = timingIntervalId;
		timingIntervalId = newValue;
		firePropertyChange(PROPERTY_TIMING_INTERVAL_ID, oldValue, newValue);
	}

	public ID<Perf.SystemDefinition> getSystemId()
	{
		return systemId;
	}

	public void setSystemId(ID<Perf.SystemDefinition> newValue)
	{
		ID<Perf.SystemDefinition> oldValue = systemId;
		systemId = newValue;
		firePropertyChange(PROPERTY_SYSTEM_ID, oldValue, newValue);
	}

	public String getExternalUniqueId()
	{
		return externalUniqueId;
	}

	public void setExternalUniqueId(String newValue)
	{
		String oldValue = externalUniqueId;
		externalUniqueId = newValue;
		firePropertyChange(PROPERTY_EXTERNAL_UNIQUE_ID, oldValue, newValue);
	}

	public boolean getIsAuto()
	{
		return isAuto;
	}

	public void setIsAuto(boolean newValue)
	{
		// The old value is boxed so that firePropertyChange compares two Booleans, and setting the
		// same value leaves isAuto unmarked.
		Boolean oldValue = isAuto;
		isAuto = newValue;
		firePropertyChange(PROPERTY_IS_AUTO, oldValue, isAuto);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newValue)
	{
		// The superclass setter runs before the local field changes and this class fires its own
		// change event.
		super.setName(newValue);
		String oldValue = name;
		name = newValue;
		firePropertyChange(PROPERTY_NAME, oldValue, newValue);
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String newValue)
	{
		String oldValue = description;
		description = newValue;
		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, newValue);
	}

	public Integer getStartBound()
	{
		return startBound;
	}

	public void setStartBound(Integer newValue)
	{
		Integer oldValue = startBound;
		startBound = newValue;
		firePropertyChange(PROPERTY_START_BOUND, oldValue, newValue);
	}

	public Integer getEndBound()
	{
		return endBound;
	}

	public void setEndBound(Integer newValue)
	{
		Integer oldValue = endBound;
		endBound = newValue;
		firePropertyChange(PROPERTY_END_BOUND, oldValue, newValue);
	}

	public java.sql.Timestamp getArchived()
	{
		return archived;
	}

	public void setArchived(java.sql.Timestamp newValue)
	{
		java.sql.Timestamp oldValue = archived;
		archived = newValue;
		firePropertyChange(PROPERTY_ARCHIVED, oldValue, newValue);
	}

	public BigDecimal getVersion()
	{
		return version;
	}

	public void setVersion(BigDecimal newValue)
	{
		BigDecimal oldValue = version;
		version = newValue;
		firePropertyChange(PROPERTY_VERSION, oldValue, newValue);
	}

	public ID<POType.User> getLastModifiedByUserId()
	{
		return lastModifiedByUserId;
	}

	public void setLastModifiedByUserId(ID<POType.User> newValue)
	{
		ID<POType.User> oldValue = lastModifiedByUserId;
		lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	public java.sql.Timestamp getLastModified()
	{
		return lastModified;
	}

	public void setLastModified(java.sql.Timestamp newValue)
	{
		java.sql.Timestamp oldValue = lastModified;
		lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}

	/**
	 * Never returns null; code that adds to this list directly skips setParent and
	 * fireObjectAdded.
	 */
	public List<TimingIntervalBound> getTimingIntervalBounds()
	{
		if (timingIntervalBounds == null)
		{
			timingIntervalBounds = CollectionsFactory.newArrayList();
		}
		return timingIntervalBounds;
	}

	/**
	 * Can be null when nothing has been removed since the last sync.
	 */
	public List<TimingIntervalBound> getRemovedTimingIntervalBounds()
	{
		return removed_timingIntervalBounds;
	}

	public TimingIntervalBound addTimingIntervalBound()
	{
		// The new child is built with this interval as its owner and then gets the parent's
		// versioning context, which the overload that takes an existing bound does not set.
		TimingIntervalBound result = new TimingIntervalBound((TimingInterval) this);
		if (timingIntervalBounds == null)
		{
			timingIntervalBounds = CollectionsFactory.newArrayList();
		}
		timingIntervalBounds.add(result);
		result.setParent((TimingInterval) this);
		result.setVersioningContext(((TimingInterval) this).getVersioningContext());
		fireObjectAdded(result);
		return result;
	}

	/**
	 * Re-attaches an existing bound; there is no duplicate check, so adding one already in the
	 * list puts it in twice.
	 */
	public TimingIntervalBound addTimingIntervalBound(TimingIntervalBound result)
	{
		if (timingIntervalBounds == null)
		{
			timingIntervalBounds = CollectionsFactory.newArrayList();
		}
		// re-adding a previously removed object takes it off the removed list
		if (removed_timingIntervalBounds != null && removed_timingIntervalBounds.remove(result))
		{
			result.setRecordState(RECORD_STATE_MODIFIED);
		}
		// Catches a child that syncWithServer already marked removed, and so is no longer on the
		// removed list; resetting it to NEW recursively lets it be inserted again.
		if (result.getRecordState() == RECORD_STATE_REMOVED)
		{
			// this is to tell the object not to be deleted but still dirty
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		timingIntervalBounds.add(result);
		result.setParent((TimingInterval) this);
		fireObjectAdded(result);
		return result;

	}

	/**
	 * Detaches a child without queueing it for deletion; the removed event fires even if the
	 * object was not in the list.
	 */
	public void unlistTimingIntervalBound(TimingIntervalBound obj)
	{
		if (timingIntervalBounds != null)
		{
			timingIntervalBounds.remove(obj);
			fireObjectRemoved(obj);
		}
	}

	/**
	 * remove association to a child.
	 * 
	 * the object is added to the removed list so it can be deleted from the database.
	 */
	public void removeTimingIntervalBound(TimingIntervalBound obj)
	{
		if (timingIntervalBounds != null)
		{
			timingIntervalBounds.remove(obj);
			// The object is queued whether or not it was in the list, but nothing is queued when
			// the list was never created.
			if (removed_timingIntervalBounds == null)
			{
				removed_timingIntervalBounds = new ArrayList<TimingIntervalBound>();
			}
			removed_timingIntervalBounds.add(obj);
			fireObjectRemoved(obj);
		}
	}

	/**
	 * Each entry reads name(modified) = value, for example "systemId(true) = 5" after setSystemId,
	 * followed by the superclass text.
	 */
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append(PROPERTY_TIMING_INTERVAL_ID + "(" + isPropertyModified(PROPERTY_TIMING_INTERVAL_ID) + ") = " + timingIntervalId);
		buf.append(", " + PROPERTY_SYSTEM_ID + "(" + isPropertyModified(PROPERTY_SYSTEM_ID) + ") = " + systemId);
		buf.append(", " + PROPERTY_EXTERNAL_UNIQUE_ID + "(" + isPropertyModified(PROPERTY_EXTERNAL_UNIQUE_ID) + ") = " + externalUniqueId);
		buf.append(", " + PROPERTY_IS_AUTO + "(" + isPropertyModified(PROPERTY_IS_AUTO) + ") = " + isAuto);
		buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
		buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
		buf.append(", " + PROPERTY_START_BOUND + "(" + isPropertyModified(PROPERTY_START_BOUND) + ") = " + startBound);
		buf.append(", " + PROPERTY_END_BOUND + "(" + isPropertyModified(PROPERTY_END_BOUND) + ") = " + endBound);
		buf.append(", " + PROPERTY_ARCHIVED + "(" + isPropertyModified(PROPERTY_ARCHIVED) + ") = " + archived);
		buf.append(", " + PROPERTY_VERSION + "(" + isPropertyModified(PROPERTY_VERSION) + ") = " + version);
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
		buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
		buf.append(", " + super.toString());
		return buf.toString();
	}

	/**
	 * Scalar fields are written in a fixed order, then one "timingIntervalBound" element per
	 * child, then the superclass content.
	 */
	public void toXML(Element root)
	{
		root.addContent(createElementWithContent(PROPERTY_TIMING_INTERVAL_ID, timingIntervalId));
		root.addContent(createElementWithContent(PROPERTY_SYSTEM_ID, systemId));
		root.addContent(createElementWithContent(PROPERTY_EXTERNAL_UNIQUE_ID, externalUniqueId));
		root.addContent(createElementWithContent(PROPERTY_IS_AUTO, isAuto));
		root.addContent(createElementWithContent(PROPERTY_NAME, name));
		root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
		root.addContent(createElementWithContent(PROPERTY_START_BOUND, startBound));
		root.addContent(createElementWithContent(PROPERTY_END_BOUND, endBound));
		root.addContent(createElementWithContent(PROPERTY_ARCHIVED, archived));
		root.addContent(createElementWithContent(PROPERTY_VERSION, version));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
		for (TimingIntervalBound current : getTimingIntervalBounds())
		{
			Element newElement = new Element("timingIntervalBound");
			// The wrapper element is attached to root before the child fills it in.
			root.addContent(newElement);
			current.toXML(newElement);
		}

		super.toXML(root);
	}

	/**
	 * Copies every scalar except timingIntervalId, so the copy has no id yet; because values go
	 * through setters, the copy's changedProperties lists them. Child bounds are cloned
	 * recursively, while the removed list and load time are not carried over.
	 */
	public AbstractPO clonePO() throws AlraNoException
	{
		TimingInterval cloning = new TimingInterval();
		cloning.setVersioningContext(getVersioningContext());
		cloning.setSystemId(systemId);
		cloning.setExternalUniqueId(externalUniqueId);
		cloning.setIsAuto(isAuto);
		cloning.setName(name);
		cloning.setDescription(description);
		cloning.setStartBound(startBound);
		cloning.setEndBound(endBound);
		cloning.setArchived(archived);
		cloning.setVersion(version);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		cloning.setLastModified(lastModified);
		cloning.timingIntervalBounds = CollectionsFactory.newArrayList();
		for (TimingIntervalBound current : getTimingIntervalBounds())
		{
			TimingIntervalBound currentCloning = (TimingIntervalBound) current.clonePO();
			// Parent is assigned directly, so no added event fires for cloned children.
			currentCloning.parent = cloning;
			cloning.timingIntervalBounds.add(currentCloning);
		}
		// Set last, so the copy is treated as a new record whatever the setters did to its state.
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}
}
