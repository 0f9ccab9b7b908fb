/*
 * Builds a new process holding only the start point at x 20 and an exit point at x 700, both at y
 * 100, leaving room between them for steps. A failure while getting the start point or creating
 * the exit item goes to the plugin's exception handler, and the process is returned anyway.
 */
package com.alvilin.client.ae.sm.forms.service.template;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Category;

public class BasicServiceTemplate implements ServiceTemplate {

    private static final Category logger = Category.getInstance(BasicServiceTemplate.class);

    public TWProcess createService() {
        TWProcess process = TWProcessFactory.getInstance().createProcess();
        process.setName( getNextAvailableName() );
        try
        {
            TWProcessStartPoint startPoint = process.getStartPoint();
            if ( logger.isDebugEnabled() )
            {
                logger.debug( "startPoint: " + startPoint );
            }
            startPoint.getLayoutData().setX(20);
            startPoint.getLayoutData().setY(100);

            TWProcessItem exitPoint = process.createProcessItemForTWComponent( "ExitPoint", "End" );
            exitPoint.getLayoutData().setX(700);
            exitPoint.getLayoutData().setY(100);
        }
        catch ( AlraNoException e )
        {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException( e );
        }
        return process;
    }

    /**
     * Returns the same fixed name on every call.
     */
    private String getNextAvailableName() {
        return "Untitled";
    }
}
