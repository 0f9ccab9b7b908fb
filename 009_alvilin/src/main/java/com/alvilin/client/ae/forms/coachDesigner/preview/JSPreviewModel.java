/*
 * Generates the text of a JavaScript program that stands in for the runtime environment when coach
 * scripts are previewed. buildJSModel appends fixed stubs for tw.system and a participant group.
 * It then writes one placeholder value per process variable and parameter, and one tw.resource
 * alias per linked resource bundle group. addProcessVariable resolves each variable's class and
 * writes either a placeholder value through addSimpleKlass or an object whose properties are
 * filled by addProperty. addProperty recurses through nested types and shares one set of type ids
 * with its caller to stop on self-referencing types.
 */
package com.alvilin.client.ae.forms.coachDesigner.preview;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class JSPreviewModel {

  /**
   * Each repository lookup below that throws AlraNoException is rethrown as a
   * AlraNoRuntimeException, so one bad class or bundle id aborts the whole model.
   */
  public static String buildJSModel(TWProcess service) {

    // Every appended line is a complete statement ending in ";\n", so the returned string can be
    // evaluated as a whole.
    StringBuffer jsmodel = new StringBuffer();

    // tw and tw.local must exist before the per-variable lines below assign tw.local.<name>. In
    // JavaScript, assigning a property on an undefined object throws.
    jsmodel.append("var tw = new Object();\n");
    jsmodel.append("tw.local = new Object();\n");


    jsmodel.append("tw.system = new Object();\n");
    jsmodel.append("var pg = new Object();\n");
    jsmodel.append("tw.system.model = new Object();\n");
    jsmodel.append("tw.system.model.processAppSnapshot = new Object();\n");
    // The snapshot id is a fixed placeholder, so scripts that read it get the same value in every
    // preview.
    jsmodel.append("tw.system.model.processAppSnapshot.id = \"unknown\";\n");
    jsmodel.append("tw.system.user = new Object();\n");

    // findParticipantGroupByName returns this same pg object for any role name, so
    // pg.associatedRole.name is reachable whatever role a script asks for.
    jsmodel.append("pg.associatedRole = new Object();\n\n");
    jsmodel.append("pg.associatedRole.name = new Object();\n\n");
    jsmodel.append("tw.system.model.findParticipantGroupByName = function(role){ return pg; };\n");
    jsmodel.append("tw.global = new Object();\n\n");

    // Both role checks answer true for any role, so preview scripts always take their "user is in
    // role" branch. variableTypeForVariable always reports "String".
    jsmodel.append("tw.system.user.isInRole = function(role) { return true; };\n");

    jsmodel.append("tw.system.isUserInRole = function(role) { return true; };\n");

    jsmodel.append("tw.system.variableTypeForVariable = function(varname) { return \"String\";};\n");



    // stubs for the SQL query functions
    jsmodel.append("tw.system.createFromSql = function (type, jndi, sql) { return \"X\";};\n");

    // Like createFromSql, this ignores its arguments and returns the constant "X".
    jsmodel.append("tw.system.createFromPointySql = function (type, jndi, sql) { return \"X\";};\n");

    // Variables are written first and are not de-duplicated. A parameter written later with the
    // same name reassigns tw.local.<name>, so its stub is the one that stays.
    List vars = service.getProcessVariables();
    Iterator iter = vars.iterator();
    while(iter.hasNext()) {
      TWProcessVariable processVariable = (TWProcessVariable) iter.next();
      addProcessVariable(jsmodel, processVariable);
    }

    // usedNames only filters parameters against earlier parameters. For example, two parameters
    // both named "order" produce only one tw.local.order stub, built from the first parameter's
    // class.
    Set usedNames = new HashSet();
    List params = service.getProcessParameters();
    for(int i=0;i<params.size();i++) {
      TWProcessParameter param = (TWProcessParameter)params.get(i);
      if(!usedNames.contains(param.getName())) {
        addProcessVariable(jsmodel, param);
        usedNames.add(param.getName());
      }
    }


    TWResourceBundleGroup rbg;
    // Created once before the loop, so each link adds a property to the same tw.resource object.
    jsmodel.append("tw.resource = new Object();\n");
    for(Iterator linkIter = service.getResourceProcessLinks().iterator();linkIter.hasNext();) {
      ResourceProcessLink processLink = (ResourceProcessLink)linkIter.next();

      try {
         rbg = TWResourceBundleGroupFactory.getInstance().findByPrimaryKey(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(), processLink.getResourceBundleGroupId());
      }
      catch(AlraNoException ex) {
        throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
      }

      // For a group named Labels this writes tw.resource.Labels = _Labels;. The model never
      // declares _Labels itself, so that name has to exist wherever the script is evaluated.
      jsmodel.append("tw.resource." + rbg.getName() + " = _" + rbg.getName() + ";\n");
    }

    return jsmodel.toString();
  }

  /**
   * Picks a fixed placeholder from the base type: true for boolean, a constant date string for
   * dates, 1 for decimal and integer, and otherwise the quoted stringValue. For example, a String
   * variable customerName becomes tw.local.customerName = "customerName";.
   */
  private static void addSimpleKlass(TWClass klass, StringBuffer jsmodel, String vname, String stringValue) {
    if(klass.isBaseTypeBoolean()) {
      jsmodel.append(vname + " = true;\n");
    } else if(klass.isBaseTypeDate()) {
      jsmodel.append(vname + " = \"01/01/2005 12:12:12\";\n");
    } else if(klass.isBaseTypeDecimal()||klass.isBaseTypeInteger()) {
      jsmodel.append(vname + " = 1;\n");
    } else {
      jsmodel.append(vname + " = \"" + stringValue + "\";\n");
    }
  }

  /**
   * For an array variable, the array gets listSelected, arrayLength and listIsSelected stubs.
   * listSelected is then shaped like one element, and element 0 is filled below. For example,
   * items of a complex type with property qty yields tw.local.items.listSelected.qty = 1; and
   * later tw.local.items[0].qty = 1;.
   */
  private static void addProcessVariable(StringBuffer jsmodel, TWProcessLocalVariable var) {
    String vname = "tw.local." + var.getName();
    TWClass klass;
    try {
      klass = TWClassFactory.getInstance().findByPrimaryKey(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(), var.getClassId());
    }
    catch(AlraNoException ex) {
      throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
    }
    // the types being expanded on the way down to a property; see addProperty
    Set types = new HashSet(Collections.singleton(klass.getId()));

    if(var.getIsArrayOf()) {
      jsmodel.append(vname + " = new Array();\n");
      if(klass.isComplexType()) {
        jsmodel.append(vname + ".listSelected = new Object();\n");
        jsmodel.append(vname + ".arrayLength = 1;\n");
        jsmodel.append(vname + ".listIsSelected = function(i) { return false; };\n");

        List properties = klass.getDefinition().getProperties();
        Iterator iter = properties.iterator();
        while(iter.hasNext()) {
            TWClassProperty prop = (TWClassProperty)iter.next();
            addProperty(jsmodel, prop, vname + ".listSelected", types);
        }
      }
      else {
        addSimpleKlass(klass, jsmodel, vname + ".listSelected", var.getName());
      }
      // After this reassignment the branch below writes element 0 rather than the array itself. A
      // scalar variable keeps its plain name.
      vname = vname + "[0]";
    }

    // Reached for both arrays and scalars. For arrays it describes element 0, so a complex array
    // gets its property stubs twice: under listSelected and under [0].
    if(klass.isComplexType()) {
      jsmodel.append(vname + " = new Object();\n");

      List properties = klass.getDefinition().getProperties();
      Iterator iter = properties.iterator();
      while(iter.hasNext()) {
          TWClassProperty prop = (TWClassProperty)iter.next();
          addProperty(jsmodel, prop, vname, types);
      }
    }
    else {
      addSimpleKlass(klass, jsmodel, vname, var.getName());
    }
  }

  /**
   * Recurses through complex property types. A type that is already being expanded above the
   * property (a type that contains itself, directly or through other types) gets its stub
   * without its properties, so the recursion ends.
   */
  private static void addProperty(StringBuffer jsmodel, TWClassProperty prop, String vname, Set types) {

    // vname grows by one path segment per recursion level, e.g. tw.local.order becomes
    // tw.local.order.customer.
    vname = vname + "." + prop.getName();
    TWClass klass;
    try {
        klass = TWClassFactory.getInstance().findByPrimaryKey(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(), prop.getClassRef());
    }
    catch(AlraNoException ex) {
      throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
    }
    // Set.add returns false when this type id is already on the current path. expand is then
    // false, the property loops below are skipped, and only the new Object() stub is written. For
    // example, a Node type with a Node-typed property next yields tw.local.n.next = new Object();
    // and stops there.
    boolean expand = types.add(klass.getId());

    // Unlike array variables, array properties get no arrayLength or listIsSelected stubs.
    if(prop.isArrayProperty()) {
      jsmodel.append(vname + " = new Array();\n");
      if(klass.isComplexType()) {
        jsmodel.append(vname + ".listSelected = new Object();\n");
        List properties = klass.getDefinition().getProperties();
        Iterator iter = properties.iterator();
        while(expand && iter.hasNext()) {
            TWClassProperty iprop = (TWClassProperty)iter.next();
            addProperty(jsmodel, iprop, vname + ".listSelected", types);
        }
      }
      else {
        addSimpleKlass(klass, jsmodel, vname + ".listSelected", prop.getName());
      }
      // As in addProcessVariable, the object branch below then fills element 0 of the array.
      vname = vname + "[0]";
    }

    if(klass.isComplexType()) {
      jsmodel.append(vname + " = new Object();\n");

      List properties = klass.getDefinition().getProperties();
      Iterator iter = properties.iterator();
      while(expand && iter.hasNext()) {
          TWClassProperty iprop = (TWClassProperty)iter.next();
          addProperty(jsmodel, iprop, vname, types);
      }
    }
    else {
      addSimpleKlass(klass, jsmodel, vname, prop.getName());
    }
    // The id is removed only if this call added it, so the set holds exactly the types on the
    // current path. Two sibling properties of the same type are therefore both expanded.
    if(expand)
      types.remove(klass.getId());
  }
}
