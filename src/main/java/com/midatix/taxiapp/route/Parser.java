/*
 * Contract for producing a Route; parse takes no input, so each implementation supplies its own
 * source.
 */
package com.midatix.taxiapp.route;

public interface Parser {
    public Route parse();
}
