/*
 * Describes one key segment of a resource bundle group as a JavaScript variable. Its type string
 * joins a fixed prefix, the group's external id and the dotted key path, so it identifies both the
 * group and the position in the key tree. TWResourceBundleGroupProto creates one for each segment
 * that is not itself a complete key.
 */
package com.alvilin.client.ae.javascript;

import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.common.ID;

import org.mozilla.javascript.parser.model.IDefinedVariable;

public class TWResourceBundleGroupMemberProto
    implements IDefinedVariable {
    public static final String RESOURCE_BUNDLE_PREFIX = "_ResourceBundle_";

    private TWResourceBundleGroup rbg;
    private String name;
    private String combined; 

    /**
     * The dot is added only when the prefix lacks one. Both "errors." and "errors" with name "db"
     * give "errors.db", while a null prefix gives just "db".
     */
    public TWResourceBundleGroupMemberProto(TWResourceBundleGroup rbg, String prefix, String name) {
        this.rbg = rbg;
        this.name = name;
        if (prefix != null) {    
            combined = prefix + (prefix.endsWith(".") ? "" : ".") + name;
        }else {
            combined = name;
        }
    }

    public String getName() {
        return name;
    }
    
    public String getDocumentation(){
        return null;
    }
    
    public void setDocumentation(String documentation){
    }
    
    public void setName(String name) {
    }

    public String getType() {
        // Built anew on each call from the group's current id. With combined "errors.db" the
        // result ends in "_errors.db".
        return RESOURCE_BUNDLE_PREFIX + ID.toExternalString(rbg.getId()) + "_" + combined;
    }

    public boolean isStatic() {
        return false;
    }

    public void setStatic(boolean isStatic) {
        
    }
    
    public String getGroupId() {
        return null;
    }

    public void setGroupId(String id) {            
    }
    
    public String getDeprecated()
    {
        return null;
    }
    
    public void setDeprecated(String deprecated)
    {

    }
    
    public boolean isShowInRootAC() {
        return false;
    }

    public void setShowInRootAC(boolean showInRootAC) {
    }

    public void setType(String type) {
    }


}
