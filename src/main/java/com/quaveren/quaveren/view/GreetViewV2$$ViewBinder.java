package com.quaveren.quaveren.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.autoscroll.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Binder that fills GreetViewV2's bound fields from a view tree. Fields are assigned directly, so
 * they must not be private.
 */
public class GreetViewV2$$ViewBinder<T extends GreetViewV2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned Unbinder holds the target until unbind is called.
    return new GreetViewBinding<T>(target, finder, source);
  }

  protected static class GreetViewBinding<T extends GreetViewV2> implements Unbinder {
    protected T target;

    /**
     * Views are looked up inside source (the inflated banner layout), not the whole window.
     */
    protected GreetViewBinding(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup throws when the id is missing from source or the view has another type.
      // A layout change therefore fails at bind time, not at first use.
      target.layoutCity = finder.findRequiredViewAsType(source, R.id.layout_city, "field 'layoutCity'", LinearLayout.class);
      target.tvCityname = finder.findRequiredViewAsType(source, R.id.tv_cityname, "field 'tvCityname'", TextView.class);
      target.tvTempWeather = finder.findRequiredViewAsType(source, R.id.tv_temp_weather, "field 'tvTempWeather'", TextView.class);
      target.tvHomeDate = finder.findRequiredViewAsType(source, R.id.tv_home_date, "field 'tvHomeDate'", TextView.class);
      target.layoutLevel = finder.findRequiredViewAsType(source, R.id.layout_level, "field 'layoutLevel'", LinearLayout.class);
      target.ivHomeLevel = finder.findRequiredViewAsType(source, R.id.iv_home_level, "field 'ivHomeLevel'", ImageView.class);
      target.tvHomeLevelDesc = finder.findRequiredViewAsType(source, R.id.tv_home_level_desc, "field 'tvHomeLevelDesc'", TextView.class);
      target.tvBusyrankScore = finder.findRequiredViewAsType(source, R.id.tv_busyrank_score, "field 'tvBusyrankScore'", TextView.class);
      target.layoutRecomendRight = finder.findRequiredViewAsType(source, R.id.layout_recomend_right, "field 'layoutRecomendRight'", LinearLayout.class);
      target.tvDetail = finder.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
      target.ivGreetProfit1 = finder.findRequiredViewAsType(source, R.id.iv_greet_profit_1, "field 'ivGreetProfit1'", ImageView.class);
      target.ivGreetProfit2 = finder.findRequiredViewAsType(source, R.id.iv_greet_profit_2, "field 'ivGreetProfit2'", ImageView.class);
      target.ivGreetProfit3 = finder.findRequiredViewAsType(source, R.id.iv_greet_profit_3, "field 'ivGreetProfit3'", ImageView.class);
      target.layoutVisitorModeBanner = finder.findRequiredViewAsType(source, R.id.layout_visitor_mode_banner, "field 'layoutVisitorModeBanner'", LinearLayout.class);
      target.tvBannerLogin = finder.findRequiredViewAsType(source, R.id.tv_banner_login, "field 'tvBannerLogin'", TextView.class);
      target.tvBannerRegist = finder.findRequiredViewAsType(source, R.id.tv_banner_regist, "field 'tvBannerRegist'", TextView.class);
      target.tvHomeSubtitle = finder.findRequiredViewAsType(source, R.id.tv_home_subtitle, "field 'tvHomeSubtitle'", TextView.class);
      target.layoutBindcardBanner = finder.findRequiredViewAsType(source, R.id.layout_bindcard_banner, "field 'layoutBindcardBanner'", LinearLayout.class);
      target.tvBannerAuthMembership = finder.findRequiredViewAsType(source, R.id.tv_banner_auth_membership, "field 'tvBannerAuthMembership'", TextView.class);
      target.indicatorHomebanner = finder.findRequiredViewAsType(source, R.id.indicator_homebanner, "field 'indicatorHomebanner'", CirclePageIndicator.class);
      target.viewpagerHomebanner = finder.findRequiredViewAsType(source, R.id.viewpager_homebanner, "field 'viewpagerHomebanner'", AutoScrollViewPager.class);
      target.layoutShare = finder.findRequiredViewAsType(source, R.id.layout_share, "field 'layoutShare'", LinearLayout.class);
      target.ivShareWxfriends = finder.findRequiredViewAsType(source, R.id.iv_share_wxfriends, "field 'ivShareWxfriends'", ImageView.class);
      target.ivShareWx = finder.findRequiredViewAsType(source, R.id.iv_share_wx, "field 'ivShareWx'", ImageView.class);
      target.ivShareWb = finder.findRequiredViewAsType(source, R.id.iv_share_wb, "field 'ivShareWb'", ImageView.class);
      target.ivShareClose = finder.findRequiredViewAsType(source, R.id.iv_share_close, "field 'ivShareClose'", ImageView.class);
      target.homeContentRecommend = finder.findRequiredViewAsType(source, R.id.home_content_recommend, "field 'homeContentRecommend'", LinearLayout.class);
      target.viewNearbyChanger = finder.findRequiredViewAsType(source, R.id.view_nearby_changer, "field 'viewNearbyChanger'", LinearLayout.class);
      target.viewHotShareFeed = finder.findRequiredViewAsType(source, R.id.view_hot_share_feed, "field 'viewHotShareFeed'", LinearLayout.class);
      target.viewNearbyProfit = finder.findRequiredViewAsType(source, R.id.view_nearby_profit, "field 'viewNearbyProfit'", LinearLayout.class);
      target.layoutBannerTopic = finder.findRequiredViewAsType(source, R.id.layout_banner_topic, "field 'layoutBannerTopic'", RelativeLayout.class);
      target.tvLocation = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
      // This field is a plain View, so no type check is needed.
      target.dividerBannerLevel = finder.findRequiredView(source, R.id.divider_banner_level, "field 'dividerBannerLevel'");
      target.viewMoreTopic = finder.findRequiredViewAsType(source, R.id.view_more_topic, "field 'viewMoreTopic'", LinearLayout.class);
      target.ivLevelReddot = finder.findRequiredViewAsType(source, R.id.iv_home_level_reddot, "field 'ivLevelReddot'", ImageView.class);
      target.layoutBusyscore = finder.findRequiredViewAsType(source, R.id.layout_busyscore, "field 'layoutBusyscore'", LinearLayout.class);
      target.ivBusyScoreReddot = finder.findRequiredViewAsType(source, R.id.iv_busyrank_score_reddot, "field 'ivBusyScoreReddot'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing every field drops the references to the view tree. Any later use of these fields
      // in GreetViewV2 would throw NullPointerException.
      target.layoutCity = null;
      target.tvCityname = null;
      target.tvTempWeather = null;
      target.tvHomeDate = null;
      target.layoutLevel = null;
      target.ivHomeLevel = null;
      target.tvHomeLevelDesc = null;
      target.tvBusyrankScore = null;
      target.layoutRecomendRight = null;
      target.tvDetail = null;
      target.ivGreetProfit1 = null;
      target.ivGreetProfit2 = null;
      target.ivGreetProfit3 = null;
      target.layoutVisitorModeBanner = null;
      target.tvBannerLogin = null;
      target.tvBannerRegist = null;
      target.tvHomeSubtitle = null;
      target.layoutBindcardBanner = null;
      target.tvBannerAuthMembership = null;
      target.indicatorHomebanner = null;
      target.viewpagerHomebanner = null;
      target.layoutShare = null;
      target.ivShareWxfriends = null;
      target.ivShareWx = null;
      target.ivShareWb = null;
      target.ivShareClose = null;
      target.homeContentRecommend = null;
      target.viewNearbyChanger = null;
      target.viewHotShareFeed = null;
      target.viewNearbyProfit = null;
      target.layoutBannerTopic = null;
      target.tvLocation = null;
      target.dividerBannerLevel = null;
      target.viewMoreTopic = null;
      target.ivLevelReddot = null;
      target.layoutBusyscore = null;
      target.ivBusyScoreReddot = null;

      // Marks the binding as cleared, which the check above relies on.
      this.target = null;
    }
  }
}
