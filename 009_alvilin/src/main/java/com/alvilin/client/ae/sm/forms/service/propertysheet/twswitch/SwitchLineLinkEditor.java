/*
 * Shows which diagram link a switch row leads to and selects that link in the active diagram. For
 * each row it finds the owning switch, and from the switch the process item and the process. It
 * then looks up the process link whose end state id matches the row, using "DEFAULT" for the
 * default row. The link gives both the label text and, through the viewer's edit part registry,
 * the element to select.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.twswitch;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractLineLinkEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;
import com.alvilin.component.twswitch.persistence.TWSwitchDefaultCondition;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;

/**
 * A link editor that connects to a particular link in the diagram, or shows
 * nothing if no process link matches the attached condition.
 */
public class SwitchLineLinkEditor extends AbstractLineLinkEditor {
    /** Category instance for logging */
    private static final Category logger = Category.getInstance(SwitchLineLinkEditor.class);

    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.AbstractLineLinkEditor#setDiagramSelection(com.alvilin.client.persistence.common.TWModelObject)
     */
    protected void setDiagramSelection(TWModelObject object) {
        if (logger.isDebugEnabled()) logger.debug("setDiagramSelection(), modelObject = " + object);
            // Starts the same lookup as getLinkText: from the switch to the process, then the link
            // from the switch's process item that matches the row's end state id.
            TWSwitch twSwitch = getTWSwitch(object);
            TWProcess process = twSwitch.getParent().getParent();
            TWProcessLink link = process.findProcessLink(twSwitch.getParent(), getEndStateId(object));

            // The active editor is a ServiceEditor either directly or inside an MPServiceEditor,
            // which hands back its ServiceEditor through getServiceEditor.
            IEditorPart part = AEPlugin.getAEPlugin().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
            ServiceEditor editor = null;
            if (part instanceof ServiceEditor) {
                editor = (ServiceEditor)part;

            }
            if (part instanceof MPServiceEditor) {
                editor = ((MPServiceEditor)part).getServiceEditor();
            }

            // Any other editor type leaves editor null, and a missing link gives no edit part.
            // Both cases select nothing.
            if (editor == null) {
                return;
            }
            // The registry maps model objects to edit parts. Selecting the edit part in the viewer
            // highlights the link in the diagram.
            EditPart editPart = (EditPart)editor.getViewer().getEditPartRegistry().get(link);
            if (editPart != null) {
                editor.getViewer().setSelection(new StructuredSelection(editPart));
            }

    }

    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.AbstractLineLinkEditor#getLinkText(com.alvilin.client.persistence.common.TWModelObject)
     */
    protected String getLinkText(TWModelObject object) {
        if (logger.isDebugEnabled()) logger.debug("getLinkText(), modelObject = " + object);
            TWSwitch twSwitch = getTWSwitch(object);
            TWProcess process = twSwitch.getParent().getParent();
            TWProcessLink link = process.findProcessLink(twSwitch.getParent(), getEndStateId(object));
            // No matching link gives an empty label. A link with no target shows only its name.
            // Otherwise the target's name is added in brackets, for example "Yes (Approve)".
            if (link == null) {
                return "";
            } else if (link.getToItem() == null) {
                return link.getName();
            } else {
                return link.getName() + " (" + link.getToItem().getName() + ")";
            }
    }

    /**
     * Returns the end state id of the link the condition belongs to.
     */
    private String getEndStateId(TWModelObject object) {
        // The default row has no end state id of its own, so it uses "DEFAULT", the same id the
        // tab controller uses to find the default link.
        if (object instanceof TWSwitchDefaultCondition) {
            return "DEFAULT";
        } else {
            return ((TWSwitchCondition)object).getEndStateId();
        }
    }

    private TWSwitch getTWSwitch(TWModelObject object) {
        // Every row that is not the default is cast to TWSwitchCondition. Both row types return
        // their owning switch through getParent.
        if (object instanceof TWSwitchDefaultCondition) {
            return ((TWSwitchDefaultCondition)object).getParent();
        } else {
            return ((TWSwitchCondition)object).getParent();
        }
    }

}
