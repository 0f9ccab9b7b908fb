/*
 * Controller for the section customization tab, which edits the section's list of Override
 * entries. An override is either a class entry (class name set) or an attribute entry (key and
 * value set). setModel finds the section from a Layout or Control node. The tab's buttons add or
 * remove overrides directly on the section, then reload the table and refresh the model in the
 * coach designer editor. Table selection drives set_override and shows the class-details or
 * attribute-details panel to match. setModel reads the view, so getView must run first.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.SectionCustomizationTabControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.OverrideDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;
import com.alvilin.utility.ThunderdomeMarker;

import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

public class SectionCustomizationTabController extends SectionCustomizationTabControllerAG {

	@Override
	protected PropertyView getPropertyView() {
		return view;
	}

	/**
	 * Requires the view to exist already, because updateSectionVisibility reads its table.
	 */
	public void setModel(Object model) {
		this.model = (XmlObject)model;
		if (model instanceof LayoutDocument.Layout) {
			this.section = ((LayoutDocument.Layout)model).getSection();
		} else {
			if (model instanceof ControlDocument.Control) {
				this.section = ((ControlDocument.Control)model).getSection();
			}
		}
		updateSectionVisibility();
		ThunderdomeMarker.todo("THU-2384");
		// Only the section is bound; the second bean slot is left null.
		setBeans(section, null);
	}

	public XmlObject getModel() {
		return model;
	}

	public Control getView(Composite parent, TWToolkit toolkit) {
		if (view == null) {
			view = new SectionCustomizationTabView(toolkit);
			view.setAdapter(this);
			view.createControl(parent);
			addViewListeners();
		}
		return view.getControl();
	}

	@Override
	protected void addViewListeners() {
		super.addViewListeners();
		((ObjectListEditor)view.getClassTable()).getTWTable().getCustomButton("AddClass").addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				OverrideDocument.Override newOvr = section.addNewOverride();
				newOvr.setClassName("class");
				view.getClassTable().setValue(section.getOverrideArray());
				Table t = ((ObjectListEditor)view.getClassTable()).getTWTable().getTableViewer().getTable();
				t.select(section.getOverrideArray().length-1);
				// Setting the viewer selection as well as the raw table row makes the
				// selection-changed listener run set_override for the new entry.
				StructuredSelection sel = new StructuredSelection(section.getOverrideArray(section.getOverrideArray().length-1));
				((ObjectListEditor)view.getClassTable()).getTWTable().getTableViewer().setSelection(sel);
				refreshObjectModel();
			}
		});
		((ObjectListEditor)view.getClassTable()).getTWTable().getCustomButton("AddAttribute").addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				OverrideDocument.Override newOvr = section.addNewOverride();
				newOvr.setKey("key");
				newOvr.setValue("value");
				view.getClassTable().setValue(section.getOverrideArray());
				Table t = ((ObjectListEditor)view.getClassTable()).getTWTable().getTableViewer().getTable();
				t.select(section.getOverrideArray().length-1);
				StructuredSelection sel = new StructuredSelection(section.getOverrideArray(section.getOverrideArray().length-1));
				((ObjectListEditor)view.getClassTable()).getTWTable().getTableViewer().setSelection(sel);
				refreshObjectModel();
			}
		});
		((ObjectListEditor)view.getClassTable()).getTableButton(8).addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// getSelectionIndex returns -1 with no row selected, in which case nothing is
				// removed.
				Table t = ((ObjectListEditor)view.getClassTable()).getTWTable().getTableViewer().getTable();
				int selected = t.getSelectionIndex();
				if (selected < 0) {
					return;
				}
				// The table row index is used directly as the override index, which needs the
				// table order to match the section's override array. For example, with 3 overrides
				// and row 1 selected, row 1 is removed, 2 remain, and the selection moves to row
				// 0.
				section.removeOverride(selected);
				((ObjectListEditor)view.getClassTable()).setValue(section.getOverrideArray());
				refreshObjectModel();
				if (section.getOverrideArray().length > 0) {
					((ObjectListEditor)view.getClassTable()).getTWTable().getTableViewer().setSelection(
							new StructuredSelection(
									section.getOverrideArray(0)));
				} else {
					// With no overrides left there is nothing to select, so the bound override is
					// cleared.
					set_override(null);
				}
				updateSectionVisibility();
			}
		});


		((ObjectListEditor)view.getClassTable()).addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// An empty selection keeps the current override and panel visibility unchanged.
				if (event.getSelection().isEmpty()) {
					return;
				}
				Object selected = ((StructuredSelection)event.getSelection()).getFirstElement();
				set_override((OverrideDocument.Override)selected);
				updateSectionVisibility();
			}});
	}

	@Override
	public void doDispose() {
		super.doDispose();
		if (view != null) {
			view.dispose();
		}
	}

	@Override
	protected void propertyHasChanged(TWPropertyEditor source, Object oldValue,
			Object newValue) {
		// After the command runs, the table is refreshed so the edited row shows the new class
		// name, key or value.
		getEditor().executeCommand(
				new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), source.getData(), source.getPropertyName(), oldValue, newValue));
		((ObjectListEditor)view.getClassTable()).refresh();
	}

	private void updateSectionVisibility() {
		TableViewer viewer = ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer();
		// getFirstElement is read before the emptiness check, but it is only cast in the branches
		// where the selection is non-empty.
		Object selected = ((StructuredSelection)viewer.getSelection()).getFirstElement();
		if (viewer.getSelection().isEmpty()) {
			view.getClassDetails().setVisible(false);
			view.getAttributeDetails().setVisible(false);
		} else if (((OverrideDocument.Override)selected).getClassName() == null) {
			view.getClassDetails().setVisible(false);
			view.getAttributeDetails().setVisible(true);
		} else if (((OverrideDocument.Override)selected).getKey() == null) {
			view.getClassDetails().setVisible(true);
			view.getAttributeDetails().setVisible(false);
		}
		// The parent is laid out again so that hidden panels give up their space.
		view.getClassDetails().getParent().layout();
	}

	private void refreshObjectModel() {
		// Tells the coach designer editor to refresh the model node after overrides were added or
		// removed.
		this.getCoachDesignerEditor().refreshObject(getModel());
	}

	private SectionCustomizationTabView view;
	private XmlObject model;
	private SectionDocument.Section section;
}
