/*
 * Wraps a tagged VideoCacheLogger and, for each level, chooses the plain or the formatting method
 * by whether any arguments follow the message. A message containing a stray percent sign is
 * therefore written as it is when nothing is passed to fill it. Errors go out as plain text, with
 * or without a throwable.
 */
package com.beltemex.videocache;

/**
 * The proxy's logger: formats its messages (only when arguments are given) and writes them through
 * {@link VideoCacheLogger}.
 */
public class ProxyLogger {

    private final VideoCacheLogger logger;

    /**
     * Private, so instances come only from getLogger, which builds a new one on each call, even
     * for a tag already used.
     */
    private ProxyLogger(String tag) {
        logger = VideoCacheLogger.create(tag);
    }

    public static ProxyLogger getLogger(String tag) {
        return new ProxyLogger(tag);
    }

    public void verbose(String message, Object... args) {
        if (args.length == 0) {
            logger.verbose(message);
        } else {
            logger.verbosef(message, args);
        }
    }

    public void debug(String message, Object... args) {
        if (args.length == 0) {
            logger.debug(message);
        } else {
            logger.debugf(message, args);
        }
    }

    public void info(String message, Object... args) {
        if (args.length == 0) {
            logger.info(message);
        } else {
            logger.infof(message, args);
        }
    }

    public void warn(String message, Object... args) {
        if (args.length == 0) {
            logger.warn(message);
        } else {
            logger.warnf(message, args);
        }
    }

    public void error(String message) {
        logger.error(message);
    }

    public void error(String message, Throwable e) {
        logger.errorThrowable(message, e);
    }
}
