/*
 * Edits a task routing policy as a grid of rules, with one column per policy variable holding
 * match values, then an Adv flag column and an Assign To column. The grid also has a header row
 * and, once variables exist, an empty trailing row where typing a value creates a rule. setValue
 * moves listeners onto the new policy and refreshes the default-assignee text. createControl
 * builds the conditions section (button bar, grid, default text) above an advanced
 * organization-expression editor, and the inner KTableModelAdapter maps cells to policy data in
 * both directions. Grid and button edits run as Command objects through
 * diagramEditor.executeCommand, each private command class keeping the state its undo needs.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.TaskRoutingPolicyImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.TaskRoutingPolicyRuleImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.ActivityController;
import com.alvilin.client.ae.forms.editor.TWDiagramEditor;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.widgets.complex.GridContainerModel;
import com.alvilin.client.ae.widgets.complex.KTableCheckboxCellRenderer;
import com.alvilin.client.ae.widgets.complex.KTableRichText;
import com.alvilin.client.ae.widgets.complex.KTableStandardCellRenderer;
import com.alvilin.client.ae.widgets.complex.TWKTable;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.orgexpr.HelperCommand;
import com.alvilin.client.ae.widgets.orgexpr.OrganizationExpressionEditor;
import com.alvilin.client.ae.widgets.orgexpr.OrganizationExpressionHelper;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.client.persistence.OrganizationExpressionParticipantRule;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.utility.collections.CollectionBuilder;
import com.alvilin.utility.functions.UnaryFunction;

import de.kupzog.ktable.KTableCellEditor;
import de.kupzog.ktable.KTableCellRenderer;
import de.kupzog.ktable.KTableCellSelectionListener;
import de.kupzog.ktable.KTableModel;
import de.kupzog.ktable.editors.KTableCellEditorCheckbox;
import de.kupzog.ktable.editors.KTableCellEditorComboText;
import de.kupzog.ktable.editors.KTableCellEditorText;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * Property editor whose value is a TaskRoutingPolicyImpl; its control is topComposite, which stays
 * hidden and excluded from layout until updateControls enables it.
 */
public class TaskRoutingEditor extends AbstractPropertyEditor
{
   public TWDiagramEditor getDiagramEditor()
   {
      return diagramEditor;
   }

   /**
    * Must be set before any edit, because executeCommand and isMatchValueLiteralValid both call
    * into this editor.
    */
   public void setDiagramEditor(TWDiagramEditor diagramEditor)
   {
      this.diagramEditor = diagramEditor;
   }

   /**
    * Moves every listener from the old policy and its rules to the new ones, so the editor stops
    * reacting to a policy it no longer shows. createControl must have run first, because
    * defaultText and grid are created there.
    */
   @Override
   public void setValue(Object value)
   {
      if (policy != null)
      {
         policy.removePropertyChangeListener(propertyChangeListener);
         policy.removeStructureChangeListener(structureChangeListener);
         if (policy.getRules() != null)
            for (Iterator iterator = policy.getRules().iterator(); iterator.hasNext();)
            {
               TaskRoutingPolicyRuleImpl current = (TaskRoutingPolicyRuleImpl)iterator.next();
               current.removePropertyChangeListener(descriptionPropertyChangeListener);
            }
      }
      // The cast means the value must be a TaskRoutingPolicyImpl or null.
      policy = (TaskRoutingPolicyImpl)value;
      super.setValue(value);
      if (policy != null)
      {
         policy.addPropertyChangeListener(propertyChangeListener);
         policy.addStructureChangeListener(structureChangeListener);
         // Each existing rule gets the description listener here; rules added later get it through
         // structureChangeListener.
         if (policy.getRules() != null)
            for (Iterator iterator = policy.getRules().iterator(); iterator.hasNext();)
            {
               TaskRoutingPolicyRuleImpl current = (TaskRoutingPolicyRuleImpl)iterator.next();
               current.addPropertyChangeListener(descriptionPropertyChangeListener);
            }
      }
      // The grid model reads policy on every call, so a redraw is enough to show the new policy.
      defaultText.setText(generateDefaultText(), true, true);
      grid.redraw();
   }

   /**
    * Builds FormText markup naming the fallback assignee: the Swimlane label when the policy's
    * lane flag is set, otherwise the library name of the default participant reference. The name
    * sits inside an anchor with href participant, which the defaultText hyperlink listener matches
    * to open the picker.
    */
   private String generateDefaultText()
   {
      // Placeholder markup while no policy is shown.
      if (policy == null)
         return "<form>default rule</form>";
      String s;
      if (policy.getDefaultSendToLaneParticipant())
         s = LANE_PARTICIPANT_TEXT;
      else
      {
         // The policy's diagram must be a BPDBusinessProcessDiagram, and the default participant
         // reference must resolve in its versioning context, since findLibraryItem's result is
         // used directly.
         VersioningContext context = ((BPDBusinessProcessDiagram)policy.getDiagram()).getVersioningContext();
         s = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, policy.getDefaultSendToParticipant()).getName();
      }
      return "<form><p>If no condition matches, WebSphere Lombardi Edition will assign to <a href=\"participant\" nowrap=\"true\">" + s + "</a></p></form>";
   }

   /**
    * Builds the widgets in display order: the hidden top composite, the conditions section with
    * its title-bar buttons, intro text, grid and default text, then the advanced section. It ends
    * by precomputing the Assign To combo items.
    */
   @Override
   public void createControl(Composite parent, TWToolkit toolkit, Map settings)
   {
      super.createControl(parent, toolkit, settings);
      // The participant cell editor is created in the constructor and only gets its toolkit here.
      selectParticipantCellEditor.setToolkit(toolkit);
      topComposite = toolkit.createComposite(parent);
      GridLayout topLayout = new GridLayout(2, false);
      topComposite.setLayout(topLayout);
      // The top composite spans six parent columns and starts both invisible and excluded;
      // updateControls switches visibility and exclude together so the hidden editor takes no
      // space.
      GridData gd = new GridData();
      gd.grabExcessHorizontalSpace = true;
      gd.horizontalSpan = 6;
      gd.horizontalAlignment = SWT.FILL;
      gd.grabExcessVerticalSpace = true;
      gd.verticalAlignment = SWT.FILL;
      gd.verticalSpan = 1;
      gd.exclude = true;
      topComposite.setVisible(false);
      topComposite.setLayoutData(gd);
      conditionsSection = toolkit.createTWSection(topComposite, 320);
      conditionsSection.setTitleBarGradientBackground(SECTION_HEADER_COLOR);
      conditionsSection.setTitleBarBackground(SECTION_HEADER_COLOR);
      conditionsSection.setText("Routing Conditions (If)");
      GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
      gridData.horizontalSpan = 2;
      conditionsSection.setLayoutData(gridData);
      conditionsClient = toolkit.createComposite(conditionsSection);
      conditionsSection.setClient(conditionsClient);
      // The buttons live in the section's title bar (set by setTextClient below) and share its
      // background color.
      Composite conditionButtonArea = toolkit.createComposite(conditionsSection);
      conditionButtonArea.setBackground(SECTION_HEADER_COLOR);
      RowLayout layout = new RowLayout();
      conditionButtonArea.setLayout(layout);
      // Each title-bar button calls one do-method; doAddVariable can also be reached from the Add
      // a column link in the body.
      addVarButton = addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16), "Add a variable (column) to the policy", toolkit);
      addVarButton.addHyperlinkListener(new HyperlinkAdapter() {

         public void linkActivated(HyperlinkEvent event)
         {
            doAddVariable();
         }

      }
      );
      removeVarButton = addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16), "Remove the selected variable (column) from the policy", toolkit);
      removeVarButton.addHyperlinkListener(new HyperlinkAdapter() {

         public void linkActivated(HyperlinkEvent event)
         {
            doRemoveVariable();
         }

      }
      );
      // A blank label separates the column buttons from the row buttons.
      Label label = toolkit.createLabel(conditionButtonArea, "    ");
      label.setBackground(SECTION_HEADER_COLOR);
      upConditionButton = addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_UP_16x16), "Move the selected rule (row) up", toolkit);
      upConditionButton.addHyperlinkListener(new HyperlinkAdapter() {

         public void linkActivated(HyperlinkEvent event)
         {
            doUpRule();
         }

      }
      );
      downConditionButton = addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_DOWN_16x16), "Move the selected rule (row) down", toolkit);
      downConditionButton.addHyperlinkListener(new HyperlinkAdapter() {

         public void linkActivated(HyperlinkEvent event)
         {
            doDownRule();
         }

      }
      );
      removeConditionButton = addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16), "Remove the selected rule (row) from the policy", toolkit);
      removeConditionButton.addHyperlinkListener(new HyperlinkAdapter() {

         public void linkActivated(HyperlinkEvent event)
         {
            doRemoveCondition();
         }

      }
      );
      conditionsSection.setTextClient(conditionButtonArea);
      conditionsClient.setLayout(new GridLayout(1, false));
      topText = toolkit.createFormText(conditionsClient, false);
      topText.setText(TOP_TEXT, true, true);
      addColumnHyperlink = toolkit.createHyperlink(conditionsClient, "Add a column", 0);
      addColumnHyperlink.addHyperlinkListener(new HyperlinkAdapter() {

         public void linkActivated(HyperlinkEvent event)
         {
            doAddVariable();
         }

      }
      );
      // The grid is created before defaultText so that, in the one-column layout, it sits above
      // the default-assignee text.
      createGrid();
      fakeParticipantElements = new ArrayList();
      fakeParticipantElements.add(laneParticipantLibraryItem);
      defaultText = toolkit.createFormText(conditionsClient, false);
      defaultText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      defaultText.addHyperlinkListener(new HyperlinkAdapter() {

         // Only the participant anchor from generateDefaultText reacts. A cancelled or empty
         // selection leaves the policy unchanged. Picking the synthetic Swimlane item (compared by
         // identity) sets the lane flag; any other item goes through SetDefaultSendToParticipant,
         // which also clears that flag.
         public void linkActivated(HyperlinkEvent e)
         {
            if (e.getHref().equals("participant"))
            {
               // Queries Participant library items with an empty filter list.
               LibraryQueryPopup popup = new LibraryQueryPopup(new LibraryQuery((POType)POType.Participant, Collections.EMPTY_LIST, null), true, true);
               IStructuredSelection sel = popup.open(true, true);
               if (sel == null || sel.getFirstElement() == null)
                  return;
               TWLibraryItem item = (TWLibraryItem)sel.getFirstElement();
               if (item == laneParticipantLibraryItem)
                  executeCommand(new ChangePropertyCommand(policy, "defaultSendToLaneParticipant", policy.getDefaultSendToLaneParticipant(), Boolean.TRUE));
               else
                  executeCommand(new SetDefaultSendToParticipant(policy, item.getReferenceFromRoot()));
               // Regenerates the markup and lays out only defaultText so that its new size is
               // measured.
               defaultText.setText(generateDefaultText(), true, true);
               conditionsClient.layout(new Control[] {
                  defaultText
               });
            }
         }

      }
      );
      detailsSection = toolkit.createTWSection(topComposite, 322);
      detailsSection.setTitleBarGradientBackground(SECTION_HEADER_COLOR);
      detailsSection.setTitleBarBackground(SECTION_HEADER_COLOR);
      detailsSection.setText("Advanced Assign To (Then)");
      GridData detailsSectionGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
      detailsSectionGridData.horizontalSpan = 2;
      detailsSection.setLayoutData(detailsSectionGridData);
      detailsClient = toolkit.createComposite(detailsSection);
      detailsSection.setClient(detailsClient);
      detailsClient.setLayout(new GridLayout(1, false));
      // Edits the organization expression of a rule whose Adv flag is set. It starts disabled;
      // cellSelected loads a rule into it and enables it when such a row is selected.
      sendToEditor = new OrganizationExpressionEditor();
      sendToEditor.setTaskRoutingOptionsEnabled(true);
      sendToEditor.setAdapter(getAdapter());
      sendToEditor.createControl(detailsClient, toolkit, getSendToEditorSettings());
      sendToEditor.setName("sendToEditor");
      sendToEditor.setPropertyName("organizationExpression");
      sendToEditor.propertyEditorInitialized();
      GridData gd1 = new GridData(SWT.FILL, SWT.FILL, true, true);
      gd1.horizontalSpan = 2;
      sendToEditor.getControl().setLayoutData(gd1);
      sendToEditor.setEnabled(false);
      setEnabled(false);
      // Assign To combo items: index 0 is LANE_PARTICIPANT_TEXT, followed by every Participant
      // library name in sorted order, so participants C, A and B give Swimlane, A, B, C. The list
      // is read once here, so the combo lists only participants present when the control was
      // built.
      List participantsList = CollectionsFactory.newArrayList(AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType((POType)POType.Participant));
      Collections.sort(participantsList, new Comparator() {

         public int compare(Object first, Object second)
         {
            TWLibraryItem item1 = (TWLibraryItem)first;
            TWLibraryItem item2 = (TWLibraryItem)second;
            // String.compareTo is case-sensitive, so names starting with uppercase letters sort
            // before lowercase ones.
            return item1.getName().compareTo(item2.getName());
         }

      }
      );
      Iterator iterator = participantsList.iterator();
      laneAndParticipantComboValues = new String[participantsList.size() + 1];
      laneAndParticipantComboValues[0] = LANE_PARTICIPANT_TEXT;
      int i = 1;
      for (; iterator.hasNext(); i++)
      {
         TWLibraryItem current = (TWLibraryItem)iterator.next();
         laneAndParticipantComboValues[i] = current.getName();
      }

   }

   /**
    * Settings map handed to sendToEditor.createControl; it is protected, so a subclass may
    * override it.
    */
   protected Map getSendToEditorSettings()
   {
      HashMap settings = new HashMap();
      settings.put("fillVertical", "true");
      settings.put("name", "complexDefinition");
      settings.put("propertyName", "displayName");
      settings.put("labelVerticalAlign", "top");
      settings.put("display", "");
      return settings;
   }

   @Override
   public Control getControl()
   {
      return topComposite;
   }

   /**
    * Read-only is treated like disabled. enabled is cleared when readOnly is true, then the top
    * composite is disabled, hidden and excluded, and the parent is laid out again to reclaim or
    * give back the space.
    */
   @Override
   protected void updateControls(boolean enabled, boolean readOnly)
   {
      enabled &= !readOnly;
      topComposite.setEnabled(enabled);
      topComposite.setVisible(enabled);
      ((GridData)topComposite.getLayoutData()).exclude = !enabled;
      topComposite.getParent().layout();
   }

   @Override
   public void setVisible(boolean visible)
   {
      super.setVisible(visible);
      topComposite.setVisible(visible);
   }

   /**
    * Nothing to write back here: each cell and button edit has already been applied to the policy
    * through a command.
    */
   @Override
   public void updateValue()
   {}

   /**
    * Counts the policy's variables but reports at least 1; a null variable array counts as none.
    */
   private int getNumberOfConditionColumns()
   {
      int result = policy.getVariables() != null ? policy.getVariables().length : 0;
      if (result == 0)
         result = 1;
      return result;
   }

   private void createGrid()
   {
      grid = new TWKTable(conditionsClient, 66304);
      GridData gd1 = new GridData(SWT.FILL, SWT.FILL, true, true);
      gd1.heightHint = 150;
      grid.setLayoutData(gd1);
      // The adapter holds no copy of the rules and reads the current policy on each call.
      grid.setModel(new KTableModelAdapter());
      grid.setBackground(grid.getDisplay().getSystemColor(SWT.COLOR_WHITE));
      grid.addMouseListener(new MouseListener() {

         // Double-clicking a header cell (row 0) fits that column to its content. calcColumnNum
         // returns the column in x and the row in y, and a negative column means the click hit no
         // column.
         public void mouseDoubleClick(MouseEvent event)
         {
            Point pt = grid.calcColumnNum(event.x, event.y);
            int row = pt.y;
            if (row == 0)
            {
               int column = pt.x;
               if (column >= 0)
                  grid.resizeColumnOptimal(column);
            }
         }

         public void mouseDown(MouseEvent event)
         {}

         public void mouseUp(MouseEvent event)
         {}

      }
      );
      grid.addCellSelectionListener(new KTableCellSelectionListener() {

         // Row 0 is the header, so the rule index is the row minus one: row 3 shows rule 2. The
         // virtual row clears and disables the advanced editor. A rule row loads that rule's
         // description and expression only if its Adv flag is set, and otherwise clears and
         // disables it.
         public void cellSelected(int col, int row, int statemask)
         {
            System.out.println("BEGIN: cellSelected, row = " + row);
            int index = row - 1;
            if (isVirtualRow(row))
            {
               sendToEditor.init(organizationHelper, null);
               sendToEditor.setEnabled(false);
            } else
            {
               // The header row gives index -1; the method returns without reloading or relaying
               // anything.
               if (index < 0)
                  return;
               TaskRoutingPolicyRuleImpl rule = policy.getRules().get(index);
               if (rule.getIsAdvancedSendTo())
               {
                  sendToEditor.setDescription(rule.getSendToDescription() != null ? rule.getSendToDescription() : "");
                  sendToEditor.init(organizationHelper, rule.getSendToOrganizationExpression());
                  sendToEditor.setEnabled(true);
               } else
               {
                  sendToEditor.setDescription(null);
                  sendToEditor.init(organizationHelper, null);
                  sendToEditor.setEnabled(false);
               }
            }
            // The three layout calls size the details section and the editor for the content just
            // loaded.
            topComposite.layout(new Composite[] {
               detailsSection
            });
            detailsSection.getParent().layout(new Composite[] {
               detailsSection
            });
            sendToEditor.getControl().getParent().layout(new Control[] {
               sendToEditor.getControl()
            });
            System.out.println("END: cellSelected, row = " + row);
         }

         public void fixedCellSelected(int col, int row, int statemask)
         {}

      }
      );
   }

   /**
    * Maps a grid row to a rule, with row 1 as the first rule; the header row, the virtual row and
    * anything beyond give null. With two rules, rows 1 and 2 map to rules 0 and 1, and row 3 gives
    * null.
    */
   private TaskRoutingPolicyRuleImpl getRuleForRow(int row)
   {
      if (policy == null)
         return null;
      List rules = policy.getRules();
      if (row < 1 || row - 1 >= rules.size())
         return null;
      else
         return (TaskRoutingPolicyRuleImpl)rules.get(row - 1);
   }

   /**
    * Takes a zero-based variable index, not a grid column; callers subtract one for the row-number
    * column. Negative or too-large indices give null.
    */
   private String getVariableForColumn(int col)
   {
      if (policy == null)
         return null;
      if (col < 0 || col >= policy.getVariables().length)
         return null;
      else
         return policy.getVariables()[col];
   }

   private ImageHyperlink addButton(Composite parent, Image image, String tooltip, TWToolkit toolkit)
   {
      ImageHyperlink rc = toolkit.createImageHyperlink(parent, 0);
      rc.setImage(image);
      rc.setToolTipText(tooltip);
      return rc;
   }

   protected void doAddVariable()
   {
      DragableBinding binding = getTWEditor().openAndSelectVariable(null, null);
      if (binding != null)
      {
         String selected = binding.getBinding();
         if (selected != null)
            executeCommand(new AddVariableCommand(policy, selected));
      }
   }

   /**
    * Focus column 1 is the first variable, so column 3 maps to variable index 2. Focus on the Adv
    * or Assign To column maps past the end and gives null, as does focus column 0, which becomes
    * index -1.
    */
   private String getSelectedVariable()
   {
      if (grid.getFocusColumn() == -1 || policy.getVariables().length <= 0)
         return null;
      else
         return getVariableForColumn(grid.getFocusColumn() - 1);
   }

   /**
    * Uses the same row-to-index shift as getRuleForRow; a focused row past the last rule, such as
    * the virtual row, gives null.
    */
   private TaskRoutingPolicyRuleImpl getSelectedRule()
   {
      if (grid.getFocusRow() == -1 || policy.getRules() == null || policy.getRules().size() <= 0)
         return null;
      int index = grid.getFocusRow() - 1;
      if (index < policy.getRules().size())
         return policy.getRules().get(index);
      else
         return null;
   }

   /**
    * Runs a RemoveVariableCommand for the focused variable; when it removes the last variable,
    * that command removes every rule as well.
    */
   protected void doRemoveVariable()
   {
      if (getSelectedVariable() != null)
         executeCommand(new RemoveVariableCommand(policy, getSelectedVariable()));
   }

   protected void doRemoveCondition()
   {
      if (getSelectedRule() != null)
         executeCommand(new RemoveRuleCommand(getSelectedRule()));
   }

   /**
    * -1 moves the selected rule one place toward the top, where the first matching rule is taken.
    */
   protected void doUpRule()
   {
      if (getSelectedRule() != null)
         executeCommand(new MoveRuleCommand(getSelectedRule(), -1));
   }

   /**
    * +1 moves the selected rule one place toward the bottom.
    */
   protected void doDownRule()
   {
      if (getSelectedRule() != null)
         executeCommand(new MoveRuleCommand(getSelectedRule(), 1));
   }

   /**
    * Hands c to the diagram editor instead of calling execute directly, so that editor runs it.
    * The grid is then redrawn, because the model adapter reads the policy afresh.
    */
   private void executeCommand(Command c)
   {
      diagramEditor.executeCommand(c);
      grid.redraw();
   }

   /**
    * Delegates to policy.moveRule and, when it reports success, moves the grid selection to the
    * rule's new row (list index plus one for the header) while keeping the focused column.
    * MoveRuleCommand uses it both to move and to move back, so the selection follows the rule
    * either way.
    */
   private boolean moveRule(TaskRoutingPolicyRuleImpl selectedRule, int amount)
   {
      TaskRoutingPolicyRuleImpl oldRule = selectedRule;
      boolean valid = policy.moveRule(selectedRule, amount);
      if (valid)
      {
         int rowToSelect = policy.getRules().indexOf(oldRule) + 1;
         int selectedColumn = grid.getFocusColumn();
         grid.setSelection(selectedColumn, rowToSelect, true);
      }
      return valid;
   }

   /**
    * Strips one USER: or ROLE: prefix (five characters each) and accepts the rest only if every
    * character is an ASCII letter, digit or underscore; an empty remainder passes. ROLE:Team_1 is
    * checked as Team_1 and passes, while USER:a.b fails at the dot.
    */
   private boolean isSendToValid(String sendTo)
   {
      if (sendTo.startsWith("USER:") || sendTo.startsWith("ROLE:"))
         sendTo = sendTo.substring(5);
      int length = sendTo.length();
      for (int i = 0; i < length; i++)
      {
         char c = sendTo.charAt(i);
         if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_".indexOf(c) < 0)
            return false;
      }

      return true;
   }

   /**
    * Accepts three shapes after trimming: an operator followed by a literal, a braced comma list
    * of literals, or a bare literal. Each literal must parse as JavaScript without problems. Null
    * is invalid.
    */
   private boolean isMatchValueValid(String matchValue)
   {
      if (matchValue == null)
         return false;
      matchValue = normalizeMatchValue(matchValue);
      // For >= 5 the operator > is removed, then the following = is removed because the operator
      // was not =, and " 5" is parsed. For != x the ! is removed and then the =.
      if (matchValue.startsWith("=") || matchValue.startsWith(">") || matchValue.startsWith("<") || matchValue.startsWith("!="))
      {
         char operator = matchValue.charAt(0);
         matchValue = matchValue.substring(1);
         if (operator != '=' && matchValue.startsWith("="))
            matchValue = matchValue.substring(1);
         return isMatchValueLiteralValid(matchValue);
      }
      // {a, b} becomes the tokens a and " b", which are trimmed and each checked. A brace list
      // without a closing brace, or one with no tokens, such as {} or {,}, is invalid.
      if (matchValue.startsWith("{"))
      {
         if (matchValue.endsWith("}"))
         {
            String matchList = matchValue.substring(1, matchValue.length() - 1);
            StringTokenizer tok = new StringTokenizer(matchList, ",");
            List rawMatchValues = CollectionBuilder.buildList(tok);
            if (rawMatchValues.isEmpty())
               return false;
            List matchValues = CollectionBuilder.transformCollection(rawMatchValues, normalizeMatchValueFunction);
            for (Iterator it = matchValues.iterator(); it.hasNext();)
            {
               String thisMatchValue = (String)it.next();
               if (!isMatchValueLiteralValid(thisMatchValue))
                  return false;
            }

            return true;
         } else
         {
            return false;
         }
      } else
      {
         return isMatchValueLiteralValid(matchValue);
      }
   }

   /**
    * Parses the literal in a new JSDocument configured by the main editor's JavaScript setup. The
    * literal is valid when the program reports no problems, meaning a null or empty list. A new
    * document is built on each call, and getGridContentAt makes one call per nonblank value cell
    * it draws.
    */
   private boolean isMatchValueLiteralValid(String literal)
   {
      JSDocument document = new JSDocument();
      diagramEditor.getMainEditor().setupJavaScript(document);
      document.set(literal);
      document.getProgram().getSyntaxTree();
      document.getProgram();
      return document.getProgram().getProblems() == null || document.getProgram().getProblems().size() == 0;
   }

   private static String normalizeMatchValue(String matchValue)
   {
      return matchValue.trim();
   }

   /**
    * Applies normalizeMatchValue to each token of a brace list through
    * CollectionBuilder.transformCollection.
    */
   private static UnaryFunction normalizeMatchValueFunction = new UnaryFunction() {

      public Object execute(Object value)
      {
         return normalizeMatchValue((String)value);
      }

   }
;
   /**
    * Label for the lane participant; the combo's first item uses this constant, while
    * getGridContentAt and setContentAt compare against the same text written as a literal.
    */
   private static final String LANE_PARTICIPANT_TEXT = "Swimlane";
   private static final Logger logger = Logger.getLogger(com.alvilin.client.ae.widgets.propertyeditors.bpd.TaskRoutingEditor.class);
   private static final String TOP_TEXT = "<form>Please enter the conditions below for your routing rules. WebSphere Lombardi Edition will evaluate these conditions from top to bottom and the Assign To of the first matching condition will be used.</form>";
   private TWDiagramEditor diagramEditor;
   private TWKTable grid;
   private Composite topComposite;
   private Composite conditionsClient;
   private Composite detailsClient;
   private TWSection conditionsSection;
   private TWSection detailsSection;
   private ImageHyperlink addVarButton;
   private ImageHyperlink removeVarButton;
   private ImageHyperlink upConditionButton;
   private ImageHyperlink downConditionButton;
   private ImageHyperlink removeConditionButton;
   private Hyperlink addColumnHyperlink;
   private OrganizationExpressionEditor sendToEditor;
   /**
    * Policy being shown; it is null until setValue, and most adapter methods return a fallback
    * while it is null.
    */
   private TaskRoutingPolicyImpl policy;
   private FormText topText;
   private FormText defaultText;
   /**
    * Default width of column 0, the row-number column.
    */
   private int indexColumnWidth;
   /**
    * Colors created with a null device, which SWT resolves to the current device; they are static,
    * so all instances share them.
    */
   public static final Color WHITE = new Color(null, 255, 255, 255);
   public static final Color BLACK = new Color(null, 0, 0, 0);
   public static final Color BLUE = new Color(null, 0, 0, 255);
   public static final Color RED = new Color(null, 255, 0, 0);
   public static final Color SELECTION_COLOR = new Color(null, 243, 248, 156);
   public static final Color HEADER_COLOR = new Color(null, 192, 192, 192);
   public static final Color IF_COLOR = new Color(null, 254, 254, 183);
   public static final Color THEN_COLOR = WHITE;
   public static final Color SECTION_HEADER_COLOR = new Color(null, 233, 243, 255);
   /**
    * Assigned in the static block below as the midpoint between each base color and white.
    */
   public static final Color FADED_IF_COLOR;
   public static final Color FADED_THEN_COLOR;
   /**
    * Shared cell styles: black or red text on header, faded-if or faded-then backgrounds, each
    * paired with a selected background averaged with SELECTION_COLOR.
    */
   private static KTableRichText headerCell;
   private static KTableRichText valueCell;
   private static KTableRichText invalidValueCell;
   private static KTableRichText invalidSendToCell;
   private static KTableRichText sendToCell;
   private static KTableCellRenderer renderer;
   private KTableCheckboxCellRenderer advancedColumnCellRenderer;
   private KTableCellEditorText textEditor;
   private KTableCellEditorSelectParticipant selectParticipantCellEditor;
   private KTableCellEditorCheckbox checkBoxEditor;
   /**
    * getCellEditor replaces this with a new anonymous instance on each request.
    */
   private KTableCellEditorComboText variableValueCombo;
   private KTableCellEditorComboText laneAndParticipantCombo;
   /**
    * Index 0 is LANE_PARTICIPANT_TEXT, followed by sorted participant names; filled in
    * createControl.
    */
   private String laneAndParticipantComboValues[];
   /**
    * Synthetic library item that stands for the lane participant; the default-text picker compares
    * the chosen item against it by identity.
    */
   private TWLibraryItem laneParticipantLibraryItem;
   private List fakeParticipantElements;
   private OrganizationExpressionHelper organizationHelper;
   private PropertyChangeListener propertyChangeListener;
   private PropertyChangeListener descriptionPropertyChangeListener;
   private TWModelObjectStructureChangeListener structureChangeListener;
   /**
    * Same character set as the literal checked in isSendToValid.
    */
   private static final String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";

   public TaskRoutingEditor()
   {
      indexColumnWidth = 30;
      advancedColumnCellRenderer = new KTableCheckboxCellRenderer();
      textEditor = new KTableCellEditorText();
      selectParticipantCellEditor = new KTableCellEditorSelectParticipant();
      checkBoxEditor = new KTableCellEditorCheckbox();
      // Both combos override getActivationSignals with the same value used by every editor built
      // in getCellEditor.
      variableValueCombo = new KTableCellEditorComboText() {
         public int getActivationSignals()
         {
            return 22;
         }
      };
      laneAndParticipantCombo = new KTableCellEditorComboText() {

         public int getActivationSignals()
         {
            return 22;
         }

      };
      // Built from a fake tree element of type Participant named Swimlane, with an empty
      // dependency path and read permission only.
      laneParticipantLibraryItem = new TWLibraryItem(AlraNoLibraryModel.getRepositoryServerNode(), TWTreeElement.createFakeElement((com.alvilin.client.persistence.common.POType.WithUUID)POType.Participant, "Swimlane"), DependencyPath.EMPTY_PATH, EnumSet.of(TWPermission.READ));
      // Routes every change from the advanced expression editor through the adapter's editor, so
      // the adapter must be an ActivityController whose editor is a BPDEditor.
      organizationHelper = new OrganizationExpressionHelper() {

         public void execute(HelperCommand command)
         {
            // Wraps the helper command in a GEF Command: execute runs super and then the helper
            // command, and undo runs the helper's undo before super's, the reverse order.
            Command gefCommand = new Command() {

               public void execute()
               {
                  super.execute();
                  command.execute();
               }

               public void undo()
               {
                  command.undo();
                  super.undo();
               }

            }
;
            ActivityController activityController = (ActivityController)TaskRoutingEditor.this.getAdapter();
            BPDEditor bpdEditor = (BPDEditor)activityController.getEditor();
            bpdEditor.executeCommand(gefCommand);
         }

         // Reads the property's current value and passes it as the old value of the
         // ChangePropertyCommand.
         public void setTWModelObjectProperty(TWModelObject object, String propertyName, Object newValue)
         {
            ActivityController activityController = (ActivityController)TaskRoutingEditor.this.getAdapter();
            BPDEditor bpdEditor = (BPDEditor)activityController.getEditor();
            Object oldValue = object.getPropertyValue(propertyName);
            ChangePropertyCommand command = new ChangePropertyCommand(object, propertyName, oldValue, newValue);
            bpdEditor.executeCommand(command);
         }

      }
;
      // Any policy property change only redraws the grid.
      propertyChangeListener = new PropertyChangeListener() {

         public void propertyChange(PropertyChangeEvent event)
         {
            grid.redraw();
         }

      }
;
      // When a rule's sendToDescription changes, it copies the new text into the advanced editor.
      // This happens only if that rule is in the focused row and the text differs from what the
      // editor holds, so the field is not reset with its own value.
      descriptionPropertyChangeListener = new PropertyChangeListener() {

         public void propertyChange(PropertyChangeEvent evt)
         {
            int index;
            if ("sendToDescription".equals(evt.getPropertyName()))
            {
               index = grid.getFocusRow() - 1;
               if (index >= 0 && index < policy.getRules().size())
               {
                  TaskRoutingPolicyRuleImpl rule = policy.getRules().get(index);
                  if (rule == evt.getSource() && !evt.getNewValue().equals(sendToEditor.getDescription()))
                     sendToEditor.setDescription((String)evt.getNewValue());
               }
            }
         }

      }
;
      // Adds or removes the description listener as objects are added to or removed from the
      // policy, which covers rules created after setValue.
      structureChangeListener = new TWModelObjectStructureChangeListener() {

         public void objectAdded(TWModelObjectStructureChangeEvent evt)
         {
            evt.getModelObject().addPropertyChangeListener(descriptionPropertyChangeListener);
         }

         public void objectRemoved(TWModelObjectStructureChangeEvent evt)
         {
            evt.getModelObject().removePropertyChangeListener(descriptionPropertyChangeListener);
         }

      }
;
   }

   /**
    * Column layout: 0 is the row number, 1 to n are variables, n+1 is Adv and n+2 is Assign To.
    * With two variables, Adv is column 3 and Assign To is column 4; with none, they are columns 1
    * and 2.
    */
   private boolean isAdvancedColumn(int column)
   {
      if (policy == null)
         return false;
      else
         return column == policy.getVariables().length + 1;
   }

   private boolean isAssignToColumn(int column)
   {
      if (policy == null)
         return false;
      else
         return column == policy.getVariables().length + 2;
   }

   /**
    * The trailing empty row exists only when the policy has at least one variable.
    */
   private boolean hasVirtualRow()
   {
      if (policy == null)
         return false;
      else
         return policy.getVariables().length > 0;
   }

   // The row after the last rule is an empty row; entering a value there adds a new rule.
   private boolean isVirtualRow(int row)
   {
      // With two rules and at least one variable, row 3 is the virtual row.
      if (!hasVirtualRow())
         return false;
      if (policy == null)
         return false;
      else
         return row == policy.getRules().size() + 1;
   }

   /**
    * Static initializers run in textual order, so the color constants above already exist. Integer
    * midpoints with white turn IF_COLOR 254,254,183 into 254,254,219, and since THEN_COLOR is
    * white, FADED_THEN_COLOR stays white.
    */
   static 
   {
      FADED_IF_COLOR = averageColor(IF_COLOR, WHITE);
      FADED_THEN_COLOR = averageColor(THEN_COLOR, WHITE);
      // Selected backgrounds mix each base with SELECTION_COLOR: the header's 192,192,192 with
      // 243,248,156 gives 217,220,174.
      headerCell = new KTableRichText(BLACK, BLACK, HEADER_COLOR, averageColor(HEADER_COLOR, SELECTION_COLOR));
      valueCell = new KTableRichText(BLACK, BLACK, FADED_IF_COLOR, averageColor(FADED_IF_COLOR, SELECTION_COLOR));
      invalidValueCell = new KTableRichText(RED, RED, FADED_IF_COLOR, averageColor(FADED_IF_COLOR, SELECTION_COLOR));
      invalidSendToCell = new KTableRichText(RED, RED, FADED_THEN_COLOR, averageColor(FADED_THEN_COLOR, SELECTION_COLOR));
      sendToCell = new KTableRichText(BLACK, BLACK, FADED_THEN_COLOR, averageColor(FADED_THEN_COLOR, SELECTION_COLOR), 55);
      renderer = new KTableStandardCellRenderer();
   }

   /**
    * Grid model that reads cells live from policy; it also serves GridContainerModel through
    * getGridContentAt.
    */
   public class KTableModelAdapter
      implements KTableModel, GridContainerModel
   {

      /**
       * There are no merged cells: every cell belongs to itself.
       */
      public Point belongsToCell(int col, int row)
      {
         return new Point(col, row);
      }

      /**
       * The header row, the row-number column and a missing policy get no editor. Assign To gets a
       * new combo of lane and participant names for the virtual row and for plain rules, and a new
       * text editor for advanced rules, whose cell holds the description. Adv gets the shared
       * checkbox editor.
       */
      public KTableCellEditor getCellEditor(int col, int row)
      {
         if (row <= 0 || col <= 0 || policy == null)
            return null;
         getContentAt(col, row);
         if (isAssignToColumn(col))
         {
            TaskRoutingPolicyRuleImpl rule = getRuleForRow(row);
            if (rule == null)
            {
               laneAndParticipantCombo = new KTableCellEditorComboText() {

                  public int getActivationSignals()
                  {
                     return 22;
                  }

               };
               laneAndParticipantCombo.setItems(laneAndParticipantComboValues);
               return laneAndParticipantCombo;
            }
            if (rule.getIsAdvancedSendTo())
            {
               textEditor = new KTableCellEditorText() {

                  public int getActivationSignals()
                  {
                     return 22;
                  }

               };
               return textEditor;
            } else
            {
               laneAndParticipantCombo = new KTableCellEditorComboText() {

                  public int getActivationSignals()
                  {
                     return 22;
                  }

               };
               laneAndParticipantCombo.setItems(laneAndParticipantComboValues);
               return laneAndParticipantCombo;
            }
         }
         if (isAdvancedColumn(col))
            return checkBoxEditor;
         // A variable column gets a text editor when no rule has a nonblank value in it, and
         // otherwise a combo of existing values.
         List values = getAllVariableValues(col - 1);
         if (values.size() == 0)
         {
            textEditor = new KTableCellEditorText() {

               public int getActivationSignals()
               {
                  return 22;
               }

            };
            return textEditor;
         }
         // With values a and b the items are -, a, b; picking - clears the value in setContentAt.
         String items[] = new String[values.size() + 1];
         int i = 0;
         items[i++] = "-";
         String value;
         for (Iterator it = values.iterator(); it.hasNext(); items[i++] = value)
            value = (String)it.next();

         variableValueCombo = new KTableCellEditorComboText() {

            public int getActivationSignals()
            {
               return 22;
            }

         };
         variableValueCombo.setItems(items);
         return variableValueCombo;
      }

      /**
       * Collects each rule's nonblank value at varIndex, untrimmed, and sorts them as strings; a
       * value used by several rules appears once per rule. Each rule's value array must reach
       * varIndex.
       */
      private List getAllVariableValues(int varIndex)
      {
         if (policy == null)
            return null;
         List result = new ArrayList();
         if (policy.getRules() != null)
            for (Iterator iterator = policy.getRules().iterator(); iterator.hasNext();)
            {
               TaskRoutingPolicyRuleImpl current = (TaskRoutingPolicyRuleImpl)iterator.next();
               if (current.getValuesToMatch()[varIndex] != null && current.getValuesToMatch()[varIndex].trim().length() > 0)
                  result.add(current.getValuesToMatch()[varIndex]);
            }

         Collections.sort(result);
         return result;
      }

      /**
       * Adv data rows use the checkbox renderer; the Adv header and every other cell use the
       * standard renderer.
       */
      public KTableCellRenderer getCellRenderer(int col, int row)
      {
         if (isAdvancedColumn(col) && row > 0)
            return advancedColumnCellRenderer;
         else
            return renderer;
      }

      /**
       * n variables give n+3 columns: row number, variables, Adv and Assign To.
       */
      public int getColumnCount()
      {
         if (policy == null)
            return 3;
         int variables = policy.getVariables() == null ? 0 : policy.getVariables().length;
         if (variables == 0)
            return 3;
         else
            return variables + 3;
      }

      /**
       * Widths the user has set are kept per column index in columnWidths; columns with no stored
       * width use the defaults.
       */
      public int getColumnWidth(int col)
      {
         if (policy == null)
            return getDefaultColumnWidth(col);
         Integer width = (Integer)columnWidths.get(Integer.valueOf(col));
         return width != null ? width.intValue() : getDefaultColumnWidth(col);
      }

      /**
       * The row-number column uses indexColumnWidth (30), Adv uses 30, and every other column 150.
       */
      private int getDefaultColumnWidth(int col)
      {
         return col != 0 ? isAdvancedColumn(col) ? 30 : 150 : indexColumnWidth;
      }

      /**
       * The header row shows a blank over the row numbers, then Adv, Assign To, or the variable's
       * last dotted segment, so a.b.tier shows tier. Other rows in column 0 show their row number.
       */
      public Object getGridContentAt(int col, int row)
      {
         if (policy == null)
            return "";
         if (col == 0)
         {
            if (row == 0)
               return headerCell.setValue("");
            else
               return headerCell.setValue(String.valueOf(row));
         }
         String variables[] = policy.getVariables();
         if (row == 0)
         {
            if (isAdvancedColumn(col))
               return headerCell.setValue("Adv");
            if (isAssignToColumn(col))
               return headerCell.setValue("Assign To");
            String headerText = variables[col - 1];
            if (headerText.lastIndexOf('.') >= 0)
               headerText = headerText.substring(headerText.lastIndexOf('.') + 1);
            return headerCell.setValue(headerText);
         }
         // The virtual row shows blank cells and an unchecked Adv box.
         if (isVirtualRow(row))
         {
            if (isAssignToColumn(col))
               return sendToCell.setValue("");
            if (isAdvancedColumn(col))
               return Boolean.valueOf(false);
            else
               return valueCell.setValue("");
         }
         // rule is non-null here, because the header and virtual rows are handled above and
         // getRowCount limits the remaining rows.
         TaskRoutingPolicyRuleImpl rule = getRuleForRow(row);
         if (isAssignToColumn(col))
         {
            if (rule.getIsAdvancedSendTo())
               return sendToCell.setValue(rule.getSendToDescription());
            OrganizationExpression organizationExpression = rule.getSendToOrganizationExpression();
            // Only the first rule of the expression is read, and it must be an
            // OrganizationExpressionParticipantRule, as AddRuleCommand and the Adv-off path in
            // setContentAt create.
            OrganizationExpressionParticipantRule participantRule = (OrganizationExpressionParticipantRule)organizationExpression.getRules().get(0);
            if (participantRule.isLaneParticipant())
               return sendToCell.setValue("Swimlane");
            VersioningContext context = ((BPDBusinessProcessDiagram)policy.getDiagram()).getVersioningContext();
            String s = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, participantRule.getParticipantRef()).getName();
            return sendToCell.setValue(s);
         }
         // Returns the bare Boolean for the checkbox renderer.
         if (isAdvancedColumn(col))
            return rule.getIsAdvancedSendTo();
         // Blank values show as - and are not checked; others are parsed on every draw, and
         // invalid ones are shown in red rather than rejected.
         String valueToMatch = rule.getValuesToMatch(col - 1);
         // Blank values show as "-" and are not checked.
         if (valueToMatch == null || valueToMatch.trim().length() == 0)
            valueToMatch = "-";
         if ("-".equals(valueToMatch) || isMatchValueValid(valueToMatch))
            return valueCell.setValue(valueToMatch);
         else
            return invalidValueCell.setValue(valueToMatch);
      }

      /**
       * KTable gets the string form of rich cells; plain values such as the Adv Boolean pass
       * through unchanged.
       */
      public Object getContentAt(int col, int row)
      {
         Object gridContent = getGridContentAt(col, row);
         if (gridContent instanceof KTableRichText)
            return gridContent.toString();
         else
            return gridContent;
      }

      public int getFixedHeaderColumnCount()
      {
         return 0;
      }

      /**
       * One fixed header row; no column is fixed, so the row-number column scrolls with the rest.
       */
      public int getFixedHeaderRowCount()
      {
         return 1;
      }

      public int getFixedSelectableColumnCount()
      {
         return 0;
      }

      public int getFixedSelectableRowCount()
      {
         return 0;
      }

      /**
       * Rules plus the header row, plus the virtual row when variables exist: two rules and one
       * variable give 4 rows.
       */
      public int getRowCount()
      {
         if (policy == null)
         {
            return 0;
         } else
         {
            int result = policy.getRules().size() + 1;
            if (hasVirtualRow())
               result++;
            return result;
         }
      }

      public int getRowHeight(int row)
      {
         return 20;
      }

      public int getRowHeightMinimum()
      {
         return 20;
      }

      public String getTooltipAt(int col, int row)
      {
         return "";
      }

      public boolean isColumnResizable(int col)
      {
         return true;
      }

      public boolean isRowResizable(int row)
      {
         return false;
      }

      /**
       * Ignored without a policy; otherwise the width is kept for the life of this adapter, which
       * createGrid creates once.
       */
      public void setColumnWidth(int col, int newWidth)
      {
         if (policy == null)
         {
            return;
         } else
         {
            columnWidths.put(Integer.valueOf(col), Integer.valueOf(newWidth));
            return;
         }
      }

      /**
       * Writes an edited cell back to the policy through commands. Typing in the virtual row first
       * adds a rule and edits it; a blank entry there does nothing. Each write is skipped when the
       * value is unchanged. Exceptions are logged and not rethrown.
       */
      public void setContentAt(int col, int row, Object value)
      {
         if (policy == null)
            return;
         try
         {
            TaskRoutingPolicyRuleImpl rule;
            boolean isStructureChanged = false;
            if (isVirtualRow(row))
            {
               if (value == null || value instanceof String && value.toString().trim().length() == 0)
                  return;
               // command.rule is set in execute, so it is read only after executeCommand; the new
               // rule starts with Adv off and a lane-participant expression.
               AddRuleCommand command = new AddRuleCommand(policy);
               executeCommand(command);
               rule = command.rule;
               isStructureChanged = true;
            } else
            {
               rule = getRuleForRow(row);
            }
            if (isAssignToColumn(col))
            {
               if (rule.getIsAdvancedSendTo())
               {
                  // An advanced rule's Assign To cell holds its free-text description.
                  if (!areEqual(rule.getSendToDescription(), value))
                     executeCommand(new ChangePropertyCommand(rule, "sendToDescription", rule.getSendToDescription(), value));
               } else
               {
                  OrganizationExpression organizationExpression = rule.getSendToOrganizationExpression();
                  OrganizationExpressionParticipantRule participantRule = (OrganizationExpressionParticipantRule)organizationExpression.getRules().get(0);
                  // The Swimlane label from the combo sets the lane flag; any other text is looked
                  // up as a participant name.
                  if ("Swimlane".equals(value))
                  {
                     if (!participantRule.isLaneParticipant())
                        executeCommand(new ChangePropertyCommand(participantRule, "laneParticipant", Boolean.valueOf(participantRule.isLaneParticipant()), Boolean.TRUE));
                  } else
                  {
                     // The name must match a Participant library item, since the lookup result is
                     // used directly.
                     TWLibraryItem<POType.Participant> ref = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItemByName((String)value, (POType)POType.Participant);
                     // Runs the command only when the rule currently sends to the lane or to a
                     // different participant.
                     if (participantRule.isLaneParticipant() || !ref.getReferenceFromRoot().equals(participantRule.getParticipantRef()))
                        executeCommand(new SetRoutingRuleParticipantCommand(participantRule, ref.getReferenceFromRoot()));
                  }
               }
            } else
            if (isAdvancedColumn(col))
            {
               // The value must be a Boolean from the checkbox editor.
               executeCommand(new ChangePropertyCommand(rule, "isAdvancedSendTo", rule.getIsAdvancedSendTo(), (Boolean)value));
               // Turning Adv on seeds the description from the current assignee, as Advanced Lane
               // Participant or Advanced followed by the participant name. Turning it off replaces
               // the expression with a new lane-participant one.
               if (((Boolean)value).booleanValue())
               {
                  OrganizationExpression organizationExpression = rule.getSendToOrganizationExpression();
                  OrganizationExpressionParticipantRule participantRule = (OrganizationExpressionParticipantRule)organizationExpression.getRules().get(0);
                  String s;
                  if (participantRule.isLaneParticipant())
                  {
                     s = "Advanced Lane Participant";
                  } else
                  {
                     VersioningContext context = ((BPDBusinessProcessDiagram)policy.getDiagram()).getVersioningContext();
                     s = "Advanced " + AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, participantRule.getParticipantRef()).getName();
                  }
                  executeCommand(new ChangePropertyCommand(rule, "sendToDescription", rule.getSendToDescription(), s));
               } else
               {
                  OrganizationExpression organizationExpression = new OrganizationExpression();
                  OrganizationExpressionParticipantRule participantRule = new OrganizationExpressionParticipantRule();
                  participantRule.setLaneParticipant(true);
                  organizationExpression.addRule(participantRule);
                  executeCommand(new ChangePropertyCommand(rule, "sendToOrganizationExpression", rule.getSendToOrganizationExpression(), organizationExpression));
               }
               // A flag change, like a new rule, triggers grid.structureChanged after the writes.
               isStructureChanged = true;
            } else
            {
               String valueToMatch = (String)value;
               // The - item from the combo stores null, the same as no value.
               if ("-".equals(valueToMatch))
                  valueToMatch = null;
               Object obj1 = rule.getValuesToMatch(col - 1);
               if (!areEqual(obj1, valueToMatch))
                  executeCommand(new ChangeRuleValueCommand(rule, col - 1, valueToMatch));
            }
            if (isStructureChanged)
               grid.structureChanged();
         }
         catch (Exception e)
         {
            logger.error("Exception in GridModelAdapter.setContentAt", e);
         }
      }

      /**
       * Null-safe equality: two nulls are equal, null and a value are not, and otherwise
       * obj1.equals decides.
       */
      private boolean areEqual(Object obj1, Object obj2)
      {
         if (obj1 == obj2)
            return true;
         if (obj1 == null)
            return false;
         else
            return obj1.equals(obj2);
      }

      public void setRowHeight(int row, int value)
      {}

      private Map columnWidths;

      public KTableModelAdapter()
      {
         columnWidths = new HashMap();
      }
   }


   /**
    * Switches the policy default from the lane to a given participant. execute records the old
    * reference and lane flag each time it runs so undo can restore both; GEF's Command.redo calls
    * execute by default.
    */
   private class SetDefaultSendToParticipant extends Command
   {

      public void execute()
      {
      	oldRef = commandPolicy.getDefaultSendToParticipant();
         oldSendToLane = commandPolicy.getDefaultSendToLaneParticipant();
         commandPolicy.setDefaultSendToLaneParticipant(Boolean.FALSE);
         commandPolicy.setDefaultSendToParticipant(newParticipantRef);
      }

   	@Override
   	public void undo()
   	{
         // Restores the lane flag first and then the reference, the reverse of execute.
         commandPolicy.setDefaultSendToLaneParticipant(oldSendToLane);
   		commandPolicy.setDefaultSendToParticipant(oldRef);
   	}

      public SetDefaultSendToParticipant(TaskRoutingPolicyImpl policy, Reference<POType.Participant> newParticipantRef)
      {
         commandPolicy = policy;
         this.newParticipantRef = newParticipantRef;
      }

      private Reference<POType.Participant> oldRef;
      private Boolean oldSendToLane;
      private final Reference<POType.Participant> newParticipantRef;
      private final TaskRoutingPolicyImpl commandPolicy;
   }


   /**
    * Points one participant rule at a given participant and clears its lane flag; execute records
    * the old reference and flag so that undo can put both back.
    */
   private class SetRoutingRuleParticipantCommand extends Command
   {

      public void execute()
      {
         oldRef = rule.getParticipantRef();
         oldSendToLane = rule.isLaneParticipant();
         rule.setLaneParticipant(Boolean.FALSE);
         rule.setParticipantRef(newParticipantRef);
      }

   	@Override
   	public void undo()
   	{
   		rule.setLaneParticipant(oldSendToLane);
   		rule.setParticipantRef(oldRef);
   	}

      public SetRoutingRuleParticipantCommand(OrganizationExpressionParticipantRule rule, Reference<POType.Participant> newParticipantRef)
      {
         this.rule = rule;
         this.newParticipantRef = newParticipantRef;
      }

      private final OrganizationExpressionParticipantRule rule;
      private Reference<POType.Participant> oldRef;
      private boolean oldSendToLane;
      private final Reference<POType.Participant> newParticipantRef;
   }


   /**
    * Adds the variable path to the policy; undo removes it by name, and redo adds it again.
    */
   private class AddVariableCommand extends Command
   {

      public void execute()
      {
         policy.addVariable(variable);
      }

      public void redo()
      {
         execute();
      }

      public void undo()
      {
         policy.removeVariable(variable);
      }

      public AddVariableCommand(TaskRoutingPolicyImpl policy, String variable)
      {
         this.policy = policy;
         this.variable = variable;
      }

      private TaskRoutingPolicyImpl policy;
      private String variable;
   }


   /**
    * Records the variable's position and the values removed with it, so undo can reinsert them at
    * that index. A variable not in the policy is left alone, and undo then does nothing. When no
    * variables remain, every rule is removed as well.
    */
   private class RemoveVariableCommand extends Command
   {

      public void execute()
      {
         String vars[] = policy.getVariables();
         index = Arrays.asList(vars).indexOf(variable);
         if (index >= 0)
            removedValues = policy.removeVariable(variable);
         else
            removedValues = null;
         if (policy.getVariables().length == 0)
         {
            // Iterates over a copy of the rule list, so removing rules does not disturb the
            // iteration.
            Iterator iterator = (new ArrayList(policy.getRules())).iterator();
            TaskRoutingPolicyRuleImpl current;
            for (; iterator.hasNext(); policy.removeRule(current))
               current = (TaskRoutingPolicyRuleImpl)iterator.next();

         }
      }

      public void redo()
      {
         execute();
      }

      public void undo()
      {
         if (removedValues != null)
            policy.addVariable(variable, index, removedValues);
      }

      public RemoveVariableCommand(TaskRoutingPolicyImpl policy, String variable)
      {
         this.policy = policy;
         this.variable = variable;
      }

      private TaskRoutingPolicyImpl policy;
      private String variable;
      private int index;
      private List removedValues;
   }


   /**
    * execute creates and appends a rule with Adv off and a lane-participant expression;
    * setContentAt reads the rule field right after it runs. redo appends that same rule object at
    * the end instead of creating another, and undo removes it.
    */
   private class AddRuleCommand extends Command
   {

      public void execute()
      {
         rule = policy.addRule();
         rule.setIsAdvancedSendTo(Boolean.FALSE);
         OrganizationExpression organizationExpression = new OrganizationExpression();
         OrganizationExpressionParticipantRule participantRule = new OrganizationExpressionParticipantRule();
         participantRule.setLaneParticipant(true);
         organizationExpression.addRule(participantRule);
         rule.setSendToOrganizationExpression(organizationExpression);
      }

      public void redo()
      {
         policy.addRule(policy.getRules().size(), rule);
      }

      public void undo()
      {
         policy.removeRule(rule);
      }

      public AddRuleCommand(TaskRoutingPolicyImpl policy)
      {
         this.policy = policy;
      }

      private TaskRoutingPolicyImpl policy;
      private TaskRoutingPolicyRuleImpl rule;
   }


   /**
    * Takes the editor's current policy at construction. execute records the rule's index so undo
    * reinserts it there; a rule not in the policy sets valid to false, and undo then does nothing.
    */
   private class RemoveRuleCommand extends Command
   {

      public void execute()
      {
         idx = policy.getRules().indexOf(rule);
         if (idx >= 0)
         {
            policy.removeRule(rule);
            valid = true;
         } else
         {
            valid = false;
         }
      }

      public void redo()
      {
         execute();
      }

      public void undo()
      {
         if (valid)
            policy.addRule(idx, rule);
      }

      public RemoveRuleCommand(TaskRoutingPolicyRuleImpl rule)
      {
         policy = TaskRoutingEditor.this.policy;
         this.rule = rule;
      }

      private TaskRoutingPolicyRuleImpl rule;
      private int idx;
      private boolean valid;
      private TaskRoutingPolicyImpl policy;
   }


   /**
    * Moves the rule through the editor's moveRule, so the grid selection follows it; undo moves it
    * back by the negated amount only if the move succeeded.
    */
   private class MoveRuleCommand extends Command
   {

      public void execute()
      {
         valid = moveRule(rule, moveAmount);
      }

      public void redo()
      {
         execute();
      }

      public void undo()
      {
         if (valid)
            moveRule(rule, -moveAmount);
      }

      public MoveRuleCommand(TaskRoutingPolicyRuleImpl rule, int moveAmount)
      {
         policy = TaskRoutingEditor.this.policy;
         this.rule = rule;
         this.moveAmount = moveAmount;
      }

      private TaskRoutingPolicyRuleImpl rule;
      private int moveAmount;
      private boolean valid;
      private TaskRoutingPolicyImpl policy;
   }


   /**
    * Sets one match value by variable index. Each execute records the previous value so undo can
    * restore it. Setter failures are logged and swallowed; oldValue is recorded before the setter
    * runs, so undo restores the value held before the edit.
    */
   private class ChangeRuleValueCommand extends Command
   {

      public void execute()
      {
         oldValue = rule.getValuesToMatch(varIndex);
         try
         {
            rule.setValuesToMatch(varIndex, newValue);
         }
         catch (Exception e)
         {
            logger.error("Exception setting rule value", e);
         }
      }

      public void redo()
      {
         execute();
      }

      public void undo()
      {
         try
         {
            rule.setValuesToMatch(varIndex, oldValue);
         }
         catch (Exception e)
         {
            logger.error("Exception setting rule value", e);
         }
      }

      public ChangeRuleValueCommand(TaskRoutingPolicyRuleImpl rule, int varIndex, String newValue)
      {
         this.rule = rule;
         this.varIndex = varIndex;
         this.newValue = newValue;
      }

      private TaskRoutingPolicyRuleImpl rule;
      private int varIndex;
      private String newValue;
      private String oldValue;
   }


   /**
    * Component-wise integer mean, rounding down, so 254 and 255 give 254; each call creates a new
    * Color on the current device.
    */
   public static Color averageColor(Color c1, Color c2)
   {
      return new Color(null, (c1.getRed() + c2.getRed()) / 2, (c1.getGreen() + c2.getGreen()) / 2, (c1.getBlue() + c2.getBlue()) / 2);
   }
}
