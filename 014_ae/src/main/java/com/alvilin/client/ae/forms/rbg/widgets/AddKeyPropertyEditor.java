/*
 * Text field with an Add button for entering a new resource bundle key name. A verify listener
 * rejects any edit whose resulting text is 64 characters or longer, or whose dot-separated
 * segments do not each start with a letter followed by letters or digits. textChanged enables the
 * button only for non-empty text that is not already a key of the group's root bundle, and only
 * while the editor is enabled and writable. Pressing Add, or releasing Enter while the button is
 * enabled, notifies the registered selection listeners, then selects the text and recomputes the
 * button state. The duplicate check runs only after setRBG has supplied a group.
 */
package com.alvilin.client.ae.forms.rbg.widgets;

import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.TWResourceBundleGroup;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class AddKeyPropertyEditor extends FreeTextPropertyEditor
{
    /**
     * One segment of a key: a letter followed by letters or digits, so 'label1' passes while
     * '1label' and 'my_label' fail.
     */
    private Pattern keyPattern = Pattern.compile("[A-Za-z][A-Za-z0-9]*");
    private Composite widget;
    private Button addButton;
    private TWResourceBundleGroup resourceBundleGroup;
    /**
     * Raw set of SelectionListener objects; a listener added twice is notified once, and
     * notification order is unspecified.
     */
    private Set listeners = new HashSet();

    public void setValue(Object value)
    {
        super.setValue(value);
    }

    protected void createEditorWidget(Composite parent, Map settings)
    {
        widget = toolkit.createComposite(parent);
        widget.setLayout(toolkit.createEditorGridLayout());
        widget.setLayoutData(createEditorWidgetGridData(widget, parent, settings));

        // Assigned before the listeners below are attached and before textChanged runs, since all
        // of them read textWidget.
        textWidget = createWidget(widget, settings);
        textWidget.setLayoutData(new GridData(
                GridData.FILL, GridData.CENTER, true, false, 2, 1));

        initVerificationForTextField(textWidget);

        addButton = toolkit.createButton(widget, "Add", SWT.PUSH);
        addButton.setLayoutData(new GridData(
                GridData.END, GridData.CENTER, false, false, 1, 1));
        addButton.addSelectionListener(new SelectionListener(){
           public void widgetSelected(SelectionEvent e)
           {
               fireSelectionEvent();
           }
            public void widgetDefaultSelected(SelectionEvent e)
            {
            }
        });
        textWidget.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent event)
            {
                AddKeyPropertyEditor.this.textChanged();
            }
        });
        textWidget.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                AddKeyPropertyEditor.this.registerActiveTextField(textWidget);
            }

            public void focusLost(FocusEvent e)
            {
                AddKeyPropertyEditor.this.unregisterActiveTextField();
                AddKeyPropertyEditor.this.fireEditingEnded();
            }
        });

        textWidget.addKeyListener(new KeyListener()
        {

            public void keyPressed(KeyEvent e)
            {
            }

            public void keyReleased(KeyEvent e)
            {
                // Checking the button state means Enter cannot add an empty or duplicate name, or
                // add while the editor is disabled, in any case where the button itself would
                // refuse.
                if(e.keyCode == SWT.CR && addButton.isEnabled() )
                    fireSelectionEvent();
            }

        });

        textWidget.addVerifyListener(new VerifyListener(){

            // Text as it will be after the pending edit is applied
            public String getText(VerifyEvent e)
            {
                // Example: with text 'ab', inserting 'c' at start=end=1 gives 'a' + 'c' + 'b' =
                // 'acb'; a deletion has an empty e.text and start < end.
                return textWidget.getText().substring(0, e.start) + e.text + textWidget.getText().substring(e.end);
            }

            public void verifyText(VerifyEvent e)
            {
                String t = getText(e);
                // An empty result is always allowed, so the user can clear the field.
                if (t == null || t.length() == 0)
                {
                    e.doit = true;
                    return;
                }
                // The length limit is checked before the pattern, so a 64-character result is
                // rejected even when every segment is valid; 63 characters is the longest allowed.
                if( t.length() >= 64 )
                {
                    e.doit = false;
                    return;
                }
                if(!legalKey(t))
                    e.doit = false;
            }

        });

        addTextContextMenu(textWidget);
        // Sets the initial button state now that both widgets exist.
        textChanged();
        this.editorWidget = widget;
    }

    /**
     * StringTokenizer drops empty tokens, so text such as 'a.', '.a' or 'a..b' passes, because
     * only non-empty segments are tested; this lets the user type a dot before the next segment.
     * Example: 'msg.title2' splits into 'msg' and 'title2', and both match.
     */
    protected boolean legalKey(String t)
    {
        StringTokenizer tok = new StringTokenizer(t, ".");
        while( tok.hasMoreElements())
        {
            if( !keyPattern.matcher(tok.nextToken()).matches() )
                return false;
        }
        return true;
    }

    public Button getAddButton()
    {
        return addButton;
    }

    public String getKeyName()
    {
        return textWidget.getText();
    }

    /**
     * The null checks let this run before createEditorWidget has built the text field and button.
     */
    private void textChanged()
    {
        String text = null;
        if (textWidget != null)
        {
            text = textWidget.getText();
        }
        boolean hasText = text != null && text.length() > 0;
        if (addButton != null)
        {
            boolean contains = false;
            if(resourceBundleGroup != null)
            {
                // Only the root bundle is checked, so a name present only in a locale bundle still
                // enables Add.
                contains = resourceBundleGroup.getRootBundle().getBundleKeys().containsKey(text);
            }
            addButton.setEnabled(hasText && !contains && isEnabled() && !isReadOnly() );
        }
    }

    public void setRBG(TWResourceBundleGroup resourceBundleGroup)
    {
       this.resourceBundleGroup = resourceBundleGroup;
    }

    public void addSelectionListener(SelectionListener listener)
    {
        listeners.add(listener);
    }

    public void removeSelectionListener(SelectionListener listener)
    {
        listeners.remove(listener);
    }

    private void fireSelectionEvent()
    {
        Iterator iter = listeners.iterator();
        while(iter.hasNext())
        {
            SelectionListener l = (SelectionListener) iter.next();
            // Listeners receive null instead of an event object, so they must read the name
            // through getKeyName.
            l.widgetSelected(null);
        }
        // Selecting the text lets the next typed name replace the last one; if a listener has
        // added the name to the root bundle, textChanged then disables Add for it.
        textWidget.selectAll();
        textChanged();
    }

    protected void updateControls(boolean enabled, boolean readonly)
    {
        // Recomputes the button after the base class applies the enabled and read-only state,
        // because the button depends on both.
        super.updateControls(enabled, readonly);
        textChanged();
    }
}
