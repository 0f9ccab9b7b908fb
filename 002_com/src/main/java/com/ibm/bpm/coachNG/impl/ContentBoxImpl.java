package com.ibm.bpm.coachNG.impl;

import com.ibm.bpm.coachNG.CoachNGPackage;
import com.ibm.bpm.coachNG.ContentBox;
import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Content Box</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ContentBoxImpl extends BaseLayoutItemImpl implements ContentBox {
    protected ContentBoxImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return CoachNGPackage.Literals.CONTENT_BOX;
    }

} //ContentBoxImpl
