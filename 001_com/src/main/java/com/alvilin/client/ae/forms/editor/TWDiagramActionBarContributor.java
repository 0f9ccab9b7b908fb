/*
 * Abstract GEF action bar contributor that adds nothing, for diagram editors to extend.
 */
package com.alvilin.client.ae.forms.editor;

import org.eclipse.gef.ui.actions.ActionBarContributor;

public abstract class TWDiagramActionBarContributor extends ActionBarContributor
{

}
