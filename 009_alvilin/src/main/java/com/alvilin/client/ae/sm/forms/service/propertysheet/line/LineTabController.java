/*
 * Controls the property tab for a line (process link) in the service editor. getView lazily builds
 * one LineTabView bound to this controller. setModel then takes the TWProcessLink out of the
 * selected ServiceLinkEditPart and refreshes the view. propertyHasChanged turns every edit into a
 * command executed on the editor. End-state edits are special: if another link of the same parent
 * process already uses the chosen end state, the user confirms a swap before an
 * EndStateChangeCommand runs.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.line;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.LineTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceLinkEditPart;
import com.alvilin.client.ae.sm.forms.service.propertysheet.line.commands.EndStateChangeCommand;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLink;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LineTabController extends LineTabControllerAG
{

   private static final Logger logger = Logger.getLogger(LineTabController.class);
   
   /** Store constant for endstate change dialog */
   public static final String LINE_ENDSTATE_CHANGE = "tw.endstate.change";
   
   private LineTabView view;
   private TWProcessLink model;
   
   protected PropertyView getPropertyView()
   {
      return view;
   }   
   
   /**
    * Find the process link for current end state
    */
   public TWProcessLink findCurrentLink(String id)
   {
      // Walks the parent process's links and returns the first whose end state id equals id. It
      // returns null when the process has no link list or nothing matches. The edited link itself
      // is returned if it already holds that id.
      TWProcess process = model.getParent();
      List links = process.getProcessLinks();
      if (links == null) return null;
      
      Iterator iterator = links.iterator();

      while(iterator.hasNext())
      {
         TWProcessLink current = (TWProcessLink)iterator.next();
         if (current.getEndStateId().equals(id))
            return current;
      }      
      return null;
   }

   protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
   {
      if (logger.isDebugEnabled()) logger.debug("propertyHasChanged: "+editor+" > "+newValue);
      //intercept change of endStateId
      if (editor == view.getEndStateId())
      {
         //if that end state id is already used by some other link, then change it  
         TWProcessLink curlink = findCurrentLink((String)newValue);
         if (curlink != null)
         {
            // The prompt is skipped once the stored preference is ALWAYS. JFace stores that under
            // LINE_ENDSTATE_CHANGE when the user ticks the toggle and presses OK.
            IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
            //check if we are allowed to do that
            String key = store.getString(LINE_ENDSTATE_CHANGE); 
            if (!key.equals(MessageDialogWithToggle.ALWAYS))
            {            
               MessageDialogWithToggle md = MessageDialogWithToggle.openOkCancelConfirm(null, 
                     "Confirm line change", 
                     "Since the choosen binding is already in use, the line currently attached will swap binding with this line.",
                     "Don't ask me this again", 
                     false, 
                     store, 
                     LINE_ENDSTATE_CHANGE
               );        
               // On cancel the editor is set back to the old value and no command runs, so the
               // link keeps its current binding.
               if (md.getReturnCode() == MessageDialogWithToggle.CANCEL)
               {
                  //revert value
                  view.getEndStateId().setValue(oldValue);
                  return;
               }
            }
         }
         
         // The command receives the new id, the link's current id, the link, and the link already
         // holding the new id, which is null when the id was free.
         String s1 = (String)newValue;
         String s2 = model.getEndStateId();
         //save value
         EndStateChangeCommand cmd = new EndStateChangeCommand(s1,s2, model, curlink);
         getEditor().executeCommand(cmd);
               
      }
      else
      {
         // Every other property goes through a generic ChangePropertyCommand carrying old and new
         // values.
         getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));
      }         
   }      
   
   public void doDispose()
   {
      // doDispose may run before any view was built, hence the null check.
      if (view != null)
      {
         view.dispose();
      }
   }

   public Control getView(Composite parent, TWToolkit toolkit)
   {
      // The view is built only on the first call and reused afterwards, so addViewListeners runs
      // once per controller.
      if (view == null)
      {
         view = new LineTabView(toolkit);
         view.setAdapter(this);
         view.createControl(parent);
         addViewListeners();
      }
      return view.getControl();  
   }

   public void setModel(Object model)
   {
      if (logger.isDebugEnabled()) logger.debug("setModel("+model+")");
      // The argument must be a ServiceLinkEditPart whose model connection is a TWProcessLink.
      // getView must have run first, because the view is refreshed here.
      this.model = (TWProcessLink) ((ServiceLinkEditPart)model).getModelConnection();
      setBeans(this.model, null, this.model.getLayoutData());
      view.updateFrom();
      view.updateUI();
   }
}
