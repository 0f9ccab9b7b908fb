/*
 * Base class for JFace actions on the BPD instance list whose enabled state follows the
 * TasksActionManager singleton. The constructor subscribes to that manager and stores the view and
 * the key that each subclass passes in.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.TasksActionManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import org.eclipse.jface.action.Action;

public abstract class AbstractTaskAction extends Action implements PropertyChangeListener {

    private BPDInstanceList view;
    private String managerKey;

    public AbstractTaskAction(BPDInstanceList view, String managerKey) {
        super();
        this.view = view;
        this.managerKey = managerKey;
        TasksActionManager.getInstance().addPropertyChangeListener(this);
    }

    protected BPDInstanceList getView() {
        return view;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // The event's new value must be a Map of action keys to flags. For example, a map holding
        // only runTask=false disables the "runTask" action and leaves a "debugTask" action as it
        // was.
        Map<String, Boolean> map = (Map<String, Boolean>) evt.getNewValue();
        Boolean b = map.get(managerKey);
        if (b != null) {
            super.setEnabled(b);
        }
    }
}
