/*
 * Comment page of the sync wizard, where the user edits a label that is written into the sync
 * model on each change. The page never offers Next. Instead it sets the wizard's finish flag
 * itself: when visibility or the error message changes, finishing is allowed only while the label
 * field is visible and no error is shown. The container's buttons are then refreshed later on the
 * UI thread.
 */
package com.alvilin.client.ae.wizards.blueprint;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.wizards.TWWizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class BlueprintSyncCommentPage extends WizardPage implements ModifyListener {


    private Text label;

    public BlueprintSyncCommentPage() {
        super("SyncComment");
    }

    public void createControl(Composite parent) {
        SyncBlueprintSubscriptionModel model = getWizardModel();

        Composite container = new Composite(parent, SWT.NONE);
        container.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL
            | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL));
        GridLayout layout = new GridLayout(2, false);
        container.setLayout(layout);

        Label labelCaption = new Label(container, SWT.NONE);
        labelCaption.setText("Label:");
        label = new Text(container, SWT.BORDER);
        // SWT rejects null text, so the model's label must be non-null when the control is built.
        label.setText(model.getLabel());
        label.addModifyListener(this);
        label.setLayoutData(new GridData(SWT.FILL, GridData.VERTICAL_ALIGN_BEGINNING, true, false));

        setControl(container);
    }

    @Override
    public String getTitle() {
        return "Blueprint Change Label";
    }

    public String getDescription() {
        return "Your label will be visible in Blueprint";
    }

    @Override
    public boolean canFlipToNextPage() {
        // Next is never offered from this page, so finishing is the only way forward.
        return false;
    }

    public void modifyText(ModifyEvent e) {
        // The model is updated on every keystroke without validation, so an empty label is
        // accepted.
        getWizardModel().setLabel(label.getText());
        getContainer().updateButtons();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Recomputed after super, so label.isVisible already reflects the new visibility.
        updateCanFinish();
    }

    @Override
    public void setErrorMessage(String newMessage) {
        super.setErrorMessage(newMessage);
        // Setting or clearing an error changes whether the wizard may finish.
        updateCanFinish();
    }

    private void updateCanFinish() {
        getWizardModel();
        // can only finish if there was no error message
        boolean canFinish = label.isVisible() && getErrorMessage() == null;
        SyncBlueprintSubscriptionWizard wizard = (SyncBlueprintSubscriptionWizard) getWizard();
        // The flag is written only when it differs from the wizard's current state, which avoids
        // repeated refreshes.
        if (canFinish != wizard.canFinish()) {
            wizard.setWizardCanFinish(canFinish);
            // Deferred with asyncExec, so the button refresh runs on the UI thread after the
            // current call has returned.
            Display.getDefault().asyncExec(new Runnable() {
                @UIThread
                public void run() {
                    getContainer().updateButtons();
                }
            });
        }
    }

    private SyncBlueprintSubscriptionModel getWizardModel() {
        return (SyncBlueprintSubscriptionModel) ((TWWizard) getWizard()).getTWModelObject();
    }

}
