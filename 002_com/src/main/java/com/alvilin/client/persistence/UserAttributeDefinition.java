package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.UserAttributeDefinitionAutoGen;

import java.math.BigDecimal;
import java.util.List;

/**
 * The definition of an attribute that users can have. Where its values come from is given by the
 * values source: 0 any value, 1 a service, 2 a fixed list of values (kept in order by sequence number).
 */
public class UserAttributeDefinition extends UserAttributeDefinitionAutoGen {

    public static final int VALUES_SOURCE_STATIC_LIST = 2;

    /** @return true if the values of the attribute are taken from its list of values */
    public boolean isPredefinedValueList() {
        return getValuesSource() != null && getValuesSource().intValue() == VALUES_SOURCE_STATIC_LIST;
    }

    /** @return the value of the list whose text is that of the given value, or null */
    public UserAttributeDefValue findValueByValue(UserAttributeDefValue value) {
        for (UserAttributeDefValue candidate : getUserAttributeDefValues()) {
            if (candidate.getValue() == null ? value.getValue() == null : candidate.getValue().equals(value.getValue()))
                return candidate;
        }
        return null;
    }

    /** Swaps the value with the one before it in the list; the first value stays where it is. */
    public void moveUserAttributeDefValueUp(UserAttributeDefValue value) {
        List<UserAttributeDefValue> values = getUserAttributeDefValues();
        int index = values.indexOf(value);
        if (index > 0)
            swap(values, index - 1, index);
    }

    /** Swaps the value with the one after it in the list; the last value stays where it is. */
    public void moveUserAttributeDefValueDown(UserAttributeDefValue value) {
        List<UserAttributeDefValue> values = getUserAttributeDefValues();
        int index = values.indexOf(value);
        if (index >= 0 && index < values.size() - 1)
            swap(values, index, index + 1);
    }

    private void swap(List<UserAttributeDefValue> values, int first, int second) {
        UserAttributeDefValue a = values.get(first);
        UserAttributeDefValue b = values.get(second);
        values.set(first, b);
        values.set(second, a);
        BigDecimal seq = a.getSeq();
        a.setSeq(b.getSeq());
        b.setSeq(seq);
    }
}
