/*
 * Lists the breakpoints held by the BreakpointsModel singleton in a three-column table of service
 * name, step name and condition. The table is kept current by listening to the model's structure
 * and property events and to the repository library. Structure events attach or detach the
 * property listener on the added or removed breakpoint. A breakpoints property change re-reads the
 * list and sets it as new input, and any other change just refreshes rows; both are posted to the
 * UI thread via asyncExec. Toolbar actions reload the model in a server job, or edit the selected
 * breakpoint's condition in BreakpointConditionDialog and save it with SaveBreakpointJob.
 * Double-clicking a row opens the breakpoint's service.
 */
package com.alvilin.client.ae.sm.forms.service.monitoring.view;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.SMMessages;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.command.ShowServiceCommand;
import com.alvilin.client.ae.sm.forms.service.jobs.SaveBreakpointJob;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.BreakpointsModel;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class BreakpointsView extends ViewPart implements AlraNoLibraryListener {
	private static final Logger logger = Logger.getLogger(BreakpointsView.class);

	/**
	 * Column indexes used by ViewLabelProvider; they must match the order of the columns array,
	 * since createPartControl creates one TableColumn per entry in that order.
	 */
	private static final int COLUMN_SERVICE = 0;
	private static final int COLUMN_SERVICE_ITEM = 1;
	private static final int COLUMN_CONDITION = 2;
	private String[] columns = new String[]{ "Service", "Step", "Condition" };
	/**
	 * Widths are paired with columns by index, so both arrays need the same length.
	 */
	private int[] columnWidth = new int[]{ 100, 100, 100 };

	private TableViewer viewer;
	private IAction refreshAction;
	private IAction updateConditionAction;

	/**
	 * Keeps the per-breakpoint property listener in step with the model's membership: an added
	 * breakpoint gets it and a removed one loses it. Either way only the rows are refreshed; the
	 * input is not replaced.
	 */
	private TWModelObjectStructureChangeListener structureListener =
			new TWModelObjectStructureChangeListener() {

				public void objectAdded(TWModelObjectStructureChangeEvent event) {
					event.getModelObject().addPropertyChangeListener(propertyChangeListener);
					breakpointsChanged(false);
				}

				public void objectRemoved(TWModelObjectStructureChangeEvent event) {
					event.getModelObject().removePropertyChangeListener(propertyChangeListener);
					breakpointsChanged(false);
				}
			};

	/**
	 * Registered both on the model and on each breakpoint. Only a change named breakpoints,
	 * meaning the list itself, replaces the viewer input; any other property name, such as a
	 * condition edit, only relabels the existing rows.
	 */
	private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			if (event.getPropertyName().equals("breakpoints")) {
				breakpointsChanged(true);
			} else {
				breakpointsChanged(false);
			}
		}
	};

	/**
	 * This just notifies the view to update itself.
	 */
	private void breakpointsChanged(final boolean setInput) {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: breakpointsChanged()");
		}
		Display asyncDisplay = PlatformUI.getWorkbench().getDisplay();
		asyncDisplay.asyncExec(new Runnable() {
            @UIThread
			public void run() {
				if (logger.isDebugEnabled()) {
					logger.debug("breakpointsChanged(), 1");
				}
				if (viewer != null && !viewer.getControl().isDisposed()) {
					if (setInput) {
						List<Breakpoint> breakpoints = BreakpointsModel.getInstance().getBreakpoints();
						if (logger.isDebugEnabled()) {
							logger.debug("breakpointsChanged(), setInput = " + breakpoints);
						}
						viewer.setInput(breakpoints);
						addListeners();
					} else {
						viewer.refresh();
					}
				}
			}
		});
	}


	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager manager = bars.getToolBarManager();

		manager.add(refreshAction);
		manager.add(updateConditionAction);
	}

	/**
	 * Resolves the breakpoint's process to a library item and asks the editors registry for an
	 * open editor on it. The cast expects that editor to be an MPServiceEditor, and a null from
	 * the registry is passed on so the dialog uses its fallback script setup.
	 */
	private MPServiceEditor findMPServiceEditorIfOpen(Breakpoint bk) {
		TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().
				findLibraryItem(bk.getVersioningContext(), bk.getProcessId());
		return (MPServiceEditor) TWEditorsRegistry.getInstance().
				getOpenAlraNoItemEditor(item);
	}

	/**
	 * Does nothing without a selection; with SWT.SINGLE, the first element is the only one.
	 */
	private void updateCondition() {		
		if (viewer.getSelection() != null && !viewer.getSelection().isEmpty()) {
			Breakpoint breakpoint = (Breakpoint) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
			BreakpointConditionDialog dialog = new BreakpointConditionDialog(null, 
					findMPServiceEditorIfOpen(breakpoint),
					breakpoint.getProcessItemName(), 
					breakpoint.getCondition());
			if (dialog.open() == Dialog.OK) {
				String condition = dialog.getCondition();
				// A null, empty or whitespace-only result such as "   " turns the condition off
				// and clears it; any other text turns it on and is stored untrimmed, e.g. " x > 1
				// " is kept with its spaces.
				if (condition == null || condition.trim().length() == 0) {
					breakpoint.setIsConditionInUse(false);
					breakpoint.setCondition(null);
				} else {
					breakpoint.setIsConditionInUse(true);
					breakpoint.setCondition(condition);
				}
			}

			SaveBreakpointJob serverJob = new SaveBreakpointJob(breakpoint);
			serverJob.schedule();
		}
	}

	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {
		// SWT.SINGLE limits selection to one row, which updateCondition and the double-click
		// handler rely on by taking only the first element.
		viewer = new TableViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		viewer.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				// The input is the List returned by BreakpointsModel.getBreakpoints, so the cast
				// holds; the viewer shows its toArray copy.
				return ((List) inputElement).toArray();
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});
		viewer.setLabelProvider(new ViewLabelProvider());

		final Table table = viewer.getTable();
		for (int i = 0; i < columns.length; i++) {
			String columnTxt = columns[i];
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(columnTxt);
			column.setWidth(columnWidth[i]);
		}
		table.setHeaderVisible(true);

		viewer.addDoubleClickListener (new IDoubleClickListener() {
			public void doubleClick (DoubleClickEvent event) {
				// Only the first selected breakpoint is used; its process id and versioning
				// context choose the service to show.
				if (event.getSelection() != null) {		
					Breakpoint element = (Breakpoint) ((IStructuredSelection) event.getSelection()).getFirstElement();
					openService(element.getProcessId(), element.getProcessItemId(), element.getVersioningContext());
				}
			}
		});

		// Listeners, actions and toolbar entries are set up before the first input; the actions
		// must exist before contributeToActionBars adds them to the toolbar.
		addListeners();
		createActions();
		contributeToActionBars();

		// Set the selection provider so the properties view will follow us
		getSite().setSelectionProvider(viewer);
		viewer.setInput(BreakpointsModel.getInstance().getBreakpoints());

		// Registering as a library listener makes libraryChanged refresh the table, so the Service
		// column picks up names from the library.
		AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);
	}

	/**
	 * Opens the specified service.
	 * @param processRef the ID of the service
	 * @param versioningContext the service's versioning context
	 */
	private void openService(ID<POType.TWProcess> processRef, ID<POType.ProcessItem> processItemRef, VersioningContext versioningContext) {
		// Builds a ShowServiceCommand for the process in the given versioning context and runs it
		// immediately.
		ShowServiceCommand command = new ShowServiceCommand(versioningContext, processRef);
		command.execute();
	}

	private void createActions() {
		refreshAction = new Action() {
			public void run() {
				// The job is created and scheduled here; the refreshed model reaches
				// the table through listener events, not doUpdateUI.
				new TWServerJob("Load Breakpoints") {
					protected Object doServerOperation(IProgressMonitor monitor)
					throws Exception {
						BreakpointsModel.getInstance().refresh();
						return null;
					}

					protected void doUpdateUI(Object serverOperationObject) {
					}
				}.schedule();
			}
		};
		refreshAction.setText(SMMessages.getInstance().getString("BreakpointsView.actions.refresh.name"));
		refreshAction.setToolTipText(SMMessages.getInstance().getString("BreakpointsView.actions.refresh.tooltip"));
		refreshAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REFRESH_16x16));
		refreshAction.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REFRESH_16x16));

		updateConditionAction = new Action() {
			public void run() {
				updateCondition();
			}
		};
		updateConditionAction.setText(SMMessages.getInstance().getString("BreakpointsView.actions.updateCondition.name"));
		updateConditionAction.setToolTipText(SMMessages.getInstance().getString("BreakpointsView.actions.updateCondition.tooltip"));
		updateConditionAction.setImageDescriptor(ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_MODIFY_BREAKPOINT_CONDITION_16x16));
		updateConditionAction.setDisabledImageDescriptor(ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_MODIFY_BREAKPOINT_CONDITION_16x16));
	}

	/**
	 * Registers on the model and on each breakpoint currently in its list; a null list skips the
	 * per-breakpoint step. Called again from breakpointsChanged after new input, so breakpoints
	 * that arrived with the new list also get the property listener.
	 */
	private void addListeners() {
		BreakpointsModel.getInstance().addStructureChangeListener(structureListener);
		BreakpointsModel.getInstance().addPropertyChangeListener(propertyChangeListener);
		if (BreakpointsModel.getInstance().getBreakpoints() != null) {
			Iterator<Breakpoint> iterator = BreakpointsModel.getInstance().getBreakpoints().iterator();
			while (iterator.hasNext()) {
				TWModelObject current = iterator.next();
				current.addPropertyChangeListener(propertyChangeListener);
			}
		}
	}

	/**
	 * Mirrors addListeners, but detaches only from the breakpoints in the model's current list.
	 */
	private void removeListeners() {
		BreakpointsModel.getInstance().removeStructureChangeListener(structureListener);
		BreakpointsModel.getInstance().removePropertyChangeListener(propertyChangeListener);
		if (BreakpointsModel.getInstance().getBreakpoints() != null) {
			Iterator<Breakpoint> iterator = BreakpointsModel.getInstance().getBreakpoints().iterator();
			while (iterator.hasNext()) {
				TWModelObject current = iterator.next();
				current.removePropertyChangeListener(propertyChangeListener);
			}
		}
	}

	/**
	 * Detaches from the model and the library so neither calls back into this view once it is
	 * closed.
	 */
	public void dispose() {
		super.dispose();
		removeListeners();
		AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(this);
	}


	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	/**
	 * Static, so it works only from the element passed in and the shared model singletons.
	 */
	private static class ViewLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * For the Service column, it first looks the process up in the repository library. If that
		 * lookup throws IllegalArgumentException, it falls back to loading the process by primary
		 * key, and an AlraNoException there is rethrown as IllegalArgumentException with the first
		 * exception as cause. A null process id or a lookup that finds nothing gives null, and any
		 * index outside 0..2 gives Unknown Column.
		 */
		public String getColumnText(Object element, int columnIndex) {
			Breakpoint breakpoint = (Breakpoint) element;
			switch (columnIndex) {
			case COLUMN_SERVICE:
				if (breakpoint.getProcessId() == null) { 
					return null; 
				}
				try {
					TWLibraryItem libraryItem = AlraNoLibraryModel.getRepositoryServerNode().
													findLibraryItem(
														breakpoint.getVersioningContext(), 
														breakpoint.getProcessId());
					return libraryItem != null ? libraryItem.getName() : null;
				} catch (IllegalArgumentException iae) {
					try {
						TWProcess service = TWProcessFactory.getInstance().
															findQuietlyByPrimaryKey(
																breakpoint.getVersioningContext(),
																breakpoint.getProcessId());
						return service != null ? service.getName() : null; 
					} catch (AlraNoException twe) {
						throw new IllegalArgumentException(twe.getMessage(), iae);
					}
				}
			case COLUMN_SERVICE_ITEM:
				return breakpoint.getProcessItemName();
			case COLUMN_CONDITION:
				return breakpoint.getCondition();
			}
			return "Unknown Column";
		}
	}

    /**
     * Ignores the change kind and item and posts a full refresh to the UI thread via asyncExec, so
     * the viewer is only touched on that thread.
     */
    public void libraryChanged(int change, TWLibraryItem item) {
        Display asyncDisplay = PlatformUI.getWorkbench().getDisplay();
        asyncDisplay.asyncExec(new Runnable() {
            @UIThread
            public void run() {
                viewer.refresh();
            }
        });
    }
}
