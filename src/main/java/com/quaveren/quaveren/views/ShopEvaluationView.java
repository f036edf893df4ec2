/*
 * Shows a shop feature-evaluation panel for an order: either a grid of selectable features or the
 * stored evaluation with its tags and rate. setEvaluationInfo stores the order and calls
 * updateView, which picks the mode from the order status. showFeatures fills EvaluationItemAdapter
 * behind a state-switching wrapper. submitEvaluationResult joins the selected feature ids into a
 * comma string and posts them with the order id. The view hides itself when it has nothing to
 * show, and the other methods rely on init having bound the fields in the constructor.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.EvaluationItemAdapter;
import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.CateringOrderState;
import com.quaveren.quaveren.model.GetShopEvalueationModel;
import com.quaveren.quaveren.model.OrderDetailInfoModel;
import com.quaveren.quaveren.model.ShopFeatureListModel;
import com.quaveren.quaveren.util.DimenUtil;
import com.quaveren.quaveren.widgets.GridSpacingItemDecoration;
import com.quaveren.quaveren.widgets.recyclerview.StatesRecyclerViewAdapter;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.RequestListener;
import com.quaveren.lib.server.request.ServerRequest;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商家评价 View
 */
public class ShopEvaluationView extends FrameLayout {

    @BindView(R.id.btn_submit_your_evaluation)
    Button btnSubmit;
    @BindView(R.id.recyclerview_evaluation_items)
    RecyclerView evaluationRecyclerView;
    @BindView(R.id.linear_eveluation_view)
    LinearLayout linearEveluation;
    @BindView(R.id.view_eveluation_result)
    View eveluationResultView;
    @BindView(R.id.flowlayout_feature)
    TagFlowLayout containerFeatures;
    @BindView(R.id.header_evaluation_result)
    LinearLayout headerEvaluationResult;
    @BindView(R.id.tv_evaluation_tag)
    TextView tvEvaluationTag;
    @BindView(R.id.tv_evaluation_rate)
    TextView tvEvaluationRate;

    /**
     * Set through setEvaluationInfo, which must come before a submit because
     * submitEvaluationResult reads the order id from it.
     */
    OrderDetailInfoModel.OrderDetailInfo orderDetailInfo;

    private EvaluationItemAdapter adapter;
    /**
     * Wraps adapter together with the three list views built in init; setState switches which
     * state it displays.
     */
    StatesRecyclerViewAdapter statesAdapter;
    private GridLayoutManager layoutManager;
    private ServerRequest evaluationRequest;
    /**
     * One listener instance, constructed with this view, is reused for every submit request.
     */
    private RequestListener evaluationCallback = new EvaluationResponseListener(this);


    public ShopEvaluationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true must precede ButterKnife.bind, because the bound ids
        // live in the inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_shop_eveluation, this, true);
        ButterKnife.bind(this);

        adapter = new EvaluationItemAdapter(getContext());
        statesAdapter = new StatesRecyclerViewAdapter(adapter,
                new ListLoadingView(getContext()),
                new ListEmptyView(getContext()),
                new ListErrorView(getContext()));

        // Three spans per vertical row; EvaluationSpanSizeLookup decides how many of them each
        // item takes.
        layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);

        layoutManager.setSpanSizeLookup(new EvaluationSpanSizeLookup(this));

        evaluationRecyclerView.setLayoutManager(layoutManager);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(DimenUtil.dpToPx(20),
                DimenUtil.dpToPx(20), false);
        evaluationRecyclerView.addItemDecoration(decoration);
        evaluationRecyclerView.setAdapter(statesAdapter);
        // The wrapper starts in state 2, the same state updateView and showFeatures fall back to
        // when there is no data.
        statesAdapter.setState(2);


        // The result header gets a selector background and a trailing arrow, and its clicks go to
        // EvaluationHeaderClickListener.
        headerEvaluationResult.setBackgroundResource(R.drawable.menu_white_translucent_click_selector);
        tvEvaluationRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
        headerEvaluationResult.setOnClickListener(new EvaluationHeaderClickListener(this));
    }

    /**
     * 设置评价信息
     * @param orderDetailInfo
     */
    public void setEvaluationInfo(OrderDetailInfoModel.OrderDetailInfo orderDetailInfo) {
        this.orderDetailInfo = orderDetailInfo;
        // Rendering happens immediately on every call, so calling again with a new order redraws
        // the panel.
        updateView();
    }

    /**
     * 更新评分界面
     */
    private void updateView() {
        // Without an order or its shop info, only the list state is reset to 2, and the view's
        // visibility is left as it was.
        if (orderDetailInfo != null && orderDetailInfo.getShopInfo() != null) {
            // Orders whose parsed status is PayOnlineFeatured show the stored shop evaluation; any
            // other status shows the selectable features.
            if (CateringOrderState.parse(orderDetailInfo.getOrderInfo().getStatus()) == CateringOrderState.PayOnlineFeatured) {
                showEvaluationResult(orderDetailInfo.getShopInfo().getShopEvalueation());
            } else {
                showFeatures();
            }
        } else {
            statesAdapter.setState(2);
        }
    }

    /**
     * 显示并设置商家还未评价时的特征类目列表
     */
    private void showFeatures() {
        List<ShopFeatureListModel.ShopFeature> features = orderDetailInfo.getShopInfo().getFeatures();

        // A null or empty feature list hides the whole view rather than showing an empty grid.
        if (features == null || features.isEmpty()) {
            // 无评分信息
            setVisibility(GONE);
            statesAdapter.setState(2);
        } else {
            // 显示评分信息
            setVisibility(VISIBLE);
            // Only one of the result block and the selection block is visible at a time;
            // showEvaluationResult does the opposite toggle.
            eveluationResultView.setVisibility(GONE);
            linearEveluation.setVisibility(VISIBLE);
            adapter.setFeatures(features);
            adapter.notifyDataSetChanged();
            // State 0 is set only after the adapter holds the new features and has been notified.
            statesAdapter.setState(0);
        }
    }

    /**
     * 提交评分结果
     */
    @OnClick(R.id.btn_submit_your_evaluation)
    public void submitEvaluationResult() {
        // An empty id string means nothing was ticked, and that case only shows a tip.
        String fixedIds = collectSelectedFeatures();
        // A submission is also skipped while an earlier request is still running, so taps that get
        // past the debounce do not post twice.
        if (TextUtils.isEmpty(fixedIds)) {
            // 提示还没有选择特征类目
            ToastUtil.show(R.string.choose_feature_tip);
        } else if (evaluationRequest == null || !evaluationRequest.isRunning()) {
            // 没有正在运行的请求
            HashMap<String, String> params = new HashMap<>();
            // The body carries the order id, and feature is for example "3,7" when features 3 and
            // 7 are ticked.
            params.put("id", orderDetailInfo.getOrderInfo().getId());
            params.put("feature", fixedIds);
            // A new ServerRequest is built for each submit; its response is parsed into
            // GetShopEvalueationModel and delivered to evaluationCallback.
            evaluationRequest = new ServerRequest(getContext(),
                    ApiUrls.buildUrl("/api/shop/feature/create"),
                    new GetShopEvalueationModel(),
                    params);
            evaluationRequest.setListener(evaluationCallback);
            evaluationRequest.execute();

            // The analytics event is logged only when a request is actually started.
            Analytics.onEvent(getContext(), "click_payment_comment");
        }
    }

    /**
     * 收集选中的特征类目
     * @return 以逗号分隔的 id 组成的字符串
     */
    private String collectSelectedFeatures() {
        String ids = "";
        List<ShopFeatureListModel.ShopFeature> features = adapter.getSelectedFeatures();
        // A null or empty selection returns the empty string, which submitEvaluationResult treats
        // as nothing chosen.
        if (features != null && !features.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (ShopFeatureListModel.ShopFeature feature : features) {
                // Each feature is checked again with isSelected, so only ticked ones contribute
                // ids.
                if (feature.isSelected()) {
                    builder.append(feature.getId());
                    builder.append(",");
                }
            }
            // Removes the trailing comma, so ids 3 and 7 build "3,7," and become "3,7". If no
            // feature passed the check, the builder stays empty and nothing is deleted.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            ids = builder.toString();
        }
        return ids;
    }


    /**
     * 显示评价结果
     * @param evalueation
     */
    final void showEvaluationResult(GetShopEvalueationModel.GetShopEvalueation evalueation) {
        // Tags are required; without them the whole view is hidden, even when a rate or features
        // exist.
        if (evalueation != null && evalueation.getTags() != null) {
            setVisibility(VISIBLE);
            eveluationResultView.setVisibility(VISIBLE);
            linearEveluation.setVisibility(GONE);
            tvEvaluationTag.setText(evalueation.getTags());
            // The rate becomes a percentage label, so a rate of 85 reads "85%常客认同".
            tvEvaluationRate.setText(evalueation.getRate() + "%常客认同");

            List<ShopFeatureListModel.ShopFeature> evalValues = evalueation.getFeatures();
            // A null feature list becomes an empty one, so the tag adapter always receives a list.
            if (evalValues == null) {
                evalValues = new ArrayList<>();
            }

            // A fresh adapter replaces the flow layout's previous one on each call.
            FeatureTagAdapter mFeatureTagAdapter = new FeatureTagAdapter(ShopEvaluationView.this, evalValues);
            containerFeatures.setAdapter(mFeatureTagAdapter);

        } else {
            setVisibility(GONE);
        }
    }


}
