/*
 * Shared state for the subscription wizards. It holds the server URL and starting user id read
 * from the preferences, a manager from the delegate factory, and the session, credentials and
 * accounts the login page fills in. The URL is parsed once in the constructor, and an unparseable
 * preference becomes an IllegalStateException, so no model is created.
 */
package com.alvilin.client.ae.wizards.blueprint;

import com.alvilin.client.ae.BlueprintPluginActivator;
import com.alvilin.client.ae.preferences.BlueprintPreferenceConstants;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.delegate.BlueprintManagerDelegate;
import com.alvilin.client.delegate.BlueprintManagerDelegateFactory;
import com.alvilin.data.blueprint.BlueprintSession;

import java.net.URL;
import java.util.List;

public abstract class BlueprintSubscriptionModel extends CreateNewBasicWizardModel {

    private final URL bpServerUrl;

    /**
     * One manager per model, created as the model is constructed; the login page logs in through
     * it.
     */
    private final BlueprintManagerDelegate blueprintManager = BlueprintManagerDelegateFactory.getInstance().newInstance();

    private BlueprintSession blueprintSession;

    /**
     * Starts as the saved user id preference and is replaced by the name typed at a successful
     * login.
     */
    private String userId = BlueprintPluginActivator.getDefault().getPreferenceStore().getString(
        BlueprintPreferenceConstants.BLUEPRINT_USERID);

    private String password;

    private String account;

    /**
     * Stays null until a MULTI_ACCOUNT login stores the list.
     */
    private List<String> accounts;

    public BlueprintSubscriptionModel() {
        try {
            bpServerUrl = new URL(BlueprintPluginActivator.getDefault().getPreferenceStore().getString(
                BlueprintPreferenceConstants.BLUEPRINT_URL));
        } catch (Exception e) {
            // Wraps the parse failure, such as a MalformedURLException, in an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public URL getServerUrl() {
        return bpServerUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String[] getAccounts() {
        // Requires setAccounts to have been called first. Returns the stored names as a new array
        // sized to the list.
        return accounts.toArray(new String[accounts.size()]);
    }

    public void setAccounts(List<String> acounts) {
        this.accounts = acounts;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public BlueprintManagerDelegate getBlueprintManager() {
        return blueprintManager;
    }

    public BlueprintSession getBlueprintSession() {
        return blueprintSession;
    }

    public void setBlueprintSession(BlueprintSession blueprintSession) {
        this.blueprintSession = blueprintSession;
    }
}
