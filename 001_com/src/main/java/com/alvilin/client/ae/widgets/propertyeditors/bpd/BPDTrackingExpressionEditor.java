/*
 * Shows a tracked field's expression as a label with a private-variable icon, dropping a leading
 * "tw.local." so only the variable path shows. Besides the usual listeners, it listens on the
 * field's expression object, so changes there reach this editor. Its data must be a
 * BPDTrackedFieldImpl.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.model.impl.BPDExpressionImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class BPDTrackingExpressionEditor extends LabelPropertyEditor
{
   protected Label textWidget;
   /**
    * Static, so it is loaded once when the class initialises and shared by every instance.
    */
   private static Image PRIVATE_VARIABLE_IMAGE =
      AEPlugin.getAEPlugin().getImage( AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16 );

   protected void createEditorWidget(Composite parent, Map settings)
   {
      // The optional "default" setting gives the label's first text; when it is missing the label
      // starts empty.
      String def = (String) settings.get("default");
      if (def == null)
         def = "";
      editorWidget = textWidget = toolkit.createLabel(parent, def, SWT.NONE);
      GridData gd = createEditorWidgetGridData(editorWidget, parent, settings);
      gd.heightHint = 20;
      textWidget.setLayoutData(gd);
      editorWidget = textWidget;
      textWidget.setImage(PRIVATE_VARIABLE_IMAGE);
   }

   public void updateValue()
   {
      valueChanged(textWidget.getText());
   }

   public void setValue(Object value)
   {
      super.setValue(value);
      if (value != null)
      {
         textWidget.setText((String) value);
      }
      else
      {
         textWidget.setText("");
      }
   }

   /**
    * Reads the expression string of the tracked field; a null expression yields null. Only a
    * leading prefix is removed: "tw.local.orderId" becomes "orderId", and any other text is
    * returned as is.
    */
   protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
   {
      String expression = ((BPDTrackedFieldImpl) getData()).getExpression().getExpression();
      if (expression == null)
         return null;

      if (expression.startsWith("tw.local."))
      {
         return expression.substring("tw.local.".length());
      }
      else
      {
         return expression;
      }
   }

   protected void removeExistingListeners()
   {
      // Must mirror addNewListeners: the expression object has to be the same one that was
      // registered, so remove before the data or its expression changes.
      super.removeExistingListeners();
      ((BPDExpressionImpl) (((BPDTrackedFieldImpl) getData()).getExpression())).removePropertyChangeListener(this);
   }

   protected void addNewListeners()
   {
      super.addNewListeners();
      ((BPDExpressionImpl) (((BPDTrackedFieldImpl) getData()).getExpression())).addPropertyChangeListener(this);
   }

   protected void updateControls(boolean enabled, boolean readOnly)
   {
      super.updateControls(enabled, readOnly);
      // Only readOnly affects the label here; the enabled flag is handled by the superclass alone.
      textWidget.setEnabled(!readOnly);
   }
}
