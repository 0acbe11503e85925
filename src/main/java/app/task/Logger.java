package app.task;

import android.util.Log;

/**
 * Writes the tasks' messages to the Android log under one tag, at the level picked first.
 */
public class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /**
     * Each call builds a new Level at Log.ERROR; verbose does the same at Log.VERBOSE.
     */
    public Level error() {
        return new Level(Log.ERROR);
    }

    public Level verbose() {
        return new Level(Log.VERBOSE);
    }

    /**
     * An inner class, so each Level writes under the tag of the Logger that made it.
     */
    public class Level {
        public final int priority;

        public Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, tag, message);
        }
    }
}
