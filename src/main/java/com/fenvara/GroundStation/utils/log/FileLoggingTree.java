/*
 * Sends Timber log calls to an SLF4J logger. The debug, info, warn and error priorities map to the
 * matching SLF4J levels, and verbose and assert messages are dropped. The Throwable argument is
 * not forwarded: only the tag and the message are written.
 */
package com.fenvara.GroundStation.utils.log;

import android.util.Log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import timber.log.Timber;

public class FileLoggingTree extends Timber.DebugTree {
    /**
     * One static logger, named after this class, serves every instance, so the SLF4J configuration
     * for that name decides where the output goes.
     */
    static Logger mLogger = LoggerFactory.getLogger(FileLoggingTree.class);
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if(priority != Log.VERBOSE) { // we don't care about verbose level
            // The tag prefixes the message: tag "Main" with message "ready" is logged as "Main:
            // ready", and a null tag gives "null: ready".
            String logMessage = tag + ": " + message;
            switch (priority) {
                case Log.DEBUG:
                    mLogger.debug(logMessage);
                    break;
                case Log.INFO:
                    mLogger.info(logMessage);
                    break;
                case Log.WARN:
                    mLogger.warn(logMessage);
                    break;
                case Log.ERROR:
                    mLogger.error(logMessage);
                    break;
                // Log.ASSERT and other levels are ignored
            }
        }
    }
}
