/*
 * Supplies the table selection-mode choices for a combo as two parallel lists, where the label at
 * each index names the key at that index; for example, index 1 pairs SINGLE with "Single
 * Selection".
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.schema.coachdesigner.TableDocument;

import java.util.ArrayList;
import java.util.List;

public class SelectionModeComboContentProvider implements ComboEditorContentProvider {

    public List getComboKeys() {
        ArrayList ret = new ArrayList();
        ret.add(TableDocument.Table.SelectionType.NONE);
        ret.add(TableDocument.Table.SelectionType.SINGLE);
        ret.add(TableDocument.Table.SelectionType.MULTIPLE);
        return ret;
    }

    public List getComboValues() {
        ArrayList ret = new ArrayList();
        ret.add("No Selection");
        ret.add("Single Selection");
        ret.add("Multiple Selection");
        return ret;
    }

    public int getDefaultValue() {
        // Index 0 makes NONE, shown as "No Selection", the default.
        return 0;
    }

}
