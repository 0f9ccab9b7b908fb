/*
 * Popup that lets the user search for and pick a single user or group, chosen by Type. Typing goes
 * through setMatcherString. Short patterns only filter what the tree already shows. Longer
 * patterns, or ones containing %, start a UsersAndGroupsJob that fetches matching names from the
 * server, replaces the viewer input and then applies the pattern locally. openAndReturn blocks in
 * its own event loop until the shell is disposed, which gotoSelectedElement does once something is
 * selected, and then returns that element or null.
 */
package com.alvilin.client.ae.library;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.UserInfo;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class RolesViewerPopup extends ViewerPopup {
	
	public enum Type {
		User,
		Group
	}
	
	private static final I18nMessages messages = I18nMessages
			.getI18nMessages("com.alvilin.client.ae.library.messages");

	private TreeViewer usersAndGroupsViewer = null;
	private Object selected = null;
	private Type type;
	
	@Override
	public StructuredViewer createViewer(Composite parent, int style) {
		usersAndGroupsViewer = new TreeViewer(parent, style);
		usersAndGroupsViewer.setContentProvider(getContentProvider());
		usersAndGroupsViewer.setLabelProvider(getLabelProvider());
		// Starts empty; the list fills only after a server query returns.
		usersAndGroupsViewer.setInput(Collections.emptyList());
		usersAndGroupsViewer.setAutoExpandLevel(1);
		usersAndGroupsViewer.expandToLevel(2);
		
		return usersAndGroupsViewer;
	}
	
	public Object openAndReturn(Control startFrom) {
		super.open(startFrom.toDisplay(new Point(0,0)), startFrom.getSize());
		// This nested event loop keeps the caller waiting while UI events are still dispatched. It
		// ends whenever the shell is disposed, by any means, in which case selected may still be
		// null.
		while (fShell != null && !fShell.isDisposed()) {
			if (!fShell.getDisplay().readAndDispatch()) {
				fShell.getDisplay().sleep();
			}
		}
		return selected;
	}
	
	public RolesViewerPopup(Shell parent, int shellStyle, int controlStyle, Type type) {
		this.type = type;
		createControls(parent, 0, 0);
		setSizeConstraints(330, 420);
		setSize(330, 400);
		setLocation(fShell.getDisplay().getCursorLocation());
		// The message key is built from the type; Type.Group yields
		// RolesViewerPopup.tooltip.groupFilter.
		setFilterHint(messages.getString(MessageFormat.format("RolesViewerPopup.tooltip.{0}Filter", type.name().toLowerCase())));
	}
	
	protected void setMatcherString(String pattern) {
		// "abcd" sends "abc" to the server and "ab%" sends "ab", while "abc" only filters locally.
		if (pattern != null && (pattern.length() > 3 || pattern.contains("%"))) {
			// drop the last character before querying the server
			pattern = pattern.substring(0, pattern.length() - 1);
			new UsersAndGroupsJob(pattern).schedule();
		} else {
			super.setMatcherString(pattern);
		}
	}
	
	class UsersAndGroupsJob extends TWServerJob<List<?>> {
		private String pattern;
		
		public UsersAndGroupsJob(String pattern) {
			super(type == Type.User ? "Loading user names" : "Loading group names");
			this.pattern = pattern;
		}
		
		@Override
		protected List<?> doServerOperation(IProgressMonitor monitor)
				throws Exception {
			if (type == Type.User) {
				return SecurityDelegateFactory.getInstance().newInstance().listUsersWithFilter(pattern);
			} else if (type == Type.Group) {
				return SecurityDelegateFactory.getInstance().newInstance().listGroupsWithFilter(pattern);
			}
			return null;
		}

		/**
		 * Applies the trimmed pattern, not the typed one, to the new results. It calls the
		 * superclass directly so that no further server query is scheduled.
		 */
		@Override
		protected void doUpdateUI(List<?> serverOperationObject) {
			usersAndGroupsViewer.setInput(serverOperationObject);
			usersAndGroupsViewer.refresh();
			
			RolesViewerPopup.super.setMatcherString(pattern);
		}
		
	}

	protected boolean gotoSelectedElement() {
		selected = getSelectedElement();
		if (selected != null) {
			dispose();
			return true;
		}
		return false;
	}

	/**
	 * Every element has no parent, which matches the flat list the content provider builds.
	 */
	protected Object getElementParent(Object element) {
		return null;
	}

	private IContentProvider getContentProvider() {
		return new TWWorkbenchContentProvider() {
			private Object[] data = null;
			
			public Object[] getElements(Object element) {
				return data;
	        }
			
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				if (newInput != null) {
					// The input must be a List; its array snapshot is what getElements returns,
					// and getChildren returning null keeps the tree flat.
					data = ((List<?>)newInput).toArray();
				} else {
					data = null;
				}
			}
        	
			@Override
	        public Object[] getChildren(Object element) {
        		return null;
        	}
        };
	}

	private LabelProvider getLabelProvider() {
        return new LabelProvider() {
			public String getText(Object element) {
				if (element instanceof UserGroup) {
					UserGroup el = (UserGroup)element;
					return el.getGroupName();
				} else if (element instanceof UserInfo) {
					UserInfo el = (UserInfo)element;
					return el.getUsername();
				}
				
				// Any other object, including a null element, is shown through String.valueOf.
				return String.valueOf(element);
			}

			public Image getImage(Object element) {
				return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ROLE_16x16);
			}
        };
	}
}
