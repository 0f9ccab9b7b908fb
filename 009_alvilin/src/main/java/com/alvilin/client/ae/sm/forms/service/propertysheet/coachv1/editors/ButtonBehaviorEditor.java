/*
 * Property editor showing three dependent check boxes for a coach button's display flags.
 * `getPropertyValue` reads the flags from the edited button into a `ButtonBehaviorData` snapshot,
 * and `setValue` pushes a snapshot into the boxes. A user click turns the boxes back into a
 * snapshot that is handed to `valueChanged`. `updateMode` is true while `setValue` writes the
 * boxes, so selection events in that window are ignored. Enablement follows a chain: Have Checkbox
 * needs Is Displayed, and Can Uncheck needs both.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.editors;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.component.coach.persistence.CoachButton;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ButtonBehaviorEditor extends LabelPropertyEditor implements SelectionListener {
  private final static Logger logger = Logger.getLogger(ButtonBehaviorEditor.class);
  private boolean updateMode = false;
  private Button isDisplayed;
  private Button haveCheckbox;
  private Button canUncheck;
  
  /**
   * Plain holder of the three flags, used both as this editor's value and as the before and after
   * state in `ButtonBehaviorCommand`.
   */
  public static class ButtonBehaviorData {
    boolean isDisplayed;
    boolean haveCheckbox;
    boolean canUncheck;
    public ButtonBehaviorData(boolean displayed, boolean checkbox, boolean uncheck) {
      this.isDisplayed = displayed;
      this.haveCheckbox = checkbox;
      this.canUncheck = uncheck;
    }
    public boolean isCanUncheck() {
      return canUncheck;
    }
    public boolean isHaveCheckbox() {
      return haveCheckbox;
    }
    public boolean isDisplayed() {
      return isDisplayed;
    }
  }

  /**
   * @param parent
   * @param settings
   */
  protected void createEditorWidget(Composite parent, Map settings) {
    editorWidget = toolkit.createComposite(parent);
    Composite root = (Composite) editorWidget;
    root.setLayoutData(createEditorWidgetGridData(root, parent, settings));

    RowLayout rl = new RowLayout();
    rl.marginHeight = 0;
    rl.marginWidth = 0;
    root.setLayout(rl);

    isDisplayed = toolkit.createButton(root, "Is Displayed", SWT.CHECK);
    haveCheckbox = toolkit.createButton(root, "Have Checkbox", SWT.CHECK);
    canUncheck = toolkit.createButton(root, "Can Uncheck", SWT.CHECK);
    isDisplayed.addSelectionListener(this);
    haveCheckbox.addSelectionListener(this);
    canUncheck.addSelectionListener(this);
  }
  
  private void updateUI() {
    // Any missing or disposed widget skips the update, so this can be called before the widgets
    // exist or after they are disposed.
    if(label==null || label.isDisposed() || isDisplayed==null ||
        isDisplayed.isDisposed() || haveCheckbox==null || haveCheckbox.isDisposed()
        || canUncheck==null || canUncheck.isDisposed()) return;
    
    // Example: with the editor enabled, Is Displayed checked and Have Checkbox unchecked, Have
    // Checkbox is enabled but Can Uncheck is disabled. A disabled or read-only editor turns all
    // three off.
    if (isEnabled() && !isReadOnly()) {
      isDisplayed.setEnabled(true);
      if (isDisplayed.getSelection()) {
        haveCheckbox.setEnabled(true);
        if (haveCheckbox.getSelection()) {
          canUncheck.setEnabled(true);
        } else {
          canUncheck.setEnabled(false);          
        }
      } else {
        haveCheckbox.setEnabled(false);          
        canUncheck.setEnabled(false);
      }
    } else {
      isDisplayed.setEnabled(false);          
      haveCheckbox.setEnabled(false);          
      canUncheck.setEnabled(false);          
    }
      
  }


  public void updateValue() {
    // Built from the boxes' current selections, not from the last value set.
    ButtonBehaviorData d = new ButtonBehaviorData(isDisplayed.getSelection(), haveCheckbox.getSelection(), canUncheck.getSelection());
    valueChanged(d);
  }

  public void setValue(Object value) {
    // The superclass gets the value before the widget checks, so a disposed editor or a null value
    // still records it but leaves the boxes untouched.
    super.setValue(value);
    try {
      updateMode = true;
      if (editorWidget.isDisposed()) {
        return;
      }
      if (null == value) {
        return;
      }

      // Any other value type throws `ClassCastException` here.
      ButtonBehaviorData data = (ButtonBehaviorData) value;
      isDisplayed.setSelection(data.isDisplayed);
      haveCheckbox.setSelection(data.haveCheckbox);
      canUncheck.setSelection(data.canUncheck);
      updateUI();
    } finally {
      // Reset in `finally` so an early return or an exception never leaves later clicks ignored.
      updateMode = false;
    }

  }

  protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, java.lang.reflect.InvocationTargetException {
    // The edited data must be a `CoachButton`.
    CoachButton btn = (CoachButton) getData();
    return new ButtonBehaviorData(btn.getIsDisplayed(), btn.getIsCheckBoxVisible(), btn.getIsUncheckAllowed());
  }

  protected boolean isChangeToEditedProperty(PropertyChangeEvent evt) {
    String propertyName = evt.getPropertyName();
    // Only these three property names count as a change to this editor; other button properties
    // are ignored.
    return "isDisplayed".equals(propertyName) || "isCheckBoxVisible".equals(propertyName) || "isUncheckAllowed".equals(propertyName);
  }

  /**
   * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
   */
  public void widgetSelected(SelectionEvent e) {
    // `updateUI` is not called here, so enablement of the dependent boxes is recomputed only by
    // `setValue` or `updateControls`.
    if (updateMode) {
      return;
    }
    updateValue();
  }
  
  /**
   * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditor#updateControls(boolean, boolean)
   */
  protected void updateControls(boolean enabled, boolean readOnly) {
    super.updateControls(enabled, readOnly);
    updateUI();
  }


  /**
   * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
   */
  public void widgetDefaultSelected(SelectionEvent e) {
    widgetSelected(e);
  }

}
