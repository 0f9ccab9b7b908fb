/*
 * Builds the dynamic Copy To submenu for selected library items and runs the chosen copy as a
 * background server job. A branch-loading job fills the shared branches list that the menu creator
 * reads when the submenu opens; the job is scheduled at construction and again on each selection
 * change. The submenu lists up to three recent branches, then entries that open a project picker
 * popup or a name dialog for a new project. Each entry is a CopyAction whose run method ends in
 * one of the two copy methods, which read the current selection through getSelectedIDs and
 * getSelectedVersioningContext.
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

public class LibraryCopyToMenuAction extends AbstractLibraryActionDelegate
{
    /**
     * Set by setActivePart and null until then; while it is null, showDialog falls back to the
     * active workbench window's shell.
     */
    private IWorkbenchPart part;
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.library.messages");

    /**
     * Fetches recently modified branches off the UI thread and hands the list to the enclosing
     * action.
     */
    private class LoadBranchesJob extends TWServerJob<List<Branch>>
    {
        public LoadBranchesJob()
        {
            super("Get branches");
        }

        @Override
        protected List<Branch> doServerOperation(IProgressMonitor monitor) throws Exception
        {
            // Four branches are requested while the menu shows at most three, so skipping the
            // current branch can still leave three entries.
            return RepositoryServicesDelegateFactory.getInstance().newInstance().getLastModifiedBranches(4);
        }

        @Override
        protected void doUpdateUI(List<Branch> branches)
        {
            // Runs on the UI thread once the server call finishes. Until then branches stays empty,
            // and a submenu opened first lists no recent branch.
            LibraryCopyToMenuAction.this.branches = branches;
        }
    }

    /**
     * Starts empty and is replaced whole by each finished LoadBranchesJob; getMenu reads whatever
     * list is here at the moment the submenu opens.
     */
    private List<Branch> branches = CollectionsFactory.newArrayList();

    public LibraryCopyToMenuAction()
    {
        // Starts the first branch load so that the list can be filled before the submenu is first
        // opened.
        new LoadBranchesJob().schedule();
    }

    public void selectionChanged(IAction action, ISelection selection)
    {
        // Called first so that the inherited sel read below reflects this selection.
        super.selectionChanged(action, selection);

        if (sel.size() == 1)
            action.setText(messages.getString("action.copyItemTo"));
        else
            action.setText(messages.getString("action.copyItemsTo"));

        // A new menu creator is installed on every selection change, and the submenu content is
        // built lazily in getMenu(Menu).
        setMenu(action);

        // Reloads recent branches so that a later opening of the submenu reflects branches
        // modified since the last load.
        new LoadBranchesJob().schedule();
    }

    private void setMenu(IAction action)
    {
        IMenuCreator menu = new IMenuCreator()
        {
            // Holds the most recently built submenu; addAction appends items to it and dispose
            // releases it.
            private Menu m;

            public void dispose()
            {
                if (m != null)
                    m.dispose();
            }

            public Menu getMenu(Control parent)
            {
                // No menu is built for a control parent; entries are built only by the Menu
                // overload below.
                return null;
            }

            public Menu getMenu(Menu parent)
            {
                m = new Menu(parent);
                // The branch the library is currently showing, compared with the selection's
                // branch to decide whether that branch is listed.
                ID<POType.Branch> currentBranchId = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().getBranchId();
                VersioningContext sourceContext = getSelectedVersioningContext();
                // Example: if the selection and the library are both on branch A, this is true, so
                // A is left out of the recent list and the project popup is told to hide it as
                // well.
                boolean hideCurrentBranch = sourceContext.getBranchId().equals(currentBranchId);
                int count = 0;
                for (Branch branch : branches)
                {
                    // Example with branches [A, B, C, D] and A current: with hiding on, A is
                    // skipped and B, C, D are added. With hiding off, A, B and C are added and D
                    // is skipped because count has reached 3.
                    if ((hideCurrentBranch && branch.getId().equals(currentBranchId)) || count == 3)
                        continue;

                    Project project = VersioningUtils.getProject(VersioningContext.forTipOfBranch(branch.getId()));
                    // The branch name is appended only for projects with branching enabled, so the
                    // label is either 'Sales (Main)' or just 'Sales'.
                    String text = project.getName() + (project.getIsBranchingEnabled() ? " (" + branch.getName() + ")" : "");
                    // Choosing this entry copies the selection to this branch through
                    // copyItemsToExistingProject, with the label used as the job's project name.
                    addAction(new CopyToHistory(text, branch.getId()));
                    count++;
                }
                MenuItem separator = new MenuItem(m, SWT.SEPARATOR);
                // Passes hideCurrentBranch on so that the popup applies the same hiding rule as
                // the recent list.
                addAction(new CopyToOtherProject(messages.getString("action.copyToOtherProject"), hideCurrentBranch));
                // The flag is false here for a process app and true on the next line for a
                // toolkit. It selects both the dialog texts and the isShared argument of the copy.
                addAction(new CopyToNewProject(messages.getString("action.copyToNewProcessApp"), false));
                addAction(new CopyToNewProject(messages.getString("action.copyToNewToolkit"), true));
                return m;
            }

            private void addAction(final CopyAction action)
            {
                // Entries whose visible() returns false get no menu item, but every subclass shown
                // returns true.
                if (action.visible())
                {
                    MenuItem mi = new MenuItem(m, SWT.NONE);
                    mi.setText(action.getText());
                    mi.addSelectionListener(new SelectionAdapter()
                    {
                        public void widgetSelected(SelectionEvent event)
                        {
                            action.run();
                        }
                    });
                }
            }

        };
        action.setMenuCreator(menu);
        action.setEnabled(true);
    }

    /**
     * Pairs a label with the copy to run when its menu item is chosen; addAction turns each
     * visible instance into a MenuItem.
     */
    abstract class CopyAction
    {
        private String text;

        protected CopyAction(String text)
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

    /**
     * Opens a name dialog and copies the selection into a new project, with isShared choosing a
     * toolkit (true) or a process app (false).
     */
    class CopyToNewProject extends CopyAction
    {
        private boolean isShared;

        CopyToNewProject(String text, boolean shared)
        {
            super(text);
            isShared = shared;
        }

        public void run()
        {
            // The copy starts from the dialog's okPressed, not from here; cancelling starts
            // nothing.
            showDialog(isShared).open();
        }

        public boolean visible()
        {
            return true;
        }
    }

    class CopyToHistory extends CopyAction
    {
        private ID<POType.Branch> branchId;

        CopyToHistory(String text, ID<POType.Branch> branchId)
        {
            super(text);
            this.branchId = branchId;
        }

        public void run()
        {
            copyItemsToExistingProject(getText(), branchId);
        }

        public boolean visible()
        {
            return true;
        }
    }

    /**
     * Opens a project picker popup near the cursor and, acting as its listener, copies the
     * selection to the branch picked there.
     */
    class CopyToOtherProject extends CopyAction implements PopupListener<BranchWrapper>
    {
        private boolean hideCurrentBranch = true;

        public CopyToOtherProject(String text, boolean hideCurrentBranch)
        {
            super(text);
            this.hideCurrentBranch = hideCurrentBranch;
        }

        @Override
        public void run()
        {
            Point pt = Display.getDefault().getCursorLocation();
            Shell activeShell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
            // An active shell that has a parent, such as an open popup, is closed before the
            // picker opens; a top-level shell is left open.
            if (activeShell.getParent() != null)
            {
                activeShell.close();
            }
            ProjectPopup projectPopup = new ProjectPopup(true, hideCurrentBranch);
            projectPopup.addPopupListener(this);
            projectPopup.open(new Point(pt.x - 155, pt.y / 2), false, false);
        }

        @Override
        public boolean visible()
        {
            return true;
        }

        @Override
        public void popupItemSelected(BranchWrapper branchWrapper)
        {
            // The wrapper's display name goes into the job title, and its branch ID is the copy
            // target.
            copyItemsToExistingProject(branchWrapper.getDisplayName(), branchWrapper.getBranch().getBranchId());
        }
    }


    public void setActivePart(IAction iAction, IWorkbenchPart iWorkbenchPart)
    {
        part = iWorkbenchPart;
    }

    /**
     * Builds the dialog without opening it; CopyToNewProject.run opens it.
     */
    private InputDialog showDialog(final boolean isShared)
    {
        Shell shell;
        if (part != null)
            shell = part.getSite().getShell();
        else
        {
            shell = AEPlugin.getAEPlugin().getWorkbench().getActiveWorkbenchWindow().getShell();
        }

        // Selects either the FilterShell.toolkit.* or the FilterShell.processApp.* message keys.
        String messageKey = isShared ? "toolkit" : "processApp";
        final InputDialog dlg = new InputDialog(shell,
                messages.getString("FilterShell." + messageKey + ".title"),
                messages.getString("FilterShell." + messageKey + ".dialog"),
                messages.getString("FilterShell." + messageKey + ".default"),
                new IInputValidator()
                {

                    public String isValid(String string)
                    {
                        // Only an empty name is rejected: '' fails and ' ' passes. The error text
                        // uses the toolkit key for both project kinds.
                        if (string.length() < 1)
                            return messages.getString("FilterShell.toolkit.noNameError");
                        return null;
                    }

                })
        {
            @Override
            public void okPressed()
            {
                // OK is enabled only while the validator accepts the input, so the name here is
                // non-empty.
                String projectName = getText().getText();
                copyItemsToNewProject(projectName, isShared);
                close();
            }

        };
        return dlg;
    }

    private void copyItemsToNewProject(final String projectName, final boolean isShared)
    {
        // The delegate is created on the calling thread and captured by the job.
        final RepositoryServicesDelegate repositoryServicesDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
        new TWServerJob<VersioningContext>("Copying items to " + projectName)
        {
            @Override
            protected VersioningContext doServerOperation(IProgressMonitor monitor) throws Exception
            {
                // The selection IDs and source context are read here, when the job runs, so they
                // reflect sel at that time rather than at the moment the entry was chosen.
                return repositoryServicesDelegate.copyItemsToNewProject(getSelectedVersioningContext(), projectName, null, isShared, getSelectedIDs());
            }

            // The returned context is not used by this action.
            protected void doUpdateUI(VersioningContext result)
            {
            }
        }.schedule();
    }

    private void copyItemsToExistingProject(final String projectName, final ID<POType.Branch> branchId)
    {
        final RepositoryServicesDelegate repositoryServicesDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
        new TWServerJob<VersioningContext>("Copying items to project " + projectName)
        {
            @Override
            protected VersioningContext doServerOperation(IProgressMonitor monitor) throws Exception
            {
                return repositoryServicesDelegate.copyItemsToExistingProject(getSelectedVersioningContext(), branchId, getSelectedIDs(), false);
            }

            protected void doUpdateUI(VersioningContext result)
            {
            }
        }.schedule();
    }

    /**
     * Maps the selected library items to IDs with the inherited getItemIdsFunction.
     */
    private Collection<ID> getSelectedIDs()
    {
        Collection<TWLibraryItem> items = LibraryItemUtils.computeItemsFromSelection(this.sel);
        return CollectionsFactory.transformCollection(items, getItemIdsFunction);
    }

    /**
     * The first selected item's context, in set iteration order, is used for the whole selection.
     * The library's own context is used when no item is selected.
     */
    private VersioningContext getSelectedVersioningContext()
    {
        Set<TWLibraryItem> libraryItems = LibraryItemUtils.computeItemsFromSelection(sel);
        if (libraryItems.size() > 0)
            return libraryItems.iterator().next().getVersioningContext();
        else
            return AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    }

}
