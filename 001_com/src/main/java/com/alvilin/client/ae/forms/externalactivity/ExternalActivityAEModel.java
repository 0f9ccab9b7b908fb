/*
 * Wraps one ExternalActivity as an editor model of type "ExternalActivity", exposing its name and
 * id and letting the wrapped object be replaced.
 */
package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.ExternalActivity;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

public class ExternalActivityAEModel implements AEEditorModel<POType.ExternalActivity>
{
    public static final String EXTERNAL_ACTIVITY_MODEL_TYPE = "ExternalActivity";
    private ExternalActivity externalActivity;

    public ExternalActivityAEModel(ExternalActivity activity) {
        externalActivity = activity;
    }

    public TWModelObject getModelObject() {
        return externalActivity;
    }

    public String getModelType() {
        return EXTERNAL_ACTIVITY_MODEL_TYPE;
    }

    /**
     * Falls back to the activity object itself when it has no id yet, so even an activity without
     * an id has a non-null identity.
     */
    public Object getId() {
        return externalActivity.getId() != null ? externalActivity.getId() : externalActivity;
    }

    public ExternalActivity getExternalActivity() {
        return externalActivity;
    }

    public void setExternalActivity(ExternalActivity activity) {
        externalActivity = activity;
    }

    public String getName() {
        return externalActivity.getName();
    }

    /**
     * Expects an ExternalActivity; any other TWModelObject fails the cast.
     */
    public void setModelObject(TWModelObject twModelObject) {
        externalActivity = (ExternalActivity) twModelObject;
    }

}
