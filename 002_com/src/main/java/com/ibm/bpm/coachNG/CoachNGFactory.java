/*
 * Creation entry point for the model's concrete object types. eINSTANCE is resolved once through
 * the implementation's init, which prefers a factory already registered for the namespace.
 */
package com.ibm.bpm.coachNG;

import com.ibm.bpm.coachNG.impl.CoachNGFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface CoachNGFactory extends EFactory {
    CoachNGFactory eINSTANCE = CoachNGFactoryImpl.init();

    ConfigData createConfigData();

    ContentBox createContentBox();

    ContentBoxContrib createContentBoxContrib();

    CustomHTML createCustomHTML();

    DocumentRoot createDocumentRoot();

    Layout createLayout();

    ViewRef createViewRef();

    CoachNGPackage getCoachNGPackage();
}
