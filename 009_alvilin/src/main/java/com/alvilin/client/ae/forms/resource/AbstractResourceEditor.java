/*
 * Base for layout resource editors: builds the editor's view once, then keeps a ResourceAEModel
 * taken from the editor input and pushes its Layout into the view. createPartControl creates a
 * toolkit and the view, links the view back to this editor, lets subclasses add listeners, then
 * calls reflectNewAEEditorModel. That method refreshes the model field and calls setBeans, whose
 * two-argument form does nothing here and is meant for subclasses. Subclasses supply the view, its
 * listeners and set_layout, which is used after Save As.
 */
package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;

import org.apache.log4j.Category;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

abstract public class AbstractResourceEditor extends TWAbstractEditor
{
    private static final Category    logger = Category.getInstance( AbstractResourceEditor.class );

    private ResourceAEModel          model  = null;
    private AbstractResourceEditorView            view   = null;

    protected void updateModelAfterSaveAs()
    {
        // After Save As the editor input may carry a different model, so the field is re-read and
        // handed to set_layout rather than to setBeans.
        model = (ResourceAEModel)( (TWEditorInput)getEditorInput() ).getModel();
        set_layout( model.getLayout() );
    }

    public void createPartControl( Composite parent )
    {
        setParent( parent );

        // The view is built only on the first call; later calls leave the existing view in place.
        if ( view == null ) {
            try {
                TWToolkit toolkit = new TWToolkit( new FormToolkit( Activator
                        .getDefault().getFormColors() ), parent.getDisplay() );
                view = createView( toolkit );
                // The view gets this editor as its adapter before its control is created.
                view.setAdapter( this );
                view.createControl( parent );
                addViewListeners();

                // Runs only after the control and listeners exist, so setBeans has widgets to bind
                // to.
                reflectNewAEEditorModel();
            }
            catch ( Exception e ) {
                // Failures while building the view are logged rather than propagated to the
                // workbench.
                logger.error( "Error creating control", e );
            }
        }
    }

    public void setFocus()
    {
        // Both view and control can be null if createPartControl has not run or failed.
        if ( view != null && view.getControl() != null )
            view.getControl().setFocus();
    }

    protected AbstractResourceEditorView getView()
    {
        return view;
    }

    /**
     * Returns the same model as getResourceAEModel; it is null until reflectNewAEEditorModel or
     * updateModelAfterSaveAs has run.
     */
    public AEEditorModel getAEEditorModel()
    {
        return model;
    }

    public ResourceAEModel getResourceAEModel()
    {
        return model;
    }

    public boolean isSaveAsAllowed()
    {
        return true;
    }

    /**
     * Convenience form that binds with no LayoutParam.
     */
    protected void setBeans( Layout layout )
    {
        setBeans( layout, null );
    }

    /**
     * Set up databinding between the View and the supplied LAYOUT.
     * 
     * @param layout Layout created/loaded in the model
     * @param param LayoutParam, can be null
     */
    protected void setBeans( Layout layout, LayoutParam param )
    {
    }

    abstract protected void addViewListeners();

    abstract protected void set_layout( Layout layout );

    abstract protected AbstractResourceEditorView createView( TWToolkit toolkit );

    @Override
    protected void reflectNewAEEditorModel()
    {
        // The superclass step runs first, then the model field is refreshed from the current
        // editor input and its layout is bound.
        super.reflectNewAEEditorModel();
        model = (ResourceAEModel)( (TWEditorInput)getEditorInput() ).getModel();
        setBeans( model.getLayout() );
    }
}
