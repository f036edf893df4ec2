/*
 * Shows one article identified by a feed id. It loads the article detail, then fills a single
 * ListView that switches between the comment list and the list of users who praised the article by
 * swapping adapters, with commentMode recording which adapter is attached. Praising and unpraising
 * change the counters, tabs and praise list locally before the server call is sent. Sharing
 * requests a share URL while none is known and otherwise opens ShareDialog. Weibo share results
 * arrive through the launching or a new intent and are shown as toasts, and the feed id and entry
 * source are carried across recreation in the saved-instance bundle.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.CommentListAdapter;
import com.quaveren.quaveren.adapter.PraiseUserListAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.Events.ShareImageEvent;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.api.user.weibo.WeiboShareFactory;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.dialog.ShareDialog;
import com.quaveren.quaveren.model.ArticleDetailModel;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.CommentListModel;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.PraiseUserlistModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.view.ArticleDetailHeader;
import com.quaveren.quaveren.view.FeedDetailHeader;
import com.quaveren.quaveren.view.FeedFooterView;
import com.quaveren.quaveren.widgets.ObservableScrollView;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.constant.WBConstants;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 文章详情
 * 
 */

public class ArticleDetailActivity extends BaseNotificationActivity implements View.OnClickListener, IWeiboHandler.Response {

    private LinearLayout praiseLayout;

    private LinearLayout commentLayout;

    private LinearLayout recommentLayout;

    private View recommentAuthorityContainer;

    static final int defaultSpacing = DisplayUtils.dpToPx(40);

    /** 标题 */
    TextView titleView;

    /** 标题背景 */
    View titleBgBlack;

    View titleBgDarkBlue;

    private ImageButton backButton;

    /** 分享详情按钮 */
    private ImageButton moreButton;


    /** 文章主容器 */
    PullLayout pullLayout;

    ObservableScrollView scrollView;

    /** 内容部分 */
    ArticleDetailHeader headerView;

    View switchBar;

    Button praiseTab;

    Button commentTab;

    ListView commentListView;

    FeedFooterView footerView;

    /** 赞 */
    ImageView praiseIcon;

    TextView praiseCountView;

    /** 获取文章详情 */
    ServerRequest detailRequest;

    private ServerRequest praiseListRequest;

    private ServerRequest commentListRequest;

    /** 对此文章发送赞的请求 */
    private ServerRequest praiseActionRequest;

    private String feedId;

    /**
     * The praise, comment and share click paths, and both paging methods, check this for null
     * before using it.
     */
    ArticleDetailModel.ArticleDetailInfo articleInfo;

    PraiseUserListAdapter praiseAdapter;

    CommentListAdapter commentAdapter;

    /**
     * While this is empty, showMoreOptions requests a share URL; once it is set, later taps open
     * the dialog without a request.
     */
    String shareUrl;

    private IWeiboShareAPI weiboShareApi;

    final float headerHeight = DisplayUtils.dpToPx(270);

    private ObservableScrollView.ScrollViewListener scrollListener = new ArticleScrollListener(this);

    private CustomProgressDialog progressDialog;

    /**
     * Detail responses go to articleListener, while share-URL responses go to shareListener, even
     * though both use the detailRequest field.
     */
    private RequestCallback articleListener = new ArticleDetailDownloadCallback(this);

    private RequestCallback shareListener = new ArticleContentCallback(this);

    private PullLayout.OnPullDownListener pullDownListener = new ArticlePullRefreshListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new ArticleAuthorItemClickListener(this);

    /**
     * 来源，默认为 1；为 3 时默认展示赞列表
     */
    int comeFrom = 1;

    private ApiCallback praiseListListener = new PraiseUserCallback(this);

    private ApiCallback commentListListener = new CommentListCallback(this);

    /**
     * True while commentAdapter is attached to commentListView and false while praiseAdapter is;
     * onClick and both tab switchers branch on it.
     */
    boolean commentMode = true;

    /**
     * Set to true whenever a list is requested again from its first page rather than paged with a
     * lastid.
     */
    boolean reloading = false;

    int selectedIndex = -1;

    int commentScrollY = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored state takes priority over the intent extras.
        if (savedInstanceState != null) {
            feedId = savedInstanceState.getString("feed_id");
            comeFrom = savedInstanceState.getInt("comefrom");
        } else if (getIntent().hasExtra("feed_id")) {
            // The entry source defaults to 1 when the intent has no "comefrom" extra.
            comeFrom = getIntent().getIntExtra("comefrom", 1);
            feedId = getIntent().getStringExtra("feed_id");
        }
        // Without a feed id nothing can be loaded, so the layout is never inflated and the
        // activity leaves through exitToSplash.
        if (TextUtils.isEmpty(feedId)) {
            ToastUtil.show("error");
            exitToSplash();
        } else {
            setContentView(R.layout.activity_article_detail);
            // initViews creates progressDialog and both adapters, so it must run before
            // showProgress and before the adapter choice below.
            initViews();
            showProgress();
            loadArticle();
            // Entry source 3 starts on the praise list and any other value starts on comments.
            // Only the visible list's first page is requested here; the other list loads when its
            // tab is first opened.
            if (comeFrom == 3) {
                commentMode = false;
                commentListView.setAdapter(praiseAdapter);
                headerView.showCommentTab();
                selectPraiseTab();
                loadPraiseList(null);
            } else {
                headerView.showPraiseTab();
                selectCommentTab();
                commentMode = true;
                commentListView.setAdapter(commentAdapter);
                loadCommentList(null);
            }
            // The API is registered and then handed the launching intent, so a share result that
            // relaunched this activity reaches onResponse.
            weiboShareApi = WeiboShareFactory.getInstance().getApi(this);
            weiboShareApi.registerApp();
            weiboShareApi.handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Share results delivered to an instance that is already running arrive here and are
        // reported through onResponse.
        weiboShareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_articleDetail:
                exitToSplash();
                break;
            // There is no break, so the more button falls through to the recommend case and both
            // open the share options.
            case R.id.btn_moreoperation_articleDetail:
                // 进入分享页面
            case R.id.linear_recomment:
                showMoreOptions();
                break;
            case R.id.linear_praise:
                // Ignored until the article has loaded, because the toggle reads and writes
                // articleInfo.
                if (articleInfo == null) {
                    break;
                }
                if (articleInfo.isPraise()) {
                    cancelPraise();
                } else {
                    praise();
                }
                // praise and cancelPraise add or remove the current user in praiseAdapter. When
                // that list is on screen, the footer is refreshed: an empty list shows the no-data
                // footer, otherwise the footer is hidden.
                if (commentMode == false) {
                    if (praiseAdapter.getCount() <= 0) {
                        footerView.showNoData();
                    } else {
                        footerView.hideAll();
                    }
                }
                break;
            case R.id.linear_comment:
                openCommentEditor();
                break;
            case R.id.btn_show_praise_list:
                showPraiseList();
                break;
            case R.id.btn_show_comment_list:
                showCommentList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Only OK, cancel and fail produce a toast; any other error code is ignored.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                ToastUtil.show(R.string.share_result_success);
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                ToastUtil.show(R.string.share_result_canceled);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                ToastUtil.show(R.string.share_result_failure);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one openCommentEditor uses; the editor returns the posted
        // comment under "result".
        if (requestCode == 100 && resultCode == RESULT_OK) {
            CommentListModel.CommentItemInfo newComment = (CommentListModel.CommentItemInfo) data.getSerializableExtra("result");
            // The returned comment is given the signed-in user's info before it is placed at the
            // top of the list.
            newComment.setUserinfo(AccountManager.getInstance().getAccountInfo());
            commentAdapter.prependComment(newComment);
            commentAdapter.notifyDataSetChanged();
            if (commentAdapter.getCount() > 0) {
                footerView.hideAll();
            }
            // The count is increased locally rather than reloaded. For example, 12 becomes 13 and
            // the tab then reads the comment label, a space, and 13.
            articleInfo.setCommentCount(articleInfo.getCommentCount() + 1);
            commentTab.setText(getString(R.string.comment) + " " + articleInfo.getCommentCount());
            headerView.updateCommentCount(articleInfo.getCommentCount());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the same keys that onCreate reads back, so recreation reopens the same article on
        // the same starting tab.
        outState.putString("feed_id", feedId);
        outState.putInt("comefrom", comeFrom);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private void initViews() {
        progressDialog = new CustomProgressDialog(this);
        pullLayout = (PullLayout) findViewById(R.id.pulllayout_articledetail);
        pullLayout.setOnPullDownListener(pullDownListener);
        titleView = (TextView) findViewById(R.id.tv_title_article_detail);
        titleBgBlack = findViewById(R.id.view_titlebg_black);
        titleBgDarkBlue = findViewById(R.id.view_titlebg_darkblue);
        backButton = (ImageButton) findViewById(R.id.btn_back_articleDetail);
        moreButton = (ImageButton) findViewById(R.id.btn_moreoperation_articleDetail);
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        headerView = (ArticleDetailHeader) findViewById(R.id.view_article_content);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview_articleDetail);
        scrollView.setScrollViewListener(scrollListener);
        headerView.setOnMeasureHeightCallback(headerMeasureCallback);
        headerView.setOnHeaderClickListener(headerClickListener);
        commentListView = (ListView) findViewById(R.id.comment_listview);
        commentAdapter = new CommentListAdapter(this);
        praiseAdapter = new PraiseUserListAdapter(this);
        // The footer starts in its no-data state and is added before any adapter is set, which
        // ListView requires on older platform versions.
        footerView = new FeedFooterView(this);
        footerView.showNoData();
        commentListView.addFooterView(footerView);
        // One item listener serves both adapters, since they take turns on the same ListView.
        commentListView.setOnItemClickListener(itemClickListener);
        switchBar = findViewById(R.id.view_switch_bar);
        switchBar.setOnClickListener(new ArticleDetailClickListener(this));
        commentTab = (Button) switchBar.findViewById(R.id.btn_show_comment_list);
        praiseTab = (Button) switchBar.findViewById(R.id.btn_show_praise_list);
        // selectCommentTab and selectPraiseTab toggle which of these two indicators is visible.
        praiseTabIndicator = switchBar.findViewById(R.id.view_praise_blue_bottom);
        commentTabIndicator = switchBar.findViewById(R.id.view_comment_blue_bottom);
        commentTab.setOnClickListener(this);
        praiseTab.setOnClickListener(this);
        praiseIcon = (ImageView) findViewById(R.id.img_praise_icon);
        praiseCountView = (TextView) findViewById(R.id.tv_praise_count);
        praiseLayout = (LinearLayout) findViewById(R.id.linear_praise);
        commentLayout = (LinearLayout) findViewById(R.id.linear_comment);
        recommentLayout = (LinearLayout) findViewById(R.id.linear_recomment);
        recommentAuthorityContainer = findViewById(R.id.authority_container_recomment);
        praiseLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        recommentLayout.setOnClickListener(this);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ArticleDetailLayoutListener(this));
    }

    FeedDetailHeader.MeasureCallback headerMeasureCallback = new ArticleHeaderHeightListener(this);

    final void loadArticle() {
        // Cancels whatever detailRequest holds. requestShareUrl reuses this field, so starting
        // either request cancels a pending call of the other.
        ServerRequest.cancelRequest(detailRequest);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", feedId);
        String url = ApiUrls.buildUrl("/api/article/detail");
        // The response is parsed into ArticleDetailModel and delivered to articleListener.
        detailRequest = new ServerRequest(url, new ArticleDetailModel(), params);
        detailRequest.setCallback(articleListener);
        detailRequest.execute();
    }

    private ArticleDetailHeader.HeaderClickListener headerClickListener = new ArticleDetailHeaderListener(this);

    private void requestShareUrl() {
        ServerRequest.cancelRequest(detailRequest);
        HashMap<String, String> params = new HashMap<String, String>();
        // The article's feed id is sent with type "2" to the share endpoint, and the response goes
        // to shareListener instead of the detail callback.
        params.put("id", articleInfo.getFeedId());
        params.put("type", "2");
        String url = ApiUrls.buildUrl("/api/share/url");
        detailRequest = new ServerRequest(this, url, new BaseModel(), params);
        detailRequest.setCallback(shareListener);
        detailRequest.execute();
    }

    final void bindData() {
        // Does nothing while articleInfo is null.
        if (articleInfo != null) {
            titleView.setText(articleInfo.getTitle());
            // Tab labels are the resource label, a space and the count; for example, a praise
            // count of 7 gives the praise label followed by " 7".
            commentTab.setText(getString(R.string.comment) + " " + articleInfo.getCommentCount());
            praiseTab.setText(getString(R.string.praise) + " " + articleInfo.getPraiseCount());
            headerView.setData(articleInfo);
            headerView.refreshViews();
            // Only the praised state restyles the bottom praise button; the not-praised look is
            // left as laid out.
            if(articleInfo.isPraise()){
                 praiseCountView.setTextColor(getResources().getColor(R.color.B_dark));
                 praiseCountView.setTag(articleInfo.getPraiseCount());
                 praiseIcon.setImageResource(R.drawable.btn_feed_praise_style);
            }
        }
    }

    final void showShareDialog() {
        // The dialog receives the share URL, the title and, as its payload, a FeedItemInfo copy of
        // the article's fields.
        ShareDialog.ShareContent shareContent = new ShareDialog.ShareContent();
        shareContent.url = shareUrl;
        shareContent.title = articleInfo.getTitle();
        shareContent.style = 1;
        shareContent.imageUrl = articleInfo.getDesc();
        FeedListModel.FeedItemInfo feedInfo = new FeedListModel.FeedItemInfo();
        feedInfo.setId(articleInfo.getId());
        feedInfo.setFeedType(articleInfo.getFeedType());
        feedInfo.setCover(articleInfo.getCover());
        feedInfo.setTitle(articleInfo.getTitle());
        feedInfo.setPraiseCount(articleInfo.getPraiseCount());
        feedInfo.setCommentCount(articleInfo.getCommentCount());
        feedInfo.setCategoryName(articleInfo.getCategoryName());
        feedInfo.setDesc(articleInfo.getDesc());
        feedInfo.setCategory(articleInfo.getCategory());
        feedInfo.setUserInfo(articleInfo.getUserInfo());
        shareContent.payload = feedInfo;
        new ShareDialog(this, shareContent, new ShareDialog.CkFriendShareChannelProvider()).show();
    }

    final void showProgress() {
        // Both methods check that the dialog exists and check its showing state, so repeated calls
        // neither show it twice nor dismiss it twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private View praiseTabIndicator;

    private View commentTabIndicator;

    private void selectCommentTab() {
        // The selected tab gets colour C and its indicator, while the other tab gets colour F with
        // its indicator hidden; selectPraiseTab mirrors this.
        commentTab.setTextColor(getResources().getColor(R.color.C));
        praiseTab.setTextColor(getResources().getColor(R.color.F));
        praiseTabIndicator.setVisibility(View.GONE);
        commentTabIndicator.setVisibility(View.VISIBLE);
    }

    private void selectPraiseTab() {
        commentTab.setTextColor(getResources().getColor(R.color.F));
        praiseTab.setTextColor(getResources().getColor(R.color.C));
        commentTabIndicator.setVisibility(View.GONE);
        praiseTabIndicator.setVisibility(View.VISIBLE);
    }

    private void praise() {
        // 先更新UI 在提交服务器请求
        articleInfo.setIsPraise(true);
        // The count rises locally, for example from 10 to 11, before the server answers.
        // sendPraise registers no callback, so the local count stands whatever the response is.
        articleInfo.setPraiseCount(articleInfo.getPraiseCount() + 1);
        praiseTab.setText(getString(R.string.praise) + " " + articleInfo.getPraiseCount());
        // Posts a ShareImageEvent carrying 1 and the article id on the default EventBus;
        // cancelPraise posts the same event with 2.
        EventBus.getDefault().post(new ShareImageEvent(articleInfo.getId(), 1));
        headerView.updatePraiseCount(articleInfo.getPraiseCount());
        praiseAdapter.addSelf();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.feed_praise_click_anim);
        animation.setAnimationListener(new PraiseAnimationListener(this));
        praiseIcon.startAnimation(animation);
        // The request is sent last, after all local state already shows the praise.
        sendPraise();
    }

    private void cancelPraise() {
        // 先更新UI 在提交服务器请求
        articleInfo.setIsPraise(false);
        // Mirrors praise(): the count drops, for example from 11 back to 10, and praiseAdapter
        // removes the current user.
        articleInfo.setPraiseCount(articleInfo.getPraiseCount() - 1);
        EventBus.getDefault().post(new ShareImageEvent(articleInfo.getId(), 2));
        praiseTab.setText(getString(R.string.praise) + " " + articleInfo.getPraiseCount());
        headerView.updatePraiseCount(articleInfo.getPraiseCount());
        praiseAdapter.removeSelf();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.feed_praise_click_anim);
        animation.setAnimationListener(new CancelPraiseAnimationListener(this));
        praiseIcon.startAnimation(animation);
        sendCancelPraise();
    }

    private void openCommentEditor() {
        if (articleInfo == null) {
            return;
        }
        // Request code 100 is matched in onActivityResult; the author's nickname and the article
        // id are passed to the editor.
        FeedPostCommentActivity.startForResult(this, 100, articleInfo.getUserInfo().getNickname(),
                articleInfo.getId(), null);
    }

    private void showMoreOptions() {
        if (articleInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            requestShareUrl();
        } else {
            showShareDialog();
        }
    }

    private void loadPraiseList(String lastId) {
        // Pages hold 40 entries. A null or empty lastId requests the first page; otherwise the uid
        // of the last loaded user marks where the next page starts.
        ServerRequest.cancelRequest(praiseListRequest);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pagesize", "40");
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastid", lastId);
        }
        String url = ApiUrls.buildUrl("/api/feed/%s/praiselist");
        // feedId fills the %s in the path.
        url = String.format(url, feedId, params);
        PraiseUserlistModel dataModel = new PraiseUserlistModel();
        praiseListRequest = new ServerRequest(url, dataModel, params);
        praiseListRequest.setCallback(praiseListListener);
        praiseListRequest.execute();
    }

    private void loadCommentList(String lastId) {
        // Uses the same paging scheme as loadPraiseList: 40 per page, with lastid set only when
        // continuing after an existing comment.
        ServerRequest.cancelRequest(commentListRequest);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pagesize", "40");
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastid", lastId);
        }
        String url = ApiUrls.buildUrl("/api/feed/%s/commentlist");
        url = String.format(url, feedId);
        CommentListModel dataModel = new CommentListModel();
        commentListRequest = new ServerRequest(url, dataModel, params);
        commentListRequest.setCallback(commentListListener);
        commentListRequest.execute();
    }

    private void sendPraise() {
        // Praise and cancel share praiseActionRequest, so a new toggle cancels a still-pending
        // opposite request and only the latest one is kept.
        ServerRequest.cancelRequest(praiseActionRequest);
        HashMap<String, String> params = new HashMap<String, String>();
        // uid is the signed-in user's id and wid is the article id.
        params.put("uid", AccountManager.getInstance().getAccountInfo().getUid());
        params.put("wid", articleInfo.getId());
        String url = ApiUrls.buildUrl("/api/feed/praise");
        BaseModel dataModel = new BaseModel();
        praiseActionRequest = new ServerRequest(url, dataModel, params);
        // No callback is set, so the response is not read; the UI has already changed.
        praiseActionRequest.setCallback((RequestCallback) null);
        praiseActionRequest.execute();
    }

    private void sendCancelPraise() {
        ServerRequest.cancelRequest(praiseActionRequest);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", AccountManager.getInstance().getAccountInfo().getUid());
        params.put("wid", articleInfo.getId());
        // Sends the same parameters as sendPraise, but to the cancel endpoint.
        String url = ApiUrls.buildUrl("/api/feed/praise/cancel");
        BaseModel dataModel = new BaseModel();
        praiseActionRequest = new ServerRequest(url, dataModel, params);
        praiseActionRequest.setCallback((RequestCallback) null);
        praiseActionRequest.execute();
    }

    final void loadMoreComments() {
        // Skipped while a comment page is in flight, so repeated calls cannot queue duplicate
        // pages.
        if (commentListRequest != null && commentListRequest.isRunning()) {
            return;
        }
        // Is -1 when the article has not loaded, which fails the check below so nothing is loaded.
        int commentCount = articleInfo == null ? -1 : articleInfo.getCommentCount();
        if (commentCount > 0) {
            int adapterCount = commentAdapter.getCount();
            // An empty adapter is left to the first-page load. Paging only continues from an
            // existing last item and stops once the adapter holds the full count: with 95 comments
            // and 40 loaded, it asks for the page after item 39, and at 95 loaded it stops.
            if (adapterCount != 0) {
                if (adapterCount < commentCount) {
                    loadCommentList(commentAdapter.getCommentItem(adapterCount - 1).getId());
                }
            }
        }
    }

    final void loadMorePraises() {
        if (praiseListRequest != null && praiseListRequest.isRunning()) {
            return;
        }
        // Follows the same rules as loadMoreComments, keyed on the praise count and the last
        // user's uid.
        int praiseCount = articleInfo == null ? -1 : articleInfo.getPraiseCount();
        if (praiseCount > 0) {
            int adapterCount = praiseAdapter.getCount();
            if (adapterCount != 0) {
                if (adapterCount < praiseCount) {
                    loadPraiseList(praiseAdapter.getUser(adapterCount - 1).getUid());
                }
            }
        }
    }

    private void showCommentList() {
        // When switching from the praise list, commentAdapter is attached. If it is empty and no
        // request is running, a first-page load starts with the loading footer; otherwise the
        // footer is hidden and CommentScrollRunnable is posted so it runs after the swap is laid
        // out.
        if (commentMode == false) {
            // 点评论TAB
            commentMode = true;
            headerView.showPraiseTab();
            selectCommentTab();
            commentListView.setAdapter(commentAdapter);
            if (commentAdapter.getCount() <= 0) {
                if (commentListRequest == null || !commentListRequest.isRunning()) {
                    reloading = true;
                    footerView.showLoading();
                    loadCommentList(null);
                }
            } else {
                footerView.hideAll();
                scrollView.post(new CommentScrollRunnable(this));
            }
        } else {
            // 当前是查看评论列表，如果没有在加载就加载
            if (commentListRequest == null || !commentListRequest.isRunning()) {
                reloading = true;
                if (commentAdapter.getCount() <= 0) {
                    footerView.showLoading();
                }
                loadCommentList(null);
            }
        }
    }

    private void showPraiseList() {
        // Mirrors showCommentList for the praise list, using praiseAdapter, praiseListRequest and
        // PraiseScrollRunnable.
        if (commentMode == true) {
            // 当前点击的是赞TAB,先设置listview的adapter
            commentMode = false;
            headerView.showCommentTab();
            selectPraiseTab();
            commentListView.setAdapter(praiseAdapter);
            if (praiseAdapter.getCount() <= 0) {
                if (praiseListRequest == null || !praiseListRequest.isRunning()) {
                    reloading = true;
                    footerView.showLoading();
                    loadPraiseList(null);
                }
            } else {
                footerView.hideAll();
                scrollView.post(new PraiseScrollRunnable(this));
            }
        } else {
            // 当前是查看赞列表，如果没有在加载就加载
            if (praiseListRequest == null || !praiseListRequest.isRunning()) {
                reloading = true;
                if (praiseAdapter.getCount() <= 0) {
                    footerView.showLoading();
                }
                loadPraiseList(null);
            }
        }
    }

    public static void start(Context ctx, String id) {
        // Only "feed_id" is passed, so the opened screen uses the default entry source and starts
        // on the comment tab.
        Bundle params = new Bundle();
        params.putString("feed_id", id);
        Intent intent = IntentUtil.createActivityIntent(ctx, ArticleDetailActivity.class, params);
        ctx.startActivity(intent);
    }
}
