/*
 * Supplies the four field visibility levels for a combo as parallel key and label lists, built
 * fresh on each call and ordered from full access down to none.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.schema.coachdesigner.VisibilityType;

import java.util.ArrayList;
import java.util.List;

public class VisibilityComboContentProvider implements ComboEditorContentProvider {

    public List getComboKeys() {
        ArrayList ret = new ArrayList();


        ret.add(VisibilityType.FULL);
        ret.add(VisibilityType.REQUIRED);
        ret.add(VisibilityType.READ);
        ret.add(VisibilityType.NONE);


        return ret;
    }

    public List getComboValues() {
        ArrayList ret = new ArrayList();

        ret.add("Editable (full access)");
        ret.add("Required (full access)");
        ret.add("Disabled (read only access)");
        ret.add("Hidden (no access)");

        return ret;
    }

    public int getDefaultValue() {
        // Index 0 makes FULL, shown as "Editable (full access)", the default.
        return 0;
    }


}
