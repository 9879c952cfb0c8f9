/*
 * info, debug and error each pass their message through withSeparator. error also builds a
 * "Failure: " text from the throwable's message.
 */
package com.garsalio.enistation.util2;

public final class Logger {

    public static void info(final String msg) {
        withSeparator(msg);
    }

    public static void error(final Throwable e, final String msg) {
            withSeparator(msg);
            // getMessage is called directly on e, so a null throwable raises NullPointerException.
            new StringBuilder("Failure: ").append(e.getMessage());
    }

    public static void debug(final String msg) {
        withSeparator(msg);
    }

    // null becomes empty, a non-empty message gets a trailing space
    private static String withSeparator(final String msg) {
        String result;
        if (msg == null) {
            result = "";
        } else if (!msg.isEmpty()) {
            result = msg + " ";
        } else {
            // An empty message is returned as is, with no space; e.g. "" stays "" while "ok"
            // becomes "ok ".
            result = msg;
        }
        return result;
    }

}
