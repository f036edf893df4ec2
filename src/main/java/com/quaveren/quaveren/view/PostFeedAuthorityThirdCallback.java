/*
 * Authority callback that reports feed type 2 to the entrance view's feed type callback when set.
 * It ignores the code and always returns false.
 */
package com.quaveren.quaveren.view;

import com.quaveren.quaveren.api.AuthorityViewContainer;

class PostFeedAuthorityThirdCallback implements AuthorityViewContainer.AuthorityCallback {
   final PostFeedEnteranceView view;

   PostFeedAuthorityThirdCallback(PostFeedEnteranceView view) {
      this.view = view;
   }

   @Override
   public boolean check(int code) {
      if(view.feedTypeCallback != null) {
         view.feedTypeCallback.onFeedTypeChoosed(2);
      }

      return false;
   }
}
