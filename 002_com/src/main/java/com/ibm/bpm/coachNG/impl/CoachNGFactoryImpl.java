/*
 * Builds model instances and converts the value enum to and from strings, dispatching on
 * hard-coded classifier IDs that mirror the package constants. init returns the factory registered
 * for the namespace when there is one, and a fresh instance otherwise, so the shared eINSTANCE may
 * be either. Enum parsing throws on unknown text. The enum's object data type is handled by
 * delegating to the enum conversions with the enum's own metadata.
 */
package com.ibm.bpm.coachNG.impl;

import com.ibm.bpm.coachNG.CoachNGFactory;
import com.ibm.bpm.coachNG.CoachNGPackage;
import com.ibm.bpm.coachNG.ConfigData;
import com.ibm.bpm.coachNG.ContentBox;
import com.ibm.bpm.coachNG.ContentBoxContrib;
import com.ibm.bpm.coachNG.CustomHTML;
import com.ibm.bpm.coachNG.DocumentRoot;
import com.ibm.bpm.coachNG.Layout;
import com.ibm.bpm.coachNG.ValueEnum;
import com.ibm.bpm.coachNG.ViewRef;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class CoachNGFactoryImpl extends EFactoryImpl implements CoachNGFactory {
    /**
     * Registry lookup failures are logged, not propagated. A null lookup and an exception both
     * fall through to constructing a new factory.
     */
    public static CoachNGFactory init() {
        try {
            CoachNGFactory theCoachNGFactory = (CoachNGFactory) EPackage.Registry.INSTANCE.getEFactory("http://www.ibm.com/bpm/CoachDesignerNG");

            if (theCoachNGFactory != null) {
                return theCoachNGFactory;
            }
        } catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }

        return new CoachNGFactoryImpl();
    }

    public CoachNGFactoryImpl() {
        super();
    }

    /**
     * Cases match the package's classifier constants: for example, an EClass with ID 1
     * (ConfigData) yields a ConfigDataImpl. ID 0, the base layout item, and every ID not listed
     * throw IllegalArgumentException.
     */
    public EObject create(EClass eClass) {
        switch (eClass.getClassifierID()) {
        case 1:
            return createConfigData();
        case 2:
            return createContentBox();
        case 3:
            return createContentBoxContrib();
        case 4:
            return createCustomHTML();
        case 5:
            return createDocumentRoot();
        case 6:
            return createLayout();
        case 7:
            return createViewRef();
        default:
            throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

    /**
     * Only IDs 8 and 9 are convertible. Both end in the same enum parsing, so an unknown literal
     * throws for either.
     */
    public Object createFromString(EDataType eDataType, String initialValue) {
        switch (eDataType.getClassifierID()) {
        case 8:
            return createValueEnumFromString(eDataType, initialValue);
        case 9:
            return createValueEnumObjectFromString(eDataType, initialValue);
        default:
            throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    /**
     * Output counterpart of createFromString; any other data type ID throws.
     */
    public String convertToString(EDataType eDataType, Object instanceValue) {
        switch (eDataType.getClassifierID()) {
        case 8:
            return convertValueEnumToString(eDataType, instanceValue);
        case 9:
            return convertValueEnumObjectToString(eDataType, instanceValue);
        default:
            throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    /**
     * ConfigDataImpl's constructor is protected, so outside its package these methods are the way
     * to build instances.
     */
    public ConfigData createConfigData() {
        return new ConfigDataImpl();
    }

    public ContentBox createContentBox() {
        return new ContentBoxImpl();
    }

    public ContentBoxContrib createContentBoxContrib() {
        return new ContentBoxContribImpl();
    }

    public CustomHTML createCustomHTML() {
        return new CustomHTMLImpl();
    }

    public DocumentRoot createDocumentRoot() {
        return new DocumentRootImpl();
    }

    public Layout createLayout() {
        return new LayoutImpl();
    }

    public ViewRef createViewRef() {
        return new ViewRefImpl();
    }

    /**
     * A null from ValueEnum.get means the text matched no literal, and the message names the data
     * type that was passed in.
     */
    public ValueEnum createValueEnumFromString(EDataType eDataType, String initialValue) {
        ValueEnum result = ValueEnum.get(initialValue);
        if (result == null)
            throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    /**
     * Null passes through as null; any other value is rendered with its toString.
     */
    public String convertValueEnumToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Passes the enum's own metadata, so errors name the enum whichever data type was asked for.
     */
    public ValueEnum createValueEnumObjectFromString(EDataType eDataType, String initialValue) {
        return createValueEnumFromString(CoachNGPackage.Literals.VALUE_ENUM, initialValue);
    }

    public String convertValueEnumObjectToString(EDataType eDataType, Object instanceValue) {
        return convertValueEnumToString(CoachNGPackage.Literals.VALUE_ENUM, instanceValue);
    }

    public CoachNGPackage getCoachNGPackage() {
        return (CoachNGPackage) getEPackage();
    }

    /**
     * Static shortcut to the package singleton, marked deprecated in favour of getCoachNGPackage
     * or CoachNGPackage.eINSTANCE.
     */
    @Deprecated
    public static CoachNGPackage getPackage() {
        return CoachNGPackage.eINSTANCE;
    }
}
