package com.google.code.microlog4android;

/**
 * Stand-in for microlog4android's LoggerFactory (not served): a() is getLogger, the one logger
 * that PropertyConfigurator sets up.
 */
public class LoggerFactory {
    static final Logger ROOT = new Logger();

    /** getLogger */
    public static Logger a() {
        return ROOT;
    }
}
