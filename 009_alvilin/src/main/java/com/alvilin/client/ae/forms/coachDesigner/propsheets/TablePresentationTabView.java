/*
 * View for the table presentation tab; beyond its generated base it only copies the table's
 * BasedOn type into the WidgetBasedOn widget.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.TablePresentationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

public class TablePresentationTabView extends TablePresentationTabViewAG implements PropertyView {

    public TablePresentationTabView(TWToolkit toolkit) {
        super(toolkit);
    }

    public void syncWidgetBasedOn() {
        getWidgetBasedOn().setValue(table.getBasedOn().getType());
    }


}
