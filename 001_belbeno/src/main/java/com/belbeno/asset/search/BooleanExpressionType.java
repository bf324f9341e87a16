package com.belbeno.asset.search;

/**
 * Comparison applied between an attribute value and the search value. Only GREATER_THAN orders
 * values; the rest test equality or substrings.
 */
public enum BooleanExpressionType {
    /**
     * The value should equal the provided value.
     */
    EQUALS,

    /**
     * The value should be greater than the provided value.
     */
    GREATER_THAN,

    /**
     * The value should contain the provided string.
     */
    CONTAINS,

    /**
     * The value should contain the provided string, ignoring case.
     */
    CONTAINS_IGNORE_CASE,

    /**
     * The provided string should exist as a prefix to the value.
     */
    STARTS_WITH,

    /**
     * The provided string should exist as a prefix to the value, ignoring case.
     */
    STARTS_WITH_IGNORE_CASE
}
