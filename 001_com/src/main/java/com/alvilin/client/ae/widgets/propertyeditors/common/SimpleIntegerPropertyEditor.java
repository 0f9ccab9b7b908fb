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
 * Property editor for editing a single Integer attribute
 */
public class SimpleIntegerPropertyEditor extends TextLabelPropertyEditor
{
   /** The SWT widget used for editing the text of this property */
   protected Text textWidget;

   /** Value that is shown as an empty field, and used when the field is left empty */
   protected String nullValue = null;

   /** If true, an empty field without a nullValue gives null instead of zero */
   protected boolean allowNull = false;

   /** Method to create the SWT text widget */
   protected Text createWidget(final Composite parent, final Map settings)
   {
      return toolkit.createText(parent, "", SWT.BORDER);
   }

   /**
    * Create an SWT text widget. This widget listens for "verify", "focus" and "selection"
    * events. Verification only lets integer input through, and losing focus ends the editing.
    */
   protected void createEditorWidget(Composite parent, Map settings)
   {
      nullValue = (String) settings.get("nullValue");
      // A missing setting gives false, because Boolean.parseBoolean(null) returns false.
      allowNull = Boolean.parseBoolean((String)settings.get("allowNull"));

      editorWidget = textWidget = createWidget(parent, settings);
      textWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, settings));

      // Add a verify listener that prevents input that isn't an integer
      textWidget.addVerifyListener(new VerifyListener()
      {
         public String getText(VerifyEvent e)
         {
            // Builds the text as it would read after the edit: old text before e.start, the
            // inserted e.text, then old text from e.end. Typing "5" after "-1" gives "-15".
            return textWidget.getText().substring(0, e.start) + e.text + textWidget.getText().substring(e.end);
         }

         public void verifyText(VerifyEvent e)
         {        
            String newText = getText(e);
            // validateInput sets the first verdict; a parse failure below can only turn it to
            // false.
            e.doit = validateInput(newText);

            try
            {
               // "" and "-" pass unparsed so the user can clear the field or begin a negative
               // number.
               if (!newText.equals("") && !newText.equals("-"))
               {
                  // Called only for its exception; text outside int range, such as "3000000000",
                  // is rejected.
                  Integer.parseInt(newText);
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

      // Add a focus listener that registers the active text field and ends editing when the focus is lost
      textWidget.addFocusListener(new FocusListener()
      {
         public void focusGained(FocusEvent e)
         {
            // Registering on focus, and unregistering before editing ends on focus loss, ties the
            // shared text actions to this field only while it has focus.
            registerActiveTextField(textWidget);
         }

         public void focusLost(FocusEvent e)
         {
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

      // Gives the field the text context menu that goes with the text actions.
      addTextContextMenu(textWidget);
   }

   /**
    * Update the text widget with the given text value and display it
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
               // The nullValue shows as an empty field; updateValue turns it back into nullValue.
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
      // Stays null only when the field is empty, there is no nullValue and allowNull is true.
      Integer newValue = null;

      if (!textWidget.getText().equals("") && !textWidget.getText().equals("-"))
      {
         // User specified a value - parse the integer out of it.
         newValue = new Integer(textWidget.getText());
      }
      else if (nullValue == null)
      {
         // The user didn't enter anything and there's no default value - use 0 unless null is allowed
         if(!allowNull) newValue = 0;
      }
      else
      {
         // The user didn't enter anything and there is a default value to use - use it
         newValue = new Integer(nullValue);
      }

      valueChanged(newValue);
   }

   /**
    * Enable the text widget, and make it editable when not read only
    */
   protected void updateControls(boolean enabled, boolean readOnly)
   {
      super.updateControls(enabled, readOnly);
      // Unlike the mixed-mode editor, this one has no null or disposed check, so the widget must
      // already exist.
      textWidget.setEnabled(enabled);
      textWidget.setEditable(!readOnly);
   }

}
