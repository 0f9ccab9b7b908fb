package alrano.ae.product;

import java.util.List;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.bindings.Binding;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.keys.BindingService;
import org.eclipse.ui.internal.registry.ActionSetRegistry;
import org.eclipse.ui.internal.registry.IActionSetDescriptor;
import org.eclipse.ui.keys.IBindingService;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

import com.alvilin.client.ae.library.actions.NewMenuAction;

import alrano.ae.product.actions.GettingStartedAction;
import alrano.ae.product.actions.OpenTWPreferencesAction;
import alrano.ae.product.actions.TakeSnapshotAction;
import alrano.ae.product.actions.ViewRepositoryAction;
import alrano.ae.product.actions.ViewWebHelpAction;
import alrano.ae.product.internal.widgets.PerspectiveViewSelector;
import alrano.ae.product.toolbar.TWCoolbarManager;
import alrano.ae.product.toolbar.TWToolbarContribution;
import alrano.ae.product.toolbar.TWToolbarManager;
import alrano.ae.product.util.EclipseExtensionProcessor;
import alrano.ae.product.util.EclipseExtensionsHelper;
import alrano.ae.product.util.ToolbarUtils;

/**
 * An <code>ActionBarAdvisor</code> is responsible for creating, adding, and disposing of the actions added to a workbench window. Each window will be populated with new actions.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	// Actions - important to allocate these only in makeActions, and then use them
	// in the fill methods. This ensures that the actions aren't recreated
	// when fillActionBars is called with FILL_PROXY.
	private IWorkbenchAction exitAction;

	private IWorkbenchAction aboutAction;

	private IAction newAction;

	private IWorkbenchAction coolbarSaveAllAction;
	/**
	 * Static so code outside the advisor can reach the menu's Save action; each new window's
	 * makeActions overwrites it, so it refers to the most recent window.
	 */
	public static IWorkbenchAction menuSaveAllAction;

	private IWorkbenchAction undoAction;

	private IWorkbenchAction redoAction;

	private IWorkbenchAction cutAction;

	private IWorkbenchAction copyAction;

	private IWorkbenchAction pasteAction;

	private IWorkbenchAction selectAllAction;

	private IWorkbenchAction openPreferencesAction;

	private IWorkbenchAction coolbarHelpContentsAction;

	private IWorkbenchAction menuHelpContentsAction;

	private IWorkbenchAction snapshotAction;

	private IWorkbenchAction repositoryAction;

	private IWorkbenchAction resetPerspective;

	private IWorkbenchAction gettingStartedAction;

	private TWToolbarContribution toolbarContribution;

	/**
	 * Constructor
	 * @param configurer
	 */
	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	/**
	 * Make the actions.
	 */
	@Override
	protected void makeActions(final IWorkbenchWindow window) {
		// remove key bindings for commands this product does not offer
		BindingService bindingService = (BindingService) window.getService(IBindingService.class);
		// The binding list is read once before the loop, so removing bindings while iterating does
		// not disturb it. Bindings without a command are skipped.
		Binding[] bindings = bindingService.getBindings();
		for (Binding binding : bindings) {
			ParameterizedCommand command = binding.getParameterizedCommand();
			if (command != null) {
				String commandId = command.getId();
				if ("org.eclipse.ui.file.saveAll".equals(commandId) ||
						"org.eclipse.ui.file.save".equals(commandId) ||
						"org.eclipse.ui.views.showView".equals(commandId) ||					// Show View
						"org.eclipse.ui.window.quickAccess".equals(commandId) ||				// Quick Access
						"org.eclipse.ui.newWizard".equals(commandId)) {				// New
					bindingService.removeBinding(binding);
				}
			}

		}

		// Every action is registered so the advisor disposes it with the window and its key
		// bindings apply; an unregistered action would leak.
		exitAction = ActionFactory.QUIT.create(window);
		register(exitAction);
		aboutAction = ActionFactory.ABOUT.create(window);
		register(aboutAction);
		resetPerspective = ActionFactory.RESET_PERSPECTIVE.create(window);
		resetPerspective.setText("Reset Window Settings");
		register(resetPerspective);

		openPreferencesAction = new OpenTWPreferencesAction(window);
		register(openPreferencesAction);

		// fully override the original helpContentsAction with our own specialized help action
		coolbarHelpContentsAction = new ViewWebHelpAction();
		coolbarHelpContentsAction.setImageDescriptor(Activator.getImageDescriptor("icons/toolbar/help.gif"));
		coolbarHelpContentsAction.setHoverImageDescriptor(Activator.getImageDescriptor("icons/toolbar/help_rollover.gif"));
		coolbarHelpContentsAction.setText("Help");
		register(coolbarHelpContentsAction);

		menuHelpContentsAction = new ViewWebHelpAction();
		menuHelpContentsAction.setText("Help...");
		register(menuHelpContentsAction);

		// The toolbar's New button pops up the library's New menu on the toolbar.
		newAction = new Action("New") {
			@Override
			public void run() {
				final Menu menu = new Menu(ToolbarUtils.getRootCanvas());
				new NewMenuAction() {{ fillMenu(menu); }};
				menu.setVisible(true);
			}
		};
		newAction.setId("new");
		newAction.setImageDescriptor(Activator.getImageDescriptor("icons/toolbar/new.gif"));
		newAction.setHoverImageDescriptor(Activator.getImageDescriptor("icons/toolbar/new_rollover.gif"));
		register(newAction);

		// Save All is likewise created twice, once with toolbar icons and label, once plain for
		// the File menu.
		coolbarSaveAllAction = TWActionFactory.SAVE_ALL.create(window);
		coolbarSaveAllAction.setImageDescriptor(Activator.getImageDescriptor("icons/toolbar/save.gif"));
		coolbarSaveAllAction.setHoverImageDescriptor(Activator.getImageDescriptor("icons/toolbar/save_rollover.gif"));
		coolbarSaveAllAction.setText("Save");
		register(coolbarSaveAllAction);

		menuSaveAllAction = TWActionFactory.SAVE_ALL.create(window);
		register(menuSaveAllAction);

		undoAction = ActionFactory.UNDO.create(window);
		register(undoAction);
		redoAction = ActionFactory.REDO.create(window);
		register(redoAction);
		cutAction = ActionFactory.CUT.create(window);
		register(cutAction);
		copyAction = ActionFactory.COPY.create(window);
		register(copyAction);
		pasteAction = ActionFactory.PASTE.create(window);
		register(pasteAction);
		selectAllAction = ActionFactory.SELECT_ALL.create(window);
		register(selectAllAction);
		IWorkbenchAction deleteAction = ActionFactory.DELETE.create(window);
		register(deleteAction);

		gettingStartedAction = new GettingStartedAction();
		register(gettingStartedAction);

		snapshotAction = new TakeSnapshotAction();
		snapshotAction.setImageDescriptor(Activator.getImageDescriptor("icons/toolbar/snapshot.gif"));
		snapshotAction.setHoverImageDescriptor(Activator.getImageDescriptor("icons/toolbar/snapshot_rollover.gif"));
		register(snapshotAction);

		repositoryAction = new ViewRepositoryAction();
		repositoryAction.setImageDescriptor(Activator.getImageDescriptor("icons/toolbar/process_center.gif"));
		repositoryAction.setHoverImageDescriptor(Activator.getImageDescriptor("icons/toolbar/process_center_rollover.gif"));
		register(repositoryAction);

		// The listed action set ids are removed from the global registry, which affects every
		// window, not only this one.
		String[] removeActionSet = { "org.eclipse.ui.edit.text.actionSet.convertLineDelimitersTo", "org.eclipse.ui.actionSet.openFiles", };
		removeMenuItems(removeActionSet);

		// disable F1 help
		disableF1Help(window);
	}

	private void disableF1Help(IWorkbenchWindow window) {
		Display display = window.getWorkbench().getDisplay();
		// Help events are intercepted at the Display level for every widget. Setting the type to
		// SWT.None and doit to false keeps other listeners from treating it as a help request.
		display.addFilter(SWT.Help, new Listener() {
			@Override
			public void handleEvent(Event e) {
				e.type = SWT.None;
				e.doit = false;
			}
		});
	}

	@SuppressWarnings("restriction")
	private void removeMenuItems(String[] removeActionSet) {
		ActionSetRegistry reg = WorkbenchPlugin.getDefault().getActionSetRegistry();
		IActionSetDescriptor[] actionSets = reg.getActionSets();
		for (IActionSetDescriptor actionSet : actionSets) {
			for (String toRemove : removeActionSet) {
				// Matching stops at the first id; duplicates in the input array are harmless.
				if (toRemove.equals(actionSet.getId())) {
					IExtension ext = actionSet.getConfigurationElement().getDeclaringExtension();
					reg.removeExtension(ext, new Object[] { actionSet });
					break;
				}
			}
		}
	}

	@Override
	protected void fillMenuBar(IMenuManager menuBar) {
		// The File and Help menu ids are custom, so contributions targeting the standard ids do
		// not land in them. Edit keeps the standard "edit" id.
		MenuManager fileMenu = new MenuManager("&File", "twfile");
		MenuManager editMenu = new MenuManager("&Edit", "edit");
		MenuManager helpMenu = new MenuManager("&Help", "twhelp");

		// Add definitions
		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		// The "additions" marker between Edit and Help is where other plugins' menus are inserted,
		// so Help stays last.
		menuBar.add(new GroupMarker("additions"));
		menuBar.add(helpMenu);

		// File menu
		fileMenu.add(openPreferencesAction);
		fileMenu.add(resetPerspective);
		fileMenu.add(new Separator("save"));
		fileMenu.add(menuSaveAllAction);
		// The "additions", "exit" and "about" separators are named slots for contributed items;
		// removing or renaming them breaks contributions that reference them.
		fileMenu.add(new Separator("additions"));
		fileMenu.add(new Separator("exit"));
		fileMenu.add(new Separator());
		fileMenu.add(exitAction);

		// Edit menu
		editMenu.add(undoAction);
		editMenu.add(redoAction);
		editMenu.add(new Separator());
		editMenu.add(cutAction);
		editMenu.add(copyAction);
		editMenu.add(pasteAction);

		editMenu.add(new Separator("additions"));
		editMenu.add(selectAllAction);
		editMenu.add(new Separator("additions"));

		// Help menu
		helpMenu.add(gettingStartedAction);
		helpMenu.add(new Separator());
		helpMenu.add(menuHelpContentsAction);
		helpMenu.add(new GroupMarker("group.lombardiHelp"));
		helpMenu.add(new Separator("group.assist"));
		helpMenu.add(new Separator("additions"));
		helpMenu.add(new Separator("about"));
		helpMenu.add(aboutAction);
	}

	@Override
	protected void fillCoolBar(ICoolBarManager coolBar) {
		TWToolbarManager toolbar = new TWToolbarManager("Alrano");
		toolbar.add(newAction);
		toolbar.add(coolbarSaveAllAction);

		TWToolbarManager toolbarRight = new TWToolbarManager("Alrano-rt");
		toolbarRight.add(snapshotAction);
		toolbarRight.add(repositoryAction);
		toolbarRight.add(coolbarHelpContentsAction);

		if (coolBar instanceof TWCoolbarManager) {
			coolBar.add(toolbar);
			((TWCoolbarManager) coolBar).add(toolbarRight, true);
		} else {
			// With any other cool bar (the workbench's own) the window shows the toolbar figure,
			// with the left tool bar's actions beside the perspective buttons and the right one's
			// at its end.
			toolbarContribution = new TWToolbarContribution(toolbar, toolbarRight);
		}
	}

	/**
	 * The window's toolbar figure, or null when the cool bar holds the tool bars itself.
	 */
	public TWToolbarContribution getToolbarContribution() {
		return toolbarContribution;
	}

	@Override
	protected void fillStatusLine(IStatusLineManager statusLine) {
		List<WorkbenchWindowControlContribution> controls;
		try {
			controls = EclipseExtensionsHelper.process(Activator.EXTENSION_USER_STATUS_BAR,
													   new EclipseExtensionProcessor<WorkbenchWindowControlContribution>() {
				@Override
				public WorkbenchWindowControlContribution process(IExtension extension, IConfigurationElement member) throws CoreException {
					// The extension's "class" attribute must name a
					// WorkbenchWindowControlContribution, or the cast throws ClassCastException.
					Object userStatusControl = member.createExecutableExtension("class");
					return (WorkbenchWindowControlContribution) userStatusControl;
				}
			});
		} catch (CoreException e) {
			// A failed extension load is rethrown unchecked and aborts status line creation.
			throw new RuntimeException(e);
		}
		// The user status control is added only when exactly one contribution exists; zero or
		// several means none is shown. The progress bar is always added.
		// The perspective's linked views and the connection light, as the product's own status line
		// manager holds them beside these.
		statusLine.appendToGroup("BEGIN_GROUP", new PerspectiveViewSelector());
		if (controls.size() == 1) statusLine.appendToGroup("BEGIN_GROUP", controls.get(0));
		statusLine.appendToGroup("END_GROUP", new TWConnectionStatusContribution());
		statusLine.appendToGroup("END_GROUP", new TWProgressBarContribution());
	}
}
