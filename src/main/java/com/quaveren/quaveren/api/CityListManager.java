package com.quaveren.quaveren.api;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.cache.PrefsStore;
import com.quaveren.quaveren.model.ProfitCategoryModel;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 权益城市与分类：有美食权益的城市、每个城市的场景标签和商圈、权益类型。数据来自服务端
 * （/api/rights/tags），缓存在本地；第一次使用时读缓存并向服务端刷新。
 */
public class CityListManager {

    static final String TAGS_PATH = "/api/rights/tags";

    private static final String KEY_TAGS = "rights_tags";

    /** The first entry of a filter list that leaves the filter off. */
    static final String ALL = "全部";

    private static CityListManager instance;

    private ProfitCategoryModel.ProfitBusinessTags tags;

    private ServerRequest request;

    private CityListManager() {
        tags = parse(getPrefs().getString(KEY_TAGS, null));
        refresh();
    }

    public static synchronized CityListManager getInstance() {
        if (instance == null) {
            instance = new CityListManager();
        }
        return instance;
    }

    /** Cities with dining benefits, in server order; null before anything was loaded. */
    public ArrayList<String> getCities() {
        return tags == null ? null : tags.getEatCitys();
    }

    public ArrayList<String> getCityList() {
        return getCities();
    }

    /** The city's scene tags, led by "全部" when withAll; null for an unknown city. */
    public ArrayList<ProfitCategoryModel.DietScence> getScenes(String city, boolean withAll) {
        ProfitCategoryModel.CKDietCity dietCity = getDietCity(city);
        if (dietCity == null || dietCity.getDietScences() == null) {
            return null;
        }
        ArrayList<ProfitCategoryModel.DietScence> scenes = new ArrayList<ProfitCategoryModel.DietScence>();
        if (withAll) {
            ProfitCategoryModel.DietScence all = new ProfitCategoryModel.DietScence();
            all.setName(ALL);
            scenes.add(all);
        }
        scenes.addAll(dietCity.getDietScences());
        return scenes;
    }

    /** The city's business areas, led by "全部" when withAll; null for an unknown city. */
    public ArrayList<String> getRegions(String city, boolean withAll) {
        ProfitCategoryModel.CKDietCity dietCity = getDietCity(city);
        if (dietCity == null || dietCity.getRegions() == null) {
            return null;
        }
        ArrayList<String> regions = new ArrayList<String>();
        if (withAll) {
            regions.add(ALL);
        }
        regions.addAll(dietCity.getRegions());
        return regions;
    }

    public ArrayList<ProfitCategoryModel.ProfitType> getProfitTypes() {
        return tags == null ? null : tags.getProfitTypes();
    }

    /** All dining scenes, as shown on the benefits tab. */
    public ArrayList<ProfitCategoryModel.DietScence> getDietScences() {
        return tags == null ? null : tags.getCardDisplaySences();
    }

    private ProfitCategoryModel.CKDietCity getDietCity(String city) {
        if (tags == null || tags.getDietSences() == null || city == null) {
            return null;
        }
        return tags.getDietSences().get(city);
    }

    /** Loads the lists again from the server; a failure keeps what is held. */
    void refresh() {
        if (request != null && request.isRunning()) {
            return;
        }
        request = new ServerRequest(ApiUrls.buildUrl(TAGS_PATH), new ProfitCategoryModel(),
                new HashMap<String, String>());
        request.setCallback(new ApiCallback() {
            @Override
            public void onDownload(IModel data) {
                ProfitCategoryModel model = (ProfitCategoryModel) data;
                if (model.getDataResult() != null) {
                    tags = model.getDataResult();
                    getPrefs().edit().putString(KEY_TAGS, model.getData()).apply();
                }
            }

            @Override
            public boolean isShowErrorToast(int code, String error) {
                // A background refresh; the cached lists stay in use.
                return false;
            }
        });
        request.execute();
    }

    /** The same parse as a server answer with result 1. */
    private static ProfitCategoryModel.ProfitBusinessTags parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        ProfitCategoryModel model = new ProfitCategoryModel();
        model.setResult(1);
        model.setData(data);
        model.extraParse();
        return model.getDataResult();
    }

    private static SharedPreferences getPrefs() {
        return PrefsStore.openPrefs(QuaverenApplication.getAppContext(), "city_list");
    }
}
