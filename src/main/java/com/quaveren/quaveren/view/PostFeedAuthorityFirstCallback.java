/*
 * Authority callback that reports feed type 0 to the entrance view's feed type callback, if one is
 * set. It ignores the code and always returns false.
 */
package com.quaveren.quaveren.view;

import com.quaveren.quaveren.api.AuthorityViewContainer;

class PostFeedAuthorityFirstCallback implements AuthorityViewContainer.AuthorityCallback
{
    final PostFeedEnteranceView view;

    PostFeedAuthorityFirstCallback(PostFeedEnteranceView view) {
        this.view = view;
    }
    
    @Override
    public boolean check(int code)
    {
        if (view.feedTypeCallback != null)
        {
            view.feedTypeCallback.onFeedTypeChoosed(0);
        }
        return false;
    }
}
