package com.alvilin.client.ae.forms.bpd.propertysheet.sheets;

import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.PoolPropertyViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

import java.beans.PropertyChangeEvent;

/**
 * Identifies or updates PoolProperties.  This is the behavior for the ProcessFlow Editor.
 * The restricted name is only editable while auto tracking is enabled.
 * Extends the generated view
 */
public class PoolPropertySheetView extends PoolPropertyViewAG
implements PropertyView
{

    /**
     * Constructs a PoolPropertySheetView from a TWToolkit.
     *
     * @param toolkit the provided toolkit.
     */
    public PoolPropertySheetView( final TWToolkit toolkit )
    {
        super( toolkit );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void set_poolObject( final BPDViewPool poolObject )
    {
        super.set_poolObject( poolObject );

        // Called after super so that poolObject already holds the new pool.
        setRestrictedNameEditability();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange( final PropertyChangeEvent evt )
    {
        super.propertyChange( evt );

         // Keeps the restricted name's enabled state in step when tracking is toggled.
         if( "autoTrackingEnabled".equals( evt.getPropertyName() ))
        {
            setRestrictedNameEditability();
        }
    }

    private void setRestrictedNameEditability()
    {
        // With no pool, the field keeps whatever enabled state it had before.
        if( this.poolObject != null )
        {
            if( this.poolObject.getAutoTrackingEnabled() )
            {
                getRestrictedName().setEnabled( true );
            }
            else
            {
                getRestrictedName().setEnabled( false );
            }
        }
    }
}
