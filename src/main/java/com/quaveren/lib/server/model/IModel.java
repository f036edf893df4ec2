package com.quaveren.lib.server.model;

/**
 * A model that a request is parsed into: ServerRequest takes one as the type of its answer and
 * hands the parsed instance to its callback.
 */
public interface IModel {
}
