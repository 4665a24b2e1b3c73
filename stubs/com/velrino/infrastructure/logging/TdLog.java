// Stand-in of the management server's log: writes each message, with its arguments, to standard error.
package com.velrino.infrastructure.logging;

import java.text.MessageFormat;

public final class TdLog {

    public static void info(String message, Object... args) {
        System.err.println("INFO " + MessageFormat.format(message, args));
    }

    public static void error(String message, Object... args) {
        System.err.println("ERROR " + MessageFormat.format(message, args));
    }
}
