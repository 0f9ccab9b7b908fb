/*
 * Builds the cascading "Move to" submenu for the selected library items and moves them on the
 * server. The constructor and every selection change schedule a LoadBranchesJob that replaces the
 * shared branches list. The menu creator reads that list each time the submenu is built. Each menu
 * entry is a MoveAction: recent branches and the project popup call moveItemsToExistingProject,
 * while the two new-project entries open an InputDialog whose OK button calls
 * moveItemsToNewProject. Both move methods run a TWServerJob that reads the current selection only
 * when the job runs, taking the versioning context from the first selected item and the IDs from
 * all of them.
 */
package com.alvilin.client.ae.library.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.views.browser.popup.BranchWrapper;
import com.alvilin.client.ae.library.views.browser.popup.PopupListener;
import com.alvilin.client.ae.library.views.browser.popup.ProjectPopup;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.util.LibraryItemUtils;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class LibraryMoveToMenuAction extends AbstractLibraryActionDelegate
{
/**
 * Set by setActivePart and used only by showDialog to choose a parent shell; while it is null the
 * dialog uses the active workbench window's shell.
 */
private IWorkbenchPart part;
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.library.messages");
    /**
     * Filled in asynchronously by LoadBranchesJob; it stays empty until the first job has
     * delivered, so a menu built before then lists no recent branch.
     */
    public List<Branch> branches = CollectionsFactory.newArrayList();

    /**
     * Retrieves the last modified branches from the repository
     */
    private class LoadBranchesJob extends TWServerJob<List<Branch>>
    {
        public LoadBranchesJob()
        {
            super("Get branches");
        }

        protected List<Branch> doServerOperation(IProgressMonitor iProgressMonitor) throws Exception
        {
            // Four branches are requested because the menu shows at most three and skips the
            // current branch, so three can remain even when the current branch is among the four.
            return RepositoryServicesDelegateFactory.getInstance().newInstance().getLastModifiedBranches(4);
        }

        protected void doUpdateUI(List<Branch> branches)
        {
            // The whole list reference is replaced rather than mutated, so a submenu built later
            // reads the newest result.
            LibraryMoveToMenuAction.this.branches = branches;
        }
    }

    public LibraryMoveToMenuAction()
    {
        new LoadBranchesJob().schedule();
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection)
    {
        super.selectionChanged(action, selection);

        // A single selected item gets the singular label; zero or several items get the plural
        // one.
        if (sel.size() == 1)
        {
            action.setText(messages.getString("action.moveItemTo"));
        }
        else
        {
            action.setText(messages.getString("action.moveItemsTo"));
        }

        // A fresh menu creator is installed on every selection change, and the enabled state is
        // recomputed for the new selection.
        setMenu(action);

        // Get histories again to make sure they are updated
        new LoadBranchesJob().schedule();
    }

    private void setMenu(IAction action)
    {
        action.setMenuCreator(new IMenuCreator() {
            // Holds the most recently built submenu so that dispose can release it.
            private Menu m;

            public void dispose()
            {
                if (m != null)
                    m.dispose();
            }

            // Returns null, so this action offers no menu for a plain control; it only supplies
            // the cascading form under a parent menu.
            public Menu getMenu(Control parent)
            {
                return null;
            }

            public Menu getMenu(Menu parent)
            {
                m = new Menu(parent);
                // Up to three recently modified branches, skipping the current one
                ID<POType.Branch> currentBranchId = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().getBranchId();
                // Counts the history entries added. With branches [current, B, C, D], entries B, C
                // and D are added. With [B, C, D, E], E is skipped because counter has reached 3.
                int counter = 0;
                for (Branch branch : branches)
                {
                    if (!branch.getId().equals(currentBranchId) && counter !=3 )
                    {
                        // Looks up the project at the tip of the branch only to build the label.
                        Project project = VersioningUtils.getProject(VersioningContext.forTipOfBranch(branch.getId()));
                        // For a project named Sales whose branching is enabled, on branch Main,
                        // the label is "Sales (Main)". With branching disabled it is just "Sales".
                        String text = project.getName() + (project.getIsBranchingEnabled() ? " (" + branch.getName() + ")" : "");
                        addAction(new MoveToHistory(text, branch.getId()));
                        counter++ ;
                    }
                }

                // Additional menu items to pick another project or create new toolkit or new process app
                new MenuItem(m, SWT.SEPARATOR);
                addAction(new MoveToOtherProject(messages.getString("action.moveToOtherProject")));
                // false selects the processApp dialog keys in showDialog.
                addAction(new MoveToNewProject(messages.getString("action.moveToNewProcessApp"), false));
                // true selects the toolkit dialog keys and marks the new project as shared.
                addAction(new MoveToNewProject(messages.getString("action.moveToNewToolkit"), true));
                return m;
            }

            private void addAction(final MoveAction action)
            {
                // Each MoveAction subclass shown here returns true, so every entry is added. The
                // check lets an entry be left out without changing the menu code.
                if (action.visible())
                {
                    MenuItem mi = new MenuItem(m, 0);
                    mi.setText(action.getText());
                    mi.addSelectionListener(new SelectionAdapter() {
                        public void widgetSelected(SelectionEvent event)
                        {
                            action.run();
                        }
                    });
                }
            }
        });
        // The action is enabled only when areAllSelectedFullAccess accepts the current selected
        // items.
        action.setEnabled(this.areAllSelectedFullAccess(getSelectedItems()));
    }

    public void setActivePart(IAction iAction, IWorkbenchPart iWorkbenchPart)
    {
        part = iWorkbenchPart;
    }

    /**
     * Pops up a dialog where the user can enter the name of the new toolkit/process application.
     */
    private InputDialog showDialog(boolean isShared)
    {
        Shell shell;
        if (part != null)
            shell = part.getSite().getShell();
        else
            shell = AEPlugin.getAEPlugin().getWorkbench().getActiveWorkbenchWindow().getShell();

        // The flag picks the message-key family. For example, true reads
        // "FilterShell.toolkit.title", ".dialog" and ".default".
        String messageKey = isShared ? "toolkit" : "processApp";
        return new InputDialog(shell,
                               messages.getString("FilterShell." + messageKey + ".title"),
                               messages.getString("FilterShell." + messageKey + ".dialog"),
                               messages.getString("FilterShell." + messageKey + ".default"),
                               new IInputValidator()
                               {
                                   public String isValid(String string)
                                   {
                                       // An empty name returns an error message, and InputDialog
                                       // keeps OK disabled while isValid returns non-null.
                                       if (string.length() < 1)
                                           return messages.getString("FilterShell.toolkit.noNameError");
                                       return null;
                                   }
                               })
        {
            // Reads the typed name and starts the background move before closing. The dialog does
            // not wait for the server result.
            public void okPressed()
            {
                String projectName = getText().getText();
                moveItemsToNewProject(projectName, isShared);
                close();
            }
        };
    }

    /**
     * Moves the selected library items to a new toolkit or process application with the given name.
     *
     */
    private void moveItemsToNewProject(final String projectName, final boolean isShared)
    {
        // The delegate is obtained on the calling thread and captured for use inside the job.
        final RepositoryServicesDelegate repositoryServicesDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();

        new TWServerJob<VersioningContext>("Moving items to " + projectName)
        {

            protected VersioningContext doServerOperation(IProgressMonitor iProgressMonitor) throws Exception
            {
                // The null argument is passed through unchanged. The context and IDs reflect the
                // selection at the moment the job runs.
                return repositoryServicesDelegate.moveItemsToNewProject(getSelectedVersioningContext(), projectName, null, isShared, getSelectedIDs());
            }

            protected void doUpdateUI(VersioningContext submitVersioningContext)
            {
                ;
            }
        }.schedule();
    }

    /**
     * projectName only labels the job; the target is identified solely by branchId.
     */
    private void moveItemsToExistingProject(final String projectName, final ID<POType.Branch> branchId)
    {
        final RepositoryServicesDelegate repositoryServicesDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();

        new TWServerJob<VersioningContext>("Moving items to project " + projectName)
        {

            protected VersioningContext doServerOperation(IProgressMonitor iProgressMonitor) throws Exception
            {
                return repositoryServicesDelegate.moveItemsToExistingProject(getSelectedVersioningContext(), branchId, getSelectedIDs());
            }

            protected void doUpdateUI(VersioningContext submitVersioningContext)
            {
                ;
            }
        }.schedule();
    }

    // Could be a set of IDs, not necessarily the same project ID
    private Collection<ID> getSelectedIDs()
    {
        // Maps each selected item through the inherited getItemIdsFunction, so items from
        // different projects are mixed into one collection.
        Collection<TWLibraryItem> items = LibraryItemUtils.computeItemsFromSelection(sel);
        return CollectionsFactory.transformCollection(items, getItemIdsFunction);
    }

    private VersioningContext getSelectedVersioningContext() {
        // When the selection yields no items, the library's own versioning context is used
        // instead.
        final Set<TWLibraryItem> libraryItems = LibraryItemUtils.computeItemsFromSelection(sel);

        // Even if spanning multiple projects, take the first one
        if (libraryItems.size() > 0)
            return libraryItems.iterator().next().getVersioningContext();
        else
            return AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    }

    /**
     * Pairs a menu label with the work it starts; visible decides whether addAction adds it to the
     * menu.
     */
    abstract class MoveAction
    {
        private String text;

        protected MoveAction(String text)
        {
            this.text = text;
        }

        public abstract void run();

        public abstract boolean visible();

        public String getText()
        {
            return text;
        }
    }

    // create new toolkit or process app
    class MoveToNewProject extends MoveAction
    {
        private boolean isShared;

        MoveToNewProject(String text, boolean shared)
        {
            super(text);
            isShared = shared;
        }

        public void run()
        {
            // Only opens the dialog; the move begins when the user presses OK.
            showDialog(isShared).open();
        }

        public boolean visible()
        {
            return true;
        }
    }

    // move to a recently modified branch
    class MoveToHistory extends MoveAction
    {
        private ID<POType.Branch> branchId;

        MoveToHistory(String text, ID<POType.Branch> branchId)
        {
            super(text);
            this.branchId = branchId;
        }

        public void run()
        {
            // The label text, such as "Sales (Main)", appears in the job title.
            moveItemsToExistingProject(getText(), branchId);
        }

        public boolean visible()
        {
            return true;
        }
    }

    // open new shell of branch popup
    class MoveToOtherProject extends MoveAction implements PopupListener<BranchWrapper>
    {
        public MoveToOtherProject(String text)
        {
            super(text);
        }

        public void run()
        {
            // The cursor position is captured before any shell is closed, and it anchors the
            // popup.
            Point pt = Display.getDefault().getCursorLocation();
            Shell activeShell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
            // A child shell, meaning one with a parent, is closed before the popup opens. A
            // top-level shell is left open.
            if (activeShell.getParent() != null)
            {
                activeShell.close();
            }
            final ProjectPopup projectPopup = new ProjectPopup(false, true);
            // Registers this entry so that the popup's selection arrives in popupItemSelected.
            projectPopup.addPopupListener(this);
            // The popup is shifted 155 pixels left, and the cursor's y value is halved. For a
            // cursor at (400, 600), the popup opens at (245, 300).
            projectPopup.open(new Point(pt.x - 155, pt.y / 2), false, false);
        }

        public boolean visible()
        {
            return true;
        }

        public void popupItemSelected(BranchWrapper branchWrapper) {
            // The display name only titles the job; the move targets the branch ID held by the
            // wrapper.
            moveItemsToExistingProject(branchWrapper.getDisplayName(), branchWrapper.getBranch().getBranchId());
        }
    }
}
