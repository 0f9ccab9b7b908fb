/*
 * Edits a tracking point ID as a text field with a Generate button beside it, laid out in a
 * two-column composite. Typing and focus changes are reported through the inherited text-editing
 * hooks. The value is committed by updateValue, which also fills an empty field when the settings
 * forbid emptiness. Generate asks for confirmation, then runs a job that fetches a new tracking
 * UUID, writes it into the field and commits it through the same updateValue path. setValue pushes
 * model values back into the field.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.propertyeditors.TextLabelPropertyEditor;
import com.alvilin.core.TrackingUUID;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.UniqueNameGenerator;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class TrackingPointGUIDPropertyEditor extends TextLabelPropertyEditor {
   protected Text textWidget;
   protected static final String EMPTY_STRING = "";
   /**
    * True unless the settings hold "canBeEmpty" with a value other than the string "true"; when
    * false, updateValue never commits an empty text.
    */
   protected boolean canBeEmpty = true;
   /**
    * Text written into an empty field when canBeEmpty is false; null means a generated unique name
    * is used instead.
    */
   protected String defaultRequiredText = null;

   private Button button;

   protected Text createWidget(Composite parent, Map settings) {
      // The field is read-only by default; with the activity enabled the style is replaced rather
      // than combined, so the field becomes bordered and editable.
      int style = SWT.READ_ONLY;
      if (ActivityUtils.isActivityEnabled("alrano.activity.tracking.adv")) {
         style = SWT.BORDER;
      }
      return toolkit.createText(parent, EMPTY_STRING, style);
   }

   protected void createEditorWidget(Composite parent, Map settings) {
      this.editorWidget = toolkit.createComposite(parent);
      Composite root = (Composite) editorWidget;
      editorWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, settings));
      GridLayout gl = new GridLayout(2, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      root.setLayout(gl);
      textWidget = createWidget(root, settings);
      textWidget.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
      initVerificationForTextField(textWidget);
      // defaultRequiredText is only read when canBeEmpty is configured; for example canBeEmpty
      // "false" with defaultRequiredText "ID" makes an emptied field commit "ID".
      if (settings.containsKey("canBeEmpty")) {
         canBeEmpty = settings.get("canBeEmpty").equals("true");
         if (settings.containsKey("defaultRequiredText")) {
            defaultRequiredText = (String) settings.get("defaultRequiredText");
         }
      }
      textWidget.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
               registerActiveTextField(textWidget);
            }

            // Leaving the field ends the edit, so typed text is handed on when focus is lost.
            public void focusLost(FocusEvent e) {
               unregisterActiveTextField();
               fireEditingEnded();
            }
         });
      textWidget.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
               updateTextActions();
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
         });
      addTextContextMenu(textWidget);
      button = toolkit.createButton(root, "Generate", SWT.PUSH);
      button.addSelectionListener(new SelectionListener() {
         public void widgetSelected(SelectionEvent e) {
            // The ID is only replaced after the user confirms; Cancel leaves both the field and
            // the value untouched.
            boolean c = MessageDialog.openConfirm(button.getShell(), "Changing ID on Tracking Point",
                                                  "Switching ID on Tracking Points will make this a new " +
                                                  "Tracking Point from the performance server point of view. " +
                                                  "If you do not know what this means, press 'Cancel'.");
            if (c) {
               TWServerJob job = new TWServerJob("Set Tracking UUID") {
                  protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
                     return TrackingUUID.getNextTrackingUUID();
                  }

                  // The fetched ID becomes the field text and is committed through updateValue, so
                  // the value changes exactly as if it had been typed.
                  protected void doUpdateUI(Object serverOperationObject) {
                     textWidget.setText((String) serverOperationObject);
                     updateValue();
                  }
               };
               job.setSystem(true);
               job.schedule();
            }
         }

         public void widgetDefaultSelected(SelectionEvent e) {
         }
      });
      button.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false));
   }

   public void setValue(Object value) {
      super.setValue(value);
      // The inherited value is stored even when the widget is disposed; only the text refresh is
      // skipped. The text is rewritten only when it differs, and null shows as an empty field.
      if (!textWidget.isDisposed()) {
         if (value != null) {
            if (!value.equals(textWidget.getText())) {
               textWidget.setText((String) value);
            }
         } else if (!EMPTY_STRING.equals(textWidget.getText())) {
            textWidget.setText(EMPTY_STRING);
         }
      }
   }

   public void updateValue() {
      // With canBeEmpty false, an empty field is first filled with defaultRequiredText or a unique
      // name built from the edited data object and property name, then selected so the user can
      // overwrite it; that filled text is what gets committed.
      if (!canBeEmpty && (textWidget.getText() == null || textWidget.getText().equals(""))) {
         if (defaultRequiredText != null) {
            textWidget.setText(defaultRequiredText);
         } else {
            textWidget.setText(UniqueNameGenerator.getInstance().
               generateUniqueName((UniqueNameContext) getData(), getData(), getPropertyName()));
         }
         textWidget.selectAll();
      }
      valueChanged(textWidget.getText());
   }

   public void forceFocus() {
      textWidget.forceFocus();
      textWidget.selectAll();
   }

   protected void updateControls(boolean enabled, boolean readOnly) {
      super.updateControls(enabled, readOnly);
      // Generate is usable only when the editor is enabled and not read-only.
      button.setEnabled(enabled && !readOnly);
   }
}
