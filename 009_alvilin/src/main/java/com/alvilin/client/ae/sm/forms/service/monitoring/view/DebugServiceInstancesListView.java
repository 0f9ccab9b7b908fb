/*
 * Shows the service instances currently being debugged, taken from the ServiceDebugModel
 * singleton, in a four-column table of service name, owner, BPD instance name and BPD instance id.
 * A single model listener rebuilds the input from the model on every add, remove, library or
 * property event, and also selects a newly added instance. Double-clicking a row resolves its
 * process in the repository library and opens it in an editor. If nothing is found, it logs the
 * lookup values and shows an information dialog. getAdapter supplies a new
 * ServiceExecutionStatusPage when asked for IExecutionStatePage.
 */
package com.alvilin.client.ae.sm.forms.service.monitoring.view;

import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.forms.inspector.IExecutionStatePage;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.DebugServiceInstanceData;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.ServiceDebugModel;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.ViewPart;

public class DebugServiceInstancesListView extends ViewPart {
	private static final Logger logger = Logger.getLogger(DebugServiceInstancesListView.class);

	/**
	 * Indexes into the columns array used by ViewLabelProvider; columnWidth is paired with columns
	 * by the same index.
	 */
	private static final int COLUMN_SERVICE = 0;
	private static final int COLUMN_OWNER = 1;
	private static final int COLUMN_BPD_INSTANCE_NAME = 2;
	private static final int COLUMN_BPD_INSTANCE_ID = 3;
	private String[] columns = new String[]{ "Service", "Owner", "BPD Instance Name", "BPD Instance Id" };
	private int[] columnWidth = new int[] { 200, 100, 100, 50 };

	private TableViewer viewer;

	/**
	 * Each callback replaces the input with the model's current list. serviceAdded then selects
	 * the new instance, which also reaches anything following this view's selection provider.
	 */
	private ServiceDebugModel.ServiceDebugListener serviceDebugListener = new ServiceDebugModel.ServiceDebugListener() {
		public void serviceAdded(DebugServiceInstanceData service) {
			refreshVisuals();
			viewer.setSelection(new StructuredSelection(service));
		}

		public void serviceRemoved(DebugServiceInstanceData service) {
			refreshVisuals();
		}

		public void libraryChanged() {
			refreshVisuals();
		}

		public void propertyChanged(DebugServiceInstanceData service) {
			refreshVisuals();
		}
	};

	/**
	 * This just notifies the view to update itself.
	 */
	private void refreshVisuals() {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: refreshVisuals()");
		}
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.setInput(ServiceDebugModel.getInstance().getServicesInDebug());
			viewer.refresh();
		}
	}

	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {
		viewer = new TableViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		viewer.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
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

		viewer.setInput(ServiceDebugModel.getInstance().getServicesInDebug());

		viewer.addDoubleClickListener (new IDoubleClickListener() {
			public void doubleClick (DoubleClickEvent event) {
				// The editor lookup uses the root versioning context with the instance's own
				// process ref, while the Service label uses the root process ref. When the library
				// has no item, the three lookup values are logged at error level and an
				// information dialog is shown instead of opening an editor.
				if (event.getSelection() != null) {
					DebugServiceInstanceData element = (DebugServiceInstanceData) ((IStructuredSelection) event.getSelection()).getFirstElement();
                    TWLibraryItem<POType.TWProcess> item = AlraNoLibraryModel.getRepositoryServerNode().
                                                                      findLibraryItem(
                                                                              element.getRootVersioningContext(),
                                                                              element.getProcessRef());
					if (item != null) {
						TWEditorsRegistry.getInstance().openAlraNoItem(item);
					} else {
						logger.error("Cannot find Service:\n" +
								"element.getProcessRef = " + element.getProcessRef() + "\n" +
								"element.getRootVersioningContext = " + element.getRootVersioningContext() + "\n" +
								"RSN.getLVC = " + AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext());
						MessageDialog.openInformation(null, "Cannot find Service", "Cannot find the Service.");
					}
				}
			}
		});
	
		// Attached after the initial input is set, so later model events replace that input;
		// detached again in dispose.
		addListeners();

		// Set the selection provider so the properties view will follow us
		getSite().setSelectionProvider(viewer);
	}

	private void addListeners() {
		ServiceDebugModel.getInstance().addServiceDebugListener(serviceDebugListener);
	}

	private void removeListeners() {
		ServiceDebugModel.getInstance().removeServiceDebugListener(serviceDebugListener);
	}

	/**
	 * Removes the model listener so the model stops calling back into this view after it is
	 * closed.
	 */
	public void dispose() {
		super.dispose();
		removeListeners();
	}


	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	private static class ViewLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * For the Service column, it looks up the root process in the library, falling back to the
		 * process factory when the library throws IllegalArgumentException. An AlraNoException
		 * from the fallback is rethrown as IllegalArgumentException with the first exception as
		 * cause. The instance id column is converted with String.valueOf, and any index outside
		 * 0..3 gives Unknown Column.
		 */
		public String getColumnText(Object element, int columnIndex) {
			DebugServiceInstanceData data = (DebugServiceInstanceData) element;
			switch (columnIndex) {
			case COLUMN_SERVICE:
				if (data.getRootProcessRef() == null) { 
					return null; 
				}
				try {
                    TWLibraryItem<POType.TWProcess> libraryItem = AlraNoLibraryModel.getRepositoryServerNode().
                                                                      findLibraryItem(
                                                                              data.getRootVersioningContext(), 
                                                                              data.getRootProcessRef());
					return libraryItem != null ? libraryItem.getName() : null;
				} catch (IllegalArgumentException iae) {
					try {
                        TWProcess service = TWProcessFactory.getInstance().
                                                            findQuietlyByPrimaryKey(
                                                                    data.getRootVersioningContext(), 
                                                                    data.getRootProcessRef());
						return service != null ? service.getName() : null; 
					} catch (AlraNoException twe) {
						throw new IllegalArgumentException(twe.getMessage(), iae);
					}
				}
			case COLUMN_OWNER:
				return data.getOwnerName();
			case COLUMN_BPD_INSTANCE_NAME:
				return data.getBpdInstanceName();
			case COLUMN_BPD_INSTANCE_ID:
				return String.valueOf(data.getBpdInstanceId());
			}
			return "Unknown Column";
		}
	}

	/**
	 * Returns the Execution Status adapter for this view.
	 */
    @SuppressWarnings(value = { "unchecked" })
    public Object getAdapter(Class type) {
		// Each request for IExecutionStatePage gets a new page instance; every other type goes to
		// ViewPart's default lookup.
		if (type == IExecutionStatePage.class) {
			ServiceExecutionStatusPage executionStatusPage;
			return executionStatusPage = new ServiceExecutionStatusPage();
		}
		return super.getAdapter(type);
	}
}
