/*
 * Builds the only page of the new under cover agent wizard. After the base page's widgets it adds
 * a schedule type combo and a library selector for the attached service, both bound to the
 * wizard's CreateNewUnderCoverAgentModel. Their change events go to the inherited redispatcher.
 * The wizard's propertyChange recognises them by TYPE_NAME and PROCESS_SELECTOR_NAME and copies
 * the values into the model. The page counts as complete only once the base page is complete and
 * the model holds a process reference.
 */
package com.alvilin.client.ae.forms.undercoveragent.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.undercoveragent.editors.UCAServicesViewerFilter;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.swt.widgets.Composite;

/**
 * Constructs the properties page for the Under Cover Agent object that is created
 * through the "New" menu item.
 */
public class CreateNewUnderCoverAgentMainPage extends CreateNewBasicWizardPage
{
   private static final Category logger = Category.getInstance(CreateNewUnderCoverAgentMainPage.class);

   public static final String PROCESS_SELECTOR_NAME = "processSelector";
   private static final String PROCESS_SELECTOR_DISPLAY = "Attached Service";

   public static final String TYPE_NAME = "typeSelector";
   private static final String TYPE_DISPLAY = "Schedule Type";

   LibraryElementSelectorEditor processSelectorEditor;
   ComboPropertyEditor ucaTypeEditor;

   public CreateNewUnderCoverAgentMainPage()
   {
      // Title, hint text and image all come from the UCA object type's resources, so this page
      // shares them with other "New UCA" entry points.
      super(AEPlugin.getAEPlugin().getAEResources().getNewText((POType) POType.UCA),
            AEPlugin.getAEPlugin().getAEResources().getNewTextHint((POType) POType.UCA),
            ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_UCA));
   }

   /**
    * Add any additional widgets for a particular page.
    */
   @SuppressWarnings("unchecked")
   protected void addWizardWidgets(Composite container, TWToolkit toolkit)
   {
      // The base widgets are created first, so the two editors below are placed after them in the
      // same container.
      super.addWizardWidgets(container, toolkit);

      try
      {
         // Both casts require this page to sit inside a CreateNewUnderCoverAgentWizard; if it does
         // not, the exception is caught below and the page has no type or service editors.
         CreateNewUnderCoverAgentModel model = (CreateNewUnderCoverAgentModel)((CreateNewUnderCoverAgentWizard)getWizard()).getModel();
         ucaTypeEditor = new ComboPropertyEditor();
         Map data = new HashMap();

         data.put("name", TYPE_NAME);
         data.put("propertyName", CreateNewUnderCoverAgentModel.PROP_TYPE);
         data.put("display", TYPE_DISPLAY);
         // Labels are paired with the keys on the next line by position: "Time Elapsed" maps to 1
         // and "On Event" maps to 2. The model defaults to 1, and performFinish gives the agent an
         // event name only when the type is 2.
         data.put("comboDisplayValues", "Time Elapsed,On Event");
         data.put("comboDisplayKeys", "1,2");

         // The name and property name are set on the editor and also passed in the data map;
         // TYPE_NAME is the property name the wizard's propertyChange matches.
         ucaTypeEditor.setName(TYPE_NAME);
         ucaTypeEditor.setPropertyName(CreateNewUnderCoverAgentModel.PROP_TYPE);
         ucaTypeEditor.createControl(container, toolkit, data);
         ucaTypeEditor.addPropertyChangeListener(redispatcher);
         ucaTypeEditor.setData(model);

         processSelectorEditor = new LibraryElementSelectorEditor();
         processSelectorEditor.setAdapter(this);

         data = new HashMap();

         data.put("name", PROCESS_SELECTOR_NAME);
         data.put("propertyName", CreateNewUnderCoverAgentModel.PROP_PROCESS_REF);
         data.put("display", PROCESS_SELECTOR_DISPLAY);
         // The selector lists only TWProcess library items, further narrowed by
         // UCAServicesViewerFilter, and hideNew turns off creating a new item from here.
         data.put("libraryType", POType.TWProcess);

         data.put("additionalFilter", new UCAServicesViewerFilter());
         data.put("hideNew", "true");

         processSelectorEditor.setName(PROCESS_SELECTOR_NAME);
         processSelectorEditor.setPropertyName(CreateNewUnderCoverAgentModel.PROP_PROCESS_REF);
         processSelectorEditor.createControl(container, toolkit, data);
         processSelectorEditor.addPropertyChangeListener(redispatcher);
         processSelectorEditor.setData(model);

         // This listener handles every property event the model fires, whatever its name.
         // Completion is set from whether the new value is non-null, so clearing the service to
         // null marks the page incomplete.
         model.addPropertyChangeListener(new PropertyChangeListener()
         {
            public void propertyChange(PropertyChangeEvent evt)
            {
                setPageComplete(evt.getNewValue() != null);
            }
         });
      } catch (Exception e)
      {
         // Any failure while building the editors is only logged; the page stays open with
         // whatever controls were made before the failure.
         logger.error("An error occurred creating the process selector editor", e);
      }
   }

   /**
    * For example, a valid name with no service selected still returns false, because the model's
    * process reference is null.
    */
   public boolean isPageComplete()
   {
      if (super.isPageComplete() == false)
      {
         return false;
      } else
      {
         CreateNewUnderCoverAgentModel model = (CreateNewUnderCoverAgentModel)((CreateNewUnderCoverAgentWizard)getWizard()).getModel();

         if(model.getProcessRef() != null)
         {
            return true;
         } else
         {
            return false;
         }
      }
   }
}
