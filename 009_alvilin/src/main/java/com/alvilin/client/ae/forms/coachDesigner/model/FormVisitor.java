/*
 * Callback contract for FormTraverser, with one visit overload per element kind it reports;
 * XmlObjectHelper implements it to collect ids and to rewrite them, leaving the single-select
 * overload empty.
 */
package com.alvilin.client.ae.forms.coachDesigner.model;

import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;

/**
 * Visitor interface for Form object hierarchy
 * 
 */
public interface FormVisitor {
    public void visit(LayoutDocument.Layout layout);
    public void visit(ControlDocument.Control control);
    public void visit(ButtonDocument.Button button);
    public void visit(SingleSelectDocument.SingleSelect singleSelect);
}
