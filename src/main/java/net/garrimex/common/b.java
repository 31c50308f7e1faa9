/*
 * Holds three mutable static strings shared across the process, each empty until something assigns
 * it.
 */
package net.garrimex.common;

/**
 * Help-center settings read by BridgeUtil.
 */
public class b {
    public static String a = "";
    public static String d = "";
    public static String o = "";
}
