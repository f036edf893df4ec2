/*
 * Wraps any object with a sort key so that lists of wrappers can be ordered by that key, with #
 * first and @ last.
 */
package com.quaveren.quaveren.model;

public class SortModel<T> implements Comparable<SortModel> {

    private T comparaObj;

    private String sortLetters;

    public T getComparaObj() {
        return comparaObj;
    }

    public void setComparaObj(T comparaObj) {
        this.comparaObj = comparaObj;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public int compareTo(SortModel other) {
        if (getSortLetters().equals(other.getSortLetters())) {
            return 0;
        } else if (getSortLetters().equals("@") || other.getSortLetters().equals("#")) {
            return 1;
        } else if (getSortLetters().equals("#") || other.getSortLetters().equals("@")) {
            return -1;
        } else {
            return getSortLetters().compareTo(other.getSortLetters());
        }
    }
}
