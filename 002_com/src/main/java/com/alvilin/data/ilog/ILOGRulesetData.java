package com.alvilin.data.ilog;

import java.io.Serializable;

/**
 * A ruleset deployed on a rule execution server, as listed by the server.
 */
public class ILOGRulesetData implements Serializable {
    private static final long serialVersionUID = 1L;
}
