/*
 * Forwards a snapshot-viewing button to a delegate contributed through
 * alrano.ae.product.twToolbarButtons. The delegate must have the id "viewSnapshot" and also
 * implement ISnapshotAction, so that run(Snapshot) can hand it a snapshot before running it. The
 * lookup runs lazily in initAction. It fills a static field, so all instances share one delegate.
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

public class ViewSnapshotAction extends Action implements IWorkbenchAction
{
   /**
    * Static: shared by every instance, so a snapshot set through one instance is set on the object
    * all of them run.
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
      
      // Set before run() because the delegate's run() takes no arguments.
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
            // The lookup id is the literal "viewSnapshot", independent of what getId() below
            // returns; a match that is not an ISnapshotAction is skipped.
            if(extensionAction.getId().equals("viewSnapshot") && extensionAction instanceof ISnapshotAction)
            {
               realAction = (ISnapshotAction) extensionAction;
               break;
            }
         }

         if(realAction == null)
         {
            // Reached only when nothing matched; the field stays null, so the next call retries.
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
