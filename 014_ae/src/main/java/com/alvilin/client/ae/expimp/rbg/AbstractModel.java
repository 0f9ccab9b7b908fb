package com.alvilin.client.ae.expimp.rbg;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.wizards.export.SelectedItemsTreeModel;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.core.AlraNoException;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * The model used by the RBG import/export wizards
 */
public abstract class AbstractModel extends TWModelObjectImpl {
    /**
     * This logger is registered under ExportModel's name, so errors from import models are logged
     * under that category as well.
     */
    private static final Logger log = Logger.getLogger(ExportModel.class);
    public static final String PROPERTY_DESTINATION = "destination";
    public static final String PROPERTY_RESOURCE_BUNDLE_GROUP = "resourceBundleGroup";

    /**
     * The tree model for the library items.
     */
    private SelectedItemsTreeModel treeModel = new SelectedItemsTreeModel();

    /**
     * Destination file for export, or source file for import.
     */
    private File destination;

    private TWResourceBundleGroup resourceBundleGroup;

    AbstractModel() {
    }

    /**
     * @see com.alvilin.client.persistence.common.TWModelObjectImpl#getPropertyValue(java.lang.String)
     */
    public Object getPropertyValue(String propertyName) {
        // The properties handled here are answered directly; any other name falls through to the
        // superclass.
        Object value;
        if (PROPERTY_DESTINATION.equals(propertyName))
            value = getDestination();
        else if (PROPERTY_RESOURCE_BUNDLE_GROUP.equals(propertyName))
            value = getResourceBundleGroup();
        else
            value = super.getPropertyValue(propertyName);
        return value;
    }

    /**
     * @param item
     */
    public void selectItem(TWLibraryItem item) {
        treeModel.selectItem(item);

        // load the resource bundle group of the selected item for modification
        try {
            // The group is loaded for modification using the item's id as its key. If the lookup
            // fails, the group is cleared to null and only an error is logged.
            resourceBundleGroup = TWResourceBundleGroupFactory.getInstance()
                    .findByPrimaryKeyToModify(item.getVersioningContext(), item.getId());
        } catch (AlraNoException e) {
            resourceBundleGroup = null;
            log.error(e);
        }
        // Listeners are notified even when the load failed.
        fireObjectAdded(null);
    }

    /**
     * Get destination file for export, or source file for import.
     * 
     * @return the destination
     */
    public File getDestination() {
        return destination;
    }

    /**
     * Set destination file for export, or source file for import.
     * 
     * @param exportDestination the destination to set
     */
    public void setDestination(File exportDestination) {
        File oldValue = destination;
        this.destination = exportDestination;
        // Old and new values are both passed so that listeners can compare them.
        firePropertyChange(PROPERTY_DESTINATION, oldValue, exportDestination);
    }

    /**
     * @return the resourceBundleGroup
     */
    public TWResourceBundleGroup getResourceBundleGroup() {
        return resourceBundleGroup;
    }

    /**
     * A method for checking the validity of the file
     * 
     * @return true if the file is valid, false otherwise
     */
    public boolean hasValidFile() {

        File file = this.destination;

        if (file == null)
            return false;

        // isFile() already implies exists(), so an existing regular file is judged by canWrite()
        // alone. A path that does not exist yet is accepted when its absolute parent is a
        // directory.
        if (file.isFile()) {
            if (!file.exists())
                file = file.getAbsoluteFile();
            else
                return file.canWrite();
        } else {
            // A path naming an existing directory can never serve as the target file.
            if (file.isDirectory())
                return false;
            file = file.getAbsoluteFile();
        }

        // The parent is resolved from the absolute path, so a bare name such as "out.zip" is
        // checked against the working directory.
        File parent = file.getParentFile();
        return parent != null && parent.isDirectory();
    }

    /**
     * A method for checking the validity of the file
     * 
     * @return true if the file is valid for reading
     */
    public boolean hasValidReadFile() {

        File file = this.destination;

        if (file == null)
            return false;

        if (file.isFile()) {
            if (!file.exists())
                file = file.getAbsoluteFile();
            else
                return file.canRead();
        } else {
            // a directory or a file that does not exist cannot be read
            return false;
        }

        File parent = file.getParentFile();
        return parent != null && parent.isDirectory();
    }

}
