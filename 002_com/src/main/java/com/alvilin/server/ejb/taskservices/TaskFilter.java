/*
 * Holds the search criteria for a task query: process instance, flow object, task and user ids,
 * received-task values, a status, a date, a row limit and an ordering. Callers fill it through
 * setters, and it is the parameter type of findTasks in TaskServicesInterface. Ordering comes in
 * two forms: a single OrderDirection for the task column, drawn from the ASC and DESC constants,
 * and an OrderByClauses built from parallel arrays of column names and sort orders that
 * addOrderByClauses grows call by call. No field is required, and every reference field starts as
 * null.
 */
package com.alvilin.server.ejb.taskservices;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.server.ejb.persistence.Filter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"UseOfObsoleteCollectionType", "ReuseOfLocalVariable", "UnusedDeclaration"})
public class TaskFilter implements Filter
{
	// The constructor is private, so these two constants are the only directions the shown code
	// creates; getSql returns the text passed in here.
	public static final OrderDirection ORDER_BY_ASC = new OrderDirection("ASC");
    public static final OrderDirection ORDER_BY_DESC = new OrderDirection("DESC");
	private BPDInstanceId bpdInstanceId;
	private String flowObjectId;
	private BigDecimal taskId;
	private BigDecimal userId;
	private List<BigDecimal> taskIds;
	private OrderDirection orderByTaskColumn;

    private String rcvdTaskId; //single received task id
    private List<BigDecimal> rcvdTaskIdList; //list of received task ids
    private String status;
    private Date recvdDateTime;

    private OrderByClauses orderByClauses;
    // Stays 0 unless setMaxRows is called; nothing here checks its range.
    private int maxRows;

	// getters and setters
	public BPDInstanceId getBpdInstanceId()
	{
		return bpdInstanceId;
	}

	public void setBpdInstanceId(BPDInstanceId bpdInstanceId)
	{
		this.bpdInstanceId = bpdInstanceId;
	}

	public String getFlowObjectId()
	{
		return flowObjectId;
	}

	public void setFlowObjectId(String flowObjectId)
	{
		this.flowObjectId = flowObjectId;
	}

	public BigDecimal getTaskId()
	{
		return taskId;
	}

	public void setTaskId(BigDecimal taskId)
	{
		this.taskId = taskId;
	}

	public BigDecimal getUserId()
	{
		return userId;
	}

	public void setUserId(BigDecimal userId)
	{
		this.userId = userId;
	}

	// Returns the internal list itself, so changes the caller makes to it change this filter; it
	// is null until setTaskIds is called.
	public Collection<BigDecimal> getTaskIds()
	{
		return taskIds;
	}

	// Copies the ids into a new synchronized list, so later changes to the argument do not reach
	// this filter; each call replaces earlier ids rather than adding to them, and a null argument
	// makes addAll throw NullPointerException.
	public void setTaskIds(Collection<BigDecimal> taskIds)
	{
		this.taskIds = Collections.synchronizedList(new ArrayList<BigDecimal>());
		this.taskIds.addAll(taskIds);
	}

	public OrderDirection getOrderByTaskColumn()
	{
		return orderByTaskColumn;
	}

	public void setOrderByTaskColumn(OrderDirection orderByTaskColumn)
	{
		this.orderByTaskColumn = orderByTaskColumn;
	}

    public void setRecvdDateTime(Date recvdDateTime)
    {
        this.recvdDateTime = recvdDateTime;
    }

    public Date getRecvdDateTime()
    {
        return recvdDateTime;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getStatus()
    {
        return status;
    }

    public void setRcvdTaskId(String rcvdTaskId)
    {
        this.rcvdTaskId = rcvdTaskId;
    }

    public String getRcvdTaskId()
    {
        return rcvdTaskId;
    }

    public void setRcvdTaskIdList(List<BigDecimal> rcvdTaskIdList)
    {
        this.rcvdTaskIdList = rcvdTaskIdList;
    }

    public List<BigDecimal> getRcvdTaskIdList()
    {
        return rcvdTaskIdList;
    }

    public void setOrderByClauses(OrderByClauses orderByClauses)
    {
        this.orderByClauses = orderByClauses;
    }

    public OrderByClauses getOrderByClauses()
    {
        return orderByClauses;
    }

    // The first call wraps the caller's two arrays as they are, without copying; each later call
    // appends columnNames and sortOrders to the ends of the existing arrays, so both must have
    // equal length to keep each column paired with its order. Example: {"A"},{"ASC"} then
    // {"B"},{"DESC"} gives fields {A, B} and orders {ASC, DESC}.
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

    // overriding the toString() method
	@Override
    public String toString()
	{
		// Prints only the first six criteria; status, the received ids, the date, orderByClauses
		// and maxRows do not appear.
		return "TaskFilter(bpdInstanceId = " + bpdInstanceId + ", flowObjectId = "
		       + flowObjectId + ", taskId = " + taskId + ", userId = " + userId
		       + ", taskIds = " + taskIds + ", orderByTaskColumn = " + orderByTaskColumn
		       + ")";
	}

	// Wraps one sort-direction string; with a private constructor, instances can be made only
	// inside TaskFilter.
	public static class OrderDirection
	{
		@SuppressWarnings({"UnusedDeclaration"})
		private OrderDirection(String sqlPredicate)
		{
			this.sqlPredicate = sqlPredicate;
		}

		private String sqlPredicate;

		@Override
        public boolean equals(Object o)
		{
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			final OrderDirection that = (OrderDirection) o;

			// Two directions are equal when their strings are equal or both null, which matches
			// hashCode mapping null to 0.
			if (sqlPredicate != null ? !sqlPredicate.equals(that.sqlPredicate) : that.sqlPredicate != null)
				return false;

			return true;
		}

		@Override
        public int hashCode()
		{
			return (sqlPredicate != null ? sqlPredicate.hashCode() : 0);
		}

		public String getSql()
		{
			return sqlPredicate;
		}
	}

    // Keeps ordering as two parallel arrays in which index i pairs a column name with its sort
    // order; getOrderBySql and getClauseList read them index by index, so both arrays need the
    // same length.
    public static class OrderByClauses
    {
        @SuppressWarnings({"UnusedDeclaration"})
        private OrderByClauses(String[] orderByFields, String[] sqlPredicates)
        {
            this.orderByFields = orderByFields;
            this.sqlPredicates = sqlPredicates;
        }

        private String[] orderByFields;
        private String[] sqlPredicates;

        @Override
        public boolean equals(Object o)
        {
            boolean retVal = true;
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            final OrderByClauses that = (OrderByClauses) o;
            // Despite the prefix, these are the other object's arrays, not this one's.
            String[] myOrderByFields = that.getOrderByFields();
            String[] mySqlPredicates = that.getSqlPredicates();
            // When the other object has no fields or no predicates, the objects are equal only if
            // this one has none either.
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
                        // Comparison is position by position, so the same clauses in another
                        // sequence are not equal.
                        if (!myOrderByFields[i].equals(this.orderByFields[i]) ||
                            !mySqlPredicates[i].equals(this.sqlPredicates[i]))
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

        @Override
        public int hashCode()
        {
            // Null or empty clauses hash to -1, as does every object equals treats as empty;
            // otherwise only the field names are hashed, so clauses that differ only in sort order
            // share a hash, which equals permits.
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
            // toArray refills the old array only when the list fits in it, which happens only when
            // columnNames is empty; otherwise it allocates a longer array, so after a real append
            // the caller's original array is no longer referenced.
            orderByFields = orderByFieldList.toArray(orderByFields);
        }

        public void addSqlpredicates(String[] sortOrders)
        {
            ArrayList<String> sqlPredicateList = new ArrayList<String>();
            sqlPredicateList.addAll(Arrays.asList(sqlPredicates));
            sqlPredicateList.addAll(Arrays.asList(sortOrders));
            // Mirrors addOrderByFields for the sort orders; addOrderByClauses calls both together
            // to keep indices aligned.
            sqlPredicates = sqlPredicateList.toArray(sqlPredicates);
        }

        /**
         * Example: fields {A, B} with orders {ASC, DESC} give "A ASC , B DESC"; one field gives "A
         * ASC" through the early return; null or empty fields give an empty string.
         */
        public String getOrderBySql()
        {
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
            // Builds one "field order" string per index, e.g. [A ASC, B DESC], in a new list on
            // each call; null fields give an empty list.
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

        @Override
        public String toString()
        {
            return getOrderBySql();
        }
    }
}
