/*
 * Lets the user choose a Blueprint account and then logs in again with that account. The account
 * list and credentials come from the shared wizard model. The combo is reloaded with the first
 * entry preselected whenever the page's visibility changes. Next is enabled while an account is
 * selected. Asking for the next page performs the login: a successful login stores the session and
 * account in the model, and any other outcome shows an error and returns no page.
 */
package com.alvilin.client.ae.wizards.blueprint;

import com.alvilin.client.ae.wizards.TWWizard;
import com.alvilin.client.delegate.BlueprintManagerDelegate;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.LoginResult;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SelectBlueprintAccountPage extends WizardPage implements ModifyListener
{
    public static final String PAGE_NAME = "Account";

    private Combo account;

    public SelectBlueprintAccountPage()
    {
        super(PAGE_NAME);
    }

    public void createControl(Composite parent)
    {
        Composite root = new Composite(parent, SWT.NONE);
        root.setLayout(new GridLayout(2, false));

        Label accountLabel = new Label(root, SWT.NONE);
        accountLabel.setText("Account:");

        // Read-only, so only listed accounts can be chosen and account.getText() is always one of
        // them.
        account = new Combo(root, SWT.READ_ONLY | SWT.DROP_DOWN);
        account.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));

        setControl(root);
    }

    @Override
    public String getTitle()
    {
        return "Select Blueprint Account";
    }

    @Override
    public String getDescription()
    {
        // The page description is the server URL taken from the model.
        return getWizardModel().getServerUrl().toString();
    }

    @Override
    public boolean canFlipToNextPage()
    {
        // Next is enabled only while some account is selected, which setVisible ensures by
        // preselecting index 0.
        return (account.getSelectionIndex() != -1);
    }

    /**
     * Re-evaluates the wizard buttons on any text change.
     */
    public void modifyText(ModifyEvent modifyEvent)
    {
        getWizard().getContainer().updateButtons();
    }


    @Override
    public IWizardPage getNextPage()
    {
        try
        {
            BlueprintSubscriptionModel model = getWizardModel();
            BlueprintManagerDelegate blueprintManager = model.getBlueprintManager();
            // Logs in again on each call, using the stored URL, user id and password plus the
            // chosen account name.
            BlueprintSession blueprintSession =
                blueprintManager.login(getWizardModel().getServerUrl(), 
                                       model.getUserId(), 
                                       model.getPassword(),
                                       account.getText());
            LoginResult result = blueprintSession.getLoginResult();
            if (result.getStatus() == LoginResult.Status.OK)
            {
                // On success the new session and account replace those in the model, so later
                // pages and the finish step use this account's session.
                model.setBlueprintSession(blueprintSession);
                model.setAccount(result.getAccount());
                return super.getNextPage();
            }
            else
            {
                // A non-OK status shows the server's message, and returning null yields no next
                // page.
                setErrorMessage(result.getStatusMessage());
                return null;
            }
        }
        catch (Exception e)
        {
            // a login that fails with an exception also stays on this page with its message
            setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
            return null;
        }
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Items are reloaded from the model and the first is selected on every show or hide, so
        // the combo always reflects the current login's accounts.
        account.setItems(getWizardModel().getAccounts());
        account.select(0);
        super.setVisible(visible);
    }

    private BlueprintSubscriptionModel getWizardModel()
    {
        return (BlueprintSubscriptionModel) ((TWWizard) getWizard()).getTWModelObject();
    }

}
