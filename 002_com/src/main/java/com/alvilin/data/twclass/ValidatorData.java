/*
 * Keeps a validator's class name, error message and configuration settings as a model object whose
 * setters fire a property change with the old and new value. The generic property methods here
 * handle only the class name and error message, passing other names to the superclass. export
 * writes each non-null field as a child of the given element, with the settings nested under a
 * validatorConfiguration element, and overlay reads that layout back. clone deep-copies the
 * settings so a copy can be edited without touching the original.
 */
package com.alvilin.data.twclass;

import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * The validator of a simple type: the settings it checks values against, the message shown when a
 * value fails, and the name of the validator class.
 */
public class ValidatorData extends TWModelObjectImpl implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final String CLASS_NAME = "className"; //$NON-NLS-1$
    public static final String ERROR_MESSAGE = "errorMessage"; //$NON-NLS-1$
    public static final String CONFIG_DATA = "configData"; //$NON-NLS-1$
    public static final String TAG_VALIDATOR_CONFIGURATION = "validatorConfiguration"; //$NON-NLS-1$

    private String className;
    private String errorMessage;
    private ValidatorConfigData configData;

    /**
     * A new validator starts with string-type settings, so getConfigData is non-null until
     * setConfigData or overlay changes it.
     */
    public ValidatorData() {
        this(new ValidatorConfigData(ValidatorConfigData.TYPE_STRING));
    }

    public ValidatorData(ValidatorConfigData configData) {
        this.configData = configData;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        String old = this.className;
        this.className = className;
        firePropertyChange(CLASS_NAME, old, className);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        String old = this.errorMessage;
        this.errorMessage = errorMessage;
        firePropertyChange(ERROR_MESSAGE, old, errorMessage);
    }

    public ValidatorConfigData getConfigData() {
        return configData;
    }

    public void setConfigData(ValidatorConfigData configData) {
        ValidatorConfigData old = this.configData;
        this.configData = configData;
        firePropertyChange(CONFIG_DATA, old, configData);
    }

    public Collection<String> getPropertyNames() {
        // Names are added to the collection the superclass returns, so that collection must be
        // modifiable; the settings are not added as a generic property.
        Collection<String> names = super.getPropertyNames();
        names.add(CLASS_NAME);
        names.add(ERROR_MESSAGE);
        return names;
    }

    public Object getPropertyValue(String propertyName) {
        if (CLASS_NAME.equals(propertyName)) return className;
        if (ERROR_MESSAGE.equals(propertyName)) return errorMessage;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object value) {
        if (CLASS_NAME.equals(propertyName)) {
            // A value that is not a String throws ClassCastException; handled names return true,
            // others return the superclass's answer.
            setClassName((String) value);
        } else if (ERROR_MESSAGE.equals(propertyName)) {
            setErrorMessage((String) value);
        } else {
            return super.setPropertyValue(propertyName, value);
        }
        return true;
    }

    public void export(Element root) throws ExportImportException {
        if (className != null) root.addContent(ExportImportUtil.exportToElement(CLASS_NAME, className));
        if (errorMessage != null) root.addContent(ExportImportUtil.exportToElement(ERROR_MESSAGE, errorMessage));
        if (configData != null) {
            Element configElement = new Element(TAG_VALIDATOR_CONFIGURATION);
            configData.export(configElement);
            root.addContent(configElement);
        }
    }

    public void overlay(Element root) throws ExportImportException {
        // A missing child element sets the field to null rather than keeping the current value, so
        // overlaying XML that has only errorMessage clears className.
        className = root.getChild(CLASS_NAME) == null ? null : ExportImportUtil.getString(root, CLASS_NAME);
        errorMessage = root.getChild(ERROR_MESSAGE) == null ? null : ExportImportUtil.getString(root, ERROR_MESSAGE);
        Element configElement = root.getChild(TAG_VALIDATOR_CONFIGURATION);
        // The settings are always replaced by a new instance, even when the XML has no
        // validatorConfiguration element, so configData is non-null after overlay.
        configData = new ValidatorConfigData();
        if (configElement != null) {
            configData.overlay(configElement);
        }
    }

    /** A copy with its own copy of the settings. */
    public Object clone() {
        try {
            ValidatorData cloning = (ValidatorData) super.clone();
            // super.clone copies fields shallowly, so without this step the copy and the original
            // would share one settings object.
            if (configData != null) {
                cloning.configData = (ValidatorConfigData) configData.clone();
            }
            return cloning;
        } catch (CloneNotSupportedException e) {
            // Wrapping the checked exception lets clone be called without a throws clause.
            throw new RuntimeException("Clone not supported. e=" + e.toString());
        }
    }
}
