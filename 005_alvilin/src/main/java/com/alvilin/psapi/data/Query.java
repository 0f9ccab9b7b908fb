package com.alvilin.psapi.data;

import com.alvilin.data.query.constraints.SimpleConstraint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A search of process instances or tasks: the columns to return (instance, task and business data
 * results), the constraints the rows must meet and up to two sort columns.
 */
public class Query implements Serializable, SearchConstants {

    private static final long serialVersionUID = 1L;

    /**
     * The comparisons a constraint can make, with the operator of the search engine for each.
     */
    public static enum Operator {
        EQUALS, NOT_EQUALS, LESS_THAN, LESS_THAN_OR_EQUALS, GREATER_THAN, GREATER_THAN_OR_EQUALS, CONTAINS, STARTS_WITH,
        ENDS_WITH;

        /**
         * The search engine's operator of the same name.
         */
        public SimpleConstraint.Operator getSearchOperator() {
            // Maps by constant name, so each constant needs a namesake in
            // SimpleConstraint.Operator; a missing one makes valueOf throw
            // IllegalArgumentException.
            return SimpleConstraint.Operator.valueOf(name());
        }
    }

    /**
     * A result column, named by its search property.
     */
    public static class Column implements Serializable {
        private static final long serialVersionUID = 1L;

        private final String name;

        public Column(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * The key under which the column's values come back in a result row.
         */
        public String getSearchResultKey() {
            // Plain columns come back under their own name; BusinessDataColumn overrides this to
            // add the businessData. prefix.
            return name;
        }

        public String toString() {
            return getSearchResultKey();
        }
    }

    public static class InstanceColumn extends Column {
        private static final long serialVersionUID = 1L;

        public InstanceColumn(String name) {
            super(name);
        }
    }

    public static class TaskColumn extends Column {
        private static final long serialVersionUID = 1L;

        public TaskColumn(String name) {
            super(name);
        }
    }

    /**
     * A business data column; its name carries the variable's type ("name@Type").
     */
    public static class BusinessDataColumn extends Column {
        private static final long serialVersionUID = 1L;

        private final BusinessDataType type;

        public BusinessDataColumn(String variableName, BusinessDataType type) {
            // The stored name is qualified: ("amount", DECIMAL) gives "amount@Decimal".
            super(BusinessDataUtil.qualifiedName(variableName, type));
            this.type = type;
        }

        public BusinessDataType getType() {
            return type;
        }

        public String getSearchResultKey() {
            // For the example above the key is "businessData.amount@Decimal".
            return BUSINESS_DATA_PREFIX + getName();
        }
    }

    /**
     * A condition on a column: the column's value compared with the search value.
     */
    public static class Constraint implements Serializable {
        private static final long serialVersionUID = 1L;

        private final String columnName;
        private final Operator operator;
        private final Object searchValue;

        /**
         * No argument is checked; operator or search value may be null.
         */
        public Constraint(String columnName, Operator operator, Object searchValue) {
            this.columnName = columnName;
            this.operator = operator;
            this.searchValue = searchValue;
        }

        public String getColumnName() {
            return columnName;
        }

        public Operator getOperator() {
            return operator;
        }

        public Object getSearchValue() {
            return searchValue;
        }

        public String toString() {
            // Renders as, for example, "priority EQUALS 3".
            return columnName + " " + operator + " " + searchValue;
        }
    }

    /**
     * A condition on a business data variable of a given type.
     */
    public static class BusinessDataConstraint extends Constraint {
        private static final long serialVersionUID = 1L;

        private final BusinessDataType type;

        public BusinessDataConstraint(String variableName, BusinessDataType type, Operator operator, Object searchValue) {
            // The column name keeps the bare variable name; the type is joined to it only in
            // getFullQualifiedVariableName.
            super(variableName, operator, searchValue);
            this.type = type;
        }

        public BusinessDataType getType() {
            return type;
        }

        /**
         * The result property name of the variable: "businessData.name@Type".
         */
        public String getFullQualifiedVariableName() {
            return BUSINESS_DATA_PREFIX + BusinessDataUtil.qualifiedName(getColumnName(), type);
        }
    }

    /**
     * Set once at construction; one row per instance or per task cannot change later.
     */
    private final boolean organizedByInstance;
    private final List<Column> instanceResults = new ArrayList<Column>();
    private final List<Column> taskResults = new ArrayList<Column>();
    private final List<Column> businessDataResults = new ArrayList<Column>();
    /**
     * All columns across the three kinds in the order added; kept in step with the per-kind lists
     * by add.
     */
    private final List<Column> allColumns = new ArrayList<Column>();
    private final List<Constraint> constraints = new ArrayList<Constraint>();
    private Column firstSortColumn;
    private String firstSortColumnOrder;
    private Column secondSortColumn;
    private String secondSortColumnOrder;

    /**
     * @param organizedByInstance true to return one row per instance, false for one per task
     */
    public Query(boolean organizedByInstance) {
        this.organizedByInstance = organizedByInstance;
    }

    /**
     * Gives a query without columns the usual instance and task columns.
     */
    public static void addDefaultColumns(Query query) {
        // Nothing checks for existing columns, so calling this on a query that has some, or
        // calling it twice, adds these again.
        query.addInstanceResult("instanceName");
        query.addInstanceResult("instanceStatus");
        query.addInstanceResult("instanceDueDate");
        query.addTaskResult("taskSubject");
        query.addTaskResult("taskStatus");
        query.addTaskResult("taskPriority");
        query.addTaskResult("taskDueDate");
        query.addTaskResult("assignedToUser");
    }

    public boolean isOrganizedByInstance() {
        return organizedByInstance;
    }

    public void addInstanceResult(String name) {
        add(instanceResults, new InstanceColumn(name));
    }

    public void addTaskResult(String name) {
        add(taskResults, new TaskColumn(name));
    }

    public void addBusinessDataResult(String variableName, BusinessDataType type) {
        add(businessDataResults, new BusinessDataColumn(variableName, type));
    }

    private void add(List<Column> results, Column column) {
        // The only place columns are added; both lists must change together so getAllColumns and
        // getColumnCount match the per-kind lists.
        results.add(column);
        allColumns.add(column);
    }

    public int getColumnCount() {
        return allColumns.size();
    }

    /**
     * All columns in the order they were added.
     */
    public List<Column> getAllColumns() {
        // Read-only views over the live lists: later adds show through, but callers cannot change
        // them.
        return Collections.unmodifiableList(allColumns);
    }

    public List<Column> getInstanceResults() {
        return Collections.unmodifiableList(instanceResults);
    }

    public List<Column> getTaskResults() {
        return Collections.unmodifiableList(taskResults);
    }

    public List<Column> getBusinessDataResults() {
        return Collections.unmodifiableList(businessDataResults);
    }

    public boolean hasInstanceResult(String name) {
        // Exact, case-sensitive name match; business data columns are never searched by these
        // checks.
        return contains(instanceResults, name);
    }

    public boolean hasTaskResult(String name) {
        return contains(taskResults, name);
    }

    private static boolean contains(List<Column> results, String name) {
        for (Column column : results) {
            if (column.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void addConstraint(Constraint constraint) {
        // Constraints are kept in the order added and are not checked for duplicates.
        constraints.add(constraint);
    }

    public List<Constraint> getConstraints() {
        return Collections.unmodifiableList(constraints);
    }

    /**
     * @param order "ASC" or "DESC"
     */
    public void setFirstSortColumn(Column column, String order) {
        // Column and order are stored as given; the order is not checked against ASC or DESC.
        this.firstSortColumn = column;
        this.firstSortColumnOrder = order;
    }

    /**
     * Same rules as the first sort column: stored as given, unchecked.
     */
    public void setSecondSortColumn(Column column, String order) {
        this.secondSortColumn = column;
        this.secondSortColumnOrder = order;
    }

    public Column getFirstSortColumn() {
        return firstSortColumn;
    }

    public String getFirstSortColumnOrder() {
        return firstSortColumnOrder;
    }

    public Column getSecondSortColumn() {
        return secondSortColumn;
    }

    public String getSecondSortColumnOrder() {
        return secondSortColumnOrder;
    }
}
