package com.alvilin.client.ae;

/**
 * This class centralizes the various Capability identifiers used by this plugin.
 */
public class AECapabilityConstants
{
    /**
     * The capability identifier for the advanced editors
     */
    public static final String CAPABILITY_ADVANCED_EDITORS = "alrano.activity.advancededitors";
    /**
     * Capability identifier for the transaction tool, kept in the same form as the advanced
     * editors one.
     */
    public static final String CAPABILITY_TRANSACTION_TOOL = "alrano.activity.transactiontool";
}
