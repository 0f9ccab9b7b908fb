/*
 * Shows the variables of a process or service instance selected elsewhere in the workbench as a
 * tree with a local and a system group, and shows a double-clicked variable's evaluated value in a
 * read-only text pane below it. selectionChanged adapts a single selected element to
 * BPDInstanceDescriptorNode or ServiceInstanceNodeDescriptor, toModel builds an IVariablesModel of
 * variable names, and setContents hands it to the tree, whose content provider precomputes a
 * parent-to-children map. An ExecutionStateSynchronizer registered on the ExecutionStateView
 * reruns selection handling when that view switches pages. The field adaptedPart records which
 * part supplied the shown contents, so that closing that part clears the view.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.inspector.ExecutionStateView;
import com.alvilin.client.ae.forms.inspector.IExecutionStatePage;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.core.ExceptionHandler;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptorNode;
import com.alvilin.server.ejb.workflow.ServiceInstanceNodeDescriptor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * The view is added as a part listener and a selection listener on the page in createPartControl
 * and removed in dispose, so those two places must stay paired.
 */
public class VariablesView
extends ViewPart
implements IPartListener, ISelectionListener {

	public static final String VIEW_ID = "com.alvilin.client.ae.forms.bpd.monitoring.views.VariablesView";	
		
	private final static Logger logger = Logger.getLogger(VariablesView.class);

	private final static I18nMessages messages =
			I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.views.messages");
	
	private TreeViewer treeViewer;
	/**
	 * Holds either the evaluated value of the last double-clicked variable or a status or error
	 * message.
	 */
	private TextViewer textViewer;
	
	/**
	 * The part whose selection produced the current tree input; it is null after clearContents and
	 * is compared by identity in partClosed.
	 */
	private IWorkbenchPart adaptedPart;
	
	/**
	 * Non-null only while registered on an ExecutionStateView; bindSynchronizer and
	 * unbindSynchronizer use null as the "not bound" marker, so repeated binds never register a
	 * second listener.
	 */
	private ExecutionStateSynchronizer synchronizer;
	
	public void createPartControl(final Composite parent) {
		// The sash splits its children in creation order, so the tree created first sits above the
		// text pane.
		SashForm sashForm = new SashForm(parent, SWT.VERTICAL);
		
		// variables tree (at top)
		treeViewer = new TreeViewer(sashForm, SWT.H_SCROLL | SWT.V_SCROLL);
		
		treeViewer.setContentProvider(new TreeContentProvider());
		treeViewer.setLabelProvider(new TreeLabelProvider());
		
		treeViewer.addDoubleClickListener(new TreeDoubleClickHandler());
		
		// variable value (at bottom)
		textViewer = new TextViewer(sashForm, SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP | SWT.READ_ONLY);
		
		// An empty document is set up front so the later getDocument().set calls in clearContents
		// and the double-click handler always have a document to write to.
		textViewer.setDocument(new Document(""));
		
		setContentDescription(messages.getString("VariablesView_defaultContentDescription"));
		
		IWorkbenchPage page = getSite().getPage();
		page.addPartListener(this);
		page.addSelectionListener(this);
		
		// The tree is the site's selection provider, so the page also reports this view's own
		// selection back to selectionChanged; that is why selectionChanged returns early for part
		// == this.
		getSite().setSelectionProvider(treeViewer);
		// The context menu is registered under an id with the tree as its selection provider, so
		// menu contributions for that id land in the "additions" group built below.
		getSite().registerContextMenu(
				"com.alvilin.client.ae.forms.bpd.monitoring.views.VariablesView.popup",
				createPopupMenuManager(),
				treeViewer);
		
		// Binds now if the ExecutionStateView is already open; otherwise partOpened binds later
		// when it opens.
		bindSynchronizer();
	}
	
	private MenuManager createPopupMenuManager() {
		MenuManager popupMenuManager = new MenuManager();

		// The menu is created for the tree control and installed on it, so right-clicking the tree
		// shows this manager's contents.
		Menu menu = popupMenuManager.createContextMenu(treeViewer.getTree());
		
		popupMenuManager.add(new Separator("additions"));
				
		treeViewer.getTree().setMenu(menu);
		
		return popupMenuManager;
	}
	
	public void dispose() {
		super.dispose();

		treeViewer.getLabelProvider().dispose();
		
		IWorkbenchPage page = getSite().getPage();
		page.removePartListener(this);
		page.removeSelectionListener(this);
		
		unbindSynchronizer();
	}

	public void setFocus() {
		treeViewer.getControl().setFocus();
	}

	/**
	 * Non-structured selections and non-adaptable elements leave the current tree unchanged, while
	 * an empty or multi-element selection clears it. A process adapter is tried before a service
	 * adapter.
	 */
	public void selectionChanged(final IWorkbenchPart part, final ISelection selection) {
		// The view's own variable selection (given out when the view is activated) shows nothing new.
		if (part == this || !(selection instanceof IStructuredSelection))
			return;
		
		IStructuredSelection structuredSelection = (IStructuredSelection) selection;

		// support single selection only
		if (structuredSelection.size() != 1) {
			clearContents();
			return;
		}
		
		Object firstSelectedObject = structuredSelection.getFirstElement();
		if (!(firstSelectedObject instanceof IAdaptable))
			return;

		IAdaptable selectedAdaptable = (IAdaptable) firstSelectedObject;
		
		// find selected element as process/service instance
		if (handleAsProcess(selectedAdaptable, part))
			return;

		if (handleAsService(selectedAdaptable, part))
			return;
		
		// Clears only when the unsupported element came from a part whose class is exactly
		// ExecutionStateView; a selection from any other part keeps the shown variables.
		if (part.getClass().equals(ExecutionStateView.class)) {
			// found unsupported element
			clearContents();
		}
	}
	
	/**
	 * Returns true once the element adapts to a process node, which tells selectionChanged to
	 * stop. The cast of the root works because the process form of toModel roots its model at a
	 * BPDInstanceDescriptorNode.
	 */
	private boolean handleAsProcess(
			final IAdaptable selectedAdaptable, 
			final IWorkbenchPart part) {
		final BPDInstanceDescriptorNode processNode = 
		selectedAdaptable.getAdapter(BPDInstanceDescriptorNode.class);
		
		if (processNode == null)
			return false;
		
		Object root = setContents(part, toModel(processNode));
		setContentDescription(messages.getString("VariablesView_contentDescription") +
				((BPDInstanceDescriptorNode)root).getName());

		// Rebinding here covers an ExecutionStateView that opened after this view was created;
		// when the synchronizer is already bound this does nothing.
		bindSynchronizer();
		
		return true;
	}
	
	private boolean handleAsService(
			final IAdaptable selectedAdaptable, 
			final IWorkbenchPart part) {
		final ServiceInstanceNodeDescriptor serviceNode = 
		selectedAdaptable.getAdapter(ServiceInstanceNodeDescriptor.class);
		
		if (serviceNode == null)
			return false;
		
		Object root = setContents(part, toModel(serviceNode));
		setContentDescription(messages.getString("VariablesView_contentDescription") +
				((ServiceInstanceNodeDescriptor)root).getName());

		bindSynchronizer();
		
		return true;
	}

	/**
	 * findView returns null when the ExecutionStateView is not open, and in that case no
	 * synchronizer is created, so the field stays null and a later call can try again.
	 */
	private void bindSynchronizer() {
		if (synchronizer == null) {
			ExecutionStateView statusView = (ExecutionStateView) getSite().getPage().
					findView("com.alvilin.client.ae.forms.inspector.ExecutionStateView");
			if (statusView != null) {
				synchronizer = new ExecutionStateSynchronizer();
				statusView.addPropertyChangeListener(synchronizer);
			}
		}
	}
	
	/**
	 * The field is reset even when the ExecutionStateView can no longer be found, so the next
	 * bindSynchronizer registers a fresh listener.
	 */
	private void unbindSynchronizer() {
		if (synchronizer != null) {
			ExecutionStateView statusView = (ExecutionStateView) getSite().getPage().
					findView("com.alvilin.client.ae.forms.inspector.ExecutionStateView");
			if (statusView != null) {
				statusView.removePropertyChangeListener(synchronizer);
			}
			synchronizer = null;
		}
	}
	
	/**
	 * Steps down from a type 1 node and then a type 2 node to their first child, which assumes
	 * those nodes have at least one child. It then climbs to the nearest type 3 ancestor that has
	 * a type 6 child. For example, if a selected type 5 node sits under a type 3 node without a
	 * type 6 child, and that node sits under a type 3 node with one, the outer node is chosen. The
	 * code assumes such an ancestor exists.
	 */
	private IVariablesModel toModel(final BPDInstanceDescriptorNode process) {
		BPDInstanceDescriptorNode processNode = process;
		
		// step down from a type 1 node to its first child
		if (processNode.getType() == 1)
			processNode = processNode.getChildren().get(0);
		
		// step down from a type 2 node to its first child
		if (processNode.getType() == 2)
			processNode = processNode.getChildren().get(0);

		boolean foundIt = false;
		
		while(!foundIt) {
			// walk up to the nearest type 3 node
			while(processNode.getType() != 3) {
				processNode = (BPDInstanceDescriptorNode) processNode.getParent();
			}

			// check whether there is a variable node as children of current node
			final List processChildren = processNode.getChildren();
			if (processChildren != null) {
				final Iterator processChildrenIterator = processChildren.iterator();
				while(processChildrenIterator.hasNext()) {
					BPDInstanceDescriptorNode childNode = (BPDInstanceDescriptorNode) processChildrenIterator.next();
					
					if (childNode.getType() == 6)
						// found
						foundIt = true;
				}
			}

			// Moving to the parent of a rejected type 3 node makes the inner loop search for the
			// next type 3 node above it.
			if (!foundIt)
				processNode = (BPDInstanceDescriptorNode) processNode.getParent();
		}

		final BPDInstanceDescriptorNode variablesNode = processNode;
			
		// collect data
		final List localVariableNames = new ArrayList();
		fillProcessVariables(variablesNode, localVariableNames);
		
		// System variables are passed as null, so the content provider builds only a local group
		// for process instances.
		return new DefaultVariablesModel(
				variablesNode, localVariableNames, null);
	}

	/**
	 * Collects, in child order, the names of the children of each type 6 child of root. A type 6
	 * child without a child list returns from the whole method, so later children of root are not
	 * examined.
	 */
	private void fillProcessVariables(
			final BPDInstanceDescriptorNode root, final List localVariableNames) {
		// nothing there to find
		if (root.getChildren() == null)
			return;
		
		final Iterator childrenIterator = root.getChildren().iterator();
		while(childrenIterator.hasNext()) {
			final BPDInstanceDescriptorNode childNode =
				(BPDInstanceDescriptorNode) childrenIterator.next();

			if (childNode.getType() == 6) {
				// add names of the variables below this node
				if (childNode.getChildren() == null)
					return;
				
				Iterator i = childNode.getChildren().iterator();
				
				while (i.hasNext()) {
					BPDInstanceDescriptorNode node = (BPDInstanceDescriptorNode) i.next();
					
					localVariableNames.add(node.getName());
				}
			}
		}
	}

	/**
	 * Climbs to the topmost ancestor that is still a ServiceInstanceNodeDescriptor; the climb
	 * stops at a null parent or at a parent of another type.
	 */
	private IVariablesModel toModel(final ServiceInstanceNodeDescriptor service) {
		ServiceInstanceNodeDescriptor serviceNode = service;
		
		while(serviceNode.getParent() != null && serviceNode.getParent() instanceof ServiceInstanceNodeDescriptor)
			serviceNode = (ServiceInstanceNodeDescriptor) serviceNode.getParent();
		
		final List localVariableNames = new ArrayList();
		fillServiceVariables(serviceNode, localVariableNames);

		return new DefaultVariablesModel(
				serviceNode, localVariableNames, null);
	}
	
	/**
	 * Walks the tree depth-first. A type 4 node contributes the names of its direct children and
	 * is not descended into, while any other node recurses into each child. For example, a root
	 * with children X (type 4, children a and b) and Y (not type 4, with a type 4 child holding c)
	 * yields [a, b, c].
	 */
	private void fillServiceVariables(final ServiceInstanceNodeDescriptor root, final List localVariableNames) {
		final List children = root.getChildren();
		
		if (children == null)
			return;
		
		if (root.getType() == 4) {
			Iterator i = children.iterator();
			
			while (i.hasNext()) {
				ServiceInstanceNodeDescriptor node = (ServiceInstanceNodeDescriptor) i.next();
				
				localVariableNames.add(node.getName());
			}
		} else {
			Iterator i = children.iterator();
			
			while (i.hasNext()) {
				ServiceInstanceNodeDescriptor node = (ServiceInstanceNodeDescriptor) i.next();
				
				fillServiceVariables(node, localVariableNames);
			}
		}
	}

	/**
	 * setInput triggers TreeContentProvider.inputChanged, which rebuilds the group and variable
	 * arrays before expandAll opens every group. The root is returned so the caller can name the
	 * instance in the content description.
	 */
	private Object setContents(final IWorkbenchPart part, final IVariablesModel model) {
		treeViewer.setInput(model);
		treeViewer.expandAll();
		
		adaptedPart = part;
		
		return model.getRoot();
	}
	
	private void clearContents() {
		// A null input makes inputChanged clear its map, so the tree shows no elements.
		treeViewer.setInput(null);
		
		textViewer.getDocument().set("");
	
		adaptedPart = null;
		
		setContentDescription(messages.getString("VariablesView_defaultContentDescription"));
	}
		
	public void partActivated(IWorkbenchPart part) {
		// nothing to do
	}
	
	public void partBroughtToTop(IWorkbenchPart part) {
		// nothing to do
	}
	
	/**
	 * Closing the ExecutionStateView drops the listener, and closing the part that supplied the
	 * current contents clears them; one part can trigger both.
	 */
	public void partClosed(IWorkbenchPart part) {
		if (part instanceof ExecutionStateView)
			unbindSynchronizer();
		if (part == adaptedPart)
			clearContents();
	}
	
	public void partDeactivated(IWorkbenchPart part) {
		// nothing to do
	}
	
	public void partOpened(IWorkbenchPart part) {
		if (part instanceof ExecutionStateView)
			bindSynchronizer();
	}
	
	/**
	 * TreeContentProvider
	 */
	private class TreeContentProvider
	implements IStructuredContentProvider, ITreeContentProvider {
		/**
		 * Maps the model to its array of groups and each group to its array of variables. The map
		 * is rebuilt on every input change, so element identity holds only until the next
		 * setInput.
		 */
		private Map parentToChildren = new HashMap();
		
		public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
			// Cleared first so groups and variables of the previous input never remain reachable,
			// including when the new input is null.
			parentToChildren.clear();
			
			if (newInput instanceof IVariablesModel) {
				final IVariablesModel model = (IVariablesModel) newInput;
				final List groups = new ArrayList();

				// Groups appear in the order they are added, so the local group is listed above
				// the system group.
				handleVariables(model, groups, parentToChildren, (byte) 1, model.getLocalVariables());
				handleVariables(model, groups, parentToChildren, (byte) 2, model.getSystemVariables());

				parentToChildren.put(model, groups.toArray());
			}
		}
		
		/**
		 * A null list produces no group at all. An empty list produces a group that hasChildren
		 * reports as childless. Each variable's label is taken from toString() of the list
		 * element.
		 */
		private void handleVariables(final IVariablesModel model, final List groups,
				final Map parentToChildren, final byte type, final List variables) {
			if (variables == null)
				return;
			
			final IVariablesModel.IGroup group = new DefaultVariablesModel.DefaultGroup(type, model);
			groups.add(group);
				
			List groupVariables = new ArrayList();
			final Iterator localVariablesIterator = variables.iterator();
			while(localVariablesIterator.hasNext())
				groupVariables.add(new DefaultVariablesModel.DefaultVariable(
					type, group, localVariablesIterator.next().toString()));
			
			parentToChildren.put(group, groupVariables.toArray());
		}
		
		public void dispose() {
			parentToChildren.clear();
		}

		/**
		 * The input model is itself a key in the map, so the top level of the tree is its group
		 * array.
		 */
		public Object[] getElements(Object inputElement) {
			if (parentToChildren.containsKey(inputElement))
				return (Object[]) parentToChildren.get(inputElement);
			
			return new Object[0];
		}

		public Object getParent(Object element) {
			if (element instanceof IVariablesModel.IGroup)
				return ((IVariablesModel.IGroup) element).getParent();
			
			if (element instanceof IVariablesModel.IVariable)
				return ((IVariablesModel.IVariable) element).getParent();

			return null;
		}

		public Object[] getChildren(Object parentElement) {
			if (parentToChildren.containsKey(parentElement))
				return (Object[]) parentToChildren.get(parentElement);
			
			return new Object[0];
		}

		public boolean hasChildren(Object element) {
			final Object[] children = (Object[]) parentToChildren.get(element);
			
			return children != null && children.length != 0;
		}
	}
	
	/**
	 * TreeLabelProvider
	 */
	private class TreeLabelProvider extends LabelProvider {
		private final String localLabel = messages.getString("VariablesView_localGroupLabel");
		
		private final String systemLabel = messages.getString("VariablesView_systemGroupLabel");
		
		/**
		 * Both group types share one image and both variable types share another; an element of
		 * any other type gets no image.
		 */
		public Image getImage(Object element) {
			if (element instanceof IVariablesModel.IGroup) {
				byte type = ((IVariablesModel.IGroup) element).getType();
				if (type == IVariablesModel.LOCAL)
					return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16);
				else if (type == IVariablesModel.SYSTEM)
					return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16);
			} else if (element instanceof IVariablesModel.IVariable) {
				byte type = ((IVariablesModel.IVariable) element).getType();
				if (type == IVariablesModel.LOCAL)
					return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);
				else if (type == IVariablesModel.SYSTEM)
					return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);
			}
			
			return null;
		}

		public String getText(Object element) {
			if (element instanceof IVariablesModel.IGroup) {
				byte type = ((IVariablesModel.IGroup) element).getType();
				if (type == IVariablesModel.LOCAL)
					return localLabel;
				else if (type == IVariablesModel.SYSTEM)
					return systemLabel;
			} else if (element instanceof IVariablesModel.IVariable)
				return ((IVariablesModel.IVariable) element).getName();
			
			// Fallback for an element that is neither a group nor a variable, or a group whose
			// type is neither LOCAL nor SYSTEM.
			return "<undefined:" + element + ">";
		}
	}
	
	/**
	 * TreeDoubleClickHandler
	 */
	private class TreeDoubleClickHandler
	implements IDoubleClickListener {
		/**
		 * Builds an expression from the variable's type and name, so a local variable named
		 * "customer" becomes "tw.local.customer" and a system one becomes "tw.system.customer".
		 * Only variables react; double-clicking a group does nothing.
		 */
		public void doubleClick(DoubleClickEvent event) {
			IStructuredSelection selection = (IStructuredSelection) event.getSelection();
			Object selectedObject = selection.getFirstElement();
			
			if (!(selectedObject instanceof IVariablesModel.IVariable))
				return;
			
			IVariablesModel.IVariable variable = (IVariablesModel.IVariable) selectedObject;
			
			// A variable with a type other than LOCAL or SYSTEM leaves the script empty, and that empty
			// script is still sent for evaluation.
			String script = "";
			if (variable.getType() == IVariablesModel.LOCAL)
				script += "tw.local." + variable.getName();
			else if (variable.getType() == IVariablesModel.SYSTEM)
				script += "tw.system." + variable.getName();
			
			evaluateVariableValue(script);
		}
		
		/**
		 * The placeholder message is shown first and stays there if the ExecutionStateView is
		 * closed or the page reports that it cannot execute a script. prepareExecuteScript is
		 * called before canExecuteScript, and its result is captured for the server job.
		 */
		private void evaluateVariableValue(final String script) {
			textViewer.getDocument().set(messages.getString("VariablesView_evaluateVariableValue"));

			final ExecutionStateView statusView = (ExecutionStateView) getSite().getPage().
				findView("com.alvilin.client.ae.forms.inspector.ExecutionStateView");
			if (statusView == null)
				return;
			
			// The cast assumes the ExecutionStateView's current page implements
			// IExecutionStatePage.
			final IExecutionStatePage execPage = (IExecutionStatePage) statusView.getCurrentPage();
			final Object preparedData = execPage.prepareExecuteScript();
			
			if (execPage.canExecuteScript()) {
				TWServerJob serverJob = new TWServerJob(messages.getString("VariablesView_evaluateVariableJob")) {
					protected Object doServerOperation(final IProgressMonitor monitor) throws Exception {
						return execPage.executeScript(preparedData, script);
					}
					
					protected void doUpdateUI(final Object serverOperationObject) {
						// String concatenation makes a null result appear as the text "null"
						// rather than failing.
						textViewer.getDocument().set("" + serverOperationObject);
					}
					
					protected void handleException(final Throwable exception) {
						logger.error("Unable to evaluate variable.", exception);
						
						// The user sees the innermost throwable found by ExceptionHandler, while
						// the log keeps the full exception.
						final Throwable cause = ExceptionHandler.findLowestThrowable(exception);
						
						textViewer.getDocument().set(messages.getString("VariablesView_evaluateVariableError") + "\n" + cause);
					}
				};
				serverJob.schedule();
			}
		}	
	}
	
	/**
	 * ExecutionStateSynchronizer
	 */
	private class ExecutionStateSynchronizer
	implements PropertyChangeListener {
		/**
		 * Only "currentPage" events matter. The status view's current selection is fed to
		 * selectionChanged as if that view had just made it, so the tree follows page switches;
		 * because the part is an ExecutionStateView, an unsupported element clears the tree.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("currentPage")) {
				ExecutionStateView part = (ExecutionStateView) evt.getSource();
				
				selectionChanged(part, part.getSite().getSelectionProvider().getSelection());
			}
		}
	}
}
