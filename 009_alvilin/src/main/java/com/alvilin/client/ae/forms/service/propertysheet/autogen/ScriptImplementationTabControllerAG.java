/*
 * Abstract controller that turns edits from a property view's "script" editor into
 * ChangePropertyOperation commands on that editor's data object. addViewListeners registers it
 * with the view for property changes, editor events and list events; propertyChange then sends
 * each change to propertyHasChanged. set_script stores the Script and passes it on to the view,
 * which has to be a ScriptImplementationTabViewAG. List-member requests are only logged.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.twscript.persistence.Script;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class ScriptImplementationTabControllerAG extends AbstractPropertyTabController
    implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger( ScriptImplementationTabControllerAG.class );

    /**
     * Current bean, set through setBeans or set_script.
     */
    protected Script script;

    /**
     * The only editor name for which propertyHasChanged builds an operation.
     */
    protected static final String EDITOR_SCRIPT = "script";

    /**
     * An operation is built only for the editor named "script" with a non-null property name,
     * after both values pass through convertscriptValue. Any other editor only gets a warning, and
     * exceptions from conversion or execution go to the plugin's handler instead of the caller.
     */
    protected void propertyHasChanged( TWPropertyEditor editor, Object oldValue, Object newValue )
    {
        ChangePropertyOperation command = null;

        if ( log.isDebugEnabled() )
            log.debug( "propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue );

        try
        {
            if ( EDITOR_SCRIPT.equals( editor.getName() ) )
            {
                if ( editor.getPropertyName() != null )
                {
                    oldValue = convertscriptValue( oldValue );
                    newValue = convertscriptValue( newValue );
                    command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue,
                        newValue );
                }
            }

            if ( command != null )
            {
                performOperation( command );
            }
            else
            {
                log.warn( "propertyHasChanged received change from editor " + editor.getName()
                    + " that it is not prepared to handle" );
            }
        }
        catch ( Exception e )
        {
            AEPlugin.getAEPlugin().handleException( e );
        }
    }

    /**
     * Identity hook; overrides can map editor values before the operation records them.
     */
    protected Object convertscriptValue( final Object value )
    {
        return value;
    }

    protected abstract PropertyView getPropertyView();

    @UIThread
    protected void addViewListeners()
    {
        // The view is fetched again for each of the three registrations.
        getPropertyView().addPropertyChangeListener( this );
        getPropertyView().addPropertyEditorEventListener( this );
        getPropertyView().addPropertyListEventListener( this );
    }

    protected void setBeans( Script script )
    {
        set_script( script );
    }

    @UIThread
    public void set_script( Script script )
    {
        // The cast throws ClassCastException if the view is any other type.
        this.script = script;
        ( (ScriptImplementationTabViewAG) getPropertyView() ).set_script( script );
    }

    @Override
    public void propertyChange( PropertyChangeEvent evt )
    {
        // Assumes every event source is a TWPropertyEditor, otherwise the cast throws.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged( source, oldValue, newValue );
    }

    /**
     * List add, remove and move requests are only logged at debug level.
     */
    public void propertyMemberAddRequested( PropertyListEvent event )
    {
        if ( log.isDebugEnabled() )
            log.debug( "propertyMemberAddRequested(" + event + ")" );
    }

    public void propertyMemberRemoveRequested( PropertyListEvent event )
    {
        if ( log.isDebugEnabled() )
            log.debug( "propertyMemberRemoveRequested(" + event + ")" );
    }

    public void propertyMemberMoveDownRequested( PropertyListEvent event )
    {
        if ( log.isDebugEnabled() )
            log.debug( "propertyMemberMoveDownRequested(" + event + ")" );
    }

    public void propertyMemberMoveUpRequested( PropertyListEvent event )
    {
        if ( log.isDebugEnabled() )
            log.debug( "propertyMemberMoveUpRequested(" + event + ")" );
    }

    /**
     * By default the data of the editor.
     */
    public Object getPropertyModelObject( TWPropertyEditor property )
    {
        return property.getData();
    }
}
