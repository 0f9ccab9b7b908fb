/*
 * Turns edits made on the office-integration property sheet into change operations on the model.
 * The view reports each editor's value change to propertyChange, which casts the event source to
 * TWPropertyEditor and hands it to propertyHasChanged. That method finds the editor-name constant
 * equal to editor.getName(), runs both values through the matching convert hook, and passes a
 * ChangePropertyOperation aimed at editor.getData() to performOperation. setBeans stores the bean
 * in officeIntegrationImpl and pushes it into the view, which getPropertyView must supply as a
 * BPDOfficeEditorPageViewAG. Requests to add, remove or move list members are only logged.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.model.impl.BPDOfficeIntegrationImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.AbstractPropertySheetController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/***
 * AUTO-GENERATED FILE. DO NOT MODIFY.
 ***/
public abstract class BPDOfficeEditorPageControllerAG extends AbstractPropertySheetController implements PropertyChangeListener, PropertyListEventListener
{
    /**
     * Class-level logger shared by all instances; debug messages are built only when debug is
     * enabled, and changes from unmatched editors are reported at warn level.
     */
    private static final Logger log = Logger.getLogger(BPDOfficeEditorPageControllerAG.class);

    /**
     * Model bean shown by this page; set_officeIntegrationImpl assigns it and hands the same
     * object to the view.
     */
    protected BPDOfficeIntegrationImpl officeIntegrationImpl;

    /*
    *   Names of editors
    */
    protected final static String EDITOR_SHAREPOINTINTEGRATIONENABLED = "sharePointIntegrationEnabled";

    /**
     * Each constant is compared with editor.getName() in propertyHasChanged, so it must equal the
     * name the editor reports or its changes fall through to the warning; the strings are all
     * different, so at most one branch matches a given editor.
     */
    protected final static String EDITOR_SHAREPOINTURL = "sharePointURL";

    protected final static String EDITOR_SHAREPOINTUSERNAME = "sharePointUserName";

    /**
     * The debug log in propertyHasChanged checks this name to leave the old and new values out of
     * the message.
     */
    protected final static String EDITOR_SHAREPOINTPASSWORD = "sharePointPassword";

    protected final static String EDITOR_SHAREPOINTWORKSPACESITENAME = "sharePointWorkspaceSiteName";

    protected final static String EDITOR_SHAREPOINTPARENTSITEDISABLED = "sharePointParentSiteDisabled";

    protected final static String EDITOR_SHAREPOINTPARENTSITENAME = "sharePointParentSiteName";

    protected final static String EDITOR_SHAREPOINTPARENTSITETEMPLATE = "sharePointParentSiteTemplate";

    protected final static String EDITOR_SHAREPOINTWORKSPACESITETEMPLATE = "sharePointWorkspaceSiteTemplate";

    protected final static String EDITOR_SHAREPOINTWORKSPACESITEDESCRIPTION = "sharePointWorkspaceSiteDescription";

    protected final static String EDITOR_SHAREPOINTLCID = "sharePointLCID";


    /********************************************************************************
     * Turns a value change from one of the editors into a property change operation
     ********************************************************************************/

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // Stays null when no branch matches, which selects the warning path at the end of the
        // method.
        ChangePropertyOperation command = null;
        // The guard skips building the message strings when debug output is off.
        if (log.isDebugEnabled()) {
            // never write the password values to the log
            if (EDITOR_SHAREPOINTPASSWORD.equals(editor.getName())) {
                log.debug("propertyHasChanged " + editor.getName());
            } else {
                log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
            }
        }
        // Any exception from a convert hook, the operation's constructor or performOperation goes
        // to the plugin's handler instead of back to the view.
        try
        {
            // The branches are plain ifs, not else-ifs, but since the names are distinct only one
            // can fire, so oldValue and newValue are converted once; an editor with a matching
            // name but a null property name builds no command and is reported as unhandled.
            if (EDITOR_SHAREPOINTINTEGRATIONENABLED.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsharePointIntegrationEnabledValue(oldValue);
                newValue = convertsharePointIntegrationEnabledValue(newValue);
                // The operation targets editor.getData(), the same object getPropertyModelObject
                // returns, and takes its property name from the editor rather than from the
                // constant.
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_SHAREPOINTURL.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsharePointURLValue(oldValue);
                newValue = convertsharePointURLValue(newValue);
                // Example: an editor named "sharePointURL" with data d and property name p
                // changing from "a" to "b" yields ChangePropertyOperation(d, p, "a", "b") when the
                // default identity hook is used.
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_SHAREPOINTUSERNAME.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsharePointUserNameValue(oldValue);
                newValue = convertsharePointUserNameValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_SHAREPOINTPASSWORD.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsharePointPasswordValue(oldValue);
                newValue = convertsharePointPasswordValue(newValue);
                // With the default hook the password values reach the operation unchanged; only
                // the log output leaves them out.
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_SHAREPOINTWORKSPACESITENAME.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsharePointWorkspaceSiteNameValue(oldValue);
                newValue = convertsharePointWorkspaceSiteNameValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_SHAREPOINTPARENTSITEDISABLED.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsharePointParentSiteDisabledValue(oldValue);
                newValue = convertsharePointParentSiteDisabledValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_SHAREPOINTPARENTSITENAME.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsharePointParentSiteNameValue(oldValue);
                newValue = convertsharePointParentSiteNameValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_SHAREPOINTPARENTSITETEMPLATE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsharePointParentSiteTemplateValue(oldValue);
                newValue = convertsharePointParentSiteTemplateValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_SHAREPOINTWORKSPACESITETEMPLATE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsharePointWorkspaceSiteTemplateValue(oldValue);
                newValue = convertsharePointWorkspaceSiteTemplateValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_SHAREPOINTWORKSPACESITEDESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsharePointWorkspaceSiteDescriptionValue(oldValue);
                newValue = convertsharePointWorkspaceSiteDescriptionValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_SHAREPOINTLCID.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsharePointLCIDValue(oldValue);
                newValue = convertsharePointLCIDValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }


            // performOperation is inherited from AbstractPropertySheetController and receives at
            // most one operation per change.
            if (command != null)
            {
                performOperation(command);
            } else
            {
                // Only the editor name goes into this message, so no values, password ones
                // included, appear in the warn output.
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            // The exception is not rethrown, so propertyChange returns normally to the view.
            AEPlugin.getAEPlugin().handleException(e);
        }

    }

    /********************************************************************************
     * Methods to convert value changed in a editor before passing on to the command
     *
     * If the widget value doesn't match the model value, override these methods to
     * provide the transformation
     *
     ********************************************************************************/
    protected Object convertsharePointIntegrationEnabledValue(Object value) { return value; }
    /**
     * Each hook receives both the old and the new value, so an override should map both the same
     * way so that the operation holds both in model form; the defaults return the value unchanged,
     * null included.
     */
    protected Object convertsharePointURLValue(Object value) { return value; }
    protected Object convertsharePointUserNameValue(Object value) { return value; }
    /**
     * Whatever this returns is what the operation carries for the password property.
     */
    protected Object convertsharePointPasswordValue(Object value) { return value; }
    protected Object convertsharePointWorkspaceSiteNameValue(Object value) { return value; }
    protected Object convertsharePointParentSiteDisabledValue(Object value) { return value; }
    protected Object convertsharePointParentSiteNameValue(Object value) { return value; }
    protected Object convertsharePointParentSiteTemplateValue(Object value) { return value; }
    protected Object convertsharePointWorkspaceSiteTemplateValue(Object value) { return value; }
    protected Object convertsharePointWorkspaceSiteDescriptionValue(Object value) { return value; }
    protected Object convertsharePointLCIDValue(Object value) { return value; }

    /**
     * Supplied by the subclass; addViewListeners and set_officeIntegrationImpl call it each time
     * rather than caching it, so it must return the view by the time either runs.
     */
    @Override
    protected abstract PropertyView getPropertyView();


    /**
     * Registers this controller on the view three ways: value changes reach propertyChange, list
     * requests reach the propertyMember methods, and the controller is also added as an
     * editor-event listener.
     */
    @UIThread
    protected void addViewListeners()
    {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Binding entry point; it only delegates to the setter, so the field and the view are updated
     * the same way on either path.
     */
    protected void setBeans(BPDOfficeIntegrationImpl officeIntegrationImpl)
    {
        set_officeIntegrationImpl(officeIntegrationImpl);
    }

    /********************************************************************************
     * Bean getters/setters
     ********************************************************************************/

    @UIThread
    public void set_officeIntegrationImpl(BPDOfficeIntegrationImpl officeIntegrationImpl)
    {
        // The field changes before the view is told; if getPropertyView returns a view of another
        // type the cast throws ClassCastException after the field has already been replaced.
        this.officeIntegrationImpl = officeIntegrationImpl;
        ((BPDOfficeEditorPageViewAG)getPropertyView()).set_officeIntegrationImpl(officeIntegrationImpl);
    }


    /********************************************************************************
     * PropertyChangeListener method implementations
     ********************************************************************************/
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // This cast sits outside the try block in propertyHasChanged, so an event whose source is
        // not a TWPropertyEditor throws ClassCastException to the caller instead of reaching the
        // plugin handler.
        TWPropertyEditor source = (TWPropertyEditor) (evt.getSource());
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        // Values are forwarded as the event carries them; conversion happens only in
        // propertyHasChanged.
        propertyHasChanged(source, oldValue, newValue);
    }

    /********************************************************************************
     * PropertyListEventListener method implementations
     ********************************************************************************/
    @Override
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // Add requests are only logged at debug level; nothing changes in the model unless a
        // subclass overrides this method.
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
    }

    @Override
    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
        // Remove requests are only logged; the model is left as it is.
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    @Override
    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
        // Move-down requests are only logged; member order is not changed here.
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
    }

    @Override
    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
        // Move-up requests are only logged; member order is not changed here.
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
    }

    /********************************************************************************
     * Retrieve the corresponding model object associated with this property
     ********************************************************************************/
    public Object getPropertyModelObject(TWPropertyEditor property)
    {

        // Returns the same object propertyHasChanged uses as the operation's target; a null editor
        // throws NullPointerException here.
        return property.getData();
    }
}
