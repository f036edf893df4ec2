/*
 * Callbacks a header or footer implements so PullLayout can show reset, pull offset, release,
 * loading and result states.
 */
package com.quaveren.quaveren.widgets.pulltorefresh;

public interface PullHandler {

	/**
	 * 重置成原始状态
	 */
	void reset();

	/**
	 * 根据偏移量作出相应动画
	 */
	void onPullOffset(int offset);

	/**
	 * 展示刷新松手的状态
	 */
	void showReleaseState();

	/**
	 * 刷新结果
	 */
	void showResult(int result);

	/**
	 * 显示刷新状态
	 */
	void showLoading();
}
