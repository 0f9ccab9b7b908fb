/*
 * Holds the state of a wizard that attaches a service to a BPD activity: a type code, a
 * service-type code, an existing process reference, a name for a new service, an activity name, a
 * parameter list, the editor and the activity. Every setter stores its value and then fires a
 * property change carrying the old and new values, so the wizard pages and the validation
 * machinery see each update. The one validator defined here checks the new service name, and only
 * while the service type is 0. It is built once and re-run whenever the service type changes.
 */
package com.alvilin.client.ae.wizards.bpdattachservice;

import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityAE;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BPDAttachServiceModel extends TWModelObjectImpl
{
    /**
     * Property names used as firePropertyChange keys and as lookup keys in getPropertyValue and
     * getPropertyValidator; the setup page also matches editor events against them.
     */
    public static final String TYPE = "type";
    public static final String SERVICE_TYPE = "serviceType";
    public static final String OLD_SERVICE_ID = "oldServiceId";
    public static final String NEW_SERVICE_NAME = "newServiceName";
    public static final String ACTIVITY_NAME = "activityName";
    public static final String PARAMETERS = "parameters";
    public static final String EDITOR = "editor";
	public static final String Activity = "activity";
	
    private Integer type;
    private Integer serviceType;
    private Reference<POType.TWProcess> oldServiceId;
    private String newServiceName;
    private String activityName;
    /**
     * Raw list; the parameters page fills it with AttachServiceParameter entries, one per distinct
     * variable name.
     */
    private ArrayList parameters;
    private MPBPDEditor editor;
    private ActivityAE activity;
    
    /**
     * Built lazily on the first NEW_SERVICE_NAME lookup, so later lookups return the same
     * instance.
     */
    private LibraryNamePropertyValidator serviceNameValidator;
    
    public void setType(Integer type)
    {
        // The previous value is captured before assignment so the change event can carry both old
        // and new values; every setter below follows the same pattern.
        Object old = this.type;
        this.type = type;
        firePropertyChange(TYPE,
                           old,
                           type);
    }
    public Integer getType()
    {
        return type;
    }
    public void setServiceType(Integer serviceType)
    {
    	Object old = this.serviceType;
        this.serviceType = serviceType;
        firePropertyChange(SERVICE_TYPE,
                           old,
                           serviceType);
    }
    public Integer getServiceType()
    {
        return serviceType;
    }
    public void setOldServiceId(Reference<POType.TWProcess> oldServiceId)
    {
    	Reference<POType.TWProcess> old = this.oldServiceId;
        this.oldServiceId = oldServiceId;
        firePropertyChange(OLD_SERVICE_ID,
                           old,
                           oldServiceId);
    }
    public Reference<POType.TWProcess> getOldServiceId()
    {
        return oldServiceId;
    }
    public void setNewServiceName(String newServiceName)
    {
    	Object old = this.newServiceName;
        this.newServiceName = newServiceName;
        firePropertyChange(NEW_SERVICE_NAME,
                           old,
                           newServiceName);
    }
    public String getNewServiceName()
    {
        return newServiceName;
    }
    public void setActivityName(String activityName)
    {
    	Object old = this.activityName;
        this.activityName = activityName;
        firePropertyChange(ACTIVITY_NAME,
                           old,
                           activityName);
    }
    public String getActivityName()
    {
        return activityName;
    }
    public void setParameters(ArrayList parameters)
    {
    	Object old = this.parameters;
        this.parameters = parameters;
        firePropertyChange(PARAMETERS,
                           old,
                           parameters);
    }
    public ArrayList getParameters()
    {
        return parameters;
    }
    
    public void setEditor(MPBPDEditor editor)
    {
    	Object old = this.editor;
        this.editor = editor;
        firePropertyChange(EDITOR,
                           old,
                           editor);
    }
    
    public MPBPDEditor getEditor()
    {
        return editor;
    }
    
    public void setActivity(ActivityAE activity)
    {
        Object old = this.activity;
        this.activity = activity;
        firePropertyChange(Activity,
                           old,
                           activity);
    
    }
    public ActivityAE getActivity()
    {
        return activity;
    }

	/**
	 * Returns the cached name validator for NEW_SERVICE_NAME and defers every other property to
	 * the superclass.
	 */
	public TWPropertyValidator getPropertyValidator(String property)
	{
		if (NEW_SERVICE_NAME.equals(property))
		{
			if (serviceNameValidator == null)
			{
				serviceNameValidator = new LibraryNamePropertyValidator(POType.TWProcess)
					{
						// Errors are added only when the service type is 0; the service type must
						// be non-null here, or intValue throws NullPointerException.
						public void validate( Object o, Collection<ValidationError> validationErrors )
						{
							// the name only matters when a new service is created (service type 0)
							if (BPDAttachServiceModel.this.getServiceType().intValue() == 0){
								super.validate(o, validationErrors);
							}
						}
						// Registering SERVICE_TYPE as a dependency makes a change of service type
						// re-run validation of NEW_SERVICE_NAME, so the name is re-checked under
						// the new type.
						protected void installDependencyListeners(TWModelObject toValidate, String propertyName)
						{
						    BPDAttachServiceModel.this.registerValidationDependency(SERVICE_TYPE, new RevalidateTWProperty(BPDAttachServiceModel.this, NEW_SERVICE_NAME));
						}
					};
				// Ties the validator to the property it checks.
				serviceNameValidator.setPropertyName(NEW_SERVICE_NAME);
			}
			return serviceNameValidator;
		}
        return super.getPropertyValidator(property);
	}
	
	/**
	 * Collects errors into a new list on each call. An empty list means the new service name
	 * passed, or was skipped because the service type is not 0; the setup page treats any entry as
	 * an incomplete page.
	 */
	public List getAllModelErrors()
	{
		ArrayList ret = new ArrayList();
		getPropertyValidator(NEW_SERVICE_NAME).validate(getNewServiceName(),ret);
		return ret;
	}
    
    /**
     * Maps each property name to its getter; unknown names fall through to the superclass.
     */
    public Object getPropertyValue(String property){
        if (TYPE.equals(property)) return getType();
        if (SERVICE_TYPE.equals(property)) return getServiceType();
        if (OLD_SERVICE_ID.equals(property)) return getOldServiceId();
        if (NEW_SERVICE_NAME.equals(property)) return getNewServiceName();
        if (ACTIVITY_NAME.equals(property)) return getActivityName();
        if (PARAMETERS.equals(property)) return getParameters();
        if (EDITOR.equals(property)) return getEditor();
        if (Activity.equals(property)) return getActivity();
        return super.getPropertyValue(property);
    }
}
