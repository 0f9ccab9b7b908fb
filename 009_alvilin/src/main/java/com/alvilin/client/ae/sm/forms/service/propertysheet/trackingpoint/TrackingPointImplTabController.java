/*
 * Connects a tracking point's implementation tab to its model: setModel takes the service item
 * model from a TrackingPointAE and hands its component, cast to TrackingPoint, to setBeans,
 * getView builds the view once on first use, and each edit becomes a ChangePropertyCommand run by
 * the editor.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.trackingpoint;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.TrackingPointImplTabControllerAG;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.trackingpoint.ae.TrackingPointAE;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TrackingPointImplTabController extends TrackingPointImplTabControllerAG {

	private TrackingPointImplTabView view;
    private TWModelObject model;

    protected PropertyView getPropertyView() {
		return view;
	}

	public void doDispose() {
		if (view != null) {
			view.dispose();
        }
	}

	public void setModel(Object model) {
        // Both casts throw ClassCastException unless the argument is a TrackingPointAE whose
        // service item model is a TWProcessItem holding a TrackingPoint.
        this.model = ((TrackingPointAE) model).getServiceItemModel();
        setBeans((TrackingPoint) ((TWProcessItem) this.model).getTWComponentPO());
	}

	public Control getView(Composite parent, TWToolkit toolkit) {
		// Built only on the first call; later calls reuse the same control whatever parent they
		// pass.
		if (view == null) {
			view = new TrackingPointImplTabView(toolkit);
			view.setAdapter(this);
			view.createControl(parent);
			addViewListeners();
		}
		return view.getControl();
	}

	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		// The property is not written here; the change, with old and new values, is handed to the
		// editor as a command.
		getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));
	}
}
