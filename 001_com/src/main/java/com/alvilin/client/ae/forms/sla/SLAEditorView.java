/*
 * Form view for an SLA that supplies the SLA display name and 32x32 image, keeps the item-types
 * control disabled, and redraws the condition sentence editor whenever its section is resized.
 */
package com.alvilin.client.ae.forms.sla;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.sla.autogen.SLAEditorViewAG;
import com.alvilin.client.ae.widgets.propertyeditors.common.SentenceEditor;
import com.alvilin.client.persistence.common.POType;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class SLAEditorView extends SLAEditorViewAG implements PropertyView
{
    public SLAEditorView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    protected String getEditorName()
    {
        return AEPlugin.getAEPlugin().getAEResources().getDisplayName(POType.SLA);
    }

    protected Image getEditorImage()
    {
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_SLA_32x32);
    }

    protected Control initCommonSection(Composite page)
    {
        return super.initCommonSection(page);
    }

    protected ScrolledComposite initPage(Composite parent)
    {
        ScrolledComposite rc = super.initPage(parent);
        // Item types are shown but cannot be edited here.
        getItemTypes().setEnabled(false);
        getConditionSection().addControlListener(new ControlAdapter()
        {
            public void controlResized(ControlEvent event)
            {
                final SentenceEditor sentenceEditor = (SentenceEditor)getConditions();
                // The refresh is posted with asyncExec so it runs after the current resize event
                // has been handled; Display.getCurrent is non-null here because resize events
                // arrive on the UI thread.
                Display.getCurrent().asyncExec(new Runnable()
                {
                    @Override
                    @UIThread
                    public void run()
                    {
                        sentenceEditor.refresh();
                        // Passing true twice makes the parent discard cached sizes and lay out all
                        // its descendants, so the refreshed sentence is measured again.
                        sentenceEditor.getControl().getParent().layout(true, true);
                    }
                });
            }
        });

        return rc;
    }
}
