/*
 * Login page of the subscription wizards. It shows username and password fields, with the username
 * prefilled from the model, and enables Next only when both fields are non-empty. Moving forward
 * calls getNextPage, which logs in through the model's manager and stores the session in the
 * shared model. On OK it also stores the credentials and the returned account; on MULTI_ACCOUNT it
 * stores the account list. On FAILED, or on any exception, the page stays put, shows the message
 * and refocuses. The model comes from the enclosing TWWizard, whose model object must be a
 * BlueprintSubscriptionModel.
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class BlueprintLoginPage extends WizardPage implements ModifyListener {

    public static final String PAGE_NAME = "Login";

    private Text username;

    private Text password;

    /**
     * Passed unchanged into the login call; null when the page is built with the no-argument
     * constructor.
     */
    private String account;

    public BlueprintLoginPage() {
        this(null);
    }

    public BlueprintLoginPage(String account) {
        super(PAGE_NAME);
        this.account = account;
    }

    public void createControl(Composite parent) {
        BlueprintSubscriptionModel model = getWizardModel();

        Composite container = new Composite(parent, SWT.NONE);
        container.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL
            | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL));
        GridLayout layout = new GridLayout(2, false);
        container.setLayout(layout);

        Label usernameLabel = new Label(container, SWT.NONE);
        usernameLabel.setText("Username:");
        username = new Text(container, SWT.BORDER);
        // The model starts with the user id preference and holds the typed name after a successful
        // login.
        username.setText(model.getUserId());
        username.addModifyListener(this);
        username.setLayoutData(new GridData(SWT.FILL, GridData.VERTICAL_ALIGN_BEGINNING, true, false));

        Label passwordLabel = new Label(container, SWT.NONE);
        passwordLabel.setText("Password:");
        password = new Text(container, SWT.BORDER);
        // The password always starts empty, so Next stays disabled until the user types one.
        password.setText("");
        password.addModifyListener(this);
        password.setLayoutData(new GridData(SWT.FILL, GridData.VERTICAL_ALIGN_BEGINNING, true, false));
        password.setEchoChar('*');

        setControl(container);
    }

    @Override
    public String getTitle() {
        return "Blueprint Login";
    }

    public String getDescription() {
        // The configured server URL serves as the page description.
        return getWizardModel().getServerUrl().toString();
    }

    @Override
    public boolean canFlipToNextPage() {
        // Both fields must be non-empty. A field holding only spaces counts as filled.
        return !username.getText().equals("") && !password.getText().equals("");
    }

    public void modifyText(ModifyEvent e) {
        // Each edit makes the container re-ask canFlipToNextPage and refresh its buttons.
        getContainer().updateButtons();
    }

    @Override
    public IWizardPage getNextPage() {

        try {
            BlueprintSubscriptionModel model = getWizardModel();
            BlueprintManagerDelegate blueprintManager = model.getBlueprintManager();
            // Clears any earlier error before the new attempt, so a success leaves no old message
            // behind.
            setErrorMessage(null);
            BlueprintSession blueprintSession = blueprintManager.login(getWizardModel().getServerUrl(), username.getText(), password
                .getText(), account);
            // The session is stored whatever the status, including FAILED.
            getWizardModel().setBlueprintSession(blueprintSession);
            LoginResult loginResult = blueprintSession.getLoginResult();
            LoginResult.Status loginStatus = blueprintSession.getLoginResult().getStatus();
            if (loginStatus == LoginResult.Status.OK) {
                model.setUserId(username.getText());
                model.setPassword(password.getText());
                model.setAccount(loginResult.getAccount());
                return super.getNextPage();
            } else if (loginStatus == LoginResult.Status.MULTI_ACCOUNT) {
                model.setUserId(username.getText());
                model.setPassword(password.getText());
                // The single account is not set on this path, and only the list of accounts is
                // stored.
                model.setAccounts(loginResult.getAccounts());

                return super.getNextPage();
            } else if (loginStatus == LoginResult.Status.FAILED) {
                adjustFocus();
                setErrorMessage(loginResult.getStatusMessage());
                return null;
            }
            // Any other status ends up here and is handled by the catch below like any other
            // failure.
            throw new IllegalStateException("found unexpected login status: " + loginStatus);
        } catch (Exception ex) {
            // A login that fails with an exception (no Blueprint server, an unexpected status) also
            // stays on this page and tells the user why.
            adjustFocus();
            // Falls back to toString when the exception carries no message, so the error line is
            // never left blank.
            setErrorMessage(ex.getMessage() != null ? ex.getMessage() : ex.toString());
            return null;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            adjustFocus();
        }
    }

    private void adjustFocus() {
        // An empty username gets the focus first. Otherwise the password gets it with its text
        // selected, so typing replaces it.
        if (username.getText().length() == 0) {
            username.forceFocus();
        } else {
            password.forceFocus();
            password.selectAll();
        }
    }

    private BlueprintSubscriptionModel getWizardModel() {
        // The cast requires the hosting wizard to be a TWWizard whose model object is a
        // BlueprintSubscriptionModel.
        return (BlueprintSubscriptionModel) ((TWWizard) getWizard()).getTWModelObject();
    }

}
