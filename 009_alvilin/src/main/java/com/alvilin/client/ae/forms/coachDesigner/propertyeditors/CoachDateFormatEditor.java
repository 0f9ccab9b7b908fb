/*
 * Edits a date-format property through a read-only combo of predefined formats plus one entry that
 * switches to a free-form JavaScript expression field. Predefined choices are stored as quoted
 * JavaScript string literals; the custom entry stores the expression text as typed. setValue
 * reverses this mapping to restore the combo and field. The field's document and focus listeners
 * report when editing starts and ends.
 */
package com.alvilin.client.ae.forms.coachDesigner.propertyeditors;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerSingleLineWidget;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.widgets.complex.JavaScriptExpressionField;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class CoachDateFormatEditor extends LabelPropertyEditor {

  private Combo formatSelector;
  /**
   * Filled from the comboDisplayValues setting with the '*' marker already removed, and shown as
   * the combo items.
   */
  private String[] predefinedFormats;
  /**
   * Position of the entry that enables the custom expression field. It is 0 when no entry is
   * marked.
   */
  private int indexOfCustomFormat;
  private JavaScriptExpressionField customFormat;

  @Override
  protected void createEditorWidget(final Composite parent, final Map defaultSettings) {

    final Composite widget = toolkit.createComposite(parent, SWT.NONE);
    widget.setLayout(toolkit.createEditorGridLayout());
    final GridData widgetLayoutData = createEditorWidgetGridData(widget, parent, defaultSettings);
    widget.setLayoutData(widgetLayoutData);

    formatSelector = toolkit.createCombo(widget, SWT.BORDER | SWT.READ_ONLY);
    formatSelector.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));

    // Must run before setItems, because predefinedFormats is only filled here.
    readFormatStrings(defaultSettings);

    formatSelector.setItems(predefinedFormats);
    // A combo selection writes the new value immediately through updateValue.
    formatSelector.addSelectionListener(new SelectionListener() {

      public void widgetSelected(final SelectionEvent selectionEvent) {
      	updateValue();
      }

      public void widgetDefaultSelected(final SelectionEvent selectionEvent) {}
    });

    Composite customFormatContainer = toolkit.createComposite(widget, SWT.NONE);
    customFormatContainer.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));
    customFormatContainer.setLayout(new FillLayout());
    customFormat = new JavaScriptExpressionField(customFormatContainer, SWT.BORDER,true);

    final JSDocument customFormatDocument = customFormat.getDocument();
    JavaScriptProtoHelper.addBasicAlraNoProtos(customFormatDocument.getObjectModel());

    addLocalEditorJSCollections(customFormatDocument);

    final JSSourceViewerSingleLineWidget expressionWidget = customFormat.getExpressionWidget();
    // Editing is reported as started only when the text widget has focus. Text that setValue sets
    // while focus is elsewhere does not start an edit.
    customFormat.getDocument().addDocumentListener(new IDocumentListener() {
      public void documentAboutToBeChanged(DocumentEvent event) {
        if (expressionWidget.getStyledTextWidget().isFocusControl())
         fireEditingStarted();
      }

      public void documentChanged(DocumentEvent event) {
        // no-op
      } 
    });
    
    expressionWidget.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {}
    });
    expressionWidget.getStyledTextWidget().addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
      }
      // The end of editing is signalled when focus leaves the text widget. The custom text itself
      // reaches valueChanged through updateValue.
      public void focusLost(FocusEvent e) {
        fireEditingEnded();
      }
    });

    widget.layout();
    // Publishes the composite as the editor widget that the superclass manages.
    editorWidget = widget;
  }

  /**
   * Splits on commas without trimming, and only the first '*'-prefixed entry is used. For example,
   * "MM/dd/yyyy,*Custom,yyyy-MM-dd" gives the items MM/dd/yyyy, Custom and yyyy-MM-dd, with
   * indexOfCustomFormat 1.
   */
  private void readFormatStrings(Map settings) {
    String valuesString = (String) settings.get("comboDisplayValues");
    if (valuesString == null) {
      throw new RuntimeException("CoachDateFormatEditor requires comboDisplayValues option");
    }
    predefinedFormats = valuesString.split(",");
    indexOfCustomFormat = 0;
    for (int i=0; i < predefinedFormats.length; i++) {
      if (predefinedFormats[i].charAt(0) == '*') {
        indexOfCustomFormat = i;
        predefinedFormats[i] = predefinedFormats[i].substring(1);
        break;
      }
    }
  }

  @Override
  public void updateValue() {
    int indexOfCurrentSelection = formatSelector.getSelectionIndex();
    // The custom entry passes the field text through unquoted as an expression. Any other entry is
    // wrapped in quotes, so selecting yyyy-MM-dd stores "\"yyyy-MM-dd\"".
    if (indexOfCurrentSelection == indexOfCustomFormat) {
      customFormat.setEnabled(true);
      valueChanged(customFormat.getText());
    } else {
      customFormat.setEnabled(false);
      valueChanged("\"" + predefinedFormats[indexOfCurrentSelection] + "\"");
    }
  }

  @Override
  public void setValue(Object value) {
    if (!formatSelector.isDisposed()) {
      if (value != null){
        int indexOfValue = -1;
        String valueToCheck;
        // Surrounding quotes are stripped only to compare against the list. A value that matches
        // no entry goes into the custom field unchanged, quotes included.
        if (((String)value).startsWith("\"") && ((String)value).endsWith("\"")) {
          valueToCheck = ((String)value).substring(1, ((String)value).length()-1);
        } else {
          valueToCheck = (String)value;
        }
        for (int i=0; i < predefinedFormats.length; i++) {
          if (predefinedFormats[i].equals(valueToCheck)) {
            indexOfValue = i;
            break;
          }
        }
        // If the value is the custom entry's own label in quotes, it matches here. The custom
        // index is then selected, but the field is cleared and disabled.
        if (indexOfValue != -1) {
          formatSelector.select(indexOfValue);
          customFormat.setText("");
          customFormat.setEnabled(false);
        } else {
          formatSelector.select(indexOfCustomFormat);
          customFormat.setEnabled(true);
          customFormat.setText((String)value);
        }
      } else {
        // A null value selects entry 0. When no entry was marked with '*', that is also the custom
        // entry, yet the field stays disabled.
        formatSelector.select(0);
        customFormat.setText("");
      	customFormat.setEnabled(false);
      }
    }
  }

  @Override
  protected void updateControls(boolean enabled, boolean readOnly) {
    super.updateControls(enabled, readOnly);
    int indexOfCurrentSelection = formatSelector.getSelectionIndex();
    // The custom field is usable only while the editor is enabled and the custom entry is
    // selected. Read-only mode makes it non-editable and disables the combo.
    customFormat.setEnabled(enabled && (indexOfCurrentSelection == indexOfCustomFormat));
    customFormat.setEditable(!readOnly);
    formatSelector.setEnabled(enabled && !readOnly);
  }

}
