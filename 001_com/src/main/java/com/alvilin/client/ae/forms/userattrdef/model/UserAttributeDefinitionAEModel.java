/*
 * Wraps a single UserAttributeDefinition persistence object so the editor framework can handle it
 * through the AEEditorModel interface. Every accessor reads the one held field, which the
 * constructor, setUserAttributeDefinition and setModelObject can each replace. The model type is
 * the fixed string below, and the id falls back to the object itself until the object has an id.
 */
package com.alvilin.client.ae.forms.userattrdef.model;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

import org.apache.log4j.Category;

public class UserAttributeDefinitionAEModel implements
        AEEditorModel<POType.UserAttributeDefinition> {
    //////////////////////////////////////////
    // Static Fields
    //////////////////////////////////////////

    @SuppressWarnings("unused")
    private static final Category logger = Category.getInstance(UserAttributeDefinitionAEModel.class);

    /**
     * getModelType returns this for every instance, so all models of this class report the same
     * type.
     */
    public static final String USER_ATTRIBUTE_DEFINITION_MODEL_TYPE = "UserAttributeDefinition";

    //////////////////////////////////////////
    // Fields
    //////////////////////////////////////////

    private UserAttributeDefinition userAttributeDefinition;

    //////////////////////////////////////////
    // Construction
    //////////////////////////////////////////

    public UserAttributeDefinitionAEModel(UserAttributeDefinition userAttributeDefinition) {
        this.userAttributeDefinition = userAttributeDefinition;
    }

    @Override
    public TWModelObject getModelObject() {
        return userAttributeDefinition;
    }

    @Override
    public String getModelType() {
        return USER_ATTRIBUTE_DEFINITION_MODEL_TYPE;
    }

    @Override
    public Object getId() {
        // An object with no id yet stands in as its own identity, so callers still get a non-null
        // key as long as the field is set. Once an id is assigned, the returned value changes from
        // the object to that id.
        if (userAttributeDefinition.getId() != null) {
            return userAttributeDefinition.getId();
        } else {
            return userAttributeDefinition;
        }
    }
    //////////////////////////////////////////
    // Other APIs
    //////////////////////////////////////////

    public UserAttributeDefinition getUserAttributeDefinition()
    {
        return userAttributeDefinition;
    }

    public void setUserAttributeDefinition(UserAttributeDefinition uad)
    {
        userAttributeDefinition = uad;
    }

    @Override
    public String getName() {
        return userAttributeDefinition.getName();
    }

    @Override
    public void setModelObject(TWModelObject model) {
        // The cast throws ClassCastException for any other TWModelObject subtype. A null passes
        // the cast and is stored, after which getName and getId throw NullPointerException.
        userAttributeDefinition = (UserAttributeDefinition) model;
    }

}
