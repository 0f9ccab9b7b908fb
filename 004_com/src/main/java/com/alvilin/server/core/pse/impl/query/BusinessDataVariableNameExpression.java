/*
 * Query operand naming a business data variable and its type; construction, fields and hashing
 * come from BusinessDataExpression.
 */
package com.alvilin.server.core.pse.impl.query;

import com.alvilin.psapi.data.BusinessDataType;

public class BusinessDataVariableNameExpression extends BusinessDataExpression {

    private static final long serialVersionUID = 1L;
    
    public BusinessDataVariableNameExpression(String variableName, BusinessDataType type) {
        super(variableName, type);
    }


    public BusinessDataVariableNameExpression(String fullQualifiedVariableNameWithType) {
        super( fullQualifiedVariableNameWithType );
    }

    public String toString() {
        return "BusinessDataVariableNameExpression" + "(" + fieldsToString() + ")";
    }

    public boolean equals(Object o) {
        // Requiring the exact class separates this from the constraint and order expressions that
        // share the same fields.
        if (o != null && this.getClass() == o.getClass()){
            return fieldAreEqual(o);
        }
        else {
            return false;
        }
    }

    
    public int hashCode() {
        // Delegates to the base, so equal instances, which share name and type, keep matching hash
        // codes.
        return super.hashCode();
    }
}
