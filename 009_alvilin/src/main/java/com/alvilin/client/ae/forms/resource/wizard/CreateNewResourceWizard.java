/*
 * Base class for the resource creation wizards; each subclass passes a document type key, which
 * goes into a new CreateNewResourceModel. On finish the wizard creates a Layout, copies the name,
 * document type and mapped type from the model, lets the subclass adjust it through setupLayout,
 * and then saves and opens it. A "typeEditor" property change retargets the model's document type
 * before the inherited handling runs.
 */
package com.alvilin.client.ae.forms.resource.wizard;

import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;

import java.beans.PropertyChangeEvent;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public abstract class CreateNewResourceWizard extends CreateNewBasicWizard {
   protected IWorkbench workbench;
   protected IStructuredSelection selection;

   public CreateNewResourceWizard(String documentType) {
      super(new CreateNewResourceModel(documentType));
   }

   public CreateNewResourceWizard(CreateNewResourceModel model) {
      super(model);
   }

   /**
    * Always returns true. model.getType() throws for an unmapped document type, and that happens
    * before saveAndOpen, so nothing is saved in that case.
    */
   public boolean performFinish() {
      CreateNewResourceModel model = (CreateNewResourceModel) getModel();
      Layout layout = LayoutFactory.getInstance().createLayout(true);
      layout.setName(model.getName());
      layout.setDocumentType(model.getDocumentType());
      layout.setType(model.getType());
      setupLayout(layout);
      saveAndOpen((AbstractLibraryPO) layout);
      return true;
   }

   /**
    * Hook for subclasses, called after the common fields are set and before saving; by default it
    * does nothing.
    */
   protected void setupLayout(Layout layout) {
   }

   public void propertyChange(PropertyChangeEvent evt) {
      // The model is updated before the superclass handles the event, so the superclass sees the
      // new document type when it reads the model.
      if (evt.getPropertyName().equals("typeEditor")) {
         ((CreateNewResourceModel) model).setDocumentType((String) evt.getNewValue());
      }
      super.propertyChange(evt);
   }
}
