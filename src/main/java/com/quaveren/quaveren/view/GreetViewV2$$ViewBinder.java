/*
 * Binds the view fields of GreetViewV2 to child views found by id through ButterKnife's Finder,
 * and releases them again. bind creates a GreetViewBinding, whose constructor looks up every
 * field's view in source and assigns it straight onto the target. unbind later sets the same
 * fields to null and drops its own target reference. Binding must therefore come before any code
 * reads those fields, and unbind may run only once per binding.
 */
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
 * Generic over any GreetViewV2 subtype, so one binder class serves the view and its subclasses
 * without casts at the call site.
 */
public class GreetViewV2$$ViewBinder<T extends GreetViewV2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call builds a fresh binding; the returned Unbinder is the only handle that can later
    // clear the fields this call assigned.
    return new GreetViewBinding<T>(target, finder, source);
  }

  /**
   * Holds the target between construction and unbind; a null target marks a binding that has
   * already been cleared.
   */
  protected static class GreetViewBinding<T extends GreetViewV2> implements Unbinder {
    protected T target;

    /**
     * Every lookup goes through findRequiredView, which fails with an exception built from the
     * third argument's text when the id is absent from source. A layout missing any one of these
     * ids therefore stops the whole bind, and no later fields are assigned. The returned view is
     * cast to each field's declared type, so a layout element of another class also fails here.
     */
    protected GreetViewBinding(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted text only labels the field in error messages; it has to be kept in step by hand
      // when a field is renamed.
      target.layoutCity = finder.findRequiredView(source, R.id.layout_city, "field 'layoutCity'");
      target.tvCityname = finder.findRequiredView(source, R.id.tv_cityname, "field 'tvCityname'");
      target.tvTempWeather = finder.findRequiredView(source, R.id.tv_temp_weather, "field 'tvTempWeather'");
      target.tvHomeDate = finder.findRequiredView(source, R.id.tv_home_date, "field 'tvHomeDate'");
      target.layoutLevel = finder.findRequiredView(source, R.id.layout_level, "field 'layoutLevel'");
      target.ivHomeLevel = finder.findRequiredView(source, R.id.iv_home_level, "field 'ivHomeLevel'");
      target.tvHomeLevelDesc = finder.findRequiredView(source, R.id.tv_home_level_desc, "field 'tvHomeLevelDesc'");
      target.tvBusyrankScore = finder.findRequiredView(source, R.id.tv_busyrank_score, "field 'tvBusyrankScore'");
      target.layoutRecomendRight = finder.findRequiredView(source, R.id.layout_recomend_right, "field 'layoutRecomendRight'");
      target.tvDetail = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
      target.ivGreetProfit1 = finder.findRequiredView(source, R.id.iv_greet_profit_1, "field 'ivGreetProfit1'");
      target.ivGreetProfit2 = finder.findRequiredView(source, R.id.iv_greet_profit_2, "field 'ivGreetProfit2'");
      target.ivGreetProfit3 = finder.findRequiredView(source, R.id.iv_greet_profit_3, "field 'ivGreetProfit3'");
      target.layoutVisitorModeBanner = finder.findRequiredView(source, R.id.layout_visitor_mode_banner, "field 'layoutVisitorModeBanner'");
      target.tvBannerLogin = finder.findRequiredView(source, R.id.tv_banner_login, "field 'tvBannerLogin'");
      target.tvBannerRegist = finder.findRequiredView(source, R.id.tv_banner_regist, "field 'tvBannerRegist'");
      target.tvHomeSubtitle = finder.findRequiredView(source, R.id.tv_home_subtitle, "field 'tvHomeSubtitle'");
      target.layoutBindcardBanner = finder.findRequiredView(source, R.id.layout_bindcard_banner, "field 'layoutBindcardBanner'");
      target.tvBannerAuthMembership = finder.findRequiredView(source, R.id.tv_banner_auth_membership, "field 'tvBannerAuthMembership'");
      target.indicatorHomebanner = finder.findRequiredView(source, R.id.indicator_homebanner, "field 'indicatorHomebanner'");
      target.viewpagerHomebanner = finder.findRequiredView(source, R.id.viewpager_homebanner, "field 'viewpagerHomebanner'");
      target.layoutShare = finder.findRequiredView(source, R.id.layout_share, "field 'layoutShare'");
      target.ivShareWxfriends = finder.findRequiredView(source, R.id.iv_share_wxfriends, "field 'ivShareWxfriends'");
      target.ivShareWx = finder.findRequiredView(source, R.id.iv_share_wx, "field 'ivShareWx'");
      target.ivShareWb = finder.findRequiredView(source, R.id.iv_share_wb, "field 'ivShareWb'");
      target.ivShareClose = finder.findRequiredView(source, R.id.iv_share_close, "field 'ivShareClose'");
      target.homeContentRecommend = finder.findRequiredView(source, R.id.home_content_recommend, "field 'homeContentRecommend'");
      target.viewNearbyChanger = finder.findRequiredView(source, R.id.view_nearby_changer, "field 'viewNearbyChanger'");
      target.viewHotShareFeed = finder.findRequiredView(source, R.id.view_hot_share_feed, "field 'viewHotShareFeed'");
      target.viewNearbyProfit = finder.findRequiredView(source, R.id.view_nearby_profit, "field 'viewNearbyProfit'");
      target.layoutBannerTopic = finder.findRequiredView(source, R.id.layout_banner_topic, "field 'layoutBannerTopic'");
      target.tvLocation = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
      target.dividerBannerLevel = finder.findRequiredView(source, R.id.divider_banner_level, "field 'dividerBannerLevel'");
      target.viewMoreTopic = finder.findRequiredView(source, R.id.view_more_topic, "field 'viewMoreTopic'");
      // The id and the field name differ here (iv_home_level_reddot feeds ivLevelReddot), so a
      // search by field name alone will not find this line.
      target.ivLevelReddot = finder.findRequiredView(source, R.id.iv_home_level_reddot, "field 'ivLevelReddot'");
      target.layoutBusyscore = finder.findRequiredView(source, R.id.layout_busyscore, "field 'layoutBusyscore'");
      target.ivBusyScoreReddot = finder.findRequiredView(source, R.id.iv_busyrank_score_reddot, "field 'ivBusyScoreReddot'");
    }

    @Override
    public void unbind() {
      // Reads the field into a local once, so the null check and all the clearing below work on
      // the same reference.
      T target = this.target;
      // A second unbind on the same binding throws instead of silently doing nothing, because
      // target was set to null at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each field lets the target drop its references to the bound views, so it no longer
      // keeps that view tree reachable. This list has to name exactly the fields assigned in the
      // constructor.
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

      // Cleared last, after all fields are reset, so the guard above only trips on a later call.
      this.target = null;
    }
  }
}
