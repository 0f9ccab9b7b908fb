/*
 * A JFace cell editor for table cells that edits one line of JavaScript. The owning
 * JavaScriptTableEditor configures each new document, and losing focus hands control back to the
 * CellEditor lifecycle. Get and set go through the widget's document, and both tolerate being
 * called before the control exists.
 */
package com.alvilin.client.ae.forms.coachDesigner.propertyeditors;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerSingleLineWidget;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class JavaScriptCellEditor extends CellEditor {

  private static final Logger logger = Logger.getLogger(JavaScriptCellEditor.class);

  private final JavaScriptTableEditor parentEditor;
  private final boolean embeddedMode;
  private JSSourceViewerSingleLineWidget expressionField;

  public JavaScriptCellEditor(JavaScriptTableEditor parentEditor, boolean embeddedMode) {
    this.parentEditor = parentEditor;
    this.embeddedMode = embeddedMode;
  }

  protected Control createControl(Composite composite) {
    // The document is created empty here, which lets the getDocument result be cast to JSDocument
    // on the next line.
    expressionField = new JSSourceViewerSingleLineWidget(composite, 0);
    expressionField.createDocument("");
    JSDocument doc = (JSDocument)expressionField.getDocument();
    doc.setUseEmbededMode(embeddedMode);
    // Lets the owning table editor add its local JavaScript collections to this cell's document.
    parentEditor.setupJavaScript(doc);
    expressionField.getStyledText().addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent focusEvent) {
        // Delegates to JFace CellEditor.focusLost, which applies the value if the editor is active
        // and then deactivates it.
        JavaScriptCellEditor.this.focusLost();
      }
    });
    return expressionField.getControl();
  }

  /**
   * Returns null until createControl has built the field and its document.
   */
  protected Object doGetValue() {
    if (expressionField != null && expressionField.getDocument() != null) {
      return expressionField.getDocument().get();
    } else {
      if (logger.isDebugEnabled())
        logger.debug("doGetValue() no field or document");
      return null;
    }
  }

  protected void doSetFocus() {
    if (expressionField != null) {
      expressionField.getControl().setFocus();
    }
  }

  protected void doSetValue(Object object) {
    if (expressionField != null && expressionField.getDocument() != null) {
      // Any non-String, null included, clears the document to "".
      if (object instanceof String) {
        expressionField.getDocument().set((String) object);
      } else {
        expressionField.getDocument().set("");
      }
    } else {
      if (logger.isDebugEnabled())
        logger.debug("doSetValue(...) no field or document");
    }
  }
}
