/*
 * Groups the layout items contributed to the content box named by its content box ID.
 */
package com.ibm.bpm.coachNG;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface ContentBoxContrib extends EObject {
    public String getContentBoxId();

    public void setContentBoxId(String value);

    public List<BaseLayoutItem> getContributions();
}
