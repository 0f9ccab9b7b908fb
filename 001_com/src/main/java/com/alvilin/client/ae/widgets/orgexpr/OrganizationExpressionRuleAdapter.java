/*
 * Shows one organization-expression rule as words in an editable sentence, and turns choices made
 * on those words into edits of the rule. The constructor registers four content groups, each
 * paired with a predicate that tests the rule's concrete type (and, for participant rules, the
 * lane flag). Every group starts with a dot marker and is built from inner content sources. Each
 * source writes its text into a ContentBuilder and fills a hover with options or commands. Writes
 * go through the sentence adapter's helper, either as setTWModelObjectProperty calls or as
 * undoable HelperCommands, and all inner classes share the outer rule and adapter fields.
 */
package com.alvilin.client.ae.widgets.orgexpr;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.util.HoverShell;
import com.alvilin.client.ae.widgets.OperationContext;
import com.alvilin.client.ae.widgets.complex.sentence.ActiveTextControl;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.ContentPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.ContentSource;
import com.alvilin.client.ae.widgets.complex.sentence.EmbeddedActiveText;
import com.alvilin.client.ae.widgets.complex.sentence.PredicateMatchContent;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.complex.sentence.TextContent;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.client.persistence.OrganizationExpressionCustomRule;
import com.alvilin.client.persistence.OrganizationExpressionManagerOfRule;
import com.alvilin.client.persistence.OrganizationExpressionParticipantRule;
import com.alvilin.client.persistence.OrganizationExpressionRule;
import com.alvilin.client.persistence.OrganizationExpressionUserAttributeRule;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;

import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * Adapter responsible for handling changes in an OrganizationExpressionRule
 */
public class OrganizationExpressionRuleAdapter extends PredicateMatchContent
{
  /**
   * The model object every inner source reads to render and writes on edit; set once and never
   * replaced, so one adapter instance always edits the same rule.
   */
  private final OrganizationExpressionRule rule;
  /**
   * Supplies getHelper(), the single route through which property changes and undoable commands
   * reach the model.
   */
  private final OrganizationExpressionSentenceAdapter adapter;

  /**
   * Field initializers such as REQUIRE_RULE_OPERATOR run before this body, so the predicates exist
   * before any content source is registered.
   */
  public OrganizationExpressionRuleAdapter(OrganizationExpressionRule rule, OrganizationExpressionSentenceAdapter adapter)
  {
    this.rule = rule;
    this.adapter = adapter;

    // Participant rules that are not lane participants, e.g. "• who belong to participant group
    // <select participant>".
    addContentSource(new ContentPredicate() {
      @Override
      public boolean evaluate()
      {
        // The instanceof check guards the cast below, so any non-participant rule simply yields
        // false here.
        if (!(OrganizationExpressionRuleAdapter.this.rule instanceof OrganizationExpressionParticipantRule))
          return false;
        else
          return !((OrganizationExpressionParticipantRule) OrganizationExpressionRuleAdapter.this.rule).isLaneParticipant();
      }
    }, new CompoundContent(new ContentSource[] {
        new SeparatorImageContentSource(),
        new TextContent(" who "),
        new RequireExcludeOptionList("belong", "do not belong"),
        new TextContent(" to participant group"),
        new ParticipantLibraryItemSelector()
    }));

    // Lane participant rules get the same belong/do not belong choice but end with fixed text and
    // no participant selector.
    addContentSource(new ContentPredicate() {
      @Override
      public boolean evaluate()
      {
        if (!(OrganizationExpressionRuleAdapter.this.rule instanceof OrganizationExpressionParticipantRule))
          return false;
        else
          return ((OrganizationExpressionParticipantRule) OrganizationExpressionRuleAdapter.this.rule).isLaneParticipant();
      }
    }, new CompoundContent(new ContentSource[] {
        new SeparatorImageContentSource(),
        new TextContent(" who "),
        new RequireExcludeOptionList("belong", "do not belong"),
        new TextContent(" to the lane participant")
    }));

    // User-attribute rules read as attribute, comparator word, then a free-text value stored in
    // the "value" property.
    addContentSource(new ContentPredicate() {
      @Override
      public boolean evaluate()
      {
        return OrganizationExpressionRuleAdapter.this.rule instanceof OrganizationExpressionUserAttributeRule;
      }
    }, new CompoundContent(new ContentSource[] {
        new SeparatorImageContentSource(),
        new TextContent(" who have an attribute "),
        new UserAttributeDefLibraryItemSelector(),
        new UserAttrComparatorContentSource(),
        new StringValueEditor("value", "value")
    }));

    // Custom rules reuse the match-type switch with "match"/"do not match" wording and edit the
    // expression text through the "value" property.
    addContentSource(new ContentPredicate() {
      @Override
      public boolean evaluate()
      {
        return OrganizationExpressionRuleAdapter.this.rule instanceof OrganizationExpressionCustomRule;
      }
    }, new CompoundContent(new ContentSource[] {
        new SeparatorImageContentSource(),
        new TextContent(" who "),
        new RequireExcludeOptionList("match", "do not match"),
        new TextContent(" expression "),
        new StringValueEditor("value", "value")
    }));
  }


  /**
   * A two-way word driven by the rule's matchType: 0 shows requireText, and any other value shows
   * excludeText. Its hover offers both words as options.
   */
  private class RequireExcludeOptionList implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    private final String requireText;
    private final String excludeText;

    public RequireExcludeOptionList(String requireText, String excludeText)
    {
      this.requireText = requireText;
      this.excludeText = excludeText;
    }

    @Override
    public void generateContent(ContentBuilder builder)
    {
      // A matchType of 1 gives excludeText here, and so would any other non-zero value, while the
      // hover marks an option as selected only for 0 or 1.
      if (0 == rule.getMatchType())
        builder.object(new SimpleSentenceHover(builder, requireText, this));
      else
        builder.object(new SimpleSentenceHover(builder, excludeText, this));
    }

    @Override
    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      // The selected state comes from the shared predicates, so the hover reads matchType at the
      // moment it is built rather than when this source was created.
      addOption(builder, requireText, REQUIRE_RULE_OPERATOR, 0);
      addOption(builder, excludeText, EXCLUDE_RULE_OPERATOR, 1);
    }

    /**
     * The value is captured as a final Integer so the anonymous Runnable can pass it to the helper
     * when the option is clicked.
     */
    private void addOption(SimpleSentenceHover.HoverBuilder builder, String text, ContentPredicate selected, final Integer value)
    {
      builder.addOption(text, selected, new Runnable() {
        @Override
        public void run()
        {
          adapter.getHelper().setTWModelObjectProperty(rule, "matchType", value);
        }
      });
    }
  }

  /**
   * Predicates used by the hover to mark the current option; they are evaluated lazily against the
   * current rule state each time.
   */
  final ContentPredicate REQUIRE_RULE_OPERATOR = new ContentPredicate() {
    @Override
    public boolean evaluate()
    {
      return 0 == rule.getMatchType();
    }
  };

  final ContentPredicate EXCLUDE_RULE_OPERATOR = new ContentPredicate() {
    @Override
    public boolean evaluate()
    {
      return 1 == rule.getMatchType();
    }
  };

  /**
   * Returns false for anything that is not a manager-of rule, so it can be evaluated for any rule
   * type without throwing.
   */
  final ContentPredicate PARENT_RULE_OPERATOR = new ContentPredicate() {
    @Override
    public boolean evaluate()
    {
      // The detour through Object lets the instanceof check and cast compile whatever the declared
      // relation between the two types is.
      if (!((Object) rule instanceof OrganizationExpressionManagerOfRule))
        return false;
      return 0 == ((OrganizationExpressionManagerOfRule) (Object) rule).getRelationshipKind();
    }
  };

  final ContentPredicate CHILDREN_RULE_OPERATOR = new ContentPredicate() {
    @Override
    public boolean evaluate()
    {
      if (!((Object) rule instanceof OrganizationExpressionManagerOfRule))
        return false;
      return 1 == ((OrganizationExpressionManagerOfRule) (Object) rule).getRelationshipKind();
    }
  };

  /**
   * Parent/children word for manager-of rules: relationshipKind 0 shows " the parent of ", any
   * other value shows " the children of ".
   */
  private class ParentOrChildrenOptionList implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    private static final String PARENT_TEXT = " the parent of ";
    private static final String CHILDREN_TEXT = " the children of ";

    public ParentOrChildrenOptionList()
    {
    }

    @Override
    public void generateContent(ContentBuilder builder)
    {
      // The cast here is unconditional, so this source must only be used with a manager-of rule,
      // or a ClassCastException is thrown.
      OrganizationExpressionManagerOfRule managerRule = (OrganizationExpressionManagerOfRule) (Object) rule;
      if (0 == managerRule.getRelationshipKind())
        builder.object(new SimpleSentenceHover(builder, PARENT_TEXT, this));
      else
        builder.object(new SimpleSentenceHover(builder, CHILDREN_TEXT, this));
    }

    @Override
    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      addOption(builder, PARENT_TEXT, PARENT_RULE_OPERATOR, 0);
      addOption(builder, CHILDREN_TEXT, CHILDREN_RULE_OPERATOR, 1);
    }

    /**
     * Clicking an option stores 0 or 1 in "relationshipKind" through the helper, mirroring
     * PARENT_RULE_OPERATOR and CHILDREN_RULE_OPERATOR.
     */
    private void addOption(SimpleSentenceHover.HoverBuilder builder, String text, ContentPredicate selected, final Integer value)
    {
      builder.addOption(text, selected, new Runnable() {
        @Override
        public void run()
        {
          adapter.getHelper().setTWModelObjectProperty(rule, "relationshipKind", value);
        }
      });
    }
  }

  /**
   * Renders a String property of the rule as clickable text. Its hover embeds a free-text property
   * editor bound to that property.
   */
  private class StringValueEditor implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    protected String propertyName;
    protected String label;

    public StringValueEditor(String propertyName, String label)
    {
      this.propertyName = propertyName;
      this.label = label;
    }

    @Override
    public void generateContent(final ContentBuilder builder)
    {
      // A null, empty or whitespace-only value, e.g. "  ", is replaced by the "<enter value>"
      // placeholder so the sentence always has something to click.
      String s = getValueString();
      if (s == null || s.trim().length() == 0)
        s = "<enter value>";
      builder.object(new SimpleSentenceHover(builder, s, this) {
        @Override
        protected void updateObjectProperty(OperationContext operationContext, PropertyChangeEvent evt, TWPropertyEditor editor, TWModelObject targetObject)
        {
          // Editor changes are routed through updateValue instead of the default handling, so
          // subclasses can filter or adjust the write before it happens.
          StringValueEditor.this.updateValue(StringValueEditor.this.propertyName, evt.getNewValue());
          // rebuild the sentence so it shows the new value
          builder.contentRefreshed();
        }
      });
    }

    protected void updateValue(String propertyName, Object newValue)
    {
      adapter.getHelper().setTWModelObjectProperty(rule, propertyName, newValue);
    }

    protected String getValueString()
    {
      // The property value is cast to String, so this only works for properties whose value is a
      // String or null.
      return (String) rule.getPropertyValue(propertyName);
    }

    @Override
    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      Map settings = createEditSettings();
      builder.addTWPropertyEditor(rule, propertyName, FreeTextPropertyEditor.class, settings);
    }

    /**
     * The returned settings go to the FreeTextPropertyEditor: a prompt string and a width hint,
     * both passed as strings.
     */
    protected Map createEditSettings()
    {
      Map settings = new HashMap();
      settings.put("display", "Enter a value:");
      settings.put("widthHint", "200");
      return settings;
    }

  }

  /**
   * Value editor for manager-of rules with a "last user" mode: valueType 1 shows the fixed text
   * "last user", and any other type shows the stored value.
   */
  private class UserStringValueEditor extends StringValueEditor
  {
    public UserStringValueEditor(String propertyName, String label)
    {
      super(propertyName, label);
    }

    @Override
    public String getValueString()
    {
      // The unconditional cast means this editor requires a manager-of rule.
      OrganizationExpressionManagerOfRule managerRule = (OrganizationExpressionManagerOfRule) (Object) rule;
      if (managerRule.getValueType() == 1)
        return "last user";
      return super.getValueString();
    }

    @Override
    protected void updateValue(String propertyName, Object newValue)
    {
      // Blank input, e.g. "" or "   ", is ignored entirely: neither valueType nor the value
      // changes.
      if (newValue == null || ((String) newValue).trim().length() <= 0)
      {
        return;
      }
      ((OrganizationExpressionManagerOfRule) (Object) rule).setValueType(0);
      super.updateValue(propertyName, newValue);
    }

    /**
     * Adds a "Last User" command above the normal text editor, with a separator between them.
     */
    @Override
    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      builder.addCommand("Last User", new Runnable() {
        @Override
        public void run()
        {
          // The command saves the old state inside execute, so undo restores exactly what was
          // replaced. For example, with type 0 and value "abc", execute stores (0, "abc") and sets
          // (1, null), and undo sets (0, "abc") back.
          HelperCommand command = new HelperCommand() {

            private int oldValueType;
            private String oldValue;

            @Override
            public void execute()
            {
              OrganizationExpressionManagerOfRule managerRule = (OrganizationExpressionManagerOfRule) (Object) rule;

              oldValueType = managerRule.getValueType();
              oldValue = managerRule.getValue();
              // switch to last user
              managerRule.setValueType(1);
              // clear the value
              managerRule.setValue(null);
            }

            @Override
            public void undo()
            {
              OrganizationExpressionManagerOfRule managerRule = (OrganizationExpressionManagerOfRule) (Object) rule;
              // restore value
              managerRule.setValueType(oldValueType);
              managerRule.setValue(oldValue);
            }
          };
          // Running the command through the helper, rather than calling execute directly, is what
          // makes its undo available to the helper.
          adapter.getHelper().execute(command);
        }
      });
      builder.addSeparator();
      super.addToHover(builder);
    }


  }

  /**
   * Selects the organization chart referenced by a manager-of rule and writes the choice to
   * "orgChartRef".
   */
  private class OrgChartLibraryItemSelector extends LibraryItemSelector<POType.OrgChart>
  {
    public OrgChartLibraryItemSelector()
    {
    }

    @Override
    protected Reference<POType.OrgChart> getElementRef()
    {
      return getRule().getOrgChartRef();
    }

    private OrganizationExpressionManagerOfRule getRule()
    {
      return (OrganizationExpressionManagerOfRule) (Object) rule;
    }

    @Override
    protected POType<POType.OrgChart> getPOType()
    {
      // The raw POType cast adapts the constant to the generic return type.
      return (POType) POType.OrgChart;
    }

    @Override
    protected void libraryItemSelected(TWLibraryItem<POType.OrgChart> twLibraryItem)
    {
      // A null item clears the reference. Otherwise the item's reference from the root is stored.
      if (twLibraryItem == null)
        adapter.getHelper().setTWModelObjectProperty(rule, "orgChartRef", null);
      else
        adapter.getHelper().setTWModelObjectProperty(rule, "orgChartRef", twLibraryItem.getReferenceFromRoot());
    }

    @Override
    protected String getSelectValueString()
    {
      return "<select organization chart>";
    }
  }


  /**
   * Selects the participant group of a non-lane participant rule and writes the choice to
   * "participantRef".
   */
  private class ParticipantLibraryItemSelector extends LibraryItemSelector<POType.Participant>
  {
    public ParticipantLibraryItemSelector()
    {
    }

    @Override
    protected Reference<POType.Participant> getElementRef()
    {
      return getRule().getParticipantRef();
    }

    private OrganizationExpressionParticipantRule getRule()
    {
      return (OrganizationExpressionParticipantRule) rule;
    }

    @Override
    protected POType<POType.Participant> getPOType()
    {
      return (POType) POType.Participant;
    }

    @Override
    protected void libraryItemSelected(TWLibraryItem<POType.Participant> twLibraryItem)
    {
      // Same null-clears / reference-from-root logic as the other selectors, applied to
      // "participantRef".
      if (twLibraryItem == null)
        adapter.getHelper().setTWModelObjectProperty(rule, "participantRef", null);
      else
        adapter.getHelper().setTWModelObjectProperty(rule, "participantRef", twLibraryItem.getReferenceFromRoot());
    }

    @Override
    protected String getSelectValueString()
    {
      return "<select participant>";
    }
  }


  /**
   * Selects the user attribute definition of a user-attribute rule and writes the choice to
   * "userAttributeDefinitionRef".
   */
  private class UserAttributeDefLibraryItemSelector extends LibraryItemSelector<POType.UserAttributeDefinition>
  {
    public UserAttributeDefLibraryItemSelector()
    {
    }

    @Override
    protected Reference<POType.UserAttributeDefinition> getElementRef()
    {
      return getRule().getUserAttributeDefinitionRef();
    }

    private OrganizationExpressionUserAttributeRule getRule()
    {
      return (OrganizationExpressionUserAttributeRule) rule;
    }

    @Override
    protected POType<POType.UserAttributeDefinition> getPOType()
    {
      return (POType) POType.UserAttributeDefinition;
    }

    @Override
    protected void libraryItemSelected(TWLibraryItem<POType.UserAttributeDefinition> twLibraryItem)
    {
      if (twLibraryItem == null)
        adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeDefinitionRef", null);
      else
        adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeDefinitionRef", twLibraryItem.getReferenceFromRoot());
    }

    @Override
    protected String getSelectValueString()
    {
      return "<select user attribute>";
    }
  }

  /**
   * Maps the numeric userAttributeComparator to words: 0 equal to, 1 less than, 2 greater than, 3
   * not equal to, 4 greater than or equal to, 5 less than or equal to.
   */
  private class UserAttrComparatorContentSource implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    @Override
    public void generateContent(ContentBuilder builder)
    {
      OrganizationExpressionUserAttributeRule userRule = (OrganizationExpressionUserAttributeRule) rule;
      // A code outside 0–5 matches no case, so no word is emitted for the comparator.
      switch (userRule.getUserAttributeComparator())
      {
        case 0:
          builder.object(new SimpleSentenceHover(builder, "equal to", this));
          break;
        case 1:
          builder.object(new SimpleSentenceHover(builder, "less than", this));
          break;
        case 2:
          builder.object(new SimpleSentenceHover(builder, "greater than", this));
          break;
        case 3:
          builder.object(new SimpleSentenceHover(builder, "not equal to", this));
          break;
        case 4:
          builder.object(new SimpleSentenceHover(builder, "greater than or equal to", this));
          break;
        case 5:
          builder.object(new SimpleSentenceHover(builder, "less than or equal to", this));
          break;
      }
    }

    @Override
    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      // The comparator is read once, when the hover is built, and marks which option is shown as
      // selected.
      int cmp = ((OrganizationExpressionUserAttributeRule) rule).getUserAttributeComparator();
      // Options are listed as paired opposites rather than in code order. For example, picking
      // "less than or equal to" stores code 5 even though it appears fourth.
      builder.addOption("equal to", cmp == 0, new Runnable() {
        @Override
        public void run()
        {
          adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeComparator", 0);
        }
      });
      builder.addOption("not equal to", cmp == 3, new Runnable() {
        @Override
        public void run()
        {
          adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeComparator", 3);
        }
      });
      builder.addOption("less than", cmp == 1, new Runnable() {
        @Override
        public void run()
        {
          adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeComparator", 1);
        }
      });
      builder.addOption("less than or equal to", cmp == 5, new Runnable() {
        @Override
        public void run()
        {
          adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeComparator", 5);
        }
      });
      builder.addOption("greater than", cmp == 2, new Runnable() {
        @Override
        public void run()
        {
          adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeComparator", 2);
        }
      });
      builder.addOption("greater than or equal to", cmp == 4, new Runnable() {
        @Override
        public void run()
        {
          adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeComparator", 4);
        }
      });
    }
  }

  /**
   * Base for a clickable reference to a library item: the subclass supplies the current reference,
   * the item type, the write-back and the placeholder text. A click opens a library query popup
   * instead of an ordinary hover.
   */
  private abstract class LibraryItemSelector<T extends POType.WithUUID<T>> implements ContentSource, SimpleSentenceHover.CustomHover
  {
    protected abstract Reference<T> getElementRef();

    protected abstract POType<T> getPOType();

    protected abstract void libraryItemSelected(TWLibraryItem<T> twLibraryItem);

    protected abstract String getSelectValueString();

    @Override
    public void generateContent(ContentBuilder builder)
    {
      // Three cases: no reference shows the placeholder, a reference found in the repository shows
      // the item name, and a reference the repository cannot resolve shows "?".
      if (getElementRef() != null)
      {
        TWLibraryItem<T> elementItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getElementRef());
        builder.object(new SimpleSentenceHover(builder, elementItem == null ? "?" : elementItem.getName(), this));
      }
      else
        builder.object(new SimpleSentenceHover(builder, getSelectValueString(), this));
    }

    /**
     * Default filter is null.
     */
    protected ViewerFilter getViewerFilter()
    {
      return null;
    }

    @Override
    public void showHover(HoverShell container, boolean repositionOnly)
    {
      // The location is read before closing and disposing the shell, because SWT widgets cannot be
      // queried once disposed. The popup then opens at the same spot.
      Point point = container.getLocation();
      container.close();
      container.dispose();
      // The query is limited to the item type given by getPOType.
      LibraryQuery query = new LibraryQuery(getPOType(), Collections.EMPTY_LIST, null);
      LibraryQueryPopup selectorPopup = new LibraryQueryPopup(query, true, true, true);
      // When a reference is already set, the popup opens with that item preselected.
      if (getElementRef() != null)
      {
        selectorPopup.setInitialSelection(AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getElementRef()));
      }
      IStructuredSelection selectedPOType = selectorPopup.open(point, point, true, true);
      // Cancelling, or confirming an empty selection, returns without touching the rule.
      if (selectedPOType == null || selectedPOType.getFirstElement() == null)
        return;
      // Only the first selected element is used, cast to the selector's item type.
      TWLibraryItem<T> libraryItem = (TWLibraryItem<T>) selectedPOType.getFirstElement();
      libraryItemSelected(libraryItem);
    }
  }

  /**
   * Emits a line break and a dot image on a three-space active text at the start of each rule
   * line. Its hover holds the "Remove" command for the whole rule.
   */
  private class SeparatorImageContentSource implements ContentSource, SimpleSentenceHover.HoverProvider
  {

    public void generateContent(ContentBuilder builder)
    {
      builder.text("\n");
      Image image = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_DOT_16x16);
      EmbeddedActiveText activeText = new EmbeddedActiveText(builder.getHost(), "   ");
      ((ActiveTextControl) activeText.getControl()).setImage(image);
      // The image-bearing active text is wrapped in a hover so clicking the dot opens the Remove
      // command.
      builder.object(new SimpleSentenceHover(builder, activeText, this));
    }

    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      builder.addCommand("Remove", new Runnable() {
        public void run()
        {
          // Undoable removal: execute records the owning expression and the rule's position, then
          // removes the rule. For example, a rule at index 2 of three is put back at index 2 on
          // undo.
          HelperCommand hc = new HelperCommand() {

            OrganizationExpressionRule removedRule;
            OrganizationExpression mcpDescriptor;
            int index;

            @Override
            public void execute()
            {
              // Stored in a field so undo can reinsert into the same expression without asking the
              // rule again.
              mcpDescriptor = rule.getDefinition();
              // The index is taken before remove() is called, while the rule is still in the
              // expression's rule list.
              index = mcpDescriptor.getRules().indexOf(rule);
              removedRule = rule;
              removedRule.remove();
            }

            @Override
            public void undo()
            {
              // Reinserts the same rule object at its recorded position rather than appending, so
              // the order of rules in the expression is restored.
              mcpDescriptor.addRule(index, rule);
            }
          };
          adapter.getHelper().execute(hc);
        }
      });
    }
  }

}
