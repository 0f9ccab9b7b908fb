/*
 * Holds the criteria for a task-marker query: a user, a marker type, a process instance, a task, a
 * creator, a creation date, a row limit and an ordering. The ids are ID values tagged by POType
 * rather than raw numbers. Ordering uses its own nested OrderByClauses, which works like the one
 * in TaskFilter: parallel arrays of column names and sort orders, grown by addOrderByClauses and
 * turned into SQL text by getOrderBySql.
 */
package com.alvilin.server.ejb.taskservices;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TaskMarkerFilter implements Filter
{
    private ID<POType.User> userId = null;
    /**
     * Starts at -1 until setMarkerType is called, while the id fields start as null.
     */
    private long markerType = -1;
    private ID<POType.BPDInstance> bpdInstanceId = null;
    private ID<POType.Task> taskId = null;
    public static int USER_TYPE = 0;
    public static int USER_INSTANCE = 1;
    private ID<POType.User> creator = null;
    private OrderByClauses orderByClauses;
    private Date createdDate;
    /**
     * Stays 0 unless setMaxRows is called; no range is checked here.
     */
    private int maxRows;

    public ID<POType.User> getUserId()
    {
        return userId;
    }

    public void setUserId(ID<POType.User> userId)
    {
        this.userId = userId;
    }

    public long getMarkerType()
    {
        return markerType;
    }

    public void setMarkerType(long markerType)
    {
        this.markerType = markerType;
    }

    public ID<POType.BPDInstance> getBpdInstanceId()
    {
        return bpdInstanceId;
    }

    public void setBpdInstanceId(ID<POType.BPDInstance> bpdInstanceId)
    {
        this.bpdInstanceId = bpdInstanceId;
    }

    public ID<POType.Task> getTaskId()
    {
        return taskId;
    }

    public void setTaskId(ID<POType.Task> taskId)
    {
        this.taskId = taskId;
    }

    public void setCreator(ID<POType.User> creator)
    {
        this.creator = creator;
    }

    public ID<POType.User> getCreator()
    {
        return this.creator;
    }

    public void setOrderByClauses(OrderByClauses orderByClauses)
    {
        this.orderByClauses = orderByClauses;
    }

    public OrderByClauses getOrderByClauses()
    {
        return orderByClauses;
    }

    /**
     * Same rule as TaskFilter: the first call keeps the caller's arrays by reference, and later
     * calls append to both, so {"name"},{"ASC"} then {"date"},{"DESC"} yield "name ASC , date
     * DESC".
     */
    public void addOrderByClauses(String[] columnNames, String[] sortOrders)
    {
        if (null == orderByClauses)
            orderByClauses = new OrderByClauses(columnNames, sortOrders);
        else    
        {
            orderByClauses.addOrderByFields(columnNames);
            orderByClauses.addSqlpredicates(sortOrders);
        }
    }

    public void setMaxRows(int maxRows)
    {
        this.maxRows = maxRows;    
    }

    public int getMaxRows()
    {
        return maxRows;
    }

    public void setCreatedDate(Date createdDate)
    {
        this.createdDate = createdDate;
    }

    public Date getCreatedDate()
    {
        return createdDate;
    }

    //---------------------------------
    //Inner class definition
    //---------------------------------
    public static class OrderByClauses
    {
        // Takes parallel arrays of fields to order by and their sort orders.
        private OrderByClauses(String[] orderByFields, String[] sqlPredicates)
        {
            this.orderByFields = orderByFields;
            this.sqlPredicates = sqlPredicates;
        }

        /**
         * Index i of each array forms one clause; equals, getOrderBySql and getClauseList all read
         * the two in step.
         */
        private String[] orderByFields;
        private String[] sqlPredicates;

        public boolean equals(Object o)
        {
            boolean retVal = true;
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final OrderByClauses that = (OrderByClauses) o;
            // These hold the other object's arrays despite the "my" prefix.
            String[] myOrderByFields = that.getOrderByFields();
            String[] mySqlPredicates = that.getSqlPredicates();
            // If the other object has no fields or no predicates, equality holds only if this
            // object has none either.
            if (null != myOrderByFields && myOrderByFields.length != 0 &&
                null != mySqlPredicates && mySqlPredicates.length != 0)
            {
                // Clauses of another count, or none on this side, are not the same clauses.
                if (null == this.orderByFields || null == this.sqlPredicates ||
                    myOrderByFields.length != this.orderByFields.length ||
                    mySqlPredicates.length != this.sqlPredicates.length)
                    return false;
                //If the value in index i do not match, return false
                    for ( int i=0; i<myOrderByFields.length; i++)
                    {
                            // Sequence matters: the same clauses in another order make the objects
                            // unequal.
                            if (false == myOrderByFields[i].equals(this.orderByFields[i]) ||
                                false == mySqlPredicates[i].equals(this.sqlPredicates[i]))
                            {
                                retVal = false;
                                break;
                            }
                    }
            }
            else
                retVal = null == this.orderByFields || this.orderByFields.length == 0 ||
                         null == this.sqlPredicates || this.sqlPredicates.length == 0;
            return retVal;
        }

        public int hashCode()
        {
            // Returns -1 for null or empty clauses and otherwise a hash of the field names alone;
            // objects that equals accepts either are both empty or have equal field arrays, so
            // they hash alike.
            int i = -1;
            if (null != orderByFields && orderByFields.length != 0 &&
                null != sqlPredicates && sqlPredicates.length != 0)
                i = Arrays.hashCode(orderByFields);
            return i;
        }

        //Accessors
        public String[] getOrderByFields()
        {
            return this.orderByFields;
        }

        public String[] getSqlPredicates()
        {
            return this.sqlPredicates;
        }

        public void addOrderByFields(String[] columnNames)
        {
            ArrayList<String> orderByFieldList = new ArrayList<String>();
            orderByFieldList.addAll(Arrays.asList(orderByFields));
            orderByFieldList.addAll(Arrays.asList(columnNames));
            // toArray reuses the old array only when nothing was added; otherwise a new, longer
            // array replaces it.
            orderByFields = orderByFieldList.toArray(orderByFields);
        }

        public void addSqlpredicates(String[] sortOrders)
        {
            List<String> sqlPredicateList = new ArrayList<String>();
            sqlPredicateList.addAll(Arrays.asList(sqlPredicates));
            sqlPredicateList.addAll(Arrays.asList(sortOrders));
            sqlPredicates = sqlPredicateList.toArray(sqlPredicates);
        }

        public String getOrderBySql()
        {
            // With fields {A, B, C} and orders {ASC, ASC, DESC} the loop builds "A ASC , B ASC , C
            // DESC", adding " , " after each clause but the last; a single field returns early
            // without the buffer, and null or empty fields give an empty string.
            StringBuffer sb = new StringBuffer();
            if (null != orderByFields)
            {
                //If there is only 1 clause, then no need to use the separator ','
                if (orderByFields.length == 1)
                    return orderByFields[0] + " " + sqlPredicates[0];
                else
                {
                    for ( int i=0; i< orderByFields.length; i++)
                    {
                        sb.append(orderByFields[i]).append(" ").append(sqlPredicates[i]); //append space to separate field and sorting order
                        if (i < orderByFields.length - 1)
                            sb.append(" , ");                                           //to separate multiple clauses
                    }
                }
            }
            return sb.toString();
        }

        public List<String> getClauseList()
        {
            // A new list on each call, so callers may change it without touching these clauses; it
            // holds one "field order" entry per index.
            List<String> orderByClauses = Collections.synchronizedList(new ArrayList<String>());
            if (null != orderByFields)
            {
                for ( int i=0; i< orderByFields.length; i++)
                {
                    orderByClauses.add(orderByFields[i] + " " + sqlPredicates[i]);
                }
            }
            return orderByClauses;
        }

        /**
         * Makes the clauses print as their SQL text.
         */
        public String toString()
        {
            return getOrderBySql();
        }
    }

}
