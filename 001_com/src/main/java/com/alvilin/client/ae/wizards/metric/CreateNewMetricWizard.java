package com.alvilin.client.ae.wizards.metric;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.MetricFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class CreateNewMetricWizard extends CreateNewBasicWizard {
    protected IWorkbench workbench;
    protected IStructuredSelection selection;

    public CreateNewMetricWizard() {
        super(new CreateNewMetricModel());
    }

    /**
     * Creates a custom resource metric in the repository server's library versioning context and
     * then saves and opens it. On AlraNoException the error goes to the plugin handler, but the
     * method still returns true, so the wizard closes either way.
     */
    public boolean performFinish() {
        CreateNewMetricModel model = (CreateNewMetricModel) getModel();
        try {
            VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
            Metric metric = MetricFactory.getInstance().createCustomResourceMetric(context, model.getName());
            saveAndOpen((AbstractLibraryPO) metric);
            return true;
        } catch (AlraNoException e) {
            AEPlugin.getAEPlugin().handleException(e);
            return true;
        }
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench = workbench;
        this.selection = selection;
    }

    public void addPages() {
        addPage(new CreateNewMetricMainPage());
    }
}
