/*
 * Wires the parameters section of a layout editor: buttons on the parameters tree run add and
 * remove operations through the editor, and tree selection is passed to the editor as the current
 * LayoutParam. All listeners are registered from the constructor, so the editor's parameters tree
 * editor must already exist when this object is created.
 */
package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.resource.model.adapters.LayoutParameterAdapter;
import com.alvilin.client.ae.forms.resource.operations.LayoutAddParameterOperation;
import com.alvilin.client.ae.forms.resource.operations.LayoutRemoveParameterOperation;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Resource with parameters editor are using this to handle common behavior in
 * their parameters sections
 */
public class ResourceWithParametersEditorBehaviour
{
    private IResourceWithParametersEditor editor;

    public ResourceWithParametersEditorBehaviour(final IResourceWithParametersEditor editor)
    {
        this.editor = editor;
        // Listeners are attached straight away; nothing here removes them later.
        addBehaviour();
    }

    private void addBehaviour()
    {
        // define add parameter button behavior
        editor.getParametersTreeEditor().getTWTree().getStandardButton(
                2 ).addSelectionListener(
                new SelectionAdapter()
                {
                    @Override
                    public void widgetSelected(SelectionEvent e)
                    {
                        // The layout is fetched when the button is clicked, not at setup, so a
                        // model replaced after setup is still used.
                        LayoutAddParameterOperation op = new LayoutAddParameterOperation(
                                editor.getResourceAEModel().getLayout() );

                        try
                        {
                            editor.performOperation( op );
                        }
                        catch ( ExecutionException ex )
                        {
                            // ExecutionException is passed to the plugin's handler instead of
                            // being thrown out of the SWT listener.
                            AEPlugin.getAEPlugin().handleException( ex );
                        }
                    }
                } );

        // define remove parameter button behavior
        editor.getParametersTreeEditor().getTWTree().getStandardButton(
                8 ).addSelectionListener(
                new SelectionAdapter()
                {

                    @Override
                    public void widgetSelected(SelectionEvent e)
                    {
                        // The selected tree value is taken to be a LayoutParameterAdapter, and its
                        // wrapped LayoutParam is the one removed.
                        LayoutRemoveParameterOperation op = new LayoutRemoveParameterOperation(
                                editor.getResourceAEModel().getLayout(),
                                ( (LayoutParameterAdapter) editor
                                        .getParametersTreeEditor()
                                        .getSelectedValue() ).getParameter() );

                        try
                        {
                            editor.performOperation( op );
                        }
                        catch ( ExecutionException ex )
                        {
                            AEPlugin.getAEPlugin().handleException( ex );
                        }
                    }
                } );

        // track changes of parameters selection
        editor.getParametersTreeEditor().getTWTree().getTreeViewer().addSelectionChangedListener(
                new ISelectionChangedListener()
                {
                    public void selectionChanged(SelectionChangedEvent event)
                    {
                        // Selection is read from the tree editor rather than from the event, and
                        // is cast to the adapter type that tree holds.
                        LayoutParameterAdapter parameter = (LayoutParameterAdapter) editor
                                .getParametersTreeEditor()
                                .getSelectedValue();

                        if(parameter != null)    // nothing selected means no parameter to show
                            editor.setLayoutParam( parameter.getParameter() );
                        else editor.setLayoutParam( null ); // clean tab section
                    }
                } );
    }
}
