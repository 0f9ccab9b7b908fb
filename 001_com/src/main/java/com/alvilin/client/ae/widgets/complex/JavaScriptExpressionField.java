/*
 * Wraps a single-line JavaScript source editor in a bordered container, optionally followed by a
 * toolbar button that fills the field from a variable picker. initGUI builds everything once, from
 * the constructor, and the choice of selector fixes the layout for the life of the widget. Text is
 * read and written through the editor's document, and focus listeners are attached to the inner
 * styled text. The enabled and editable flags are kept here and pushed down to the editor. The
 * selector button is enabled only while both flags are true.
 */
package com.alvilin.client.ae.widgets.complex;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerSingleLineWidget;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.widgets.TWEditor;

import org.apache.log4j.Category;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.internal.Workbench;

/**
 * Simple component around a single line JavaScript editor widget, optionally
 * followed by a variable selector button.
 */
public class JavaScriptExpressionField extends Composite {
    private static final Category logger = Category.getInstance(JavaScriptExpressionField.class);

    private JSSourceViewerSingleLineWidget expression;
    private ToolBar tb;
    private ToolItem selector;
    private Composite exprContainer;

    /**
     * Fixed at construction time; when false, tb and selector stay null and the editor takes both
     * grid columns.
     */
    private boolean addVarSelector = true;
    /**
     * Both start true, so the first setEnabled(true) or setEditable(true) call finds no change and
     * does nothing.
     */
    private boolean enabled = true, editable = true;

    /**
     * Shared by every instance and loaded once, when the class initialises.
     */
    private static Image varselect = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_WIDGET_SELECT_VARIABLE_16x16);


    public JavaScriptExpressionField(Composite parent, int style) {
        this(parent, style, true);
    }
    
    public JavaScriptExpressionField(Composite parent, int style, boolean addVarSelector) {
        super(parent, style);
        this.addVarSelector = addVarSelector;
        initGUI();
    }

    public void initGUI() {
        try {
            // Two columns: the editor container in the first, and the selector toolbar in the
            // second when present.
            GridLayout layout = new GridLayout(2, false);
            layout.marginHeight =  0;
            layout.marginWidth = 0;
            layout.horizontalSpacing = 0;
            setLayout(layout);

            //create the composite to hold the single line text area
            exprContainer = new Composite(this, SWT.BORDER);

            // create the actual widget and instantiate a new document
            try {
                // A failure here is passed to the plugin's exception handler instead of stopping
                // initGUI at this point.
                expression = new JSSourceViewerSingleLineWidget(exprContainer, SWT.BORDER);
                expression.createDocument("");
            } catch (Exception e) {
                AEPlugin.getAEPlugin().handleException(e);
            }

            FillLayout flayout = new FillLayout();
            // The two-pixel margin above and below the editor is what the heightHint below adds
            // room for.
            flayout.marginHeight = 2;
            exprContainer.setLayout(flayout);
            if (!addVarSelector) {
                GridData gd = new GridData(GridData.FILL, GridData.CENTER, true, false, 2 ,1);
                // Without a selector, the container spans both columns. Its height is one text
                // line plus 4 pixels, e.g. a 15-pixel line gives 19, which covers the 2-pixel
                // FillLayout margin on each side so the border stays visible.
                gd.heightHint = expression.getStyledTextWidget().getLineHeight() + 4;
                // so you see the little border
                exprContainer.setLayoutData(gd);
            } else {
                // add toolItem so the user can now chose which variable to use as a prefix
                GridData gd = new GridData(GridData.FILL, GridData.CENTER, true, false, 1 ,1);
                // Same height rule as above, but the container takes one column and leaves the
                // second for the toolbar.
                gd.heightHint = expression.getStyledTextWidget().getLineHeight() + 4;
                // so you see the little border
                exprContainer.setLayoutData(gd);

                tb = new ToolBar(this, SWT.HORIZONTAL);
                tb.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, false, 1, 1));

                selector = new ToolItem(tb, SWT.PUSH);
                selector.setImage(varselect);
                selector.addSelectionListener(new SelectionListener() {
                    public void widgetDefaultSelected(SelectionEvent e) {
                    }

                    public void widgetSelected(SelectionEvent e) {
                        BPDPoolImpl pool = null;
                        // The picker is opened only when the active workbench editor is a
                        // TWEditor; for any other editor the click does nothing.
                        IWorkbenchPage page = Workbench.getInstance().getActiveWorkbenchWindow().getActivePage();
                        IEditorPart part = page.getActiveEditor();
                        if (part instanceof TWEditor) {
                            TWEditor editor = (TWEditor) part;
                            // The toolbar is passed as the anchor for the picker. A null result
                            // means nothing was chosen, and the field is left untouched.
                            DragableBinding o = editor.openAndSelectVariable(tb, null);
                            if (o != null) {
                                expression.getControl().setFocus();
                                String newValue = o.getBinding();

                                //if array, need to subtract the '[]'
                                if (newValue != null && newValue.endsWith("[]")) {
                                    // Strips a trailing "[]", so a binding "items[]" becomes
                                    // "items".
                                    newValue = newValue.substring(0, newValue.length() - 2);
                                }
                                // Replaces the whole expression rather than inserting at the
                                // caret.
                                expression.getDocument().set(newValue);
                            }
                        }
                    }
                });
            }
            layout();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void preInitGUI() {
    }

    public void postInitGUI() {
    }

    /**
     * Applies form toolkit styling to the composite and, when a selector exists, to its toolbar.
     * Focus and keyboard tracking are turned off for the toolbar.
     */
    public void adapt(FormToolkit toolkit) {
        toolkit.adapt(this);
        if (tb != null) {
            toolkit.adapt(tb, false, false);
        }
    }

    /**
     * Controls whether the whole thing is enabled/disabled. Does some
     * effort to reduce the number of events fired.
     *
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        // Acts only on a real change, so repeated calls fire no extra events. The selector
        // combines this flag with editable, the same way setEditable does.
        if (enabled != this.enabled) {
            this.enabled = enabled;
            if ((selector != null) && (!selector.isDisposed())) {
                selector.setEnabled(enabled && editable);
            }
            if (expression != null) {
                if ((expression.getControl() != null) && (!expression.getControl().isDisposed())) {
                    expression.setEnabled(enabled);
                }
            }
        }
    }

    /**
     * Returns null, with a debug log entry, when the editor has no document; otherwise it returns
     * the full document text.
     */
    public String getText() {
        if (expression.getDocument() == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("getText: document == null!! " + this);
            }
            return(null);
        }
        return expression.getDocument().get();
    }

    public void setText(String string) {
        if (expression != null && expression.getDocument() != null) {
            // Writes only when the text differs, so setting the same value fires no document
            // change. The string is expected to be non-null once the document holds text, because
            // equals is called on it.
            if (expression.getDocument().get() == null || !string.equals(expression.getDocument().get())) {
                expression.getDocument().set(string);
            }
        }
    }

    public JSDocument getDocument() {
        // The cast relies on the document created in initGUI being a JSDocument.
        return (JSDocument) expression.getDocument();
    }

    /**
     * Registers focus listeners on the inner styled text, since that control, not this composite,
     * receives keyboard focus.
     */
    public void addFocusListener(FocusListener listener) {
        expression.getStyledTextWidget().addFocusListener(listener);
    }

    public JSSourceViewerSingleLineWidget getExpressionWidget() {
        return expression;
    }

    /**
     * Controls whether the whole thing is editable. Does some
     * effort to reduce the number of events fired.
     *
     * @param editable
     */
    public void setEditable(boolean editable) {
        // Mirrors setEnabled: it changes state only on a real change and recomputes the selector's
        // enabled state from both flags.
        if (editable != this.editable) {
            this.editable = editable;
            if (expression != null) {
                if ((expression.getControl() != null) && (!expression.getControl().isDisposed())) {
                    expression.setEditable(editable);
                }
            }
            if ((selector != null) && (!selector.isDisposed())) {
                selector.setEnabled(enabled && editable);
            }
        }
    }
}
