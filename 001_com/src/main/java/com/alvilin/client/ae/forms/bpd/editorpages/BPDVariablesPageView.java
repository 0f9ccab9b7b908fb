package com.alvilin.client.ae.forms.bpd.editorpages;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.BPDVariablesEditorPageViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * The variables page of a BPD: the tree of the pool's input, output and private variables and
 * linked EPVs, with buttons to add, remove and reorder them, beside the details of the selected
 * one.
 */
public class BPDVariablesPageView extends BPDVariablesEditorPageViewAG implements PropertyView
{
    private ButtonFacade addPrivate;
    private ButtonFacade addInput;
    private ButtonFacade addOutput;
    private ButtonFacade addEpv;
    private ButtonFacade remove;
    private ButtonFacade upButton;
    private ButtonFacade downButton;

    public BPDVariablesPageView(TWToolkit toolkit)
    {
        super(toolkit);
    }

    /**
     * The EPV button exists only while advanced variable management is enabled, so getAddEpv may
     * return null. Nothing is selected yet, so the buttons that act on a selection start disabled.
     */
    public void postInitGUI(Composite parent)
    {
        // The base class must build the variables tree first, because the buttons are created on
        // it.
        super.postInitGUI(parent);
        TreeEditor editor = (TreeEditor) getVariables();
        addPrivate = editor.getTWTree().createButton("Add Private");
        addInput = editor.getTWTree().createButton("Add Input");
        addOutput = editor.getTWTree().createButton("Add Output");
        if (ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv"))
            addEpv = editor.getTWTree().createButton("Link EPV");
        remove = editor.getTWTree().createButton("Remove");
        upButton = editor.getTWTree().createButton("Move Up");
        downButton = editor.getTWTree().createButton("Move Down");
        // Add buttons stay enabled, since they need no selection.
        remove.setEnabled(false);
        upButton.setEnabled(false);
        downButton.setEnabled(false);
    }

    public ButtonFacade getAddPrivate()
    {
        return addPrivate;
    }

    public ButtonFacade getAddInput()
    {
        return addInput;
    }

    public ButtonFacade getAddOutput()
    {
        return addOutput;
    }

    public ButtonFacade getAddEpv()
    {
        return addEpv;
    }

    public ButtonFacade getRemove()
    {
        return remove;
    }

    public ButtonFacade getUpButton()
    {
        return upButton;
    }

    public ButtonFacade getDownButton()
    {
        return downButton;
    }

    /**
     * Refreshes the tree and selects again what was selected, so a change of the tree's contents
     * does not lose the user's place.
     */
    public void refreshTreeViewerAndPreserveSelection(TreeViewer viewer)
    {
        // The selection is taken before the refresh. Passing true to setSelection reveals the
        // selected items again.
        ISelection selection = viewer.getSelection();
        viewer.refresh();
        viewer.setSelection(selection, true);
    }
}
