package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class CustomHtmlPresentationTabControllerAG extends com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController
                                                          implements PropertyChangeListener,
                                                                     PropertyListEventListener {

    private static final Logger log = Logger.getLogger(CustomHtmlPresentationTabControllerAG.class);


    protected com.alvilin.schema.coachdesigner.ControlDocument.Control control;

    protected final static String EDITOR_CUSTOMHTML = "CustomHTML";



    protected void propertyHasChanged(final TWPropertyEditor editor,
                                      Object oldValue,
                                      Object newValue) {



        ChangePropertyOperation command = null;

        if (log.isDebugEnabled())
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);

        try {

            if (EDITOR_CUSTOMHTML.equals(editor.getName()) && editor.getPropertyName() != null) {
                // convert values from org objects to model if conversion code exists, or by default user the old and new
                // value just set from the complex editor
                oldValue = convertCustomHTMLValue(oldValue);
                // With one editor constant there is a single block. An editor with any other name,
                // a null name or a null property name leaves command null and is only logged as a
                // warning.
                newValue = convertCustomHTMLValue(newValue);
                // create command
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }


            // now if we have a command to perform, do so
            if (command != null) {
                performOperation(command);
            }
            else {
                // should never happen
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e) {
            // Failures in the hook or the operation are passed to the plugin's handler and not
            // rethrown to the view.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

  
    /**
     *  override this to implement custom command creation,
     *  for example where it requires more than just assigning the new value to the property
     */
    protected Object convertCustomHTMLValue(Object value) {
        // Identity by default, and it is called for both the old and the new value, so an override
        // must also handle null.
        return value;
    }


    /**
     *  must be implemented by subclass and should return the PropertyView associated
     *  with this controller or a subclass
     */
    protected abstract PropertyView getPropertyView();


    /**
     * add any experience specific view specific listeners to the view
     */
    @UIThread
    protected void addViewListeners() {
        // Registers this controller three times, once per event kind. Calling this again may lead
        // to duplicate notifications.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }


    /**
     * call this method to initialize the bean model that this view works against
     */
    protected void setBeans(com.alvilin.schema.coachdesigner.ControlDocument.Control control) {
       set_control(control);
    }


    @UIThread
        public void set_control(com.alvilin.schema.coachdesigner.ControlDocument.Control control)
    {
        // The field is stored first. The cast requires getPropertyView() to return a
        // CustomHtmlPresentationTabViewAG or a subclass of it, or this throws ClassCastException.
        this.control = control;

        ((com.alvilin.client.ae.forms.coachDesigner.autogen.CustomHtmlPresentationTabViewAG) getPropertyView()).set_control(control);
    }



    /**
     *  handle change events from simple or complex propertyeditor components
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The cast is outside the try block in propertyHasChanged, so a source that is not a
        // TWPropertyEditor throws ClassCastException to the event's sender.
        final TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     *
     *  events pertaining to property lists as a whole (not individual properties)
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        // List membership requests are only logged here, and no model change follows.
        if (log.isDebugEnabled())
            log.debug("propertyMemberAddRequested(" + event + ")");
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberRemoveRequested(" + event + ")");
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
    }


    /**
     * This is the same object that propertyHasChanged uses as the operation's target.
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }


}
