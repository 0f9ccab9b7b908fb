/*
 * Keeps a layout editor's parameters tree in step with one Layout. setLayout moves two kinds of
 * listener from the old layout to the new one: a structure listener on the layout and a property
 * listener on each LayoutParam. It then points the tree model at the new layout and refreshes.
 * Structure events add or remove per-parameter listeners and refresh the tree, selecting a newly
 * added parameter. Name changes on a parameter refresh the tree. When the view's control is
 * disposed, the layout is set to null, which detaches every listener.
 */
package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.forms.resource.model.LayoutParamTreeModel;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Parametrized resource editors (like Layout) are using this to handle common behavior in
 * their parameters sections
 */
public class ResourceWithParametersEditorViewBehaviour implements
        TWModelObjectStructureChangeListener, PropertyChangeListener
{
    private static final Category logger = Category.getInstance( ResourceWithParametersEditorViewBehaviour.class );

    /**
     * The layout being edited.
     */
    private Layout layout;

    /**
     * The layout editor.
     */
    private IResourceWithParametersEditorView view;

    /**
     * Listener for the dispose event on the Layout editor view. 
     */
    private DisposeListener disposeListener;

    /**
     * Only stores the view; nothing is listened to until setLayout is called.
     */
    public ResourceWithParametersEditorViewBehaviour(
            IResourceWithParametersEditorView view )
    {
        this.view = view;
    }

    public void setLayout( Layout layout )
    {
        // The dispose listener is created and attached once, on the first setLayout, and then
        // reused.
        if ( disposeListener == null )
        {
            disposeListener = new DisposeListener()
            {
                public void widgetDisposed( DisposeEvent e )
                {
                    // Passing null detaches this object from the layout and its parameters when
                    // the editor control goes away.
                    setLayout( null );
                }
            };
            view.getControl().addDisposeListener( disposeListener );
        }
        setLayoutInternal( layout );
        // Refreshes with no parameter, so the new layout is shown without a selection or a focus
        // change.
        refreshParametersTree();
    }

    private void setLayoutInternal( Layout layout )
    {
        // Listeners must be removed while this.layout still refers to the old layout, which is why
        // this happens before the assignment.
        if ( this.layout != null )
            this.layout.removeStructureChangeListener( this );

        removeParameterPropertyListeners();

        this.layout = layout;

        // Runs after the assignment, so it registers on the new layout's parameters; with a null
        // layout it does nothing.
        addParameterPropertyListeners();

        if ( layout != null )
            layout.addStructureChangeListener( this );
    }

    private void addParameterPropertyListeners()
    {
        if ( layout != null )
        {
            // Covers only the parameters present now; parameters added later get their listener in
            // objectAdded.
            List scriptParameters = layout.getParams();

            for ( Iterator paramIter = scriptParameters.iterator(); paramIter
                    .hasNext(); )
            {
                LayoutParam parameter = (LayoutParam) paramIter.next();
                parameter.addPropertyChangeListener( this );
            }
        }
    }

    private void removeParameterPropertyListeners()
    {
        if ( layout != null )
        {
            List scriptParameters = layout.getParams();

            for ( Iterator paramIter = scriptParameters.iterator(); paramIter
                    .hasNext(); )
            {
                LayoutParam parameter = (LayoutParam) paramIter.next();
                parameter.removePropertyChangeListener( this );
            }
        }
    }

    /**
     * Public refresh with no parameter to select.
     */
    public void refreshParametersTree()
    {
        refreshParametersTree( null );
    }

    private void refreshParametersTree( LayoutParam parameter )
    {
        TreeEditor parametersTreeEditor = view.getParametersTreeEditor();
        TWTree parametersTree = parametersTreeEditor.getTWTree();
        LayoutParamTreeModel parametersTreeModel = (LayoutParamTreeModel) parametersTree
                .getModel();

        // The tree model always follows the layout held here, which may be null after disposal.
        parametersTreeModel.setLayout( layout );
        parametersTree.getTreeViewer().refresh();

        // If a parameter was specified, then select it in the tree and give it
        // focus.

        if ( parameter != null )
        {
            parametersTreeEditor.setSelectedValue( parametersTreeModel
                    .getTreeObject( parameter ) );
            ( (FreeTextPropertyEditor) view.getParamName() ).forceFocus();
        }
    }

    // PropertyChangeListener interface.

    /**
     * Handle property changes on the parameter beans.
     * 
     */
    public void propertyChange( PropertyChangeEvent evt )
    {
        String propertyName = evt.getPropertyName();
        Object source = evt.getSource();

        if ( logger.isDebugEnabled() )
            logger.debug( "propertyChange: " + propertyName + ", "
                    + evt.getNewValue() + ", " + source.getClass() );

        // Only the name change affects what the tree shows, so other properties are ignored.
        if ( "name".equals( propertyName ) )
        {
            view.getParametersTreeEditor().getTWTree().getTreeViewer()
                    .refresh();
        }
    }

    // TWModelObjectStructureChangeListener interface.

    /**
     * Handle changes to the contents of the layout. If layout parameters are
     * added or deleted then refresh the parameters tree.
     * 
     */
    public void objectAdded( TWModelObjectStructureChangeEvent evt )
    {
        if ( logger.isDebugEnabled() )
            logger.debug( "objectAdded: " + evt );

        TWModelObject modelObject = evt.getModelObject();

        // Only LayoutParam additions matter; other model objects added to the layout are ignored.
        if ( modelObject instanceof LayoutParam )
        {
            LayoutParam parameter = (LayoutParam) modelObject;
            // A new parameter gets its property listener here because
            // addParameterPropertyListeners only ran for the parameters present when the layout
            // was set.
            parameter.addPropertyChangeListener( this );
            // Passing the new parameter selects it and focuses its name editor.
            refreshParametersTree( parameter );
        }
    }

    public void objectRemoved( TWModelObjectStructureChangeEvent evt )
    {
        if ( logger.isDebugEnabled() )
            logger.debug( "objectRemoved: " + evt );

        TWModelObject modelObject = evt.getModelObject();

        if ( modelObject instanceof LayoutParam )
        {
            LayoutParam parameter = (LayoutParam) modelObject;
            // The listener is removed from the removed parameter so it no longer refreshes this
            // tree.
            parameter.removePropertyChangeListener( this );
            // Refreshes without a parameter, since the removed one no longer has a node to select.
            refreshParametersTree();
        }
    }
}
