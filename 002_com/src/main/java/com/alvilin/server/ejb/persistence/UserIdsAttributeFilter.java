/*
 * Carries a list of user ids and the id of one user attribute definition together as one Filter.
 * Both values are read back through getters and printed by toString.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import java.util.List;

/**
 * Selects the values of one user attribute for the given users.
 */
public class UserIdsAttributeFilter implements Filter {

    private static final long serialVersionUID = 1L;

    /**
     * The list is kept by reference, not copied, so changes the caller makes after construction
     * show through getUserIds.
     */
    private final List<ID<POType.User>> userIds;
    private final ID<POType.UserAttributeDefinition> attributeDefinitionId;

    /**
     * The user ids come first and the attribute definition id second. Their different ID types
     * make a swapped call fail to compile.
     */
    public UserIdsAttributeFilter(List<ID<POType.User>> userIds, ID<POType.UserAttributeDefinition> attributeDefinitionId) {
        this.userIds = userIds;
        this.attributeDefinitionId = attributeDefinitionId;
    }

    public List<ID<POType.User>> getUserIds() {
        return userIds;
    }

    public ID<POType.UserAttributeDefinition> getAttributeDefinitionId() {
        return attributeDefinitionId;
    }

    public String toString() {
        return "UserIdsAttributeFilter(userIds=" + userIds + ", attributeDefinitionId=" + attributeDefinitionId + ")";
    }
}
