/*
 * Supplies the comparison operators for a visibility condition to a combo as two parallel lists
 * built fresh on each call, pairing each operator key with the symbol shown to the user.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.schema.coachdesigner.VisibilityConditionDocument;

import java.util.ArrayList;
import java.util.List;

public class VisibilityConditionOperatorComboContentProvider implements ComboEditorContentProvider{

    public List getComboKeys() {
        ArrayList ret = new ArrayList();
        ret.add(VisibilityConditionDocument.VisibilityCondition.Condition.Operator.EQ);
        ret.add(VisibilityConditionDocument.VisibilityCondition.Condition.Operator.NE);
        ret.add(VisibilityConditionDocument.VisibilityCondition.Condition.Operator.GT);
        ret.add(VisibilityConditionDocument.VisibilityCondition.Condition.Operator.LT);
        ret.add(VisibilityConditionDocument.VisibilityCondition.Condition.Operator.IN);
        return ret;
    }

    public List getComboValues() {
        ArrayList ret = new ArrayList();
        // The order must match the keys: EQ is "==", NE is "!=", GT is ">", LT is "<" and IN is
        // "in".
        ret.add("==");
        ret.add("!=");
        ret.add(">");
        ret.add("<");
        ret.add("in");
        return ret;
    }

    public int getDefaultValue() {
        // Index 0 makes EQ the default.
        return 0;
    }

}
