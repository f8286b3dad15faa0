// Stand-in for the on-screen console's Timber tree (no registry serves it): keeps the log lines for the console.
package com.jraska.console.timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class ConsoleTree extends Timber.Tree {

    private static final int MAX_LINES = 500;
    private static final List<String> LINES = Collections.synchronizedList(new ArrayList<String>());

    private ConsoleTree() {
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        LINES.add(tag == null ? message : tag + ": " + message);
        if (LINES.size() > MAX_LINES) {
            LINES.remove(0);
        }
    }

    public static class Builder {
        public ConsoleTree build() {
            return new ConsoleTree();
        }
    }
}
