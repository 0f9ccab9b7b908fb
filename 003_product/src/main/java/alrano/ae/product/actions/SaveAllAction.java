/*
 * Forwards the "Save All" button to a delegate action contributed through the
 * alrano.ae.product.twToolbarButtons extension point. On the first run it instantiates each
 * contributed class and keeps the first one whose id is "saveall". The delegate is cached per
 * instance for later runs. Every run first prints a progress line to standard output.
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

public class SaveAllAction extends Action implements IWorkbenchAction
{
   /**
    * Per-instance cache, so separate SaveAllAction objects each do their own lookup.
    */
   private IWorkbenchAction realAction = null;
   
   @Override
   public void dispose()
   {
   }

   @Override
   public void run()
   {
      // Printed on every run, before the delegate is looked up or run.
      System.out.println("Running Save all to Server..");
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
               // Matched against the literal "saveall", which currently agrees with getId() below.
               if(extensionAction.getId().equals("saveall"))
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
      return "Save all open items";
   }

   @Override
   public String getId() {
      return "saveall";
   }

   @Override
   public String getText() {
      return "Save All";
   }

   @Override
   public String getToolTipText() {
      return "Save all open items";
   }
  
}
