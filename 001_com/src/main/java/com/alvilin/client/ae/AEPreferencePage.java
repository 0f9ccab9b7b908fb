package com.alvilin.client.ae;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Creates a preference page that lists users for which passwords have been stored.  Allows the user to
 * select which of those users the passwords should be forgotten.
 */
public class AEPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
    private IWorkbench             workbench;
    /**
     * Holds usernames queued for forgetting; it is a set, so selecting the same user twice queues
     * it once.
     */
    private Set                    usersToForget = new HashSet();
    /**
     * Holds the users still shown in the viewer; it loses entries as they are queued in
     * usersToForget.
     */
    private List                   usersBeingDisplayed = new ArrayList();
    private ListViewer             list;

    public void init(IWorkbench workbench)
    {
        this.workbench = workbench;
    }

    protected Control createContents(Composite parent)
    {
        // create the outer grid panel.  It has two columns.
        Composite prefsPanel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        prefsPanel.setLayout(layout);

        // create the left hand panel - we use a RowLayout to lay out the controls.
        Composite listPanel = new Composite(prefsPanel, SWT.BORDER);
        // the list panel spans both rows of the grid.
        listPanel.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, true, true, 1, 2));
        RowLayout rowlayout = new RowLayout(SWT.VERTICAL);
        rowlayout.marginTop = 0;
        rowlayout.marginBottom = 0;
        rowlayout.marginWidth = 0;
        rowlayout.fill = true;
        listPanel.setLayout(rowlayout);
        // heading
        Label listHeading = new Label(listPanel, SWT.NONE);
        listHeading.setText(AEMessages.getInstance().getString("preferences.forget_password.list_heading"));
        // list of users for which passwords are stored
        list = new ListViewer(listPanel, SWT.MULTI);
        list.setLabelProvider(new LabelProvider());
        list.setContentProvider(new ArrayContentProvider());
        // This must run after the content provider is set, since setInput hands the user list to
        // the array content provider.
        resetListOfUsers();

        // create the right hand panel
        Composite labelPanel = new Composite(prefsPanel, SWT.NONE);
        labelPanel.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 1, 1));
        final Label instructionLabel = new Label(labelPanel, SWT.WRAP);
        instructionLabel.setText(AEMessages.getInstance().getString("preferences.forget_password.label"));
        final Button button = new Button(prefsPanel, SWT.PUSH);
        button.setText(AEMessages.getInstance().getString("preferences.forget_password.button"));
        button.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 1, 1));
        // The button starts enabled only if the viewer already has a selection, which is normally
        // not the case on a freshly filled list.
        button.setEnabled(!list.getSelection().isEmpty());

        // initialize the size for the message.  use a fixed width to make the grid layout work better.
        instructionLabel.setSize(instructionLabel.computeSize(350, SWT.DEFAULT, true));
        list.addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                button.setEnabled(!list.getSelection().isEmpty());
            }
        });
        button.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                IStructuredSelection selection = (IStructuredSelection) list.getSelection();
                if (!selection.isEmpty())
                {
                    // Users are only queued here; nothing is removed from the stored preferences
                    // until performOk, so Cancel discards the queue.
                    usersToForget.addAll(selection.toList());
                    // remove the list of selected users from the list of users being displayed.
                    usersBeingDisplayed.removeAll(selection.toList());
                    // refresh the list with the remaining users.
                    list.setInput(usersBeingDisplayed);

                    // The selected entries were just removed from the list, so the selection is
                    // gone and the button would have nothing to act on.
                    button.setEnabled(false);
                }
            }
        });

        return prefsPanel;
    }

    private void resetListOfUsers()
    {
        // Both collections are replaced, so Restore Defaults drops any queued users and shows
        // every stored username again.
        usersToForget = new HashSet();
        // The username list is copied so that removing entries from the display does not change
        // the list returned by the preferences.
        usersBeingDisplayed = new ArrayList(AEPlugin.getAEPlugin().getAEPreferences().getUsernamesWithStoredPasswords());
        list.setInput(usersBeingDisplayed);
    }

    /**
     * overridden from PreferencePage
     */
    protected void performDefaults()
    {
        super.performDefaults();
        resetListOfUsers();
    }

    /**
     * If the user hits OK, remove all usernames whose passwords need to be forgotten.
     */
    public boolean performOk()
    {
        // The queued users are forgotten only when the superclass accepts OK; if it returns false,
        // nothing is removed and false is passed on.
        if (super.performOk())
        {
            // Preferences are touched only when at least one user was queued.
            if (!usersToForget.isEmpty())
            {
                AEPreferences prefs = AEPlugin.getAEPlugin().getAEPreferences();
                for (Iterator iterator = usersToForget.iterator(); iterator.hasNext();)
                {
                    String username = (String) iterator.next();
                    prefs.forgetPassword(username);
                }
            }
            return true;
        }
        return false;
    }
}
