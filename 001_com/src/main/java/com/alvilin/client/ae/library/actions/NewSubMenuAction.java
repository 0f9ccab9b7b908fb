/*
 * Provides one submenu entry for a wizard category inside the new-item menu. The constructor makes
 * a drop-down action labelled with the category name and registers itself as the action's menu
 * creator. getMenu(Menu) returns an empty menu whose shown listener clears it and refills it each
 * time. Filling lists the category's wizards sorted by label, leaving out activity-filtered
 * wizards and also the org chart wizard unless org management is enabled. It then nests a new
 * NewSubMenuAction for each non-empty child category, so the category tree is opened one level at
 * a time.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.core.OrgManagementSKU;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate2;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.WorkbenchActivityHelper;
import org.eclipse.ui.internal.actions.NewWizardShortcutAction;
import org.eclipse.ui.wizards.IWizardCategory;
import org.eclipse.ui.wizards.IWizardDescriptor;

public class NewSubMenuAction extends Action implements IMenuCreator, IWorkbenchWindowPulldownDelegate2 {
  /**
   * The category whose wizards and children this submenu shows; it is set once by the constructor.
   */
  private IWizardCategory category = null;

  public NewSubMenuAction(IWizardCategory category) {
    // AS_DROP_DOWN_MENU makes the action carry a menu, and setMenuCreator(this) supplies that
    // menu.
    super(category.getLabel(), IAction.AS_DROP_DOWN_MENU);
    setMenuCreator(this);
    this.category = category;
  }

  // not needed, but disposable
  public void dispose() {
  }

  //
  // IMenuCreator
  // used for context sensitive menus
  //

  public Menu getMenu(Control parent) {
    return null;
  }

  // invoked by toolbar popups
  public Menu getMenu(Menu parent) {
    Menu menu = new Menu(parent);
    // Items are disposed before refilling because fillMenu only appends; without this step each
    // opening would add another copy of every entry.
    menu.addMenuListener(new MenuAdapter() {

      public void menuShown(MenuEvent e) {
        Menu m = (Menu) e.widget;
        MenuItem[] items = m.getItems();
        for (int i = 0; i < items.length; i++) {
          items[i].dispose();
        }
        fillMenu(m);

      }
    });
    return menu;
  }

  @SuppressWarnings({"unchecked"})
  protected void fillMenu(Menu newMenu) {
    // The window is looked up at fill time, so the wizard shortcuts open in whichever window is
    // active when the menu is shown.
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    // Fill the menu with the actions of the appropriate wizards
    handleCategory(category, window, newMenu);
  }

  @SuppressWarnings({"unchecked"})
  private void handleCategory(IWizardCategory category, IWorkbenchWindow window, Menu menu) {
    // Add shortcut menu items for each wizard in the category
    IWizardDescriptor[] wizards = category.getWizards();
    // Case-sensitive label order, the same as in NewMenuAction.
    Arrays.sort(wizards, new Comparator() {

      public int compare(Object o1, Object o2) {
        String l1 = ((IWizardDescriptor) o1).getLabel();
        String l2 = ((IWizardDescriptor) o2).getLabel();
        return l1.compareTo(l2);
      }
    });
    for (int i = 0; i < wizards.length; i++) {
      IWizardDescriptor descriptor = wizards[i];
      if (WorkbenchActivityHelper.filterItem(descriptor)) continue;
      // the org chart wizard is only offered when org management is enabled
      if (!descriptor.getId().equals(NewMenuAction.ORG_CHART_WIZARD_ID) || OrgManagementSKU.isEnabled()) {
        IAction action = new NewWizardShortcutAction(window, descriptor);
        new ActionContributionItem(action).fill(menu, -1);
      }
    }
    // setup the sub categories
    handleChildCategories(category, window, menu);
  }

  // don't create submenus for empty categories
  private void handleChildCategories(IWizardCategory parent, IWorkbenchWindow window,
                                     Menu menu) {
    IWizardCategory[] children = parent.getCategories();
    if (children == null || children.length == 0) return;
    final Separator sep = new Separator("wizards");
    sep.fill(menu, -1);
    // No child gets special placement here; children keep the order the registry returns them in.
    for (int i = 0; i < children.length; i++) {
      if (!isCategoryEmpty(children[i])) {
        IAction a = new NewSubMenuAction(children[i]);
        new ActionContributionItem(a).fill(menu, -1);
      }
    }
  }
  /**
   * Checks only direct wizards, and returns true when there are none or when all of them are
   * filtered out by activities.
   */
  private boolean isCategoryEmpty(IWizardCategory category) {
    IWizardDescriptor[] wizards = category.getWizards();
    for (int i = 0; i < wizards.length; i++) {
      IWizardDescriptor descriptor = wizards[i];
      if (WorkbenchActivityHelper.filterItem(descriptor)) continue;
      return false;
    }
    return true;
  }

  //
  // IWorkbenchWindowPulldownDelegate
  //
  public void init(IWorkbenchWindow window) {
  }

  //
  // IWorkbenchWindowActionDelegate
  //
  public void run(IAction action) {
  }

  public void selectionChanged(IAction action, ISelection selection) {
    action.setMenuCreator(this);
  }

}
