package com.quaveren.quaveren.model;

/**
 * Feeds that mention the user (/api/user/message/at), also used for a user's own feeds
 * (/api/user/%s/feeds): an array of feeds, read as FeedListModel reads it.
 */
public class MessageAtMeModel extends FeedListModel {
}
