/*
 * Shows an About screen with the version, a link to the rules screen, and the cache size with a
 * button to clear it. CalcCacheTask measures the cache off the main thread, swapping the size text
 * for a spinner while it runs. ClearCacheTask clears everything behind a progress dialog and then
 * starts a fresh CalcCacheTask so the new size is shown. onClick refuses to start a clear while
 * either task is RUNNING. onDestroy cancels both tasks and dismisses the dialog so no callback
 * touches a dead screen.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.CacheManager;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

public class AboutQuaverenActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last measured size in bytes, written by CalcCacheTask.onPostExecute; it stays 0 until the
     * first measurement finishes.
     */
    private long totalCacheSize = 0;
    private TextView cacheSizeText;
    private ProgressBar cacheProgressBar;
    private CustomProgressDialog progressDialog;

    /**
     * The latest instance of each task is kept so onClick can check its status and onDestroy can
     * cancel it.
     */
    private CalcCacheTask calcTask;
    private ClearCacheTask clearTask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_quaveren);

        initViews();
        calcTask = new CalcCacheTask();
        calcTask.execute();
    }

    @Override
    protected void onDestroy() {
        // cancel(false) lets doInBackground finish, but AsyncTask then skips onPostExecute, so the
        // views and dialog are not updated after destroy.
        if(calcTask != null)
            calcTask.cancel(false);
        if(clearTask != null)
            clearTask.cancel(false);
        // Dismissing here keeps the dialog window from outliving the activity.
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_quaveren_rule:
                QuaverenRulesActivity.start(this);
                break;
            case R.id.layout_clearcache:
                // Only RUNNING blocks the click. A task in FINISHED state allows a new clear. For
                // example, a tap during measuring shows "计算中" and starts nothing.
                if(calcTask != null && calcTask.getStatus() == AsyncTask.Status.RUNNING)
                    ToastUtil.show("计算中");
                else if(clearTask != null && clearTask.getStatus() == AsyncTask.Status.RUNNING)
                    ToastUtil.show("清理中");
                else {
                    // A fresh instance is created each time because an AsyncTask can be executed
                    // only once.
                    clearTask = new ClearCacheTask();
                    clearTask.execute();
                }
                break;
            case R.id.header_left_menu:
                finish();
                break;
        }
    }

    private class CalcCacheTask extends AsyncTask<Void, Void, Long> {

        @Override
        protected void onPreExecute() {
            cacheSizeText.setVisibility(View.GONE);
            cacheProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Long doInBackground(Void... params) {
            long size = 0;
            try {
                // On any exception the size stays 0, so the screen shows formatSize(0).
                size = CacheManager.getTotalCacheSize(AboutQuaverenActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return size;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            totalCacheSize = result;
            cacheSizeText.setText(CacheManager.formatSize(result));
            cacheSizeText.setVisibility(View.VISIBLE);
            cacheProgressBar.setVisibility(View.GONE);
        }
    }

    private class ClearCacheTask extends AsyncTask<Void, Integer, Boolean> implements CacheManager.CacheSizeListener {

        long clearedSize = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressDialog is created in initViews, which onCreate runs before any task can
            // start, so it is non-null here.
            progressDialog.show();
            progressDialog.setTitle(getString(R.string.cache_cleaning));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The result is always true and onPostExecute does not read it; success is reported
            // unconditionally.
            CacheManager.clearAll(AboutQuaverenActivity.this);
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            ToastUtil.show(R.string.cache_clear_success);
            progressDialog.dismiss();
            // Replacing calcTask also means onDestroy and onClick now track the re-measuring task,
            // not the finished one.
            calcTask = new CalcCacheTask();
            calcTask.execute();
        }

        @Override
        public void onBytesDeleted(long bytes) {
            if(totalCacheSize > 0) {
                clearedSize += bytes;
                int progress = (int) (100 - clearedSize * 100 / totalCacheSize);
                publishProgress(progress);
            }
        }
    }

    private void initViews() {
        new HeaderBarController(this, findViewById(R.id.header_root_view)).setHeader(true, getResources().getString(R.string.aboutchangke_title), null);

        ((TextView)findViewById(R.id.tv_version_code)).setText("v " + DeviceInfo.getVersionName());
        findViewById(R.id.layout_quaveren_rule).setOnClickListener(this);
        findViewById(R.id.layout_clearcache).setOnClickListener(this);

        cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
        cacheProgressBar = (ProgressBar) findViewById(R.id.progress_cache_size_caculation);

        progressDialog = new CustomProgressDialog(this);
    }

    /**
     * Callers open this screen only through this helper, which builds the intent with no extras.
     */
    public static void start(Context ctx){
        ctx.startActivity(IntentUtil.createActivityIntent(ctx, AboutQuaverenActivity.class, null));
    }
}
