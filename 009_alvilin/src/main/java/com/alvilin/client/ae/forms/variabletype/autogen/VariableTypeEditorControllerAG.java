/*
 * Turns value changes from a property sheet's editors into ChangePropertyOperation objects run
 * through performOperation, and keeps fourteen model beans in step between this controller and its
 * view. A subclass supplies the view through getPropertyView, which each setter casts to
 * VariableTypeEditorViewAG before pushing a bean into it. setBeans, or any single set_ method,
 * stores a bean here and hands it to the view at once. After addViewListeners has registered this
 * object with the view, propertyChange receives editor events and passes them to
 * propertyHasChanged. That method matches the editor name against the EDITOR_ constants, runs old
 * and new values through a per-name hook, and builds one operation aimed at the editor's data
 * object.
 */
package com.alvilin.client.ae.forms.variabletype.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.xml.XMLFieldAnnotation;
import com.alvilin.core.xml.XMLTypeAnnotation;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.data.twclass.ValidatorData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Abstract because getPropertyView is left to subclasses. The class implements both listener
 * interfaces itself, so the one object is what addViewListeners registers with the view.
 */
public abstract class VariableTypeEditorControllerAG
      extends TWAbstractEditor
      implements PropertyChangeListener, PropertyListEventListener {
   /**
    * Static logger named after this class, so messages from subclasses also appear under this
    * name. Each debug message is built only inside an isDebugEnabled check, so string
    * concatenation costs nothing when debug is off.
    */
   private static final Logger log = Logger.getLogger(VariableTypeEditorControllerAG.class);

   /**
    * Protected so subclasses can read these beans. Assigning a field directly skips the view
    * update that its set_ method performs, leaving controller and view holding different objects.
    */
   protected TWClass klass;
   protected ValidatorData validator;
   protected TWClassDefinitionData definition;
   /**
    * This TWClassProperty field shares its name with the TWPropertyEditor parameter of
    * propertyHasChanged and the local in propertyChange, so inside those two methods the name
    * means the editor and the field is hidden.
    */
   protected TWClassProperty property;
   protected ValidatorConfigData validatorConfig;
   /**
    * One config bean per simple type, each with its own setter and its own view setter. Adding a
    * type therefore means a field, a set_ method, a setBeans argument and a matching view setter.
    */
   protected ValidatorConfigData validatorDataString;
   protected ValidatorConfigData validatorDataInteger;
   protected ValidatorConfigData validatorDataDecimal;
   protected ValidatorConfigData validatorDataDate;
   protected ValidatorConfigData validatorDataTime;
   protected ValidatorConfigData validatorDataBoolean;
   protected ValidatorConfigData validatorDataSelection;
   /**
    * Two annotation beans, stored and pushed to the view the same way as the validator beans.
    */
   protected XMLTypeAnnotation xmlTypeAnnotation;
   protected XMLFieldAnnotation xmlFieldAnnotation;

   /**
    * Editor names, compared with TWPropertyEditor.getName() in propertyHasChanged, where each has
    * one branch and one convert hook. They are editor keys; the bean property actually written
    * comes from getPropertyName(), so the two strings need not match.
    */
   protected static final String EDITOR_NAME = "name";
   protected static final String EDITOR_GUID = "guid";
   protected static final String EDITOR_LASTMODIFIED = "lastModified";
   protected static final String EDITOR_DESCRIPTION = "description";
   protected static final String EDITOR_TYPE = "type";
   protected static final String EDITOR_PROPERTIES = "properties";
   protected static final String EDITOR_PARAMNAME = "paramName";
   protected static final String EDITOR_PARAMARRAYOF = "paramArrayOf";
   protected static final String EDITOR_PARAMCLASSREF = "paramClassRef";
   protected static final String EDITOR_PARAMDOC = "paramDoc";
   protected static final String EDITOR_SIMPLETYPE = "simpleType";
   protected static final String EDITOR_ERRORMESSAGE = "errorMessage";
   /**
    * String constraint editors: length mode, fixed, minimum and maximum length, pattern flag and
    * pattern text, each dispatched on its own.
    */
   protected static final String EDITOR_STRINGLENGTHTYPE = "stringLengthType";
   protected static final String EDITOR_STRINGFIXEDLENGTH = "stringFixedLength";
   protected static final String EDITOR_STRINGMINLENGTH = "stringMinLength";
   protected static final String EDITOR_STRINGMAXLENGTH = "stringMaxLength";
   protected static final String EDITOR_STRINGISPATTERN = "stringIsPattern";
   protected static final String EDITOR_STRINGPATTERN = "stringPattern";
   protected static final String EDITOR_INTEGERHAVEMINIMUM = "integerHaveMinimum";
   /**
    * Integer bounds use minimumIValue and maximumIValue while decimal bounds use minimumDValue and
    * maximumDValue, which keeps every name distinct in the single flat set the dispatch compares
    * against.
    */
   protected static final String EDITOR_MINIMUMIVALUE = "minimumIValue";
   protected static final String EDITOR_INTEGERHAVEMAXIMUM = "integerHaveMaximum";
   protected static final String EDITOR_MAXIMUMIVALUE = "maximumIValue";
   protected static final String EDITOR_INTEGERPRECISION = "integerPrecision";
   protected static final String EDITOR_INTEGERISPATTERN = "integerIsPattern";
   protected static final String EDITOR_INTEGERPATTERN = "integerPattern";
   protected static final String EDITOR_DECIMALHAVEMINIMUM = "decimalHaveMinimum";
   protected static final String EDITOR_MINIMUMDVALUE = "minimumDValue";
   protected static final String EDITOR_DECIMALHAVEMAXIMUM = "decimalHaveMaximum";
   protected static final String EDITOR_MAXIMUMDVALUE = "maximumDValue";
   protected static final String EDITOR_DECIMALPRECISION = "decimalPrecision";
   protected static final String EDITOR_DECIMALSCALE = "decimalScale";
   protected static final String EDITOR_DECIMALISPATTERN = "decimalIsPattern";
   protected static final String EDITOR_DECIMALPATTERN = "decimalPattern";
   /**
    * Format editors for the date and time types, dispatched like every other name.
    */
   protected static final String EDITOR_DATEFORMAT = "dateFormat";
   protected static final String EDITOR_TIMEFORMAT = "timeFormat";
   protected static final String EDITOR_OPTIONS = "options";
   /**
    * Names for XML type settings; like all other constants, each is compared on its own, with no
    * grouping by prefix.
    */
   protected static final String EDITOR_XMLTYPEDESC = "xmlTypeDesc";
   protected static final String EDITOR_XMLTYPEEXCLUDE = "xmlTypeExclude";
   protected static final String EDITOR_XMLTYPEANONYMOUS = "xmlTypeAnonymous";
   protected static final String EDITOR_XMLTYPENAME = "xmlTypeName";
   protected static final String EDITOR_XMLTYPENAMESPACE = "xmlTypeNamespace";
   protected static final String EDITOR_XMLTYPEELEMENTNAME = "xmlTypeElementName";
   protected static final String EDITOR_XMLTYPEELEMENTNAMESPACE = "xmlTypeElementNamespace";
   protected static final String EDITOR_XMLTYPEBASETYPENAME = "xmlTypeBaseTypeName";
   /**
    * Names for XML field settings, dispatched the same way as the type settings above.
    */
   protected static final String EDITOR_XMLFIELDDESC = "xmlFieldDesc";
   protected static final String EDITOR_XMLFIELDEXCLUDE = "xmlFieldExclude";
   protected static final String EDITOR_XMLFIELDNODETYPE = "xmlFieldNodeType";
   protected static final String EDITOR_XMLFIELDNAME = "xmlFieldName";
   protected static final String EDITOR_XMLFIELDTYPENAME = "xmlFieldTypeName";
   protected static final String EDITOR_XMLFIELDTYPENAMESPACE = "xmlFieldTypeNamespace";
   protected static final String EDITOR_XMLFIELDMINOCCURS = "xmlFieldMinOccurs";
   protected static final String EDITOR_XMLFIELDMAXOCCURS = "xmlFieldMaxOccurs";
   protected static final String EDITOR_XMLFIELDNILLABLE = "xmlFieldNillable";
   protected static final String EDITOR_XMLFIELDORDER = "xmlFieldOrder";
   protected static final String EDITOR_XMLFIELDWRAPARRAY = "xmlFieldWrapArray";
   protected static final String EDITOR_XMLFIELDARRAYTYPEANONYMOUS = "xmlFieldArrayTypeAnonymous";
   protected static final String EDITOR_XMLFIELDARRAYTYPENAME = "xmlFieldArrayTypeName";
   protected static final String EDITOR_XMLFIELDARRAYITEMNAME = "xmlFieldArrayItemName";
   protected static final String EDITOR_XMLFIELDTIMEZONE = "xmlFieldTimeZone";

   /**
    * Builds and runs at most one ChangePropertyOperation for a single editor change. The target
    * object is property.getData() and the field written is property.getPropertyName(), both read
    * from the editor, not from this class's bean fields. Example: an editor named stringMinLength
    * reporting old 0 and new 5 sends both through convertstringMinLengthValue; with the default
    * hook that yields an operation for (data, propertyName, 0, 5), which performOperation then
    * runs.
    */
   protected void propertyHasChanged(TWPropertyEditor property,
                                     Object oldValue,
                                     Object newValue) {
      // Stays null unless some branch matches; the null case selects the warning path at the end.
      ChangePropertyOperation command = null;

      // This check sits outside the try. With debug on, a null editor throws here and leaves the
      // method; with debug off, the same null reaches the first equals call inside the try and
      // goes to handleException instead.
      if (log.isDebugEnabled()) {
         log.debug("propertyHasChanged " + property.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
      }

      // Every check below is a separate if, not else-if, so all names are compared on each call.
      // Because the constants are distinct strings, at most one branch fires; a duplicate constant
      // would run two branches, the second converting already converted values and replacing the
      // first command.
      try {
         // The getPropertyName() null test is part of every branch: an editor with a matching name
         // but no bound property builds no command and falls to the warning. Calling equals on the
         // constant also makes a null getName() match nothing rather than throw.
         if (EDITOR_NAME.equals(property.getName()) && property.getPropertyName() != null) {
            // oldValue and newValue are overwritten, so everything after this point, the operation
            // included, sees only the converted values. The hook is called once per value, old
            // first.
            oldValue = convertnameValue(oldValue);
            newValue = convertnameValue(newValue);
            // Both editor getters are called again here instead of being cached, so the target and
            // property name are the ones the editor holds at this moment.
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         // No check here limits which names may change; every listed name, guid included, builds
         // an operation when it matches.
         if (EDITOR_GUID.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertguidValue(oldValue);
            newValue = convertguidValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         // Goes through the same path as the editable fields; this method accepts any listed name,
         // so whether the change happens depends only on the view firing the event.
         if (EDITOR_LASTMODIFIED.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertlastModifiedValue(oldValue);
            newValue = convertlastModifiedValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_DESCRIPTION.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertdescriptionValue(oldValue);
            newValue = convertdescriptionValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_TYPE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = converttypeValue(oldValue);
            newValue = converttypeValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         // Handled like every scalar editor: the whole old and new values go into one operation,
         // with no per-member handling in this method.
         if (EDITOR_PROPERTIES.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertpropertiesValue(oldValue);
            newValue = convertpropertiesValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_PARAMNAME.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertparamNameValue(oldValue);
            newValue = convertparamNameValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_PARAMARRAYOF.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertparamArrayOfValue(oldValue);
            newValue = convertparamArrayOfValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_PARAMCLASSREF.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertparamClassRefValue(oldValue);
            newValue = convertparamClassRefValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_PARAMDOC.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertparamDocValue(oldValue);
            newValue = convertparamDocValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_SIMPLETYPE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertsimpleTypeValue(oldValue);
            newValue = convertsimpleTypeValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         // The target is whatever property.getData() returns for this editor, whichever bean field
         // of this class that object also sits in.
         if (EDITOR_ERRORMESSAGE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = converterrorMessageValue(oldValue);
            newValue = converterrorMessageValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_STRINGLENGTHTYPE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertstringLengthTypeValue(oldValue);
            newValue = convertstringLengthTypeValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         // Fixed, minimum and maximum lengths are three separate names that this method never
         // compares, so with the default hooks a minimum of 10 and a maximum of 5 both pass
         // through unchanged.
         if (EDITOR_STRINGFIXEDLENGTH.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertstringFixedLengthValue(oldValue);
            newValue = convertstringFixedLengthValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_STRINGMINLENGTH.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertstringMinLengthValue(oldValue);
            newValue = convertstringMinLengthValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_STRINGMAXLENGTH.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertstringMaxLengthValue(oldValue);
            newValue = convertstringMaxLengthValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         // The pattern flag and the pattern text are separate names, so turning the flag off does
         // not clear the stored pattern here.
         if (EDITOR_STRINGISPATTERN.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertstringIsPatternValue(oldValue);
            newValue = convertstringIsPatternValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_STRINGPATTERN.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertstringPatternValue(oldValue);
            newValue = convertstringPatternValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         // Flag and value arrive as two names, so ticking integerHaveMinimum and typing a
         // minimumIValue are two calls producing two separate operations.
         if (EDITOR_INTEGERHAVEMINIMUM.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertintegerHaveMinimumValue(oldValue);
            newValue = convertintegerHaveMinimumValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_MINIMUMIVALUE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertminimumIValueValue(oldValue);
            newValue = convertminimumIValueValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_INTEGERHAVEMAXIMUM.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertintegerHaveMaximumValue(oldValue);
            newValue = convertintegerHaveMaximumValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_MAXIMUMIVALUE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertmaximumIValueValue(oldValue);
            newValue = convertmaximumIValueValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         // Precision arrives as whatever object the editor produces; with the identity hook there
         // is no parsing or range check before the operation.
         if (EDITOR_INTEGERPRECISION.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertintegerPrecisionValue(oldValue);
            newValue = convertintegerPrecisionValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_INTEGERISPATTERN.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertintegerIsPatternValue(oldValue);
            newValue = convertintegerIsPatternValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_INTEGERPATTERN.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertintegerPatternValue(oldValue);
            newValue = convertintegerPatternValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_DECIMALHAVEMINIMUM.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertdecimalHaveMinimumValue(oldValue);
            newValue = convertdecimalHaveMinimumValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_MINIMUMDVALUE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertminimumDValueValue(oldValue);
            newValue = convertminimumDValueValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_DECIMALHAVEMAXIMUM.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertdecimalHaveMaximumValue(oldValue);
            newValue = convertdecimalHaveMaximumValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_MAXIMUMDVALUE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertmaximumDValueValue(oldValue);
            newValue = convertmaximumDValueValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         // Precision and scale are changed independently; this method does not check either
         // against the other.
         if (EDITOR_DECIMALPRECISION.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertdecimalPrecisionValue(oldValue);
            newValue = convertdecimalPrecisionValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_DECIMALSCALE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertdecimalScaleValue(oldValue);
            newValue = convertdecimalScaleValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_DECIMALISPATTERN.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertdecimalIsPatternValue(oldValue);
            newValue = convertdecimalIsPatternValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_DECIMALPATTERN.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertdecimalPatternValue(oldValue);
            newValue = convertdecimalPatternValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         // Format strings are not validated here: any value becomes an operation unless a hook
         // throws, in which case handleException receives the exception and nothing runs.
         if (EDITOR_DATEFORMAT.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertdateFormatValue(oldValue);
            newValue = convertdateFormatValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_TIMEFORMAT.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = converttimeFormatValue(oldValue);
            newValue = converttimeFormatValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         // The options value is handed on whole, old and new, in one operation like the scalar
         // names.
         if (EDITOR_OPTIONS.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertoptionsValue(oldValue);
            newValue = convertoptionsValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLTYPEDESC.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlTypeDescValue(oldValue);
            newValue = convertxmlTypeDescValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLTYPEEXCLUDE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlTypeExcludeValue(oldValue);
            newValue = convertxmlTypeExcludeValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLTYPEANONYMOUS.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlTypeAnonymousValue(oldValue);
            newValue = convertxmlTypeAnonymousValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLTYPENAME.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlTypeNameValue(oldValue);
            newValue = convertxmlTypeNameValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLTYPENAMESPACE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlTypeNamespaceValue(oldValue);
            newValue = convertxmlTypeNamespaceValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLTYPEELEMENTNAME.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlTypeElementNameValue(oldValue);
            newValue = convertxmlTypeElementNameValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLTYPEELEMENTNAMESPACE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlTypeElementNamespaceValue(oldValue);
            newValue = convertxmlTypeElementNamespaceValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLTYPEBASETYPENAME.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlTypeBaseTypeNameValue(oldValue);
            newValue = convertxmlTypeBaseTypeNameValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLFIELDDESC.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlFieldDescValue(oldValue);
            newValue = convertxmlFieldDescValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLFIELDEXCLUDE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlFieldExcludeValue(oldValue);
            newValue = convertxmlFieldExcludeValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLFIELDNODETYPE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlFieldNodeTypeValue(oldValue);
            newValue = convertxmlFieldNodeTypeValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLFIELDNAME.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlFieldNameValue(oldValue);
            newValue = convertxmlFieldNameValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLFIELDTYPENAME.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlFieldTypeNameValue(oldValue);
            newValue = convertxmlFieldTypeNameValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLFIELDTYPENAMESPACE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlFieldTypeNamespaceValue(oldValue);
            newValue = convertxmlFieldTypeNamespaceValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         // Occurrence bounds pass through as supplied; no range check is made, so a minimum above
         // the maximum still builds an operation.
         if (EDITOR_XMLFIELDMINOCCURS.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlFieldMinOccursValue(oldValue);
            newValue = convertxmlFieldMinOccursValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLFIELDMAXOCCURS.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlFieldMaxOccursValue(oldValue);
            newValue = convertxmlFieldMaxOccursValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLFIELDNILLABLE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlFieldNillableValue(oldValue);
            newValue = convertxmlFieldNillableValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLFIELDORDER.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlFieldOrderValue(oldValue);
            newValue = convertxmlFieldOrderValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         // Array wrapping, anonymous array type, array type name and item name are four
         // independent names, each producing its own operation.
         if (EDITOR_XMLFIELDWRAPARRAY.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlFieldWrapArrayValue(oldValue);
            newValue = convertxmlFieldWrapArrayValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLFIELDARRAYTYPEANONYMOUS.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlFieldArrayTypeAnonymousValue(oldValue);
            newValue = convertxmlFieldArrayTypeAnonymousValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLFIELDARRAYTYPENAME.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlFieldArrayTypeNameValue(oldValue);
            newValue = convertxmlFieldArrayTypeNameValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XMLFIELDARRAYITEMNAME.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlFieldArrayItemNameValue(oldValue);
            newValue = convertxmlFieldArrayItemNameValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         // Last branch. A new editor name needs a constant, a branch here and a hook; without the
         // branch its changes reach only the warning.
         if (EDITOR_XMLFIELDTIMEZONE.equals(property.getName()) && property.getPropertyName() != null) {
            oldValue = convertxmlFieldTimeZoneValue(oldValue);
            newValue = convertxmlFieldTimeZoneValue(newValue);
            command = new ChangePropertyOperation(property.getData(), property.getPropertyName(), oldValue, newValue);
         }
         // performOperation is inherited, not declared here; it receives the single command built
         // above.
         if (command != null) {
            performOperation(command);
         }
         else {
            // Reached both for a name with no branch and for a matching name whose
            // getPropertyName() is null; the message does not tell these apart.
            log.warn("propertyHasChanged received change from editor " + property.getName() + " that it is not prepared to handle");
         }
      }
      catch(Exception e) {
         // Any exception from a hook, the operation's constructor or performOperation lands here;
         // it goes to the plugin's handler and is not rethrown, so the code that fired the event
         // sees a normal return.
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

   // Hooks for subclasses to convert an editor value before it is applied; identity by default.
   protected Object convertnameValue(Object value) {
      // Returning the argument unchanged means the operation carries exactly the editor's values,
      // null included.
      return value;
   }
   protected Object convertguidValue(Object value) {
      return value;
   }
   protected Object convertlastModifiedValue(Object value) {
      return value;
   }
   protected Object convertdescriptionValue(Object value) {
      return value;
   }
   protected Object converttypeValue(Object value) {
      return value;
   }
   protected Object convertpropertiesValue(Object value) {
      return value;
   }
   protected Object convertparamNameValue(Object value) {
      return value;
   }
   protected Object convertparamArrayOfValue(Object value) {
      return value;
   }
   protected Object convertparamClassRefValue(Object value) {
      return value;
   }
   protected Object convertparamDocValue(Object value) {
      return value;
   }
   protected Object convertsimpleTypeValue(Object value) {
      return value;
   }
   protected Object converterrorMessageValue(Object value) {
      return value;
   }
   protected Object convertstringLengthTypeValue(Object value) {
      return value;
   }
   protected Object convertstringFixedLengthValue(Object value) {
      return value;
   }
   protected Object convertstringMinLengthValue(Object value) {
      return value;
   }
   protected Object convertstringMaxLengthValue(Object value) {
      return value;
   }
   protected Object convertstringIsPatternValue(Object value) {
      return value;
   }
   protected Object convertstringPatternValue(Object value) {
      return value;
   }
   protected Object convertintegerHaveMinimumValue(Object value) {
      return value;
   }
   /**
    * An override gets old and new values in separate calls, so it never sees them together; it
    * runs inside the try, so an override that throws sends the exception to handleException and no
    * operation runs.
    */
   protected Object convertminimumIValueValue(Object value) {
      return value;
   }
   protected Object convertintegerHaveMaximumValue(Object value) {
      return value;
   }
   protected Object convertmaximumIValueValue(Object value) {
      return value;
   }
   protected Object convertintegerPrecisionValue(Object value) {
      return value;
   }
   protected Object convertintegerIsPatternValue(Object value) {
      return value;
   }
   protected Object convertintegerPatternValue(Object value) {
      return value;
   }
   protected Object convertdecimalHaveMinimumValue(Object value) {
      return value;
   }
   protected Object convertminimumDValueValue(Object value) {
      return value;
   }
   protected Object convertdecimalHaveMaximumValue(Object value) {
      return value;
   }
   protected Object convertmaximumDValueValue(Object value) {
      return value;
   }
   protected Object convertdecimalPrecisionValue(Object value) {
      return value;
   }
   protected Object convertdecimalScaleValue(Object value) {
      return value;
   }
   protected Object convertdecimalIsPatternValue(Object value) {
      return value;
   }
   protected Object convertdecimalPatternValue(Object value) {
      return value;
   }
   protected Object convertdateFormatValue(Object value) {
      return value;
   }
   protected Object converttimeFormatValue(Object value) {
      return value;
   }
   protected Object convertoptionsValue(Object value) {
      return value;
   }
   protected Object convertxmlTypeDescValue(Object value) {
      return value;
   }
   protected Object convertxmlTypeExcludeValue(Object value) {
      return value;
   }
   protected Object convertxmlTypeAnonymousValue(Object value) {
      return value;
   }
   protected Object convertxmlTypeNameValue(Object value) {
      return value;
   }
   protected Object convertxmlTypeNamespaceValue(Object value) {
      return value;
   }
   protected Object convertxmlTypeElementNameValue(Object value) {
      return value;
   }
   protected Object convertxmlTypeElementNamespaceValue(Object value) {
      return value;
   }
   protected Object convertxmlTypeBaseTypeNameValue(Object value) {
      return value;
   }
   protected Object convertxmlFieldDescValue(Object value) {
      return value;
   }
   protected Object convertxmlFieldExcludeValue(Object value) {
      return value;
   }
   protected Object convertxmlFieldNodeTypeValue(Object value) {
      return value;
   }
   protected Object convertxmlFieldNameValue(Object value) {
      return value;
   }
   protected Object convertxmlFieldTypeNameValue(Object value) {
      return value;
   }
   protected Object convertxmlFieldTypeNamespaceValue(Object value) {
      return value;
   }
   protected Object convertxmlFieldMinOccursValue(Object value) {
      return value;
   }
   protected Object convertxmlFieldMaxOccursValue(Object value) {
      return value;
   }
   protected Object convertxmlFieldNillableValue(Object value) {
      return value;
   }
   protected Object convertxmlFieldOrderValue(Object value) {
      return value;
   }
   protected Object convertxmlFieldWrapArrayValue(Object value) {
      return value;
   }
   protected Object convertxmlFieldArrayTypeAnonymousValue(Object value) {
      return value;
   }
   protected Object convertxmlFieldArrayTypeNameValue(Object value) {
      return value;
   }
   protected Object convertxmlFieldArrayItemNameValue(Object value) {
      return value;
   }
   /**
    * Like every hook, called only when the editor name matches and getPropertyName() is non-null.
    */
   protected Object convertxmlFieldTimeZoneValue(Object value) {
      return value;
   }


   /**
    * Supplied by the subclass. addViewListeners and every set_ method call it again rather than
    * caching the result, and the setters cast it to VariableTypeEditorViewAG, so any other
    * PropertyView type makes them throw ClassCastException.
    */
   protected abstract PropertyView getPropertyView();

   /**
    * Registers this object on the view three times: as PropertyChangeListener, which feeds
    * propertyChange; as a property editor event listener; and as PropertyListEventListener, which
    * feeds the four propertyMember methods.
    */
   @UIThread
   protected void addViewListeners() {
      getPropertyView().addPropertyChangeListener(this);
      getPropertyView().addPropertyEditorEventListener(this);
      getPropertyView().addPropertyListEventListener(this);
   }

   protected void setBeans(TWClass klass,
                           ValidatorData validator,
                           TWClassDefinitionData definition,
                           TWClassProperty property,
                           ValidatorConfigData validatorConfig,
                           ValidatorConfigData validatorDataString,
                           ValidatorConfigData validatorDataInteger,
                           ValidatorConfigData validatorDataDecimal,
                           ValidatorConfigData validatorDataDate,
                           ValidatorConfigData validatorDataTime,
                           ValidatorConfigData validatorDataBoolean,
                           ValidatorConfigData validatorDataSelection,
                           XMLTypeAnnotation xmlTypeAnnotation,
                           XMLFieldAnnotation xmlFieldAnnotation) {
      set_klass(klass);
      set_validator(validator);
      set_definition(definition);
      set_property(property);
      set_validatorConfig(validatorConfig);
      set_validatorDataString(validatorDataString);
      set_validatorDataInteger(validatorDataInteger);
      set_validatorDataDecimal(validatorDataDecimal);
      set_validatorDataDate(validatorDataDate);
      set_validatorDataTime(validatorDataTime);
      set_validatorDataBoolean(validatorDataBoolean);
      set_validatorDataSelection(validatorDataSelection);
      set_xmlTypeAnnotation(xmlTypeAnnotation);
      set_xmlFieldAnnotation(xmlFieldAnnotation);
   }

   /**
    * Stores the field before casting the view, so a failing cast still leaves the field updated
    * and the exception goes to the caller. Every setter below follows this same two-step pattern.
    */
   @UIThread
   public void set_klass(TWClass klass) {
      this.klass = klass;
      ((VariableTypeEditorViewAG)getPropertyView()).set_klass(klass);
   }


   @UIThread
   public void set_validator(ValidatorData validator) {
      this.validator = validator;
      ((VariableTypeEditorViewAG)getPropertyView()).set_validator(validator);
   }


   @UIThread
   public void set_definition(TWClassDefinitionData definition) {
      this.definition = definition;
      ((VariableTypeEditorViewAG)getPropertyView()).set_definition(definition);
   }


   /**
    * Takes the TWClassProperty bean, not a property editor; only this setter writes the field of
    * that name.
    */
   @UIThread
   public void set_property(TWClassProperty property) {
      this.property = property;
      ((VariableTypeEditorViewAG)getPropertyView()).set_property(property);
   }


   @UIThread
   public void set_validatorConfig(ValidatorConfigData validatorConfig) {
      this.validatorConfig = validatorConfig;
      ((VariableTypeEditorViewAG)getPropertyView()).set_validatorConfig(validatorConfig);
   }


   /**
    * Setting one typed config neither clears nor changes any other, so several may be non-null at
    * once.
    */
   @UIThread
   public void set_validatorDataString(ValidatorConfigData validatorDataString) {
      this.validatorDataString = validatorDataString;
      ((VariableTypeEditorViewAG)getPropertyView()).set_validatorDataString(validatorDataString);
   }


   @UIThread
   public void set_validatorDataInteger(ValidatorConfigData validatorDataInteger) {
      this.validatorDataInteger = validatorDataInteger;
      ((VariableTypeEditorViewAG)getPropertyView()).set_validatorDataInteger(validatorDataInteger);
   }


   @UIThread
   public void set_validatorDataDecimal(ValidatorConfigData validatorDataDecimal) {
      this.validatorDataDecimal = validatorDataDecimal;
      ((VariableTypeEditorViewAG)getPropertyView()).set_validatorDataDecimal(validatorDataDecimal);
   }


   @UIThread
   public void set_validatorDataDate(ValidatorConfigData validatorDataDate) {
      this.validatorDataDate = validatorDataDate;
      ((VariableTypeEditorViewAG)getPropertyView()).set_validatorDataDate(validatorDataDate);
   }


   @UIThread
   public void set_validatorDataTime(ValidatorConfigData validatorDataTime) {
      this.validatorDataTime = validatorDataTime;
      ((VariableTypeEditorViewAG)getPropertyView()).set_validatorDataTime(validatorDataTime);
   }


   @UIThread
   public void set_validatorDataBoolean(ValidatorConfigData validatorDataBoolean) {
      this.validatorDataBoolean = validatorDataBoolean;
      ((VariableTypeEditorViewAG)getPropertyView()).set_validatorDataBoolean(validatorDataBoolean);
   }


   @UIThread
   public void set_validatorDataSelection(ValidatorConfigData validatorDataSelection) {
      this.validatorDataSelection = validatorDataSelection;
      ((VariableTypeEditorViewAG)getPropertyView()).set_validatorDataSelection(validatorDataSelection);
   }


   /**
    * Annotation setters store then push like the others; a null clears the field and is handed to
    * the view as well.
    */
   @UIThread
   public void set_xmlTypeAnnotation(XMLTypeAnnotation xmlTypeAnnotation) {
      this.xmlTypeAnnotation = xmlTypeAnnotation;
      ((VariableTypeEditorViewAG)getPropertyView()).set_xmlTypeAnnotation(xmlTypeAnnotation);
   }


   @UIThread
   public void set_xmlFieldAnnotation(XMLFieldAnnotation xmlFieldAnnotation) {
      this.xmlFieldAnnotation = xmlFieldAnnotation;
      ((VariableTypeEditorViewAG)getPropertyView()).set_xmlFieldAnnotation(xmlFieldAnnotation);
   }

   /**
    * The event source must be a TWPropertyEditor. The cast sits outside propertyHasChanged's try,
    * so any other source throws ClassCastException back to the firing code. Old and new values are
    * taken straight from the event.
    */
   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      TWPropertyEditor property = (TWPropertyEditor) evt.getSource();
      Object oldValue = evt.getOldValue();
      Object newValue = evt.getNewValue();

      propertyHasChanged(property, oldValue, newValue);
   }

   /**
    * List requests are only logged at debug level: no operation is built and no bean here is
    * changed.
    */
   public void propertyMemberAddRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberAddRequested(" + event + ")");
      }
   }

   /**
    * Removal requests get the same treatment as additions: a debug log line and nothing else.
    */
   public void propertyMemberRemoveRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberRemoveRequested(" + event + ")");
      }
   }

   /**
    * Move requests are likewise only logged; member order is not touched here.
    */
   public void propertyMemberMoveDownRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberMoveDownRequested(" + event + ")");
      }
   }

   /**
    * Same as moving down: debug logging only, with no operation.
    */
   public void propertyMemberMoveUpRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberMoveUpRequested(" + event + ")");
      }
   }

   /**
    * Returns the editor's data object, the same object propertyHasChanged uses as the target of
    * each ChangePropertyOperation, so both agree on what an editor edits.
    */
   public Object getPropertyModelObject(TWPropertyEditor property) {
      return property.getData();
   }
}
