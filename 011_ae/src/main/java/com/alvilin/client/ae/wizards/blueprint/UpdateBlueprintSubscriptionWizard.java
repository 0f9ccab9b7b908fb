/*
 * Wizard that refreshes an existing Blueprint subscription: one login page collects credentials,
 * and finishing schedules a background server job that runs the update for that subscription. The
 * subscription is held in the shared model, which both the page and performFinish read. It comes
 * from a constructor argument or from the workbench selection in init. The no-argument constructor
 * leaves it null, so init must set it before addPages reads its account.
 */
package com.alvilin.client.ae.wizards.blueprint;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.wizards.TWWizard;
import com.alvilin.client.delegate.BlueprintManagerDelegateFactory;
import com.alvilin.client.persistence.BlueprintSubscription;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.LoginResult;

import java.beans.PropertyChangeEvent;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class UpdateBlueprintSubscriptionWizard extends TWWizard {

  public UpdateBlueprintSubscriptionWizard() {
    this(new UpdateBlueprintSubscriptionModel(null));
  }

  public UpdateBlueprintSubscriptionWizard(BlueprintSubscription subscription) {
    this(new UpdateBlueprintSubscriptionModel(subscription));
  }

  private UpdateBlueprintSubscriptionWizard(UpdateBlueprintSubscriptionModel model) {
    super(model);
  }

  @Override
  public boolean canFinish() {
    // Finish is enabled under the same condition as Next on the login page.
    return getPage("Login").canFlipToNextPage();
  }

  @Override
  public void addPages() {
    final UpdateBlueprintSubscriptionModel model = (UpdateBlueprintSubscriptionModel) getTWModelObject();
    addPage(new BlueprintLoginPage(model.getBlueprintSubscription().getAccount()));
  }

  @Override
  public String getWindowTitle() {
    return "Update from Blueprint";
  }

  @Override
  protected void setModelPropertyFromEditorChange(PropertyChangeEvent evt) {
  }

  @Override
  public boolean performFinish() {
    getPage("Login").getNextPage();
    final UpdateBlueprintSubscriptionModel model = (UpdateBlueprintSubscriptionModel) getTWModelObject();
    final BlueprintSession blueprintSession = model.getBlueprintSession();
    // Any status other than OK returns false, which keeps the wizard open and schedules no job.
    if (blueprintSession.getLoginResult().getStatus() != LoginResult.Status.OK) {
      return false;
    }
    // The mappers are stored on the same session object the job captures, so they are set before
    // the job is scheduled.
    blueprintSession.setAttribute("iconUrlMapper", BlueprintUtils.ICON_URL_MAPPER);
    blueprintSession.setAttribute("dropIconUrlMapper", BlueprintUtils.DROP_ICON_URL_MAPPER);
    final BlueprintSubscription subscription = model.getBlueprintSubscription();
    final TWServerJob<Void> twServerJob = new TWServerJob<Void>("Updating from Blueprint") {
      protected Void doServerOperation(IProgressMonitor monitor) throws Exception {
        BlueprintManagerDelegateFactory.getInstance().newInstance().update(blueprintSession, AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(), subscription.getId());
        return null;
      }

      protected void doUpdateUI(Void serverOperationObject) {
      }
    };
    // Returning true right after scheduling closes the wizard without waiting for the update, and
    // doUpdateUI does nothing when the job completes.
    twServerJob.schedule();
    return true;
  }

  @Override
  public void init(IWorkbench workbench, IStructuredSelection selection) {
    // The first selected element overwrites any subscription in the model, and the cast throws
    // ClassCastException if that element is not a BlueprintSubscription.
    super.init(workbench, selection);
    ((UpdateBlueprintSubscriptionModel)getTWModelObject()).setBlueprintSubscription((BlueprintSubscription)getSelection().getFirstElement());
  }
}
