/*
 * Holds three mutable static strings shared across the process, each empty until assigned.
 */
package net.garrimex.common;

/**
 * The help-center user read by BridgeUtil.
 */
public class e {
    public static String a = "";
    public static String b_3 = "";
    public static String c = "";
}
