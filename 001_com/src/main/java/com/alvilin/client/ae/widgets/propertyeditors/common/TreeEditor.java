/*
 * Wraps a TWTree as a property editor: createControl picks the tree model and button set from
 * settings, setValue forwards value changes to the model, and the selection helpers read or set
 * the tree viewer's selection. createControl must run before any other method, since they all use
 * the tree it creates.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.complex.TWTreeModel;
import com.alvilin.client.ae.widgets.complex.TWTreeModelImpl;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;

import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TreeEditor extends AbstractPropertyEditor {
   TWTree tree;
   TWTreeModel model;

   public void createControl(Composite parent, TWToolkit toolkit, Map settings) {
      model = new TWTreeModelImpl();
      // Button flags passed to TWTree, one bit per requested button
      int buttons = 8192;
      // Each present key adds its bit; for example addButton and upButton give 8192 | 2 | 0x10 =
      // 8210.
      if (settings.containsKey("addButton"))
         buttons |= 2;
      if (settings.containsKey("removeButton"))
         buttons |= 8;
      if (settings.containsKey("upButton"))
         buttons |= 0x10;
      if (settings.containsKey("downButton"))
         buttons |= 0x20;
      // noButtons clears the flags only when no other button key was given; otherwise it is
      // ignored.
      if (settings.containsKey("noButtons") && buttons == 8192)
         buttons = SWT.NONE;
      if (settings.containsKey("treeModel")) {
         try {
            // The setting may be a model instance or a class name instantiated through its
            // no-argument constructor; any failure, including a value of another type, is rethrown
            // unchecked.
            Object m = settings.get("treeModel");
            if (m instanceof TWTreeModel)
               model = (TWTreeModel) m;
            else
               model = (TWTreeModel) Class.forName((String) m).newInstance();
         } catch (Exception e) {
            throw new RuntimeException("Cannot load treeModel (" + e + ")", e);
         }
      }
      tree = new TWTree(parent, toolkit, model, SWT.NONE, buttons);
      // Spans three grid columns and grows both ways, starting from a 100-pixel width hint.
      GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
      gridData.widthHint = 100;
      tree.setLayoutData(gridData);
   }

   public ButtonFacade getStandardButton(int button) {
      return tree.getStandardButton(button);
   }

   public TWTree getTWTree() {
      return tree;
   }

   public Control getControl() {
      return tree;
   }

   public void setValue(Object value) {
      if (!tree.isDisposed()) {
         // The old value is captured before it is replaced so the model is told both values; on a
         // disposed tree nothing is stored.
         Object oldValue = getValue();
         super.setValue(value);
         model.inputChanged(tree.getTreeViewer(), oldValue, value);
      }
   }

   public void updateValue() {
      valueChanged(getValue(), true);
   }

   protected void updateControls(boolean enabled, boolean readOnly) {
      if (!tree.isDisposed()) {
         tree.setEnabled(enabled);
         tree.setReadOnly(readOnly);
      }
   }

   public Object getSelectedValue() {
      // Returns the first selected element, or null when nothing is selected.
      return ((IStructuredSelection) tree.getTreeViewer().getSelection()).getFirstElement();
   }

   public IStructuredSelection getSelectedValues() {
      return (IStructuredSelection) tree.getTreeViewer().getSelection();
   }

   public void setSelectedValue(Object selectedValue) {
      setSelectedValue(selectedValue, -1);
   }

   public void setSelectedValue(Object selectedValue, int maxExpandLevel) {
      // Expanding makes the element visible before it is selected; -1 is JFace's all-levels value,
      // so the element's whole subtree is opened.
      tree.getTreeViewer().expandToLevel(selectedValue, maxExpandLevel);
      tree.getTreeViewer().setSelection(new StructuredSelection(selectedValue));
   }
}
