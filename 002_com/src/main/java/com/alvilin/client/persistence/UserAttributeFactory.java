/*
 * Creates, finds and saves user attributes through the inherited persistence delegate, always
 * outside any versioning context. Both save paths persist first and then, when the server
 * configuration turns on dynamic group updates, refresh every dynamic group that has constraints,
 * one thread at a time on this singleton. Saving a single attribute first reconciles its value
 * with the definition's predefined value list. The bulk setters load existing attributes for a set
 * of users, apply one change to each, create the missing ones and save them all in one list save.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.DynamicGroupsDelegate;
import com.alvilin.client.delegate.DynamicGroupsDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.DynamicGroup;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.FindByUserIdFilter;
import com.alvilin.server.ejb.persistence.FindByUserIdsFilter;
import com.alvilin.server.ejb.persistence.FindByUserKeyFilter;
import com.alvilin.server.ejb.persistence.UserIdsAttributeFilter;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserAttributeFactory extends AbstractUnversionedPOFactory<POType.UserAttribute, UserAttribute>
{
    private static final String CLASS_NAME = UserAttributeFactory.class.getName();
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER);

    /**
     * Single shared instance. The constructor is private, so getInstance is the only way to obtain
     * it, and the synchronized blocks in the save methods all lock this one object.
     */
    static UserAttributeFactory factory = new UserAttributeFactory();
    private UserAttributeFactory()
    {
    }

    public static UserAttributeFactory getInstance()
    {
        return factory;
    }

    @Override
    protected POType.UserAttribute getPOType()
    {
        return POType.UserAttribute;
    }

    /**
     * Creates a new UserAttribute
     * @return UserAttribute
     */
    public UserAttribute createUserAttribute()
    {
        return create();
    }

    public UserAttribute create()
    {
        return new UserAttribute();
    }

    public UserAttribute findByUserKey(ID<POType.User> userId, String key) throws AlraNoException
    {
        return (UserAttribute) psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindByUserKeyFilter(userId, key));
    }

    public List<UserAttribute> findByUser(ID<POType.User> userId) throws AlraNoException
    {
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByUserIdFilter(userId));
    }

    public List<UserAttribute> findByUserIds(Collection<ID<POType.User>> userIds) throws AlraNoException
    {
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(),
                                       new FindByUserIdsFilter(userIds));
    }

    @Override
    public void save(List pos) throws AlraNoException
    {
        // The attributes are persisted before the configuration is read, so they are saved even
        // when dynamic group refresh is turned off.
        super.save(pos);
        String METHOD_NAME = "save(List)";
        boolean updateDynamicGroupOnUadchange =
                TWConfiguration.getInstance().getServer().getUpdateDynamicGroupsOnUadchange();
        if(!updateDynamicGroupOnUadchange)
        {
            if(logger.isLoggable(Level.FINEST))
            {
                logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "Will Not update dynamic groups");
            }
            return;
        }
        // Locking the singleton keeps two saves from refreshing all dynamic groups at the same
        // time.
        synchronized(this)
        {
            updateAllDynamicGroups();
        }
    }

    /**
     * Loads every dynamic group and refreshes membership only for those whose definition can be
     * retrieved and has at least one constraint. A refresh failure for one group is logged as a
     * warning and the loop moves on, while failures loading the groups or a definition propagate
     * to the caller.
     */
    private void updateAllDynamicGroups() throws AlraNoException
    {
        String METHOD_NAME = "updateAllDynamicGroups";
        DynamicGroupsDelegate dgDelegate = DynamicGroupsDelegateFactory.getInstance().newInstance();
        List<UserGroup> dynamicGroups = UserGroupFactory.getInstance().findAllByType(UserGroup.UserGroupType.DYNAMIC);
        if(dynamicGroups != null)
        {
            for(UserGroup userGroup : dynamicGroups)
            {
                DynamicGroup dynamicGroup = dgDelegate.retrieveDynamicGroup(userGroup);
                if(dynamicGroup != null
                   && dynamicGroup.getConstraints().size() > 0)
                {
                    try
                    {
                        if(logger.isLoggable(Level.FINEST))
                        {
                            logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "Refreshing Dynamic Group: " + dynamicGroup.getName());
                        }
                        dgDelegate.refreshGroupMembership(dynamicGroup);
                    }
                    catch (AlraNoException twe)
                    {
                        logger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, "Could not refresh dynamic group :" + dynamicGroup.getName()+" due to exception "+twe.getMessage());
                    }
                }
            }
        }
    }

    public void save(UserAttribute userAttribute) throws AlraNoException
    {
        String METHOD_NAME = "save(UserAttribute)";
        //If the value of this user attribute corresponds to an value list item, we need to set the reference for UserAttributeDefValueId
        ID<POType.UserAttributeDefinition> userAttributeDefinitionId = userAttribute.getUserAttrDefId();
        // A missing definition id is rejected before anything is looked up or saved.
        if(userAttributeDefinitionId == null)
        {
            throw new BusinessDelegateException("User atttibute definition id is not specified for the user attribute");
        }
        UserAttributeDefinition userAttributeDefinition = SecurityDelegateFactory.getInstance().newInstance().getUserAttributeDefinition(userAttributeDefinitionId);
        // With a predefined list, a value that matches a list entry is stored as that entry's id
        // with the text cleared; a value with no match keeps its text and its current value id.
        if(userAttributeDefinition.isPredefinedValueList())
        {
            UserAttributeDefValue filter = new UserAttributeDefValue();
            filter.setValue(userAttribute.getAttrValue());
            UserAttributeDefValue res = userAttributeDefinition.findValueByValue(filter);
            if(res != null)
            {
                userAttribute.setUserAttrDefValueId(res.getId());
                userAttribute.setAttrValue(null);
            }
        }
        else
        {
            // Without a predefined list, any value-list id is cleared, so only the text value
            // remains.
            userAttribute.setUserAttrDefValueId(null);
        }

        super.save(userAttribute);
        boolean updateDynamicGroupOnUadchange =
                TWConfiguration.getInstance().getServer().getUpdateDynamicGroupsOnUadchange();
        if(!updateDynamicGroupOnUadchange)
        {
            if(logger.isLoggable(Level.FINEST))
            {
                logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "Will Not update dynamic groups");
            }
            return;
        }
        synchronized(this)
        {
            updateAllDynamicGroups();
        }
    }

    /**
     * Sets the same text value on the attribute of the given definition for every listed user,
     * creating attributes where needed.
     */
    public void setUserAttributeValue(List<ID<POType.User>> userIds, ID<POType.UserAttributeDefinition> attributeDefinitionId, final String value) throws AlraNoException {
        setUserAttributeValueInterval(userIds, attributeDefinitionId, new UnaryFunction<UserAttribute,Object,RuntimeException>(){
            public Object execute(UserAttribute att) {
                att.setAttrValue(value);
                return null;
            }
        });
    }

    public void setUserAttributeValueId(List<ID<POType.User>> userIds, ID<POType.UserAttributeDefinition> attributeDefinitionId, final ID<POType.UserAttributeDefinitionValue> valueId) throws AlraNoException {
        setUserAttributeValueInterval(userIds, attributeDefinitionId, new UnaryFunction<UserAttribute,Object,RuntimeException>(){
            public Object execute(UserAttribute att) {
                att.setUserAttrDefValueId(valueId);
                return null;
            }
        });
    }

    /**
     * Loads existing attributes for these users and this definition, indexes them by user id and
     * applies exec to each. Users with no existing attribute get a new one bound to the user and
     * definition before exec runs on it. For example, with three user ids of which two already
     * have attributes, two are updated, one is created, and all three go to save(List), which may
     * then refresh dynamic groups.
     */
    private <X extends Throwable> void setUserAttributeValueInterval(List<ID<POType.User>> userIds,  ID<POType.UserAttributeDefinition> attributeDefinitionId, UnaryFunction<UserAttribute,?,X> exec) throws X, AlraNoException {
        List<UserAttribute> existing = psDelegate.findByFilter(VersioningContext.none(), getPOType(), new UserIdsAttributeFilter(userIds, attributeDefinitionId));
        Map<ID<POType.User>,UserAttribute> attsByUserId = CollectionsFactory.buildMap(existing, new UnaryFunction<UserAttribute,ID<POType.User>,RuntimeException>() {
            public ID<POType.User> execute(UserAttribute att) {
                return att.getUserId();
            }
        });
        for (UserAttribute att : attsByUserId.values())
            exec.execute(att);

        List<UserAttribute> toSave = CollectionsFactory.newArrayList(userIds.size());
        toSave.addAll(attsByUserId.values());
        // When the index has as many entries as there are ids, every user already has an
        // attribute, so the scan for missing users is skipped.
        if (userIds.size() > attsByUserId.size()) {
            for (ID<POType.User> userId : userIds)
                if (!attsByUserId.containsKey(userId)) {
                    UserAttribute att = create();
                    att.setUserId(userId);
                    att.setUserAttrDefId(attributeDefinitionId);
                    exec.execute(att);
                    toSave.add(att);
                }
        }
        save(toSave);
    }



}
