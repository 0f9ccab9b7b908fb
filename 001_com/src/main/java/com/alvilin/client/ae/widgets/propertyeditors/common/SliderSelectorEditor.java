package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Scale;

/**
 * Property editor implementation using {@link Scale} SWT widget
 */
public class SliderSelectorEditor extends LabelPropertyEditor
{
   /** Scale widget */
   private Scale scale;

   /** Composite widget used as base */
   private Composite widget;

   /**
    * Create the SWT scale widget
    */
   @SuppressWarnings("unchecked")
   protected void createEditorWidget(Composite parent, Map settings)
   {
      // Create a composite to hold the contents
      widget = toolkit.createComposite(parent);

      editorWidget = widget;
      editorWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, settings));
      widget.setLayout(toolkit.createEditorGridLayout());

      // Create the scale widget
      scale = new Scale(widget, SWT.NONE);
      toolkit.getFormToolkit().adapt(scale, false, false);
      // The "min", "max" and "step" settings are all required; a missing one makes parseInt throw.
      scale.setMinimum(Integer.parseInt((String)settings.get("min")));
      scale.setMaximum(Integer.parseInt((String)settings.get("max")));
      scale.setIncrement(Integer.parseInt((String)settings.get("step")));

      // Add a selection listener that will sync us up the model
      scale.addSelectionListener(new SelectionListener()
      {
         public void widgetSelected(SelectionEvent e)
         {
            // Every drag or step writes the value straight back to the model.
            updateValue();
         }

         public void widgetDefaultSelected(SelectionEvent e)
         {
            updateValue();
         }
      });
      // The scale spans 3 columns of the editor grid layout.
      scale.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));

      widget.layout();
   }

   /**
    * Update value of the scale
    */
   private void updateValue(int newValue)
   {
      if (!scale.isDisposed())
      {
          scale.setSelection(newValue);
      }
   }

   /**
    * Set the value in the scale widget
    */
   public void setValue(Object value)
   {
      super.setValue(value);

      if(value != null)
      {
         // Non-null values must be Integers, or the cast throws ClassCastException.
         updateValue(((Integer)value).intValue());
      }
      else
      {
         // A null value puts the scale at its minimum. The model stays null until the user moves
         // the scale.
         if (!scale.isDisposed())
         {
            updateValue(scale.getMinimum());
         }
      }
   }

   /**
    * Re-set the value in the data model
    */
   public void updateValue()
   {
      Integer newValue = scale.getSelection();
      valueChanged(newValue);
   }

   /**
    * Enable/disable widget
    */
   protected void updateControls(boolean enabled, boolean readOnly)
   {
      super.updateControls(enabled, readOnly);
      // A Scale has no read-only state, so read only disables it.
      scale.setEnabled(enabled && !readOnly);
   }
}
