/*
 * Holds a named, ordered list of smart-start elements together with a map from each element's data
 * to that element, and computes each element's ranking from its measure. The list is exposed
 * read-only, and elements are added through addElement so that the list and the map stay in step.
 * rankElements and sortElementsByText reorder the list in place.
 */
package com.alvilin.client.ae.analyzer.smartstart;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SmartStartElementGroup
{
  private String name;
  private List<SmartStartElement> elements;
  private List<SmartStartElement> elementsUnmod;
  /**
   * Keyed by element data. A second element with equal data replaces the first one here, while
   * both stay in the list.
   */
  private Map<Object, SmartStartElement> elementsMap;

  public SmartStartElementGroup(String name)
  {
    this.name = name;
    elements = CollectionsFactory.newArrayList();
    elementsUnmod = Collections.unmodifiableList(elements);
    elementsMap = CollectionsFactory.newHashMap();
  }

  /**
   * Uses the given list itself rather than a copy, so later sorting also reorders the caller's
   * list.
   */
  public SmartStartElementGroup(String name, List<SmartStartElement> elements)
  {
    this.name = name;
    this.elements = elements;
    elementsUnmod = Collections.unmodifiableList(elements);
    elementsMap = CollectionsFactory.newHashMap();
    for (SmartStartElement element : elements) {
      elementsMap.put(element.getData(), element);
    }
  }

  public String getName()
  {
    return name;
  }

  public List<SmartStartElement> getElements()
  {
    return elementsUnmod;
  }

  public void addElement(SmartStartElement element)
  {
    elements.add(element);
    elementsMap.put(element.getData(), element);
  }

  public SmartStartElement getElement(Object data)
  {
    return elementsMap.get(data);
  }

  public void rankElements(boolean ascending)
  {
    if (elements.isEmpty()) {
      return;
    }

    Collections.sort(elements, new SmartStartElement.MeasureComparator(ascending));

    // After sorting by absolute measure, the extremes sit at the two ends whichever the direction,
    // so the larger absolute end is the maximum, and the minimum is fixed at 0. For measures -4, 2
    // and 1, the maximum is 4 and the rankings are 1.0, 0.5 and 0.25.
    double first = Math.abs(elements.get(0).getMeasure());
    double last = Math.abs(elements.get(elements.size() - 1).getMeasure());

    // recall that sorting is by absolute value

    double max = Math.max(first, last);
    double min = 0.0;

    double range = max - min;
    for (SmartStartElement element : elements) {
      element.setRanking(calculateRanking(element, min, range));
    }
  }

  protected double calculateRanking(SmartStartElement element, double min, double range)
  {
    // A zero range with a zero minimum means every measure is 0, so every ranking is 0.0, which
    // the view treats as hidden.
    if (range != 0.0) {
      return (Math.abs(element.getMeasure()) - min) / range;
    }
    else {
      if (min != 0.0) {
        return 1.0;
      }
      else {
        return 0.0;
      }
    }
  }

  public void sortElementsByText(boolean ascending)
  {
    Collections.sort(elements, new SmartStartElement.TextComparator(ascending));
  }


}
