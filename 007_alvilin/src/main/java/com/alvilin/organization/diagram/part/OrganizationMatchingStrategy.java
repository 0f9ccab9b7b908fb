/*
 * Matches open diagram editors to inputs with the inherited GMF rule, unchanged.
 */
package com.alvilin.organization.diagram.part;

import org.eclipse.gmf.runtime.diagram.ui.resources.editor.parts.DiagramDocumentEditorMatchingStrategy;

public class OrganizationMatchingStrategy extends DiagramDocumentEditorMatchingStrategy {

}
