/*
 * Query operand holding a literal value of any type, possibly null or an Object array. Equality
 * and hashing treat arrays by content rather than identity, so two expressions built from separate
 * arrays with the same items are equal and hash alike.
 */
package com.alvilin.server.core.pse.impl.query;

import com.alvilin.data.query.Expression;

public class BusinessDataValueExpression implements Expression {

    private static final long serialVersionUID = 1L;
    
    private Object value;


    public BusinessDataValueExpression(Object value) {
        this.value = value;
    }

    public String toString() {
        return "BusinessDataValueExpression(" + value + ")";
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || this.getClass() != obj.getClass()) return false;
        
        final BusinessDataValueExpression that = (BusinessDataValueExpression) obj;

        if (value == null){
            return that.value == null;
        }
        else {
            // Values of different runtime classes never compare equal, for example Integer 1 and
            // Long 1.
            if (that.value == null || ! value.getClass().equals(that.value.getClass())){
                return false;
            }
            // arrays are compared element by element
            if (value.getClass().isArray() && that.value.getClass().isArray()){
                // The runtime class was already checked above, so both sides are arrays of the
                // same component type.
                Object[] items = (Object[])value;
                Object[] thoseItems = (Object[]) that.value;
                if (items.length != thoseItems.length){
                    return false;
                }
                for (int i = 0; i < items.length; i++){
                    Object item = items[i];
                    Object thatItem = thoseItems[i];
                    if (! item.equals(thatItem)){
                        return false;
                    }
                }
                return true;
            }
            else {
                return value.equals(that.value);
            }
        }
    }

    
    public int hashCode() {
        if (value == null){
            return 0;
        }
        if (value.getClass().isArray()){
            Object[] items = (Object[])value;
            int result = 0;
            for (Object item : items){
                // Folds the items in order: for items hashing to 2 and 5, the result is
                // 37*(37*0+2)+5 = 79, so order matters, matching the positional equals.
                result = 37 * result + item.hashCode();
            }
            return result;
        }
        else {
            return value.hashCode();
        }
    }


    public Object getValue() {
        return value;
    }
}
