package com.quaveren.quaveren.model;

/**
 * Feeds the user's comments were answered in (comment messages): an array of feeds, read as
 * FeedListModel reads it.
 */
public class MessageCommentModel extends FeedListModel {
}
