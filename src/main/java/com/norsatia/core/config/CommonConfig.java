/*
 * Holds a shared, changeable page size that is five by default.
 */
package com.norsatia.core.config;

public class CommonConfig {

    public static int PAGESIZE = 5;

}
