/*
 * Named configuration option holding a string value, plus a value type whose set state is tracked
 * separately through unset and isSet.
 */
package com.ibm.bpm.coachNG;

import org.eclipse.emf.ecore.EObject;

public interface ConfigData extends EObject {
    public String getOptionName();

    public void setOptionName(String value);

    public String getValue();

    public void setValue(String value);

    public ValueEnum getValueType();

    public void setValueType(ValueEnum value);

    public void unsetValueType();

    public boolean isSetValueType();
}
