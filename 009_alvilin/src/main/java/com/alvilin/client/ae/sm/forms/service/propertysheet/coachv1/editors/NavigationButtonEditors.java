/*
 * Property editor with one check box per navigation button (Back, Forward, Stop, Postpone, Help).
 * It shows and edits which of these exist as special buttons on a coach. Checking a box runs an
 * `AddButtonCommand`, and unchecking runs a `RemoveButtonCommand`, both through the designer's
 * service editor. When the coach reports a structure change, every box is cleared and re-checked
 * from its special buttons. `setObjectData` moves that listener between coaches and needs
 * `createEditorWidget` to have run first. `setEditor` must be called before any box is clicked.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.editors;

import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands.AddButtonCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands.RemoveButtonCommand;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class NavigationButtonEditors extends LabelPropertyEditor implements SelectionListener, TWModelObjectStructureChangeListener {
  private final static Logger logger = Logger.getLogger(NavigationButtonEditors.class);
  /**
   * Names stored as each box's data and matched against special button labels; they are the five
   * labels `AddButtonCommand` maps to fixed sequences.
   */
  private static final String[] navs = new String[] {"Back", "Forward", "Stop", "Postpone", "Help"};
  /**
   * Captions shown on the boxes, paired with `navs` by index, so both arrays need the same length
   * and order.
   */
  private static final String[] labels = new String[] {"Back", "Forward", "Stop", "Postpone", "Help"};
  private Button[] buttons = new Button[navs.length];
  private boolean updateMode = false;
  private Coach coach;
  private Composite root;
  private CoachDesignerEditor editor;

  /**
   * @param parent
   * @param settings
   */
  protected void createEditorWidget(Composite parent, Map settings) {
    root = (Composite) (editorWidget = toolkit.createComposite(parent));
    root.setLayoutData(createEditorWidgetGridData(root, parent, settings));

    RowLayout rl = new RowLayout();
    rl.marginHeight = 0;
    rl.marginWidth = 0;
    root.setLayout(rl);

    for (int i = 0; i < navs.length; i++) {
      // `widgetSelected` reads this name back from the box data, not the caption.
      String day = navs[i];
      String lab = labels[i];
      buttons[i] = toolkit.createButton(root, lab, SWT.CHECK);
      buttons[i].setData(day);
      buttons[i].addSelectionListener(this);
      buttons[i].setSelection(false);
    }
  }

  public void updateValue() {

  }

  public void cleanAll() {
    if (root.isDisposed()) {
      return;
    }
    for (int i = 0; i < buttons.length; i++) {
      Button button = buttons[i];
      button.setSelection(false);
    }
  }

  public void setChecked(String name) {
    if (root.isDisposed()) {
      return;
    }
    for (int i = 0; i < navs.length; i++) {
      String day = navs[i];
      if (day.equals(name)) {
        buttons[i].setSelection(true);
      }
    }
  }

  protected void setObjectData(Object data) {
    // Detach from the old coach first so its later changes no longer rebuild this editor's boxes.
    if (coach != null) {
      coach.removeStructureChangeListener(this);
    }
    coach = (Coach) data;
    // Cleared even when the new data is null, leaving all boxes unchecked.
    cleanAll();
    if (coach != null) {
      updateButtons();
      coach.addStructureChangeListener(this);
    }
  }

  /**
   * Example: Back and Help checked gives "Back,Help"; nothing checked gives the empty string.
   */
  public String getCheckedString() {
    ArrayList l = new ArrayList();
    for (int i = 0; i < navs.length; i++) {
      if (buttons[i].getSelection()) {
        l.add(navs[i]);
      }
    }
    String ret = "";
    Iterator iter = l.iterator();
    while (iter.hasNext()) {
      String nav = (String) iter.next();
      ret += nav;
      if (iter.hasNext()) {
        ret += ",";
      }
    }
    return ret;
  }
  
  private void updateButtons() {
    List buttons = coach.getCoachButtons();
    Iterator iter = buttons.iterator();
    while (iter.hasNext()) {
      CoachButton btn = (CoachButton) iter.next();
      // Only special buttons count; a special button whose label is none of the five names checks
      // nothing.
      if (btn.getIsSpecial()) {
        setChecked(btn.getButtonLabel());
      }
    }
  }

  public void widgetSelected(SelectionEvent e) {
    // ignore events during updates
    if (updateMode)
      return;
    
    Button btn = (Button)e.widget;
    String nav = (String) btn.getData();
    // now find the special coach button with the nav name
    CoachButton cbtn = null;
    Iterator iter = coach.getCoachButtons().iterator();
    while (iter.hasNext()) {
      CoachButton cb = (CoachButton) iter.next();
      // If several special buttons share the name, the last one found is used.
      if (cb.getIsSpecial() && cb.getButtonLabel().equals(nav)) {
        cbtn = cb;
      }
    }
    if (btn.getSelection()) {
      if (cbtn != null) {
        // A box checked while the button already exists only logs; no command runs.
        logger.error("Coach button for "+nav+"already exists!"+cbtn);
      } else {
       AddButtonCommand cmd = new AddButtonCommand(coach, nav);
       editor.getMPServiceEditor().getServiceEditor().executeCommand(cmd);
      }
    } else {
      if (cbtn == null) {
        // A box unchecked with no matching button only logs; no command runs and the box is left
        // as clicked.
        logger.error("Coach button for "+nav+" doesn't exist and attempted removed!");
      } else {
        RemoveButtonCommand cmd = new RemoveButtonCommand(coach, cbtn);
        editor.getMPServiceEditor().getServiceEditor().executeCommand(cmd);
      }      
    }
    
  }

  public void widgetDefaultSelected(SelectionEvent e) {
  }

  public void objectAdded(TWModelObjectStructureChangeEvent evt) {
    // Full rebuild rather than an incremental change, so any add or remove re-syncs all five
    // boxes.
    cleanAll();
    updateButtons();
  }

  public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
    cleanAll();
    updateButtons();
  }

  public void setEditor(CoachDesignerEditor cdeditor) {
    this.editor = cdeditor;
  }

  protected void updateControls(boolean enabled, boolean readOnly) {
    super.updateControls(enabled, readOnly);
    for(Button button : buttons) {
      // Example: enabled but read-only disables all five boxes.
      button.setEnabled(enabled && !readOnly);
    }
  }

}
