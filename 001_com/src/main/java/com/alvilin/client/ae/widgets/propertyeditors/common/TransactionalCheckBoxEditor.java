/*
 * Builds the inherited check box, then ticks it and disables the editor, so it shows a fixed
 * checked state that cannot be changed here.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import java.util.Map;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class TransactionalCheckBoxEditor extends CheckBoxPropertyEditor {

   public TransactionalCheckBoxEditor() {
      super();
   }

   protected void createEditorWidget(Composite parent, Map settings) {
      super.createEditorWidget(parent, settings);
      ((Button) editorWidget).setSelection(true);
      setEnabled(false);
   }

}
