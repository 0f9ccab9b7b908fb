/*
 * Property view for the control implementation tab; createControl builds the generated widgets and
 * then calls updateUI so their initial state is applied.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ControlImplementationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

import org.eclipse.swt.widgets.Composite;

public class ControlImplementationTabView extends ControlImplementationTabViewAG implements PropertyView {

    public ControlImplementationTabView(TWToolkit toolkit) {
        super(toolkit);
    }
    public void createControl(Composite parent) {
        super.createControl(parent);
        updateUI();
    }
}
