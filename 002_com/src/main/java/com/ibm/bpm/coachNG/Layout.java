/*
 * Container holding an ordered list of layout items.
 */
package com.ibm.bpm.coachNG;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface Layout extends EObject {
    public List<BaseLayoutItem> getLayoutItem();
}
