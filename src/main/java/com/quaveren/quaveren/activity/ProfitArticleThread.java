package com.quaveren.quaveren.activity;

import android.text.SpannableStringBuilder;

import com.quaveren.quaveren.api.QuaverenEvnets;
import com.quaveren.quaveren.article.ArticleContentParser;
import com.quaveren.quaveren.article.ArticleItem;

import de.greenrobot.event.EventBus;

/**
 * Turns the benefit's detail (article markup) of ProfitDetailActivity into styled text off the
 * main thread; the text runs are joined (images are left out of the text view) and posted as a
 * SpannableTextEvent labelled with the screen's hash code.
 */
class ProfitArticleThread extends Thread {

    final ProfitDetailActivity activity;

    ProfitArticleThread(ProfitDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (ArticleItem item : new ArticleContentParser(activity).parse(activity.profitDetail.getDetail())) {
            if (item.type == 1) {
                text.append(item.text);
            }
        }
        EventBus.getDefault().post(new QuaverenEvnets.SpannableTextEvent(text, activity.hashCode() + ""));
    }
}
