/*
 * Fills in blank parameter mappings by binding each one to a pool variable with the same name and
 * class, and can first create missing private variables. execute makes a first pass over the
 * mappings to collect blank ones with no matching variable. If there are any, it shows a modal
 * checkbox dialog on the UI thread and creates a private variable for each row the user ticked. A
 * second pass then writes a "tw.local." expression into every blank mapping that now has a match.
 * The findMatchingVariable lookup is shared by both passes, and the mapping objects are changed in
 * place.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.widgets.TWListContentProvider;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.Workbench;

public class AutoMapPropertiesCommand<T extends POType<T>, P extends POType<P>> extends Command {

  private static final Logger logger = Logger.getLogger(AutoMapPropertiesCommand.class);

  /**
   * The caller's mapping objects; execute sets their values directly, so the caller sees the
   * results in these same instances and nothing is returned.
   */
  List<ParameterMappingModel<T, P>> maps;
  /**
   * The mappings the user ticked in the dialog. It is reset to empty on each execute and rebuilt
   * on every table selection event, so it holds entries only if the user ticked at least one row.
   */
  List<ParameterMappingModel<T, P>> varsCreated;
  private BPDPoolImpl pool;
  /**
   * Loaded once when the class is initialised and shared by every row of every dialog this command
   * opens.
   */
  private static final Image bpmnPrivateVar = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);


  public AutoMapPropertiesCommand(List<ParameterMappingModel<T, P>> maps, BPDPoolImpl pool) {
    this.maps = maps;
    this.pool = pool;
  }

  public void execute() {
    // First pass: a mapping with a non-null, non-empty value is left alone. For example, a blank
    // mapping "order" of class C goes into needsNewVar only if no private variable, input or
    // output is named "order" with class C.
    List<ParameterMappingModel<T, P>> needsNewVar = CollectionsFactory.newArrayList();
    for (ParameterMappingModel<T, P> map : maps) {
      if (map.getValue() != null && map.getValue().length() != 0) {
        continue;
      }

      String paramName = map.getName();
      Reference<POType.TWClass> classRef = map.getClassRef();
      BPDLocalVariableImpl var = findMatchingVariable(paramName, classRef);
      if (var == null) {
        needsNewVar.add(map);
      }
    }
    // Cleared before the dialog so that choices from an earlier execute are not reused. If every
    // blank mapping already has a variable, no dialog is shown and nothing is created.
    varsCreated = CollectionsFactory.newArrayList();
    if (needsNewVar.size() > 0) {
      // syncExec runs the dialog on the display thread and waits for it, and open() blocks until
      // the modal dialog closes, so varsCreated is final when it is read below.
      Display.getDefault().syncExec(new Runnable() {
        @UIThread
        public void run() {
          // The only button is OK at index 0. However the dialog is closed, the rows ticked up to
          // then are already in varsCreated and will be created.
          MessageDialog dialog = new MessageDialog
                  (Workbench.getInstance().getActiveWorkbenchWindow().getShell(),
                   "Create variables for auto-mapping",
                   null,
                   "Auto-map did not find variables for all parameters. You can now select to create private variables for these parameters if wanted:",
                   MessageDialog.QUESTION,
                   new String[]{IDialogConstants.OK_LABEL},
                   0) {
            private TableViewer list;

            protected Control createCustomArea(Composite parent) {
              // SWT.CHECK gives each row a checkbox, and the selection listener below reads those
              // checkboxes.
              list = new TableViewer(parent, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
              list.setContentProvider(new TWListContentProvider());
              list.setLabelProvider(new ITableLabelProvider() {
                public Image getColumnImage(Object element, int columnIndex) {
                  return bpmnPrivateVar;
                }
                public String getColumnText(Object element, int columnIndex) {
                  ParameterMappingModel<T, P> map = (ParameterMappingModel<T, P>) element;
                  RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
                  TWLibraryItem<POType.TWClass> el = rsn.findLibraryItem(rsn.getLibraryVersioningContext(), map.getClassRef());
                  // Row text is the parameter name, followed by the class's library item name in
                  // parentheses when the repository finds it; otherwise it is the bare name.
                  return map.getName() + (el != null ? " (" + el.getName() + ")" : "");
                }

                public void addListener(ILabelProviderListener listener) {
                  //ignored
                }

                public void dispose() {
                  //ignored
                }

                public boolean isLabelProperty(Object element, String property) {
                  return false;
                }

                public void removeListener(ILabelProviderListener listener) {
                  //ignored
                }
              });
              list.setInput(needsNewVar);
              Control control = list.getControl();

              GridData data = new GridData(GridData.FILL_HORIZONTAL);
              // Sized to about 20 characters wide and 5 rows tall; longer lists scroll vertically.
              data.widthHint = convertWidthInCharsToPixels(20);
              data.heightHint = convertHeightInCharsToPixels(5);
              control.setLayoutData(data);

              applyDialogFont(control);
              list.getTable().addSelectionListener(new SelectionListener() {
                public void widgetSelected(SelectionEvent e) {
                  // Rebuilt from scratch on every event, pairing table row i with
                  // needsNewVar.get(i) by position. Ticking or unticking any row therefore leaves
                  // the current full set of ticked mappings.
                  varsCreated = CollectionsFactory.newArrayList();
                  for (int i = 0; i < list.getTable().getItems().length; i++) {
                    if (list.getTable().getItem(i).getChecked()) {
                      varsCreated.add(needsNewVar.get(i));
                    }
                  }
                }

                public void widgetDefaultSelected(SelectionEvent e) {
                  //ignored
                }
              });
              return control;
            }
          };
          dialog.open();
        }
      });
      if (logger.isDebugEnabled()) {
        logger.debug("Creating : " + varsCreated);
      }
      try {
        // A single try covers the whole loop, so an exception stops the remaining creations and is
        // passed to handleException, while the second pass below still runs.
        for (ParameterMappingModel<T, P> param : varsCreated) {
          BPDLocalVariable var = pool.createPrivateVariable(param.getName(), param.getClassRef());
          // A list-typed parameter produces an array variable, so the new variable matches the
          // parameter's cardinality as well as its name and class.
          var.setArrayOf(param.isList());
        }
      }
      catch (Exception e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }

    // Second pass covers only mappings that are still blank, so a matching variable sets the value
    // to "tw.local." plus the variable name and existing values are kept.
    for (ParameterMappingModel<T, P> map : maps) {
      if (map.getValue() != null && map.getValue().length() != 0) {
        continue;
      }
      String paramName = map.getName();
      Reference<POType.TWClass> classId = map.getClassRef();
      // The lookup runs again so that variables created above are now found. Mappings that were
      // unticked or failed to be created fall through to the warning and stay blank.
      BPDLocalVariableImpl var = findMatchingVariable(paramName, classId);
      if (var != null) {
        map.setValue("tw.local." + var.getName());
      }
      else {
        logger.warn("Still not find var " + paramName + " " + classId);
      }
    }
  }

  /**
   * Searches private variables, then input parameters, then output parameters, and returns the
   * first one whose name equals paramName exactly and whose class equals classId. A private
   * variable therefore wins over a parameter with the same name. Returns null if nothing matches.
   */
  private BPDLocalVariableImpl findMatchingVariable(String paramName, Reference<POType.TWClass> classId) {
    Iterator privateIter = pool.getPrivateVariables().iterator();
    while (privateIter.hasNext()) {
      BPDLocalVariableImpl var = (BPDLocalVariableImpl) privateIter.next();
      // The name and the class must both match; a variable with the right name but a different
      // class is passed over.
      if (var.getName().equals(paramName) && classId.equals(var.getClassId())) {
        return var; // we've found our match
      }
    }
    Iterator inputIter = pool.getInputParameters().iterator();
    while (inputIter.hasNext()) {
      BPDLocalVariableImpl var = (BPDLocalVariableImpl) inputIter.next();
      if (var.getName().equals(paramName) && classId.equals(var.getClassId())) {
        return var; // we've found our match
      }
    }
    Iterator outputIter = pool.getOutputParameters().iterator();
    while (outputIter.hasNext()) {
      BPDLocalVariableImpl var = (BPDLocalVariableImpl) outputIter.next();
      if (var.getName().equals(paramName) && classId.equals(var.getClassId())) {
        return var; // we've found our match
      }
    }
    return null;
  }

  public void undo() {
  }
}
