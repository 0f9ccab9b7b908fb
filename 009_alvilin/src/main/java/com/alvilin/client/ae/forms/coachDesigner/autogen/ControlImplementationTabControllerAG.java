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

public abstract class ControlImplementationTabControllerAG extends com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController
                                                          implements PropertyChangeListener,
                                                                     PropertyListEventListener {

    private static final Logger log = Logger.getLogger(ControlImplementationTabControllerAG.class);


    /**
     * visibility = The visibility settings for this control
     */
    protected com.alvilin.schema.coachdesigner.VisibilityDocument.Visibility visibility;
    /**
     * serverScript = The server script element associated with this control
     */
    protected com.alvilin.schema.coachdesigner.ServerScriptDocument.ServerScript serverScript;
    /**
     * controlDependent = Control Dependent element
     */
    protected com.alvilin.schema.coachdesigner.DependsOnControlDocument.DependsOnControl controlDependent;
    /**
     * roleDependent = Role Dependent element
     */
    protected com.alvilin.schema.coachdesigner.DependsOnRoleDocument.DependsOnRole roleDependent;

    protected final static String EDITOR_HAVEVISIBILITYSETTINGS = "HaveVisibilitySettings";
    protected final static String EDITOR_VISIBILITYDEFAULT = "VisibilityDefault";
    protected final static String EDITOR_VISIBILITYOVERRIDE = "VisibilityOverride";
    protected final static String EDITOR_TEST = "test";
    protected final static String EDITOR_VISIBILITYCUSTOM = "VisibilityCustom";
    protected final static String EDITOR_CONTROLVISIBILITY = "ControlVisibility";
    protected final static String EDITOR_CONTROLID = "ControlId";
    protected final static String EDITOR_OPERATOR = "Operator";
    protected final static String EDITOR_VALUE = "Value";
    protected final static String EDITOR_ROLE = "Role";
    protected final static String EDITOR_ROLEVISIBILITY = "RoleVisibility";



    protected void propertyHasChanged(final TWPropertyEditor editor,
                                      Object oldValue,
                                      Object newValue) {



        // Stays null unless an editor block matches, and a null command only leads to the warning
        // below.
        ChangePropertyOperation command = null;

        // The guard keeps the string concatenation from running when debug logging is off.
        if (log.isDebugEnabled())
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);

        try {

            /**
             * HaveVisibilitySettings -- Does this control have Visibility
             * Settings
             */
            if (EDITOR_HAVEVISIBILITYSETTINGS.equals(editor.getName()) && editor.getPropertyName() != null) {
                // convert values from org objects to model if conversion code exists, or by default user the old and new
                // value just set from the complex editor
                oldValue = convertHaveVisibilitySettingsValue(oldValue);
                // The blocks are plain ifs, not else-ifs, so every one is tested on each change.
                // The editor names are distinct constants, so at most one block matches. Adding a
                // block whose name repeats one of them would convert the already converted values
                // again, and the later command would replace the earlier one.
                newValue = convertHaveVisibilitySettingsValue(newValue);
                // create command
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }


            // An editor with this name but a null property name builds no command and falls
            // through to the warning below. A null editor name matches no block, because
            // equals(null) is false.
            if (EDITOR_VISIBILITYDEFAULT.equals(editor.getName()) && editor.getPropertyName() != null) {
                // convert values from org objects to model if conversion code exists, or by default user the old and new
                // value just set from the complex editor
                oldValue = convertVisibilityDefaultValue(oldValue);
                // A hook is applied to the old and the new value separately, so an override must
                // accept either one, including null when the event carries none.
                newValue = convertVisibilityDefaultValue(newValue);
                // create command
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }


            if (EDITOR_VISIBILITYOVERRIDE.equals(editor.getName()) && editor.getPropertyName() != null) {
                // convert values from org objects to model if conversion code exists, or by default user the old and new
                // value just set from the complex editor
                oldValue = convertVisibilityOverrideValue(oldValue);
                newValue = convertVisibilityOverrideValue(newValue);
                // create command
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }


            // The editor name here is the lower-case constant "test", and it is matched exactly
            // because equals is case-sensitive.
            if (EDITOR_TEST.equals(editor.getName()) && editor.getPropertyName() != null) {
                // convert values from org objects to model if conversion code exists, or by default user the old and new
                // value just set from the complex editor
                oldValue = converttestValue(oldValue);
                newValue = converttestValue(newValue);
                // create command
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }


            if (EDITOR_VISIBILITYCUSTOM.equals(editor.getName()) && editor.getPropertyName() != null) {
                // convert values from org objects to model if conversion code exists, or by default user the old and new
                // value just set from the complex editor
                oldValue = convertVisibilityCustomValue(oldValue);
                newValue = convertVisibilityCustomValue(newValue);
                // create command
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }


            /**
             * ControlVisibility -- Does this control have Visibility Settings
             */
            if (EDITOR_CONTROLVISIBILITY.equals(editor.getName()) && editor.getPropertyName() != null) {
                // convert values from org objects to model if conversion code exists, or by default user the old and new
                // value just set from the complex editor
                oldValue = convertControlVisibilityValue(oldValue);
                newValue = convertControlVisibilityValue(newValue);
                // create command
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }


            if (EDITOR_CONTROLID.equals(editor.getName()) && editor.getPropertyName() != null) {
                // convert values from org objects to model if conversion code exists, or by default user the old and new
                // value just set from the complex editor
                oldValue = convertControlIdValue(oldValue);
                newValue = convertControlIdValue(newValue);
                // create command
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }


            if (EDITOR_OPERATOR.equals(editor.getName()) && editor.getPropertyName() != null) {
                // convert values from org objects to model if conversion code exists, or by default user the old and new
                // value just set from the complex editor
                oldValue = convertOperatorValue(oldValue);
                newValue = convertOperatorValue(newValue);
                // create command
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }


            if (EDITOR_VALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
                // convert values from org objects to model if conversion code exists, or by default user the old and new
                // value just set from the complex editor
                oldValue = convertValueValue(oldValue);
                newValue = convertValueValue(newValue);
                // create command
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }


            if (EDITOR_ROLE.equals(editor.getName()) && editor.getPropertyName() != null) {
                // convert values from org objects to model if conversion code exists, or by default user the old and new
                // value just set from the complex editor
                oldValue = convertRoleValue(oldValue);
                newValue = convertRoleValue(newValue);
                // create command
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }


            if (EDITOR_ROLEVISIBILITY.equals(editor.getName()) && editor.getPropertyName() != null) {
                // convert values from org objects to model if conversion code exists, or by default user the old and new
                // value just set from the complex editor
                oldValue = convertRoleVisibilityValue(oldValue);
                newValue = convertRoleVisibilityValue(newValue);
                // create command
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }


            // now if we have a command to perform, do so
            if (command != null) {
                // Only reached when exactly one editor block matched; the operation targets
                // editor.getData() and the editor's property name, with both values already passed
                // through that editor's convert hook.
                performOperation(command);
            }
            else {
                // should never happen
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e) {
            // Any failure in a convert hook, in building the operation or in performing it is
            // passed to the plugin's handler and not rethrown, so the view that fired the event
            // never sees it.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

  
    /**
     *  override this to implement custom command creation,
     *  for example where it requires more than just assigning the new value to the property
     */
    protected Object convertHaveVisibilitySettingsValue(Object value) {
        // Identity by default: the value from the editor goes into the model unchanged.
        return value;
    }

    /**
     *  override this to implement custom command creation,
     *  for example where it requires more than just assigning the new value to the property
     */
    protected Object convertVisibilityDefaultValue(Object value) {
        return value;
    }

    /**
     *  override this to implement custom command creation,
     *  for example where it requires more than just assigning the new value to the property
     */
    protected Object convertVisibilityOverrideValue(Object value) {
        return value;
    }

    /**
     *  override this to implement custom command creation,
     *  for example where it requires more than just assigning the new value to the property
     */
    protected Object converttestValue(Object value) {
        return value;
    }

    /**
     *  override this to implement custom command creation,
     *  for example where it requires more than just assigning the new value to the property
     */
    protected Object convertVisibilityCustomValue(Object value) {
        return value;
    }

    /**
     *  override this to implement custom command creation,
     *  for example where it requires more than just assigning the new value to the property
     */
    protected Object convertControlVisibilityValue(Object value) {
        return value;
    }

    /**
     *  override this to implement custom command creation,
     *  for example where it requires more than just assigning the new value to the property
     */
    protected Object convertControlIdValue(Object value) {
        return value;
    }

    /**
     *  override this to implement custom command creation,
     *  for example where it requires more than just assigning the new value to the property
     */
    protected Object convertOperatorValue(Object value) {
        return value;
    }

    /**
     *  override this to implement custom command creation,
     *  for example where it requires more than just assigning the new value to the property
     */
    protected Object convertValueValue(Object value) {
        return value;
    }

    /**
     *  override this to implement custom command creation,
     *  for example where it requires more than just assigning the new value to the property
     */
    protected Object convertRoleValue(Object value) {
        return value;
    }

    /**
     *  override this to implement custom command creation,
     *  for example where it requires more than just assigning the new value to the property
     */
    protected Object convertRoleVisibilityValue(Object value) {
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
        // Registers this controller for three kinds of view events. Unless the view filters
        // duplicates, calling this more than once would deliver each event more than once.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }


    /**
     * call this method to initialize the bean model that this view works against
     */
    protected void setBeans(com.alvilin.schema.coachdesigner.VisibilityDocument.Visibility visibility,
                            com.alvilin.schema.coachdesigner.ServerScriptDocument.ServerScript serverScript,
                            com.alvilin.schema.coachdesigner.DependsOnControlDocument.DependsOnControl controlDependent,
                            com.alvilin.schema.coachdesigner.DependsOnRoleDocument.DependsOnRole roleDependent) {
       // Each setter stores one bean and pushes it to the view in turn, so the view receives the
       // four beans in this order, one call each.
       set_visibility(visibility);
       set_serverScript(serverScript);
       set_controlDependent(controlDependent);
       set_roleDependent(roleDependent);
    }


    @UIThread
        public void set_visibility(com.alvilin.schema.coachdesigner.VisibilityDocument.Visibility visibility)
    {
        // The field is stored before the view is updated. The cast requires getPropertyView() to
        // return a ControlImplementationTabViewAG or a subclass of it, or this throws
        // ClassCastException.
        this.visibility = visibility;

        ((com.alvilin.client.ae.forms.coachDesigner.autogen.ControlImplementationTabViewAG) getPropertyView()).set_visibility(visibility);
    }
    @UIThread
        public void set_serverScript(com.alvilin.schema.coachdesigner.ServerScriptDocument.ServerScript serverScript)
    {
        // Same order and cast requirement as set_visibility.
        this.serverScript = serverScript;

        ((com.alvilin.client.ae.forms.coachDesigner.autogen.ControlImplementationTabViewAG) getPropertyView()).set_serverScript(serverScript);
    }
    @UIThread
        public void set_controlDependent(com.alvilin.schema.coachdesigner.DependsOnControlDocument.DependsOnControl controlDependent)
    {
        // Same order and cast requirement as set_visibility.
        this.controlDependent = controlDependent;

        ((com.alvilin.client.ae.forms.coachDesigner.autogen.ControlImplementationTabViewAG) getPropertyView()).set_controlDependent(controlDependent);
    }
    @UIThread
        public void set_roleDependent(com.alvilin.schema.coachdesigner.DependsOnRoleDocument.DependsOnRole roleDependent)
    {
        // Same order and cast requirement as set_visibility.
        this.roleDependent = roleDependent;

        ((com.alvilin.client.ae.forms.coachDesigner.autogen.ControlImplementationTabViewAG) getPropertyView()).set_roleDependent(roleDependent);
    }



    /**
     *  handle change events from simple or complex propertyeditor components
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // This cast happens outside the try block in propertyHasChanged, so an event whose source
        // is not a TWPropertyEditor throws ClassCastException back to whoever fired it.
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
        // List membership requests are only logged here. They change no model and perform no
        // operation unless a subclass overrides them.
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
     * Returns the same object that propertyHasChanged uses as the target of each
     * ChangePropertyOperation.
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }


}
