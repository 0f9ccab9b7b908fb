/*
 * Decides whether one resolved value passes a smart folder filter. match reads the filter's value,
 * operator and data type afresh on each call and branches by type. Strings compare whole or by
 * case-insensitive containment, dates by order, numbers by order or equality, collection-valued
 * types through containsAny, and the remaining types by equals. Negative operators invert the
 * positive result, and an operator a type does not handle gives false.
 */
package com.alvilin.client.smartfolder;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.SmartFolderFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

/**
 * Compares a resolved value with the filter value by the filter's data type and operator:
 * booleans, ids and numbers by equality (numbers and dates also by order), strings by equality or
 * by containment ignoring case, and collections (types, categories, tags) by whether they hold any
 * of the filter's values. A filter without a value lets everything pass.
 */
public class DefaultSmartFolderFilterMatcher implements SmartFolderFilterMatcher
{
    /**
     * Held as given; its current value and operator are read on each match.
     */
    private final SmartFolderFilter filter;

    public DefaultSmartFolderFilterMatcher(SmartFolderFilter filter)
    {
        this.filter = filter;
    }

    public SmartFolderFilter getFilter()
    {
        return filter;
    }

    public boolean match(Object resolvedValue)
    {
        Object filterVal = filter.getFilterVal();
        if (filterVal == null)
        {
            // With no filter value everything passes, whatever the operator.
            return true;
        }
        SmartFolderFilter.Op op = filter.getFilterOp();
        switch (filter.getFilterBy().getType())
        {
            case STRING:
            {
                // A null value is matched as the empty string, so CONTAINS with any non-empty text
                // fails for it and NOT_CONTAINS passes.
                String value = (resolvedValue == null) ? "" : resolvedValue.toString();
                String wanted = filterVal.toString();
                switch (op)
                {
                    case EQUALS:
                        return value.equals(wanted);
                    case NOT_EQUALS:
                        return !value.equals(wanted);
                    case CONTAINS:
                        // Example: "Invoice Q1" CONTAINS "q1" is true, while EQUALS "invoice q1"
                        // is false because equality keeps case.
                        return value.toLowerCase().contains(wanted.toLowerCase());
                    case NOT_CONTAINS:
                        return !value.toLowerCase().contains(wanted.toLowerCase());
                    default:
                        return false;
                }
            }
            case DATE:
            {
                // A null or non-Date value never matches, under any operator.
                if (!(resolvedValue instanceof Date))
                {
                    return false;
                }
                long value = ((Date) resolvedValue).getTime();
                long wanted = ((Date) filterVal).getTime();
                // Only LESS_THAN and GREATER_THAN can pass; any other operator gives false. Times
                // are compared to the millisecond.
                return (op == SmartFolderFilter.Op.LESS_THAN) ? value < wanted : (op == SmartFolderFilter.Op.GREATER_THAN) && value > wanted;
            }
            case NUMBER:
            {
                if (!(resolvedValue instanceof Number))
                {
                    return false;
                }
                // Both sides are truncated to long, so 2.9 and 2 compare as equal.
                long value = ((Number) resolvedValue).longValue();
                long wanted = ((Number) filterVal).longValue();
                switch (op)
                {
                    case EQUALS:
                        return value == wanted;
                    case NOT_EQUALS:
                        return value != wanted;
                    case LESS_THAN:
                        return value < wanted;
                    case GREATER_THAN:
                        return value > wanted;
                    default:
                        return false;
                }
            }
            case ENUMERATION:
            case CATEGORY:
            case PO:
                // The comparison with the operator flips the result. NOT_CONTAINS passes when no
                // wanted value is present, and any other operator passes when one is. For resolved
                // [A, B] and filter {B}, CONTAINS is true and NOT_CONTAINS is false.
                return (op == SmartFolderFilter.Op.NOT_CONTAINS) != containsAny(resolvedValue, (Collection<?>) filterVal, false);
            case CASE_INSENSITIVE_STRING_ENUMERATION:
                return (op == SmartFolderFilter.Op.NOT_CONTAINS) != containsAny(resolvedValue, (Collection<?>) filterVal, true);
            case TAG_GROUP:
            {
                // The filter holds (tag group, tag) pairs; an item's tags are matched by tag.
                Collection<Object> tags = new ArrayList<Object>();
                for (Object pair : (Collection<?>) filterVal)
                {
                    // Only the tag of each pair is kept, so tags of the same name in different
                    // groups match alike.
                    tags.add(((Pair<?, ?>) pair).getSecond());
                }
                return (op == SmartFolderFilter.Op.NOT_CONTAINS) != containsAny(resolvedValue, tags, true);
            }
            default:
            {
                // BOOLEAN and ID: equality.
                boolean equal = filterVal.equals(resolvedValue);
                // Any operator other than NOT_EQUALS is treated as equality.
                return (op == SmartFolderFilter.Op.NOT_EQUALS) ? !equal : equal;
            }
        }
    }

    /**
     * Whether the resolved value (a collection, or a single value) holds any of the wanted values.
     */
    private static boolean containsAny(Object resolvedValue, Collection<?> wanted, boolean ignoreCase)
    {
        // A single value is wrapped in a one-element list and null counts as empty, so a null
        // resolved value contains nothing.
        Collection<?> values = (resolvedValue instanceof Collection) ? (Collection<?>) resolvedValue
            : (resolvedValue == null ? Collections.emptyList() : Collections.singletonList(resolvedValue));
        for (Object value : values)
        {
            for (Object w : wanted)
            {
                // With ignoreCase and both sides non-null, values compare by string form;
                // otherwise equals is used, with null matching only null. For example, "Red"
                // against "RED" matches only with ignoreCase.
                if (ignoreCase && value != null && w != null ? value.toString().equalsIgnoreCase(w.toString()) : (value == null ? w == null : value.equals(w)))
                {
                    return true;
                }
            }
        }
        // An empty wanted collection, or no values, also ends here with false.
        return false;
    }
}
