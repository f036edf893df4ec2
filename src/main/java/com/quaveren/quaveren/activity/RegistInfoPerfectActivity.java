/*
 * Collects a user's profile details (nickname, gender, place, occupation, signature and avatar)
 * and submits them, in one screen used by four entry modes: phone registration, Weibo login,
 * WeChat login and profile editing. Static start methods pack a RegistRequestInfo and a mode code
 * into the intent, and onCreate reads them back before initViews copies the info into the views.
 * Pickers and sub-screens report back through onActivityResult, which writes their results into
 * the views. submit validates the views, copies them back into registInfo and sends the request
 * for the current mode. Each callback then stores the returned account and calls
 * navigateAfterLogin to leave the screen.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.AppSDCardManager;
import com.quaveren.quaveren.api.InputValidator;
import com.quaveren.quaveren.api.WorldCityManager;
import com.quaveren.quaveren.api.Events.ScanEvent;
import com.quaveren.quaveren.api.oss.ImageUploader;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.ModifyuserInfoModel;
import com.quaveren.quaveren.model.RegistModel;
import com.quaveren.quaveren.model.RegistModel.RegistRequestInfo;
import com.quaveren.quaveren.model.WBLoginModel;
import com.quaveren.quaveren.model.WBLoginModel.WBLoginRequestInfo;
import com.quaveren.quaveren.model.WXLoginModel;
import com.quaveren.quaveren.model.WXLoginModel.WXLoginRequestInfo;
import com.quaveren.quaveren.cache.FastLoginPrefs;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.HeaderBarController.HeaderItem;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 注册后完善个人资料
 * 
 */
public class RegistInfoPerfectActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Gender choices shared by the picker, initViews and genderToCode. Index 0 and 1 are display
	 * strings and index 2 is a drawable resource id shown as an icon, so entries are told apart
	 * with instanceof.
	 */
	private static final Object[] genderOptions = new Object[] { "男", "女",
			R.drawable.ic_rainbow };

	private HeaderBarController titleBar;
	private TextView nicknameView;
	private TextView genderView;
	private TextView occupationView;
	private TextView placeView;
	ImageView avatarView;
	private TextView signatureView;

	private CustomProgressDialog progressDialog;
	/**
	 * Holds the most recent request so that a new submission can cancel it first.
	 */
	private ServerRequest serverRequest;

	/**
	 * Shared form state: filled by the starter, shown by initViews, overwritten by submit and read
	 * by every request builder.
	 */
	RegistModel.RegistRequestInfo registInfo;

	/**
	 * Root directory from AppSDCardManager, set in initViews. The camera photo and the crop output
	 * are fixed files under it, so each new photo overwrites the previous one.
	 */
	String storageDir = "";

	/**
	 * Entry mode read from the "from" extra. It selects the request sent by submit, whether an
	 * avatar is required, the header setup and the back-key behaviour.
	 */
	private int from = REGIST;
	private final static int REGIST = 1;
	private final static int WEIBO = 2;
	private final static int WECHAT = 3;
	private final static int PROFILE = 4;

	/**
	 * Time in milliseconds of the last recorded back press in profile mode; zero means none yet.
	 */
	private long lastBackPressTime = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_userinfo_perfect);

		// Without extras or a RegistRequestInfo the activity closes at once and initViews never
		// runs, so every view field stays null.
		Bundle bundle = getIntent().getExtras();
		if (null == bundle) {
			finish();
		} else {
			// A missing "from" extra falls back to registration mode.
			from = bundle.getInt("from", REGIST);
			registInfo = (RegistRequestInfo) getIntent().getSerializableExtra(
					"regist_info");
			if (null != registInfo) {
				initViews();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_menu:
			finish();
			break;
		case R.id.header_right_menu:
			submit();
			break;
		case R.id.img_headicon_userinfoperfect:
			showPhotoMenu();
			break;
		case R.id.layout_nickname_userinfoperfect:
			// Request code 1006 returns to onActivityResult with the new nickname in the "name"
			// extra.
			ModifyUserNameActivity.start(this, 1006, nicknameView.getText()
					.toString());
			break;
		case R.id.layout_gender_userinfoperfect:

			showGenderPicker();

			break;

		case R.id.layout_permanent_place_userinfoperfect:

			showPlacePicker();

			break;

		case R.id.layout_occupation_userinfoperfect:

			showOccupationPicker();

			break;
		case R.id.tv_signature_userinfo_perfect:
			// Here the request code is the last argument, after the current signature; the result
			// returns as 1007 with a "signature" extra.
			ModifySignatureActivity.start(this, signatureView.getText()
					.toString(), 1007);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// The chosen city is read from the shared WorldCityManager singleton rather than from the
		// result intent. It is then cleared so the next picker run starts without the old
		// selection.
		case 1001: // 城市选择
			if (resultCode == RESULT_OK) {
				String cityStr = WorldCityManager.getInstance()
						.getSelectedCity();
				placeView.setText(cityStr);

				WorldCityManager.getInstance().clearAll();
			}

			break;
		case 1002: // 职业选择
			if (resultCode == RESULT_OK) {

				if (null != data) {
					// Occupation text arrives in the "choose_str" extra; a missing intent leaves
					// the field unchanged.
					String str = data
							.getStringExtra("choose_str");
					occupationView.setText(str);
				}
			}
			break;
		case 1003: // 完成拍摄
			if (resultCode == RESULT_OK) {

				// The camera result is read from the fixed head-photo file rather than from the
				// intent.
				processCameraPhoto();
			}

			break;
		case 1004: // 选择了本地图片
			if (resultCode == RESULT_OK) {
				handleGalleryImage(data.getData());
			}

			break;
		case 1005: // 完成裁剪
			if (resultCode == RESULT_CANCELED) {
				// 取消裁剪时不做处理
			} else if (resultCode == RESULT_OK) {
				// Upload reads the crop path that was handed to ClipImageActivity.
				// uploadAvatarInBackground calls showProgress again, and the isShowing guard makes
				// that second call do nothing.
				showProgress();
				uploadAvatarInBackground(getCropPath());
			} else {
				ToastUtil.showMessage("图片裁剪失败");
			}
			break;
		case 1006: {
			if (resultCode == RESULT_OK) {

				if (null != data) {
					String nickName = data.getStringExtra("name");
					nicknameView.setText(nickName);

				}

			}
		}
			break;
		case 1007:
			if (resultCode == RESULT_OK && null != data) {
				String signature = data.getStringExtra("signature");
				if (signature != null) {
					// Unlike the other fields, the signature is also written into registInfo at
					// once; submit later overwrites it with the trimmed view text.
					registInfo.signature = signature;
					signatureView.setText(signature);
				}
			}
			break;
		case 1008:
			// The result code is ignored here. The account's check flags are re-read, and
			// navigation happens only when neither a name fix nor extra info is still required;
			// otherwise the user stays on this screen.
			AccountInfo accountInfo = AccountManager.getInstance()
					.getAccountInfo();
			if (accountInfo != null && accountInfo.getCheckInfo() != null) {
				AccountInfo.CheckInfo checkInfo = accountInfo.getCheckInfo();
				if (!checkInfo.isNeedFixName()
						&& !checkInfo.isNeedCompExtralInfo()) {
					navigateAfterLogin();
				}
			}

			break;

		case 1011:
			// Reached when the add-card flow started by navigateAfterLogin returns, whatever its
			// result code. It opens the main screen and reports success to the caller.
			MainActivity.start(this);

			setResult(RESULT_OK);
			finish();
			break;

		}

	}

	@Override
	public void onBackPressed() {

		if (from == PROFILE) {

			// In profile mode a second press within 1000 ms of the first counts as quitting. For
			// example, presses at 5000 and 5800 ms differ by 800, which is at most 1000, so the
			// second takes the quit path. Presses at 5000 and 7000 differ by 2000, so the second
			// only records a new time and shows the hint again.
			boolean isSecondTime = lastBackPressTime != 0
					&& (System.currentTimeMillis() - lastBackPressTime) <= 1000;
			if (isSecondTime) {

				// The quit path posts a ScanEvent on the default EventBus and does not call super,
				// so this method itself never finishes the activity.
				Analytics.onAppLaunch(this);
				EventBus.getDefault().post(new ScanEvent());
			} else {
				lastBackPressTime = System.currentTimeMillis();
				ToastUtil.show(R.string.back_again_to_quit);
			}

		} else {
			super.onBackPressed();
		}

	}

	// ------------------------------------------------- private methods

	private void initViews() {

		storageDir = AppSDCardManager.getInstance(this).getRootDir();
		progressDialog = new CustomProgressDialog(this);

		titleBar = new HeaderBarController(this, findViewById(
				R.id.header_root_view));
		HeaderItem rightMenu = new HeaderItem(getString(R.string.done),
				R.id.header_right_menu);

		// The first argument is true in every mode except profile editing.
		titleBar.setup(from != PROFILE ? true : false,
				getString(R.string.userinfo_perfect), rightMenu);

		nicknameView = (TextView) findViewById(R.id.tv_nickname_userinfoperfect);
		genderView = (TextView) findViewById(R.id.tv_gender_userinfoperfect);

		occupationView = (TextView) findViewById(R.id.tv_occupation_userinfo_perfect);
		placeView = (TextView) findViewById(R.id.tv_permanent_place_userinfoperfect);
		avatarView = (ImageView) findViewById(R.id.img_headicon_userinfoperfect);
		signatureView = (TextView) findViewById(R.id.tv_signature_userinfo_perfect);
		if (!TextUtils.isEmpty(registInfo.nickName)) {
			nicknameView.setText(registInfo.nickName);
		}
		if (!TextUtils.isEmpty(registInfo.gender)) {
			// Stored gender codes map to picker options: "1" to the first string, "2" to the
			// second, and any other non-empty code to the icon option.
			Object gender = "1".equals(registInfo.gender) ? genderOptions[0]
					: ("2".equals(registInfo.gender) ? genderOptions[1]
							: genderOptions[2]);
			setGenderDisplay(gender);

		}

		if (!TextUtils.isEmpty(registInfo.comeFrom)) {
			placeView.setText(registInfo.comeFrom);
		}

		if (!TextUtils.isEmpty(registInfo.profession)) {
			occupationView.setText(registInfo.profession);
		}
		if (!TextUtils.isEmpty(registInfo.avatar)) {
			ImageLoader.getInstance().displayImage(registInfo.avatar,
					avatarView);

			// Clearing the URL after displaying it keeps the old avatar out of
			// registInfo.toParams() on submit. validateForm does not require an avatar in this
			// mode.
			if (from == PROFILE) {
				// 不用重传旧头像
				registInfo.avatar = "";
			}
		}
		if (!TextUtils.isEmpty(registInfo.signature)) {
			signatureView.setText(registInfo.signature);
		}

		findViewById(R.id.layout_nickname_userinfoperfect).setOnClickListener(
				this);
		findViewById(R.id.layout_gender_userinfoperfect).setOnClickListener(
				this);
		findViewById(R.id.layout_permanent_place_userinfoperfect)
				.setOnClickListener(this);
		findViewById(R.id.layout_occupation_userinfoperfect)
				.setOnClickListener(this);
		avatarView.setOnClickListener(this);

		signatureView.setOnClickListener(this);

	}

	/**
	 * Reads the gender back through the tag set by setGenderDisplay. No tag or tag 0 means a text
	 * option, so the label is returned; any other tag means the icon option, returned as its
	 * drawable id. A view that was never set yields an empty string, which validateForm rejects.
	 */
	final Object getGenderValue() {
		Object gender = null;
		if (null == genderView.getTag()
				|| (Integer) genderView.getTag() == 0) {
			gender = genderView.getText().toString();

		} else {
			gender = R.drawable.ic_rainbow;
		}

		return gender;
	}

	/**
	 * Converts a picker value to the server code. The first label gives 1, any other string gives
	 * 2, and an Integer or any other value, including null, keeps the default 3. Example: "女" does
	 * not equal the first label, so it becomes 2 and submit stores "2".
	 */
	int genderToCode(Object gender) {
		int code = 3;
		if (gender instanceof String) {
			code = ((String) gender).equals(genderOptions[0]) ? 1 : 2;
		} else if (gender instanceof Integer) {
			code = 3;
		}

		return code;
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure, so at most one message
	 * appears per attempt. Outside profile mode an avatar URL must already be in registInfo. For
	 * the nickname check this method shows no message of its own and relies on
	 * InputValidator.checkNickname.
	 */
	private boolean validateForm() {
		boolean isValid = false;
		if (from != PROFILE && TextUtils.isEmpty(registInfo.avatar)) {
			ToastUtil.show(R.string.please_set_avatar);
		} else if (!InputValidator.checkNickname(nicknameView.getText().toString().trim())) {
			isValid = false;
		} else if (getGenderValue() == null
				|| (getGenderValue() instanceof String && TextUtils
						.isEmpty((String) getGenderValue()))) {

			ToastUtil.show(R.string.please_choose_gender);
			isValid = false;
		} else if (TextUtils.isEmpty(placeView.getText().toString())) {
			ToastUtil.show(R.string.please_choose_place);
			isValid = false;
		} else if (TextUtils.isEmpty(occupationView.getText().toString())) {
			ToastUtil.show(R.string.please_choose_occupation);
			isValid = false;
		} else {
			isValid = true;
		}
		return isValid;
	}

	private void showGenderPicker() {

		// The current value is passed along with the options, and the listener is given this
		// activity.
		BottomMenuDialog.showChoiceMenu(this, genderOptions, getGenderValue(),
				new GenderPickerListener(this));
	}

	/**
	 * Keeps the view and its tag in step so getGenderValue can read the choice back. A string sets
	 * the text, clears drawables and sets tag 0. An Integer sets a single space as text, shows the
	 * drawable at the right edge and sets tag 1. Any other type leaves the view unchanged.
	 */
	void setGenderDisplay(Object value) {

		if (value instanceof String) {
			genderView.setText((String) value);
			genderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			genderView.setTag(0);
		} else if (value instanceof Integer) {

			genderView.setText(" ");

			genderView
					.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							(Integer) value, 0);
			genderView.setTag(1);
		}

	}

	private void showPlacePicker() {
		final String picekerTitle = getString(R.string.place_choose_title);
		// Results come back as request code 1001; the country list comes from the WorldCityManager
		// singleton.
		ChoosenPickerActivity.startForResult(this, 1001,
				WorldCityManager.getInstance().getCountries(), picekerTitle,
				2001, 1);

	}

	private void showOccupationPicker() {

		final String picekerTitle = getString(R.string.occupation_choose_title);

		// Results come back as request code 1002. loadOccupations returns null when no occupation
		// list is configured.
		ChoosenPickerActivity.startForResultDefaultLevel(this, 1002,
				loadOccupations(), picekerTitle,
				2001);

	}

	private void submit() {
		if (validateForm()) {
			// Values are copied from the views only after validation succeeds. Gender is stored as
			// a code string; for example, the icon option becomes "3".
			registInfo.comeFrom = placeView.getText().toString();
			registInfo.gender = genderToCode(getGenderValue()) + "";
			registInfo.profession = occupationView.getText().toString();
			registInfo.nickName = nicknameView.getText().toString();
			registInfo.signature = signatureView.getText().toString().trim();

			// The mode chosen here decides which endpoint and callback handle the reply; a mode
			// outside the four constants sends nothing.
			switch (from) {
			case REGIST:

				registerAccount();

				break;
			case WEIBO:

				loginWithWeibo();
				break;
			case WECHAT:

				loginWithWechat();
				break;

			case PROFILE:

				updateProfile();

				break;

			}

		}
	}

	private void registerAccount() {
		// Cancels any earlier request held in the field before replacing it.
		ServerRequest.cancelRequest(serverRequest);
		serverRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/user/register"), new RegistModel(),
				registInfo.toParams());
		serverRequest.setCallback(new RegistCallback());
		serverRequest.execute();
	}

	private void loginWithWeibo() {
		ServerRequest.cancelRequest(serverRequest);
		// Field names differ between the models: comeFrom goes to living, pwd to password,
		// inviteCode to invitecode and signature to intro.
		WBLoginRequestInfo requestInfo = new WBLoginRequestInfo();
		requestInfo.wuid = registInfo.wuid;
		requestInfo.accessToken = registInfo.accessToken;
		requestInfo.avatar = registInfo.avatar;
		requestInfo.nickName = registInfo.nickName;
		requestInfo.gender = registInfo.gender;
		requestInfo.living = registInfo.comeFrom;
		requestInfo.profession = registInfo.profession;
		requestInfo.phone = registInfo.phone;
		requestInfo.password = registInfo.pwd;
		requestInfo.invitecode = registInfo.inviteCode;
		requestInfo.intro = registInfo.signature;

		serverRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/user/login/weibo"),
				new WBLoginModel(), WBLoginModel.formatParams(requestInfo));

		serverRequest.setCallback(new WBLoginCallback());
		serverRequest.execute();
	}

	private void loginWithWechat() {
		ServerRequest.cancelRequest(serverRequest);
		// Same field mapping as the Weibo request, sent to the WeChat endpoint.
		WXLoginRequestInfo requestInfo = new WXLoginRequestInfo();
		requestInfo.wuid = registInfo.wuid;
		requestInfo.accessToken = registInfo.accessToken;
		requestInfo.avatar = registInfo.avatar;
		requestInfo.nickName = registInfo.nickName;
		requestInfo.gender = registInfo.gender;
		requestInfo.living = registInfo.comeFrom;
		requestInfo.profession = registInfo.profession;
		requestInfo.phone = registInfo.phone;
		requestInfo.password = registInfo.pwd;
		requestInfo.invitecode = registInfo.inviteCode;
		requestInfo.intro = registInfo.signature;

		serverRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/user/login/wechat"),
				new WXLoginModel(), WXLoginModel.formatParams(requestInfo));

		serverRequest.setCallback(new WXLoginCallback());
		serverRequest.execute();
	}

	private void updateProfile() {
		ServerRequest.cancelRequest(serverRequest);

		// Uses registInfo.toParams() as registration does, with a different endpoint and model. In
		// this mode initViews has cleared avatar, so the old URL is not sent back.
		serverRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/user/profile"),
				new ModifyuserInfoModel(), registInfo.toParams());
		serverRequest.setCallback(new ModifyUserInfoCallback());
		serverRequest.execute();
	}

	// 处理上传头像所需的私有方法
	private void showPhotoMenu() {
		BottomMenuDialog.showMenu(this,
				getResources().getStringArray(R.array.pick_photo_menu),
				new HeadPhotoMenuListener(this));
	}

	/**
	 * Fixed file for the camera photo; processCameraPhoto reads it and writes the corrected bitmap
	 * back to it.
	 */
	private String getHeadPhotoPath() {
		return storageDir + "/head_photo";
	}

	private String getCropPath() {
		return storageDir + "/crop";
	}

	/**
	 * Returns a constant true, so both camera and gallery images go through ClipImageActivity
	 * before upload.
	 */
	private boolean shouldClip() {
		return true;
	}

	private void showProgress() {

		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	final void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void processCameraPhoto() {

		// Decodes the photo with 1024 passed to the sampler and applies the EXIF rotation only
		// when it is non-zero. The result is saved over the same file, so the crop screen gets an
		// upright image. The crop returns as request code 1005, with its output at the crop path.
		File file = new File(getHeadPhotoPath());
		Bitmap photoBitmap = BitmapUtil.decodeSampledStream(
				file.getAbsolutePath(), 1024);
		int rotation = BitmapUtil.readExifRotation(file.getAbsolutePath());
		if (rotation != 0) {
			photoBitmap = BitmapUtil.rotateBitmap(rotation, photoBitmap);
		}
		String path = BitmapUtil.saveBitmapToFile(getHeadPhotoPath(), photoBitmap);

		if (shouldClip()) {
			ClipImageActivity.start3(this, 1005,
					path, getCropPath(), 180);
		} else {

			uploadAvatarInBackground(path);
		}

	}

	private void handleGalleryImage(Uri pickPhotoUri) {
		// The gallery Uri is resolved to a file path because ClipImageActivity is given a path.
		String path = BitmapUtil.getRealPathFromUri(this, pickPhotoUri);

		if (shouldClip()) {

			ClipImageActivity.start3(this, 1005,
					path, getCropPath(), 180);
		} else {
			uploadAvatarInBackground(path);
		}

	}

	/**
	 * View.post runs the loader on the UI thread, so this may be called from a background thread;
	 * empty paths are ignored.
	 */
	void showAvatar(String path) {
		if (!TextUtils.isEmpty(path)) {

			avatarView.post(new AvatarLoadRunnable(this, path));
		}
	}

	private void uploadAvatarInBackground(String photoPath) {
		// Shows the progress dialog before starting ProfileSaveThread with this activity and the
		// path.
		showProgress();
		new ProfileSaveThread(this, photoPath).start();
	}

	final void uploadAvatarToServer(String photoPath) {
		Bitmap photo = BitmapUtil.decodeFile(photoPath);

		// Hashing the local path plus the current time gives a different object name on each
		// upload, even for the same file. The callback receives both the local path and the hash.
		String md5 = com.quaveren.quaveren.util.Md5.md5(photoPath
				+ System.currentTimeMillis());

		String path = ImageUploader.buildObjectPath(md5);
		byte[] bs = BitmapUtil.bitmapToJpegBytes(photo, true);

		ImageUploader.getInstance(this).upload(bs, path,
				new AvatarUploadCallback(this, photoPath, md5));
	}

	// ------------------------------------------------------------- callbacks

	private class WBLoginCallback extends ApiCallback {

		@Override
		public void onDownload(IModel result) {
			WBLoginModel login = (WBLoginModel) result;

			AppLogger.debugPair("微博登录", login.getData());

			AccountInfo accountInfo = login.getDataResult();

			// Stores an empty phone in FastLoginPrefs before logging in; registration instead
			// stores the entered phone.
			FastLoginPrefs.setAccountPhone("");

			AccountManager.getInstance().login(accountInfo);
			navigateAfterLogin();

		}
	}

	private class WXLoginCallback extends ApiCallback {

		@Override
		public void onDownload(IModel result) {
			// Handled the same way as the Weibo callback.
			WXLoginModel login = (WXLoginModel) result;
			AppLogger.debugPair("微信登录", login.getData());

			AccountInfo accountInfo = login.getDataResult();

			FastLoginPrefs.setAccountPhone("");

			AccountManager.getInstance().login(accountInfo);

			navigateAfterLogin();
		}

	}

	private class RegistCallback extends ApiCallback {

		@Override
		public void onDownload(IModel result) {
			if (result != null) {
				// This local registInfo is the server model and shadows the activity field, so the
				// phone is read through RegistInfoPerfectActivity.this. A null result does
				// nothing.
				RegistModel registInfo = (RegistModel) result;

				AccountInfo accountInfo = registInfo.getDataResult();

				FastLoginPrefs
						.setAccountPhone(RegistInfoPerfectActivity.this.registInfo.phone);

				AccountManager.getInstance().login(accountInfo);
				navigateAfterLogin();
			}

		}
	}

	private class ModifyUserInfoCallback extends ApiCallback {

		@Override
		public void onDownload(IModel result) {
			if (null != result) {
				// Profile edits update the existing account instead of logging in again.
				AccountInfo accountInfo = ((ModifyuserInfoModel) result)
						.getDataResult();
				AccountManager.getInstance().updateAccountInfo(accountInfo);
				navigateAfterLogin();
			}
		}
	}

	public static ArrayList<String> loadOccupations() {

		// Splits the "occupation" value from DeviceInfo on commas, so "a,b,c" gives [a, b, c].
		// String.split drops trailing empty items, so "a,b," gives [a, b]. Returns null rather
		// than an empty list when the value is empty.
		final String str = DeviceInfo.getValue("occupation");
		ArrayList<String> occupations = null;
		if (!TextUtils.isEmpty(str)) {
			String[] occ = str.split(",");
			occupations = new ArrayList<String>();
			for (String o : occ) {
				occupations.add(o);
			}

		}

		return occupations;
	}

	private void navigateAfterLogin() {
		// Decides where to go once the account is stored. No account means logout, and missing
		// check info leaves this screen open. Channel info opens the main screen with that channel
		// without finishing here. Otherwise a first login opens the add-card flow with request
		// code 1011 and any other login opens the main screen; in both cases this screen returns
		// RESULT_OK and finishes.
		AccountInfo accountInfo = AccountManager.getInstance()
				.getAccountInfo();
		// 用户数据异常，reset
		if (accountInfo == null) {
			AccountManager.getInstance().logout();
		} else {
			AccountInfo.CheckInfo checkInfo = accountInfo.getCheckInfo();
			if (checkInfo != null) {

				// 频道类似特殊版，直接通向首页
				if (accountInfo.getChannelInfo() != null) {
					MainActivity.startWithChannel(this, accountInfo.getChannelInfo());
				} else {
					if (checkInfo.isFirstlogin()) {
						// 首次登录,进去添加名片教程流程
						AddCardEntranceActivity.start(this, 1011);

					} else {

						MainActivity.start(this);
					}
					setResult(RESULT_OK);
					finish();
				}

			}

		}
	}

	public static void startForRegist(Activity activity, int requestCode,
			RegistRequestInfo requestInfo) {
		// A null activity or info shows a data-error toast instead of starting the screen.
		if (null == activity || null == requestInfo) {
			ToastUtil.show(R.string.data_error);
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("regist_info", requestInfo);
			bundle.putInt("from", REGIST);
			activity.startActivityForResult(IntentUtil.createActivityIntent(
					activity, RegistInfoPerfectActivity.class, bundle),
					requestCode);
		}

	}

	public static void startFromWechat(Activity activity, int requestCode,
			WXLoginRequestInfo requestInfo) {

		if (null == activity || null == requestInfo) {
			ToastUtil.show(R.string.data_error);
		} else {
			RegistRequestInfo registInfo = new RegistRequestInfo();

			registInfo.wuid = requestInfo.wuid;
			registInfo.accessToken = requestInfo.accessToken;
			// If the login info carries an error message, the message is shown and the nickname is
			// not copied, so the user enters one. comeFrom and signature are never copied.
			if (TextUtils.isEmpty(requestInfo.errMsg)) {

				registInfo.nickName = requestInfo.nickName;
			} else {
				ToastUtil.showMessage(requestInfo.errMsg);
			}
			registInfo.avatar = requestInfo.avatar;
			registInfo.gender = requestInfo.gender;
			registInfo.profession = requestInfo.profession;
			registInfo.phone = requestInfo.phone;
			registInfo.pwd = requestInfo.password;
			registInfo.inviteCode = requestInfo.invitecode;
			Bundle bundle = new Bundle();
			bundle.putSerializable("regist_info", registInfo);
			bundle.putInt("from", WECHAT);
			activity.startActivityForResult(IntentUtil.createActivityIntent(
					activity, RegistInfoPerfectActivity.class, bundle),
					requestCode);

		}
	}

	public static void startFromWeibo(Activity activity, int requestCode,
			WBLoginRequestInfo requestInfo) {
		if (null == activity || null == requestInfo) {
			ToastUtil.show(R.string.data_error);
		} else {
			RegistRequestInfo registInfo = new RegistRequestInfo();

			registInfo.wuid = requestInfo.wuid;
			registInfo.accessToken = requestInfo.accessToken;
			// Same conversion as startFromWechat, with the Weibo mode code.
			if (TextUtils.isEmpty(requestInfo.errMsg)) {

				registInfo.nickName = requestInfo.nickName;
			} else {
				ToastUtil.showMessage(requestInfo.errMsg);
			}
			registInfo.avatar = requestInfo.avatar;
			registInfo.gender = requestInfo.gender;
			registInfo.profession = requestInfo.profession;
			registInfo.phone = requestInfo.phone;
			registInfo.pwd = requestInfo.password;
			registInfo.inviteCode = requestInfo.invitecode;
			Bundle bundle = new Bundle();
			bundle.putSerializable("regist_info", registInfo);
			bundle.putInt("from", WEIBO);
			activity.startActivityForResult(IntentUtil.createActivityIntent(
					activity, RegistInfoPerfectActivity.class, bundle),
					requestCode);

		}
	}

	public static void startForProfile(Activity activity, int requestCode) {
		if (null == activity) {
			ToastUtil.show(R.string.data_error);
		} else {

			// Prefills from the logged-in account. Avatar, place, occupation, gender and signature
			// are copied only when extra info exists.
			AccountInfo accountInfo = AccountManager.getInstance()
					.getAccountInfo();
			RegistRequestInfo registInfo = new RegistRequestInfo();

			registInfo.nickName = accountInfo.getNickname();

			AccountInfo.ExtralPrivateInfo extralPrivateInfo = accountInfo
					.getExtralInfo();
			if (null != extralPrivateInfo) {

				registInfo.avatar = extralPrivateInfo.getAvatar();

				registInfo.comeFrom = extralPrivateInfo.getLiving();
				registInfo.profession = extralPrivateInfo.getProfession();
				registInfo.gender = extralPrivateInfo.getGender();
				registInfo.signature = extralPrivateInfo.getSignature();

			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("regist_info", registInfo);
			bundle.putInt("from", PROFILE);
			activity.startActivityForResult(IntentUtil.createActivityIntent(
					activity, RegistInfoPerfectActivity.class, bundle),
					requestCode);

		}

	}

	public static void startWithInviteCode(Activity activity, int requestCode,
			String inviteCode) {
		if (null == activity) {
			ToastUtil.show(R.string.data_error);
		} else {

			AccountInfo accountInfo = AccountManager.getInstance()
					.getAccountInfo();
			// Same prefill as startForProfile, also opened in profile mode. The invite code is
			// attached only when the account has extra info.
			RegistRequestInfo registInfo = new RegistRequestInfo();

			registInfo.nickName = accountInfo.getNickname();

			AccountInfo.ExtralPrivateInfo extralPrivateInfo = accountInfo
					.getExtralInfo();
			if (null != extralPrivateInfo) {

				registInfo.avatar = extralPrivateInfo.getAvatar();

				registInfo.comeFrom = extralPrivateInfo.getLiving();
				registInfo.profession = extralPrivateInfo.getProfession();
				registInfo.gender = extralPrivateInfo.getGender();
				registInfo.signature = extralPrivateInfo.getSignature();

				registInfo.inviteCode = inviteCode;

			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("regist_info", registInfo);
			bundle.putInt("from", PROFILE);
			activity.startActivityForResult(IntentUtil.createActivityIntent(
					activity, RegistInfoPerfectActivity.class, bundle),
					requestCode);

		}

	}

	/**
	 * Created with this activity when the instance is constructed, before onCreate runs.
	 */
	Runnable uiTask = new RegistInfoRefreshRunnable(this);

}
