/*
 * Abstract persistent-object base for a deployment record with nine properties, all handled
 * through one change-tracking path. Each setter stores the new value and then calls
 * firePropertyChange, which passes the event to the superclass and adds the property name to
 * changedProperties unless the old and new values are equal and non-null. isPropertyModified and
 * toString read that set, and clearLocalModificationState empties it. Name-keyed access
 * (getPropertyNames, getPropertyValue, setPropertyValue, getPropertyValidator) dispatches on the
 * PROPERTY_ constants and hands unknown names to the superclass. toXML writes these properties
 * before the superclass content, and clonePO copies every property except the id into a new
 * Deployment.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.CreationAwarePO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class DeploymentAutoGen extends AbstractRootPO<POType.Deployment> implements Serializable, UnversionedPO, CreationAwarePO
{
	/**
	 * These names are the keys for the generic getters and setters, the change set and the
	 * toString labels; toXML writes literal strings with the same text, so renaming a constant
	 * means changing those too.
	 */
	public static final String PROPERTY_DEPLOYMENT_ID = "deploymentId";
	public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";
	public static final String PROPERTY_CREATED_ON = "createdOn";
	public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
	public static final String PROPERTY_SERVER_ID = "serverId";
	public static final String PROPERTY_INSTANCE_COUNT = "instanceCount";
	public static final String PROPERTY_STATUS = "status";
	public static final String PROPERTY_STATE = "state";
	public static final String PROPERTY_STATUS_DESCRIPTION = "statusDescription";
	protected ID<POType.Deployment> deploymentId;
	protected ID<POType.User> createdByUserId;
	/**
	 * The validator fields are transient, so they are not serialized; getPropertyValidator
	 * rebuilds one whenever its field is null, including after deserialization.
	 */
	protected transient BigDecimalPropertyValidator createdByUserIdValidator;
	protected Timestamp createdOn;
	protected transient DatePropertyValidator createdOnValidator;
	protected ID<POType.Snapshot> snapshotId;
	protected ID<POType.Server> serverId;
	protected Long instanceCount;
	protected transient BigDecimalPropertyValidator instanceCountValidator;
	protected String status;
	protected transient StringPropertyValidator statusValidator;
	protected Integer state;
	protected transient BigDecimalPropertyValidator stateValidator;
	protected String statusDescription;
	protected transient StringPropertyValidator statusDescriptionValidator;
	/**
	 * Names of properties changed since the last clear; it can be null before the first change,
	 * and isPropertyModified reads null as "nothing modified".
	 */
	protected Set<String> changedProperties;
	/**
	 * The generic id is the deploymentId, so setId goes through setDeploymentId and fires a change
	 * event like any other setter.
	 */
	public ID<POType.Deployment> getId()
	{
		return getDeploymentId();
	}
	public void setId(ID<POType.Deployment> newValue)
	{
		setDeploymentId(newValue);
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
	 * Collects dependencies into a fresh list, starting the walk at this object's deploymentId
	 * with an empty location string.
	 */
	public List<PODependency> getExternalDependencies()
	{
		List<PODependency> ret = CollectionsFactory.newArrayList();
		internalFindDependencies(deploymentId, "", ret);
		return ret;
	}

	public final POType getPOType()
	{
		return POType.Deployment;
	}

	public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
	{

	}

	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
	{
		final boolean rc = false;

		return rc;
	}
	/**
	 * Only six properties get a validator here; deploymentId, snapshotId and serverId fall through
	 * to the superclass. Each validator is built on first request, bound to the property name and
	 * this object, then cached and reused. For example, the first call with "status" creates a
	 * StringPropertyValidator limited to 64, and later calls return that same instance.
	 */
	public TWPropertyValidator getPropertyValidator(String propertyName)
	{
		if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
		{
			if (createdByUserIdValidator == null)
			{
				createdByUserIdValidator = new BigDecimalPropertyValidator();
				createdByUserIdValidator.setPropertyName(propertyName);
				createdByUserIdValidator.setModelObject(this);
			}
			return createdByUserIdValidator;
		}
		if (propertyName.equals(PROPERTY_CREATED_ON))
		{
			if (createdOnValidator == null)
			{
				createdOnValidator = new DatePropertyValidator();
				createdOnValidator.setPropertyName(propertyName);
				createdOnValidator.setModelObject(this);
			}
			return createdOnValidator;
		}
		if (propertyName.equals(PROPERTY_INSTANCE_COUNT))
		{
			if (instanceCountValidator == null)
			{
				instanceCountValidator = new BigDecimalPropertyValidator();
				instanceCountValidator.setPropertyName(propertyName);
				instanceCountValidator.setModelObject(this);
			}
			return instanceCountValidator;
		}
		if (propertyName.equals(PROPERTY_STATUS))
		{
			if (statusValidator == null)
			{
				statusValidator = new StringPropertyValidator();
				statusValidator.setPropertyName(propertyName);
				statusValidator.setModelObject(this);
				// The status string is checked against a length of 64.
				statusValidator.setLength(64);
			}
			return statusValidator;
		}
		if (propertyName.equals(PROPERTY_STATE))
		{
			if (stateValidator == null)
			{
				stateValidator = new BigDecimalPropertyValidator();
				stateValidator.setPropertyName(propertyName);
				stateValidator.setModelObject(this);
			}
			return stateValidator;
		}
		if (propertyName.equals(PROPERTY_STATUS_DESCRIPTION))
		{
			if (statusDescriptionValidator == null)
			{
				statusDescriptionValidator = new StringPropertyValidator();
				statusDescriptionValidator.setPropertyName(propertyName);
				statusDescriptionValidator.setModelObject(this);
				// The status description allows a longer length of 1000.
				statusDescriptionValidator.setLength(1000);
			}
			return statusDescriptionValidator;
		}
		// Any name not matched above, including the three id properties, is resolved by the
		// superclass.
		return super.getPropertyValidator(propertyName);
	}

	/**
	 * Superclass names come first in the result, followed by these nine in declaration order.
	 */
	public Collection<String> getPropertyNames()
	{
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_DEPLOYMENT_ID);
		result.add(PROPERTY_CREATED_BY_USER_ID);
		result.add(PROPERTY_CREATED_ON);
		result.add(PROPERTY_SNAPSHOT_ID);
		result.add(PROPERTY_SERVER_ID);
		result.add(PROPERTY_INSTANCE_COUNT);
		result.add(PROPERTY_STATUS);
		result.add(PROPERTY_STATE);
		result.add(PROPERTY_STATUS_DESCRIPTION);
		return result;
	}

	/**
	 * Returns the raw field, so an unset property yields null rather than falling through to the
	 * superclass.
	 */
	public Object getPropertyValue(String propertyName)
	{
		if (propertyName.equals(PROPERTY_DEPLOYMENT_ID))
		{
			return deploymentId;
		}
		if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
		{
			return createdByUserId;
		}
		if (propertyName.equals(PROPERTY_CREATED_ON))
		{
			return createdOn;
		}
		if (propertyName.equals(PROPERTY_SNAPSHOT_ID))
		{
			return snapshotId;
		}
		if (propertyName.equals(PROPERTY_SERVER_ID))
		{
			return serverId;
		}
		if (propertyName.equals(PROPERTY_INSTANCE_COUNT))
		{
			return instanceCount;
		}
		if (propertyName.equals(PROPERTY_STATUS))
		{
			return status;
		}
		if (propertyName.equals(PROPERTY_STATE))
		{
			return state;
		}
		if (propertyName.equals(PROPERTY_STATUS_DESCRIPTION))
		{
			return statusDescription;
		}
		return super.getPropertyValue(propertyName);
	}

	/**
	 * Each branch casts and then calls the typed setter, so change tracking runs exactly as for a
	 * direct call. Because of erasure, the ID casts check only the raw ID class. A value of
	 * another class throws ClassCastException, and null passes every cast. Known names return
	 * true; all others go to the superclass.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		if (propertyName.equals(PROPERTY_DEPLOYMENT_ID))
		{
			setDeploymentId((ID<POType.Deployment>)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
		{
			setCreatedByUserId((ID<POType.User>)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_CREATED_ON))
		{
			setCreatedOn((Timestamp)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_SNAPSHOT_ID))
		{
			setSnapshotId((ID<POType.Snapshot>)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_SERVER_ID))
		{
			setServerId((ID<POType.Server>)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_INSTANCE_COUNT))
		{
			setInstanceCount((Long)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_STATUS))
		{
			setStatus((String)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_STATE))
		{
			setState((Integer)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_STATUS_DESCRIPTION))
		{
			setStatusDescription((String)propertyValue);
			return true;
		}
		return super.setPropertyValue(propertyName, propertyValue);
	}
	/**
	 * After the superclass resets its own state, the change set is replaced with an empty set
	 * rather than null, so every isPropertyModified check then returns false.
	 */
	public void clearLocalModificationState()
	{
		super.clearLocalModificationState();
		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * The superclass is notified before the equality test, so it sees every call, even one that
	 * changes nothing. A property is skipped only when both values are non-null and equal. Setting
	 * status to "ok" when it is already "ok" leaves it unmarked, but setting null over null marks
	 * it modified because the null check fails.
	 */
	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
		super.firePropertyChange(propName, oldValue, newValue);
		if (oldValue != null && newValue != null && oldValue.equals(newValue))
		{
			return;
		}
		setPropertyModified(propName, true);
	}

	/**
	 * The set is created on demand. Passing false removes the name, and removing a name that is
	 * absent has no effect.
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

	public boolean isPropertyModified(String property)
	{
		return changedProperties != null && changedProperties.contains(property);
	}
	public void setRecordStateRecursively(int newState)
	{
		super.setRecordStateRecursively(newState);
	}

	public ID<POType.Deployment> getDeploymentId()
	{
		return deploymentId;
	}
	/**
	 * Every setter follows the same order: keep the old value, assign the new one, then fire. The
	 * field already holds the new value when listeners run, and the old value travels only through
	 * the event arguments.
	 */
	public void setDeploymentId(ID<POType.Deployment> newValue)
	{
		ID<POType.Deployment> oldValue = deploymentId;
		this.deploymentId = newValue;
		firePropertyChange(PROPERTY_DEPLOYMENT_ID, oldValue, newValue);
	}

	public ID<POType.User> getCreatedByUserId()
	{
		return createdByUserId;
	}
	public void setCreatedByUserId(ID<POType.User> newValue)
	{
		ID<POType.User> oldValue = createdByUserId;
		this.createdByUserId = newValue;
		firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);
	}

	public Timestamp getCreatedOn()
	{
		return createdOn;
	}
	public void setCreatedOn(Timestamp newValue)
	{
		Timestamp oldValue = createdOn;
		this.createdOn = newValue;
		firePropertyChange(PROPERTY_CREATED_ON, oldValue, newValue);
	}

	public ID<POType.Snapshot> getSnapshotId()
	{
		return snapshotId;
	}
	public void setSnapshotId(ID<POType.Snapshot> newValue)
	{
		ID<POType.Snapshot> oldValue = snapshotId;
		this.snapshotId = newValue;
		firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
	}

	public ID<POType.Server> getServerId()
	{
		return serverId;
	}
	public void setServerId(ID<POType.Server> newValue)
	{
		ID<POType.Server> oldValue = serverId;
		this.serverId = newValue;
		firePropertyChange(PROPERTY_SERVER_ID, oldValue, newValue);
	}

	public Long getInstanceCount()
	{
		return instanceCount;
	}
	public void setInstanceCount(Long newValue)
	{
		Long oldValue = instanceCount;
		this.instanceCount = newValue;
		firePropertyChange(PROPERTY_INSTANCE_COUNT, oldValue, newValue);
	}

	public String getStatus()
	{
		return status;
	}
	public void setStatus(String newValue)
	{
		String oldValue = status;
		this.status = newValue;
		firePropertyChange(PROPERTY_STATUS, oldValue, newValue);
	}

	public Integer getState()
	{
		return state;
	}
	public void setState(Integer newValue)
	{
		Integer oldValue = state;
		this.state = newValue;
		firePropertyChange(PROPERTY_STATE, oldValue, newValue);
	}

	public String getStatusDescription()
	{
		return statusDescription;
	}
	public void setStatusDescription(String newValue)
	{
		String oldValue = statusDescription;
		this.statusDescription = newValue;
		firePropertyChange(PROPERTY_STATUS_DESCRIPTION, oldValue, newValue);
	}
	/**
	 * Each entry shows its modified flag in parentheses, as in "status(true) = ok", and the
	 * superclass text is appended at the end.
	 */
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append("deploymentId(" + isPropertyModified(PROPERTY_DEPLOYMENT_ID) + ") = " + deploymentId);
		buf.append(", createdByUserId(" + isPropertyModified(PROPERTY_CREATED_BY_USER_ID) + ") = " + createdByUserId);
		buf.append(", createdOn(" + isPropertyModified(PROPERTY_CREATED_ON) + ") = " + createdOn);
		buf.append(", snapshotId(" + isPropertyModified(PROPERTY_SNAPSHOT_ID) + ") = " + snapshotId);
		buf.append(", serverId(" + isPropertyModified(PROPERTY_SERVER_ID) + ") = " + serverId);
		buf.append(", instanceCount(" + isPropertyModified(PROPERTY_INSTANCE_COUNT) + ") = " + instanceCount);
		buf.append(", status(" + isPropertyModified(PROPERTY_STATUS) + ") = " + status);
		buf.append(", state(" + isPropertyModified(PROPERTY_STATE) + ") = " + state);
		buf.append(", statusDescription(" + isPropertyModified(PROPERTY_STATUS_DESCRIPTION) + ") = " + statusDescription);
		buf.append(", " + super.toString());
		return buf.toString();
	}

	/**
	 * Save the XML representation of this PO into the root element.
	 * 
	 * @param root the root element to contain the XML.
	 */
	public void toXML(Element root)
	{
		// These nine elements are added before super.toXML runs, so superclass elements follow
		// them under the root.
		root.addContent(createElementWithContent("deploymentId", deploymentId));
		root.addContent(createElementWithContent("createdByUserId", createdByUserId));
		root.addContent(createElementWithContent("createdOn", createdOn));
		root.addContent(createElementWithContent("snapshotId", snapshotId));
		root.addContent(createElementWithContent("serverId", serverId));
		root.addContent(createElementWithContent("instanceCount", instanceCount));
		root.addContent(createElementWithContent("status", status));
		root.addContent(createElementWithContent("state", state));
		root.addContent(createElementWithContent("statusDescription", statusDescription));
		super.toXML(root);
	}

	/**
	 * The clone receives every property except deploymentId, so its id stays as the new Deployment
	 * creates it. Because the copy goes through the setters, each copied value fires a change and
	 * is marked modified in the clone wherever the clone's prior value was null or different.
	 */
	public AbstractPO clonePO() throws AlraNoException
	{
		// Make a new Deployment object
		Deployment cloning = new com.alvilin.client.persistence.Deployment();

		// The clone is given the versioning context object returned by getVersioningContext before
		// any property is copied.
		cloning.setVersioningContext(getVersioningContext());

		// Copy over the property values
		cloning.setCreatedByUserId(createdByUserId);
		cloning.setCreatedOn(createdOn);
		cloning.setSnapshotId(snapshotId);
		cloning.setServerId(serverId);
		cloning.setInstanceCount(instanceCount);
		cloning.setStatus(status);
		cloning.setState(state);
		cloning.setStatusDescription(statusDescription);

		// The record state is set to new after the copy, so the clone is treated as a new record
		// and not as this stored one.
		cloning.setRecordState(RECORD_STATE_NEW);

		return cloning;
	}

}
