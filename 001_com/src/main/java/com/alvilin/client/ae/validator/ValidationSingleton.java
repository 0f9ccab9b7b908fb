/*
 * Connects the workbench to the validation engine. It tracks the current page and editor, and it
 * triggers validation when a BPD editor becomes visible, when the validation perspective is
 * activated, or after a change on the editor's command stack. One command stack listener is moved
 * from the previous BPD editor to the new one, so only edits in the current editor cause reruns.
 * runEngine and stopEngine act only while the current page shows the perspective with the stored
 * id.
 */
package com.alvilin.client.ae.validator;

import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.CommandStackEvent;
import org.eclipse.gef.commands.CommandStackEventListener;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

/**
 * This class provides linking between the validation engine, the marker, and, finally, the editor.
 * 
 * Validation only runs while the validation perspective is active; the part listener is added when
 * that perspective is activated and removed when it is deactivated.
 * 
 */

public class ValidationSingleton
{
  /**
   * Created at class initialisation, so the constructor's preconditions apply then: a workbench
   * with an active window and an active page.
   */
  private static final ValidationSingleton instance = new ValidationSingleton();
  private static final Logger logger = Logger.getLogger(ValidationSingleton.class);
  /**
   * May hold any kind of part; BPD-specific access goes through getBPDEditor, which yields null
   * for other kinds.
   */
  private IWorkbenchPart currentEditor;
  private IWorkbenchPage currentPage;

  public static ValidationSingleton getInstance()
  {
    return instance;
  }

  private ValidationEngine engine;
  private ValidationMarker marker;

  private IPartListener2 partListener;
  
  
  /**
   * Reruns only on post-change events, once a command has been applied, and only while the engine
   * is enabled.
   */
  private CommandStackEventListener commandStackEventListener = new CommandStackEventListener() {

    public void stackChanged(CommandStackEvent event)
    {
      if (event.isPostChangeEvent() && engine.isEnabled())
      {
        runEngine();
      }
    }
  };

  public ValidationSingleton()
  {
    engine = SimpleValidationEngine.getInstance();
    // Creating the marker registers its listener with the engine.
    marker = new ValidationMarker();
    this.partListener = new IPartListener2()
    {

      public void partActivated(IWorkbenchPartReference partRef)
      {

      }

      public void partBroughtToTop(IWorkbenchPartReference partRef)
      {
        
      }

      public void partClosed(IWorkbenchPartReference partRef)
      {
        
      }

      public void partDeactivated(IWorkbenchPartReference partRef)
      {
        
      }

      public void partHidden(IWorkbenchPartReference partRef)
      {
        
      }

      public void partInputChanged(IWorkbenchPartReference partRef)
      {
        
      }

      public void partOpened(IWorkbenchPartReference partRef)
      {
        
      }

      // Only MPBPDEditor parts count. The stack listener is taken off the previous BPD editor
      // before the new part becomes current, because getBPDEditor reads currentEditor.
      public void partVisible(IWorkbenchPartReference partRef)
      {
        IWorkbenchPart editor = partRef.getPart(false);
        if (editor instanceof MPBPDEditor)
        {
          BPDEditor bpdEditor = getBPDEditor();
          if (bpdEditor != null)
            bpdEditor.removeCommandStackEventListener(commandStackEventListener);
          setCurrentEditor(editor);
          if (engine.isEnabled())
            runEngine();
          ((MPBPDEditor) editor).getBPDEditor().addCommandStackEventListener(commandStackEventListener);
        }
      }
    };
    PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(new PerspectiveAdapter()
    {
      @Override
      public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective)
      {
        // Runs only when the validation perspective is activated; other perspectives are ignored.
        if (VALIDATION_PERSPECTIVE.equals(perspective.getId()))
        {
          page.addPartListener(partListener);
          // An editor already visible gets no partVisible, so the command stack listener moves to it here.
          if (getBPDEditor() != null)
            getBPDEditor().removeCommandStackEventListener(commandStackEventListener);
          grabCurrentEditor();
          if (getBPDEditor() != null)
            getBPDEditor().addCommandStackEventListener(commandStackEventListener);
          if (engine.isEnabled())
            runEngine();
        }
      }

      @Override
      public void perspectiveDeactivated(IWorkbenchPage page, IPerspectiveDescriptor perspective)
      {
        if (VALIDATION_PERSPECTIVE.equals(perspective.getId()))
        {
          // Leaving the perspective clears the drawn markings but neither stops nor disables the
          // engine.
          marker.cleanAll();
          // only listen to parts while the validation perspective is active
          page.removePartListener(partListener);
        }
      }

    });
    
    // The first page and editor come from the active window, and the part listener goes on that
    // page whatever its perspective.
    grabCurrentEditor();
    getCurrentPage().addPartListener(partListener);
    // The editor current at creation is already visible, so it gets the command stack listener here.
    if (getBPDEditor() != null)
      getBPDEditor().addCommandStackEventListener(commandStackEventListener);
  }

  public BPDEditor getBPDEditor()
  {
    if (currentEditor instanceof MPBPDEditor)
      return ((MPBPDEditor)currentEditor).getBPDEditor();
    
    return null;
  }

  public IWorkbenchPart getCurrentEditor()
  {
    return currentEditor;
  }

  private TWBPDAEModel getCurrentModel()
  {
    // Precondition: the current editor is an MPBPDEditor; runEngine checks this before it calls
    // here.
    return ((MPBPDEditor)getCurrentEditor()).getModel();
  }

  /**
   * Any missing workbench, window or page leaves both fields unchanged; a page with no active
   * editor updates the page but keeps the previous editor.
   */
  public void grabCurrentEditor()
  {
    IWorkbenchWindow activeWindow;
    IWorkbench workbench = PlatformUI.getWorkbench();
    if (workbench != null)
    {
      activeWindow = workbench.getActiveWorkbenchWindow();
      if (activeWindow != null)
      {
        IWorkbenchPage perspective = activeWindow.getActivePage();
        if (perspective != null)
        {
          setCurrentPage(perspective);
          IEditorPart editor = perspective.getActiveEditor();
          if (editor != null)
            setCurrentEditor(editor);
        }
      }
    }
  }

  /**
   * Needs a current page; runs only while the current editor is an MPBPDEditor (the Designer
   * perspective may come back with another editor active).
   */
  public void runEngine()
  {
    // Check the perspective so that we don't run the engine when in another perspective.
    if (VALIDATION_PERSPECTIVE.equals(getCurrentPage().getPerspective().getId())
        && getCurrentEditor() instanceof MPBPDEditor)
    {
      // The engine gets the model of the editor held here, not of whichever editor is active in
      // the workbench.
      engine.startValidation(getCurrentModel());
    }
  }

  public void setCurrentEditor(IWorkbenchPart currentEditor)
  {
    this.currentEditor = currentEditor;
  }

  /**
   * Delegates to the engine, which notifies its listeners; enabling alone does not schedule a run.
   */
  public void setEnabled(boolean enabled)
  {
    engine.setEnabled(enabled);
  }

  public void stopEngine()
  {
    // Outside the validation perspective the call does nothing, so the engine stays enabled and
    // its markings stay in place.
    if (VALIDATION_PERSPECTIVE.equals(getCurrentPage().getPerspective().getId()))
    {
      engine.stopValidation(getCurrentModel());
      marker.cleanAll();
    }
  }

  /**
   * Clears the editor only when the given part is the one held, so closing another part keeps the
   * current editor.
   */
  public void unsetCurrentEditor(IWorkbenchPart oldEditor)
  {
    if (oldEditor == currentEditor)
    {
      setCurrentEditor(null);
    }
  }

  /**
   * Perspective id compared in the perspective listener, runEngine and stopEngine.
   */
  private static final String VALIDATION_PERSPECTIVE = "com.alvilin.client.AE";

  private IWorkbenchPage getCurrentPage()
  {
    return currentPage;
  }

  private void setCurrentPage(IWorkbenchPage currentPage)
  {
    this.currentPage = currentPage;
  }
}
