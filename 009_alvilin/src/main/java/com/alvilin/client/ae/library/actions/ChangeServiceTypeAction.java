/*
 * Offers a dropdown of service types for the selected library items and converts each selected
 * item to the chosen type in a background server job. Each selectionChanged call installs a new
 * menu creator and recomputes whether the action is enabled. The menu is built from the current
 * selection when it is opened, and it is read again when an entry is clicked. Each click checks
 * save authorization for every item and schedules one separate job per item.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.core.AlraNoException;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPart;

public class ChangeServiceTypeAction extends AbstractLibraryActionDelegate
{
    private IWorkbenchPart part;
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.library.messages");

    public ChangeServiceTypeAction()
    {
    }

    public void selectionChanged(IAction action, ISelection selection)
    {
        super.selectionChanged(action, selection);
        // A new creator is installed on every selection change. Its menu is built lazily in
        // getMenu, so the entries reflect the selection at the moment the dropdown opens.
        action.setMenuCreator(new IMenuCreator()
        {
            // Holds only the most recently built menu, so dispose releases that one; any earlier
            // menu from a previous getMenu call is no longer referenced here.
            private Menu m;

            public void dispose()
            {
                // according to the documentation for IMenuCreator the delegate is responsible for
                // disposing of any Menus it creates
                if (m != null)
                {
                    m.dispose();
                }
            }

            public Menu getMenu(Control parent)
            {
                // No menu is built for a Control parent; only the Menu overload below creates
                // entries.
                return null;
            }

            public Menu getMenu(Menu parent)
            {
                // Each call builds a fresh menu and overwrites m.
                m = new Menu(parent);
                for (final TWProcess.ServiceType serviceType : TWProcess.ServiceType.values())
                {
                    // if any selected item has this service type, don't add the type to the menu
                    boolean inUse = false;
                    // INSTALLATION is never offered as a target, whatever the selection.
                    boolean skipInstallationService = serviceType.equals(TWProcess.ServiceType.INSTALLATION);
                    for (TWLibraryItem item : getSelectedItems())
                    {
                        // Every selected item's tree element must be a TWTreeProcessElement, or
                        // the cast throws ClassCastException.
                        TWTreeProcessElement processElement = (TWTreeProcessElement) item.getTreeElement();
                        // If the selection holds items of types A and B, neither A nor B is
                        // listed, so the menu offers only types that no selected item already has.
                        if (processElement.getProcessType().equals(serviceType.getType()))
                        {
                            inUse = true;
                        }
                    }
                    if (!inUse && !skipInstallationService)
                    {
                        MenuItem mi = new MenuItem(m, SWT.NONE);
                        mi.setText(serviceType.getName());
                        mi.addSelectionListener(new SelectionAdapter()
                        {
                            public void widgetSelected(SelectionEvent e)
                            {
                                // getSelectedItems is read again at click time, so the conversion
                                // applies to the selection current at that moment.
                                for (TWLibraryItem item : getSelectedItems())
                                {
                                    convertService(item, serviceType);
                                }
                            }
                        });
                    }
                }
                return m;
            }
        });
        // Enabled only when no selected item is an installation service, every item has full
        // access and every item is a root item; all three checks walk the same current selection.
        action.setEnabled(!isInstallationServiceSelected(getSelectedItems()) && areAllSelectedFullAccess(getSelectedItems()) && areAllSelectedRootItems(getSelectedItems()));
    }

    private boolean isInstallationServiceSelected(List<TWLibraryItem> items)
    {
        for (TWLibraryItem item : items)
        {
            TWTreeProcessElement processElement = (TWTreeProcessElement) item.getTreeElement();
            // Returns on the first match; an empty list gives false.
            if (processElement.getProcessType().equals(TWProcess.ServiceType.INSTALLATION.getType()))
            {
                return true;
            }
        }
        return false;
    }

    private void convertService(final TWLibraryItem item, final TWProcess.ServiceType serviceType)
    {
        // Authorization is checked on the calling thread before any job exists, item by item, so
        // earlier items may already be scheduled when a later check runs.
        AEPlugin.getAEPlugin().getAuthorizationPolicy().assertSaveItem(item);
        // One job per item; jobs are independent and nothing orders them against each other.
        TWServerJob job = new TWServerJob("Rename Library Item") {
            protected Object doServerOperation(IProgressMonitor monitor) throws Exception
            {
                try
                {
                    // A new delegate instance is obtained inside each job.
                    ClientServicesDelegateFactory.getInstance().newInstance().convertService(item.getTreeElement(), serviceType);
                }
                catch (AlraNoException e)
                {
                    // AlraNoException is reported here and the job still returns null; other
                    // exceptions propagate out of the job.
                    AEPlugin.getAEPlugin().handleException(e);
                }
                // The job yields null whether the conversion succeeded or an AlraNoException was
                // handled.
                return null;
            }

            // Left empty, so the UI is not refreshed from this job.
            protected void doUpdateUI(Object serverOperationObject)
            {
            }
        };
        // Returns at once; the conversion runs later in the job.
        job.schedule();
    }

    public void setActivePart(IAction iAction, IWorkbenchPart iWorkbenchPart)
    {
        this.part = iWorkbenchPart;
    }

}
