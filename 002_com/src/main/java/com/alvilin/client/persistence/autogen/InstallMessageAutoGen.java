/*
 * An abstract persistent-object base for install-message records. It holds thirteen named
 * properties, reachable through typed getters and setters and through string-keyed
 * getPropertyValue and setPropertyValue, and it records which of them have changed in
 * changedProperties. Every setter sends the old and new value through firePropertyChange, which
 * marks the property modified unless both values are non-null and equal. Validators for string,
 * numeric and date properties are built on first request and cached. toString, toXML and clonePO
 * walk the same properties in declared order and then defer to the superclass.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Root persistent object typed by POType.InstallMessage and mixed in as unversioned; subclasses
 * such as InstallMessage supply the concrete type that clonePO instantiates.
 */
public abstract class InstallMessageAutoGen extends AbstractRootPO<POType.InstallMessage>
    implements Serializable, UnversionedPO
{

/**
 * These names are the keys used in changedProperties, in the getPropertyValue and setPropertyValue
 * dispatch, in validator lookup and as XML element names, so renaming one changes all four.
 */
public static final String PROPERTY_MESSAGE_ID = "messageId";
public static final String PROPERTY_PARENT_MESSAGE_ID = "parentMessageId";
public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
public static final String PROPERTY_SERVER_ID = "serverId";
public static final String PROPERTY_SERVER_NAME = "serverName";
public static final String PROPERTY_THREAD_ID = "threadId";
public static final String PROPERTY_USER_NAME = "userName";
public static final String PROPERTY_TYPE = "type";
public static final String PROPERTY_STATE = "state";
public static final String PROPERTY_START_DATETIME = "startDatetime";
public static final String PROPERTY_END_DATETIME = "endDatetime";
public static final String PROPERTY_MESSAGE_NAME = "messageName";
public static final String PROPERTY_REPLACEMENT_TEXT = "replacementText";
/**
 * messageId doubles as the object's identity through getId and setId.
 */
protected ID<POType.InstallMessage> messageId;
protected ID<POType.InstallMessage> parentMessageId;
protected ID<POType.Snapshot> snapshotId;
protected ID<POType.Server> serverId;
protected String serverName;
/**
 * Validator fields are transient, so they are not serialized; because getPropertyValidator
 * rebuilds any that are null, a deserialized object recreates them on first request.
 */
protected transient StringPropertyValidator serverNameValidator;
protected String threadId;
protected transient StringPropertyValidator threadIdValidator;
protected String userName;
protected transient StringPropertyValidator userNameValidator;
/**
 * type and state are held as Integer but are validated with BigDecimalPropertyValidator, which
 * getPropertyValidator configures with no length.
 */
protected Integer type;
protected transient BigDecimalPropertyValidator typeValidator;
protected Integer state;
protected transient BigDecimalPropertyValidator stateValidator;
protected Timestamp startDatetime;
protected transient DatePropertyValidator startDatetimeValidator;
protected Timestamp endDatetime;
protected transient DatePropertyValidator endDatetimeValidator;
protected String messageName;
protected transient StringPropertyValidator messageNameValidator;
protected String replacementText;
protected transient StringPropertyValidator replacementTextValidator;
/**
 * Names of properties modified since the last clearLocalModificationState; the methods that read
 * or write it tolerate a null set.
 */
protected Set<String> changedProperties = new HashSet<String>();


/**
 * A fresh instance marks all thirteen properties as modified, so hasPropertiesChanged returns true
 * and isPropertyModified returns true for each of them until clearLocalModificationState runs.
 */
public InstallMessageAutoGen()
{
    changedProperties.add(PROPERTY_MESSAGE_ID);
    changedProperties.add(PROPERTY_PARENT_MESSAGE_ID);
    changedProperties.add(PROPERTY_SNAPSHOT_ID);
    changedProperties.add(PROPERTY_SERVER_ID);
    changedProperties.add(PROPERTY_SERVER_NAME);
    changedProperties.add(PROPERTY_THREAD_ID);
    changedProperties.add(PROPERTY_USER_NAME);
    changedProperties.add(PROPERTY_TYPE);
    changedProperties.add(PROPERTY_STATE);
    changedProperties.add(PROPERTY_START_DATETIME);
    changedProperties.add(PROPERTY_END_DATETIME);
    changedProperties.add(PROPERTY_MESSAGE_NAME);
    changedProperties.add(PROPERTY_REPLACEMENT_TEXT);
    
}


/* generic accessor methods */

@Override
public ID<POType.InstallMessage> getId()
{
    // Identity is read from messageId, so getId and getMessageId always agree.
    return getMessageId();
}
public void setId(ID<POType.InstallMessage> newValue)
{
    // Routing through setMessageId makes an identity change fire a property change and mark
    // messageId modified.
    setMessageId(newValue);
}
@Override
public void validate(Collection<ValidationError> validationErrors)
{
    // No property rules are added here; validation is entirely the superclass's.
    super.validate(validationErrors);
}

@Override
public void setVersioningContext(VersioningContext context)
{
    super.setVersioningContext(context);
}
public List<PODependency> getExternalDependencies()
{
    // The dependency list starts empty and is filled by internalFindDependencies with an empty
    // location; since that method adds nothing in this class, the result is an empty list unless a
    // subclass overrides it.
    List<PODependency> ret = CollectionsFactory.newArrayList();
    internalFindDependencies(messageId, "", ret);
    return ret;
}

public final POType getPOType()
{
    // The enum constant is cast to its raw POType so the final method returns the same value for
    // every instance.
    return (POType) POType.InstallMessage;
}

public void internalFindDependencies(ID sourceId, String location,
        List<PODependency> dependencies)
{
    // no external dependencies
}

/**
 * Always reports that no references were updated, whatever map is passed.
 */
public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
{
    return false;
}

@Override
public TWPropertyValidator getPropertyValidator(String propertyName)
{
    // Each recognised name builds its validator once, binds it to this object and caches it; for
    // example, the first call with "threadId" creates a StringPropertyValidator with length 16 and
    // later calls return that same instance. Names with no branch here, such as messageId or
    // snapshotId, fall through to the superclass. A null name throws NullPointerException because
    // equals is called on it.
    if (propertyName.equals(PROPERTY_SERVER_NAME))
    {
    	if (serverNameValidator == null)
    	{
	    	serverNameValidator = new StringPropertyValidator();
		    serverNameValidator.setPropertyName(propertyName);
		    serverNameValidator.setModelObject(this);
    		// serverName, userName and messageName share a length of 256.
    		serverNameValidator.setLength(256);
    	}
    	return serverNameValidator;
    }
    else if (propertyName.equals(PROPERTY_THREAD_ID))
    {
    	if (threadIdValidator == null)
    	{
	    	threadIdValidator = new StringPropertyValidator();
		    threadIdValidator.setPropertyName(propertyName);
		    threadIdValidator.setModelObject(this);
    		// threadId gets the shortest length, 16.
    		threadIdValidator.setLength(16);
    	}
    	return threadIdValidator;
    }
    else if (propertyName.equals(PROPERTY_USER_NAME))
    {
    	if (userNameValidator == null)
    	{
	    	userNameValidator = new StringPropertyValidator();
		    userNameValidator.setPropertyName(propertyName);
		    userNameValidator.setModelObject(this);
    		userNameValidator.setLength(256);
    	}
    	return userNameValidator;
    }
    else if (propertyName.equals(PROPERTY_TYPE))
    {
    	if (typeValidator == null)
    	{
	    	// Numeric validators get no length setting, only the property name and model object.
	    	typeValidator = new BigDecimalPropertyValidator();
		    typeValidator.setPropertyName(propertyName);
		    typeValidator.setModelObject(this);
    	}
    	return typeValidator;
    }
    else if (propertyName.equals(PROPERTY_STATE))
    {
    	if (stateValidator == null)
    	{
	    	stateValidator = new BigDecimalPropertyValidator();
		    stateValidator.setPropertyName(propertyName);
		    stateValidator.setModelObject(this);
    	}
    	return stateValidator;
    }
    else if (propertyName.equals(PROPERTY_START_DATETIME))
    {
    	if (startDatetimeValidator == null)
    	{
	    	// Date validators, like numeric ones, are configured only with name and model object.
	    	startDatetimeValidator = new DatePropertyValidator();
		    startDatetimeValidator.setPropertyName(propertyName);
		    startDatetimeValidator.setModelObject(this);
    	}
    	return startDatetimeValidator;
    }
    else if (propertyName.equals(PROPERTY_END_DATETIME))
    {
    	if (endDatetimeValidator == null)
    	{
	    	endDatetimeValidator = new DatePropertyValidator();
		    endDatetimeValidator.setPropertyName(propertyName);
		    endDatetimeValidator.setModelObject(this);
    	}
    	return endDatetimeValidator;
    }
    else if (propertyName.equals(PROPERTY_MESSAGE_NAME))
    {
    	if (messageNameValidator == null)
    	{
	    	messageNameValidator = new StringPropertyValidator();
		    messageNameValidator.setPropertyName(propertyName);
		    messageNameValidator.setModelObject(this);
    		messageNameValidator.setLength(256);
    	}
    	return messageNameValidator;
    }
    else if (propertyName.equals(PROPERTY_REPLACEMENT_TEXT))
    {
    	if (replacementTextValidator == null)
    	{
	    	replacementTextValidator = new StringPropertyValidator();
		    replacementTextValidator.setPropertyName(propertyName);
		    replacementTextValidator.setModelObject(this);
    		// replacementText allows the longest value, 2000.
    		replacementTextValidator.setLength(2000);
    	}
    	return replacementTextValidator;
    }
    else
    {
    	// Unknown names are left to the superclass, which may return its own validator or none.
    	return super.getPropertyValidator(propertyName);
    }
}


@Override
public Collection<String> getPropertyNames()
{
    // The thirteen names are added to whatever collection the superclass returns, so any
    // duplicates depend on that collection's type.
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_MESSAGE_ID);
    result.add(PROPERTY_PARENT_MESSAGE_ID);
    result.add(PROPERTY_SNAPSHOT_ID);
    result.add(PROPERTY_SERVER_ID);
    result.add(PROPERTY_SERVER_NAME);
    result.add(PROPERTY_THREAD_ID);
    result.add(PROPERTY_USER_NAME);
    result.add(PROPERTY_TYPE);
    result.add(PROPERTY_STATE);
    result.add(PROPERTY_START_DATETIME);
    result.add(PROPERTY_END_DATETIME);
    result.add(PROPERTY_MESSAGE_NAME);
    result.add(PROPERTY_REPLACEMENT_TEXT);
    return result;
}
@Override
public Object getPropertyValue(String propertyName)
{
    // Returns the raw field for each known name without calling the getters; a null name throws
    // NullPointerException.
    if (propertyName.equals(PROPERTY_MESSAGE_ID))
    {
        return messageId;
    }
    else if (propertyName.equals(PROPERTY_PARENT_MESSAGE_ID))
    {
        return parentMessageId;
    }
    else if (propertyName.equals(PROPERTY_SNAPSHOT_ID))
    {
        return snapshotId;
    }
    else if (propertyName.equals(PROPERTY_SERVER_ID))
    {
        return serverId;
    }
    else if (propertyName.equals(PROPERTY_SERVER_NAME))
    {
        return serverName;
    }
    else if (propertyName.equals(PROPERTY_THREAD_ID))
    {
        return threadId;
    }
    else if (propertyName.equals(PROPERTY_USER_NAME))
    {
        return userName;
    }
    else if (propertyName.equals(PROPERTY_TYPE))
    {
        return type;
    }
    else if (propertyName.equals(PROPERTY_STATE))
    {
        return state;
    }
    else if (propertyName.equals(PROPERTY_START_DATETIME))
    {
        return startDatetime;
    }
    else if (propertyName.equals(PROPERTY_END_DATETIME))
    {
        return endDatetime;
    }
    else if (propertyName.equals(PROPERTY_MESSAGE_NAME))
    {
        return messageName;
    }
    else if (propertyName.equals(PROPERTY_REPLACEMENT_TEXT))
    {
        return replacementText;
    }
    else
    {
        return super.getPropertyValue(propertyName);
    }
}
@Override
public boolean setPropertyValue(String propertyName, Object propertyValue)
{
    if (propertyName.equals(PROPERTY_MESSAGE_ID))
    {
        // The unchecked cast means a value of the wrong type throws ClassCastException before the
        // setter runs, leaving the field unchanged; each handled name returns true.
        setMessageId((ID<POType.InstallMessage>)propertyValue);
        return true;
    }
    else if (propertyName.equals(PROPERTY_PARENT_MESSAGE_ID))
    {
        setParentMessageId((ID<POType.InstallMessage>)propertyValue);
        return true;
    }
    else if (propertyName.equals(PROPERTY_SNAPSHOT_ID))
    {
        setSnapshotId((ID<POType.Snapshot>)propertyValue);
        return true;
    }
    else if (propertyName.equals(PROPERTY_SERVER_ID))
    {
        setServerId((ID<POType.Server>)propertyValue);
        return true;
    }
    else if (propertyName.equals(PROPERTY_SERVER_NAME))
    {
        setServerName((String)propertyValue);
        return true;
    }
    else if (propertyName.equals(PROPERTY_THREAD_ID))
    {
        setThreadId((String)propertyValue);
        return true;
    }
    else if (propertyName.equals(PROPERTY_USER_NAME))
    {
        setUserName((String)propertyValue);
        return true;
    }
    else if (propertyName.equals(PROPERTY_TYPE))
    {
        setType((Integer)propertyValue);
        return true;
    }
    else if (propertyName.equals(PROPERTY_STATE))
    {
        setState((Integer)propertyValue);
        return true;
    }
    else if (propertyName.equals(PROPERTY_START_DATETIME))
    {
        setStartDatetime((Timestamp)propertyValue);
        return true;
    }
    else if (propertyName.equals(PROPERTY_END_DATETIME))
    {
        setEndDatetime((Timestamp)propertyValue);
        return true;
    }
    else if (propertyName.equals(PROPERTY_MESSAGE_NAME))
    {
        setMessageName((String)propertyValue);
        return true;
    }
    else if (propertyName.equals(PROPERTY_REPLACEMENT_TEXT))
    {
        setReplacementText((String)propertyValue);
        return true;
    }
    else
    {
        // Names not handled here are passed on, and the superclass's result decides the return
        // value.
        return super.setPropertyValue(propertyName, propertyValue);
    }
}
@Override
public void clearLocalModificationState()
{
    super.clearLocalModificationState();
    // A new empty set is assigned, so no property reports modified afterwards, including ones the
    // constructor marked.
    changedProperties = CollectionsFactory.newHashSet();
}
@Override
protected void firePropertyChange(String propName, Object oldValue, Object newValue)
{
    // The superclass is notified on every call, even when the value did not change.
    super.firePropertyChange(propName, oldValue, newValue);
    // Only a non-null value replaced by an equal non-null value is skipped; for example "a" to "a"
    // returns early, but null to null and "a" to null both mark the property modified.
    if ((oldValue != null) && (newValue != null)
            && (oldValue.equals(newValue)) ) {
        return;
    }
    // Reached for any real change and for any transition involving null.
    setPropertyModified(propName, true);
}
protected void setPropertyModified(String property, boolean modified)
{
    // The set is recreated on demand so marking a property never fails on a null set.
    if (changedProperties == null) {
        changedProperties = CollectionsFactory.newHashSet();
    }
    if (modified) {
        // The set ignores duplicates, so marking an already modified property has no effect.
        changedProperties.add(property);
    } else {
        changedProperties.remove(property);
    }
}
public boolean isPropertyModified(String property)
{
    // A null set counts as no property modified.
    return (changedProperties != null && changedProperties.contains(property));
}

public boolean hasPropertiesChanged()
{
    // True when at least one property is marked; right after construction this is always true.
    return (changedProperties != null && !changedProperties.isEmpty());
}
@Override
public void setRecordStateRecursively(int newState)
{
    // Only delegates; this class has no child objects of its own to update.
    super.setRecordStateRecursively(newState);
}


/* generic accesor methods */

public ID<POType.InstallMessage> getMessageId()
{
    return this.messageId;
}

public void setMessageId(ID<POType.InstallMessage> newValue)
{
    // The previous value is captured before assignment so firePropertyChange can compare old and
    // new values; each setter below follows the same three steps.
    ID<POType.InstallMessage> oldValue = this.messageId;
    this.messageId = newValue;
    firePropertyChange(PROPERTY_MESSAGE_ID, oldValue, newValue);
}

public ID<POType.InstallMessage> getParentMessageId()
{
    return this.parentMessageId;
}

public void setParentMessageId(ID<POType.InstallMessage> newValue)
{
    // Same capture, assign and notify order as setMessageId.
    ID<POType.InstallMessage> oldValue = this.parentMessageId;
    this.parentMessageId = newValue;
    firePropertyChange(PROPERTY_PARENT_MESSAGE_ID, oldValue, newValue);
}

public ID<POType.Snapshot> getSnapshotId()
{
    return this.snapshotId;
}

public void setSnapshotId(ID<POType.Snapshot> newValue)
{
    ID<POType.Snapshot> oldValue = this.snapshotId;
    this.snapshotId = newValue;
    firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
}

public ID<POType.Server> getServerId()
{
    return this.serverId;
}

public void setServerId(ID<POType.Server> newValue)
{
    ID<POType.Server> oldValue = this.serverId;
    this.serverId = newValue;
    firePropertyChange(PROPERTY_SERVER_ID, oldValue, newValue);
}

public String getServerName()
{
    return this.serverName;
}

public void setServerName(String newValue)
{
    // The string setters store the reference given, with no trimming or length check; length
    // limits are enforced only through the validators.
    String oldValue = this.serverName;
    this.serverName = newValue;
    firePropertyChange(PROPERTY_SERVER_NAME, oldValue, newValue);
}

public String getThreadId()
{
    return this.threadId;
}

public void setThreadId(String newValue)
{
    String oldValue = this.threadId;
    this.threadId = newValue;
    firePropertyChange(PROPERTY_THREAD_ID, oldValue, newValue);
}

public String getUserName()
{
    return this.userName;
}

public void setUserName(String newValue)
{
    String oldValue = this.userName;
    this.userName = newValue;
    firePropertyChange(PROPERTY_USER_NAME, oldValue, newValue);
}

public Integer getType()
{
    return this.type;
}

public void setType(Integer newValue)
{
    // A null Integer is accepted and, per firePropertyChange, still marks the property modified.
    Integer oldValue = this.type;
    this.type = newValue;
    firePropertyChange(PROPERTY_TYPE, oldValue, newValue);
}

public Integer getState()
{
    return this.state;
}

public void setState(Integer newValue)
{
    Integer oldValue = this.state;
    this.state = newValue;
    firePropertyChange(PROPERTY_STATE, oldValue, newValue);
}

public Timestamp getStartDatetime()
{
    return this.startDatetime;
}

public void setStartDatetime(Timestamp newValue)
{
    // Timestamp values are stored by reference, so changing the passed object afterwards also
    // changes this field without firing a change.
    Timestamp oldValue = this.startDatetime;
    this.startDatetime = newValue;
    firePropertyChange(PROPERTY_START_DATETIME, oldValue, newValue);
}

public Timestamp getEndDatetime()
{
    return this.endDatetime;
}

public void setEndDatetime(Timestamp newValue)
{
    Timestamp oldValue = this.endDatetime;
    this.endDatetime = newValue;
    firePropertyChange(PROPERTY_END_DATETIME, oldValue, newValue);
}

public String getMessageName()
{
    return this.messageName;
}

public void setMessageName(String newValue)
{
    String oldValue = this.messageName;
    this.messageName = newValue;
    firePropertyChange(PROPERTY_MESSAGE_NAME, oldValue, newValue);
}

public String getReplacementText()
{
    return this.replacementText;
}

public void setReplacementText(String newValue)
{
    String oldValue = this.replacementText;
    this.replacementText = newValue;
    firePropertyChange(PROPERTY_REPLACEMENT_TEXT, oldValue, newValue);
}


/* generic utility methods */

@Override
public String toString()
{
	// Each entry reads name(modified) = value, for example "threadId(false) = null", using the
	// modification flag from isPropertyModified.
	StringBuilder buf = new StringBuilder();
	buf.append(PROPERTY_MESSAGE_ID + "("+ isPropertyModified(PROPERTY_MESSAGE_ID) + ") = " + getMessageId());
	buf.append(", " + PROPERTY_PARENT_MESSAGE_ID + "("+ isPropertyModified(PROPERTY_PARENT_MESSAGE_ID) + ") = " + getParentMessageId());
	buf.append(", " + PROPERTY_SNAPSHOT_ID + "("+ isPropertyModified(PROPERTY_SNAPSHOT_ID) + ") = " + getSnapshotId());
	buf.append(", " + PROPERTY_SERVER_ID + "("+ isPropertyModified(PROPERTY_SERVER_ID) + ") = " + getServerId());
	buf.append(", " + PROPERTY_SERVER_NAME + "("+ isPropertyModified(PROPERTY_SERVER_NAME) + ") = " + getServerName());
	buf.append(", " + PROPERTY_THREAD_ID + "("+ isPropertyModified(PROPERTY_THREAD_ID) + ") = " + getThreadId());
	buf.append(", " + PROPERTY_USER_NAME + "("+ isPropertyModified(PROPERTY_USER_NAME) + ") = " + getUserName());
	buf.append(", " + PROPERTY_TYPE + "("+ isPropertyModified(PROPERTY_TYPE) + ") = " + getType());
	buf.append(", " + PROPERTY_STATE + "("+ isPropertyModified(PROPERTY_STATE) + ") = " + getState());
	buf.append(", " + PROPERTY_START_DATETIME + "("+ isPropertyModified(PROPERTY_START_DATETIME) + ") = " + getStartDatetime());
	buf.append(", " + PROPERTY_END_DATETIME + "("+ isPropertyModified(PROPERTY_END_DATETIME) + ") = " + getEndDatetime());
	buf.append(", " + PROPERTY_MESSAGE_NAME + "("+ isPropertyModified(PROPERTY_MESSAGE_NAME) + ") = " + getMessageName());
	buf.append(", " + PROPERTY_REPLACEMENT_TEXT + "("+ isPropertyModified(PROPERTY_REPLACEMENT_TEXT) + ") = " + getReplacementText());
	// Superclass state follows the thirteen properties, and the raw changedProperties set is
	// printed last.
	buf.append(", " + super.toString());
	buf.append(", changedProperties: ").append(changedProperties);
    return buf.toString();
}

@Override
public void toXML(Element root)
{
    // One element per property is appended in declared order, null values included, and the
    // superclass adds its content after them.
    root.addContent(createElementWithContent(PROPERTY_MESSAGE_ID, getMessageId()));
    root.addContent(createElementWithContent(PROPERTY_PARENT_MESSAGE_ID, getParentMessageId()));
    root.addContent(createElementWithContent(PROPERTY_SNAPSHOT_ID, getSnapshotId()));
    root.addContent(createElementWithContent(PROPERTY_SERVER_ID, getServerId()));
    root.addContent(createElementWithContent(PROPERTY_SERVER_NAME, getServerName()));
    root.addContent(createElementWithContent(PROPERTY_THREAD_ID, getThreadId()));
    root.addContent(createElementWithContent(PROPERTY_USER_NAME, getUserName()));
    root.addContent(createElementWithContent(PROPERTY_TYPE, getType()));
    root.addContent(createElementWithContent(PROPERTY_STATE, getState()));
    root.addContent(createElementWithContent(PROPERTY_START_DATETIME, getStartDatetime()));
    root.addContent(createElementWithContent(PROPERTY_END_DATETIME, getEndDatetime()));
    root.addContent(createElementWithContent(PROPERTY_MESSAGE_NAME, getMessageName()));
    root.addContent(createElementWithContent(PROPERTY_REPLACEMENT_TEXT, getReplacementText()));
    super.toXML(root);
}

public AbstractPO clonePO()
    throws AlraNoException
{
    // The versioning context is copied first, before any property setter runs on the clone.
    InstallMessage cloning = new InstallMessage();
    cloning.setVersioningContext(getVersioningContext());

    // messageId is not copied, so the clone does not take this object's identity; each setter call
    // goes through firePropertyChange on the clone, marking that property modified there.
    cloning.setParentMessageId(getParentMessageId());
    cloning.setSnapshotId(getSnapshotId());
    cloning.setServerId(getServerId());
    cloning.setServerName(getServerName());
    cloning.setThreadId(getThreadId());
    cloning.setUserName(getUserName());
    cloning.setType(getType());
    cloning.setState(getState());
    // The setters store the same ID and Timestamp references, so the clone shares these objects
    // with the original.
    cloning.setStartDatetime(getStartDatetime());
    cloning.setEndDatetime(getEndDatetime());
    cloning.setMessageName(getMessageName());
    cloning.setReplacementText(getReplacementText());

    // The clone is flagged as a new record regardless of this object's record state.
    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
}
}
