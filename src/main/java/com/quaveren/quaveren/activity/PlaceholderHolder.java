/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quaveren.quaveren.activity;

class PlaceholderHolder {
}
