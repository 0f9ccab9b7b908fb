package com.alvilin.client.persistence;

import static org.junit.Assert.assertEquals;

import com.alvilin.data.acm.ACMConstants.ICMPropertyType;
import com.alvilin.data.acm.ACMConstants.ICMQueryOperator;

import org.junit.Test;

/** The query statement that a case search builds from its criteria. */
public class CaseManagerConnectorConfigurationTest {

    /** A search by creation date alone makes a WHERE clause of the date range only. */
    @Test
    public void dateRangeWithoutSearchParameters() throws Exception {
        CaseManagerConnectorConfiguration config = new CaseManagerConnectorConfiguration();
        config.setCaseTypeName("Claim");
        config.setAddDateRange(
                new ICMSearchParameter("cmis:creationDate", "2026-01-01T00:00:00.000Z", ICMPropertyType.DATETIME, ICMQueryOperator.GREATER_THAN_OR_EQUAL_TO),
                new ICMSearchParameter("cmis:creationDate", "2026-02-01T00:00:00.000Z", ICMPropertyType.DATETIME, ICMQueryOperator.LESS_THAN));

        assertEquals("SELECT CmAcmCaseIdentifier, cmis:objectId FROM Claim WHERE ( cmis:creationDate >= TIMESTAMP'2026-01-01T00:00:00.000Z'"
                + " AND cmis:creationDate < TIMESTAMP'2026-02-01T00:00:00.000Z') ORDER BY cmis:lastModificationDate ASC", config.getSqlQueryString());
    }

    /** A number criterion goes in unquoted as a number only; other text in it can't widen the query. */
    @Test
    public void numberCriterionTakesOnlyANumber() throws Exception {
        CaseManagerConnectorConfiguration config = new CaseManagerConnectorConfiguration();
        config.setCaseTypeName("Claim");
        config.addSearchParameter(new ICMSearchParameter("Amount", "500", ICMPropertyType.INTEGER, ICMQueryOperator.GREATER_THAN));
        config.addSearchParameter(new ICMSearchParameter("Priority", "1 OR 1=1", ICMPropertyType.INTEGER, ICMQueryOperator.EQUAL_TO));

        assertEquals("SELECT CmAcmCaseIdentifier, cmis:objectId FROM Claim WHERE ( Amount > 500) ORDER BY cmis:lastModificationDate ASC",
                config.getSqlQueryString());
    }
}
