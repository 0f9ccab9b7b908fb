/*
 * Shared base for query expressions that refer to a business data variable by name and type. Both
 * fields are set once in the constructor and are never null. The single-string constructor splits
 * a type-qualified name through BusinessDataUtil before delegating. Subclasses reuse fieldAreEqual
 * for equality and fieldsToString for their own toString.
 */
package com.alvilin.server.core.pse.impl.query;

import com.alvilin.data.query.Expression;
import com.alvilin.psapi.data.BusinessDataType;
import com.alvilin.psapi.data.BusinessDataUtil;

public abstract class BusinessDataExpression implements Expression {

    private static final long serialVersionUID = 1L;
    
    protected String variableName;

    protected BusinessDataType type;


    protected BusinessDataExpression(String variableName, BusinessDataType type){
        // Rejecting null here is what lets hashCode and getTypeQualifiedVariableName dereference
        // both fields without checks.
        if ( variableName == null || type == null )
            throw new NullPointerException();

        this.variableName = variableName;
        this.type = type;
    }


    protected BusinessDataExpression(String fullQualifiedVariableNameWithType) {
        this(
             BusinessDataUtil.extractPureName( fullQualifiedVariableNameWithType ),
             BusinessDataUtil.extractBDTypeFromName( fullQualifiedVariableNameWithType )
        );
    }


    public BusinessDataType getType() {
        return type;
    }

    public String getVariableName() {
        return variableName;
    }

    protected String fieldsToString(){
        return " variable name: " + variableName + ", type: " + type;
    }

    public String toString() {
        return "BusinessDataExpression(" + fieldsToString() + ")";
    }

    protected boolean fieldAreEqual(Object o){
        if (this == o) return true;
        if (!(o instanceof BusinessDataExpression)) return false;

        final BusinessDataExpression that = (BusinessDataExpression) o;

        if (variableName != null ? !variableName.equals( that.variableName ) : that.variableName != null)
            return false;
        // Types are compared by reference, so equal names with different type objects compare
        // unequal.
        if (type != that.type) return false;

        return true;
    }


    public boolean equals(Object o) {
        if (o != null && this.getClass() == o.getClass()){
            return fieldAreEqual(o);
            }
        else {
            return false;
        }
    }

    public int hashCode() {
        // Multiplies the name hash by 37 and adds the type hash; equal expressions share both
        // fields, so their hashes agree.
        return 37 * new Integer( variableName.hashCode()).hashCode() + type.hashCode();
    }


    /**
     * Joins the name and the type's JavaScript name with "@", the same separator form the
     * single-string constructor parses.
     */
    public String getTypeQualifiedVariableName(){
        return variableName + "@" + type.getJavaScriptName();
    }
}
