/*
 * Multi-line, scrollable text editor for documentation, built on the free-text editor with a
 * 50-pixel height hint and optional wrapping and editability taken from the settings map.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class DocumentationPropertyEditor extends FreeTextPropertyEditor {
  
  protected Text createWidget(Composite parent, Map settings) {
    int style = SWT.WRAP;
    if (settings.containsKey("noWrap")) {
      // The style holds only SWT.WRAP here, so subtracting it leaves 0 and the text is created
      // without wrapping.
      style -= SWT.WRAP;
    }
    return toolkit.createText( parent, "", SWT.BORDER | SWT.MULTI | style | SWT.V_SCROLL | SWT.H_SCROLL );
  }

  protected void createEditorWidget(Composite parent, Map settings) {
    super.createEditorWidget(parent, settings);
    editorWidgetData.heightHint = 50;
    // Set again because the height hint is changed after the superclass has already assigned the
    // layout data.
    textWidget.setLayoutData(editorWidgetData);
    if (settings.containsKey("editable")) {
      Object str = settings.get("editable");
      // Only the exact string "false" makes the field read-only; any other value keeps it
      // editable.
      if ("false".equals(str))
        textWidget.setEditable(false);
    }
  }
  
}
