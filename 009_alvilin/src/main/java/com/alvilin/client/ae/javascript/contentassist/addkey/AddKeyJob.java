/*
 * Background job that adds the key chosen in the dialog to the default-locale bundle of the
 * selected group, then saves the group. `doServerOperation` finds the bundle, adds the key with
 * the model's text as its value, and returns that bundle. `doUpdateUI` treats a null result as a
 * group without a default locale and shows an error.
 */
package com.alvilin.client.ae.javascript.contentassist.addkey;

import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.client.persistence.TWResourceBundleKey;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;

public class AddKeyJob extends TWServerJob<TWResourceBundle> {

    private ResourceCompletionModel model;

    public AddKeyJob(ResourceCompletionModel model) {
        super("Adding Key to Resource Bundle");
        this.model = model;
    }


    /**
     * The default bundle is the one whose locale equals the empty-language Locale; if several
     * match, the last one in the list wins, and a group with none returns null and saves nothing.
     */
    protected TWResourceBundle doServerOperation(IProgressMonitor monitor) throws Exception {
        TWResourceBundleGroup rbg = TWResourceBundleGroupFactory.getInstance().findByPrimaryKey(getRootVersioningContext(), model.getResource());

        TWResourceBundle defaultBundle = null;
        List<TWResourceBundle> locales = rbg.getResourceBundles();
        for( TWResourceBundle bundle: locales ) {
            if( bundle.getLocale().equals(new Locale("")) ) {
                defaultBundle = bundle;
            }
        }

        if( defaultBundle == null ) {
            return null;
        }

        // The value comes from the model's text, which the dialog may have edited, so it can
        // differ from the original token text.
        TWResourceBundleKey key = defaultBundle.addResourceBundleKey();
        key.setKey(model.getKey());
        key.setValue(model.getText());

        // Saves through the group's own versioning context, while the lookup above used the
        // service's context.
        TWResourceBundleGroupFactory.getInstance().save(rbg.getVersioningContext(), rbg);
        return defaultBundle;
    }

    /**
     * Needs an editor in the model, since the context is read from the service being edited.
     */
    private VersioningContext getRootVersioningContext() {
    	return model.getEditor().getServiceModel().getService().getVersioningContext();
    }

    protected void doUpdateUI(TWResourceBundle serverOperationObject) {
        if( serverOperationObject == null ) {
            MessageDialog.openError(null, "No Default Locale", "The Resource Bundle selected to add the key to does not have a default locale.");
        }
    }

}
