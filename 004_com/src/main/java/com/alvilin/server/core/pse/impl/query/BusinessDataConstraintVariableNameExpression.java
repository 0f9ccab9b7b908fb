/*
 * Query expression naming a business data variable together with its type, used as a constraint
 * operand. Construction, field storage and comparison all come from BusinessDataExpression, and
 * this class limits equality to instances of exactly the same class.
 */
package com.alvilin.server.core.pse.impl.query;

import com.alvilin.psapi.data.BusinessDataType;

public class BusinessDataConstraintVariableNameExpression extends
        BusinessDataExpression {

    private static final long serialVersionUID = 1L;

    public BusinessDataConstraintVariableNameExpression(String variableName,
                                                        BusinessDataType type){
        super(variableName, type);
    }


    public BusinessDataConstraintVariableNameExpression(String fullQualifiedVariableNameWithType) {
        super( fullQualifiedVariableNameWithType );
    }

    @Override
    public boolean equals(Object o) {
        // Requiring the exact class keeps this unequal to the other name expressions even when
        // name and type agree.
        if (o != null && this.getClass() == o.getClass()){
            return fieldAreEqual(o);
            }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "BusinessDataConstraintVariableNameExpression( " + fieldsToString() + " ) ";
    }
}
