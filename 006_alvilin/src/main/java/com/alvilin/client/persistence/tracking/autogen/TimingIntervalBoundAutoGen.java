/*
 * Holds the persisted fields of one timing interval bound: three ids, an integer bound, an
 * archived timestamp and a snapshot id, plus a live link to the owning TimingInterval. Every typed
 * setter saves the old value, assigns the new one and calls firePropertyChange, which adds the
 * property name to changedProperties unless old and new are equal and non-null. The name-keyed
 * accessors (getPropertyValue, setPropertyValue, getPropertyValidator) dispatch on the PROPERTY_
 * constants and pass unmatched names to AbstractPO. The parent link drives timingIntervalId:
 * setParent and syncWithServer copy the parent's id into it, while remove and clonePO set the
 * record state.
 */
package com.alvilin.client.persistence.tracking.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.TimingInterval;
import com.alvilin.client.persistence.tracking.TimingIntervalBound;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class TimingIntervalBoundAutoGen extends AbstractPO<POType.Perf.TimingIntervalBound>
		implements Serializable, UnversionedPO {

	/**
	 * These names are the keys for the name-based accessors and validators, and they become the
	 * XML element names in toXML, so renaming one changes all of them together.
	 */
	public static final String PROPERTY_TIMING_INTERVAL_BOUND_ID = "timingIntervalBoundId";

	public static final String PROPERTY_TIMING_INTERVAL_ID = "timingIntervalId";

	public static final String PROPERTY_TRACKING_POINT_ID = "trackingPointId";

	public static final String PROPERTY_BOUND = "bound";

	public static final String PROPERTY_ARCHIVED = "archived";

	public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";


	protected ID<POType.Perf.TimingIntervalBound> timingIntervalBoundId;

	/**
	 * Validator fields are transient and start null; getPropertyValidator creates each one on
	 * first request, so after deserialization they are rebuilt on demand.
	 */
	protected transient BigDecimalPropertyValidator timingIntervalBoundIdValidator;

	protected ID<POType.Perf.TimingInterval> timingIntervalId;

	protected transient BigDecimalPropertyValidator timingIntervalIdValidator;

	protected ID<POType.Perf.TrackingPoint> trackingPointId;

	protected transient BigDecimalPropertyValidator trackingPointIdValidator;

	protected Integer bound;

	protected transient BigDecimalPropertyValidator boundValidator;

	protected Timestamp archived;

	protected transient DatePropertyValidator archivedValidator;

	/**
	 * snapshotId has no validator field, so getPropertyValidator passes its name on to the
	 * superclass.
	 */
	protected ID<POType.Snapshot> snapshotId;

	/**
	 * Stays null until the first change or the first clearLocalModificationState call;
	 * isPropertyModified treats null as nothing modified.
	 */
	protected Set<String> changedProperties;
	/**
	 * Owning interval; remove dereferences it without a null check, so a bound must be attached
	 * before it is removed.
	 */
	protected TimingInterval parent;

	/**
	 * Shared stateless function that lets generic collection code pull each bound's parent id
	 * without knowing the class.
	 */
	public static final UnaryFunction<TimingIntervalBoundAutoGen, ID<POType.Perf.TimingInterval>, RuntimeException> getParentIdFunction = new UnaryFunction<TimingIntervalBoundAutoGen, ID<POType.Perf.TimingInterval>, RuntimeException>() {

		public ID<POType.Perf.TimingInterval> execute(TimingIntervalBoundAutoGen po) {
			return po.getParentId();
		}

	};


	public TimingIntervalBoundAutoGen() {
	}
	/**
	 * Goes through setParent, so timingIntervalId fires a change; even a null parent marks it
	 * modified, because a null old value never counts as equal.
	 */
	public TimingIntervalBoundAutoGen(TimingInterval parent) {
		this();
		setParent(parent);
	}

	public TimingInterval getParent() {
		return parent;
	}
	public void setParent(TimingInterval parent) {
		this.parent = parent;
		// A null parent also clears the stored interval id, so the bound no longer points at any
		// interval.
		setTimingIntervalId(parent == null ? null : parent.getId());
	}
	public ID<POType.Perf.TimingInterval> getParentId() {
		// Falls back to the stored id when no parent object is attached, so a detached bound can
		// still report which interval owns it.
		return parent == null ? getTimingIntervalId() : parent.getId();
	}

	public ID<POType.Perf.TimingIntervalBound> getId() {
		return getTimingIntervalBoundId();
	}
	public void setId(ID<POType.Perf.TimingIntervalBound> newValue) {
		setTimingIntervalBoundId(newValue);
	}


	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
	}


	public void setVersioningContext(VersioningContext context) {
		super.setVersioningContext(context);
	}


	public final POType getPOType() {
		return (POType) POType.Perf.TimingIntervalBound;
	}


	/**
	 * This type records no dependencies of its own, so nothing is added to the list.
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
	}


	/**
	 * With no reference fields to rewrite, this returns false for any map, including an empty one.
	 */
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		boolean updated = false;

		return updated;
	}


	/**
	 * A null propertyName throws NullPointerException at the first equals; each known name returns
	 * the same validator instance on every call.
	 */
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		if (propertyName.equals(PROPERTY_TIMING_INTERVAL_BOUND_ID)) {
			if (timingIntervalBoundIdValidator == null) {
				timingIntervalBoundIdValidator = new BigDecimalPropertyValidator();
				timingIntervalBoundIdValidator.setPropertyName(propertyName);
				timingIntervalBoundIdValidator.setModelObject(this);
			}
   		    return timingIntervalBoundIdValidator;
		}
		if (propertyName.equals(PROPERTY_TIMING_INTERVAL_ID)) {
			if (timingIntervalIdValidator == null) {
				timingIntervalIdValidator = new BigDecimalPropertyValidator();
				timingIntervalIdValidator.setPropertyName(propertyName);
				timingIntervalIdValidator.setModelObject(this);
			}
   		    return timingIntervalIdValidator;
		}
		if (propertyName.equals(PROPERTY_TRACKING_POINT_ID)) {
			if (trackingPointIdValidator == null) {
				trackingPointIdValidator = new BigDecimalPropertyValidator();
				trackingPointIdValidator.setPropertyName(propertyName);
				trackingPointIdValidator.setModelObject(this);
			}
   		    return trackingPointIdValidator;
		}
		if (propertyName.equals(PROPERTY_BOUND)) {
			// bound is an Integer, yet it gets the same BigDecimal validator as the id fields.
			if (boundValidator == null) {
				boundValidator = new BigDecimalPropertyValidator();
				boundValidator.setPropertyName(propertyName);
				boundValidator.setModelObject(this);
			}
   		    return boundValidator;
		}
		if (propertyName.equals(PROPERTY_ARCHIVED)) {
			if (archivedValidator == null) {
				archivedValidator = new DatePropertyValidator();
				archivedValidator.setPropertyName(propertyName);
				archivedValidator.setModelObject(this);
			}
   		    return archivedValidator;
		}
		// Names not matched above, such as snapshotId, are resolved by the superclass.
		return super.getPropertyValidator(propertyName);
	}


	public Collection<String> getPropertyNames() {
		// Adds to the collection returned by the superclass, so superclass names come first,
		// followed by the six names here in declaration order.
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_TIMING_INTERVAL_BOUND_ID);
		result.add(PROPERTY_TIMING_INTERVAL_ID);
		result.add(PROPERTY_TRACKING_POINT_ID);
		result.add(PROPERTY_BOUND);
		result.add(PROPERTY_ARCHIVED);
		result.add(PROPERTY_SNAPSHOT_ID);
		return result;
	}


	public Object getPropertyValue(String propertyName) {
		if (propertyName.equals(PROPERTY_TIMING_INTERVAL_BOUND_ID)) {
			return timingIntervalBoundId;
		}
		if (propertyName.equals(PROPERTY_TIMING_INTERVAL_ID)) {
			return timingIntervalId;
		}
		if (propertyName.equals(PROPERTY_TRACKING_POINT_ID)) {
			return trackingPointId;
		}
		if (propertyName.equals(PROPERTY_BOUND)) {
			return bound;
		}
		if (propertyName.equals(PROPERTY_ARCHIVED)) {
			return archived;
		}
		if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
			return snapshotId;
		}
		return super.getPropertyValue(propertyName);
	}


	/**
	 * Returns true when this class handles the name. A value of the wrong type throws
	 * ClassCastException at the cast, before the setter runs.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if (propertyName.equals(PROPERTY_TIMING_INTERVAL_BOUND_ID)) {
			setTimingIntervalBoundId((ID) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_TIMING_INTERVAL_ID)) {
			setTimingIntervalId((ID) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_TRACKING_POINT_ID)) {
			setTrackingPointId((ID) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_BOUND)) {
			setBound((Integer) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_ARCHIVED)) {
			setArchived((Timestamp) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
			setSnapshotId((ID) propertyValue);
			return true;
		}
		return super.setPropertyValue(propertyName, propertyValue);
	}

	public void clearLocalModificationState() {
		super.clearLocalModificationState();
		// A fresh empty set discards every modified flag, so isPropertyModified returns false for
		// all properties until the next setter call.
		changedProperties = CollectionsFactory.newHashSet();
	}


	protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
		super.firePropertyChange(propName, oldValue, newValue);
		// The superclass is notified of every set. Old 5 and new 5 skip the flag. Old null and new
		// null, or old 5 and new null, still mark the property modified.
		if (oldValue != null && newValue != null && oldValue.equals(newValue)) return;
		setPropertyModified(propName, true);
	}


	protected void setPropertyModified(String property, boolean modified) {
		// Created on demand because setters can run before changedProperties has been set up.
		if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
		if (modified) {
			changedProperties.add(property);
		}
		else {
			changedProperties.remove(property);
		}
	}


	public boolean isPropertyModified(String property) {
		return changedProperties != null && changedProperties.contains(property);
	}

	public void setRecordStateRecursively(int newState) {
		super.setRecordStateRecursively(newState);
	}

	/**
	 * A new bound was never stored, so it is only unlisted from the parent. An existing one is
	 * marked removed first, so the parent sees that state when removing it.
	 */
	public void remove() {
		// record state 1 = new, 2 = deleted
		if(getRecordState() == RECORD_STATE_NEW){
			parent.unlistTimingIntervalBound((TimingIntervalBound) this);
		}else {
			setRecordState(RECORD_STATE_REMOVED);
			parent.removeTimingIntervalBound((TimingIntervalBound) this);
		}
	}

	public void syncWithServer(Map updates) {
		super.syncWithServer(updates);
		// After the superclass sync, the parent's id, which the server may have changed, is copied
		// in and the bound is marked up to date. Without a parent, the record state is left to the
		// superclass.
		if( parent!=null){
			setTimingIntervalId(parent.getId());
			setRecordState(RECORD_STATE_UP_TO_DATE);
		}
	}

	public ID<POType.Perf.TimingIntervalBound> getTimingIntervalBoundId() {
		return timingIntervalBoundId;
	}
	public void setTimingIntervalBoundId(ID<POType.Perf.TimingIntervalBound> newValue) {
		// The old value is captured before assignment so firePropertyChange can compare it. The
		// same pattern repeats in each setter below.
		ID oldValue = this.timingIntervalBoundId;
		this.timingIntervalBoundId = newValue;
		firePropertyChange(PROPERTY_TIMING_INTERVAL_BOUND_ID, oldValue, newValue);
	}

	public ID<POType.Perf.TimingInterval> getTimingIntervalId() {
		return timingIntervalId;
	}
	public void setTimingIntervalId(ID<POType.Perf.TimingInterval> newValue) {
		ID oldValue = this.timingIntervalId;
		this.timingIntervalId = newValue;
		firePropertyChange(PROPERTY_TIMING_INTERVAL_ID, oldValue, newValue);
	}

	public ID<POType.Perf.TrackingPoint> getTrackingPointId() {
		return trackingPointId;
	}
	public void setTrackingPointId(ID<POType.Perf.TrackingPoint> newValue) {
		ID oldValue = this.trackingPointId;
		this.trackingPointId = newValue;
		firePropertyChange(PROPERTY_TRACKING_POINT_ID, oldValue, newValue);
	}

	public Integer getBound() {
		return bound;
	}
	public void setBound(Integer newValue) {
		Integer oldValue = this.bound;
		this.bound = newValue;
		firePropertyChange(PROPERTY_BOUND, oldValue, newValue);
	}

	public Timestamp getArchived() {
		return archived;
	}
	public void setArchived(Timestamp newValue) {
		Timestamp oldValue = this.archived;
		this.archived = newValue;
		firePropertyChange(PROPERTY_ARCHIVED, oldValue, newValue);
	}

	public ID<POType.Snapshot> getSnapshotId() {
		return snapshotId;
	}
	public void setSnapshotId(ID<POType.Snapshot> newValue) {
		ID oldValue = this.snapshotId;
		this.snapshotId = newValue;
		firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
	}

	public String toString() {
		StringBuilder buf = new StringBuilder();
		// Each entry has the form name(modifiedFlag) = value, for example bound(true) = 3, with
		// the superclass text appended last.
		buf.append(PROPERTY_TIMING_INTERVAL_BOUND_ID + "(" + isPropertyModified(PROPERTY_TIMING_INTERVAL_BOUND_ID) + ") = " + timingIntervalBoundId);
		buf.append(", " + PROPERTY_TIMING_INTERVAL_ID + "(" + isPropertyModified(PROPERTY_TIMING_INTERVAL_ID) + ") = " + timingIntervalId);
		buf.append(", " + PROPERTY_TRACKING_POINT_ID + "(" + isPropertyModified(PROPERTY_TRACKING_POINT_ID) + ") = " + trackingPointId);
		buf.append(", " + PROPERTY_BOUND + "(" + isPropertyModified(PROPERTY_BOUND) + ") = " + bound);
		buf.append(", " + PROPERTY_ARCHIVED + "(" + isPropertyModified(PROPERTY_ARCHIVED) + ") = " + archived);
		buf.append(", " + PROPERTY_SNAPSHOT_ID + "(" + isPropertyModified(PROPERTY_SNAPSHOT_ID) + ") = " + snapshotId);
		buf.append(", " + super.toString());
		return buf.toString();
	}


	public void toXML(Element root) {
		// Child elements for this class's fields are added before the superclass adds its own.
		root.addContent(createElementWithContent(PROPERTY_TIMING_INTERVAL_BOUND_ID, timingIntervalBoundId));
		root.addContent(createElementWithContent(PROPERTY_TIMING_INTERVAL_ID, timingIntervalId));
		root.addContent(createElementWithContent(PROPERTY_TRACKING_POINT_ID, trackingPointId));
		root.addContent(createElementWithContent(PROPERTY_BOUND, bound));
		root.addContent(createElementWithContent(PROPERTY_ARCHIVED, archived));
		root.addContent(createElementWithContent(PROPERTY_SNAPSHOT_ID, snapshotId));
		super.toXML(root);
	}


	public AbstractPO clonePO() throws AlraNoException {
		// The clone has a null parent, so timingIntervalId is set to null. timingIntervalBoundId
		// is not copied, so the copy does not share this record's id.
		TimingIntervalBound cloning = new TimingIntervalBound(null);
		// The versioning context is copied before the setters below fire their property changes.
		cloning.setVersioningContext(getVersioningContext());
		cloning.setTrackingPointId(trackingPointId);
		cloning.setBound(bound);
		cloning.setArchived(archived);
		cloning.setSnapshotId(snapshotId);
		// Marked new last, so the copy is treated as a record not yet stored, whatever state the
		// setters left it in.
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}

}
