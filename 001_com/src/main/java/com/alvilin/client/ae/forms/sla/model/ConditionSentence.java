/*
 * Builds an editable English sentence that describes one SLA condition, such as "The average value
 * of the X KPI for any of A or B from the last 3 days is greater than 10% above the expected
 * threshold value". generateContent looks up the metric's unit and then has a series of small
 * inner ContentSource objects emit each phrase into the ContentBuilder in order. Most phrases are
 * wrapped in a SimpleSentenceHover whose provider lists choices. Picking a choice writes back to
 * the shared SLACondition, either through TWModelObjectContentHelper or through direct setters
 * after marking the editor dirty. The outer fields editor, condition, itemType and unit are shared
 * by all inner classes, and unit must be set before any of them generate.
 */
package com.alvilin.client.ae.forms.sla.model;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.client.ae.forms.sla.SLAEditor;
import com.alvilin.client.ae.library.globalactions.ActivityDescriptor;
import com.alvilin.client.ae.library.globalactions.ActivityViewerPopup;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.util.HoverShell;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.ContentPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.ContentSource;
import com.alvilin.client.ae.widgets.complex.sentence.PredicateMatchContent;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleListContent;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.complex.sentence.TWModelObjectBoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.TWModelObjectContentHelper;
import com.alvilin.client.ae.widgets.complex.sentence.TextContent;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DistributionTimeValueEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.delegate.common.TWTreeBPDElement;
import com.alvilin.client.delegate.common.TWTreeMetricElement;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.data.sla.SLATargetReference;
import com.alvilin.utility.ThunderdomeMarker;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

/**
 * Displays a condition in a human-readable format that is editable using
 * hover menus.
 */
public class ConditionSentence extends TWModelObjectBoundContent
{
  /**
   * Used for metric and target lookups (through its library item's versioning context), for
   * setting the dirty flag, and as the target of property writes.
   */
  private SLAEditor editor;
  /**
   * Copied from the SLA in the constructor and not changed afterwards. It is compared with 1, 2, 4
   * and 8 to pick wording. The value 4 also switches target handling to the BPD activity lookup
   * path.
   */
  private int itemType;
  private SLACondition condition;
  /**
   * Recomputed at the start of each generateContent pass and read by ScopeSelector,
   * BooleanSelector and the ValueEditor constructors during that same pass. It stays 4 when the
   * condition has no metric or the metric cannot be found.
   */
  private int unit;

  /**
   * Takes the item type bit field from the SLA only once, so the wording and lookup path chosen
   * from it stay fixed for the life of this object.
   */
  public ConditionSentence(SLAEditor editor, SLACondition condition, SLA sla)
  {
    this.editor = editor;
    this.condition = condition;
    this.itemType = sla.getItemTypesBitField();
    // Calls the superclass directly because this class overrides setModelObject as a no-op. This
    // line is therefore the only place the bound model object is set.
    super.setModelObject(condition);
  }

  /**
   * Left empty so that outside callers cannot rebind this content to another object. The sentence
   * is built entirely from the condition field.
   */
  public void setModelObject(TWModelObject modelObject)
  {
    // ignore this, only used for our condition
  }

  /**
   * Emits the phrases in sentence order: scope, metric, targets, an optional time range, then
   * either a true/false choice or a relation followed by a target-type phrase. Nothing beyond the
   * superclass output is produced when condition is null.
   */
  public void generateContent(ContentBuilder builder)
  {
    super.generateContent(builder);
    if (condition != null)
    {
      // lookup the metric element
      unit = 4;
      TWLibraryItem<POType.Metric> item = condition.getMetricRef() == null ? null : AlraNoLibraryModel.getRepositoryServerNode().
        findLibraryItem(editor.getEditorLibraryItem().getVersioningContext(), condition.getMetricRef());
      if (item != null)
      {
        // Casts to TWTreeMetricElement; every item returned for a metric reference is expected to
        // wrap that element type.
        unit = ((TWTreeMetricElement) item.getElement()).getUnit();
      }

      // Must run after unit is set, because ScopeSelector drops its hover when unit is 8.
      new ScopeSelector().generateContent(builder);
      builder.text(" ");
      new MetricSelector().generateContent(builder);

      // Go through the list of targets and build a list of the targets that have names.
      // We need this to provide the " or " at the end of the list.
      int count = 0;
      // Collects only the targets that resolve to a name. The ", " and " or " separators are
      // handled by the list, so the count below only decides the wording in front of it.
      SimpleListContent list = new SimpleListContent();
      list.setIntraElementContent(new TextContent(", "));
      list.setBeforeLastElementContent(new TextContent(" or "));
      for (Iterator it = condition.getTargets().iterator(); it.hasNext();)
      {
        ItemContent content = new ItemContent((SLATargetReference)it.next());
        // Targets whose name lookup returns null are neither shown nor counted. If every target
        // fails to resolve, the placeholder is shown as if there were none.
        if (content.getName() == null) continue;
        list.add(content);
        ++count;
      }

      // For example, two named targets give " for any of ", while one or zero give " for ".
      if (count > 1)
      {
        builder.text(" for any of ");
      }
      else
      {
        builder.text(" for ");
      }

      // Either generate a list of the selected targets or a placeholder.
      if (count == 0)
      {
        // A null target makes ItemContent draw a "<select ...>" placeholder whose hover opens the
        // picker to add the first target.
        new ItemContent(null).generateContent(builder);
      }
      else
      {
        list.generateContent(builder);
      }

      // Only applicable if we are average or sum.
      if (SLACondition.SCOPE_AVERAGE.equals(condition.getScope()) || 
          SLACondition.SCOPE_SUM.equals(condition.getScope()))
      {
        builder.text(" from ");
        new TimeRange().generateContent(builder);
      }

      // Drag in the relation if not boolean.
      builder.text(" is ");
      // A unit of 8 gets only the true/false choice; the relation, threshold and value phrases are
      // not produced at all.
      if (unit == 8)
      {
        new BooleanSelector().generateContent(builder);
      }
      else
      {
        new RelationSelector().generateContent(builder);
        builder.text(" ");

        // Configuration changes depending upon the target type selected.
        PredicateMatchContent postRelation = new PredicateMatchContent();
        postRelation.addContentSource(
          new ContentPredicate()
          {
            public boolean evaluate()
            {
              return SLACondition.TARGETTYPE_EQUALSTHRESHOLD.equals(condition.getTargetType());
            }
          },
          new CompoundContent(
            new TargetTypeSelector("the"),
            new TextContent(" "),
            new ThresholdSelector()
          )
        );

        postRelation.addContentSource(
          new ContentPredicate()
          {
            public boolean evaluate()
            {
              return SLACondition.TARGETTYPE_PERCENTABOVETHRESHOLD.equals(condition.getTargetType());
            }
          },
          new CompoundContent(
            new ValueEditor("percentage", "% above", "Percentage"),
            new TextContent(" the "),
            new ThresholdSelector()
          )
        );

        postRelation.addContentSource(
          new ContentPredicate()
          {
            public boolean evaluate()
            {
              return SLACondition.TARGETTYPE_PERCENTBELOWTHRESHOLD.equals(condition.getTargetType());
            }
          },
          new CompoundContent(
            new ValueEditor("percentage", "% below", "Percentage"),
            new TextContent(" the "),
            new ThresholdSelector()
          )
        );

        postRelation.addContentSource(
          new ContentPredicate()
          {
            public boolean evaluate()
            {
              return SLACondition.TARGETTYPE_VALUE.equals(condition.getTargetType());
            }
          },
          new ValueEditor("value", "", "Value", unit)
        );

        postRelation.addContentSource(
          new ContentPredicate()
          {
            public boolean evaluate()
            {
              return SLACondition.TARGETTYPE_VALUEABOVETHRESHOLD.equals(condition.getTargetType());
            }
          },
          new CompoundContent(
            new ValueEditor("value",
                unit == 2 ? " more than" : " above", "Value", unit),
            new TextContent(" the "),
            new ThresholdSelector()
          )
        );

        postRelation.addContentSource(
          new ContentPredicate()
          {
            public boolean evaluate()
            {
              return SLACondition.TARGETTYPE_VALUEBELOWTHRESHOLD.equals(condition.getTargetType());
            }
          },
          new CompoundContent(
            new ValueEditor("value",
                unit == 2 ? " less than" : " below", "Value", unit),
            new TextContent(" the "),
            new ThresholdSelector()
          )
        );
        postRelation.generateContent(builder);
      }
    }
  }

  private VersioningContext getVersioningContext()
  {
    return (VersioningContext)editor.getAdapter(VersioningContext.class);
  }

  /**
   * Merely provides a hover for selecting the metric reference.
   */
  private class MetricSelector implements ContentSource, SimpleSentenceHover.CustomHover
  {
    /**
     * Kept from the last generateContent call.
     */
    private ContentBuilder builder;

    public void generateContent(ContentBuilder builder)
    {
      this.builder = builder;
      // Stays null when there is no metric reference or the reference no longer resolves, and in
      // that case the placeholder is shown instead.
      String measureName = null;
      if (condition.getMetricRef() != null)
      {
        VersioningContext context = editor.getEditorLibraryItem().getVersioningContext();
        TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().
          findLibraryItem(context, condition.getMetricRef());
        if (item != null)
        {
          measureName = item.getName();
        }
      }
      if (measureName != null)
      {
        builder.object(new SimpleSentenceHover(builder, measureName, this));
        // " KPI" is appended only after a resolved name, never after the placeholder.
        builder.text(" KPI");
      }
      else
      {
        builder.object(new SimpleSentenceHover(builder, "<select KPI>", this));
      }
    }

    /**
     * Opens a library query popup listing metrics and stores the first selected one as the
     * condition's metricRef. If the popup is cancelled or returns an empty selection, nothing
     * changes.
     */
    public void showHover(HoverShell container, final boolean displayed)
    {
      ILibraryFilter filter = new ILibraryFilter()
      {
        public boolean match(TWLibraryItem item)
        {
          // Offers only metrics that return a configuration for this SLA's item type bit field;
          // metrics that return null are hidden.
          MetricItemTypeConfiguration itemTypeConfig =
            ((TWTreeMetricElement)item.getElement()).getItemTypeConfiguration(itemType);
          return itemTypeConfig != null;
        }

        public void setArgument(String argument)
        {
          // not needed
        }
      };

      LibraryQuery query = new LibraryQuery(POType.Metric,
          Collections.singletonList(filter), null);
      LibraryQueryPopup popup = new LibraryQueryPopup(query,
          true, true, true);
      IStructuredSelection sel = popup.open(true, true);
      if (sel != null && sel.getFirstElement() != null)
      {
        TWLibraryItem item = (TWLibraryItem)sel.getFirstElement();
        // Written through the helper. The name and unit lookups read the new reference the next
        // time generateContent runs.
        TWModelObjectContentHelper.setTWModelObjectProperty(editor, condition, "metricRef",
            item.getReferenceFromRoot());
      }
    }
  }

  /**
   * Shows the name of a condition target, or a placeholder when there is none,
   * with a hover to add or remove targets.
   */
  private class ItemContent implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    /**
     * Null for the placeholder instance, which can only add targets. getName must not be called on
     * that instance, because it dereferences the target.
     */
    private SLATargetReference target;
    private ContentBuilder builder;
    /**
     * Cached once found. A null result is not cached, so the lookup is repeated on every call
     * until it succeeds.
     */
    private String name;

    public ItemContent(SLATargetReference target)
    {
      this.target = target;
    }

    /**
     * Resolves the target's library item. For item types other than 4 it uses the item's name. For
     * 4 it finds the activity whose BPMN id equals the target id's object id and returns, for
     * example, "Approve (Order Process)".
     */
    public String getName()
    {
      if (name == null)
      {
        TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().
          findLibraryItem(editor.getEditorLibraryItem().getVersioningContext(),
              target.getLibraryRef());
        if (item != null)
        {
          if (4 != itemType)
          {
            name = item.getName();
          }
          else
          {
            ThunderdomeMarker.todo("THU-2347");
            // Builds a new map of every BPD's activities on each call, so each activity target
            // name lookup scans the whole BPD library.
            List<ActivityDescriptor> descriptors = getBPDActivitiesMap().get(item.getReferenceFromRoot());
            if (descriptors != null)
            {
              for (ActivityDescriptor descriptor : descriptors)
              {
                // A target with no id never gets a name, so it is skipped in the sentence.
                if (target.getId() != null && descriptor.getBpmnId().equals(target.getId().getObjectId()))
                {
                  name = descriptor.getActivityName() + " (" + item.getName() + ")";
                  break;
                }
              }
            }
          }
        }
      }
      return name;
    }
    
    /**
     * Stores the builder because the "Add" command later needs its host shell. For that reason
     * addToHover must only run after this method has run.
     */
    public void generateContent(ContentBuilder builder)
    {
      this.builder = builder;
      if (target != null)
      {
        builder.object(new SimpleSentenceHover(builder, getName(), this));
      }
      else
      {
        // 4 and any value other than 1, 2 or 8 fall back to "activities".
        String itemTypeString = "activities";
        switch (itemType)
        {
          case 1:
            itemTypeString = "timing intervals";
            break;
          case 2:
            itemTypeString = "processes";
            break;
          case 8:
            itemTypeString = "participant groups";
            break;
        }

        // The placeholder has no command menu; hovering it goes straight to the same picker that
        // the "Add" command uses.
        builder.object(new SimpleSentenceHover(builder, "<select " + itemTypeString + ">",
            new SimpleSentenceHover.CustomHover()
            {
              public void showHover(HoverShell container, boolean displayed)
              {
                ThunderdomeMarker.todo("THU-3859");
                showPopup(container, displayed);
              }
            }));
      }
    }

    /**
     * Offers two commands on an existing target: add another target right after this one, or
     * remove this one. Both mark the editor dirty before changing the condition.
     */
    public void addToHover(SimpleSentenceHover.HoverBuilder hoverBuilder)
    {
      String itemTypeString = "activity";
      switch (itemType)
      {
        case 1:
          itemTypeString = "timing interval";
          break;
        case 2:
          itemTypeString = "process";
          break;
        case 8:
          itemTypeString = "participant group";
          break;
      }
      hoverBuilder.addCommand("Add an " + itemTypeString, new Runnable()
      {
        public void run()
        {
          // Passes the builder's host shell. showPopup positions the activity popup relative to
          // the shell only when that shell is a HoverShell.
          showPopup(builder.getHost().getShell(), true);
        }
      });
      hoverBuilder.addCommand("Remove this " + itemTypeString, new Runnable()
      {
        public void run()
        {
          editor.setDirty(true);
          condition.removeTarget(target);
        }
      });
    }

    /**
     * For item types other than 4, opens a library query for the matching element type. For 4,
     * opens an activity tree built from every BPD. In both cases the chosen item becomes a new
     * target.
     */
    private void showPopup(Shell shell, final boolean displayed)
    {
      if (4 != itemType)
      {
        ILibraryFilter filter = new ILibraryFilter()
        {
          public boolean match(TWLibraryItem item)
          {
            // Hides items already targeted by building the same reference and checking the
            // condition's list, which depends on SLATargetReference equality.
            SLATargetReference ref = new SLATargetReference(itemType, item.getReferenceFromRoot());
            return !condition.getTargets().contains(ref);
          }

          public void setArgument(String argument)
          {
            // not needed
          }
        };

        LibraryQuery query = new LibraryQuery(SLATargetReference.getTreeElementType(itemType),
            Collections.singletonList(filter), null);
        LibraryQueryPopup popup = new LibraryQueryPopup(query,
            true, true, true);
        IStructuredSelection sel = popup.open(true, true);
        if (sel != null && sel.getFirstElement() != null)
        {
          // assume only one selected
          TWLibraryItem item = (TWLibraryItem)sel.getFirstElement();
          editor.setDirty(true);
          SLATargetReference ref = new SLATargetReference(itemType, item.getReferenceFromRoot());
          // The placeholder appends at the end, while an existing target inserts after itself. For
          // example, a target at index 2 puts the new one at index 3.
          if (target == null)
          {
            condition.addTarget(ref);
          }
          else
          {
            condition.addTarget(ref, condition.getTargets().indexOf(target) + 1);
          }
        }
      }
      else
      {
        Map<Reference<POType.BPD>, List<ActivityDescriptor>> bpdActivityMap = getBPDActivitiesMap();

        // Hides activities that are already targets; any element that is not an ActivityDescriptor
        // always passes the filter.
        ActivityViewerPopup popup = new ActivityViewerPopup(shell, new ViewerFilter()
        {
          public boolean select(Viewer viewer, Object parentElement, Object item)
          {
            if (item instanceof ActivityDescriptor)
            {
              ActivityDescriptor o = (ActivityDescriptor)item;
              SLATargetReference ref = new SLATargetReference(itemType, o.getBpdRef(), new BPDObjectIdImpl(o.getBpmnId()));
              return !condition.getTargets().contains(ref);
            }
            return true;
          }
        }, bpdActivityMap);
        popup.setActivateOnOpen(false);
        Object o = null;
        // When opened from a hover, the popup is given the hover's location and an offset of the
        // hover's width; otherwise it uses its default placement.
        if (shell instanceof HoverShell)
        {
          o = popup.openAndReturn(shell.getLocation(), new Point(shell.getSize().x, 0));
        }
        else
        {
          o = popup.openAndReturn();
        }
        if (o != null)
        {
          editor.setDirty(true);
          SLATargetReference ref = new SLATargetReference(
              itemType, ((ActivityDescriptor)o).getBpdRef(), new BPDObjectIdImpl(((ActivityDescriptor)o).getBpmnId()));
          if (target == null)
          {
            condition.addTarget(ref);
          }
          else
          {
            condition.addTarget(ref, condition.getTargets().indexOf(target) + 1);
          }
        }
      }
    }
  }

  /**
   * Maps each BPD reference to its activities, built from the "Activity" dependency locations of
   * each BPD library item. A BPD with no such locations, or none containing a slash, gets no
   * entry.
   */
  private Map<Reference<POType.BPD>, List<ActivityDescriptor>> getBPDActivitiesMap()
  {
    Map<Reference<POType.BPD>, List<ActivityDescriptor>> rc = CollectionsFactory.newHashMap();
    Collection<TWLibraryItem<POType.BPD>> bpdItems =
      AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(POType.BPD);
    for (TWLibraryItem<POType.BPD> bpdItem : bpdItems)
    {
      List<String> activityLocations =
        ((TWTreeBPDElement)bpdItem.getTreeElement()).getDependencyLocations("Activity");
      if (activityLocations != null)
      {
        List<ActivityDescriptor> activityDescriptors =
          CollectionsFactory.newArrayList(activityLocations.size());
        for (String location : activityLocations)
        {
          // Each location is split at the first slash, so "a1/Check stock/urgent" gives id "a1"
          // and name "Check stock/urgent". A location without a slash is skipped.
          int slash = location.indexOf('/');
          if (slash != -1)
          {
            String bpmnId = location.substring(0, slash);
            String activityName = location.substring(slash + 1);
            activityDescriptors.add(new ActivityDescriptor(bpdItem.getReferenceFromRoot(), activityName,
                bpmnId));
          }
        }
        if (!activityDescriptors.isEmpty())
        {
          rc.put(bpdItem.getReferenceFromRoot(), activityDescriptors);
        }
      }
    }
    return rc;
  }

  /**
   * Returns a provider to select one of the three available scopes.
   */
  private class ScopeSelector implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    /**
     * When unit is 8 it writes a plain "The" with no hover, so the scope cannot be changed from
     * the sentence for that unit.
     */
    public void generateContent(ContentBuilder builder)
    {
      if (unit == 8)
      {
        builder.text("The");
      }
      else
      {
        String text;
        if (SLACondition.SCOPE_AVERAGE.equals(condition.getScope()))
        {
          text = "The average value of the";
        }
        else if (SLACondition.SCOPE_SUM.equals(condition.getScope()))
        {
          text = "The sum of the";
        }
        else
        {
          // Single scope, a null scope and any other value all read as "The".
          text = "The";
        }
        builder.object(new SimpleSentenceHover(builder, text, this));
      }
    }

    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      addOption(builder, "Single value", SLACondition.SCOPE_SINGLE);
      addOption(builder, "Sum of values over time", SLACondition.SCOPE_SUM);
      addOption(builder, "Average value over time", SLACondition.SCOPE_AVERAGE);
    }

    /**
     * Marks the option as selected when its constant equals the current scope. Choosing it writes
     * the "scope" property through the helper.
     */
    private void addOption(SimpleSentenceHover.HoverBuilder builder, String text, Integer scope)
    {
      boolean selected = scope.equals(condition.getScope());
      builder.addOption(text, selected,
          TWModelObjectContentHelper.setTWModelObjectPropertyRunnable(editor, condition, "scope", scope));
    }
  }

  /**
   * Shows the current relation with a three-option hover. Any value other than greater-than or
   * less-than, including null, reads as "equal to".
   */
  private class RelationSelector implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    public void generateContent(ContentBuilder builder)
    {
      String text;
      if (SLACondition.RELATION_GREATERTHAN.equals(condition.getRelation()))
      {
        text = "greater than";
      }
      else if (SLACondition.RELATION_LESSTHAN.equals(condition.getRelation()))
      {
        text = "less than";
      }
      else
      {
        text = "equal to";
      }
      builder.object(new SimpleSentenceHover(builder, text, this));
    }

    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      addOption(builder, "Less than", SLACondition.RELATION_LESSTHAN);
      addOption(builder, "Equal to", SLACondition.RELATION_EQUALS);
      addOption(builder, "Greater than", SLACondition.RELATION_GREATERTHAN);
    }

    private void addOption(SimpleSentenceHover.HoverBuilder builder, String text, Integer relation)
    {
      boolean selected = relation.equals(condition.getRelation());
      builder.addOption(text, selected,
          TWModelObjectContentHelper.setTWModelObjectPropertyRunnable(editor, condition, "relation", relation));
    }
  }

  /**
   * Only FALSE is ever tested. BigDecimal.equals also compares scale, so a stored 0.0 does not
   * equal this value and is shown as "true".
   */
  private static BigDecimal TRUE  = BigDecimal.valueOf(1);
  private static BigDecimal FALSE = BigDecimal.valueOf(0);

  /**
   * Any value other than FALSE, including null, is shown and marked as "true"; exactly one of the
   * two options is always selected.
   */
  private class BooleanSelector implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    public void generateContent(ContentBuilder builder)
    {
      String text;
      if (!FALSE.equals(condition.getValue()))
      {
        text = "true";
      }
      else
      {
        text = "false";
      }
      builder.object(new SimpleSentenceHover(builder, text, this));
    }

    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      addOption(builder, "true", TRUE, !FALSE.equals(condition.getValue()));
      addOption(builder, "false", FALSE, FALSE.equals(condition.getValue()));
    }

    private void addOption(SimpleSentenceHover.HoverBuilder builder, String text, BigDecimal value, boolean selected)
    {
      builder.addOption(text, selected,
          TWModelObjectContentHelper.setTWModelObjectPropertyRunnable(editor, condition, "value", value));
    }
  }

  /**
   * Provides a hover menu for setting the targetType.
   */
  private class TargetTypeHoverProdiver implements SimpleSentenceHover.HoverProvider
  {
    /**
     * Builds one option that is selected when its constant equals the current target type, and
     * that writes "targetType" through the helper when chosen.
     */
    protected void addToHover(SimpleSentenceHover.HoverBuilder builder, String text, final Integer targetType)
    {
      boolean selected = targetType.equals(condition.getTargetType());
      builder.addOption(text, selected, new Runnable()
      {
        public void run()
        {
          TWModelObjectContentHelper.setTWModelObjectProperty(editor, condition, "targetType", targetType);
        }
      });
    }

    /**
     * Lists all six target types in a fixed order, and the same menu is reused from both
     * TargetTypeSelector and ValueEditor.
     */
    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      addToHover(builder, "Threshold", SLACondition.TARGETTYPE_EQUALSTHRESHOLD);
      addToHover(builder, "% above threshold", SLACondition.TARGETTYPE_PERCENTABOVETHRESHOLD);
      addToHover(builder, "% below threshold", SLACondition.TARGETTYPE_PERCENTBELOWTHRESHOLD);
      addToHover(builder, "Value above threshold", SLACondition.TARGETTYPE_VALUEABOVETHRESHOLD);
      addToHover(builder, "Value below threshold", SLACondition.TARGETTYPE_VALUEBELOWTHRESHOLD);
      addToHover(builder, "Value", SLACondition.TARGETTYPE_VALUE);
    }
  }

  /**
   * An expanded form of TextContent that shows a hover.
   */
  private class TargetTypeSelector implements ContentSource
  {
    private String text;

    public TargetTypeSelector(String text)
    {
      this.text = text;
    }

    public void generateContent(ContentBuilder builder)
    {
      // Creates a new provider on each pass; the provider holds no state of its own and reads the
      // condition when the menu is built.
      builder.object(new SimpleSentenceHover(builder, text, new TargetTypeHoverProdiver()));
    }
  }

  /**
   * Pick 1 of 3 threshold type using a hover.
   */
  private class ThresholdSelector implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    /**
     * Expected and maximum are matched explicitly; any other value, including null, reads as
     * "minimum threshold value".
     */
    public void generateContent(ContentBuilder builder)
    {
      String text;
      if (SLACondition.THRESHOLD_EXPECTED.equals(condition.getThreshold()))
      {
        text = "expected threshold value";
      }
      else if (SLACondition.THRESHOLD_MAXIMUM.equals(condition.getThreshold()))
      {
        text = "maximum threshold value";
      }
      else
      {
        text = "minimum threshold value";
      }
      builder.object(new SimpleSentenceHover(builder, text, this));
    }

    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      addOption(builder, "Minimum threshold value", SLACondition.THRESHOLD_MINIMUM);
      addOption(builder, "Expected threshold value", SLACondition.THRESHOLD_EXPECTED);
      addOption(builder, "Maximum threshold value", SLACondition.THRESHOLD_MAXIMUM);
    }

    private void addOption(SimpleSentenceHover.HoverBuilder builder, String text, Integer threshold)
    {
      boolean selected = threshold.equals(condition.getThreshold());
      builder.addOption(text, selected,
          TWModelObjectContentHelper.setTWModelObjectPropertyRunnable(editor, condition, "threshold", threshold));
    }
  }

  /**
   * Displays a value and a target type and lets you set them with a hover menu.
   */
  private class ValueEditor implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    /**
     * Names the condition property to read and edit, either "value" or "percentage" in this class.
     * Its value is cast to BigDecimal.
     */
    private String propertyName;
    private String suffix;
    private String label;
    /**
     * Captured when the editor is constructed and hides the outer unit. Only 2 changes formatting
     * and the editor choice.
     */
    private int unit;

    public ValueEditor(String propertyName, String suffix, String label)
    {
      this(propertyName, suffix, label, 4);
    }

    public ValueEditor(String propertyName, String suffix, String label, int unit)
    {
      this.propertyName = propertyName;
      this.suffix = suffix;
      this.label = label;
      this.unit = unit;
    }

    public void generateContent(ContentBuilder builder)
    {
      // Appends the suffix directly to the formatted number, so 15 with "% above" reads "15%
      // above".
      String value = formatValue((BigDecimal)condition.getPropertyValue(propertyName));
      builder.object(new SimpleSentenceHover(builder, value + suffix, this));
    }

    /**
     * For unit 2 the value is treated as seconds. For example, 93784 becomes 1563 minutes, which
     * is 1 day, 2 hours and 3 minutes, so the result is "1 day 2 hours 3 minutes". Zero parts are
     * omitted, so 3600 gives "1 hour". Any value under 60 gives "0 minutes".
     */
    private String formatValue(BigDecimal value)
    {
      if (unit != 2) return value.toString();

      // format as days, hours and minutes; seconds are dropped
      StringBuffer rc = new StringBuffer();
      // longValue drops any fractional seconds before the division.
      long val = value.longValue();

      val /= 60; // --> min (secs are truncated)
      long days = val / (60 * 24);
      val %= (60 * 24);
      long hours = val / 60;
      val %= 60;
      long minutes = val;

      if (days != 0)
      {
        if (days == 1)
        {
          rc.append("1 day");
        }
        else
        {
          rc.append(days + " days");
        }
      }

      if (hours != 0)
      {
        if (days != 0)
        {
          rc.append(" "); // separator
        }

        if (hours == 1)
        {
          rc.append("1 hour");
        }
        else
        {
          rc.append(hours + " hours");
        }
      }

      // Minutes are shown when non-zero, or as the only part when both days and hours are zero, so
      // the result is never empty.
      if (minutes != 0 || (days == 0 && hours == 0))
      {
        if (days != 0 || hours != 0)
        {
          rc.append(" "); // separator
        }

        if (minutes == 1)
        {
          rc.append("1 minute");
        }
        else
        {
          rc.append(minutes + " minutes");
        }
      }

      return rc.toString();
    }

    /**
     * Shows the target type choices first. Unless the target type is the plain threshold, which
     * has no number, it adds a labelled editor for this property, using the duration editor with a
     * width hint of 250 for unit 2.
     */
    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      new TargetTypeHoverProdiver().addToHover(builder);
      if (!SLACondition.TARGETTYPE_EQUALSTHRESHOLD.equals(condition.getTargetType()))
      {
        builder.addSeparator();
        Map settings = new HashMap();
        settings.put("display", label);
        if (unit != 2)
        {
          builder.addTWPropertyEditor(editor, condition, propertyName,
                  SimpleBigDecimalPropertyEditor.class, settings);
        }
        else
        {
          settings.put("widthHint", "250");
          builder.addTWPropertyEditor(editor, condition, propertyName,
                  DistributionTimeValueEditor.class, settings);
        }
      }
    }
  }

  /**
   * Displays one of the 8 possible time ranges that can be selected and provides a hover
   * menu that you can change it with.
   */
  private class TimeRange implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    /**
     * Produces nothing for a time unit other than hours, days, weeks or months, leaving the
     * preceding " from " without a range.
     */
    public void generateContent(ContentBuilder builder)
    {
      if (SLACondition.UNIT_HOURS.equals(condition.getTimeUnit()))
      {
        generateContent(builder, "this hour", "hour", "hours");
      }
      else if (SLACondition.UNIT_DAYS.equals(condition.getTimeUnit()))
      {
        generateContent(builder, "today", "day", "days");
      }
      else if (SLACondition.UNIT_WEEKS.equals(condition.getTimeUnit()))
      {
        generateContent(builder, "this week", "week", "weeks");
      }
      else if (SLACondition.UNIT_MONTHS.equals(condition.getTimeUnit()))
      {
        generateContent(builder, "this month", "month", "months");
      }
    }

    /**
     * A rolling window writes "the " as plain text and then "last day" when the count is 1, or
     * "last 3 days" for a count of 3. A fixed window shows only the current-period wording such as
     * "today".
     */
    protected void generateContent(ContentBuilder builder, String thisUnit,
      String singleUnit, String multipleUnits)
    {
      String text;
      if (condition.getRollingTime())
      {
        builder.text("the ");
        if (Integer.valueOf(1).equals(condition.getTimeCount()))
        {
          text = "last " + singleUnit;
        }
        else
        {
          text = "last " + condition.getTimeCount() + " " + multipleUnits;
        }
      }
      else
      {
        text = thisUnit;
      }
      builder.object(new SimpleSentenceHover(builder, text, this));
    }

    protected void addToHover(SimpleSentenceHover.HoverBuilder builder, String text,
                            final Integer unit, final boolean rollingTime)
    {
      // Selected only when both the unit and the rolling flag match, so "Today" and "Last N days"
      // are never selected together.
      boolean selected = unit.equals(condition.getTimeUnit()) &&
                         (rollingTime == condition.getRollingTime().booleanValue());
      builder.addOption(text, selected, new Runnable()
      {
        public void run()
        {
          // Marks the editor dirty and then sets both fields directly instead of using the
          // property helper. The time count is left unchanged.
          editor.setDirty(true);
          condition.setTimeUnit(unit);
          condition.setRollingTime(rollingTime);
        }
      });
    }

    /**
     * Lists four fixed-period and four rolling options. The count editor is added only while the
     * window is rolling, since the fixed periods have no count.
     */
    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      addToHover(builder, "This hour", SLACondition.UNIT_HOURS, false);
      addToHover(builder, "Today", SLACondition.UNIT_DAYS, false);
      addToHover(builder, "This week", SLACondition.UNIT_WEEKS, false);
      addToHover(builder, "This month", SLACondition.UNIT_MONTHS, false);
      // rolling
      addToHover(builder, "Last N hours", SLACondition.UNIT_HOURS, true);
      addToHover(builder, "Last N days", SLACondition.UNIT_DAYS, true);
      addToHover(builder, "Last N weeks", SLACondition.UNIT_WEEKS, true);
      addToHover(builder, "Last N months", SLACondition.UNIT_MONTHS, true);

      if (condition.getRollingTime())
      {
        builder.addSeparator();
        Map settings = new HashMap();
        settings.put("display", "Count N");
        builder.addTWPropertyEditor(editor, condition, "timeCount",
                SimpleIntegerPropertyEditor.class, settings);
      }
    }
  }
}
