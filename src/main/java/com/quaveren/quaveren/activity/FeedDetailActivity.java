/*
 * Shows one feed item with a switchable comment list and praise-user list, both rendered by a
 * single ListView whose adapter is swapped according to showingComments. onCreate takes either a
 * serialized feed item or a bare id and leaves for the splash screen when no id results. It then
 * builds the views, requests the feed and loads whichever list fits the launch source; a
 * notification launch opens on praises. Praise and unpraise change feedInfo, counts, adapter and
 * icon locally first, then send a request whose reply is ignored. Each load method cancels its own
 * previous request, and list and feed results come back through callback objects handed this
 * activity.
 */
package com.quaveren.quaveren.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.CommentListAdapter;
import com.quaveren.quaveren.adapter.PraiseUserListAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.AttendStatus;
import com.quaveren.quaveren.api.CollectionHelper;
import com.quaveren.quaveren.api.Events.LoginStateEvent;
import com.quaveren.quaveren.api.Events.ShareImageEvent;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.api.user.weibo.WeiboShareFactory;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.CommentListModel;
import com.quaveren.quaveren.model.FeedItemModel;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.FeedShareHelper;
import com.quaveren.quaveren.model.PraiseUserlistModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.view.FeedDetailHeader;
import com.quaveren.quaveren.view.FeedFooterView;
import com.quaveren.quaveren.view.FeedInfoProvider;
import com.quaveren.quaveren.view.RelationshipButton;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.ObservableScrollView;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableScrollView;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class FeedDetailActivity extends BaseNotificationActivity implements View.OnClickListener, AdapterView.OnItemClickListener,RelationshipButton.RelationshipChangeListener, FeedInfoProvider,IWeiboHandler.Response{

    /**
     * Launch-source codes read from the "comefrom" extra; only COME_FROM_NOTIFICATION changes what
     * onCreate does, while LIST and DEFAULT both open on the comment tab.
     */
    private static final int COME_FROM_DEFAULT = 1;
    private static final int COME_FROM_LIST = 2;
    private static final int COME_FROM_NOTIFICATION = 3;

    /**
     * Feed id used in every request URL, taken from feedInfo or from the "feed_id" extra.
     */
    private String feedId;
    /**
     * Stays null when the activity is launched by id alone; onClick's praise branch, openComment,
     * shareFeed, toggleCollect and refreshViews check for null before using it.
     */
    FeedListModel.FeedItemInfo feedInfo;
    private HeaderBarController headerBar;

    /*********************  from values  **************************/
    int comeFrom  = COME_FROM_DEFAULT;




    /**********************  refresh header views  **********************/
    private PullLayout pullLayout;
    PullableScrollView scrollView;


    ListView commentListView;
    PraiseUserListAdapter praiseAdapter;
    CommentListAdapter commentAdapter;

     /******************** footer views begin ********************/
    View switchBar;
    private View commentBottomLine;
    Button commentTab;
    private View praiseBottomLine;
    Button praiseTab;
    FeedFooterView footerView;
    /**
     * Set to true by the toggle methods each time they start a list load on the user's behalf.
     */
    boolean reloading = false;
    /**
     * Tells which adapter is on commentListView; onClick and onItemClick use it to decide whether
     * praise rows are on screen.
     */
    boolean showingComments = true;
    int pendingIndexA = -1;
    int pendingIndexB = -1;
     /******************** footer views end ********************/

    /********************** header views begin **********///
    static final int defaultHeaderHeight = DisplayUtils.dpToPx(40);
    FeedDetailHeader detailHeader;
    private LinearLayout praiseLayout;
    private LinearLayout commentLayout;
    private LinearLayout recommentLayout;
    ImageView praiseIcon;
    TextView praiseCountText;
    /********************** header views  end  ************/

    /*********************  request and callbacks begin ***********************/
   private ServerRequest feedRequest;

    private ServerRequest praiseListRequest;
    private View recommentContainer;

    ServerRequest praiseRequest;
    /**
     * Listener and callback objects are built at field initialisation, before onCreate, and each
     * keeps a reference to this activity.
     */
    private FeedDetailHeader.ActionCallback headerClickListener = new FeedDetailHeaderActionListener(this);
    private FeedDetailHeader.MeasureCallback headerMeasureCallback = new FeedDetailHeaderHeightListener(this);
    private ApiCallback feedRequestCallback = new FeedDetailItemCallback(this);
    private ApiCallback praiseListCallback = new FeedDetailPraiseCallback(this);
    private ApiCallback commentListCallback = new FeedDetailCommentCallback(this);
    private ObservableScrollView.ScrollViewListener scrollListener = new FeedDetailScrollListener(this);
    private CollectionHelper collectionHelper;
    ServerRequest commentListRequest;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instanceof test also rejects a null extra, and when both extras are present
        // "feed_info" takes priority over "feed_id".
        if(getIntent().hasExtra("feed_info") && getIntent().getSerializableExtra("feed_info") instanceof  FeedListModel.FeedItemInfo) {
            feedInfo  = (FeedListModel.FeedItemInfo)getIntent().getSerializableExtra("feed_info");
            feedId = feedInfo!=null? feedInfo.getId(): "";
        }else if(getIntent().hasExtra("feed_id")){
            feedId = getIntent().getStringExtra("feed_id");
        }

        // Covers a missing extra as well as a feed item whose id is null or empty, since
        // TextUtils.isEmpty treats null as empty.
        if(TextUtils.isEmpty(feedId)) {
            ToastUtil.show("error");
            exitToSplash();
            return;
        }


        // The layout is inflated only after the id check, so a failed launch returns before any
        // view or request is set up.
        setContentView(R.layout.activity_feed_detail_new);

        comeFrom = getIntent().getIntExtra("comefrom", COME_FROM_DEFAULT);
        collectionHelper =  new CollectionHelper(this);
        initViews();
        loadFeed();
        // The notification path mirrors togglePraiseList (header reset, praise tab, praise
        // adapter); every other source mirrors the comment branch of toggleCommentList.
        if(comeFrom == COME_FROM_NOTIFICATION) {
            showingComments = false;
            commentListView.setAdapter(praiseAdapter);
               detailHeader.init();
            highlightPraiseTab();
            loadPraiseList(null);
        }else {
            detailHeader.showCommentTab();
            highlightCommentTab();
            showingComments = true;
            commentListView.setAdapter(commentAdapter);
            loadCommentList(null);
        }
        // Sets up Weibo sharing and passes the launch intent to handleWeiboResponse, so a share
        // result delivered in it reaches onResponse.
        weiboShareApi = WeiboShareFactory.getInstance().getApi(this);
        weiboShareApi.handleWeiboResponse(getIntent(),this);
        weiboShareApi.registerApp();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                exitToSplash();
                break;
            case R.id.header_right_menu:
                toggleCollect();
                break;
            case R.id.linear_praise:
                if(feedInfo == null) {
                    break;
                }
                // Toggles praise from the local flag; both branches update counts and the adapter
                // immediately rather than waiting for the server.
                if(feedInfo.isPraise()) {
                    cancelPraiseLocal();
                }else {
                    praise();
                }
                // While the praise list is on screen the footer follows the adapter after addSelf
                // or removeSelf, e.g. removing the only praiser leaves 0 rows and shows the
                // no-data footer.
                if(!showingComments) {
                    if (praiseAdapter.getCount() <= 0) {
                        footerView.showNoData();
                    } else {
                        footerView.hideAll();
                    }
                }
                break;
            case R.id.linear_comment:
                openComment();
                break;
            case R.id.linear_recomment:
                shareFeed();
                break;
            case R.id.btn_show_praise_list:
                togglePraiseList();
                break;
            case R.id.btn_show_comment_list:
                toggleCommentList();
                break;
        }
    }


    @Override
    public void onRelationshipChanged(AttendStatus oldStatus, AttendStatus newStatus) {

    }

    @Override
    public FeedListModel.FeedItemInfo getFeedInfo() {
        return feedInfo;
    }




    /**
     * The bounds check skips the footer row, whose position equals the adapter count, and clicks
     * are ignored while the comment list is showing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(!showingComments && position >= 0 && position < praiseAdapter.getCount()) {
            // Opens the profile of the user in the tapped praise row.
            OtherUserPageAcivity.start(this, praiseAdapter.getUser(position).getUid());
        }
    }

    private void initViews() {
        headerBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        headerBar.setHeader(true,getString(R.string.feed_detail_title),getString(R.string.collection));
        switchBar =findViewById(R.id.view_switch_bar);
        switchBar.setOnClickListener(new FeedDetailEmptyClickListener(this));

        pullLayout = (PullLayout)findViewById(R.id.pulllayout);
        scrollView = (PullableScrollView) findViewById(R.id.pullscrollview);
        // Pull-down is disabled, so only the PullableScrollView's other pull direction stays
        // active.
        pullLayout.setPullable(scrollView);
        pullLayout.setPullDownable(false);

        scrollView.setScrollViewListener(scrollListener);

        commentListView=(ListView)findViewById(R.id.comment_listview);
        commentAdapter = new CommentListAdapter(this);
        praiseAdapter = new PraiseUserListAdapter(this);
        footerView = new FeedFooterView(this);
        footerView.showNoData();
        // The footer is attached before any setAdapter call, which older ListView versions require
        // for footers to appear.
        commentListView.addFooterView(footerView);
        commentListView.setOnItemClickListener(this);

        detailHeader = (FeedDetailHeader)findViewById(R.id.feed_detail_header);
        detailHeader.setActivity(this);
        detailHeader.setOnclickCallback(headerClickListener);
        detailHeader.setOnMeasureHeightCallback(headerMeasureCallback);
        detailHeader.setOnRelationshipChangedListener(this);

        commentTab = (Button)switchBar.findViewById(R.id.btn_show_comment_list);
        praiseTab = (Button)switchBar.findViewById(R.id.btn_show_praise_list);
        praiseBottomLine = switchBar.findViewById(R.id.view_praise_blue_bottom);
        commentBottomLine = switchBar.findViewById(R.id.view_comment_blue_bottom);
        commentTab.setOnClickListener(this);
        praiseTab.setOnClickListener(this);

        praiseIcon = (ImageView)findViewById(R.id.img_praise_icon);
        praiseCountText = (TextView) findViewById(R.id.tv_praise_count);


        praiseLayout = (LinearLayout)findViewById(R.id.linear_praise);
        commentLayout = (LinearLayout)findViewById(R.id.linear_comment);
        recommentLayout = (LinearLayout)findViewById(R.id.linear_recomment);
        recommentContainer = findViewById(R.id.authority_container_recomment);
        praiseLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        recommentLayout.setOnClickListener(this);



        // The layout listener receives this activity so it can react to layout passes of the
        // scroll view.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new FeedDetailLayoutListener(this));
    }



    /**
     * Copies feedInfo into the tabs, header, praise icon, recomment button and collect button; it
     * does nothing while feedInfo is null.
     */
    final void refreshViews() {
        if(feedInfo != null) {
            commentAdapter.setFeedOwnerId(feedInfo.getUserInfo().getUid());
            commentTab.setText(getString(R.string.comment) + " " + feedInfo.getCommentCount());
            praiseTab.setText(getString(R.string.praise) + " " + feedInfo.getPraiseCount());
            detailHeader.setFeedItemInfo(feedInfo);


            if(feedInfo.isPraise()) {
                praiseIcon.setImageResource(R.drawable.btn_feed_praise_style);
            }else {
                praiseIcon.setImageResource(R.drawable.btn_feed_unpraise_style);
            }
            if(!feedInfo.canRecomment()) {
                recommentContainer.setVisibility(View.GONE);
            }else {
                recommentContainer.setVisibility(View.VISIBLE);
            }
            // The collect button lives in the header bar, so it is looked up here by id instead of
            // being kept in a field.
            Button collectionBtn = (Button)findViewById(R.id.header_right_menu);
            if(feedInfo.isCollected()) {
                collectionBtn.setText(R.string.collectioned);
            }else {
                collectionBtn.setText(R.string.collection);
            }
        }
    }


    /**
     * Lowers the comment count by one, e.g. 5 becomes 4, then refreshViews rewrites the tab label
     * and header from feedInfo.
     */
    public void onCommentDeleted() {
        feedInfo.setCommentCount(feedInfo.getCommentCount()-1);
        refreshViews();
    }




    /************************  list views logic begin *************************/




    private void toggleCommentList() {
        // Tapping the inactive tab switches lists; tapping the tab already shown reloads it from
        // the first page.
        if(!showingComments) {
            showingComments = true;
            detailHeader.showCommentTab();

            highlightCommentTab();
            commentListView.setAdapter(commentAdapter);
            if(commentAdapter.getCount() <= 0) {
                // Starts a load only when the list is empty and no comment request is running, so
                // repeated taps do not restart a load already in progress.
                if(commentListRequest==null  ||  !commentListRequest.isRunning()) {
                    reloading = true;
                    footerView.showLoading();
                    loadCommentList(null);
                }
            }else {
                footerView.hideAll();
                // When comments are already cached the sync task is posted to the scroll view, so
                // it runs after the adapter swap has been laid out.
                scrollView.post(new FeedDetailCommentSyncTask(this));
            }

        }else {
            if(commentListRequest==null  ||  !commentListRequest.isRunning()) {

                reloading = true;
                // On a reload the loading footer is shown only when the list is empty, so existing
                // rows stay visible while the first page is fetched again.
                if(commentAdapter.getCount() <= 0) {
                    footerView.showLoading();
                }
                loadCommentList(null);
            }
        }

    }

    /**
     * 显示赞用户列表
     */
    private void togglePraiseList() {
        // Switches to the praise list and resets the header through detailHeader.init(), the same
        // call onCreate makes for a notification launch.
        if(showingComments) {
            showingComments = false;
            detailHeader.init();
            highlightPraiseTab();
            commentListView.setAdapter(praiseAdapter);
            if(praiseAdapter.getCount() <=  0) {
                if(praiseRequest==null || !praiseRequest.isRunning()) {
                    reloading = true;
                    footerView.showLoading();
                    loadPraiseList(null);
                }
            }else {
                footerView.hideAll();
                scrollView.post(new FeedDetailPraiseSyncTask(this));
            }

        } else {
              if(praiseRequest==null || !praiseRequest.isRunning()) {

                reloading = true;
                if(praiseAdapter.getCount() <=  0) {
                    footerView.showLoading();
                }
                loadPraiseList(null);
            }
        }

    }


    /**
     * Colour C marks the active tab and F the inactive one, and only the active tab's bottom line
     * is visible.
     */
    private void highlightCommentTab() {
        commentTab.setTextColor(getResources().getColor(R.color.C));
        praiseTab.setTextColor(getResources().getColor(R.color.F));
        praiseBottomLine.setVisibility(View.GONE);
        commentBottomLine.setVisibility(View.VISIBLE);

    }

    private void highlightPraiseTab() {
        commentTab.setTextColor(getResources().getColor(R.color.F));
        praiseTab.setTextColor(getResources().getColor(R.color.C));
        commentBottomLine.setVisibility(View.GONE);
        praiseBottomLine.setVisibility(View.VISIBLE);
    }

    /**
     * Optimistic praise: the flag, count, tab label, header count and adapter change before the
     * request, and a ShareImageEvent tagged 1 is posted (cancelPraiseLocal posts 2).
     */
    private void praise() {
        feedInfo.setPraise(true);


        feedInfo.setPraiseCount(feedInfo.getPraiseCount()+1);
        praiseTab.setText(getString(R.string.praise) + " "+feedInfo.getPraiseCount());

        EventBus.getDefault().post(new ShareImageEvent(feedInfo.getId(), 1));
        detailHeader.setPraiseCount(feedInfo.getPraiseCount());


        praiseAdapter.addSelf();
        // 开始是播放赞动画
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.feed_praise_click_anim);
        anim.setAnimationListener(new FeedDetailAnimationListener(this));
        praiseIcon.startAnimation(anim);

        // Sent last with no callback, so a server failure leaves the local count and flag as they
        // were set above.
        sendPraise();
    }

    /**
     * 取消点赞( 先取消点赞 后删除点赞用户 (有动画))
     */
    private void cancelPraiseLocal() {
        // Reverses praise() step for step, e.g. a count of 3 becomes 2 and the current user is
        // removed from the praise adapter.
        feedInfo.setPraise(false);
        feedInfo.setPraiseCount(feedInfo.getPraiseCount()-1);

        EventBus.getDefault().post(new ShareImageEvent(feedInfo.getId(), 2));
        praiseTab.setText(getString(R.string.praise) + " " + feedInfo.getPraiseCount());
        detailHeader.setPraiseCount(feedInfo.getPraiseCount());
        praiseAdapter.removeSelf();

        // 开始播放取消点赞动画
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.feed_praise_click_anim);
        anim.setAnimationListener(new CancelPraiseAnimListener(this));
        praiseIcon.startAnimation(anim);

        sendCancelPraise();

    }


    /******************* list views logic end **********************/





    private IWeiboShareAPI weiboShareApi;

  /**
     * 发表评论，需要启动发表评论的Activity
     */
    private void openComment() {
        // Passes a null comment id, so the new comment targets the feed itself; the result comes
        // back to onActivityResult under REQCODE_COMMENT.
        if(feedInfo == null) {
            return;
        }
        FeedPostCommentActivity.startForResult(this,REQCODE_COMMENT, feedInfo.getUserInfo().getNickname(),feedInfo.getId(),null);
    }

    /**
     * 分享按钮，这里会出现一个窗口，设置分享的方式
     */
    private void shareFeed() {
        if(feedInfo == null) {
            return;
        }
        FeedShareHelper.getInstance().shareFeedChooseChannel(this,feedInfo);
    }

    /*********************** request begin *****************************/

    final static int REQCODE_COMMENT = 100;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from FeedPostCommentActivity and ignores any other
        // code.
        if(requestCode == REQCODE_COMMENT  && resultCode == RESULT_OK) {

            // The posted comment arrives serialized in the "result" extra and gets the current
            // account as its author before it is shown at the top of the list.
            CommentListModel.CommentItemInfo comment = (CommentListModel.CommentItemInfo)data.getSerializableExtra("result");
            comment.setUserinfo(AccountManager.getInstance().getAccountInfo());
            commentAdapter.prependComment(comment);
            commentAdapter.notifyDataSetChanged();
            if(commentAdapter.getCount() > 0) {
                footerView.hideAll();
            }
            // The comment count is raised by one locally, e.g. 7 becomes 8, and written to the tab
            // and header without reloading the feed.
            feedInfo.setCommentCount(feedInfo.getCommentCount() + 1);
            commentTab.setText(getString(R.string.comment) + " " + feedInfo.getCommentCount());
            detailHeader.setCommentCount(feedInfo.getCommentCount());

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A Weibo share result delivered with a new intent is routed to onResponse.
        weiboShareApi.handleWeiboResponse(intent, this);

    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Error codes 0, 1 and 2 show the success, cancel and failure toasts; any other code shows
        // nothing.
        switch (baseResponse.errCode) {
            case 0:
                ToastUtil.show(R.string.share_result_success);
                break;
            case 1:
                ToastUtil.show(R.string.share_result_canceled);
                break;
            case 2:
                ToastUtil.show(R.string.share_result_failure);
                break;
        }
    }


    void loadFeed() {
        ServerRequest.cancelRequest(feedRequest);
        // The id is formatted into the URL after buildUrl, so the %s placeholder has to survive
        // buildUrl unchanged.
        String url = String.format(ApiUrls.buildUrl("/api/feed/%s"), feedId);
        this.feedRequest = new ServerRequest(this, url, new FeedItemModel());
        feedRequest.setCallback(feedRequestCallback);
        feedRequest.execute();

    }

    /**
     *
     * @param lastId  如果是第一次加载传入null,加载更多传入上一次加载列表的最后一个id
     */
    private void loadPraiseList(String lastId) {

        // Loads pages of 40 praise users; a null or empty lastId requests the first page,
        // otherwise lastid tells the server where the next page starts.
        ServerRequest.cancelRequest(praiseListRequest);
        HashMap<String,String> params = new HashMap<>();
        params.put("pagesize", "40");
        if(!TextUtils.isEmpty(lastId)) {
            params.put("lastid", lastId);
        }
        String url = String.format(ApiUrls.buildUrl("/api/feed/%s/praiselist"), feedId,params);

        praiseListRequest = new ServerRequest(url, new PraiseUserlistModel(),params);
        praiseListRequest.setCallback(praiseListCallback);
        praiseListRequest.execute();

    }

    /**
     *
     * @param lastId 如果是第一次加载传入null ,加载更多传入上一次加载的最后一个评论的id
     */
    private void loadCommentList(String lastId) {

        // Same paging as loadPraiseList: 40 comments per page, with lastid sent only when a cursor
        // is given.
        ServerRequest.cancelRequest(commentListRequest);
        HashMap<String,String> params = new HashMap<>();
        params.put("pagesize", "40");
        if(!TextUtils.isEmpty(lastId)) {
            params.put("lastid", lastId);
        }
        String url = String.format(ApiUrls.buildUrl("/api/feed/%s/commentlist"), feedId);

        commentListRequest = new ServerRequest(url, new CommentListModel(),params);
        commentListRequest.setCallback(commentListCallback);
        commentListRequest.execute();

    }

    /**
     * 点赞请求
     */
    private void sendPraise() {
        // Cancels any praise or cancel request still pending, so only the latest toggle is sent;
        // the account uid and feed id go as uid and wid.
        ServerRequest.cancelRequest(praiseRequest);
        HashMap<String,String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccountInfo().getUid());
        params.put("wid",feedInfo.getId());
        praiseRequest = new ServerRequest(ApiUrls.buildUrl("/api/feed/praise"), new BaseModel(),params);
        praiseRequest.setCallback((RequestCallback)null);
        praiseRequest.execute();

    }

    /**
     * 取消点赞请求
     */
    private void sendCancelPraise() {
        // Shares the praiseRequest field with sendPraise, so a quick praise then cancel leaves
        // only the cancel request running.
        ServerRequest.cancelRequest(praiseRequest);
        HashMap<String,String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccountInfo().getUid());
        params.put("wid",feedInfo.getId());
        praiseRequest = new ServerRequest(ApiUrls.buildUrl("/api/feed/praise/cancel"), new BaseModel(),params);
        praiseRequest.setCallback((RequestCallback)null);
        praiseRequest.execute();

    }

    /**
     * 加载更多评论
     */
    final void loadMoreComments() {
        // Paging stops when a load is running, the feed is unknown or has no comments, the list is
        // empty, or every comment is loaded; e.g. count 95 with 40 rows fetches after the id of
        // row 39.
        if(commentListRequest!=null && commentListRequest.isRunning()) {
            return;
        }

        int totalCount = feedInfo==null? -1: feedInfo.getCommentCount();
        if(totalCount <=  0) {
            return;
        }
        int count = commentAdapter.getCount();
        if(count == 0) {
            return;
        }
        if(count >= totalCount) {
            return;
        }
        // The cursor is the id of the last comment in the adapter.
        loadCommentList(commentAdapter.getCommentItem(count - 1).getId());

    }

    /**
     * 加载更多点赞用户
     */
    final void loadMorePraises() {
        if(praiseListRequest!=null && praiseListRequest.isRunning()) {
            return;
        }
        // Same guards as loadMoreComments, compared against the praise count.
        int totalCount = feedInfo==null? -1: feedInfo.getPraiseCount();
        if(totalCount <=  0) {
            return;
        }
        int count = praiseAdapter.getCount();
        if(count == 0) {
            return;
        }
        if(count >= totalCount) {
            return;
        }
        // For praise pages the cursor is the uid of the last listed user rather than an item id.
        loadPraiseList(praiseAdapter.getUser(count-1).getUid());

    }

    /**
     * 收藏微语
     */
    private void toggleCollect() {
        // Chooses add or remove from the current collected flag; the matching callback receives
        // this activity to handle the server's reply.
        if(feedInfo == null) return;
        if(feedInfo.isCollected()) {//当前微语已经收藏了
            collectionHelper.removeFromCollection(feedInfo.getId(),new FeedDetailUncollectCallback(this));

        }else {
            collectionHelper.addToCollection(feedInfo.getId(),new FeedDetailCollectCallback(this));
        }
    }


    /**
     * Acts only when the event's praised flag differs from the local flag (XOR), e.g. local false
     * and event true runs praise(), which also sends the request.
     */
    public void onEventMainThread(LoginStateEvent event) {
        if(feedInfo.isPraise() ^ event.praised) {
            if(event.praised) {
                praise(); //调用点赞接口
            }else {
                cancelPraiseLocal();
            }
        }
    }
    /******************  request end  ***********************/


    public static void start(Context context, FeedListModel.FeedItemInfo feedInfo) {
        // The three feed-item launchers differ only in the comefrom code they put in the bundle.
        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_info",feedInfo);
        bundle.putInt("comefrom",COME_FROM_DEFAULT);
        Intent intent = new Intent(context,FeedDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startFromList(Context context, FeedListModel.FeedItemInfo feedInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_info",feedInfo);
        bundle.putInt("comefrom",COME_FROM_LIST);
        Intent intent = new Intent(context,FeedDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Launches with COME_FROM_NOTIFICATION, so the activity opens on the praise list.
     */
    public static void startFromNotification(Context context, FeedListModel.FeedItemInfo feedInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_info",feedInfo);
        bundle.putInt("comefrom",COME_FROM_NOTIFICATION);
        Intent intent = new Intent(context,FeedDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startById(Context context,String feedId) {
        Bundle bundle = new Bundle();
        // The id is stored with putSerializable but read back with getStringExtra in onCreate,
        // which works because a String value is stored.
        bundle.putSerializable("feed_id",feedId);
        bundle.putInt("comefrom",COME_FROM_DEFAULT);
        Intent intent = new Intent(context,FeedDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }






}
