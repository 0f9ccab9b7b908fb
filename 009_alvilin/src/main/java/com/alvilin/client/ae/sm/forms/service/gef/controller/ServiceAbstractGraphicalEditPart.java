package com.alvilin.client.ae.sm.forms.service.gef.controller;

import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;

/**
 * Base of the graphical edit parts of the service modeler whose model is the service editor model.
 * The inherited listeners follow the service the editor model wraps, so property changes of the
 * service redraw the part and structure changes rebuild its children.
 */
public abstract class ServiceAbstractGraphicalEditPart extends TWAbstractGraphicalEditPart {
}
