/*
 * Forwards the "Help" button to a delegate action contributed through the
 * alrano.ae.product.twToolbarButtons extension point. On the first run it instantiates each
 * contributed class and keeps the first one whose id equals this action's own "viewwebhelp" id.
 * The delegate is cached per instance for later runs. The label, tooltip and description are fixed
 * here.
 */
package alrano.ae.product.actions;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

import alrano.ae.product.util.EclipseExtensionProcessor;
import alrano.ae.product.util.EclipseExtensionsHelper;

public class ViewWebHelpAction extends Action implements IWorkbenchAction
{
   /**
    * Per-instance cache; null until a lookup succeeds.
    */
   private IWorkbenchAction realAction = null;
   
   @Override
   public void dispose()
   {
   }

   @Override
   public void run()
   {
      if(realAction == null)
      {
         try
         {
            List<IWorkbenchAction> extensionActions = EclipseExtensionsHelper.process("alrano.ae.product.twToolbarButtons",
                  new EclipseExtensionProcessor<IWorkbenchAction>()
                  {

                     @Override
                     public IWorkbenchAction process(IExtension extension, final IConfigurationElement member) throws CoreException
                     {
                        Object action = member.createExecutableExtension("class");
                        // Throws ClassCastException if the contributed class is not an
                        // IWorkbenchAction.
                        return  (IWorkbenchAction) action;
                     }
                  });
         
            for(IWorkbenchAction extensionAction : extensionActions)
            {
               // Compared with getId(), so the delegate must report "viewwebhelp".
               if(extensionAction.getId().equals(getId()))
               {
                  realAction = extensionAction;
                  break;
               }
            }
         
            if(realAction == null)
            {
               // No match leaves realAction null, so the next run retries the lookup.
               throw new RuntimeException("HEY I CAN'T FIND IT");
            }
         }
         catch (CoreException e)
         {
            // Rethrown unchecked because run() cannot declare CoreException.
            throw new RuntimeException(e);
         }
      }
      
      realAction.run();
   }

   @Override
   public String getDescription() {
      return "View Web Help";
   }

   @Override
   public String getId() {
      return "viewwebhelp";
   }

   @Override
   public String getText() {
      return "Help";
   }

   @Override
   public String getToolTipText() {
      return "Help";
   }
   
}
