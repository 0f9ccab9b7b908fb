/*
 * Deletes the library items in the current selection through a server job, after asking the user
 * first. The action is enabled only when areAllSelectedFullAccess accepts the selection and no
 * item is an environment variable set or an installation service. A run first confirms the delete,
 * then asks to close any open editors of the items, closes them, and schedules a LibraryDeleteJob
 * that sends the items' tree nodes to libraryDelete. If the job fails with a
 * LibraryDependencyException, its dependency map is shown in a tree dialog. When every dependent
 * is writable and the user presses OK, the original items plus the dependents are run again with
 * the delete confirmation skipped.
 */
package com.alvilin.client.ae.library.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.LibraryViewerSorter;
import com.alvilin.client.ae.library.AlraNoLibraryUtils;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.util.LibraryItemUtils;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.LibraryDependencyException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.ExceptionHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Workbench;

/**
 * Action that deletes the selected library items.
 */
public class LibraryDeleteAction extends AbstractLibraryActionDelegate {
    private static final Logger logger = Logger.getLogger(LibraryDeleteAction.class);

    /**
     * Preference keys that MessageDialogWithToggle writes when the user ticks "Don't ask this
     * question again". A stored value of ALWAYS makes the matching confirmation return true
     * without showing a dialog.
     */
    protected static final String LIBRARY_CONFIRM_DELETE_PREFKEY = "tw.library.delete.confirmDelete"; //$NON-NLS-1$
    protected static final String LIBRARY_CLOSE_EDITOR_PREF_KEY = "tw.library.delete.closeEditor"; //$NON-NLS-1$

    /**
     * Return codes compared against the toggle dialogs' result. 2 and 3 match
     * IDialogConstants.YES_ID and NO_ID. Only NO and DISMISSED are treated as refusal.
     */
    protected static final int DISMISSED = -1;
    protected static final int YES = 2;
    protected static final int NO = 3;

    public void selectionChanged(IAction action, ISelection selection) {
        super.selectionChanged(action, selection);

        // Both checks read the same selection; the action stays disabled while either check fails.
        action.setEnabled(areAllSelectedFullAccess(getSelectedItems()) && areAllSelectedDeletableTypes(getSelectedItems()));
    }

    /**
     * Returns false at the first environment variable set or installation service it meets. An
     * empty collection returns true.
     */
    protected boolean areAllSelectedDeletableTypes(Collection<TWLibraryItem> items) {
        for (TWLibraryItem item: items) {
            if (item.getType().equals(POType.EnvironmentVariableSet))
                    return false;

            if (isInstallationService(item))
                return false;
        }

        // No environment variable set and no installation service selected
        return true;
    }

    /**
     * Is the given item an Installation Service
     */
    private boolean isInstallationService(TWLibraryItem item) {
        // The instanceof test guards the cast, so elements of any other kind never count as
        // installation services.
        return item.getElement() instanceof TWTreeProcessElement && ((TWTreeProcessElement) item.getElement())
                .getProcessType().equals(TWProcess.ServiceType.INSTALLATION.getType());
    }

    /**
     * Nothing is kept per part; run works from the selection held in sel.
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    /**
     * Deletes the selected library items after confirming with the user.
     */
    public void run(IAction action) {
        if (logger.isDebugEnabled())
            logger.debug("Running DELETE on -- " + LibraryItemUtils.computeItemsFromSelection(sel)); //$NON-NLS-1$

        // The selection is turned into library items and then an array. An empty result ends the
        // run before any dialog is shown. The debug line above computes the same items a second
        // time, only for logging.
        TWLibraryItem[] content = AlraNoLibraryUtils.convertSetToArray(LibraryItemUtils.computeItemsFromSelection(sel));

        if (content.length > 0)
            run(content, false);
    }

    /**
     * Deletes the selected library items after confirming with the user.
     * @param content the library items to delete
     * @param isNested flag enabled if this item has previously asked for
     * confirmation; the delete confirmation is then skipped
     */
    protected void run(TWLibraryItem[] content, boolean isNested) {
        // Order of steps: delete confirmation (skipped when nested), then editor closing, then the
        // server job. A refusal at either question returns before any editor is closed or anything
        // reaches the server.
        if (!isNested && !confirmDelete(content)) {
            return;
        }

        // Output list that confirmCloseOpenEditors fills with one editor per item that has an open
        // editor.
        List<TWEditor> openEditors = CollectionsFactory.newArrayList();
        if (!confirmCloseOpenEditors(content, openEditors)) {
            return;
        }

        // if the user has told us they're OK with closing the editors first,
        // go ahead and close the open editors:
        for (TWEditor editor: openEditors) {
            // Passing false to closeEditor closes without saving, so unsaved changes in these
            // editors are discarded. All the editors are closed before the job is scheduled.
            Workbench.getInstance().getActiveWorkbenchWindow().getActivePage().closeEditor((IEditorPart)editor, false);
        }

        // removeDeps is false here on every run, nested ones included. After the dependency
        // dialog, dependents reach the server only because they were added to content.
        TWServerJob job = new LibraryDeleteJob(content, false);
        job.schedule();
    }

    /**
     * Confirm with the user whether to close the open editors in order to
     * perform the delete.
     * @param content the library items to delete
     * @param openEditors output parameter, receives the open editors of the items.
     * @return true if the delete should proceed.
     */
    protected boolean confirmCloseOpenEditors(TWLibraryItem[] content, List<TWEditor> openEditors) {
        // openItems and openEditors grow together, one entry each for every item that has an open
        // editor, so index i in one matches index i in the other.
        List<TWLibraryItem> openItems = CollectionsFactory.newArrayList();
        for (TWLibraryItem item: content) {
            TWEditor editor = TWEditorsRegistry.getInstance().getOpenAlraNoItemEditor(item);
            if (editor != null) {
                openItems.add(item);
                openEditors.add(editor);
            }
        }

        int numOpenItems = openItems.size();
        // With no open editors the delete proceeds without asking, and openEditors stays empty.
        if (numOpenItems == 0)
            return true;

        IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
        String closeEditorKey = store.getString(LIBRARY_CLOSE_EDITOR_PREF_KEY);
        // A stored ALWAYS skips the question. openEditors is already filled, so the caller still
        // closes those editors.
        if (MessageDialogWithToggle.ALWAYS.equals(closeEditorKey))
            return true;

        String title = "Close Editors";
        String msg = "Editors must be closed before items can be deleted. Close these editors?";
        // With exactly one open item, the singular title and a message naming that item replace
        // the plural text. With two or more, the generic text stays.
        if (numOpenItems == 1) {
            title = "Close Editor";
            TWLibraryItem item = openItems.get(0);
            msg = "Editor for '" + item.getName() + "' must be closed before it can be deleted. Close the editor?";
        }

        MessageDialogWithToggle md = MessageDialogWithToggle.openYesNoQuestion(
                null, // shell, the active shell
                title, // dialog title
                msg, // message
                "Don't ask this question again", // toggle message
                false, // toggle state
                store,
                LIBRARY_CLOSE_EDITOR_PREF_KEY // key to store the dialog's toggle in the preferences
        );
        // Any code other than NO or DISMISSED, such as YES, approves closing. If the toggle was
        // ticked, the dialog itself stores the answer under LIBRARY_CLOSE_EDITOR_PREF_KEY.
        if (md.getReturnCode() != NO && md.getReturnCode() != DISMISSED)
            return true;

        return false;
    }

    /**
     * Displays a 'yes/no' question dialog to approve the delete of the
     * given items
     * @param content the library items to delete
     * @return boolean, true if they approve
     */
    protected boolean confirmDelete(TWLibraryItem[] content) {
        IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
        // Only the exact stored value ALWAYS bypasses the dialog; any other stored value shows it.
        String key = store.getString(LIBRARY_CONFIRM_DELETE_PREFKEY);
        // If we're always going to OK it, just take the user's word for it and return true.
        if (key.equals(MessageDialogWithToggle.ALWAYS)) {
            return true;
        }

        // The message counts the items. With 1 item it reads "You are about to delete 1 item.";
        // with 3 it reads "3 items", because the "s" is added only when the length is above 1.
        MessageDialogWithToggle md = MessageDialogWithToggle.openYesNoQuestion(
                AEPlugin.getAEPlugin().getWorkbench().getActiveWorkbenchWindow().getShell(), // shell, the active shell
                "Confirm Delete", // dialog title
                "You are about to delete " + content.length + " item" + (content.length > 1 ? "s" : "") + ". " +
        		"Are you sure you want to do this?", // message
                "Don't ask this question again", // toggle message
                false, // toggle state
                store,
                LIBRARY_CONFIRM_DELETE_PREFKEY // key to store the dialog's toggle in the preferences
                );

        // As with the editor question, only NO or a dismissed dialog cancels the delete.
        if (md.getReturnCode() != NO && md.getReturnCode() != DISMISSED)
            return true;

        return false;
    }

    /**
     * Expects the map's keys to be TWTreeNode objects for items being deleted and its values Lists
     * of TWTreeElement dependents. Each list is rewritten in place: each dependent found in the
     * library is replaced by its library item's element and added to newContents. The map is also
     * the data behind the dialog's tree, then the combined set is deleted if the user agrees.
     */
    private void handleLibraryDependencyException(Map dependencies, TWLibraryItem[] content)
    {
    	// Cleared when any dependent item is not writable; then no cancel button is offered.
    	boolean fullAccessAll = true;

    	// Remove the duplicates.
		Set<TWLibraryItem> newContents = CollectionsFactory.newHashSet();

		// add all the previous selected things.
		newContents.addAll(Arrays.asList(content));

    	// Loop through the nodes and find the corresponding lib items, and replace them.
		Iterator iter = dependencies.values().iterator();

		// Walks every dependent list, so a dependent that appears under several keys is looked up
		// each time but stored only once in the set.
		while (iter.hasNext()) {
        	List l = (List)iter.next();
        	for (int i=0;i<l.size();i++) {
        		TWTreeElement element = (TWTreeElement)l.get(i);
        		// The dependent is looked up by its versioning context and id. When nothing is
        		// found, the original element stays in the list and the dependent is left out of
        		// the retry.
        		TWLibraryItem libitem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(element.getVersioningContext(),element.getId());
        		// replace this object.
        		if (libitem != null) {
        			l.set(i,libitem.getElement());
        			newContents.add(libitem);
        			// A single non-writable dependent removes the Cancel button and makes the
        			// dialog an error, which blocks the retry below.
        			if (!libitem.isWritable())
        				fullAccessAll = false;
        		} else {
        			logger.warn("no library item found for dependency "+element);
        		}
        	}
        }

		String title = "Delete Dependency Error";
		String message = "One or more of the items you want to delete has other items that depend on it. You cannot delete the items unless you also delete the dependent items. The dependent items are listed below. ";
		String[] buttons;

		// OK is index 0 in both button sets, and 0 is also passed as the default button index.
		if (fullAccessAll) {
			buttons = new String[] {IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL};
			message += "Press 'Ok' to delete the previous selected and dependent items. Press 'Cancel' to stop the deletion process.";
		} else {
			buttons = new String[] {IDialogConstants.OK_LABEL};
			message += "You do not have full access to all dependent items. You cannot continue this deletion process.";
		}

		// The anonymous MessageDialog subclass adds the dependency tree below the message through
		// createCustomArea.
		MessageDialog dialog = new MessageDialog(Workbench.getInstance().
				getActiveWorkbenchWindow().getShell(), title, null, message,
				fullAccessAll ? MessageDialog.QUESTION : MessageDialog.ERROR, buttons, 0) {

			// Code for custom area
			private TreeViewer viewer;

			protected Control createCustomArea(Composite parent) {
				// Roots come from the dependency map's keys and children from each key's list, so
				// the input object is only a placeholder that getElements ignores. expandAll opens
				// every level. The size hints ask for about 20 characters wide and 5 lines tall.
				viewer = new TreeViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL);
				viewer.setContentProvider(getContentProvider());
				viewer.setLabelProvider(getLabelProvider());
				viewer.setInput(new Object());
				viewer.setSorter(new LibraryViewerSorter());
				viewer.expandAll();
				Control control = viewer.getControl();
				GridData data = new GridData(GridData.FILL_HORIZONTAL);
				data.widthHint = convertWidthInCharsToPixels(20);
				data.heightHint = convertHeightInCharsToPixels(5);
				control.setLayoutData(data);
				applyDialogFont(control);
				return control;
			}

			private IBaseLabelProvider getLabelProvider() {
		        return new DecoratingLabelProvider(new TWWorkbenchLabelProvider(),
		                PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator());
			}

			private IContentProvider getContentProvider() {
		        return new ContentProvider();
			}

			class ContentProvider implements IStructuredContentProvider,
			ITreeContentProvider {

				/**
				 * Maps each library item shown in the tree back to the tree node it was looked up
				 * from, because the dependency map is keyed by nodes. getLibItem overwrites the
				 * entry each time, so an item met twice maps to its latest node.
				 */
				public HashMap map = new HashMap();


				private TWLibraryItem getLibItem(TWTreeNode node)
				{
					TWLibraryItem i = AlraNoLibraryModel.getRepositoryServerNode().
					findLibraryItem(node.getVersioningContext(), node.getId());
					map.put(i,node);
					return i;
				}
				/**
				 * The roots are the library items for the map's keys, the items whose delete was
				 * refused.
				 */
				public Object[] getElements(Object inputElement) {
					ArrayList ret = new ArrayList();
					Iterator iter = dependencies.keySet().iterator();
					while (iter.hasNext())
					{
						TWTreeNode node = (TWTreeNode)iter.next();
						ret.add(getLibItem(node));
					}
					return ret.toArray();
				}
				public void dispose() {
				}

				public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				}

				public Object[] getChildren(Object parentElement) {
						// Translates the viewer element back to its node before reading the
						// dependency map. A child whose node is not itself a key gets an empty
						// array, so the tree is usually two levels deep.
						parentElement = map.get(parentElement);
						if (dependencies.get(parentElement) != null)
						{
							List l = (List)dependencies.get(parentElement);
							ArrayList ret = new ArrayList();
							Iterator iter = l.iterator();
							while (iter.hasNext())
							{
								TWTreeNode node = (TWTreeNode)iter.next();
								TWLibraryItem libItem = getLibItem(node);
								System.out.println("Adding "+libItem +" to arr for "+node);
								ret.add(libItem);
							}

							return ret.toArray();
						}
						return new Object[0];
				}

				/**
				 * No parent links are kept. expandAll works downward from the roots and does not
				 * need them.
				 */
				public Object getParent(Object element) {
				  return null;
				}

				public boolean hasChildren(Object element) {
					// Builds the full child array just to test its length, which also registers
					// those children in map.
					return (getChildren(element).length > 0);
				}
			};
		};

		// open blocks until the dialog closes and returns the index of the pressed button.
		int choice = dialog.open();

		// A retry happens only when Cancel was offered, all dependents being writable, and OK
		// (index 0) was chosen. In the error form, pressing OK ends the process.
		if (fullAccessAll) {
			// The nested run skips the delete question but still asks about open editors of the
			// added dependents, then schedules a new job.
			if (choice == 0) {
				// OK was pressed.
				run(newContents.toArray(new TWLibraryItem[newContents.size()]),true);
			}
		}
    }


    /**
     * Server job that deletes a fixed array of items. It keeps the array so that the dependency
     * handler can combine the same items with their dependents.
     */
    private class LibraryDeleteJob extends TWServerJob {

        private boolean removeDeps;
        private TWLibraryItem[] content;

        protected LibraryDeleteJob(TWLibraryItem[] content, boolean removeDeps) {
            super("AlraNo Library Delete");
            this.content = content;
            this.removeDeps = removeDeps;
        }

        protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
            // Builds one tree node per item, in array order, as the request payload.
            List<TWTreeNode> nodes = CollectionsFactory.newArrayList(content.length);
            for (TWLibraryItem item: content) {
                nodes.add(item.getTreeElement());
            }
            // A single libraryDelete call covers all nodes in the library's versioning context.
            // The result is returned, but doUpdateUI ignores it.
            return ClientServicesDelegateFactory.getInstance().newInstance()
                    .libraryDelete(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(),
                            nodes, removeDeps);
        }

        protected void doUpdateUI(Object serverOperationObject) {
        }

        protected void handleException(Throwable e) {
            // After unwrapping to the lowest throwable, a LibraryDependencyException is recognized
            // either directly or as the cause of a BusinessDelegateException. Any other failure,
            // including a BusinessDelegateException with another cause, goes to the plugin's
            // handler.
            e = ExceptionHandler.findLowestThrowable(e);
            if (e instanceof BusinessDelegateException) {
            	Throwable ne = ((BusinessDelegateException)e).getCause();
            	if (ne instanceof LibraryDependencyException)
            	{
            		LibraryDependencyException depex = (LibraryDependencyException)ne;
            		// Passes the job's own content, so the retry contains the original items plus
            		// the dependents.
            		handleLibraryDependencyException(depex.getDependencies(),content);
                	return;
            	}
            } else if (e instanceof  LibraryDependencyException)
            {
         		LibraryDependencyException depex = (LibraryDependencyException)e;
         		handleLibraryDependencyException(depex.getDependencies(),content);
               	return;
            }
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
}
