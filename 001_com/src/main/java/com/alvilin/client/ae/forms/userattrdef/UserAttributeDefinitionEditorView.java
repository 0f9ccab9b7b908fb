/*
 * Lays out the user attribute definition form and shows or hides its sections from the
 * definition's storageSource, valuesSource and class type. updateStorageSection picks the storage
 * controls, then goes through storageSourceToPeopleManager or storageSourceToNonePeopleManager
 * into updateValuesSection, which picks the value controls. propertyChange re-runs that chain when
 * either source property changes. When classRef moves into a boolean class, the values are
 * replaced by "true" and "false" and the values section is hidden. When it moves out of a boolean
 * class, the values are cleared and the section is shown again.
 */
package com.alvilin.client.ae.forms.userattrdef;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.UserAttributeDefinitionEditorViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.UserAttributeDefValue;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * The property view for editing a user attribute definition.
 */
public class UserAttributeDefinitionEditorView extends UserAttributeDefinitionEditorViewAG implements PropertyView
{
    /**
     * Constructor
     *
     * @param formsToolkit TWToolkit the toolkit.
     */
	public UserAttributeDefinitionEditorView(TWToolkit formsToolkit)
    {
		// The toolkit is passed unchanged to the generated superclass.
		super(formsToolkit);
	}  
    
	
    /**
     * User visible name of this editor
     */
    protected String getEditorName(){
       // The display name comes from the plugin's resources for the UserAttributeDefinition type.
       return AEPlugin.getAEPlugin().getAEResources().getDisplayName(POType.UserAttributeDefinition);
    }
    
    /**
     * User visible image of this editor
     */
    protected Image getEditorImage(){
        // Uses the 32x32 image registered under IMAGE_USER_ATTR_DEF_32x32.
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_USER_ATTR_DEF_32x32);
    }
    
    
    /**
     * Sets the <code>userAttributeDefinition</code> attribute 
     * 
     * @param userAttributeDefinition
     */    
    protected void set_userAttributeDefinition(UserAttributeDefinition userAttributeDefinition){
        // The superclass stores the definition before the storage section reads it.
        super.set_userAttributeDefinition(userAttributeDefinition);     
        updateStorageSection();         
        // A null class reference resolves to null, which counts as not boolean, so the values
        // section is shown.
        if (isBooleanType(getClassByRef(userAttributeDefinition.getVersioningContext(), userAttributeDefinition.getClassRef()))){            
            getValues().setVisible(false);
        } else {
            getValues().setVisible(true);
        }
    }    

    /**
     * Add user attribute value definition to the user attribute value list 
     * if the class is of boolean type.
     */
    public void propertyChange(PropertyChangeEvent evt) {
       // The superclass handles the event first; only events whose source is a
       // UserAttributeDefinition are handled here.
       super.propertyChange(evt); 
       if (evt.getSource() instanceof UserAttributeDefinition){            
            String propertyName = evt.getPropertyName();
            // A change to either source property re-runs updateStorageSection, which also ends in
            // updateValuesSection.
            if("storageSource".equals(propertyName)){
                updateStorageSection();                
            } else if ("valuesSource".equals(propertyName)) {
                 updateStorageSection();
            }else if ("classRef".equals(propertyName)) {
                // Both the old and new references are resolved; a null reference gives a null
                // class, which counts as not boolean.
                TWClass oldClass = getClassByRef(userAttributeDefinition.getVersioningContext(), POType.TWClass.cast((Reference) evt.getOldValue()));
                TWClass newClass = getClassByRef(userAttributeDefinition.getVersioningContext(), POType.TWClass.cast((Reference) evt.getNewValue()));
                // Only a change of booleanness acts. For example, String to Boolean hides the
                // values, sets valuesSource to 2, clears the list and adds "true" at seq 0 and
                // "false" at seq 1. Boolean to Boolean, or String to Integer, changes nothing
                // here.
                if(!isBooleanType(oldClass) && isBooleanType(newClass)){
                    //hide the values section from a previous data type.
                    getValues().setVisible(false);
                    //use a static value list
                    userAttributeDefinition.setValuesSource(BigDecimal.valueOf(2L));
                    //clear the existing values, if any.
                    clearUserAttributeValues();
                    //create the value list of boolean values
                    createUserAttributeValue(userAttributeDefinition, "true", 0);
                    createUserAttributeValue(userAttributeDefinition, "false", 1);
                } else if(isBooleanType(oldClass) && !isBooleanType(newClass)){
                    //changing from a boolean type to something else.
                    userAttributeDefinition.setValuesSource(BigDecimal.valueOf(0L));
                    // The values section is made visible again, and its parent is laid out with
                    // changed and all set to true so every descendant is laid out.
                    clearUserAttributeValues();
                    getValues().setVisible(true);
                    getValues().getParent().layout(true, true);
                }
            }
       }     
    }   
    
    
    /**
     * Get the user attribute definition class given the reference
     */
    private TWClass getClassByRef(VersioningContext versioningContext, Reference<POType.TWClass> classRef){ 
        // No lookup is done for a null reference.
        if(classRef == null){
            return null;            
        }         
        try {
            // A checked lookup failure is rethrown unchecked, so it reaches the caller of
            // propertyChange or set_userAttributeDefinition.
            return (TWClass) (Object) TWClassFactory.getInstance().findByPrimaryKey(versioningContext, classRef);
        } catch (AlraNoException ex) {
           throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
    }

    /**
     * Returns true if <code>cl</code> is a boolean type.
     */
    private boolean isBooleanType(TWClass cl) {        
        // A missing class is treated as not boolean.
        return cl != null && cl.isBaseTypeBoolean();
    }
    
    /**
     * Create user attribute value definition.
     */    
    private UserAttributeDefValue createUserAttributeValue(UserAttributeDefinition def, String name, int seq){          
        // Adds the entry to the definition, then sets its seq and text; the variable name does not
        // restrict it to true values.
        UserAttributeDefValue trueValue = def.addUserAttributeDefValue();   
        ThunderdomeMarker.todo("THU-837");
        trueValue.setSeq(BigDecimal.valueOf(seq));
        trueValue.setValue(name);       
        return trueValue;
    }

    /**
     * Remove all user attribute value definition
     */
    private void clearUserAttributeValues() {      
        //copy the objects
        List<UserAttributeDefValue> existingValues = new ArrayList<UserAttributeDefValue>(this.userAttributeDefinition.getUserAttributeDefValues());
        //remove the objects
        for (UserAttributeDefValue value : existingValues) {           
            // The loop runs over a copy, so removals that change the definition's collection do
            // not disturb the iteration.
            value.remove();
        } 
    }


    /**
     * Manages the storage selection
     */
    private void updateStorageSection(){
        // Called from set_userAttributeDefinition and propertyChange; it does nothing until a
        // definition is set.
        if ( userAttributeDefinition == null ) return;
        int storageSource = userAttributeDefinition.getStorageSource().intValue();
        // Values other than 0, 1 or 2 match no case and leave every control as it was.
        switch(storageSource){
            case 0:
                // Case 0 hides all three storage controls and opens the values section.
                getStorageProvider().setVisible(false);
                getStorageProviderAttribute().setVisible(false);
                getStorageService().setVisible(false);
                storageSourceToPeopleManager();
                break;

            case 1:
                // Case 1 shows the provider and provider attribute controls but not the service
                // control.
                getStorageProvider().setVisible(true);
                getStorageProviderAttribute().setVisible(true);
                getStorageService().setVisible(false);
                storageSourceToNonePeopleManager();
                break;

            case 2:
                // Case 2 shows only the service control.
                getStorageProvider().setVisible(false);
                getStorageProviderAttribute().setVisible(false);
                getStorageService().setVisible(true);
                storageSourceToNonePeopleManager();
                break;                
        }
    }

    /**
     * Manages the People Manager storage selection
     */
    private void storageSourceToPeopleManager(){
        // Expands and enables the values section before updateValuesSection picks which value
        // controls are visible.
        getValues().setExpanded(true);
        getValues().setEnabled(true);
        updateValuesSection();
    }

    /**
     * Manages the Non People Manger selection
     */
    private void storageSourceToNonePeopleManager(){
        // Collapses and disables the values section. updateValuesSection then does nothing,
        // because storageSource is not 0 on this path.
        getValues().setExpanded(false);
        getValues().setEnabled(false);
        updateValuesSection();
    }

    /**
     * Updates the values selection section.
     */
    private void updateValuesSection(){
        if ( userAttributeDefinition == null ) return;
        int storageSource = userAttributeDefinition.getStorageSource().intValue();
        // The value controls are adjusted only when storageSource is 0.
        if ( storageSource == 0 ) {
            int valuesSource = userAttributeDefinition.getValuesSource().intValue();
            switch(valuesSource){
                // valuesSource 0 hides the service, list and value field.
                case 0:
                    getValuesService().setVisible(false);
                    getValuesList().setVisible(false);
                    getValue().setVisible(false);
                    break;

                case 1:
                    // valuesSource 1 shows only the values service control.
                    getValuesService().setVisible(true);
                    getValuesList().setVisible(false);
                    getValue().setVisible(false);
                    break;
                case 2:
                    // valuesSource 2 shows the list and the value field, which the editor's Add
                    // and traversal handlers use.
                    getValuesService().setVisible(false);
                    getValuesList().setVisible(true);
                    getValue().setVisible(true);
                    break;
            }
            // Update and layout run after any case, or none, so the section redraws with its new
            // visibility.
            getValues().update();
            getValues().layout();
        }
    }   
}
