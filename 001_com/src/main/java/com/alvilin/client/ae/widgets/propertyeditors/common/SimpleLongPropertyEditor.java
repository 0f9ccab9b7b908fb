package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.TextLabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Property editor for a Long attribute. Displays value in a single-line SWT text widget.
 */
public class SimpleLongPropertyEditor extends TextLabelPropertyEditor
{
   /** The SWT widget used for editing the text of this property */
   protected Text textWidget;

   /** Value that is shown as an empty field, and used when the field is left empty */
   protected String nullValue = null;

   /** Method to create the SWT text widget */
   protected Text createWidget(final Composite parent, final Map settings)
   {
      return toolkit.createText(parent, "", SWT.BORDER);
   }

   /**
    * Create an SWT text widget. This widget listens for "verify", "focus" and "selection"
    * events. Verification only lets long input through, and losing focus ends the editing.
    */
   protected void createEditorWidget(Composite parent, Map settings)
   {
      nullValue = (String) settings.get("nullValue");

      editorWidget = textWidget = createWidget(parent, settings);
      textWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, settings));

      // Add a verify listener that prevents improper input
      textWidget.addVerifyListener(new VerifyListener()
      {
         public String getText(VerifyEvent e)
         {
            // Builds the text as it would read after the edit, in the same way as the integer
            // editors.
            return textWidget.getText().substring(0, e.start) + e.text + textWidget.getText().substring(e.end);
         }

         public void verifyText(VerifyEvent e)
         {
            String newText = getText(e);
            // validateInput sets the first verdict; a parse failure can only turn it to false.
            e.doit = validateInput(newText);

            try
            {
               // "" and "-" pass unparsed so the field can be cleared or a negative number begun.
               if (!newText.equals("") && !newText.equals("-"))
               {
                  // Rejects text outside long range, such as "99999999999999999999".
                  Long.parseLong(newText);
               }

               // If we're editing and have the focus, mark editing as started
               if (textWidget.isFocusControl())
               {
                  fireEditingStarted();
               }
            }
            catch (NumberFormatException nfe)
            {
               e.doit = false;
            }
         }
      });
      textWidget.addFocusListener(new FocusListener()
      {
         public void focusGained(FocusEvent e)
         {
            registerActiveTextField(textWidget);
         }

         public void focusLost(FocusEvent e)
         {
            // Unregisters before editing ends, as in the integer editor.
            unregisterActiveTextField();
            fireEditingEnded();
         }
      });

      // Add a selection listener, to check for selection changes in the field and
      // update the text actions
      textWidget.addSelectionListener(new SelectionListener()
      {
         public void widgetSelected(SelectionEvent e)
         {
            updateTextActions();
         }

         public void widgetDefaultSelected(SelectionEvent e)
         {
         }

      });

      addTextContextMenu(textWidget);
   }

   /**
    * Update the text widget with the given text value
    */
   public void setValue(Object value)
   {
      // Remember the current value.
      super.setValue(value);

      // Update the label with this value.
      if (!textWidget.isDisposed())
      {
         if (value != null)
         {
            // Is the value the same as the nullValue?  If so just use an empty string instead.  We'll catch this value when we
            // update the value
            if (!value.toString().equals(nullValue))
            {
               // Setting the same text again is skipped, so the caret and selection stay put and
               // no verify event fires.
               if (textWidget.getText() == null || !textWidget.getText().equals(value.toString()))
               {
                  textWidget.setText(value.toString());
               }
            }
            else
            {
               textWidget.setText("");
            }
         }
         else
         {
            // Handle the case where value is null
            textWidget.setText("");
         }
      }
   }

   /**
    * Parse the value in the text widget and pass it on as the new value.
    */
   public void updateValue()
   {
      Long newValue;

      if (!textWidget.getText().equals("") && !textWidget.getText().equals("-"))
      {
         // User specified a value - parse the long out of it.
         newValue = new Long(textWidget.getText());
      }
      else if (nullValue == null)
      {
         // The user didn't enter anything and there's no default value - use 0
         newValue = new Long(0);
      }
      else
      {
         // The user didn't enter anything and there is a default value to use - use it
         newValue = new Long(nullValue);
      }

      valueChanged(newValue);
   }

   /**
    * Enable the text widget, and make it editable when not read only
    */
   protected void updateControls(boolean enabled, boolean readOnly)
   {
      super.updateControls(enabled, readOnly);
      textWidget.setEnabled(enabled);
      textWidget.setEditable(!readOnly);
   }

}
