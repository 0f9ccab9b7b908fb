package com.alvilin.client.ae.forms.rules.model;

import java.util.List;

/**
 * Each condition variable has a type.  The type defines how values
 * are displayed, turned into javascript and parsed.
 */
public interface ConditionVariableType {

    /**
     * takes a value of a data type corresponding to this type
     * and returns it in a format suitable for presentation to the user
     * @param o a value suitable for this type
     * @return a string representation suitable for display
     */
    String getDisplayString(Object o);

    /**
     *  returns the string as javascript
     * @param o a value suitable for this type
     * @return  the javascript use of this type
     */
    String getJavaScript(Object o);

    /**
     * Takes a string representation and returns the value conforming
     * to this type.  Throws a particular exception if the parse is illegal.
     * shouldnt throw any other exceptions.
     *
     * @param string the written text
     * @return an object representing the value
     * @throws IllegalArgumentException for any parse error
     */
    Object parseDisplayString(ParseState string);

    /**
     *
     * @return true if the type implements anything but an equals
     */
    boolean supportsRange();

    /**
     * a convenience for showing the user all the possible values.
     * for booleans, this would be true and false.
     * @return a getDisplayString of all possible values
     */
    List getAllPossibleValueStrings();
}
