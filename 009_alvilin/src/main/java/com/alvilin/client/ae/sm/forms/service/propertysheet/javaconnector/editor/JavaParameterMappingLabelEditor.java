/*
 * Shows a Java parameter mapping as a display-only label in a property sheet. setObjectData casts
 * the incoming data to a mapping, and updateData fills the label from its description or parameter
 * name. Long text is shortened, and the full text moves into the tooltip.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.editor;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.server.eai.core.JavaParameterMapping;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class JavaParameterMappingLabelEditor extends LabelPropertyEditor
{

   private Label parameterLabel;
   private Composite widget;
   
   private JavaParameterMapping mapModel;

   public JavaParameterMappingLabelEditor()
   {

   }
   
   
   /**
    * Builds the composite that serves as the editor widget and puts one label in it, spanning
    * three grid columns at a fixed 16-pixel height; a widthHint of -1 is SWT.DEFAULT, so the width
    * follows the layout.
    */
   protected void createEditorWidget(Composite parent, Map settings)
   {
      widget = toolkit.getFormToolkit().createComposite(parent);
      editorWidget = widget;
      GridData gdeditor;
      editorWidget.setLayoutData(gdeditor = createEditorWidgetGridData(editorWidget, parent, settings));
      widget.setLayout(toolkit.createEditorGridLayout());
      gdeditor.widthHint = -1;
      
      parameterLabel = toolkit.createLabel(widget, "");
      GridData gd = new GridData(GridData.FILL, GridData.CENTER, false, false, 3, 1);
      gd.heightHint = 16;
      parameterLabel.setLayoutData(gd);
   }
   
   @Override
   protected void setObjectData(Object data)
   {
      super.setObjectData(data);
      mapModel = (JavaParameterMapping)data;
      
      updateData();
   }

   
   private void updateData()
   {
      if (mapModel != null) {
         String description = mapModel.getDescription();
         // A null or empty description falls back to the parameter name.
         String text = (description != null && !"".equals(description)) ? description : mapModel.getParameter();
         String tooltip = "";
         tooltip = mapModel.getNativeType();
         
         // Text over 23 characters is cut to its first 20 plus "...", exactly 23 characters. A
         // 30-character description becomes its first 20 characters and "...", with the tooltip
         // "<full text> - <native type>". Shorter text keeps the native type alone as tooltip.
         if (text.length() > 23) {
            if (tooltip != null && !tooltip.equals("")) {
               tooltip = text + " - " + tooltip;
            } else {
               tooltip = text;
            }
            text = text.substring(0, 20) + "...";
         }
         
         parameterLabel.setText(text);
         parameterLabel.setToolTipText(tooltip);
      }
      else {
         // With no data the label keeps whatever it showed before, and an empty placeholder
         // mapping is held instead.
         mapModel = new JavaParameterMapping("","","","");
         mapModel.setDescription("");
      }
   }
   

   protected void updateControls(boolean enabled, boolean readOnly)
   {
      parameterLabel.setEnabled(enabled);
      widget.setEnabled(enabled);
   }


   public void updateValue()
   {

   }
   
   /**
    * Returns the bound data object as it is, since nothing is written back from the label.
    */
   protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
   {
      return getData();
   }
}
