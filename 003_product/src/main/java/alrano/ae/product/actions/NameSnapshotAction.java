/*
 * Forwards the "nameSnapshot" button to a delegate found among the classes contributed to
 * alrano.ae.product.twToolbarButtons. The delegate must carry that id and also implement
 * ISnapshotAction, so that run(Snapshot) can give it a snapshot before running it. The lookup is
 * done lazily in initAction. Its result goes into a static field, so once any instance finds the
 * delegate, every instance uses it.
 */
package alrano.ae.product.actions;

import com.alvilin.client.persistence.Snapshot;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

import alrano.ae.product.util.EclipseExtensionProcessor;
import alrano.ae.product.util.EclipseExtensionsHelper;

public class NameSnapshotAction extends Action implements IWorkbenchAction
{
   /**
    * Static, so all instances share one delegate; a snapshot passed through one instance reaches
    * the same object the others run.
    */
   private static ISnapshotAction realAction = null;

   @Override
   public void dispose()
   {
   }

   @Override
   public void run()
   {
      if(realAction == null)
      {
         initAction();
      }

      // No snapshot is set on this path, so the delegate runs with whatever state it already
      // holds.
      realAction.run();
   }
   
   public void run(Snapshot snapshot)
   {
      if(realAction == null)
      {
         initAction();
      }
      
      // The snapshot has to be set first because the delegate's run() takes no arguments.
      realAction.setSnapshot(snapshot);
      realAction.run();
   }
   
   private void initAction()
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
                     return (IWorkbenchAction) action;
                  }
               });
         
         for(IWorkbenchAction extensionAction : extensionActions)
         {
            // An element that has the right id but does not implement ISnapshotAction is skipped,
            // because no snapshot could be passed to it.
            if(extensionAction.getId().equals("nameSnapshot") && extensionAction instanceof ISnapshotAction)
            {
               realAction = (ISnapshotAction) extensionAction;
               break;
            }
         }

         if(realAction == null)
         {
            // Reached only when nothing matched; realAction stays null, so the next call tries the
            // lookup again.
            throw new RuntimeException("HEY I CAN'T FIND IT");
         }
      }
      catch (CoreException e)
      {
         throw new RuntimeException(e);
      }
   }

   @Override
   public String getDescription()
   {
      return "Create a Snapshot";
   }

   @Override
   public String getId()
   {
      return "nameSnapshot";
   }

   @Override
   public String getText()
   {
      return "Snapshot";
   }

   @Override
   public String getToolTipText()
   {
      return "Create a Snapshot";
   }

}
