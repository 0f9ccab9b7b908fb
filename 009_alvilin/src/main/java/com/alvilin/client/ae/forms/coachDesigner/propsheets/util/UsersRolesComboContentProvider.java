/*
 * Supplies the user and role filter choices for a combo as two parallel lists built fresh on each
 * call; the label at each index names the key at that index, so index 2 pairs ROLES with "Roles".
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.schema.coachdesigner.UsersRolesType;

import java.util.ArrayList;
import java.util.List;

public class UsersRolesComboContentProvider implements ComboEditorContentProvider{


    public List getComboKeys() {
        ArrayList ret = new ArrayList();
        ret.add(UsersRolesType.USERS_ROLES);
        ret.add(UsersRolesType.USERS);
        ret.add(UsersRolesType.ROLES);
        return ret;
    }

    public List getComboValues() {
        ArrayList ret = new ArrayList();
        ret.add("User and Roles");
        ret.add("Users");
        ret.add("Roles");
        return ret;
    }

    public int getDefaultValue() {
        return 3;
    }

}
