package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Property editor that can either act like {@link SimpleIntegerPropertyEditor}, or can be set to just display
 * a static string.
 */
public class SimpleIntegerOrStaticStringPropertyEditor extends LabelPropertyEditor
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
    * Create an SWT text widget. This widget listens for "verify" and "focus lost"
    * events. Verification only lets integer input through while in integer mode, and
    * losing focus ends the editing.
    */
   protected void createEditorWidget(Composite parent, Map settings)
   {
      nullValue = (String) settings.get("nullValue");

      editorWidget = textWidget = createWidget(parent, settings);
      textWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, settings));

      // Add a verify listener that prevents input that isn't an integer
      textWidget.addVerifyListener(new VerifyListener()
      {
         public String getText(VerifyEvent e)
         {
            // Builds the text as it would read after the edit: old text before e.start, the
            // inserted e.text, then old text from e.end. Typing "5" after "-1" gives "-15"; a
            // deletion has empty e.text.
            return textWidget.getText().substring(0, e.start) + e.text + textWidget.getText().substring(e.end);
         }

         public void verifyText(VerifyEvent e)
         {        
            // While the value is a String the field only shows it, so any edit is let through
            // unchecked.
            if (isIntegerMode())
            {
               String newText = getText(e);
               // validateInput sets the first verdict; a parse failure below can only turn it to
               // false, never back to true.
               e.doit = validateInput(newText);
   
               try
               {
                  // "" and "-" are let through unparsed so the user can clear the field or start a
                  // negative number; updateValue maps both to the empty case.
                  if (!newText.equals("") && !newText.equals("-"))
                  {
                     // Called only for the exception; values beyond int range, such as
                     // "3000000000", fail here and are rejected too.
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
         }
      });

      // Add a focus listener that ends editing when the focus is lost
      textWidget.addFocusListener(new FocusListener()
      {
         public void focusGained(FocusEvent e)
         {
         }

         public void focusLost(FocusEvent e)
         {
            fireEditingEnded();
         }
      });
      }

   /**
    * Update the text widget with the given text value and display it
    */
   @SuppressWarnings("unchecked")
   public void setValue(Object value)
   {
      // Remember the current value.
      super.setValue(value);

      // Update the label with this value.
      if (!textWidget.isDisposed())
      {
         // A String value switches the editor into static mode: the text is shown and the widget
         // disabled, and isIntegerMode is false from then on.
         if(value instanceof String)
         {
             textWidget.setText((String)value);
             textWidget.setEnabled(false);
         }
         else if (value != null)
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
               // The nullValue shows as an empty field; updateValue turns the empty field back
               // into nullValue.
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
    * Parse the value in the text widget and pass it on as the new value (integer mode only).
    */
   public void updateValue()
   {
      if(isIntegerMode())
      {
         Integer newValue;

         // "-" alone counts as empty, since parsing it would throw.
         if (!textWidget.getText().equals("") && !textWidget.getText().equals("-"))
         {
            // User specified a value - parse the integer out of it.
            newValue = new Integer(textWidget.getText());
         }
         else if (nullValue == null)
         {
            // The user didn't enter anything and there's no default value - use 0
            newValue = 0;
         }
         else
         {
            // The user didn't enter anything and there is a default value to use - use it
            newValue = new Integer(nullValue);
         }
   
         valueChanged(newValue);
      }
   }
   
   private boolean isIntegerMode()
   {
      // A null value counts as integer mode, so a property with no value yet can still be edited
      // as a number.
      return getValue() == null || getValue() instanceof Integer;
   }
   
   
   
   /**
    * Enable the text widget, and make it editable only in integer mode when not read only
    */
   protected void updateControls(boolean enabled, boolean readOnly)
   {
      super.updateControls(enabled, readOnly);
      // This check is needed because updateControls may run before the widget is created or after
      // it is disposed.
      if(textWidget != null && !textWidget.isDisposed())
      {
         textWidget.setEnabled(enabled);
         // Static-string mode is never editable, even when not read only.
         textWidget.setEditable(isIntegerMode() && !readOnly);
      }
   }

}
