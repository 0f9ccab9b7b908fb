/*
 * Models one entry of the smart-start view: a data object with a numeric measure, a ranking that
 * SmartStartElementGroup derives from that measure, and the colour of the entry's ranking bar.
 * Subclasses supply the icon and the action run when the entry's link is clicked. They can use
 * findLibraryItemForLink to turn an ID into a library item. The nested comparators order elements
 * by text or by absolute measure when a group is sorted.
 */
package com.alvilin.client.ae.analyzer.smartstart;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.optimizer.util.ColorHelper;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Comparator;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.forms.events.HyperlinkEvent;

public abstract class SmartStartElement<D, T extends POType.WithUUID<T>>
{
  /**
   * Colour that every new element starts with, set by the no-argument constructor that the other
   * constructors chain to.
   */
  public static final Color DEFAULT_RANKING_COLOR = ColorHelper.COLOR_RED;

  private D data;
  private double measure;
  /**
   * Fraction of the group's largest absolute measure, written by
   * SmartStartElementGroup.rankElements. It stays 0.0 until then, and the view hides ranked
   * elements whose value is 0.0.
   */
  private double ranking;
  private Color rankingColor;

  public SmartStartElement()
  {
    rankingColor = DEFAULT_RANKING_COLOR;
  }

  public SmartStartElement(D data)
  {
    this();
    this.data = data;
  }

  public SmartStartElement(D data, double measure)
  {
    this();
    this.data = data;
    this.measure = measure;
  }

  public D getData()
  {
    return data;
  }

  public void setData(D data)
  {
    this.data = data;
  }

  public double getMeasure()
  {
    return measure;
  }

  public void setMeasure(double measure)
  {
    this.measure = measure;
  }

  /**
   * Adds to the running measure so that contributions can be built up. A negative value lowers it,
   * and ranking later uses only its absolute size.
   */
  public void addToMeasure(double value)
  {
    measure += value;
  }

  public double getRanking()
  {
    return ranking;
  }

  public void setRanking(double ranking)
  {
    this.ranking = ranking;
  }

  public Color getRankingColor()
  {
    return rankingColor;
  }

  public void setRankingColor(Color rankingColor)
  {
    this.rankingColor = rankingColor;
  }

  /**
   * String.valueOf turns null data into the text "null", so this default never returns null. A
   * subclass that returns null makes the view skip the element.
   */
  public String getText()
  {
    return String.valueOf(getData());
  }

  /**
   * There is no tooltip by default, and the view passes this value straight to the link.
   */
  public String getTooltipText()
  {
    return null;
  }

  public abstract Image getImage();

  public abstract void activate(HyperlinkEvent e);

  /**
   * Looks first in the repository's library versioning context for an element with this ID whose
   * library item exists, is not a ghost and, when given, satisfies elementPredicate. Only when
   * that search finds nothing does it search knownBaseVersioningContext by ID and look up a
   * standalone item for the resolved ID. Returns null when neither search yields an item.
   */
  protected TWLibraryItem<T> findLibraryItemForLink(final ID<T> id, VersioningContext knownBaseVersioningContext,
                                                    final ReferenceHelper.ElementPredicate elementPredicate)
  {
    final RepositoryServerNode repositoryServerNode = AlraNoLibraryModel.getRepositoryServerNode();
    Reference<T> ref = ReferenceHelper.breadthFirstSearch(repositoryServerNode.getLibraryVersioningContext(), id.getType(),
      new ReferenceHelper.ElementPredicate<T>()
      {
        public boolean visit(DependencyPath path, TWTreeElement<T> element)
        {
          if (!id.equals(element.getId())) {
            return false;
          }

          // The item is looked up through the dependency path at which the search met this
          // element.
          Reference<T> ref = new Reference<T>(path, element.getId());
          TWLibraryItem<T> item = repositoryServerNode.findLibraryItem(ref);
          return item != null
                 && !item.isGhost()
                 && (elementPredicate == null
                     || elementPredicate.visit(item.getReferenceFromRoot().getDependencyPath(),
                                               item.getElement()));
        }
      });

    if (ref != null) {
      // The search returns only a reference, so the item is looked up again from it.
      return repositoryServerNode.findLibraryItem(ref);
    }

    if (knownBaseVersioningContext != null) {
      ref = ReferenceHelper.breadthFirstIdSearch(knownBaseVersioningContext, id);
      if (ref != null) {
        // If the reference does not resolve, this falls through to the final return of null.
        ResolvedID<T> resolvedId = Reference.resolveQuietly(knownBaseVersioningContext, ref);
        if (resolvedId != null) {
          TWLibraryItem<T> item = repositoryServerNode.findStandaloneLibraryItem(resolvedId.getVersioningContext(),
                                                                                 resolvedId.getId());
          if (item != null) {
            return item;
          }
        }
      }
    }

    return null;
  }

  /**
   * Case-insensitive text order. A direction of -1 reverses it. A null text, which hides an
   * element, sorts as empty text.
   */
  public static class TextComparator implements Comparator<SmartStartElement>
  {
    private int direction;

    public TextComparator(boolean ascending)
    {
      direction = ascending ? 1 : -1;
    }

    public int compare(SmartStartElement o1, SmartStartElement o2)
    {
      String text1 = o1.getText() != null ? o1.getText() : "";
      String text2 = o2.getText() != null ? o2.getText() : "";
      return direction * text1.toLowerCase().compareTo(text2.toLowerCase());
    }
  }

  /**
   * Orders by absolute measure, so -5 ranks above 3. A direction of -1, from ascending false, puts
   * the largest absolute value first.
   */
  public static class MeasureComparator implements Comparator<SmartStartElement>
  {
    private int direction;

    public MeasureComparator(boolean ascending)
    {
      direction = ascending ? 1 : -1;
    }

    public int compare(SmartStartElement o1, SmartStartElement o2)
    {
      double measure1 = o1.getMeasure();
      double measure2 = o2.getMeasure();

      // the comparison of measure should be by absolute value because we are treating negative and positive numbers the same
      // (by ranking them based on their "degree" and not their sign)
      return direction * Double.compare(Math.abs(measure1), Math.abs(measure2));
    }
  }

}
