/*
 * Builds the consequence half of an SLA sentence editor as two checkbox-led lines. The first
 * toggles sending email and has a hover for editing the address. The second toggles starting a
 * process, which is picked from a library popup. generateContent emits the superclass content,
 * then the email line, a line break and the process line, in that order. Every checkbox and hover
 * writes back to the SLA given at construction through the same editor, so all changes from this
 * sentence go through that editor.
 */
package com.alvilin.client.ae.forms.sla.model;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.util.HoverShell;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.EmbeddedControl;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.complex.sentence.TWModelObjectBoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.TWModelObjectContentHelper;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;

public class ConsequenceSentence extends TWModelObjectBoundContent
{
    private TWAbstractEditor editor;
    /**
     * The SLA whose sendEmail, emailAddress, fireBpd and bpdId properties are shown and edited; it
     * is fixed at construction.
     */
    private SLA sla;

    public ConsequenceSentence(TWAbstractEditor editor, SLA sla)
    {
        this.editor = editor;
        this.sla = sla;
        // Goes straight to the superclass because this class's own setModelObject does nothing, so
        // the binding would otherwise never be made.
        super.setModelObject(sla);
    }

    public void setModelObject(TWModelObject modelObject)
    {
        // ignore - unused
    }

    /**
     * Makes an SWT check button on the builder's host, packed to its preferred size and showing an
     * arrow cursor, ready to be embedded in the sentence text.
     */
    protected Button createCheckbox(final ContentBuilder builder)
    {
        final Button checkbox = new Button(builder.getHost(), SWT.CHECK);
        checkbox.pack();
        // Display.getCurrent() only returns a display on the UI thread, so content must be
        // generated there. The Cursor is an operating system resource that SWT does not free by
        // itself.
        final Cursor cursor = new Cursor(Display.getCurrent(), SWT.CURSOR_ARROW);
        checkbox.setCursor(cursor);
        // Ties the cursor's lifetime to the checkbox; without this listener every rebuild of the
        // sentence would leave a cursor undisposed.
        checkbox.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent disposeEvent)
            {
                cursor.dispose();
            }
        });
        return checkbox;
    }

    public void generateContent(ContentBuilder builder)
    {
        super.generateContent(builder);
        generateSendEmailContent(builder);
        builder.text("\n");
        generateFireBPDContent(builder);
    }

    protected void generateSendEmailContent(final ContentBuilder builder)
    {
        final Button checkbox = createCheckbox(builder);
        // Starts from the stored flag; each toggle stores the checkbox's new state as a Boolean
        // under "sendEmail".
        checkbox.setSelection(sla.getSendEmail());
        checkbox.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent selectionEvent)
            {
                TWModelObjectContentHelper.setTWModelObjectProperty(editor, sla, "sendEmail",
                        Boolean.valueOf(checkbox.getSelection()));
            }
        });
        builder.object(new EmbeddedControl(checkbox));
        builder.text(" Send email to ");

        // A blank or whitespace-only address, such as "  " trimming to "", shows a placeholder so
        // the hover still has visible text to click.
        String emailAddress = sla.getEmailAddress().trim();
        if (emailAddress.length() == 0)
        {
            emailAddress = "<enter email address>";
        }
        builder.object(new SimpleSentenceHover(builder, emailAddress,
                new SimpleSentenceHover.HoverProvider()
                {
                    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
                    {
                        // Raw map of editor settings: a 250 width hint and the display label
                        // "email".
                        Map settings = new HashMap();
                        settings.put("widthHint", "250");
                        settings.put("display", "email");
                        builder.addTWPropertyEditor(editor, sla, "emailAddress",
                                FreeTextPropertyEditor.class, settings);
                    }
                }));
    }

    protected void generateFireBPDContent(ContentBuilder builder)
    {
        final Button checkbox = createCheckbox(builder);
        // Same pattern as the email checkbox, bound to the "fireBpd" flag.
        checkbox.setSelection(sla.getFireBpd());
        checkbox.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent selectionEvent)
            {
                TWModelObjectContentHelper.setTWModelObjectProperty(editor, sla, "fireBpd",
                        Boolean.valueOf(checkbox.getSelection()));
            }
        });
        builder.object(new EmbeddedControl(checkbox));
        builder.text(" Initiate the process ");

        // The placeholder stays when no bpdId is set, or when the id no longer resolves to a
        // library item in the SLA's versioning context.
        String text = "<select process>";
        if (sla.getBpdId() != null)
        {
            TWLibraryItem processItem = AlraNoLibraryModel.getRepositoryServerNode()
                    .findLibraryItem(sla.getVersioningContext(), sla.getBpdId());
            if (processItem != null)
            {
                text = processItem.getName();
            }
        }
        builder.object(
                new SimpleSentenceHover(builder, text, new SimpleSentenceHover.CustomHover()
                {

                    public void showHover(HoverShell container, boolean createNewFocus)
                    {
                        // A custom hover: rather than building hover content, clicking opens a
                        // library query popup limited to items of type BPD.
                        LibraryQueryPopup popup = new LibraryQueryPopup(
                                new LibraryQuery(POType.BPD, Collections.EMPTY_LIST, null),
                                true, true, true);
                        IStructuredSelection selection = popup.open(true, true);
                        // A null selection or an empty first element leaves bpdId unchanged, so
                        // closing the popup without choosing edits nothing.
                        if (selection != null && selection.getFirstElement() != null)
                        {
                            TWLibraryItem processItem = (TWLibraryItem) selection.getFirstElement();
                            // The SLA stores the item's reference from the root, not the item
                            // itself; the label is looked up from it again on the next rebuild.
                            TWModelObjectContentHelper.setTWModelObjectProperty(editor, sla, "bpdId",
                                    processItem.getReferenceFromRoot());
                        }
                    }
                }));
    }
}
