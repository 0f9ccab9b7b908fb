package com.alvilin.psapi.data;

/**
 * The types of the business data (searchable variables) of process instances. The ordinals are
 * stored as the types of searchable fields (1 Boolean ... 6 Time), so the order must stay fixed.
 */
public enum BusinessDataType {

    /**
     * UNKNOWN takes ordinal 0, so the stored types start at 1 with BOOLEAN.
     */
    UNKNOWN("Unknown"),
    BOOLEAN("Boolean"),
    STRING("String"),
    INTEGER("Integer"),
    DECIMAL("Decimal"),
    DATE("Date"),
    TIME("Time");

    private final String javaScriptName;

    private final BusinessDataType baseType;

    private BusinessDataType(String javaScriptName) {
        this(javaScriptName, null);
    }

    /**
     * Used for custom types; no constant here passes a base type, so every constant is its own
     * base.
     */
    private BusinessDataType(String javaScriptName, BusinessDataType baseType) {
        this.javaScriptName = javaScriptName;
        this.baseType = baseType;
    }

    /**
     * The name of the type as scripts and search property names ("name@String") spell it.
     */
    public String getJavaScriptName() {
        return javaScriptName;
    }

    /**
     * A custom type is a named restriction of one of the simple types.
     */
    public boolean isCustomType() {
        return baseType != null;
    }

    /**
     * The simple type a custom type restricts; a simple type is its own base.
     */
    public BusinessDataType getBaseType() {
        return baseType == null ? this : baseType;
    }

    /**
     * The name of the simple type under which values of this type are stored.
     */
    public String getBaseTypeName() {
        return getBaseType().javaScriptName;
    }

    /**
     * The type with the given script name (case is ignored), else UNKNOWN.
     */
    public static BusinessDataType fromJavaScriptName(String name) {
        // Compares ignoring case, so "string" and "STRING" both give STRING; a null name matches
        // nothing and gives UNKNOWN.
        for (BusinessDataType type : values()) {
            if (type.javaScriptName.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
