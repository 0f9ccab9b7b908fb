package com.alvilin.client.ae.forms.editor;

import org.apache.log4j.Category;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;

/**
 * Context menu provider that keeps its editor, viewer and action registry.
 */
public abstract class TWDiagramContextMenuProvider extends ContextMenuProvider {

	public TWDiagramContextMenuProvider(TWDiagramEditor editor, EditPartViewer viewer,
			ActionRegistry registry){
			// The superclass gets the viewer first; the fields are set after.
			super(viewer);
			this.editor = editor;
		if (logger.isDebugEnabled())
		{
			logger.debug("TWDiagramContextMenuProvider(), viewer: " +
					viewer + ", registry: " + registry);
		}
		this.viewer = viewer;
		// The registry is stored through the setter, so subclasses that override it see this value
		// too.
		setActionRegistry(registry);
	}
	/** Logger for this class */
    private static final Category logger = Category.getInstance(TWDiagramContextMenuProvider.class);

    /**
     * The Editor to which this Provider is attached.
     */
    private final TWDiagramEditor editor;
    /**
     * The registry holding the diagram's actions.
     */
	private ActionRegistry actionRegistry;
	/**
	 * The viewer this menu provider belongs to.
	 */
	private EditPartViewer viewer;


	/**
	 * @return the actionRegistry
	 */
	public ActionRegistry getActionRegistry() {
		return actionRegistry;
	}
	/**
	 * @param registry the actionRegistry to set
	 */
	public void setActionRegistry(ActionRegistry registry) {
		this.actionRegistry = registry;
	}
}
