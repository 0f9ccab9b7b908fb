package com.ibm.bpm.coachNG.impl;

import com.ibm.bpm.coachNG.CoachNGPackage;
import com.ibm.bpm.coachNG.CustomHTML;
import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Custom HTML</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class CustomHTMLImpl extends BaseLayoutItemImpl implements CustomHTML {
    protected CustomHTMLImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return CoachNGPackage.Literals.CUSTOM_HTML;
    }

} //CustomHTMLImpl
