package com.alvilin.client.ae.forms.undercoveragent.wizard;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentDefFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.TWUUID;

import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.sql.Timestamp;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * CreateNewUnderCoverAgentWizard is a singlepage wizard for creating a new UCA.
 */
public class CreateNewUnderCoverAgentWizard
        extends CreateNewBasicWizard<POType.UCA>
{
   protected IWorkbench workbench;
   protected IStructuredSelection selection;

   /**
    * The mainpage is the wizard page containing the UCA UI elements to be used by
    * the wizard.
    */
   private CreateNewUnderCoverAgentMainPage mainpage;

   /**
    * Constructs a default wizard for creating a Under Cover Agent.
    */
   public CreateNewUnderCoverAgentWizard()
   {
      super(new CreateNewUnderCoverAgentModel());
   }

   /**
    * Performs any actions appropriate in response to the user
    * having pressed the Finish button, or refuse if finishing
    * now is not permitted.
    *
    * @return <code>true</code> to indicate the finish request
    *         was accepted, and <code>false</code> to indicate
    *         that the finish request was refused
    *
    * Overridden to create the under cover agent and then call the standard
    * create processing on the object.
    */
   public boolean performFinish()
   {
      // This runs only once the page is complete, so getProcessRef() is non-null at this point.
      final CreateNewUnderCoverAgentModel model = (CreateNewUnderCoverAgentModel) getModel();
      final UnderCoverAgentDef underCoverAgent = UnderCoverAgentDefFactory.getInstance().createUCA(true);
      underCoverAgent.setName(model.getName());
      final RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
      // The library item is looked up in the current versioning context. Its element is passed
      // along with the reference when setting the callable.
      final TWLibraryItem<POType.TWProcess> newProcess = rsn.findLibraryItem(rsn.getLibraryVersioningContext(),
                                                          model.getProcessRef());

      underCoverAgent.setCallableRefByUser(model.getProcessRef(), (TWTreeProcessElement) newProcess.getElement());
      // Queue id 0 is the default sync queue, as the inline note says.
      underCoverAgent.setQueue(ID.get(POType.SyncQueue, BigDecimal.valueOf(0))); /* use default sync queue */
      underCoverAgent.setSchedType(model.getType());
      // Only the on-event type (2) gets an event name, and a new UUID makes each one distinct. A
      // time-elapsed UCA keeps no event name.
      if(BigDecimal.valueOf(2).equals(underCoverAgent.getSchedType()))
         underCoverAgent.setSchedEventName(TWUUID.newUUID().toString());
      // Default scheduled vs on event handling
      underCoverAgent.setNextRunDatetime(new Timestamp(System.currentTimeMillis())); /* schedule to run at now */

      // Save the new under cover agent and open it
      saveAndOpen((AbstractLibraryPO) underCoverAgent);

      // This always returns true, so the wizard closes once saveAndOpen returns.
      return true;
   }

   /**
    * This method is called when a property of the model is changed.
    *
    * @param evt the event that describes the change
    */
   @SuppressWarnings("unchecked")
   public void propertyChange(PropertyChangeEvent evt)
   {
      String propertyName = evt.getPropertyName();

      // Editor events arrive under the editor names. Each one is turned into the typed model
      // property before the base handling runs.
      if (CreateNewUnderCoverAgentMainPage.PROCESS_SELECTOR_NAME.equals(propertyName))
      {
         ((CreateNewUnderCoverAgentModel)getModel()).setProcessRef(POType.TWProcess.cast((Reference)evt.getNewValue()));
      }
      if(CreateNewUnderCoverAgentMainPage.TYPE_NAME.equals(propertyName))
      {
         ((CreateNewUnderCoverAgentModel)getModel()).setType((BigDecimal) evt.getNewValue());
      }

      // The base class still sees every event, including the two handled above.
      super.propertyChange(evt);
   }

   /**
    * Adds any pages to the wizard, this is dependent on the type of wizard
    * that is being created.
    */
   public void addPages()
   {
      // Just add the one page for Under Cover Agents
      addPage(mainpage = new CreateNewUnderCoverAgentMainPage());
   }

   /**
    * Sets the type and locks the combo so the user cannot change it. Call this only after
    * addPages, because mainpage is null before that.
    */
   public void forceType(final BigDecimal _type)
   {
      ((CreateNewUnderCoverAgentModel) getModel()).setType(_type);
      mainpage.ucaTypeEditor.setEnabled(false);
   }
}
