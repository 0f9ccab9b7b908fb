/*
 * Wizard that creates an SLA library item from a one-page dialog. propertyChange turns events
 * named "typeEditor" into the model's item types. performFinish copies the name and item types
 * onto a new SLA, fills in its first condition, then saves and opens it.
 */
package com.alvilin.client.ae.wizards.sla;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.SLAFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.data.sla.SLACondition;

import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class CreateNewSLAWizard extends CreateNewBasicWizard {
  protected IWorkbench workbench;
  protected IStructuredSelection selection;

  public CreateNewSLAWizard() {
    super(new CreateNewSLAModel());
  }

  public boolean performFinish() {
    CreateNewSLAModel model = (CreateNewSLAModel) getModel();
    SLA sla = SLAFactory.getInstance().createSLA(true);
    sla.setName(model.getName());

    sla.setItemTypesBitField(model.getItemTypes());
    TWLibraryItem<POType.Metric> metric =
      AlraNoLibraryModel.getRepositoryServerNode().findLibraryItemByGuid(
          "guid:0daab08e2712fc36:160c21a:110e190354b:-7ff5", POType.Metric); //$NON-NLS-1$
    // A missing metric leaves the condition's metric reference as the new SLA had it.
    if (metric != null) {
      SLACondition condition = sla.getConditions().get(0);
      condition.setMetricRef(metric.getReferenceFromRoot());
    }
    // Needs at least one condition on the new SLA, since get(0) throws on an empty list. The
    // threshold 24 * 60 * 60 evaluates to 86400.
    SLACondition condition = sla.getConditions().get(0);
    condition.setRelation(SLACondition.RELATION_GREATERTHAN);
    condition.setTargetType(SLACondition.TARGETTYPE_VALUE);
    condition.setValue(new BigDecimal(24 * 60 * 60));
    
    saveAndOpen((AbstractLibraryPO) sla);
    
    return true;
  }

  public void init(IWorkbench workbench, IStructuredSelection selection) {
    this.workbench = workbench;
    this.selection = selection;
  }

  public void addPages() {
    CreateNewSLAMainPage mainPage = new CreateNewSLAMainPage();
    addPage(mainPage);
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // The new value must be a numeric string such as "4", because non-numeric text makes parseInt
    // throw before the base handler runs. Events with other names go straight to the base handler.
    if (evt.getPropertyName().equals("typeEditor")) { //$NON-NLS-1$
      ((CreateNewSLAModel)model).setItemTypes(Integer.parseInt((String) evt.getNewValue()));
    }
    super.propertyChange(evt);
  }
  
}
