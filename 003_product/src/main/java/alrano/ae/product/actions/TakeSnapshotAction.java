/*
 * Forwards the "snapshot" button to a delegate action contributed through the
 * alrano.ae.product.twToolbarButtons extension point. On the first run it instantiates each
 * contributed class and keeps the first one whose id is "snapshot". The delegate is stored in a
 * static field, so every instance shares it after a single successful lookup.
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

public class TakeSnapshotAction extends Action implements IWorkbenchAction
{
   /**
    * Static: set once for all instances, and stays null until some instance finds a match.
    */
   private static IWorkbenchAction realAction = null;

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
                        return (IWorkbenchAction) action;
                     }
                  });
         
            for(IWorkbenchAction extensionAction : extensionActions)
            {
               // Matched against the literal "snapshot", which agrees with getId() below.
               if(extensionAction.getId().equals("snapshot"))
               {
                  realAction = extensionAction;
                  break;
               }
            }

            if(realAction == null)
            {
               // No match leaves the shared field null, so any instance's next run retries.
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
      return "Take a Snapshot";
   }

   @Override
   public String getId()
   {
      return "snapshot";
   }

   @Override
   public String getText()
   {
      return "Snapshot";
   }

   @Override
   public String getToolTipText()
   {
      return "Take a Snapshot";
   }
  
}
