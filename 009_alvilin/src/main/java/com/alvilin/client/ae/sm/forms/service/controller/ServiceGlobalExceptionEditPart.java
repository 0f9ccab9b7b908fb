/*
 * Shows a process's global exception handler as a GlobalExceptionHandlerWidget placed at the
 * model's layout x and y. Each visual refresh sets a themed 32x32 icon on it. Its only possible
 * child is the from-port of the process's global exception link, and it exists only while the
 * process has an error handler item. Ports are placed by the inherited event port map, with a
 * fixed (18,5) offset.
 */
package com.alvilin.client.ae.sm.forms.service.controller;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.GlobalExceptionHandlerWidget;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;
import com.alvilin.component.common.ServiceItemAE;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class ServiceGlobalExceptionEditPart extends ServiceItemAE {

    private static final Category logger = Category.getInstance(ServiceGlobalExceptionEditPart.class);

    protected IFigure createFigure() {
        return new GlobalExceptionHandlerWidget(this);
    }


    @Override
    protected List getModelChildren() {
        // Stays empty when the process has no error handler item, so no port child is shown
        // without a target.
        List result = new ArrayList();

        TWProcessGlobalExceptionHandler globalExceptionHandler = (TWProcessGlobalExceptionHandler) getModel();
        if(globalExceptionHandler.getParent().getErrorHandlerItem()!=null)
        {
            result.add(globalExceptionHandler.getParent().getGlobalExceptionLink().getFromItemPort());
        }

        return result;
    }

    @Override
    protected Rectangle getItemLocation() {
        TWProcessGlobalExceptionHandler globalExceptionHandler= (TWProcessGlobalExceptionHandler) getModel();
        return new Rectangle(globalExceptionHandler.getLayoutData().getX(), globalExceptionHandler.getLayoutData().getY(), -1, -1);

    }

    @Override
    protected void refreshVisuals() {
        // The icon is set again after the inherited refresh, on every refresh.
        super.refreshVisuals();
        GlobalExceptionHandlerWidget widget = (GlobalExceptionHandlerWidget) getFigure();
        widget.setImage(getImage());

    }

    public Image getImage() {
        if (logger.isDebugEnabled()) {
            logger.debug("getImage()");
        }
        return ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/global_exception_32x32.gif");

    }

    @Override
    public Map getPortsLocationIdToPoint() {
        return event_portsLocationIdToPoint;
    }

    @Override
    public Point getPortBoundsOffset(){
        return new Point(18,5);
    }


}
