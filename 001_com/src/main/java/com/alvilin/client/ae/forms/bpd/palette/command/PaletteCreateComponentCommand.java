/*
 * Interface that each palette command implements. It creates a flow object under the given parent
 * at (x, y) with the given name and returns it.
 */
package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.core.AlraNoException;

public interface PaletteCreateComponentCommand {

    public BPDViewFlowObject createComponent(BPDViewObject parent, String name, int x, int y) throws AlraNoException;

}
