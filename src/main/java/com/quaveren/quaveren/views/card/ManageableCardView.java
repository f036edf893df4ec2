package com.quaveren.quaveren.views.card;

/**
 * A card page that has a manage state, in which its delete button shows.
 */
public interface ManageableCardView {

    void showManageState();

    void hideManageState();
}
