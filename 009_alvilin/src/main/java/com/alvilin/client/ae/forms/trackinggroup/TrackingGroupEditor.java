/*
 * Controls the tracking-group editor: it builds the view once, binds the editor input's
 * tracking-group model into it, and turns table actions and field-type edits into operations run
 * through performOperation. The trackingGroup field is the shared state that the rebinding, the
 * add and remove listeners and getAEEditorModel all read. createPartControl must run first,
 * because view stays null until then and it calls reflectNewAEEditorModel last.
 */
package com.alvilin.client.ae.forms.trackinggroup;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.command.CommandAbortedException;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.TrackingGroupEditorControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.trackinggroup.model.TrackingGroupAEModel;
import com.alvilin.client.ae.forms.trackinggroup.operations.TrackingGroupAddTrackedFieldOperation;
import com.alvilin.client.ae.forms.trackinggroup.operations.TrackingGroupChangeTrackedFieldTypeOperation;
import com.alvilin.client.ae.forms.trackinggroup.operations.TrackingGroupRemoveTrackedFieldOperation;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.utility.ThunderdomeMarker;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class TrackingGroupEditor extends TrackingGroupEditorControllerAG {
	private static final Logger logger = Logger.getLogger(TrackingGroupEditor.class);

	/**
	 * Set only by reflectNewAEEditorModel from the editor input, so it is null until that has run.
	 */
	private TrackingGroupAEModel trackingGroup;
	private TrackingGroupEditorView view;

	@Override
	protected PropertyView getPropertyView() {
		return view;
	}

	@Override
	public void reflectNewAEEditorModel() {
		super.reflectNewAEEditorModel();
		trackingGroup = (TrackingGroupAEModel) ((TWEditorInput) getEditorInput()).getModel();
		// default a missing description to an empty string
		if (trackingGroup.getTrackingGroup().getDescription() == null) {
			trackingGroup.getTrackingGroup().setDescription("");
		}
		ThunderdomeMarker.todo("THU-2384");
		setBeans(trackingGroup.getTrackingGroup(), null);
		ThunderdomeMarker.todo("THU-2382");
	}

	/** Updates the model when the wizard Save As is invoked */
	protected void updateModelAfterSaveAs() {
		// The cast holds only if the AE model's model object is a TrackingGroup.
		set_trackingGroup((TrackingGroup) getAEEditorModel().getModelObject());
	}

	@Override
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue,
			Object newValue) {
		if (logger.isDebugEnabled()) {
			logger.debug("editor = " + editor.getName() + ", oldValue = " + oldValue + ", newValue = " + newValue);
		}
		// Only the "fieldType" editor is handled here; every other property goes to the generated
		// controller below.
		if ("fieldType".equals(editor.getName())) {
			try {
				// Both values are converted first: newValue is passed as the String type to the
				// change operation, and oldValue is kept converted so it can be written back into
				// the combo if the command is aborted.
				oldValue = convertfieldTypeValue(oldValue);
				newValue = convertfieldTypeValue(newValue);
				performOperation(new TrackingGroupChangeTrackedFieldTypeOperation((TrackedVariable) editor.getData(), (String) newValue));
			} catch (ExecutionException e) {
				// Revert the type
				if (e.getCause() instanceof CommandAbortedException) {
					((ComboPropertyEditor)view.getPropertyEditor("fieldType")).setValue(oldValue);
					// After the combo is reset, the tracked-field section and UI are redrawn so
					// the restored type shows.
					view.updateAll_trackedField(true);
					view.updateUI();
				} else {
					// Other execution failures are only logged, and the combo keeps the new value.
					logger.error("An error occurred while executing the operation", e);
				}
			} catch (Exception e) {
				// Any other exception, such as a ClassCastException from the casts above, is
				// logged with its cause and not rethrown.
				if (logger.isDebugEnabled()) {
					if (e.getCause() != null) {
						logger.debug("e.getCause().getClass() = " + e.getCause().getClass().getName());
					}
					logger.debug("e.getCause() = " + e.getCause());
				}
				logger.error("An error occurred", e);
			}
		} else {
			super.propertyHasChanged(editor, oldValue, newValue);
		}
	}

	public boolean isSaveAsAllowed() {
		return true;
	}

	public void createPartControl(Composite parent) {
		setParent(parent);
		// The view is built only once, and later calls just reset the parent. The control must
		// exist before addViewListeners reaches the table buttons, and reflectNewAEEditorModel
		// runs last so the model is bound to a fully wired view.
		if (view == null) {
			try {
				TWToolkit toolkit = new TWToolkit(
					new FormToolkit(Activator.getDefault().getFormColors()), 
					parent.getDisplay());
				view = new TrackingGroupEditorView(toolkit);
				view.setAdapter(this);
				view.createControl(parent);
				addViewListeners();
				reflectNewAEEditorModel();
			}
			catch (Exception e) {
				// If a step fails after view is assigned, view stays non-null, so later calls do
				// not rebuild it.
				e.printStackTrace();
			}
		}
	}
	
	protected void addViewListeners() {
		super.addViewListeners();
		((TableEditor) view.getTrackedVariables()).getStandardButton(TWTable.BUTTON_ADD).addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// trackingGroup is read when the button is pressed, so the operation targets
				// whichever group was bound most recently.
				TrackingGroupAddTrackedFieldOperation op = new TrackingGroupAddTrackedFieldOperation(trackingGroup.getTrackingGroup());
				try {
					// The viewer is refreshed only after a successful add; failures go to the
					// plugin's exception handler.
					performOperation(op);
					((TableEditor) view.getTrackedVariables()).getTableViewer().refresh();
				} catch (ExecutionException e) {
					AEPlugin.getAEPlugin().handleException(e);
				}
			}
		});
		((TableEditor) view.getTrackedVariables()).getStandardButton(TWTable.BUTTON_REMOVE).addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				TrackingGroupRemoveTrackedFieldOperation op = new TrackingGroupRemoveTrackedFieldOperation(trackingGroup.getTrackingGroup(), (TrackedVariable) ((TableEditor) view.getTrackedVariables()).getSelectedValue());
				try {
					// No refresh is done here; the view refreshes the table in objectRemoved when
					// a TrackedVariable is removed.
					performOperation(op);
				} catch (ExecutionException e) {
					AEPlugin.getAEPlugin().handleException(e);
				}
			}
		});
		((TableEditor) view.getTrackedVariables()).getTableViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			/** When a table row is selected, select the corresponding tracked field */
			public void selectionChanged(SelectionChangedEvent event) {
				TrackedVariable trackedField = (TrackedVariable) ((TableEditor) view.getTrackedVariables()).getSelectedValue();
				// A null selection clears the tracked field but does not redraw the view.
				if (trackedField != null) {
					if (logger.isDebugEnabled()) {
						logger.debug("Selected tracked field = " + trackedField.getName());
					}
					set_trackedField(trackedField);
					view.updateAll_trackedField(true);
					view.updateUI();
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("Selected tracked field is null");
					}
					set_trackedField(null);
				}
			}
		});
		view.addPropertyChangeListener(this);
		view.addPropertyEditorEventListener(this);
		view.addPropertyListEventListener(this);
	}

	public void setFocus() {
		if (view != null && view.getControl() != null) {
			view.getControl().setFocus();
		}
	}

	public AEEditorModel getAEEditorModel() {
		return trackingGroup;
	}
}
