/*
 * Builds an Eclipse view with two collapsible sections, Hotspots and Scenario Scope, and fills
 * them with the groups from the current SmartStartProvider of OptimizationSingleton. Hotspot
 * groups are ranked, and each entry gets a coloured bar sized by its ranking. Scope groups are
 * sorted by text and have no bars. A GroupViewer draws one group, showing at most displayLimit
 * links with More... and Less... links to expand or shrink it, and an ElementViewer draws one link
 * and its bar. The content is rebuilt on creation and whenever the singleton reports a change of
 * datasets, visualization mode or provider.
 */
package com.alvilin.client.ae.analyzer.smartstart;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.eclipse.ui.part.ViewPart;

import alrano.ae.product.Activator;

public class SmartStartView extends ViewPart
{

  /**
   * Number of links a group shows before it offers More....
   */
  private int displayLimit = 3;
  /**
   * Width in pixels of a bar at ranking 1.0, so a ranking of 0.5 gives a 25-pixel bar.
   */
  private int maxRankingWidth = 50;

  private TWToolkit toolkit;
  private ScrolledForm root;

  private Section hotspotsSection;
  private Section scopeSection;
  /**
   * Viewers for every group currently shown in both sections. refresh rebuilds this list and
   * showMore walks it.
   */
  private List<GroupViewer> groupViewers = CollectionsFactory.newArrayList();

  public void createPartControl(Composite parent)
  {
    toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());

    root = toolkit.createScrolledForm(parent);
    TableWrapLayout layout = new TableWrapLayout();
    root.getBody().setLayout(layout);
    layout.numColumns = 1;

    // Each section gets a one-column client composite here because addGroup later places every
    // group viewer inside section.getClient().
    hotspotsSection = createRootSection("Hotspots");
    Composite sectionClient = toolkit.createComposite(hotspotsSection);
    sectionClient.setLayout(new GridLayout(1, false));
    hotspotsSection.setClient(sectionClient);

    scopeSection = createRootSection("Scenario Scope");
    sectionClient = toolkit.createComposite(scopeSection);
    sectionClient.setLayout(new GridLayout(1, false));
    scopeSection.setClient(sectionClient);

    // Registered only after both sections exist, because a change event triggers refresh, which
    // fills them.
    OptimizationSingleton.getInstance().addPropertyChangeListener(osChangeListener);

    refresh();
  }

  @Override
  public void dispose()
  {
    super.dispose();
    // Unregistering stops the singleton from calling refresh on the widgets of this disposed view.
    OptimizationSingleton.getInstance().removePropertyChangeListener(osChangeListener);
  }

  private Section createRootSection(String title)
  {
    final Section section = toolkit.getFormToolkit().createSection(root.getBody(), Section.TWISTIE
                                                                                   | Section.EXPANDED);
    TableWrapData td = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL);
    td.colspan = 1;
    section.setLayoutData(td);
    section.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        // The reflow lets the scrolled form recompute its size after a section opens or closes.
        root.reflow(true);
      }
    });
    section.setText(title);
    toolkit.createCompositeSeparator(section);
    return section;
  }

  public void setFocus()
  {
  }

  private PropertyChangeListener osChangeListener = new PropertyChangeListener()
  {
    public void propertyChange(PropertyChangeEvent evt)
    {
      if ("datasets".equals(evt.getPropertyName())
          || "visualizationMode".equals(evt.getPropertyName())
          || "smartStartProvider".equals(evt.getPropertyName())) {
        refresh();
      }
    }

  };

  /**
   * Old group widgets are disposed first so that repeated refreshes do not pile up groups.
   * provider.refresh runs before the group getters, and the boolean passed to addGroups chooses
   * whether a section's groups are ranked.
   */
  public void refresh()
  {
    for (GroupViewer g : groupViewers) {
      g.dispose();
    }
    groupViewers.clear();

    SmartStartProvider provider = OptimizationSingleton.getInstance().getSmartStartProvider();
    provider.refresh();

    addGroups(hotspotsSection, provider.getHotspotGroups(), true);
    addGroups(scopeSection, provider.getScopeGroups(), false);
  }

  private void addGroups(Section section, SmartStartElementGroup[] groups, boolean showRanking)
  {
    for (SmartStartElementGroup group : groups) {
      addGroup(section, group, showRanking);
    }
  }

  private void addGroup(Section section, SmartStartElementGroup group, boolean showRanking)
  {
    GroupViewer groupViewer = new GroupViewer(group, showRanking);
    groupViewer.createControl((Composite) section.getClient());

    groupViewers.add(groupViewer);
  }


  private class GroupViewer
  {
    private SmartStartElementGroup group;
    private boolean showRanking;
    private int numColumns;

    private Composite container;

    private List<ElementViewer> elementViewers = CollectionsFactory.newArrayList();
    private Hyperlink moreLink;
    private Hyperlink lessLink;
    private Label emptyLabel;

    /**
     * Ranked groups use two grid columns, one for the link and one for the bar, while unranked
     * groups use one.
     */
    public GroupViewer(SmartStartElementGroup group, boolean showRanking)
    {
      this.group = group;
      this.showRanking = showRanking;
      this.numColumns = showRanking ? 2 : 1;
    }

    public void createControl(Composite parent)
    {
      container = toolkit.createComposite(parent);
      container.setLayout(new GridLayout(numColumns, false));

      Label label = toolkit.createLabel(container, group.getName());
      // The bold font is a new SWT resource, so it is disposed along with the label to free it.
      FontData fd = label.getFont().getFontData()[0];
      fd.setStyle(fd.getStyle() | SWT.BOLD);
      final Font boldFont = new Font(label.getDisplay(), fd);
      label.addDisposeListener(new DisposeListener()
      {
        public void widgetDisposed(DisposeEvent e)
        {
          boldFont.dispose();
        }
      });
      label.setFont(boldFont);

      GridData gd = new GridData();
      gd.horizontalAlignment = SWT.BEGINNING;
      gd.horizontalSpan = numColumns;
      label.setLayoutData(gd);

      refresh(false);
    }

    /**
     * Rebuilds the group's rows from scratch. Old rows and links are disposed, the group is
     * re-ranked by descending absolute measure or sorted by ascending text, and then it is
     * filtered and redrawn. showAll lifts the displayLimit cap.
     */
    public void refresh(boolean showAll)
    {
      for (ElementViewer item : elementViewers) {
        item.dispose();
      }
      elementViewers.clear();

      if (moreLink != null) {
        moreLink.dispose();
        moreLink = null;
      }

      if (lessLink != null) {
        lessLink.dispose();
        lessLink = null;
      }

      if (emptyLabel != null) {
        emptyLabel.dispose();
        emptyLabel = null;
      }

      if (showRanking) {
        group.rankElements(false);
      }
      else {
        group.sortElementsByText(true);
      }

      // filter out elements with zero ranking or invalid text
      List<SmartStartElement> filteredList = CollectionsFactory.newArrayList(group.getElements());
      // Works on a copy, so removing hidden elements leaves the group's own list intact.
      for (Iterator<SmartStartElement> it = filteredList.listIterator(); it.hasNext();) {
        SmartStartElement element = it.next();
        if (element.getText() == null || (showRanking && element.getRanking() == 0.0)) {
          it.remove();
        }
      }

      if (filteredList.size() > 0) {
        int pos=0;
        // With 5 visible elements and showAll false, rows 0 to 2 are drawn and pos stops at 3, so
        // the More... link is added below them.
        while (pos < filteredList.size() && (showAll || pos < displayLimit)) {
          ElementViewer itemViewer = new ElementViewer(this, filteredList.get(pos));
          itemViewer.createControl(container);
          elementViewers.add(itemViewer);
          pos++;
        }

        if (!showAll && pos < filteredList.size()) {
          moreLink = toolkit.createHyperlink(container, "More...", SWT.NONE);
          moreLink.setUnderlined(false);
          moreLink.addHyperlinkListener(new HyperlinkAdapter()
          {
            public void linkActivated(HyperlinkEvent e)
            {
              showMore(GroupViewer.this);
            }
          });

          GridData gd = new GridData();
          gd.horizontalAlignment = SWT.BEGINNING;
          gd.horizontalSpan = numColumns;
          moreLink.setLayoutData(gd);
        }

        // Less... appears only when there was something to hide. With 3 or fewer elements, showAll
        // draws them all and offers no link.
        if (showAll && filteredList.size() > displayLimit) {
          lessLink = toolkit.createHyperlink(container, "Less...", SWT.NONE);
          lessLink.setUnderlined(false);
          lessLink.addHyperlinkListener(new HyperlinkAdapter()
          {
            public void linkActivated(HyperlinkEvent e)
            {
              refresh(false);
            }
          });

          GridData gd = new GridData();
          gd.horizontalAlignment = SWT.BEGINNING;
          gd.horizontalSpan = numColumns;
          lessLink.setLayoutData(gd);
        }
      }
      else {
        emptyLabel = toolkit.createLabel(container, "There are no results to display.");

        GridData gd = new GridData();
        gd.horizontalSpan = numColumns;
        gd.horizontalIndent = 10;
        gd.verticalIndent = 10;
        emptyLabel.setLayoutData(gd);
      }

      // Laying out both the group container and the section client makes added and removed rows
      // take effect before the form reflows.
      container.layout(true);
      container.getParent().layout(true);

      // Expands the section so that the rebuilt group is visible even if the user had collapsed
      // it.
      getSection().setExpanded(true);
      root.reflow(true);
    }

    private Section getSection()
    {
      // The container's parent is the section client set in createPartControl, and that client's
      // parent is the Section.
      return (Section) container.getParent().getParent();
    }

    public boolean isShowRanking()
    {
      return showRanking;
    }

    /**
     * Disposing the container also disposes every row, link and label created inside it.
     */
    public void dispose()
    {
      if (container != null) {
        container.dispose();
      }
    }


  }

  /**
   * Expands only the clicked group and rebuilds every other group in its capped form, so at most
   * one group is expanded at a time.
   */
  private void showMore(GroupViewer group)
  {
    for (GroupViewer g : groupViewers) {
      g.refresh(g == group);
    }
  }

  private class ElementViewer
  {
    private GroupViewer groupViewer;
    private SmartStartElement element;

    private ImageHyperlink link;
    private Control ranking;

    public ElementViewer(GroupViewer group, SmartStartElement element)
    {
      this.groupViewer = group;
      this.element = element;
    }

    public void createControl(Composite parent)
    {
      this.link = toolkit.createImageHyperlink(parent, SWT.NONE);
      link.setImage(this.element.getImage());
      link.setText(this.element.getText());
      link.setToolTipText(this.element.getTooltipText());
      link.addHyperlinkListener(
        new HyperlinkAdapter()
        {
          public void linkActivated(HyperlinkEvent e)
          {
            element.activate(e);
          }
        });

      // Only ranked groups add a bar, which keeps each row matched to the two-column grid.
      if (groupViewer.isShowRanking()) {
        ranking = createRanking(parent);
      }
    }

    private Control createRanking(Composite parent)
    {
      Composite ranking = new Composite(parent, SWT.NONE);
      // Bar width uses the absolute ranking and is truncated to whole pixels, so a ranking of 0.37
      // gives 18 pixels. The height is fixed at 10.
      ranking.setSize((int)(maxRankingWidth * Math.abs(element.getRanking())), 10);
      ranking.setBackground(element.getRankingColor());

      // The layout data copies the size just set, so GridLayout keeps the bar at that width
      // instead of stretching it.
      GridData gd = new GridData(ranking.getSize().x, ranking.getSize().y);
      gd.horizontalAlignment = SWT.BEGINNING;
      gd.grabExcessHorizontalSpace = false;
      gd.grabExcessVerticalSpace = false;
      gd.verticalAlignment = GridData.CENTER;
      ranking.setLayoutData(gd);

      return ranking;
    }

    /**
     * Either field can be null: the link before createControl runs, and the bar when the group is
     * unranked.
     */
    public void dispose()
    {
      if (link != null) {
        link.dispose();
      }

      if (ranking != null) {
        ranking.dispose();
      }
    }


  }
}
