package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * The delegate binding is found through the EJB_TEMPORARY_GROUPS JNDI constant and the named
 * remote interface.
 */
@DelegateBean(jndiConstant= "EJB_TEMPORARY_GROUPS",
              remoteInterfaceName="com.alvilin.server.ejb.security.TemporaryGroups")
public interface TemporaryGroupsDelegate extends AbstractDelegate
{

   /**
    * Creates a temporary group based on the group model specified and the list of
    * targets.
    *
    * @param model The group model.
    * @param userIds The users of the group.
    * @param memberGroupIds The ids of the member groups.
    *
    * @return The temporary group.
    *
    * @throws AlraNoException If the group cannot be created.
    */
   public UserGroup createTemporaryGroup(
         final UserGroup model,
         final List<Object> userIds,
         final List<ID<POType.UserGroup>> memberGroupIds)
               throws AlraNoException;

   /**
    * Deletes the temporary group with the given id.
    */
   public void deleteTemporaryGroup(final ID<POType.UserGroup> groupId)
   throws AlraNoException;

}
