package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;

/**
 * Property editor implementation using {@link Spinner} SWT widget
 */
public class SpinnerSelectorEditor extends LabelPropertyEditor
{
   /** Spinner widget */
   private Spinner spinner;

   /** Composite widget used as base */
   private Composite widget;

   /**
    * Create the SWT spinner widget
    */
   protected void createEditorWidget(Composite parent, Map settings)
   {
      // Create a composite to hold the contents
      widget = toolkit.createComposite(parent);

      editorWidget = widget;
      editorWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, settings));
      widget.setLayout(toolkit.createEditorGridLayout());

      // Create the spinner widget
      spinner = new Spinner(widget, SWT.NONE);
      toolkit.getFormToolkit().adapt(spinner, true, true);
      // The "min", "max" and "step" settings are all required; a missing one makes parseInt throw.
      spinner.setMinimum(Integer.parseInt((String)settings.get("min")));
      // Goes through setMaximum so the spinner's maximum is set in one place, the same method
      // callers use to change it later.
      setMaximum(Integer.parseInt((String)settings.get("max")));
      spinner.setIncrement(Integer.parseInt((String)settings.get("step")));

      // Add a selection listener that will sync us up the model
      spinner.addSelectionListener(new SelectionListener()
      {
         public void widgetSelected(SelectionEvent e)
         {
            // Every step or edit writes the value straight back to the model.
            updateValue();
         }
         public void widgetDefaultSelected(SelectionEvent e)
         {
            updateValue();
         }
      });
      spinner.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));

      widget.layout();
   }

   /**
    * Change the maximum spinner value
    *
    * @param max The new max value to set for the spinner
    */
   public void setMaximum(int max)
   {
      spinner.setMaximum(max);
   }

   /**
    * Update value of the spinner
    */
   private void updateValue(int newValue)
   {
      if (!spinner.isDisposed())
      {
         spinner.setSelection(newValue);
      }
   }

   /**
    * Set the value in the spinner widget
    */
   public void setValue(Object value)
   {
      super.setValue(value);

      if (!spinner.isDisposed())
      {
         if (value != null)
         {
            if (value instanceof Integer)
            {
               updateValue(((Integer) value).intValue());
            }
            else
            {
               // Non-Integer values are parsed from their text, so a String such as "5" works;
               // other text throws NumberFormatException.
               updateValue(Integer.parseInt(value.toString()));
            }
         }
         else
         {
            // A null value puts the spinner at its minimum. The model stays null until the user
            // changes it.
            updateValue(spinner.getMinimum());
         }
      }
   }

   /**
    * Re-set the value in the data model
    */
   public void updateValue()
   {
      Integer newValue = spinner.getSelection();
      valueChanged(newValue);
   }

   /**
    * Enable/disable widget
    */
   protected void updateControls(boolean enabled, boolean readOnly)
   {
      super.updateControls(enabled, readOnly);
      spinner.setEnabled(enabled && !readOnly);
   }
}
