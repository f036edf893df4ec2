package com.quaveren.quaveren.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.cache.AppPrefs;
import com.quaveren.quaveren.model.AppInitModel;
import com.quaveren.quaveren.model.CopyWordsModel;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

/**
 * Runs the app init call on each start: stores the client's address and country flag, keeps the
 * version check for the update dialog, and tells the one listener when the call has ended,
 * whether it succeeded or not. Beside it the copy words are fetched and handed to
 * {@link CopyWordsManager} (the response is cached by {@link CopyWordsModel#setOriginString}).
 */
public class AppInitManager {

    public interface InitListener {
        void onInitFinished();
    }

    private static AppInitManager instance;

    public static synchronized AppInitManager getInstance() {
        if (instance == null) {
            instance = new AppInitManager();
        }
        return instance;
    }

    private InitListener listener;

    private ServerRequest initRequest;

    /** Read by the update dialog's button listeners. */
    AppInitModel.UpdateInfo updateInfo;

    public void setListener(InitListener listener) {
        this.listener = listener;
    }

    public boolean isInitializing() {
        return initRequest != null && initRequest.isRunning();
    }

    public AppInitModel.UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /** A call still running is not started again. */
    public void init() {
        if (isInitializing()) {
            return;
        }
        initRequest = new ServerRequest(ApiUrls.getUrl("/api/app/init"), new AppInitModel());
        initRequest.setCallback(new InitCallback());
        initRequest.execute();
        ServerRequest wordsRequest = new ServerRequest(ApiUrls.getUrl("/api/app/copywords"), new CopyWordsModel());
        wordsRequest.setCallback(new CopyWordsCallback());
        wordsRequest.execute();
    }

    /**
     * Asks to update: open takes the download link, later closes the dialog. An enforced update
     * cannot be cancelled by Back.
     */
    public void showUpdateDialog(Context context, DialogInterface.OnDismissListener dismissListener) {
        if (updateInfo == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.update_dialog_title, updateInfo.getVersion()))
                .setMessage(updateInfo.getDesc())
                .setPositiveButton(R.string.update_now, new UpdateDialogOpenListener(this, context))
                .setNegativeButton(R.string.update_later, new UpdateDialogDismissListener(this, context))
                .create();
        dialog.setCancelable(!updateInfo.isEnforce());
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    private void finish() {
        if (listener != null) {
            listener.onInitFinished();
        }
    }

    private class InitCallback implements RequestCallback {

        @Override
        public void downloadEnded(IModel model) {
            AppInitModel initModel = (AppInitModel) model;
            if (initModel != null && initModel.isOK() && initModel.getDataResult() != null) {
                AppInitModel.AppInitInfo info = initModel.getDataResult();
                if (!TextUtils.isEmpty(info.getNativeIp())) {
                    AppPrefs.setNativeIp(info.getNativeIp());
                }
                if (!TextUtils.isEmpty(info.getCountryFlag())) {
                    AppPrefs.setCountryFlag(info.getCountryFlag());
                }
                updateInfo = info.getUpdateInfo();
                AppPrefs.setInitEverSuccess(true);
            }
            finish();
        }

        @Override
        public void downloadException(String errorMsg) {
            finish();
        }

        @Override
        public void onRequestStart() {
        }

        @Override
        public void onCancelProgDlg() {
        }
    }

    private static class CopyWordsCallback implements RequestCallback {

        @Override
        public void downloadEnded(IModel model) {
            CopyWordsModel wordsModel = (CopyWordsModel) model;
            if (wordsModel != null && wordsModel.isOK() && wordsModel.getDataResult() != null) {
                CopyWordsManager.getInstance().setWords(wordsModel.getDataResult().getItems());
            }
        }

        @Override
        public void downloadException(String errorMsg) {
        }

        @Override
        public void onRequestStart() {
        }

        @Override
        public void onCancelProgDlg() {
        }
    }
}
