/*
 * AND/OR combinator carried by the asset and element search criteria.
 */
package com.belbeno.asset.search;

public enum LogicOperation {
    AND,
    OR
}
