package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.UserGroupAutoGen;

/**
 * A group of users: one from the user directory, one kept by the server (internal), one made for a
 * single use (temporary), or one whose members follow from the users' attributes (dynamic).
 */
public class UserGroup extends UserGroupAutoGen {

    /** The kinds of group, with the number stored for each. */
    public enum UserGroupType {
        /**
         * The numbers are given explicitly, so reordering the constants keeps them; changing a
         * number changes what stored groups mean.
         */
        SECURITY(0), INTERNAL(1), TEMPORARY(2), DYNAMIC(3);

        private final int dbValue;

        private UserGroupType(int dbValue) {
            this.dbValue = dbValue;
        }

        public Integer getDBValue() {
            return Integer.valueOf(dbValue);
        }
    }
}
