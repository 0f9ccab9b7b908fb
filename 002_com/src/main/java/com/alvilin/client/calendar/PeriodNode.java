package com.alvilin.client.calendar;

import com.gartaro.langutil.collections.Pair;

import java.io.Serializable;

/**
 * This class can compare the positions in a week between two Period object,
 * locate a duration time in a list of period by day and time in a week, and
 * merge two list of period nodes.
 * <p>
 * The format of node is daily based limited which means all the nodes are
 * distinct in a day. For example, [1:00-2:00,mon] and [2:00-4:00,mon] cannot be
 * in a list. But [1:00-2:00,mon] and [1:00-2:00,tue] can be in the same list.
 * <p>
 * start and end must be in the format of 4 digits. For example, day time cannot
 * be "9", instead it should be "0900"
 */
public class PeriodNode
    implements Comparable<PeriodNode>, Serializable {
  private static final String COPYRIGHT = "(C) Copyright Example Vendor 2010, 2012.";

  /** Generated serialVersionUID. */
  private static final long serialVersionUID = 1L;
  /**
   * Times are four-digit strings such as "0900"; many methods compare them both as strings and as
   * parsed ints, so "900" would break the string equality checks.
   */
  private String start;
  private String end;
  private String day;
  /**
   * Nodes form a doubly linked list ordered by day, then by time within the day.
   */
  private PeriodNode nextPeriod;
  private PeriodNode previousPeriod;
  /**
   * Set only by the same-day constructor and by add; other nodes leave it null.
   */
  private PeriodNode endNode;
  /**
   * An empty head makes add return the given list unchanged.
   */
  private boolean empty = false;

  /**
   * default constructor.
   */
  public PeriodNode() {
  };

  /**
   * Constructor based on start of PeriodNode, end of PeriodNode, and day.
   * <p>
   * If end < start, split the existing period into two parts and record
   * them. Here we assume the situation cannot jump across three days which is
   * to say, end is within ONE day from start.
   * 
   * @param start
   *          start in PeriodNode
   * @param end
   *          end in PeriodNode
   * @param day
   *          date of PeriodNode
   */
  public PeriodNode(String start, String end, String day) {
    int startInt = Integer.parseInt(start);
    int endInt = Integer.parseInt(end);
    // assume all time are consist of 4 digits to support proper string
    // compare; such as 24:00 is not allowed to enter, instead 23:59 is
    // allowed
    if (endInt < startInt) {
      String newEnd = "2359";
      String newstart = "0000";
      this.start = start;
      this.end = newEnd;
      this.day = day;
      PeriodNode nextDay = new PeriodNode();
      nextDay.start = newstart;
      nextDay.end = end;
      // nextDay.day holds the next day of this.day
      nextDay.day = incrementWeekday(day);
      // this method correctly puts things together assuming that this.day
      // is the current day
      this.setNextPeriod(nextDay);
    } else {
      this.start = start;
      this.end = end;
      this.day = day;
      this.endNode = this;
    }
  }

  /**
   * Get the instance of next time period which has an order after current time
   * period.
   * 
   * @return next time period
   */
  public PeriodNode getNextPeriod() {
    return nextPeriod;
  }

  /**
   * Specify the next period of current PeriodNode. <br>
   * If next period is null, clear the next period of current PeriodNode.
   * Otherwise, specify given period as the next period of current PeriodNode
   * and change the previous period of next period point to current PeriodNode.
   * 
   * @param nextPeriod
   *          Intended next period
   */
  public void setNextPeriod(PeriodNode nextPeriod) {
    if (nextPeriod != null) {
      // A next node on the same day that starts exactly where this one ends is absorbed by
      // extending end, and no link is made, so its own successors are dropped.
      if (nextPeriod.getStart().equals(this.getEnd())
          && this.day.equals(nextPeriod.getDay())) {
        // Next Period can be append to current node
        end = nextPeriod.end;
      } else {
        int comp = this.compareTo(nextPeriod);
        assert (comp <= 0) : "PeriodNode violation: a node can only be followed by a node with a same or higher day";
        this.nextPeriod = nextPeriod;
        nextPeriod.previousPeriod = this;
      }
    } else {
      this.nextPeriod = null;
    }
  }

  /**
   * Get the instance of previous time period which has a lower order than
   * current time period.
   * 
   * @return previous time period
   */
  public PeriodNode getPreviousPeriod() {
    return previousPeriod;
  }

  /**
   * Specify the previous period of current PeriodNode.
   * <p>
   * If previousPeriod argument is null, then clear the previous period of
   * current PeriodNode Otherwise, specify given period as the previous period
   * of current PeriodNode and change the next period of previous period point
   * to current PeriodNode.
   * 
   * @param previousPeriod
   *          Intended previous period
   */
  public void setPreviousPeriod(PeriodNode previousPeriod) {
    if (previousPeriod != null) {
      // A previous node on the same day that ends exactly where this one starts is absorbed by
      // moving start back, and no link is made.
      if (this.getStart().equals(previousPeriod.getEnd())
          && this.day.equals(previousPeriod.getDay())) {
        // append this node to the previous node
        this.start = previousPeriod.getStart();
      } else {
        int comp = this.compareTo(previousPeriod);
        assert (comp >= 0) : "PeriodNode violation: a node can only be followed by a node with a same or higher day";
        this.previousPeriod = previousPeriod;
        previousPeriod.nextPeriod = this;
      }
    } else {
      this.previousPeriod = null;
    }
  }

  /**
   * Get start time of current time period.
   * 
   * @return start time in format 0900..2300
   */
  public String getStart() {
    return start;
  }

  /**
   * Get end time of current time period.
   * 
   * @return end time in format 0900..2300
   */
  public String getEnd() {
    return end;
  }

  /**
   * This is immutable usually. Don't change through set method directly.
   * 
   * @return day
   */
  public String getDay() {
    return day;
  }
  
  /**
   * Set start time of current time period. Note that this method checks the
   * constraint start <= end if and only if end != null. If you want to
   * construct PeriodNode from scratch, please make sure to set end time before
   * start time. Otherwise, an exception will be thrown.
   * 
   * @param start
   *          start time of current time period in format 0900..2300
   */
  public void setStart(String start) {
    this.start = start;
    // The order check runs only once both ends are set, which is why end should be set first when
    // building a node by hand.
    if (end != null) {
      int intStart = Integer.parseInt(start);
      int intEnd = Integer.parseInt(end);
      assert (intStart - intEnd <= 0) : "PeriodNode violation : start < end";
    }
  }

  /**
   * Set end time of current time period. Note that this method checks the
   * constraint start <= end if and only if start != null. If you want to
   * construct PeriodNode from scratch, please make sure to set end time before
   * start time. Otherwise, an exception will be thrown.
   * 
   * @param end
   *          end time of current time period in format 0900..2300
   */
  public void setEnd(String end) {
    this.end = end;
    if (start != null) {
      int intEnd = Integer.parseInt(end);
      int intStart = Integer.parseInt(start);
      assert (intStart - intEnd <= 0) : "PeriodNode violation : start < end";
    }
  }

  /**
   * Set the day of the time period.
   */
  public void setDay(String day) {
    this.day = day;
  }

  public boolean isEmpty() {
    return empty;
  }

  public void setEmpty(boolean empty) {
    this.empty = empty;
  }

  /**
   * Compare the position of the current PeriodNode and given PeriodNode in the
   * week.
   * <p>
   * This is a well defined method which implement comparable interface. It asks
   * the overlapped part between two PeriodNodes must equal to ZERO. <br>
   * It returns 0 if two PeriodNode are at the same location in the week. <br>
   * It returns negative integer if current PeriodNode is in this week earlier
   * than given PeriodNode. <br>
   * It returns positive integer if current PeriodNode is in this week later
   * than given PeriodNode.
   * <p>
   * Please make sure that two PeriodNode should be non-overlapped.
   * 
   * @return integer number illustrated above.
   */
  public int compareTo(PeriodNode o) {
    if (o == null) {
      throw new NullPointerException("compare to a null PeriodNode");
    }
    int comp = compareDay(this.day, o.day);
    if (comp == 0) {
      // Equal start and end on the same day count as the same slot; any other same-day pair must
      // not overlap or touch, which the assert enforces.
      if (start.equalsIgnoreCase(o.start) && end.equalsIgnoreCase(o.end)) {
        return 0;
      }
      int thisStartTime = Integer.parseInt(start);
      int thisEndTime = Integer.parseInt(end);
      int otherStartTime = Integer.parseInt(o.start);
      int otherEndTime = Integer.parseInt(o.end);
      assert (thisStartTime < thisEndTime && thisEndTime < otherStartTime &&
              otherStartTime < otherEndTime) ||
             (otherStartTime < otherEndTime && otherEndTime < thisStartTime &&
              thisStartTime < thisEndTime) : "PeriodNode violation: only compare non-overlapped period node";
      if (thisEndTime < otherStartTime)
        return -1;
      return 1;
    }
    // compare days
    else if (comp < 0)
      return -1;
    else
      return 1;
  }

  /**
   * compare day1 to day2.
   * 
   * @return number positive if day1 > day2 zero if day1 = day2 negative if
   *         day1 < day2
   */
  public static int compareDay(String day1, String day2) {
    day1 = day1.toLowerCase();
    day2 = day2.toLowerCase();
    String week = "mon,tue,wed,thu,fri,sat,sun";
    // indexOf on the joined string also accepts fragments such as "on" or "mon,tue"; the returned
    // difference is a character offset, four per day, and not a day count.
    int pos1 = week.indexOf(day1);
    int pos2 = week.indexOf(day2);
    if (pos1 >= 0 && pos2 >= 0)
      return pos1 - pos2;
    else {
      throw new RuntimeException("invalid day: " + day1 + " " + day2);
    }
  }

  /**
   * The next weekday for given day.
   * 
   * @param day
   *          the day to increment
   * @return next weekday
   */
  public static String incrementWeekday(String day) {
    day = day == null ? null : day.toLowerCase();
    if ("mon".equals(day)) {
      return "tue";
    } else if ("tue".equals(day)) {
      return "wed";
    } else if ("wed".equals(day)) {
      return "thu";
    } else if ("thu".equals(day)) {
      return "fri";
    } else if ("fri".equals(day)) {
      return "sat";
    } else if ("sat".equals(day)) {
      return "sun";
    } else {
      return "mon";
    }
  }

  /**
   * Add the given list of period into current list. This method process one
   * PeriodNode at one time. If you are merging two list, you should take care
   * of aggregating action for yourself.
   */
  public void simpleAdd(PeriodNode o) {
    // A zero-length period such as 0900-0900 is ignored.
    if (o == null || o.end.equalsIgnoreCase(o.start)) {
      return; // do nothing
    }
    int thisStartTime = Integer.parseInt(start);
    int thisEndTime = Integer.parseInt(end);
    int otherStartTime = Integer.parseInt(o.start);
    int otherEndTime = Integer.parseInt(o.end);
    int compDay = compareDay(day, o.day);
    if (compDay < 0 || compDay == 0 && thisStartTime < thisEndTime && thisEndTime < otherStartTime &&
        otherStartTime < otherEndTime) {
      setNextPeriod(o);
    } else if (compDay > 0 || compDay == 0 && otherStartTime < otherEndTime && otherEndTime < thisStartTime &&
               thisStartTime < thisEndTime) {
      setPreviousPeriod(o);
    } else {
      // merging this and the other
      end = thisEndTime > otherEndTime ? end : o.end;
      start = thisStartTime < otherStartTime ? start : o.start;

    }
  }

  /**
   * For given PeriodNode, add it current list and return the head of new list
   * if we are adding a serial of PeriodNodes, The most efficient way is asking
   * a serial of PeriodNode to add current list one by one. This is somehow like
   * the bitwise OR operation which adds new node to the current list one by one
   * from right to left.
   * 
   * @param node
   *          given node from other list
   * @return a new list of PeriodNodes
   */
  public PeriodNode add(PeriodNode node) {
    // Here current node is empty, so we can simply return given PeriodNode
    if (empty)
      return node;
    PeriodNode res = this;
    PeriodNode cur = node;
    // loop through all the node in the given PeriodNode
    while (cur != null) {
      // For each incoming node, the list is cut into the part before its start and the part after
      // its end; overlapped nodes between are dropped and replaced by one middle node whose bounds
      // take in any covered edges.
      Pair<PeriodNode, String> leftPair =
        res.getLeftPart(cur.getStart(), cur.getDay());
      PeriodNode leftPart = leftPair.getFirst();
      String startMiddlePart = leftPair.getSecond();
      Pair<PeriodNode, String> rightPair =
        res.getRightPart(cur.getEnd(), cur.getDay());
      String endMiddlePart = rightPair.getSecond();
      PeriodNode rightPart = rightPair.getFirst();
      // A middle whose end is before its start, which arises when the two cut points fall on
      // different covering nodes, is split across midnight by the constructor.
      PeriodNode middle =
        new PeriodNode(startMiddlePart, endMiddlePart, cur.day);
      middle.setPreviousPeriod(leftPart);
      middle.setNextPeriod(rightPart);
      res = leftPart == null ? middle : leftPart;
      // Relinking can leave res anywhere in the list, so it walks back to the head before the next
      // node is added.
      while (res.getPreviousPeriod() != null) {
        res = res.getPreviousPeriod();
      }
      cur = cur.getNextPeriod();
    }
    // set endNode for quick search in merge operation
    PeriodNode tmpEndNode = res;
    while (tmpEndNode != null && tmpEndNode.getNextPeriod() != null) {
      tmpEndNode = tmpEndNode.getNextPeriod();
    }
    res.endNode = tmpEndNode;
    return res;
  }

  /**
   * Get the rest part of a time period after removing intersection in this list
   * of periods. It is for the left part of the range. It asks both start and
   * day argument as input and return a pair value which is min range and
   * uncovered start time. Note that they may be different.
   * 
   * @return first element *should* be the node to be chopped the second element
   *         *should* be the start argument * null first means every thing is
   *         chopped * inserting between will produce right result * even there
   *         are duplication or overlap in the list
   */
  public Pair<PeriodNode, String> getLeftPart(String start, String day) {
    int number = Integer.parseInt(start);
    PeriodNode cur = this;
    PeriodNode resultNode;
    String startPart;
    while (true) {
      int currentStart = Integer.parseInt(cur.getStart());
      int currentEnd = Integer.parseInt(cur.getEnd());
      int compDay = compareDay(day, cur.getDay());
      // The search walks back and forth along the links from this node until the target day and
      // time fall between neighbours or inside a node.
      if (compDay < 0) {
        // day < then current period
        PeriodNode prv = cur.getPreviousPeriod();
        if (prv != null && compareDay(prv.getDay(), day) >= 0) {
          cur = prv;
          continue;
        }
        resultNode = prv;
        startPart = start;
        break;
      } else if (compDay > 0) {
        // day > then current period
        PeriodNode nxt = cur.getNextPeriod();
        if (nxt != null && compareDay(day, nxt.getDay()) >= 0) {
          cur = nxt;
          continue;
        }
        resultNode = cur;
        startPart = start;
        break;
      }
      // day == current period
      if (number < currentStart) {
        // time < current start time
        PeriodNode prv = cur.getPreviousPeriod();
        if (prv != null && compareDay(prv.getDay(), day) >= 0 &&
            number < Integer.parseInt(prv.end)) {
          cur = prv;
          continue;
        }
        resultNode = prv;
        startPart = start;
        break;
      } else if (currentStart <= number && number <= currentEnd) {
        // (so current includes time)
        resultNode = cur.getPreviousPeriod();
        startPart = cur.start;
        break;
      } else /* (currentEnd < number) */{
        // day == current period && time > end
        PeriodNode nxt = cur.getNextPeriod();
        if (nxt != null && compareDay(day, nxt.getDay()) >= 0 &&
            number > Integer.parseInt(nxt.start)) {
          cur = nxt;
          continue;
        }
        resultNode = cur;
        startPart = start;
        break;
      }
    }
    return new Pair<PeriodNode, String>(resultNode, startPart);
  }

  /**
   * Get the rest part of a time period after removing intersection in this list
   * of periods. It is for the right part of the range. It asks both end and day
   * argument as input and return a pair value which is min range and uncovered
   * end time. Note that they may be different.
   * 
   * @return first element *should* be the node that *follows* the node to be
   *         chopped the second element *should* be the end argument * null
   *         first means every thing is chopped * inserting between will produce
   *         right result * even there are duplication or overlap in the list
   */
  public Pair<PeriodNode, String> getRightPart(String end, String day) {
    int number = Integer.parseInt(end);
    PeriodNode cur = this;
    PeriodNode resultNode;
    String endPart;
    while (true) {
      int currentStart = Integer.parseInt(cur.getStart());
      int currentEnd = Integer.parseInt(cur.getEnd());
      int compDay = compareDay(day, cur.getDay());
      if (compDay < 0) {
        // day < then current period
        PeriodNode prv = cur.getPreviousPeriod();
        if (prv != null && compareDay(prv.getDay(), day) >= 0) {
          cur = prv;
          continue;
        }
        resultNode = cur;
        endPart = end;
        break;
      } else if (compDay > 0) {
        // day > then current period
        PeriodNode nxt = cur.getNextPeriod();
        if (nxt != null && compareDay(day, nxt.getDay()) >= 0) {
          cur = nxt;
          continue;
        }
        resultNode = nxt;
        endPart = end;
        break;
      } else if (number < currentStart) {
        // day == current period /\ time < current period start
        PeriodNode prv = cur.getPreviousPeriod();
        if (prv != null && compareDay(prv.getDay(), day) >= 0 &&
            number < Integer.parseInt(prv.end)) {
          cur = prv;
          continue;
        }
        resultNode = cur;
        endPart = end;
        break;
      } else if (currentStart <= number && number <= currentEnd) {
        // (so current includes time)
        // => cut that portion out by returning the next node and cur.end
        resultNode = cur.getNextPeriod();
        endPart = cur.end;
        break;
      } else /* (currentEnd < number) */{
        // day == current period /\ time > current period end
        PeriodNode nxt = cur.getNextPeriod();
        if (nxt != null && compareDay(day, nxt.getDay()) >= 0 &&
            number > Integer.parseInt(nxt.start)) {
          cur = nxt;
          continue;
        }
        resultNode = nxt;
        endPart = end;
        break;
      }
    }
    return new Pair<PeriodNode, String>(resultNode, endPart);
  }

  /**
   * check if the current peroid is equal to given peroid
   * 
   * @param o
   *          the given peroid
   * @return true if they are equal false if they are not equal or o is not
   *         instance of PeriodNode
   */
  public boolean equals(Object o) {
    if (o instanceof PeriodNode) {
      PeriodNode per = (PeriodNode) o;
      return per.getStart().equalsIgnoreCase(this.start) &&
             per.getEnd().equalsIgnoreCase(this.end) &&
             per.getDay().equalsIgnoreCase(this.day);
    }
    return false;
  }

  /**
   * return the endNode.
   * 
   * @return the endNode
   */
  public PeriodNode getEndNode() {
    return endNode;
  }

  /**
   * locate a time in current list. The time is defined by a day and a time in a
   * week. For example, mon and 0900
   */
  public Pair<PeriodNode, PeriodNode> locate(String time, String day) {
    PeriodNode node = this;
    day = day.toLowerCase();
    Pair<PeriodNode, String> leftPair = node.getLeftPart(time, day);
    PeriodNode leftPart = leftPair.getFirst();
    Pair<PeriodNode, String> rightPair = node.getRightPart(time, day);
    PeriodNode rightPart = rightPair.getFirst();
    // The day is lowercased, but the time string is passed on as given.
    int t = Integer.parseInt(time);
    // =========general cases=========
    // here means the date is before the first node
    if (leftPart == null) {
      if (rightPart == null) {
        int tmpStart = Integer.parseInt(node.getStart());
        int tmpEnd = Integer.parseInt(node.getEnd());
        assert t >= tmpStart && t <= tmpEnd;
        return new Pair<PeriodNode, PeriodNode>(node, null);
      }
      if (rightPart.getPreviousPeriod() != null) {
        assert rightPart.getPreviousPeriod().equals(node);
        int tmpStart =
          Integer.parseInt(rightPart.getPreviousPeriod().getStart());
        int tmpEnd = Integer.parseInt(rightPart.getPreviousPeriod().getEnd());
        String tmpDay = rightPart.getPreviousPeriod().getDay();
        assert t >= tmpStart && t <= tmpEnd && day.equals(tmpDay);
        return new Pair<PeriodNode, PeriodNode>(rightPart
          .getPreviousPeriod(), null);
      }
      int tmpStart = Integer.parseInt(rightPart.getEnd());
      assert t < tmpStart;
      return new Pair<PeriodNode, PeriodNode>(node.getEndNode(), rightPart);
    }
    if (rightPart == null) {
      if (leftPart.getNextPeriod() == null) {
        assert t > Integer.parseInt(leftPart.getEnd());
        return new Pair<PeriodNode, PeriodNode>(leftPart, node);
      }
      PeriodNode location = leftPart.getNextPeriod();
      assert t > Integer.parseInt(location.getStart()) &&
             t > Integer.parseInt(location.getStart()) &&
             day.equals(location.getDay());
      return new Pair<PeriodNode, PeriodNode>(leftPart.getNextPeriod(), null);
    }
    assert rightPart.getPreviousPeriod() != null;
    int tmpLfEnd = Integer.parseInt(leftPart.getEnd());
    int tmpRtStart = Integer.parseInt(rightPart.getStart());
    assert (compareDay(leftPart.getDay(), day) < 0 || t > tmpLfEnd) &&
           (compareDay(day, rightPart.getDay()) < 0 || t < tmpRtStart);
    if (rightPart.getPreviousPeriod().equals(leftPart)) {
      return (new Pair<PeriodNode, PeriodNode>(leftPart, rightPart));
    }
    PeriodNode location = rightPart.getPreviousPeriod();
    assert t > Integer.parseInt(location.getStart()) &&
           t > Integer.parseInt(location.getStart()) &&
           day.equals(location.getDay());
    return new Pair<PeriodNode, PeriodNode>(rightPart.getPreviousPeriod(),
      null);
  }

  @Override
  public String toString() {

    StringBuilder buff = new StringBuilder(100);
    buff.append("[");

    buff.append(day).append(", ");
    buff.append(start).append(", ");
    buff.append(end).append(", ");
    if (empty)
      buff.append("empty");
    buff.append("]");

    return buff.toString();
  }
}
