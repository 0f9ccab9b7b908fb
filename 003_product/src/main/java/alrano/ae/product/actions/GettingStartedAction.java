/*
 * Forwards the "Getting Started" toolbar button to a delegate action contributed through the
 * alrano.ae.product.twToolbarButtons extension point. On the first run it instantiates every
 * contributed class and keeps the one whose id equals this action's own "gettingstarted" id. That
 * delegate is cached in an instance field and reused by later runs. The label, tooltip and
 * description are fixed strings here, not read from the delegate.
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

public class GettingStartedAction extends Action implements IWorkbenchAction
{
   /**
    * Stays null until a lookup succeeds, and is held per instance, so each GettingStartedAction
    * object does its own lookup.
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
                        // Instantiates the class named by the element's class attribute; the cast
                        // below fails with ClassCastException if that class is not an
                        // IWorkbenchAction.
                        Object action = member.createExecutableExtension("class");
                        return  (IWorkbenchAction) action;
                     }
                  });
         
            for(IWorkbenchAction extensionAction : extensionActions)
            {
               // Matching uses this class's own getId(), so changing that id also changes which
               // contribution is chosen; the first match wins.
               if(extensionAction.getId().equals(getId()))
               {
                  realAction = extensionAction;
                  break;
               }
            }
         
            if(realAction == null)
            {
               // When nothing matches, realAction stays null, so the next run repeats the whole
               // lookup.
               throw new RuntimeException("HEY I CAN'T FIND IT");
            }
         }
         catch (CoreException e)
         {
            // run() cannot declare CoreException, so extension-creation failures are rethrown
            // unchecked.
            throw new RuntimeException(e);
         }
      }
      
      realAction.run();
   }

   @Override
   public String getDescription() {
      return "Learn more about getting started with WebSphere Lombardi Edition";
   }

   @Override
   public String getId() {
      return "gettingstarted";
   }

   @Override
   public String getText() {
      return "Getting Started";
   }

   @Override
   public String getToolTipText() {
      return "Getting Started";
   }
  
   
}
