/*
 * Displays a connector parameter as a label in a property sheet, built the same way as the Java
 * mapping label. Data given to setObjectData is cast to a ConnectorParameter. Its description
 * becomes the label text, and its type goes into the tooltip.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.jwsconnector.editor;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ConnectorParameterLabelEditor extends LabelPropertyEditor
{

   private Composite widget;

   private Label parameterLabel;

   private ConnectorParameter mapModel;

   public ConnectorParameterLabelEditor()
   {

   }

   /**
    * Creates the editor composite and one label spanning three columns at 16 pixels high. This
    * must run before setObjectData, because updateData writes to the label.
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
      mapModel = (ConnectorParameter) data;

      updateData();
   }

   private void updateData()
   {
      if (mapModel != null)
      {
         // There is no fallback to a parameter name here, so a null description fails at the
         // length check.
         String text = mapModel.getDescription();
         String tooltip = "";
         tooltip = mapModel.getType();

         // Descriptions longer than 23 characters show their first 20 plus "...", and the tooltip
         // becomes "<full description> - <type>". Otherwise the tooltip is the type alone, which
         // may be null.
         if (text.length() > 23)
         {
            if (tooltip != null && !tooltip.equals(""))
            {
               tooltip = text + " - " + tooltip;
            }
            else
            {
               tooltip = text;
            }
            text = text.substring(0, 20) + "...";
         }

         parameterLabel.setText(text);
         parameterLabel.setToolTipText(tooltip);
      }
      else
      {
         // Null data leaves the label untouched and keeps an empty six-field placeholder
         // parameter.
         mapModel = new ConnectorParameter("","","","","","");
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

   protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
   {
      return getData();
   }
}
