/*
 * Lists the validation error messages of the workbench's active TWEditor in a single-column table.
 * The table is filled when the view is created, when a TWEditor is brought to top, and after each
 * library change event. Library events are moved onto the UI thread with Display.asyncExec before
 * the table is touched. Closing a part clears the table once no active editor remains. A popup
 * menu copies the first selected row's text and swaps its icon between enabled and disabled forms,
 * taken from a per-view image cache. handleDispose unregisters both listeners and disposes the
 * cached images, and both table disposal and view disposal call it.
 */
package com.alvilin.client.ae.library.views.validation;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.common.ValidationError;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchImages;
import org.eclipse.ui.part.ViewPart;

public class ValidationErrorView extends ViewPart
{
	public static final String VIEW_ID = "com.alvilin.client.ae.library.views.validation.ValidationErrorView";

	private TWTable table;
	private TWTableModel model;
	private AlraNoLibraryListener listener;
	private IPartListener2 partListener;

	/**
	 * Holds menu icons created from workbench image descriptors, keyed by symbolic name. The view
	 * owns these images and disposes them in handleDispose.
	 */
	private Map<String, Image> imagesBySymbolicName = new HashMap<String, Image>();

	public ValidationErrorView()
	{
	}

	/**
	 * Create contents of the view part
	 * @param parent
	 */
	public void createPartControl(Composite parent)
	{
		Display display = parent.getDisplay();
		TWToolkit toolkit = new TWToolkit(display);
		model = new ValidationErrorTableModel();		
		table = new TWTable(parent, toolkit, model, SWT.BORDER, SWT.NONE);
		// Spans three columns of the parent's grid and grabs spare space in both directions.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		gd.widthHint = 100;
		gd.heightHint = 104;
		table.setLayoutData(gd);
		table.getTableViewer().getTable().setHeaderVisible(true);
		table.getTableViewer().getTable().setLinesVisible(true);

		// Fills the table from whatever editor is active now. With no active editor, or one that
		// is not a TWEditor, the model keeps its initial empty set.
		displayErrorsForActiveEditor();

		// Create menu
		Menu popup = new Menu(parent.getShell(), SWT.POP_UP);
		table.getTableViewer().getControl().setMenu(popup);
		MenuItem copyItem = new MenuItem(popup, SWT.POP_UP);
		copyItem.setText("Copy");
		copyItem.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent arg0) {
				// do nothing
			}

			public void widgetSelected(SelectionEvent arg0) {
				// A clipboard is created for each copy and disposed right after. Only the first
				// selected row is copied, and TableItem.getText() gives its first column, the
				// error message.
				Clipboard clipbrd = new Clipboard(table.getDisplay());
				TableItem[] item = table.getTableViewer().getTable().getSelection();
				if (item.length > 0)
				{
					clipbrd.setContents(new Object[] { item[0].getText() },
							                new Transfer[] { TextTransfer.getInstance() });
				}
				clipbrd.dispose();
			}
		});

		popup.addMenuListener(new MenuAdapter()
		{
			public void menuShown(MenuEvent event)
			{
				// Enabled state and icon are recomputed every time the menu opens, so they follow
				// the current selection.
				int selectionCount = table.getTableViewer().getTable().getSelectionCount();
				boolean enableCopy = selectionCount > 0 ? true : false;
				enableMenuAction(copyItem, enableCopy, "IMG_TOOL_COPY", "IMG_TOOL_COPY_DISABLED");
			}
		});

		// If the site has no part service, no part listener is added, and only creation and
		// library events refresh the table.
		IPartService service = getSite().getService(IPartService.class);
		if (service != null)
		{
			service.addPartListener(partListener = new IPartListener2()
			{
				public void partActivated(IWorkbenchPartReference partReference)
				{}

				public void partBroughtToTop(IWorkbenchPartReference partReference)
				{
					IWorkbenchPart part = partReference.getPart(false);
					// Parts that are not TWEditors, including this view, leave the table as it is.
					if (part instanceof TWEditor)
					{
						table.getModel().setModelData(((TWEditor) part).getEditorLibraryItem().getElement().getValidationErrors());
						table.getTableViewer().refresh();
					}
				}

				public void partClosed(IWorkbenchPartReference partReference)
				{
					IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					if (window != null)
					{
						IWorkbenchPage activePage = window.getActivePage();
						// The table is cleared only when no editor is active after the close. The
						// null model data then shows as an empty table.
						if (activePage == null || activePage.getActiveEditor() == null)
						{
							table.getModel().setModelData(null);
							table.getTableViewer().refresh();
						}
					}
				}

				public void partDeactivated(IWorkbenchPartReference partReference)
				{}

				public void partHidden(IWorkbenchPartReference partReference)
				{}

				public void partInputChanged(IWorkbenchPartReference partReference)
				{}

				public void partOpened(IWorkbenchPartReference partReference)
				{}

				public void partVisible(IWorkbenchPartReference partReference)
				{}
			});
		}

		AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(listener = new AlraNoLibraryListener()
		{
			// The change kind and item are ignored: any library change reloads the active editor's
			// errors. If the table was disposed before the queued runnable ran, it unregisters
			// instead.
			public void libraryChanged(int change, TWLibraryItem item)
			{
				Display.getDefault().asyncExec(new Runnable()
				{
					@UIThread
					public void run()
					{
						if (table.getTableViewer().getControl().isDisposed())
						{
							handleDispose();
						}
						else
						{
							displayErrorsForActiveEditor();
						}
					}
				});

			}
		});

		table.getTableViewer().getControl().addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				handleDispose();
			}
		});
	}

	private void displayErrorsForActiveEditor()
	{
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null)
		{
			IWorkbenchPage activePage = window.getActivePage();
			if (activePage != null)
			{
				IEditorPart editor = activePage.getActiveEditor();
				if (editor instanceof TWEditor)
				{
					table.getModel().setModelData(((TWEditor) editor).getEditorLibraryItem().getElement().getValidationErrors());
					table.getTableViewer().refresh();
				}
			}
		}
	}

	/**
	 * Can run more than once, from the table's dispose listener and from dispose(). Clearing the
	 * map makes the image loop do nothing on later runs.
	 */
	private void handleDispose()
	{
		AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(listener);

		IPartService service = getSite().getService(IPartService.class);
		if (service != null)
		{
			service.removePartListener(partListener);
		}
		for (Image value : imagesBySymbolicName.values())
		{
			value.dispose();
		}
		imagesBySymbolicName.clear();
	}

	@Override
	public void dispose()
	{
		super.dispose();
		handleDispose();
	}

	public void setFocus()
	{}

	private void enableMenuAction(MenuItem item, boolean enabled, String enabledImageName, String disabledImageName)
	{
		item.setEnabled(enabled);
		if (enabled)
		{
			item.setImage(getImage(enabledImageName));
		}
		else
		{
			item.setImage(getImage(disabledImageName));
		}
	}

	/**
	 * Creates the image on first request and reuses it afterwards, so each symbolic name yields
	 * one image for the view's lifetime.
	 */
	private Image getImage(String symbolicName)
	{
		Image image = imagesBySymbolicName.get(symbolicName);
		if (image == null)
		{
			image = WorkbenchImages.getImageDescriptor(symbolicName).createImage();
			imagesBySymbolicName.put(symbolicName, image);
		}
		return image;
	}

	/**
	 * A read-only model: setValue and the listener methods do nothing, and every cell shows
	 * ValidationError.getMessage(). data starts as an empty set, and a null from setModelData
	 * shows as an empty table.
	 */
	private static class ValidationErrorTableModel implements TWTableModel
	{
		private Collection<ValidationError> data = CollectionsFactory.newHashSet();
		private String[] COLUMN_NAMES = new String[] {
			"Error Message"
		};

		public Object[] getTableItems()
		{
			if (data != null)
			{
				return data.toArray();
			}
			else
			{
				return new Object[0];
			}
		}

		public String[] getColumns()
		{
			return COLUMN_NAMES;
		}

		public Image getColumnIcon(int column)
		{
			return null;
		}

		public Object getColumnWidth(int column)
		{
			// Weight 100 with a 70-pixel minimum, resizable. Every column index gets the same
			// value.
			return new ColumnWeightData(100, 70, true);
		}

		public CellEditor getColumnEditor(int column)
		{
			return null;
		}

		public Image getImage(Object item, int column)
		{
			return null;
		}

		public String getText(Object item, int column)
		{
			return ((ValidationError) item).getMessage();
		}

		public Object getValue(Object item, int column)
		{
			return getText(item, column);
		}

		public void setValue(int row, int column, Object value)
		{}

		public void setModelData(Object modelData)
		{
			// An unchecked cast: a non-Collection fails here with ClassCastException, while a
			// non-ValidationError element fails later in getText.
			data = (Collection<ValidationError>) modelData;
		}

		public void addPropertyChangeListener(PropertyChangeListener listener)
		{}

		public void removePropertyChangeListener(PropertyChangeListener listener)
		{}
	}
}
