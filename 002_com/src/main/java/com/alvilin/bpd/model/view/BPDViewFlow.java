package com.alvilin.bpd.model.view;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.model.runtime.BPDFlow;

import java.util.List;

/**
 * A flow as the editor sees it: its bend points and whether its name is shown.
 */
public interface BPDViewFlow extends BPDViewObject, BPDFlow {

    List getControlPoints();

    BPDViewControlPoint createControlPoint(BPDViewLane lane, int x, int y);

    /**
     * index places the new bend point among the existing ones.
     */
    BPDViewControlPoint createControlPoint(BPDViewLane lane, int index, int x, int y);

    Boolean getNameVisible();

    void setNameVisible(Boolean nameVisible);

    /**
     * Unlike the BPDFlow setter, this one declares no BpmnException.
     */
    void setConnectionModel(BPDConnectionModel connectionModel);
}
