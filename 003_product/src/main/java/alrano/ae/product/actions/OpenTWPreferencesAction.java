/*
 * Opens the workbench preferences dialog through the standard ActionFactory.PREFERENCES action,
 * after first removing a fixed set of platform preference pages from the workbench
 * PreferenceManager. The page ids are collected once in a static block. run() removes those pages
 * and then calls the delegate that the constructor created for this window. The id, label,
 * description and tooltip all come from that delegate.
 */
package alrano.ae.product.actions;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

public class OpenTWPreferencesAction extends Action implements IWorkbenchAction
{
   private static boolean initPerformed = false;
   private IWorkbenchAction realAction = null;
   /**
    * Ids of the preference pages taken out of the dialog; shared by all instances.
    */
   private static List<String> nonTWPreferences = CollectionsFactory.newArrayList();
   private IWorkbenchWindow window;
   
   static
   {
      nonTWPreferences.add("org.eclipse.emf.validation.ui.rootPage");
      nonTWPreferences.add("org.eclipse.help.ui.browsersPreferencePage");
      nonTWPreferences.add("org.eclipse.ui.preferencePages.Workbench");
      nonTWPreferences.add("org.eclipse.update.internal.ui.preferences.MainPreferencePage");

   }

   public OpenTWPreferencesAction(IWorkbenchWindow window)
   {
      this.window = window;
      // Each instance keeps its own delegate, bound to its own window.
      realAction = ActionFactory.PREFERENCES.create(window);
   }
   
   @Override
   public void dispose()
   {
   }

   @Override
   public void run()
   {
      if (!initPerformed)
      {
         PreferenceManager preferenceManager = PlatformUI.getWorkbench().getPreferenceManager();

         for (String pageId : nonTWPreferences) {
            // The manager is the workbench-wide one, so a removed page is gone for every later
            // opening of the dialog, in any window.
            preferenceManager.remove(pageId);
         }
      }

      // Delegates to the platform preferences action, which shows the dialog with whatever pages
      // remain.
      realAction.run();
   }

   @Override
   public String getDescription() {
     // These getters return an empty string only if no delegate has been created.
     if(realAction != null)
       return realAction.getDescription();
     return "";
   }

   @Override
   public String getId() {
     if(realAction != null)
        return realAction.getId();
      return "";
   }

   @Override
   public String getText() {
      if(realAction != null)
        return realAction.getText();
      return "";
   }

   @Override 
   public String getToolTipText() {
      if(realAction != null)
        return realAction.getToolTipText();
      return "";
   }
   
  
}
