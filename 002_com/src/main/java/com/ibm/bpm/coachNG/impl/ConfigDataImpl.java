/*
 * Stores one configuration option's name, value and value type, and each setter fires a change
 * notification when observers are attached. The value type can be unset: a separate flag records
 * whether it was explicitly set, and isSet, eIsSet and toString report that flag instead of
 * comparing to the default. The reflective eGet, eSet, eUnset and eIsSet switch on the package's
 * feature IDs 0–2 and hand any other ID to the superclass.
 */
package com.ibm.bpm.coachNG.impl;

import com.ibm.bpm.coachNG.CoachNGPackage;
import com.ibm.bpm.coachNG.ConfigData;
import com.ibm.bpm.coachNG.ValueEnum;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class ConfigDataImpl extends EObjectImpl implements ConfigData {
    /**
     * Both strings start null and the value type starts at STATIC; eUnset restores these defaults.
     */
    protected static final String OPTION_NAME_EDEFAULT = null;
    protected static final String VALUE_EDEFAULT = null;
    protected static final ValueEnum VALUE_TYPE_EDEFAULT = ValueEnum.STATIC;
    protected String optionName = OPTION_NAME_EDEFAULT;

    protected String value = VALUE_EDEFAULT;

    protected ValueEnum valueType = VALUE_TYPE_EDEFAULT;

    /**
     * True only after setValueType and cleared by unsetValueType, so it can differ from whether
     * valueType equals STATIC.
     */
    protected boolean valueTypeESet;

    /**
     * Protected so instances come from the factory.
     */
    protected ConfigDataImpl() {
        super();
    }

    protected EClass eStaticClass() {
        return CoachNGPackage.Literals.CONFIG_DATA;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String newOptionName) {
        String oldOptionName = optionName;
        optionName = newOptionName;
        // The notification object is built only when something is listening.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CoachNGPackage.CONFIG_DATA__OPTION_NAME, oldOptionName,
                    optionName));
    }

    public String getValue() {
        return value;
    }

    public void setValue(String newValue) {
        String oldValue = value;
        value = newValue;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CoachNGPackage.CONFIG_DATA__VALUE, oldValue, value));
    }

    public ValueEnum getValueType() {
        return valueType;
    }

    public void setValueType(ValueEnum newValueType) {
        ValueEnum oldValueType = valueType;
        // Null is turned into the STATIC default yet still counts as set; for example,
        // setValueType(null) on a fresh object leaves STATIC with isSetValueType true.
        valueType = newValueType == null ? VALUE_TYPE_EDEFAULT : newValueType;
        // The old flag is captured before it is overwritten, so the notification's final argument
        // is true exactly when this call moves the feature from unset to set.
        boolean oldValueTypeESet = valueTypeESet;
        valueTypeESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CoachNGPackage.CONFIG_DATA__VALUE_TYPE, oldValueType, valueType,
                    !oldValueTypeESet));
    }

    public void unsetValueType() {
        ValueEnum oldValueType = valueType;
        boolean oldValueTypeESet = valueTypeESet;
        // Resets to the default and clears the flag; the notification's last argument is true only
        // if the feature had been set.
        valueType = VALUE_TYPE_EDEFAULT;
        valueTypeESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CoachNGPackage.CONFIG_DATA__VALUE_TYPE, oldValueType,
                    VALUE_TYPE_EDEFAULT, oldValueTypeESet));
    }

    public boolean isSetValueType() {
        return valueTypeESet;
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case CoachNGPackage.CONFIG_DATA__OPTION_NAME:
            return getOptionName();
        case CoachNGPackage.CONFIG_DATA__VALUE:
            return getValue();
        case CoachNGPackage.CONFIG_DATA__VALUE_TYPE:
            return getValueType();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case CoachNGPackage.CONFIG_DATA__OPTION_NAME:
            setOptionName((String) newValue);
            return;
        case CoachNGPackage.CONFIG_DATA__VALUE:
            setValue((String) newValue);
            return;
        case CoachNGPackage.CONFIG_DATA__VALUE_TYPE:
            setValueType((ValueEnum) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    public void eUnset(int featureID) {
        switch (featureID) {
        case CoachNGPackage.CONFIG_DATA__OPTION_NAME:
            // String features are unset by writing null back through the setter, which fires a SET
            // notification, not UNSET.
            setOptionName(OPTION_NAME_EDEFAULT);
            return;
        case CoachNGPackage.CONFIG_DATA__VALUE:
            setValue(VALUE_EDEFAULT);
            return;
        case CoachNGPackage.CONFIG_DATA__VALUE_TYPE:
            unsetValueType();
            return;
        }
        super.eUnset(featureID);
    }

    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case CoachNGPackage.CONFIG_DATA__OPTION_NAME:
            // With a null default this is just a non-null check.
            return OPTION_NAME_EDEFAULT == null ? optionName != null : !OPTION_NAME_EDEFAULT.equals(optionName);
        case CoachNGPackage.CONFIG_DATA__VALUE:
            return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
        case CoachNGPackage.CONFIG_DATA__VALUE_TYPE:
            // Relies on the flag, so a deliberately set STATIC counts as set while the initial
            // STATIC does not.
            return isSetValueType();
        }
        return super.eIsSet(featureID);
    }

    public String toString() {
        // A proxy prints only the superclass form.
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (optionName: ");
        result.append(optionName);
        result.append(", value: ");
        result.append(value);
        result.append(", valueType: ");
        // An unset value type prints as <unset>, even though the field holds STATIC.
        if (valueTypeESet)
            result.append(valueType);
        else
            result.append("<unset>");
        result.append(')');
        return result.toString();
    }
}
