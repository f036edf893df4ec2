package com.quaveren.quaveren.model;

/**
 * Answer of /api/search/users and /api/search/users/incity: a page of people, an array of
 * AccountInfo read as EliteRecommendlistModel reads it.
 */
public class UserSearchModel extends EliteRecommendlistModel {
}
