/*
 * Lets feed list items refresh their feed nodes and give each node a feed source.
 */
package com.quaveren.quaveren.view;

/**
 * feed节点接口，使feed列表item能够统一处理feed节点
 */
public interface FeedNode {
	void refreshContent();
	void setGetFeedInfoCallback(FeedInfoProvider callback);
}
