/*
 * Binds a Control element's override list to a customization tab with class and attribute detail
 * panels. setModel binds the Control and picks the visible panels. getView builds the view once
 * and wires listeners. The "AddClass" and "AddAttribute" buttons append a class-kind override or
 * an attribute-kind override, and a table button removes the selected one. Selecting a row
 * switches the detail panel. Two further buttons open the coach designer and append an empty CSS
 * rule for the selected override's class. Field edits run as ChangeXmlObjectPropertyCommand.
 * setModel reads the view through updateSectionVisibility, so getView must come first.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ControlCustomizationTabControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.OverrideDocument;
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

public class ControlCustomizationTabController extends ControlCustomizationTabControllerAG
{
	/**
	 * Null until getView; every listener dereferences it.
	 */
	private ControlCustomizationTabView view;
	private XmlObject model;
	private ControlDocument.Control control;

	protected PropertyView getPropertyView()
	{
		return view;
	}

	public void setModel(Object model)
	{
		this.model = (XmlObject)model;
		control = (ControlDocument.Control)model;
		ThunderdomeMarker.todo("THU-2384");
		setBeans(control, null);
		updateSectionVisibility();
	}

	public XmlObject getModel() {
		return model;
	}


	public Control getView(Composite parent, TWToolkit toolkit)
	{
		if (view == null)
		{
			view = new ControlCustomizationTabView(toolkit);
			view.setAdapter(this);
			view.createControl(parent);
			addViewListeners();
		}
		return view.getControl();
	}

	protected void addViewListeners()
	{
		super.addViewListeners();

		((ObjectListEditor) view.getClassTable()).getTWTable().getCustomButton("AddClass").addSelectionListener(
				new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent event)
					{
						// Only the class name is set and the key stays null, so
						// updateSectionVisibility shows the class panel for it.
						OverrideDocument.Override newOvr = control.addNewOverride();
						newOvr.setClassName("class");
						view.getClassTable().setValue(control.getOverrideArray());
						Table t = ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer().getTable();
						// The last row is selected in both table and viewer, so the selection
						// listener shows the new override's panel.
						t.select(control.getOverrideArray().length-1);
						StructuredSelection sel = new StructuredSelection(control.getOverrideArray(control.getOverrideArray().length - 1));
						((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer().setSelection(sel);
						refreshObjectModel();
					}
				});
		((ObjectListEditor) view.getClassTable()).getTWTable().getCustomButton("AddAttribute").addSelectionListener(
				new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent event)
					{
						// Key and value are set with no class name, so the attribute panel shows
						// for this override.
						OverrideDocument.Override newOvr = control.addNewOverride();
						newOvr.setKey("key");
						newOvr.setValue("value");
						view.getClassTable().setValue(control.getOverrideArray());
						Table t = ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer().getTable();
						t.select(control.getOverrideArray().length-1);
						StructuredSelection sel = new StructuredSelection(control.getOverrideArray(control.getOverrideArray().length - 1));
						((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer().setSelection(sel);
						refreshObjectModel();
					}
				});
		((ObjectListEditor) view.getClassTable()).getTableButton(8).addSelectionListener(
				new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent event)
					{
						Table t = ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer().getTable();
						int selected = t.getSelectionIndex();
						// With no row selected, nothing is removed.
						if (selected < 0)
							return;
						// The table index is used as the XML index. Afterwards the first remaining
						// override is selected, or the current override is cleared when none
						// remain, and the panels are recomputed.
						control.removeOverride(selected);
						((ObjectListEditor) view.getClassTable()).setValue(control.getOverrideArray());
						refreshObjectModel();
						if (control.getOverrideArray().length > 0)
							((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer().setSelection(new StructuredSelection(control.getOverrideArray(0)));
						else
							set_override(null);
						updateSectionVisibility();
					}
				});
		((ObjectListEditor) view.getClassTable()).addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// An empty selection changes nothing here; the remove handler clears the override
				// itself.
				if (event.getSelection().isEmpty()) {
					return;
				}
				Object selected = ((StructuredSelection) event.getSelection()).getFirstElement();
				set_override((OverrideDocument.Override) selected);
				updateSectionVisibility();
			}
		});
		view.getBtnLabelOverride().addSelectionListener(
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// Uses the first selected override. For class name "big" this appends
						// "\n.big .twLabel {  }\n" to the designer's CSS.
						StructuredSelection sel = (StructuredSelection) ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer().getSelection();
						OverrideDocument.Override over = (OverrideDocument.Override)sel.getFirstElement();

						CoachDesignerEditor coach = ((MPServiceEditor)getMPEditor()).activateCoachDesigner();

						coach.appendCss("\n." + over.getClassName() + " .twLabel {  }\n");
					}
				}
		);

		view.getBtnControlOverride().addSelectionListener(
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						StructuredSelection sel = (StructuredSelection) ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer().getSelection();
						OverrideDocument.Override over = (OverrideDocument.Override)sel.getFirstElement();

						CoachDesignerEditor coach = ((MPServiceEditor)getMPEditor()).activateCoachDesigner();

						// Same as the label rule, with ".twControl" in place of ".twLabel".
						coach.appendCss("\n." + over.getClassName() + " .twControl {  }\n");
					}
				}
		);
	}

	public void doDispose() {
		super.doDispose();
		if (view != null)
			view.dispose();
	}

	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
	{
		// Edits run as commands on the editor's data object, then the list is refreshed so its
		// rows show the new text.
		getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(),
				editor.getData(), editor.getPropertyName(), oldValue, newValue));

		((ObjectListEditor) view.getClassTable()).refresh();
	}

	/**
	 * The wizard base shows only while the Control has no section set. With no selection both
	 * panels hide. An override without a class name shows the attribute panel. One with a class
	 * name but no key shows the class panel. One with both leaves the panels unchanged.
	 */
	private void updateSectionVisibility() {
		TableViewer viewer = ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer();
		Object selected = ((StructuredSelection) viewer.getSelection()).getFirstElement();

		view.getWizardBase().setVisible(!control.isSetSection());

		if (viewer.getSelection().isEmpty())
		{
			view.getClassDetails().setVisible(false);
			view.getAttributeDetails().setVisible(false);
		}
		else if (((OverrideDocument.Override)selected).getClassName() == null)
		{
			view.getClassDetails().setVisible(false);
			view.getAttributeDetails().setVisible(true);
		}
		else if (((OverrideDocument.Override)selected).getKey() == null)
		{
			view.getClassDetails().setVisible(true);
			view.getAttributeDetails().setVisible(false);
		}

		// SWT does not re-layout when visibility changes, so the parent is laid out again to
		// reclaim or give space to the panels.
		view.getClassDetails().getParent().layout();
	}

	private void refreshObjectModel()
	{
		getCoachDesignerEditor().refreshObject(getModel());
	}
}
