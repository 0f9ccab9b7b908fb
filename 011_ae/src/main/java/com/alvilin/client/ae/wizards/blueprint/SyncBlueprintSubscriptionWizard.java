/*
 * A wizard publishes an existing Blueprint subscription. Its pages collect a login, an optional
 * account choice, a validation step and a comment. Finishing needs both the page-driven canFinish
 * flag and the model's credential check. performFinish schedules the publish call as a background
 * job and returns at once. getNextPage skips the account page unless the login reported multiple
 * accounts.
 */
package com.alvilin.client.ae.wizards.blueprint;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.wizards.TWWizard;
import com.alvilin.client.persistence.BlueprintSubscription;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.LoginResult;

import java.beans.PropertyChangeEvent;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbench;

public class SyncBlueprintSubscriptionWizard extends TWWizard {

    /**
     * Starts false, so Finish stays disabled until a page calls setWizardCanFinish(true).
     */
    private boolean canFinish = false;

    public SyncBlueprintSubscriptionWizard() {
        this(new SyncBlueprintSubscriptionModel(null));
    }

    public SyncBlueprintSubscriptionWizard(BlueprintSubscription subscription) {
        this(new SyncBlueprintSubscriptionModel(subscription));
    }
    
    private SyncBlueprintSubscriptionWizard(SyncBlueprintSubscriptionModel model) {
        super(model);
    }

    @Override
    public void addPage(IWizardPage page) {
        super.addPage(page);
        setWindowTitle(page.getTitle());
    }
    
    public void setWizardCanFinish(boolean canFinish) {
        this.canFinish = canFinish;
    }

    @Override
    public boolean canFinish() {
        // Both conditions are required: a page must have allowed finishing and the model must have
        // a non-blank user id and password.
        return canFinish && ((SyncBlueprintSubscriptionModel)getTWModelObject()).canFinish();
    }

    /**
     * The pages are added in this order; getNextPage overrides only the step after the login page.
     */
    public void addPages() {
        addPage(new BlueprintLoginPage());
        addPage(new SelectBlueprintAccountPage());
        addPage(new FeatureSupportValidationPage());
        addPage(new BlueprintSyncCommentPage());
    }

    @Override
    public String getWindowTitle() {
        return "Publish to Blueprint";
    }
    
    protected void setModelPropertyFromEditorChange(PropertyChangeEvent evt) {
        // not used
    }
    
    @Override
    public boolean performFinish() {
        // The session attributes are set before the job starts, so the publish call sees both
        // mappers.
        final SyncBlueprintSubscriptionModel model = (SyncBlueprintSubscriptionModel)getTWModelObject();
        final BlueprintSession blueprintSession = model.getBlueprintSession();
        blueprintSession.setAttribute("iconUrlMapper", BlueprintUtils.ICON_URL_MAPPER);
        blueprintSession.setAttribute("dropIconUrlMapper", BlueprintUtils.DROP_ICON_URL_MAPPER);
        final BlueprintSubscription subscription = model.getBlueprintSubscription();

        // Publishing runs in a background job with an empty UI step, so the wizard closes right
        // away and no result is shown here.
        new TWServerJob<Void>("Publishing to Blueprint") {
            protected Void doServerOperation(IProgressMonitor monitor) throws Exception {
                model.getBlueprintManager().publish(blueprintSession,
                    AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(),
                    subscription.getId(), model.getLabel(), true);
                return null;
            }            
            protected void doUpdateUI(Void serverOperationObject) {
                
            }
        }.schedule();
        
        return true;
    }
    
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        // Replaces whatever subscription the constructor set with the first selected element,
        // which must be a BlueprintSubscription.
        super.init(workbench, selection);
        ((SyncBlueprintSubscriptionModel)getTWModelObject()).setBlueprintSubscription((BlueprintSubscription)getSelection().getFirstElement());
    }
    
    public IWizardPage getNextPage(IWizardPage page) {
        if (page instanceof BlueprintLoginPage) {
            SyncBlueprintSubscriptionModel model = (SyncBlueprintSubscriptionModel)getTWModelObject();
            // After login, a MULTI_ACCOUNT status leads to the page named "Account"; any other
            // status goes straight to "Validation", skipping account selection.
            if (model.getBlueprintSession().getLoginResult().getStatus() == LoginResult.Status.MULTI_ACCOUNT) {
                return getPage("Account");    
            } else {
                return getPage("Validation");
            }
        } else {
            return super.getNextPage(page);
        }
    }    
}
