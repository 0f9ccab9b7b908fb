/*
 * Moves a selected EPV reference or parameter one place up in a pool's variables editor, mirroring
 * the move-down command with the neighbour taken from idx - 1. The constructor chooses the list,
 * captures the selected item and the item above it, and queues two property-change child commands
 * on that pair. After the children run, parameters also swap list positions and EPV references
 * shift the tree selection. Each command method then refreshes the tree viewer and fires a
 * selection event.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.impl.BPDParameterImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDEpvReference;
import com.alvilin.bpd.model.runtime.BPDParameter;
import com.alvilin.client.ae.forms.bpd.editorpages.BPDVariablesPageView;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;

import java.util.List;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ReorderBPDEpvUpCommand extends CompoundCommand {

  private BPDVariablesPageView view;
  private Object selected;
  /**
   * The EPV list, or the input or output parameter list chosen by getIsInput. reorderView mutates
   * this list directly.
   */
  private List list;
  /**
   * two is the selected item and one is its predecessor. Both are set once, so undo and redo touch
   * the same two objects.
   */
  private Object two;
  private Object one;
  /**
   * Either "epvId" or "seq". It names the exchanged property and selects the follow-up step in
   * execute, undo and redo.
   */
  private String paramName;

  public ReorderBPDEpvUpCommand(BPDPoolImpl model, BPDVariablesPageView view, Object currentSelected) {
    super();
    this.view = view;
    selected = currentSelected;
    if (selected instanceof BPDEpvReference) {
      list = model.getEpvs();
    } else {
      if (selected instanceof BPDParameter) {
        if (((BPDParameter)selected).getIsInput()) {
          list = model.getInputParameters();
        } else {
          list = model.getOutputParameters();
        }
      }
    }
    // Precondition: the selection must be in the list and not first, since idx - 1 is read. For
    // example, in [A, B, C] selecting B gives two = B and one = A.
    int idx = list.indexOf(selected);
    Object oneId = null;
    Object twoId = null;
    paramName = null;
    two = list.get(idx);
    one = list.get(idx - 1);
    if (selected instanceof BPDEpvReference) {
      oneId = ((BPDEpvReference)one).getEpvId();
      twoId = ((BPDEpvReference)two).getEpvId();
      paramName = "epvId";
    } else
    if (selected instanceof BPDParameter) {
      oneId = ((BPDParameterImpl)one).getSeq();
      twoId = ((BPDParameterImpl)two).getSeq();
      paramName = "seq";
    }

    // The two child commands receive the values in crossed order. A null value on either side
    // queues a NullCommand in their place.
    if (oneId != null && twoId != null) {
      add(new ChangePropertyCommand(one, paramName, oneId, twoId));
      add(new ChangePropertyCommand(two, paramName, twoId, oneId));
    } else {
      add(new NullCommand());
    }

  }

  /* (non-Javadoc)
   * @see org.eclipse.gef.commands.Command#execute()
   */
  public void execute() {
    super.execute();
    // Parameters swap list positions too. EPV references only move the tree selection one row up,
    // with offset -1.
    if (paramName.equals("seq")) {
      reorderView();
    } else {
      selectSibling(-1);
    }
    ((TreeEditor) view.getVariables()).getTWTree().getTreeViewer().refresh();
    fireSelectionChanged();
  }

  /* (non-Javadoc)
   * @see org.eclipse.gef.commands.Command#undo()
   */
  public void undo() {
    super.undo();
    if (paramName.equals("seq")) {
      reorderView();
    } else {
      // Undo moves the selection one row down again. For seq, calling reorderView again swaps the
      // pair back.
      selectSibling(1);
    }
    ((TreeEditor) view.getVariables()).getTWTree().getTreeViewer().refresh();
    fireSelectionChanged();

  }

  /* (non-Javadoc)
   * @see org.eclipse.gef.commands.Command#redo()
   */
  public void redo() {
    super.redo();
    if (paramName.equals("seq")) {
      reorderView();
    } else {
      selectSibling(-1);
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

  protected void reorderView() {
    // Indexes are resolved on each call, so repeated calls toggle the order. With one = A and two
    // = B, [A, B, C] becomes [B, A, C], and a second call gives [A, B, C] again.
    int oneIdx = list.indexOf(one);
    int twoIdx = list.indexOf(two);
    list.set(oneIdx, two);
    list.set(twoIdx, one);
  }

  public void selectSibling(int offset) {
    Tree tree = ((TreeEditor) view.getVariables()).getTWTree().getTreeViewer().getTree();
    // Requires a selected item that has a parent item. Its sibling at selIdx + offset becomes the
    // selection and a Selection event is sent, so the epvId path notifies listeners twice.
    TreeItem sel = tree.getSelection()[0];
    TreeItem parent = sel.getParentItem();
    int selIdx = parent.indexOf(sel);
    TreeItem newSel = parent.getItem(selIdx + offset);
    tree.setSelection(new TreeItem[]{newSel});
    Event event = new Event();
    event.widget = tree;
    event.type = SWT.Selection;
    tree.notifyListeners(SWT.Selection, event);

  }

}
