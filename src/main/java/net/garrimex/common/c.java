/*
 * Groups static strings and flags in two nested holders; the strings start empty and the flags
 * start false until something assigns them.
 */
package net.garrimex.common;

/**
 * Help-center texts and switches read by BridgeUtil.
 */
public class c {

    public static class d {
        public static String a = "";
        public static String b = "";
        public static boolean h;
        public static boolean j;
    }

    public static class c_2 {
        public static String s = "";
        public static String v = "";
        public static boolean m;
    }
}
