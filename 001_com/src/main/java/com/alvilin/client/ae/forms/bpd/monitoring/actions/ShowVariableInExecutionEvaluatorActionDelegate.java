/*
 * Opens the JavaScript execution view and evaluates the variable selected in the variables view
 * there. setActivePart stores the variables view. run reads its first selected variable, builds a
 * script from the variable's type and name, shows the execution view by its id and hands it the
 * script.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.monitoring.views.IVariablesModel;
import com.alvilin.client.ae.forms.bpd.monitoring.views.JavaScriptExecutionView;
import com.alvilin.client.ae.forms.bpd.monitoring.views.VariablesView;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Action to show a variable value in the execution evaluator view.
 */
public class ShowVariableInExecutionEvaluatorActionDelegate
    extends ActionDelegate
    implements IObjectActionDelegate
{
  /**
   * Set by setActivePart; run reads the selection through this view's site.
   */
  private VariablesView view;

  /**
   * The constructor.
   */
  public ShowVariableInExecutionEvaluatorActionDelegate()
  {
  }


  /**
   *
   * @see IActionDelegate#run
   */
  public void run(IAction action)
  {
    ISelectionProvider selectionProvider = view.getSite().getSelectionProvider();
    IStructuredSelection selection = (IStructuredSelection) selectionProvider.getSelection();
    IVariablesModel.IVariable variable = (IVariablesModel.IVariable) selection.getFirstElement();

    byte type = variable.getType();
    // For a local variable named count the script is tw.local.count, and for a system one
    // tw.system.count; any other type leaves the empty script, which is still passed to the view.
    String script = "";
    if (type == IVariablesModel.LOCAL)
    {
      script = "tw.local." + variable.getName();
    }
    else if(type == IVariablesModel.SYSTEM) {
      script = "tw.system." + variable.getName();
    }
    try
    {
      // showView opens the view or brings it forward when it is already open.
      JavaScriptExecutionView javaScriptView = (JavaScriptExecutionView)
              view.getSite().getPage().showView("com.alvilin.client.ae.forms.bpd.monitoring.views.JavaScriptExecutionView");
      javaScriptView.setScriptAndExecute(script);
    }
    catch (PartInitException exception)
    {
      // If the view cannot be created, the plugin's handler deals with the error and no script
      // runs.
      AEPlugin.getAEPlugin().handleException(exception);
    }

  }


  /**
   *
   * @see IObjectActionDelegate#setActivePart
   */
  public void setActivePart(IAction action, IWorkbenchPart targetPart)
  {
    this.view = (VariablesView) targetPart;
  }
}
