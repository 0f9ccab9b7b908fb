/*
 * Value entry of a user attribute definition; its generated base holds the state, and the second
 * constructor passes the owning definition to it.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.UserAttributeDefValueAutoGen;

public class UserAttributeDefValue extends UserAttributeDefValueAutoGen {
    public UserAttributeDefValue() {
    }

    public UserAttributeDefValue(UserAttributeDefinition parent) {
        super(parent);
    }
}
