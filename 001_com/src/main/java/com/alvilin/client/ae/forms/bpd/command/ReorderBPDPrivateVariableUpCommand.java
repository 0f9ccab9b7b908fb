/*
 * Moves a private variable one place up in the pool's private-variable list by swapping it with
 * its predecessor, then refreshes the variables tree and fires a selection event. Execute finds
 * the selected variable and swaps it up. Undo refetches the list and swaps the variable back down
 * with its new successor. Redo is not overridden, so GEF's default redo calls execute.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.client.ae.forms.bpd.editorpages.BPDVariablesPageView;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;

public class ReorderBPDPrivateVariableUpCommand extends Command {

  private BPDPoolImpl model;
  private Object selected;
  private List list;
  private Object one;
  private Object two;
  
  private BPDVariablesPageView view;

  public ReorderBPDPrivateVariableUpCommand(BPDPoolImpl model, BPDVariablesPageView view, Object selectedVar) {
    super();
    this.model = model;
    selected = selectedVar;
    this.view = view;
    if (selected instanceof BPDLocalVariable) {
      list = model.getPrivateVariables();
      int idx = list.indexOf(selected);
      // one and two are set here, but execute recalculates them from the list's current state.
      one = list.get(idx - 1);
      two = list.get(idx);
    }
  }

  /* (non-Javadoc)
   * @see org.eclipse.gef.commands.Command#execute()
   */
  public void execute() {
    super.execute();
    if (selected instanceof BPDLocalVariable) {
      // The variable must not be first. With [x, y, z] and y selected, idx is 1 and the list
      // becomes [y, x, z].
      int idx = list.indexOf(selected);
      one = list.get(idx - 1);
      two = list.get(idx);
      list.set(idx - 1, two);
      list.set(idx, one);
     }
    ((TreeEditor) view.getVariables()).getTWTree().getTreeViewer().refresh();
    fireSelectionChanged();
  }

  /* (non-Javadoc)
   * @see org.eclipse.gef.commands.Command#undo()
   */
  public void undo() {
    super.undo();
    if (selected instanceof BPDLocalVariable) {
      list = model.getPrivateVariables();
      // After execute, y is at index 0, so swapping it with index 1 restores [x, y, z]. A
      // selection that is not a BPDLocalVariable skips the swap but still refreshes and fires the
      // event.
      int idx = list.indexOf(selected);
      one = list.get(idx + 1);
      two = list.get(idx);
      list.set(idx + 1, two);
      list.set(idx, one);
     }
    ((TreeEditor) view.getVariables()).getTWTree().getTreeViewer().refresh();
    fireSelectionChanged();

  }

  protected void fireSelectionChanged() {
    Tree tree = ((TreeEditor) view.getVariables()).getTWTree().getTreeViewer().getTree();
    Event event = new Event();
    event.widget = tree;
    event.type = SWT.Selection;
    tree.notifyListeners(SWT.Selection, event);
  }

}
