/*
 * Checks how SqlQuery renders a query built from selected columns, a from table and joins, and how
 * QueryHelper turns Java values into SQL literals. The first case builds one query, compares its
 * full text, and then flips the union and hint flags. The second case feeds values straight to the
 * helper.
 */
package com.alvilin.utility.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * The SQL model of the search queries: a query built from columns and joins as the search engine
 * builds it, with values written as quoted literals.
 */
public class SqlQueryTest {

    /**
     * Every literal asserted below comes from this helper, which renders for the DB2 dialect.
     */
    private final QueryHelper helper = new QueryHelper(DatabaseType.DB2);

    @Test
    public void aQueryRendersWithJoinsAfterTheAliasesTheyRead() throws Exception {
        SqlQuery query = new SqlQuery();
        SqlColumn name = SqlColumn.varchar("taskName", "t.name", true, new String[] { "t" });
        query.select(name);
        // Selecting the same column a second time adds nothing, so the expected select list names
        // taskName only once.
        query.select(name);
        query.select("i.id as instanceId");
        query.from(SqlTable.table("t", "lsw_task t"));
        query.join(SqlTable.join("p", "left join lsw_bpd p on p.id = i.bpd_id", 1, new String[] { "i" }));
        // The expected text spells this join "inner join" and places it before p, which reads
        // alias i.
        query.join(SqlTable.join("i", "left join lsw_bpd_instance i on i.id = t.instance_id", 2, new String[] { "t" }).asInnerJoin());
        // A second join for alias i is dropped, so the "other" table never appears in the output.
        query.join(SqlTable.join("i", "left join other i on 1 = 1", 0, null));
        // This must run before toString so that each join comes after the aliases it reads.
        query.sortJoins();
        query.where("t.name = " + helper.nonNullLiteral("O'Brien"));
        query.groupBy("t.name");
        // Passing false gives a descending order.
        query.orderBy("t.due", false);
        query.hint("with ur");
        assertEquals("select t.name as taskName, i.id as instanceId\n"
                + "from lsw_task t\n"
                + "inner join lsw_bpd_instance i on i.id = t.instance_id\n"
                + "left join lsw_bpd p on p.id = i.bpd_id\n"
                + "where t.name = 'O''Brien'\n"
                + "group by t.name\n"
                + "order by t.due desc with ur", query.toString());

        // a branch of a UNION ALL carries no hint of its own
        query.setUnionAllUsed(true);
        // Once union all is set, the hint is left off the query's text.
        assertFalse(query.toString().endsWith("with ur"));
        query.setForceHint(true);
        // Forcing the hint brings it back even inside a union.
        assertTrue(query.toString().endsWith("with ur"));
        // Names get ids BD1, BD2 in the order they are first seen, and repeating a name returns
        // its first id.
        assertEquals("BD1", query.nameToUniqueId("Due Date"));
        assertEquals("BD2", query.nameToUniqueId("Priority"));
        assertEquals("BD1", query.nameToUniqueId("Due Date"));
    }

    @Test
    public void valuesBecomeLiteralsThatCannotEndTheirQuote() throws Exception {
        // Each quote is doubled, so the whole value stays inside one literal.
        assertEquals("'x'' or ''1''=''1'", helper.nonNullLiteral("x' or '1'='1"));
        // The value is rendered in plain notation, not as an exponent.
        assertEquals("1000", helper.nonNullLiteral(new BigDecimal("1E+3")));
        // A boolean becomes 1.
        assertEquals("1", helper.nonNullLiteral(Boolean.TRUE));
        // An ID renders as its number.
        assertEquals("42", helper.nonNullLiteral(ID.get(POType.Priority, new BigDecimal(42))));
        // LIKE patterns match the user's % and _ literally
        assertEquals("upper('%50!%!_off!!%') escape '!'", helper.likeEscape("%", "upper(" + helper.nonNullLiteral("50%_off!") + ")", "%"));
        // Each of these values must raise AlraNoException, and fail reports any that return a
        // literal.
        Object[] noLiteral = { null, Double.NaN, new Object() };
        for (Object value : noLiteral) {
            try {
                helper.nonNullLiteral(value);
                fail(value + " has no literal");
            } catch (AlraNoException expected) {
            }
        }
    }
}
