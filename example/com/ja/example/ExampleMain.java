/*
 * Runs ExampleRun through JUnitCore from a plain main method, prints each failure's stack trace
 * and a final status line, and then exits with 0 on success and 1 otherwise.
 */
package com.ja.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Runs the demo game (ExampleRun) under Robolectric against the stand-in backend and prints what
 * happens. Ends with System.exit: Robolectric's main thread would keep the JVM alive.
 */
public class ExampleMain {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(ExampleRun.class);
        result.getFailures().forEach(failure -> System.out.println("[demo] failed: " + failure.getTrace()));
        System.out.println(result.wasSuccessful() ? "[demo] done" : "[demo] stopped early");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
