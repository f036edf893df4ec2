package com.quaveren.quaveren.model;

/**
 * Feeds of the user that were praised (/api/user/message/praise): an array of feeds, read as
 * FeedListModel reads it.
 */
public class MessagePraisemeModel extends FeedListModel {
}
