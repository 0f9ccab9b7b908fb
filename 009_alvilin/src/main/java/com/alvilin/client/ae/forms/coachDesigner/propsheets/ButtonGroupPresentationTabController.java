/*
 * Binds a coach designer Control element's button group to a property tab, with a list of buttons
 * and detail editors for the selected button. setModel takes the group from the Control, binds it
 * through the inherited setBeans and selects the first button, so setModel needs getView to have
 * built the view first. Selecting a row loads that button and its first event handler into the
 * detail editors. Listeners on the list's table buttons add, remove and reorder buttons directly
 * in the XML, then reset the list, refresh the designer and reselect. Field edits are run as
 * ChangeXmlObjectPropertyCommand through the editor.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.gartaro.jseditor.widget.JSSourceViewerWidget;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ButtonGroupPresentationTabControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ButtonGroupDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;
import com.alvilin.utility.ThunderdomeMarker;

import org.apache.log4j.Logger;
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

public class ButtonGroupPresentationTabController extends ButtonGroupPresentationTabControllerAG
{
	//
	// Private members
	//

	private static final Logger logger = Logger.getLogger(ButtonGroupPresentationTabController.class);

	/**
	 * Stays null until getView builds it; setModel and every listener dereference it.
	 */
	private ButtonGroupPresentationTabView view;
	private XmlObject model;
	/**
	 * The group element inside the model; the list listeners change it in place.
	 */
	private ButtonGroupDocument.ButtonGroup buttonGroup;

	//
	// Inherited abstract methods
	//

	protected PropertyView getPropertyView()
	{
		return view;
	}

	@Override
	public void setModel(Object model)
	{
		this.model = (XmlObject) model;
		// The model keeps the whole Control for commands and refreshes, while the list works on
		// its button group.
		buttonGroup = ((ControlDocument.Control)model).getButtonGroup();

		ThunderdomeMarker.todo("THU-1232");
		setBeans(buttonGroup, null, null);
		// JFace fires selection-changed on a programmatic setSelection, so selecting the first
		// button runs the listener below and fills the detail editors; with no buttons the
		// selection is cleared instead.
		TableViewer t = ((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer();
		if (buttonGroup.getButtonArray().length > 0)
			t.setSelection(new StructuredSelection(buttonGroup.getButtonArray(0)));
		else
			t.setSelection(null);
	}

	private XmlObject getModel()
	{
		return model;
	}

	@Override
	public Control getView(Composite parent, TWToolkit tk)
	{
		// The view and its listeners are created once, so later calls return the same control
		// without adding duplicate listeners.
		if (view == null)
		{
			view = new ButtonGroupPresentationTabView(tk);
			view.setAdapter(this);
			view.createControl(parent);
			addViewListeners();
		}

		return view.getControl();
	}

	@Override
	protected void addViewListeners()
	{
		super.addViewListeners();
		((ObjectListEditor) view.getButtonArray()).addSelectionChangedListener(new ISelectionChangedListener()
				{
					public void selectionChanged(SelectionChangedEvent event) {

						// An empty selection clears both the button and the event editors.
						if (event.getSelection().isEmpty()) {
							set_button(null);
							set_event(null);
							return;
						}
						Object selected = ((StructuredSelection)event.getSelection()).getFirstElement();
						set_button((ButtonDocument.Button)selected);

						ButtonDocument.Button button = (ButtonDocument.Button)selected;

						// Only the first event handler is edited. A button without one gets an
						// "onClick" handler appended, so merely selecting such a button changes
						// the XML.
						if (button.getEventHandlerArray() != null && button.getEventHandlerArray().length > 0) {
							set_event(button.getEventHandlerArray(0));
						} else {
							EventHandlerDocument.EventHandler evtHandler = button.addNewEventHandler();
							evtHandler.setEvent("onClick");
							set_event(button.getEventHandlerArray(0));
						}

					}
				}
		);
		((ObjectListEditor) view.getButtonArray()).getTableButton(2).addSelectionListener(new SelectionAdapter()
				{
					@Override
					public void widgetSelected(SelectionEvent e)
					{
						// The new button is a decision point with a unique id and the label
						// "Button". It is appended before its id is made; its id is still unset
						// then, so it cannot match a candidate.
						ButtonDocument.Button btn = buttonGroup.addNewButton();
						btn.setDecisionPoint(true);
						String buttonId = generateButtonId(buttonGroup);
						btn.setId(buttonId);
						// The label element may be absent, so it is created before its text is
						// set.
						if (btn.getLabel() == null)
							btn.addNewLabel();
						btn.getLabel().setStringValue("Button");
						((ObjectListEditor) view.getButtonArray()).setValue(buttonGroup.getButtonArray());

						Table t = ((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().getTable();
						// The table row and then the viewer selection are set to the new last
						// button, so the selection listener loads it into the detail editors.
						t.select(buttonGroup.getButtonArray().length-1);
						refreshObjectModel();
						StructuredSelection sel = new StructuredSelection(buttonGroup.getButtonArray(buttonGroup.getButtonArray().length - 1));
						((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().setSelection(sel);
						((PointyHashPropertyEditor)view.getButton_Label()).getControl();
						// Focusing the label's source widget with its whole text selected lets
						// typing replace the default "Button".
						JSSourceViewerWidget widget = ((PointyHashPropertyEditor)view.getButton_Label()).getSourceWidget();

						widget.getStyledTextWidget().setFocus();

						widget.getStyledTextWidget().setSelection(0, widget.getStyledTextWidget().getText().length());
					}

					// Tries "Button0", "Button1" and so on, and returns the first candidate that
					// no button's id equals. With ids Button0 and Button2, Button0 is taken, so it
					// returns Button1.
					private String generateButtonId(ButtonGroupDocument.ButtonGroup buttonGroup)
					{
						ButtonDocument.Button[] buttons = buttonGroup.getButtonArray();
						String prefix = "Button";
						String buttonId = null;

						int id = 0;
						boolean found = true;

						while (found)
						{
							found = false;
							buttonId = prefix + (id++);
							for (int i=0; i<buttons.length; i++)
							{
								ButtonDocument.Button button = buttons[i];
								if (buttonId.equals(button.getId()))
								{
									found = true;
									break;
								}
							}
						}

						return buttonId;
					}
				});
		((ObjectListEditor) view.getButtonArray()).getTableButton(8).addSelectionListener(new SelectionAdapter()
				{
					@Override
					public void widgetSelected(SelectionEvent e)
					{
						Table t = ((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().getTable();

						int selected = t.getSelectionIndex();
						// With no row selected, nothing is removed.
						if (selected < 0)
							return;

						// The table index is used as the XML index, since the list rows are set
						// from getButtonArray in the same order. Afterwards the first remaining
						// button is selected, or the selection is cleared when none remain.
						buttonGroup.removeButton(selected);
						((ObjectListEditor) view.getButtonArray()).setValue(buttonGroup.getButtonArray());
						refreshObjectModel();
						if (buttonGroup.getButtonArray().length > 0)
							((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().setSelection(new StructuredSelection(buttonGroup.getButtonArray(0)));
						else
							((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().setSelection(null);
					}
				});
		((ObjectListEditor) view.getButtonArray()).getTableButton(16).addSelectionListener(new SelectionAdapter()
				{
					@Override
					public void widgetSelected(SelectionEvent e)
					{
						Table t = ((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().getTable();
						int selected = t.getSelectionIndex();
						// Move up: the button is copied before removal, since the removed XML
						// element cannot be reused, and the copy is written into a fresh slot one
						// place higher. The first row has no place higher and stays where it is.
						if (selected == 0)
							return;
						// With rows A, B, C and C selected (2): C is copied and removed, an empty
						// button is inserted at 1, and the copy is written there, giving A, C, B.
						ButtonDocument.Button btn = buttonGroup.getButtonArray(selected);
						btn = (ButtonDocument.Button)btn.copy();
						buttonGroup.removeButton(selected);
						buttonGroup.insertNewButton(selected - 1);
						buttonGroup.setButtonArray(selected-1, btn);

						((ObjectListEditor) view.getButtonArray()).setValue(buttonGroup.getButtonArray());
						refreshObjectModel();
						// The moved button is reselected at its new index, so it stays in the
						// detail editors.
						StructuredSelection sel = new StructuredSelection(buttonGroup.getButtonArray(selected-1));
						((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().setSelection(sel);
					}
				});
		((ObjectListEditor) view.getButtonArray()).getTableButton(32).addSelectionListener(new SelectionAdapter()
				{
					@Override
					public void widgetSelected(SelectionEvent e)
					{
						Table t = ((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().getTable();

						int selected = t.getSelectionIndex();
						// Move down mirrors move up: the copy is written one slot lower. For the
						// last row, which has no place lower, stays where it is.
						if (selected == buttonGroup.getButtonArray().length - 1)
							return;
						// With rows A, B, C and A selected (0): A is copied and removed, leaving
						// B, C. An empty button is inserted at 1, after B, and filled with the
						// copy, giving B, A, C.
						ButtonDocument.Button btn = buttonGroup.getButtonArray(selected);
						btn = (ButtonDocument.Button)btn.copy();

						buttonGroup.removeButton(selected);
						buttonGroup.insertNewButton(selected + 1);
						buttonGroup.setButtonArray(selected+1, btn);

						((ObjectListEditor) view.getButtonArray()).setValue(buttonGroup.getButtonArray());
						refreshObjectModel();
						StructuredSelection sel = new StructuredSelection(buttonGroup.getButtonArray(selected+1));
						((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().setSelection(sel);



					}
				});
	}

	@Override
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
	{
		// The guard avoids building the debug string when debug logging is off.
		if (logger.isDebugEnabled())
			logger.debug("propertyHasChanged(...) editor " + editor.getName());
		// Editors bound to the group or to the selected button all write through a command on that
		// editor's own data object. The list is refreshed afterwards so its rows show the changed
		// value.
		getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(
				getCoachDesignerEditor(), getModel(), editor.getData(), editor.getPropertyName(), oldValue, newValue
				));
		((ObjectListEditor) view.getButtonArray()).refresh();
	}

	@Override
	public void xmlHasChanged()
	{
		super.xmlHasChanged();
	}

	private void refreshObjectModel()
	{
		// Asks the coach designer to redraw the Control after its buttons change.
		getCoachDesignerEditor().refreshObject(getModel());
	}

	@Override
	public void doDispose()
	{
		super.doDispose();
		// The view exists only if getView was called.
		if (view != null)
			view.dispose();
	}
}
