/*
 * Authority callback that reports feed type 1 to the entrance view's feed type callback, if one is
 * set. It ignores the code and always returns false.
 */
package com.quaveren.quaveren.view;

import com.quaveren.quaveren.api.AuthorityViewContainer;

class PostFeedAuthoritySecondCallback implements AuthorityViewContainer.AuthorityCallback
{
    final PostFeedEnteranceView view;

    PostFeedAuthoritySecondCallback(PostFeedEnteranceView view) {
        this.view = view;
    }

    @Override
    public boolean check(int code)
    {
        if (view.feedTypeCallback != null) {
            view.feedTypeCallback.onFeedTypeChoosed(1);
        }

        return false;
    }
}
