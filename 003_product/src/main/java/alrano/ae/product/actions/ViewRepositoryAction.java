/*
 * Forwards the "Process Center" button to a delegate action contributed through the
 * alrano.ae.product.twToolbarButtons extension point. On the first run it instantiates each
 * contributed class and keeps the first one whose id equals this action's own "library" id. The
 * delegate is cached per instance, and the text shown for the button is fixed here.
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

public class ViewRepositoryAction extends Action implements IWorkbenchAction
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
               // Uses getId(), so the delegate must carry the id "library"; changing getId()
               // changes which contribution is picked.
               if(extensionAction.getId().equals(getId()))
               {
                  realAction = extensionAction;
                  break;
               }
            }

            if(realAction == null)
            {
               // No match leaves realAction null, so the next run looks again.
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
   public String getDescription()
   {
      return "View the Process Center";
   }

   @Override
   public String getId()
   {
      return "library";
   }

   @Override
   public String getText()
   {
      return "Process Center";
   }

   @Override
   public String getToolTipText()
   {
      return "View the Process Center";
   }

}
