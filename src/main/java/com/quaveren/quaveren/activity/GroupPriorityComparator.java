/*
 * Orders group items by priority, from highest to lowest.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.model.GroupListModel;

import java.util.Comparator;

class GroupPriorityComparator implements Comparator {

	final GroupChoosenAcivity activity;

	GroupPriorityComparator(GroupChoosenAcivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object o1, Object o2) {
		GroupListModel.GroupItemInfo p1 = (GroupListModel.GroupItemInfo) o1;
		GroupListModel.GroupItemInfo p2 = (GroupListModel.GroupItemInfo) o2;
		return compareByPriority(p1, p2);
	}

	public int compareByPriority(GroupListModel.GroupItemInfo p1, GroupListModel.GroupItemInfo p2) {
		// Subtracting p1 from p2 sorts in descending order. For priorities 3 and 7, 7 - 3 = 4 is
		// positive, so p1 is placed after p2.
		return p2.getPriority() - p1.getPriority();
	}
}
