/*
 * A table editor whose table model, when it is one of two known model types, receives a back
 * reference to this editor. Those models can then use setupJavaScript to give JavaScript cell
 * documents the editor's local collections.
 */
package com.alvilin.client.ae.forms.coachDesigner.propertyeditors;

import com.gartaro.jseditor.JSDocument;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.DocumentAttachmentPropertiesTableModel;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ManualKeyValueDataModel;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;

import java.util.Map;

public class JavaScriptTableEditor extends TableEditor {

  protected TWTableModel createModel(Map settings) {
    TWTableModel model = super.createModel(settings);
    // Models of any other type are returned without an editor reference.
    if(model instanceof ManualKeyValueDataModel) {
      ((ManualKeyValueDataModel)model).setEditor(this);
    } else if (model instanceof DocumentAttachmentPropertiesTableModel) {
    	((DocumentAttachmentPropertiesTableModel)model).setEditor(this);
    }
    return model;
  }

  /**
   * Called by JavaScriptCellEditor.createControl for each new cell document.
   */
  protected void setupJavaScript(JSDocument doc) {
    addLocalEditorJSCollections(doc);
  }

}
