/*
 * Builds objects and values of the extension model for the Eclipse EMF runtime. create maps an
 * EClass classifier ID to a new implementation object, while createFromString and convertToString
 * map enumeration data-type IDs to and from their string literals. IDs 0 to 23 other than 17 are
 * model classes and 24 to 35 are data types, with 30 to 35 forwarding to the conversions for 24 to
 * 29. init is the entry point: it prefers a factory already registered for the package namespace
 * and only builds its own when none is found.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsFactory;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.DocumentRoot;
import com.ibm.bpmn.model.bwlextensions.TBpmAttributes;
import com.ibm.bpmn.model.bwlextensions.TCustomNumber1;
import com.ibm.bpmn.model.bwlextensions.TCustomNumber2;
import com.ibm.bpmn.model.bwlextensions.TCustomNumber3;
import com.ibm.bpmn.model.bwlextensions.TCustomNumber4;
import com.ibm.bpmn.model.bwlextensions.TCustomNumber5;
import com.ibm.bpmn.model.bwlextensions.TCustomProperty;
import com.ibm.bpmn.model.bwlextensions.TCycleTime;
import com.ibm.bpmn.model.bwlextensions.TGlossaries;
import com.ibm.bpmn.model.bwlextensions.TGlossary;
import com.ibm.bpmn.model.bwlextensions.TGlossaryType;
import com.ibm.bpmn.model.bwlextensions.TLevel;
import com.ibm.bpmn.model.bwlextensions.TMilestone;
import com.ibm.bpmn.model.bwlextensions.TMilestones;
import com.ibm.bpmn.model.bwlextensions.TNumericLiteralValue;
import com.ibm.bpmn.model.bwlextensions.TOption;
import com.ibm.bpmn.model.bwlextensions.TProblem;
import com.ibm.bpmn.model.bwlextensions.TProperties;
import com.ibm.bpmn.model.bwlextensions.TProperty;
import com.ibm.bpmn.model.bwlextensions.TPropertyName;
import com.ibm.bpmn.model.bwlextensions.TReferenceValue;
import com.ibm.bpmn.model.bwlextensions.TRisk;
import com.ibm.bpmn.model.bwlextensions.TRiskLevel;
import com.ibm.bpmn.model.bwlextensions.TStringLiteralValue;
import com.ibm.bpmn.model.bwlextensions.TTimeUnit;
import com.ibm.bpmn.model.bwlextensions.TValueAdd;
import com.ibm.bpmn.model.bwlextensions.TWaitTime;
import com.ibm.bpmn.model.bwlextensions.TWorkTime;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class BWLExtensionsFactoryImpl extends EFactoryImpl implements BWLExtensionsFactory {
	/**
	 * Creates the default factory implementation.
	 */
  public static BWLExtensionsFactory init() {
		// Asks the global EPackage registry for the factory registered under the package namespace
		// URI, so callers get the instance the package set up rather than a second one.
		try {
			BWLExtensionsFactory theBWLExtensionsFactory = (BWLExtensionsFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.ibm.com/bpm/Extensions");
			// A null result means nothing is registered for that namespace yet, and control falls
			// through to building a new instance.
			if (theBWLExtensionsFactory != null) {
				return theBWLExtensionsFactory;
			}
		}
		catch (Exception exception) {
			// Any failure during the lookup or the cast, such as a ClassCastException from a
			// registered factory of another type, is logged rather than thrown, and the fallback
			// below still runs.
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached both when the registry holds no factory and after a logged exception; this new
		// instance is not put into the registry here.
		return new BWLExtensionsFactoryImpl();
	}

	/**
	 * Dispatches on eClass.getClassifierID(), which is numbered within the class's own package, so
	 * an EClass from another package with a matching ID would pick a case here or reach the
	 * default.
	 */
	@Override
	public EObject create(EClass eClass) {
		// classifier 17 is abstract and cannot be instantiated
		switch (eClass.getClassifierID()) {
			case 0: return createDocumentRoot();
			case 1: return createTBpmAttributes();
			case 2: return createTCustomNumber1();
			case 3: return createTCustomNumber2();
			case 4: return createTCustomNumber3();
			case 5: return createTCustomNumber4();
			case 6: return createTCustomNumber5();
			case 7: return createTCustomProperty();
			case 8: return createTCycleTime();
			case 9: return createTGlossaries();
			case 10: return createTGlossary();
			case 11: return createTMilestone();
			case 12: return createTMilestones();
			case 13: return createTNumericLiteralValue();
			case 14: return createTProblem();
			case 15: return createTProperties();
			case 16: return createTProperty();
			case 18: return createTReferenceValue();
			case 19: return createTRisk();
			case 20: return createTStringLiteralValue();
			case 21: return createTValueAdd();
			case 22: return createTWaitTime();
			case 23: return createTWorkTime();
			// Reached for ID 17, for the data-type IDs 24 to 35 and for any other value, so asking
			// for the abstract classifier throws rather than returning null.
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Parses a lexical value for one of the enumeration data types; for example ID 27 with
	 * "cycleTime" reaches TPropertyName.get and yields CYCLE_TIME, while "CYCLE_TIME" matches no
	 * literal and throws.
	 */
	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			// IDs 24 to 29 are the enumeration types themselves.
			case 24:
				return createTGlossaryTypeFromString(eDataType, initialValue);
			case 25:
				return createTLevelFromString(eDataType, initialValue);
			case 26:
				return createTOptionFromString(eDataType, initialValue);
			case 27:
				return createTPropertyNameFromString(eDataType, initialValue);
			case 28:
				return createTRiskLevelFromString(eDataType, initialValue);
			case 29:
				return createTTimeUnitFromString(eDataType, initialValue);
			// IDs 30 to 35 are the object wrapper types, each forwarding to the matching base
			// conversion for 24 to 29 in the same order.
			case 30:
				return createTGlossaryTypeObjectFromString(eDataType, initialValue);
			case 31:
				return createTLevelObjectFromString(eDataType, initialValue);
			case 32:
				return createTOptionObjectFromString(eDataType, initialValue);
			case 33:
				return createTPropertyNameObjectFromString(eDataType, initialValue);
			case 34:
				return createTRiskLevelObjectFromString(eDataType, initialValue);
			case 35:
				return createTTimeUnitObjectFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Inverse of createFromString with the same ID mapping, so a value written here reads back;
	 * TPropertyName.CYCLE_TIME becomes "cycleTime", which parses back to the same constant.
	 */
	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case 24:
				return convertTGlossaryTypeToString(eDataType, instanceValue);
			case 25:
				return convertTLevelToString(eDataType, instanceValue);
			case 26:
				return convertTOptionToString(eDataType, instanceValue);
			case 27:
				return convertTPropertyNameToString(eDataType, instanceValue);
			case 28:
				return convertTRiskLevelToString(eDataType, instanceValue);
			case 29:
				return convertTTimeUnitToString(eDataType, instanceValue);
			case 30:
				return convertTGlossaryTypeObjectToString(eDataType, instanceValue);
			case 31:
				return convertTLevelObjectToString(eDataType, instanceValue);
			case 32:
				return convertTOptionObjectToString(eDataType, instanceValue);
			case 33:
				return convertTPropertyNameObjectToString(eDataType, instanceValue);
			case 34:
				return convertTRiskLevelObjectToString(eDataType, instanceValue);
			case 35:
				return convertTTimeUnitObjectToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each createXxx method from here on returns a new implementation object on every call;
	 * nothing is cached or shared between calls.
	 */
	@Override
	public DocumentRoot createDocumentRoot() {
		return new DocumentRootImpl();
	}

	@Override
	public TBpmAttributes createTBpmAttributes() {
		return new TBpmAttributesImpl();
	}

	@Override
	public TCustomNumber1 createTCustomNumber1() {
		return new TCustomNumber1Impl();
	}

	@Override
	public TCustomNumber2 createTCustomNumber2() {
		return new TCustomNumber2Impl();
	}

	@Override
	public TCustomNumber3 createTCustomNumber3() {
		return new TCustomNumber3Impl();
	}

	@Override
	public TCustomNumber4 createTCustomNumber4() {
		return new TCustomNumber4Impl();
	}

	@Override
	public TCustomNumber5 createTCustomNumber5() {
		return new TCustomNumber5Impl();
	}

	@Override
	public TCustomProperty createTCustomProperty() {
		return new TCustomPropertyImpl();
	}

	@Override
	public TCycleTime createTCycleTime() {
		return new TCycleTimeImpl();
	}

	@Override
	public TGlossaries createTGlossaries() {
		return new TGlossariesImpl();
	}

	@Override
	public TGlossary createTGlossary() {
		return new TGlossaryImpl();
	}

	@Override
	public TMilestone createTMilestone() {
		return new TMilestoneImpl();
	}

	@Override
	public TMilestones createTMilestones() {
		return new TMilestonesImpl();
	}

	@Override
	public TNumericLiteralValue createTNumericLiteralValue() {
		return new TNumericLiteralValueImpl();
	}

	@Override
	public TProblem createTProblem() {
		return new TProblemImpl();
	}

	@Override
	public TProperties createTProperties() {
		return new TPropertiesImpl();
	}

	@Override
	public TProperty createTProperty() {
		return new TPropertyImpl();
	}

	@Override
	public TReferenceValue createTReferenceValue() {
		return new TReferenceValueImpl();
	}

	@Override
	public TRisk createTRisk() {
		return new TRiskImpl();
	}

	@Override
	public TStringLiteralValue createTStringLiteralValue() {
		return new TStringLiteralValueImpl();
	}

	@Override
	public TValueAdd createTValueAdd() {
		return new TValueAddImpl();
	}

	@Override
	public TWaitTime createTWaitTime() {
		return new TWaitTimeImpl();
	}

	@Override
	public TWorkTime createTWorkTime() {
		return new TWorkTimeImpl();
	}

	/**
	 * Looks the string up as an enumeration literal and turns a null lookup result into an
	 * IllegalArgumentException naming both the rejected value and the data type.
	 */
	public TGlossaryType createTGlossaryTypeFromString(EDataType eDataType, String initialValue) {
		TGlossaryType result = TGlossaryType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * A null instance converts to null instead of throwing; otherwise toString supplies the text.
	 */
	public String convertTGlossaryTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public TLevel createTLevelFromString(EDataType eDataType, String initialValue) {
		TLevel result = TLevel.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertTLevelToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public TOption createTOptionFromString(EDataType eDataType, String initialValue) {
		TOption result = TOption.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertTOptionToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * TPropertyName.get compares against each constant's literal through toString, so matching is
	 * exact and case-sensitive; a null initialValue matches no constant and throws with the text
	 * null in the message.
	 */
	public TPropertyName createTPropertyNameFromString(EDataType eDataType, String initialValue) {
		TPropertyName result = TPropertyName.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * For TPropertyName, toString returns the literal, the same text createTPropertyNameFromString
	 * accepts, which keeps writing and reading in step.
	 */
	public String convertTPropertyNameToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public TRiskLevel createTRiskLevelFromString(EDataType eDataType, String initialValue) {
		TRiskLevel result = TRiskLevel.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertTRiskLevelToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public TTimeUnit createTTimeUnitFromString(EDataType eDataType, String initialValue) {
		TTimeUnit result = TTimeUnit.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertTTimeUnitToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * The incoming eDataType is ignored and the base TGLOSSARY_TYPE literal is passed on instead,
	 * so error messages name the base enumeration type rather than the object wrapper.
	 */
	public TGlossaryType createTGlossaryTypeObjectFromString(EDataType eDataType, String initialValue) {
		return createTGlossaryTypeFromString(BWLExtensionsPackage.Literals.TGLOSSARY_TYPE, initialValue);
	}

	public String convertTGlossaryTypeObjectToString(EDataType eDataType, Object instanceValue) {
		return convertTGlossaryTypeToString(BWLExtensionsPackage.Literals.TGLOSSARY_TYPE, instanceValue);
	}

	public TLevel createTLevelObjectFromString(EDataType eDataType, String initialValue) {
		return createTLevelFromString(BWLExtensionsPackage.Literals.TLEVEL, initialValue);
	}

	public String convertTLevelObjectToString(EDataType eDataType, Object instanceValue) {
		return convertTLevelToString(BWLExtensionsPackage.Literals.TLEVEL, instanceValue);
	}

	public TOption createTOptionObjectFromString(EDataType eDataType, String initialValue) {
		return createTOptionFromString(BWLExtensionsPackage.Literals.TOPTION, initialValue);
	}

	public String convertTOptionObjectToString(EDataType eDataType, Object instanceValue) {
		return convertTOptionToString(BWLExtensionsPackage.Literals.TOPTION, instanceValue);
	}

	/**
	 * Same forwarding as the other object variants: the wrapper type parses exactly like
	 * TPropertyName, with TPROPERTY_NAME named in any error message.
	 */
	public TPropertyName createTPropertyNameObjectFromString(EDataType eDataType, String initialValue) {
		return createTPropertyNameFromString(BWLExtensionsPackage.Literals.TPROPERTY_NAME, initialValue);
	}

	public String convertTPropertyNameObjectToString(EDataType eDataType, Object instanceValue) {
		return convertTPropertyNameToString(BWLExtensionsPackage.Literals.TPROPERTY_NAME, instanceValue);
	}

	public TRiskLevel createTRiskLevelObjectFromString(EDataType eDataType, String initialValue) {
		return createTRiskLevelFromString(BWLExtensionsPackage.Literals.TRISK_LEVEL, initialValue);
	}

	public String convertTRiskLevelObjectToString(EDataType eDataType, Object instanceValue) {
		return convertTRiskLevelToString(BWLExtensionsPackage.Literals.TRISK_LEVEL, instanceValue);
	}

	public TTimeUnit createTTimeUnitObjectFromString(EDataType eDataType, String initialValue) {
		return createTTimeUnitFromString(BWLExtensionsPackage.Literals.TTIME_UNIT, initialValue);
	}

	public String convertTTimeUnitObjectToString(EDataType eDataType, Object instanceValue) {
		return convertTTimeUnitToString(BWLExtensionsPackage.Literals.TTIME_UNIT, instanceValue);
	}

	/**
	 * Casts the package held by EFactoryImpl; the cast throws ClassCastException if this factory
	 * is attached to a package of another type.
	 */
	@Override
	public BWLExtensionsPackage getBWLExtensionsPackage() {
		return (BWLExtensionsPackage)getEPackage();
	}

	/**
	 * Static access to the package singleton that needs no factory instance, marked deprecated
	 * next to the instance method getBWLExtensionsPackage.
	 */
	@Deprecated
	public static BWLExtensionsPackage getPackage() {
		return BWLExtensionsPackage.eINSTANCE;
	}

} //BWLExtensionsFactoryImpl
