/*
 * Order-by operand naming a business data variable and its type. It inherits storage and hashCode
 * from BusinessDataExpression and matches only objects of this exact class.
 */
package com.alvilin.server.core.pse.impl.query;

import com.alvilin.psapi.data.BusinessDataType;

public class BusinessDataOrderExpression extends BusinessDataExpression {

    private static final long serialVersionUID = 1L;
    
    public BusinessDataOrderExpression(String variableName, BusinessDataType type){
        super(variableName, type);
    }


    public BusinessDataOrderExpression(String fullQualifiedVariableNameWithType) {
        super( fullQualifiedVariableNameWithType );
    }

    public String toString() {
        return "BusinessDataVariableNameExpression( " + fieldsToString() + " )";
    }

    public boolean equals(Object o) {
        // Equal name and type in a different subclass still compare unequal; the inherited
        // hashCode stays consistent because it uses the same fields.
        if (o != null && this.getClass() == o.getClass()){
            return fieldAreEqual(o);
            }
        else {
            return false;
        }
    }
}
