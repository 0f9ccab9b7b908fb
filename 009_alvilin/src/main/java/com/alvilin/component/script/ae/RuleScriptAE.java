/*
 * Represents a rule script in the service diagram. It builds a RuleScriptWidget as its figure and
 * sets that figure's picture to the rule script image on every visual refresh. On an open request
 * it brings forward the active service editor's rules editor with this element selected, then lets
 * the parent handle the request.
 */
package com.alvilin.component.script.ae;

import com.alvilin.client.ae.forms.rules.RulesEditor;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.Request;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class RuleScriptAE extends ServiceItemAE
{
    private static final Category logger = Category.getInstance(RuleScriptAE.class);

    protected IFigure createFigure()
    {
        return new RuleScriptWidget( this );
    }

    private TWProcessItem getEndModel()
    {
        return ( TWProcessItem ) getModel();
    }

    protected void refreshVisuals()
    {
        super.refreshVisuals();
        // The cast holds because createFigure returns a RuleScriptWidget, and getFigure hands back
        // that figure.
        RuleScriptWidget widget = ( RuleScriptWidget ) getFigure();
        widget.setImage( getImage() );
    }

    public Image getImage()
    {
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage( "sm75/rule_script_75x55.gif" );
    }

    public void performRequest( Request req )
    {
        // On open, show the rules editor with this rule selected.
        if (req.getType() == "open") {
           // Assumes the active editor is an MPServiceEditor; any other editor type makes this
           // cast throw ClassCastException.
           MPServiceEditor editor = (MPServiceEditor)
           PlatformUI.getWorkbench().getActiveWorkbenchWindow()
           .getActivePage().getActiveEditor();

           RulesEditor rulesEditor = editor.activateRulesEditor();
           rulesEditor.setSelectedRule(this);
        }

        // Runs for every request type, including open, so the parent's handling still happens
        // after the rules editor is shown.
        super.performRequest( req );
    }
}
