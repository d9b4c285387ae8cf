/*
 * Holds fixed defaults that other code reads by name.
 */
package com.selbetor.walk.config;

public class Constants {
    /** The step length unit when none is stored: "cm" shows distances in km. */
    public static final String DEFAULT_STEPSIZE_UNIT = "cm";
}
