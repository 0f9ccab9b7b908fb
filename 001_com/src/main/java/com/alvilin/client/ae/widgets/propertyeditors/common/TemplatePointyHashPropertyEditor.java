/*
 * Builds an editor with a single-line JavaScript source viewer next to a "Select..." button, both
 * held in a row-layout composite, and wires the viewer into the inherited editing hooks. Document
 * changes made while the viewer has focus update the text actions and fire editing-started, and
 * losing focus unregisters the field and fires editing-ended. The button opens a template popup
 * and applies the first chosen entry as the new value. updateControls uses the button, so
 * createEditorWidget must have run first.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerSingleLineWidget;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("deprecation")
public class TemplatePointyHashPropertyEditor extends PointyHashPropertyEditor
{
    private Button select;
     
    protected void createEditorWidget(Composite parent, Map settings)
    {
        // root holds both the bordered viewer host and the button side by side; root, not base,
        // becomes editorWidget and receives the grid data.
        root = toolkit.createComposite(parent, SWT.NULL);
  
        Composite base = toolkit.createComposite(root, SWT.BORDER);
        
        //These settings help kill the entire margin area around the SourceViewer
        RowLayout rowLayout = new RowLayout();
        rowLayout.marginLeft = 0;
        rowLayout.marginTop = 0;
        rowLayout.marginRight = 0;
        rowLayout.marginBottom = 0;
        root.setLayout(rowLayout);
        
        // The grid data is computed for base but is applied to root later, after its height hint
        // has been set from the line height.
        GridData gd = createEditorWidgetGridData(base, parent, settings);
        base.setLayout(new FillLayout());

        createPointyHashExpressionModifier();

        // defaultRequiredText is read only when canBeEmpty is present, and canBeEmpty is true only
        // for the exact string "true".
        if (settings.containsKey("canBeEmpty"))
        {
            canBeEmpty = settings.get("canBeEmpty").equals("true");
            if (settings.containsKey("defaultRequiredText"))
            {
                defaultRequiredText = (String) settings.get("defaultRequiredText");
            }
        }
        
        sourceWidget = new JSSourceViewerSingleLineWidget(base, SWT.BORDER);

        //Resize the SourceViewer's area to suit the controls
        RowData data1 = new RowData(400, 18); 
        // Fixes the viewer host at 400 by 18 pixels inside the row layout.
        base.setLayoutData(data1);
        
        // The document has to exist before it is switched to embedded mode and given its object
        // model entries and local collections.
        sourceWidget.createDocument("");
        ((JSDocument) sourceWidget.getDocument()).setUseEmbededMode(true);
        JavaScriptProtoHelper.addBasicAlraNoProtos(((JSDocument) sourceWidget.getDocument()).getObjectModel());
        addLocalEditorJSCollections((JSDocument) sourceWidget.getDocument());

        select = toolkit.createButton(root, "Select...", SWT.NONE);
        
        root.setLayoutData(gd);
        
        sourceWidget.getDocument().addDocumentListener(new IDocumentListener()
        {
            public void documentAboutToBeChanged(DocumentEvent event)
            {
                // Only changes made while the text widget has focus count as user edits, so
                // documents set through setValue do not fire editing-started.
                if (sourceWidget.getStyledTextWidget().isFocusControl())
                {
                    updateTextActions();
                    fireEditingStarted();
                }
            }
            public void documentChanged(DocumentEvent event)
            {
            }
        });
      
        sourceWidget.addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                updateTextActions();
            }
        });

        sourceWidget.getStyledTextWidget().addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                registerActiveTextField(sourceWidget);
            }

            public void focusLost(FocusEvent e)
            {
                unregisterActiveTextField();
                fireEditingEnded();
            }
        });

        initVerificationForTextField(sourceWidget.getStyledText());
        // The height hint is one text line plus 6 pixels; a 15-pixel line gives 21.
        gd.heightHint = sourceWidget.getStyledTextWidget().getLineHeight() + 6;
        editorWidget = root;
        
        addTextContextMenu(sourceWidget.getStyledTextWidget());
        
        select.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent selectionEvent)
            {
                FormattingTemplateViewerPopup popup = new FormattingTemplateViewerPopup(select.getShell());
                List list  = popup.openAndReturn();
                // A null or empty result leaves the value untouched; otherwise only the first
                // entry is used, as text, reported through valueChanged and then shown through
                // setValue.
                if(list == null || list.isEmpty())
                {
                    return;
                }
                else
                {
                    valueChanged(list.get(0).toString());
                    setValue(list.get(0).toString());
                }
            }
        });
    }
    
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        // The button is usable only when the editor is enabled and not read-only.
        select.setEnabled(enabled && !readOnly);
    }
}
