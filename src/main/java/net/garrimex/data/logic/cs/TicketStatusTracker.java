/*
 * Holds two process-wide flags, both false until some code sets them.
 */
package net.garrimex.data.logic.cs;

/**
 * Customer-service ticket state read by the help-center pages.
 */
public class TicketStatusTracker {
    public static boolean hasUnreadMsg;
    public static boolean isTicketActive;
}
