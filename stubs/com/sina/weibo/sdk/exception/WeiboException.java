package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Weibo SDK class of the same name (the real SDK can't be had here): the error a
 * Weibo call reports to its listener.
 */
public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
