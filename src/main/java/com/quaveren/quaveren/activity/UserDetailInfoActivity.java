/*
 * Profile editor for the signed-in account. onCreate loads the account from AccountManager and the
 * sorted membership list from AccountPrefs, then fills the views and a RegistRequestInfo draft.
 * Each row click opens a picker or editor for a result, and onActivityResult writes the returned
 * value into both the view and the draft. A new avatar goes from camera or gallery through
 * ClipImageActivity cropping to a background upload. The header's done button checks the inputs,
 * sends the draft to the profile endpoint, and on success stores the new account info and finishes
 * with RESULT_OK.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.AppSDCardManager;
import com.quaveren.quaveren.api.InputValidator;
import com.quaveren.quaveren.api.WorldCityManager;
import com.quaveren.quaveren.api.oss.ImageUploader;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.dialog.GroupIconsAdapter;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.ModifyuserInfoModel;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.model.RegistModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.Md5;
import com.quaveren.quaveren.views.vipcard.VipLevel;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;

public class UserDetailInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The request codes 1001 to 1008 are distinct, which is what lets onActivityResult tell each
     * returning screen apart.
     */
    private final static int REQUEST_CITY = 1001;
    private final static int REQUEST_OCCUPATION = 1002;
    private final static int REQUEST_TAKE_PHOTO = 1003;
    private final static int REQUEST_CHOOSE_PHOTO = 1004;
    private static final int REQUEST_CROP_PHOTO = 1005;
    private final static int REQUEST_MODIFY_NICKNAME = 1006;
    private final static int REQUEST_MODIFY_SIGNATURE = 1007;
    private final static int REQUEST_MODIFY_MEMBERSHIP = 1008;

    private HeaderBarController headerBar;
    private TextView nicknameView;
    private TextView genderView;
    private TextView occupationView;
    private TextView placeView;
    private TextView signatureView;
    ImageView avatarView;
    private TextView membershipTitleView;
    private GridView groupIconsGrid;
    private GroupIconsAdapter groupIconsAdapter;
    private LinearLayout groupContainer;

    DisplayImageOptions displayOptions;
    private ServerRequest profileRequest;
    private AccountInfo accountInfo;
    /**
     * Two text options followed by one drawable id. Indexes 0, 1 and 2 match server gender codes
     * "1", "2" and anything else, and genderIndex maps them back to 1, 2 and 3.
     */
    private static final Object genderOptions[] = {"男", "女", R.drawable.ic_rainbow};
    /**
     * This same list is edited in place when the membership screen returns, and it is then saved
     * back to AccountPrefs.
     */
    private ArrayList<MyCardListModel.MembershipInfo> memberships;

    /**
     * Set in initViews. Until then the photo paths resolve to "/head_photo" and "/crop" at the
     * root.
     */
    String photoDir = "";

    /**
     * initialize user views
     */
    private void initViews() {
        photoDir = AppSDCardManager.getInstance(this).getRootPath();

        // showProgress and hideProgress both null-check this dialog, so it is created here before
        // any upload can use it.
        progressDialog = new CustomProgressDialog(this);

        headerBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        HeaderBarController.HeaderItem right = new HeaderBarController.HeaderItem(getString(R.string.done), R.id.header_right_menu);
        headerBar.setHeader(true, getString(R.string.tv_my_edit_entry), right);

        nicknameView = (TextView) findViewById(R.id.tv_nickname_deailinfo);
        genderView = (TextView) findViewById(R.id.tv_gender_deailinfo);
        occupationView = (TextView) findViewById(R.id.tv_occupation_deailinfo);
        placeView = (TextView) findViewById(R.id.tv_permanent_place_deailinfo);
        signatureView = (TextView) findViewById(R.id.tv_signature_deailinfo);
        avatarView = (ImageView) findViewById(R.id.img_headicon_deailinfo);
        membershipTitleView = (TextView) findViewById(R.id.tv_membership_management_title);
        groupContainer = (LinearLayout) findViewById(R.id.linear_groupcontainer_deailinfo);
        groupIconsGrid = (GridView) findViewById(R.id.gridview_groupicons);
        groupIconsAdapter = new GroupIconsAdapter(this);
        groupIconsAdapter.setItemSize(DisplayUtils.dpToPx(30));
        groupIconsGrid.setAdapter(groupIconsAdapter);

        // Must run after the findViewById calls above, because it writes into those views.
        fillUserInfo();

        findViewById(R.id.layout_nickname_deailinfo).setOnClickListener(this);
        findViewById(R.id.layout_gender_deailinfo).setOnClickListener(this);
        findViewById(R.id.layout_occupation_deailinfo).setOnClickListener(this);
        findViewById(R.id.layout_permanent_place_deailinfo).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        signatureView.setOnClickListener(this);
        groupContainer.setOnClickListener(this);
    }

    /**
     * The draft that saveProfile sends. fillUserInfo seeds it from the stored account, and every
     * result handler overwrites one field, so unchanged fields go back as they were loaded.
     */
    RegistModel.RegistRequestInfo requestInfo = new RegistModel.RegistRequestInfo();

    private void fillUserInfo() {
        // If there is no stored account, the views and draft keep their defaults, and
        // validateInput then rejects saving at the first empty field.
        if (accountInfo != null) {
            nicknameView.setText(accountInfo.getNickname());
            placeView.setText(accountInfo.getExtralInfo().getLiving());
            String signature = accountInfo.getExtralInfo().getSignature();
            if (!TextUtils.isEmpty(signature)) {
                signatureView.setText(signature);
            } else {
                signatureView.setText("");
            }
            occupationView.setText(accountInfo.getExtralInfo().getProfession());

            requestInfo.nickName = accountInfo.getNickname();
            requestInfo.gender = accountInfo.getExtralInfo().getGender();
            requestInfo.comeFrom = accountInfo.getExtralInfo().getLiving();
            requestInfo.profession = accountInfo.getExtralInfo().getProfession();
            // The draft keeps the original avatar address while the view shows getAvatar().
            requestInfo.avatar = accountInfo.getExtralInfo().getAvatarOrgin();
            requestInfo.signature = accountInfo.getExtralInfo().getSignature();

            ImageLoader.getInstance().displayImage(accountInfo.getExtralInfo().getAvatar(), avatarView, displayOptions);

            if (!TextUtils.isEmpty(requestInfo.gender)) {
                // Example: gender "2" selects genderOptions[1], the second text option; "3"
                // selects the drawable, which shows as an icon with no text.
                setGenderDisplay("1".equals(requestInfo.gender) ? genderOptions[0] : "2".equals(requestInfo.gender) ? genderOptions[1] : genderOptions[2]);
            }

            refreshMembershipVisibility();
        }
    }

    /**
     * Hides the membership title and grid when the account level is WHITE, when there are no
     * memberships, or when no membership has both a benefit and its display flag set. Otherwise
     * the grid shows one logo for each displayed membership, in list order.
     */
    private void refreshMembershipVisibility() {
        if (VipLevel.fromValue(accountInfo.getIdentity_level()) == VipLevel.WHITE) {
            membershipTitleView.setVisibility(View.GONE);
            groupContainer.setVisibility(View.GONE);
        } else if (memberships == null || memberships.size() == 0) {
            membershipTitleView.setVisibility(View.GONE);
            groupContainer.setVisibility(View.GONE);
        } else {
            ArrayList<String> logos = new ArrayList<>();
            for (MyCardListModel.MembershipInfo membership : memberships) {
                if (membership.getMembership_benefit() != null && membership.isDisplay()) {
                    logos.add(membership.getMembership_benefit().getLogo());
                }
            }

            if (logos.size() == 0) {
                membershipTitleView.setVisibility(View.GONE);
                groupContainer.setVisibility(View.GONE);
            } else {
                membershipTitleView.setVisibility(View.VISIBLE);
                groupContainer.setVisibility(View.VISIBLE);

                groupIconsAdapter.setIcons(logos);
                groupIconsAdapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new UserDetailHandler(this);

    /**
     * 我的资料页面的相关初始化
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before initViews because fillUserInfo passes these options to ImageLoader. Images
        // are cached in memory and on disk and drawn with rounded corners of radius 10.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();

        setContentView(R.layout.activity_userinfo_deail);

        // These two fields must be set before initViews, because fillUserInfo and
        // refreshMembershipVisibility read them.
        accountInfo = AccountManager.getInstance().getAccountInfo();
        memberships = AccountPrefs.getSortedMembershipList();
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.header_right_menu:
                // Saving happens only when every check passes. Each failed check shows its own
                // message and stops.
                if (validateInput()) {
                    saveProfile();
                }
                break;
            case R.id.img_headicon_deailinfo:
                showAvatarMenu();
                break;
            case R.id.layout_nickname_deailinfo:
                // modify nickname
                ModifyUserNameActivity.start(this, REQUEST_MODIFY_NICKNAME, nicknameView.getText().toString());
                break;
            case R.id.layout_gender_deailinfo:
                showGenderPicker();
                break;
            case R.id.layout_occupation_deailinfo:
                showOccupationPicker();
                break;
            case R.id.layout_permanent_place_deailinfo:
                showPlacePicker();
                break;
            case R.id.tv_signature_deailinfo:

                ModifySignatureActivity.start(this, signatureView.getText().toString(), REQUEST_MODIFY_SIGNATURE);
                break;
            case R.id.linear_groupcontainer_deailinfo:
                MembershipLogoManageActivity.start(this, REQUEST_MODIFY_MEMBERSHIP);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CITY:
                if (resultCode == RESULT_OK) {
                    // The picker passes the chosen place back through the WorldCityManager
                    // singleton, not through the intent. It must be read before clearAll empties
                    // it.
                    placeView.setText(WorldCityManager.getInstance().getLocationName());
                    requestInfo.comeFrom = WorldCityManager.getInstance().getLocationName();
                    WorldCityManager.getInstance().clearAll();
                }
                break;

            case REQUEST_OCCUPATION:
                if (resultCode == RESULT_OK && data != null) {
                    String choose_str = data.getStringExtra("choose_str");
                    occupationView.setText(choose_str);
                    requestInfo.profession = choose_str;
                }
                break;

            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    handleCameraResult();
                }
                break;

            case REQUEST_CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    handleGalleryResult(data.getData());
                }
                break;

            case REQUEST_CROP_PHOTO:
                // A result of 0 is RESULT_CANCELED and is ignored silently. RESULT_OK uploads the
                // cropped file, and any other code shows a crop-failure toast.
                switch (resultCode) {
                    case 0:
                        break;

                    case RESULT_OK:
                        startAvatarUpload(cropPhotoPath());
                        break;

                    default:
                        ToastUtil.showText("图片裁剪失败");
                        break;
                }
                break;

            case REQUEST_MODIFY_NICKNAME:
                if (resultCode == RESULT_OK && data != null) {
                    String name = data.getStringExtra("name");
                    requestInfo.nickName = name;
                    nicknameView.setText(name);
                }
                break;
            case REQUEST_MODIFY_SIGNATURE:
                if (resultCode == RESULT_OK && data != null) {
                    String signature = data.getStringExtra("signature");
                    // A missing extra leaves the earlier signature in both the view and the draft.
                    if (signature != null) {
                        requestInfo.signature = signature;
                        signatureView.setText(signature);
                    }
                }

                break;

            case REQUEST_MODIFY_MEMBERSHIP:
                // Bit i of the returned BitSet is the display flag for membership i.
                // BitSet.length() is one past the highest set bit, so later entries become false.
                // Example: 5 memberships with bits {0,2} give length 3, so the flags are true,
                // false, true, false, false.
                if (data != null && data.getSerializableExtra("result_status") != null) {

                    BitSet array = (BitSet) data.getSerializableExtra("result_status");
                    if (memberships != null) {
                        for (int i = 0; i < memberships.size(); i++) {

                            boolean display = false;
                            if (i < array.length()) {
                                display = array.get(i);
                            }

                            memberships.get(i).setDisplay(display);
                        }

                        refreshMembershipVisibility();

                        // If saving the JSON fails, the error is only logged. The in-memory flags
                        // and the visible grid still reflect the change.
                        try {
                            AccountPrefs.setMembershipListJson(JSON.toJSONString(memberships));
                        } catch (Exception e) {
                            AppLogger.debugThrowable(e);
                        }
                    }
                }

                break;
        }
    }

    /**
     * On a non-null reply, it replaces the stored account with the server's updated copy and
     * finishes with RESULT_OK for the caller. A null model leaves the screen open, and errors go
     * to ApiCallback's default handling.
     */
    private class UserInfoSaveCallback extends ApiCallback {

        @Override
        public void onDownload(IModel model) {
            if (model != null) {
                ModifyuserInfoModel response = (ModifyuserInfoModel) model;
                AccountInfo newAccountInfo = response.getDataResult();
                AccountManager.getInstance().updateAccountInfo(newAccountInfo);
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    private void showAvatarMenu() {
        // Menu labels come from the pick_photo_menu resource array, and UserHeadMenuListener acts
        // on the chosen item.
        BottomMenuDialog.showMenu(this, getResources().getStringArray(R.array.pick_photo_menu), new UserHeadMenuListener(this));
    }

    private String headPhotoPath() {
        // Fixed file names under photoDir, so each new capture or crop overwrites the previous
        // file.
        return photoDir + "/head_photo";
    }

    private String cropPhotoPath() {
        return photoDir + "/crop";
    }

    private boolean isCropEnabled() {
        // Always true, so both photo handlers send the image to ClipImageActivity before any
        // upload.
        return true;
    }

    // progress dialog
    private CustomProgressDialog progressDialog;

    /**
     * Both helpers check the current state first, so calling either one twice does no harm.
     */
    final void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Decodes the camera file with a sampling bound of 1024 and corrects any EXIF rotation. It
     * writes the result back to the same path, then crops it into cropPhotoPath with size 180. The
     * crop result returns under REQUEST_CROP_PHOTO.
     */
    private void handleCameraResult() {
        File file = new File(headPhotoPath());
        Bitmap bitmap = BitmapUtil.decodeSampledStream(file.getAbsolutePath(), 1024);
        int degree = BitmapUtil.readExifRotation(file.getAbsolutePath());
        if (degree != 0) {
            bitmap = BitmapUtil.rotateBitmap(degree, bitmap);
        }
        String path = BitmapUtil.saveBitmapToFile(headPhotoPath(), bitmap);
        if (isCropEnabled()) {
            ClipImageActivity.start3(this, REQUEST_CROP_PHOTO, path, cropPhotoPath(), 180);
        } else {
            startAvatarUpload(path);
        }
    }

    private void handleGalleryResult(Uri uri) {
        // Resolves the gallery Uri to a file path first, because the crop screen works from paths.
        String path = BitmapUtil.getRealPathFromUri(this, uri);
        if (isCropEnabled()) {
            ClipImageActivity.start3(this, REQUEST_CROP_PHOTO, path, cropPhotoPath(), 180);
        } else {
            startAvatarUpload(path);
        }
    }

    private void startAvatarUpload(String path) {
        // The progress dialog shows before the thread starts, so it is already visible while the
        // upload runs.
        showProgress();
        new UserAvatarThread(this, path).start();
    }

    void uploadAvatar(String path) {
        // Hashing the path together with the current time gives a new object name on each upload,
        // even when the same file is uploaded twice.
        String name = Md5.md5(path + System.currentTimeMillis());
        String objectPath = ImageUploader.buildObjectPath(name);
        // The file is decoded and re-encoded as JPEG bytes in memory, and the upload sends those
        // bytes rather than the file itself.
        byte[] buffer = BitmapUtil.bitmapToJpegBytes(BitmapUtil.decodeFile(path), true);
        ImageUploader.getInstance(this).upload(
                buffer,
                objectPath,
                new UserAvatarUploadCallback(this, path, name));
    }

    final void showAvatarImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Posting to avatarView runs the runnable on that view's UI thread, which lets this be
            // called from the upload thread. Empty paths are ignored.
            avatarView.post(new AvatarCacheRunnable(this, path));
        }
    }

    private void saveProfile() {
        // Any earlier save still in flight is cancelled, so repeated taps on done leave only the
        // newest request.
        ServerRequest.cancelRequest(profileRequest);
        // The signature is re-read from the view and trimmed here, overriding whatever the draft
        // held.
        requestInfo.signature = signatureView.getText().toString().trim();
        profileRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/user/profile"), new ModifyuserInfoModel(),
                requestInfo.toParams());

        profileRequest.setCallback(new UserInfoSaveCallback());
        profileRequest.execute();
    }

    private boolean validateInput() {
        // Checks run in this order: avatar, nickname, gender, place, occupation. The nickname is
        // read from the view, while the avatar is read from the draft.
        if (TextUtils.isEmpty(requestInfo.avatar)) {
            ToastUtil.showRes(R.string.please_set_avatar);
            return false;
        }

        String nickname = nicknameView.getText().toString().trim();
        if (!InputValidator.checkNickname(nickname)) {
            return false;
        }

        Object gender = currentGender();
        // A drawable gender counts as chosen. Only an empty text gender is rejected.
        if (gender == null || (gender instanceof String && TextUtils.isEmpty((String) gender))) {
            ToastUtil.showRes(R.string.please_choose_gender);
            return false;
        }

        String place = placeView.getText().toString();
        if (TextUtils.isEmpty(place)) {
            ToastUtil.showRes(R.string.please_choose_place);
            return false;
        }

        String occupation = occupationView.getText().toString();
        if (TextUtils.isEmpty(occupation)) {
            ToastUtil.showRes(R.string.please_choose_occupation);
            return false;
        }

        return true;
    }

    public static ArrayList<String> loadOccupations() {
        // Reads the occupation asset as one comma-separated string and returns null when it is
        // empty. For example, "a,b,c" gives [a, b, c]. String.split drops trailing empty parts, so
        // "a,b," gives [a, b].
        String result = DeviceInfo.readAssetText("occupation");
        if (TextUtils.isEmpty(result))
            return null;

        String[] resultSplit = result.split(",");
        ArrayList<String> occupationArray = new ArrayList<>();
        for (String occupation : resultSplit) {
            occupationArray.add(occupation);
        }

        return occupationArray;
    }

    // current gender
    final Object currentGender() {
        // A non-zero tag means the drawable option is showing. A missing or zero tag means the
        // text is the gender, which may be empty before anything is chosen.
        return genderView.getTag() != null && (int) genderView.getTag() != 0
                ? R.drawable.ic_rainbow
                : genderView.getText().toString();
    }

    int genderIndex(Object gender) {
        // Maps a display value back to a code: the first text option gives 1, any other string
        // gives 2, and a non-string gives 3.
        return gender instanceof String ?
                (((String) gender).equals(genderOptions[0]) ? 1 : 2) :
                3;
    }

    void setGenderDisplay(Object gender) {
        // The tag records which form is shown: 0 for text and 1 for drawable. currentGender relies
        // on it because the text is empty in drawable mode. Values that are neither String nor
        // Integer are ignored.
        if (gender instanceof String) {
            genderView.setText((String) gender);
            genderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            genderView.setTag(0);
        } else if (gender instanceof Integer) {
            genderView.setText("");
            genderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, (int) gender, 0);
            genderView.setTag(1);
        }
    }

    private void showGenderPicker() {
        // The current value is passed so the menu can mark it as selected.
        // UserGenderPickerListener receives the choice.
        BottomMenuDialog.showChoiceMenu(this, genderOptions, currentGender(), new UserGenderPickerListener(this));
    }

    private void showPlacePicker() {
        String tag_str = getString(R.string.place_choose_title);
        // The result comes back under REQUEST_CITY, and the chosen name is read from
        // WorldCityManager rather than the intent.
        ChoosenPickerActivity.startForResult(this, REQUEST_CITY, WorldCityManager.getInstance().getCountries(), tag_str, 2001, 1);
    }

    private void showOccupationPicker() {
        String tag_str = getString(R.string.occupation_choose_title);
        // The picker returns its selection under the "choose_str" extra, which REQUEST_OCCUPATION
        // reads. A null list from loadOccupations is passed on unchanged.
        ChoosenPickerActivity.startForResultDefaultLevel(this, REQUEST_OCCUPATION, loadOccupations(), tag_str, 2001);
    }

    public static void startForResult(Fragment caller, int requestCode) {
        // The result reaches the fragment's onActivityResult with this request code. It is
        // RESULT_OK only after a successful save.
        caller.startActivityForResult(IntentUtil.createActivityIntent(caller.getActivity(), UserDetailInfoActivity.class, null), requestCode);
    }

}
