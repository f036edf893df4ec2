/*
 * Maps home categories to the fixed integers 1 to 10 and back.
 */
package com.quaveren.quaveren.api;

/** 分类类型 **/
public enum HomeCategory {
	
	Flight(1),
	Hotel(2),
	Life(3),
	Location(4),
	Membership(5),
	Share(6),
	Store(7),
	Story(8),
	Diary(9),
	News(10);

	private int value = 0;

	HomeCategory(int value) {
	    this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	/**
	 * Compares only the stored integer, so a raw value can be checked without converting it to a
	 * constant first.
	 */
	public boolean matchesValue(int value) {
		return this.value == value;
	}

	/**
	 * Any value outside 1 to 10, such as 0 or 11, returns null, so callers must check the result.
	 */
	public static HomeCategory fromValue(int value){
		HomeCategory category = null;
		
		switch (value) {
		case 1:
			category = Flight;
			break;
		case 2:
			category = Hotel;
			break;
		case 3:
			category = Life;
			break;
		case 4:
			category = Location;
			break;
		case 5:
			category = Membership;
			break;
		case 6:
			category = Share;
			break;
		case 7:
			category = Store;
			break;
		case 8:
			category = Story;
			break;
		case 9:
			category = Diary;
			break;
		case 10:
			category = News;
			break;
		}
		
		return category;
	}
}
