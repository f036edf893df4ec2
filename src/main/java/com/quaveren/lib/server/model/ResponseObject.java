package com.quaveren.lib.server.model;

/**
 * A parsed server answer as the app's response callbacks receive it.
 */
public interface ResponseObject extends IModel {
}
