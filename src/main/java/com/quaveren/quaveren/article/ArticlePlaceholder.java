/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.quaveren.quaveren.article;

class ArticlePlaceholder {

}
