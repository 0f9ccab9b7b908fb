/*
 * Property-sheet controller for a coach section: it takes a Layout or Control model node, finds
 * its section, and binds both to the generated editors through setBeans. The SectionView is
 * created lazily on the first getView call, and is then wired to listeners and to the binding
 * data. Each edit becomes an undoable command run through the editor.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.SectionControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.commands.ChangeSectionColumnsCommand;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SectionController extends SectionControllerAG {
	private static final Logger logger = Logger
			.getLogger(SectionController.class);

	private XmlObject getModel() {
		return model;
	}

	protected void propertyHasChanged(final TWPropertyEditor source,
			Object oldValue, Object newValue) {
		if (logger.isDebugEnabled()) {
			logger.debug("propertyHasChanged(" + source.getName() + ", "
					+ oldValue + ", " + newValue + ")");
		}
		if ("SectionColumns".equals(source.getName())) {
			getEditor().executeCommand(
					new ChangeSectionColumnsCommand(getCoachDesignerEditor(),
							getModel(), section, oldValue, newValue));
		} else {
			getEditor().executeCommand(
					new ChangeXmlObjectPropertyCommand(
							getCoachDesignerEditor(), getModel(), source
									.getData(), source.getPropertyName(),
							oldValue, newValue));
		}
	}

	protected PropertyView getPropertyView() {
		return view;
	}

	public void setModel(Object model) {
		this.model = (XmlObject) model;
		// A Layout model clears control. Either model kind supplies the section. Any other model
		// type leaves layout and section as they were before setBeans runs.
		if (model instanceof LayoutDocument.Layout) {
			layout = (LayoutDocument.Layout) model;
			section = layout.getSection();
			control = null;
		} else if (model instanceof ControlDocument.Control) {
			control = (ControlDocument.Control) model;
			section = control.getSection();
		}
		setBeans(layout, section);
	}

	public Control getView(Composite parent, TWToolkit tk) {
		// The view, its listeners and the Binding editor setup are built only once. Later calls
		// reuse the same control.
		if (view == null) {
			view = new SectionView(tk);
			view.setAdapter(this);
			view.createControl(parent);
			addViewListeners();
			// Set up the extra data for the variable binding property editor
			((CoachVariableBindingEditor) view
					.getPropertyEditor("Binding"))
					.setExtraData(getCoachDesignerEditor().getMPServiceEditor(),
							getParentBinding(getModel()));
		}
		return view.getControl();
	}

	public void doDispose() {
		// The view exists only if getView ran, so disposal is skipped otherwise.
		if (view != null) {
			view.dispose();
		}
		super.doDispose();
	}

	LayoutDocument.Layout layout;
	ControlDocument.Control control;
	SectionDocument.Section section;
	XmlObject model;
	SectionView view;
}
