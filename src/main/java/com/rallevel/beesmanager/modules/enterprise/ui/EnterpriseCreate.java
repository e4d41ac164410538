/*
 * Form activity that creates a new enterprise or edits one passed in through the intent extra
 * "enterprise", optionally with a new logo. onCreate reads the extra first, so the title, the
 * button label and which fields can be edited all follow from whether an enterprise arrived and
 * from its real state. Picking a logo runs through onActivityResult, which stores the chosen or
 * cropped file in photoFile and previews it. submit validates the three required fields and builds
 * requestEntity. It then either starts an EnterpriseTask at once or, when a logo was picked,
 * starts the logo upload instead.
 */
package com.rallevel.beesmanager.modules.enterprise.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iss.ua.common.component.fileupload.FileUploadManager;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Enterprise;
import com.rallevel.common.ui.PTBaseActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class EnterpriseCreate extends PTBaseActivity<Enterprise> {
	@ViewInject(id = R.id.et_enterprise_fullname)
	private EditText fullNameInput;
	@ViewInject(id = R.id.et_enterprise_business_address)
	private EditText addressInput;
	@ViewInject(id = R.id.et_enterprise_tel)
	private EditText telInput;
	@ViewInject(id = R.id.et_enterprise_introduction)
	private EditText introductionInput;
	@ViewInject(id = R.id.tv_enterprise_photo)
	private TextView photoText;
	@ViewInject(id = R.id.iv_enterprise_logo)
	private ImageView logoImage;
	@ViewInject(click = "onSelPhoto", id = R.id.ll_enterprise_logo)
	private FrameLayout logoLayout;
	@ViewInject(click = "onNext", id = R.id.tv_enterprise_create)
	private TextView createButton;

	/**
	 * Set only from the intent extra; null means create mode and non-null means edit mode.
	 */
	private Enterprise enterprise;
	/**
	 * Last previewed logo file; when it is non-null, submit uploads it instead of starting the
	 * task directly.
	 */
	private File photoFile = null;
	/**
	 * 4 for create and 5 for modify, chosen in submit.
	 */
	int requestType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_enterprise_create);

		// Must run before initViews, because the title and button setup branch on enterprise,
		// which only loadEnterprise sets.
		loadEnterprise();
		initViews();
	}

	private void initTitleBar() {
		setTitleButtons(R.drawable.icon_back_arrow, 0, 0, 0);
		if (enterprise == null) {
			setTitleText(R.string.enterprise_create_title);
		} else {
			setTitleText(R.string.enterprise_update_title);
		}
		titleRightButton.setVisibility(View.GONE);
	}

	private void initViews() {
		initTitleBar();

		addressInput
				.setFilters(new InputFilter[] { new com.rallevel.common.filter.TextInputFilter() });
		introductionInput
				.setFilters(new InputFilter[] { new com.rallevel.common.filter.TextInputFilter() });
		fullNameInput
				.setFilters(new InputFilter[] { new com.rallevel.common.filter.TextInputFilter(15) });
		
		introductionInput.setOnTouchListener(touchListener);

		// With no enterprise the form keeps its default editable state.
		if (enterprise == null) {
			createButton.setText(R.string.enterprise_create);
		} else {
			// A real state of null or 0 leaves every field editable and shows the update label.
			// Any other value locks all inputs and the logo picker and greys the button. Real 1
			// shows the authorizing label, real 2 the authorized label, and any other non-zero
			// value keeps whatever label the layout gave the button.
			if (enterprise.real != null && enterprise.real != 0) {
				fullNameInput.setEnabled(false);
				telInput.setEnabled(false);
				logoLayout.setEnabled(false);
				addressInput.setEnabled(false);
				introductionInput.setEnabled(false);
				createButton.setEnabled(false);
				createButton.setBackgroundColor(getResources().getColor(
						R.color.gray));
				switch (enterprise.real) {
				case 1:
					createButton.setText(R.string.enterprise_autherizeing);
					break;
				case 2:
					createButton.setText(R.string.enterprise_autherized);
					break;
				default:
					break;
				}
			} else {
				fullNameInput.setEnabled(true);
				telInput.setEnabled(true);
				logoLayout.setEnabled(true);
				addressInput.setEnabled(true);
				introductionInput.setEnabled(true);
				createButton.setEnabled(true);
				createButton.setBackgroundColor(getResources().getColor(
						R.color.c_F95631));
				createButton.setText(R.string.enterprise_update);
				
			}
		}
	}

	private void loadEnterprise() {
		Serializable ser = getIntent().getSerializableExtra("enterprise");

		// An extra of any other type is ignored, and the form opens in create mode.
		if (ser != null && ser instanceof Enterprise) {
			enterprise = (Enterprise) ser;

			// Null fields are shown as empty text instead of being passed to setText.
			fullNameInput.setText(enterprise.name == null ? "" : enterprise.name);
			addressInput.setText(enterprise.address == null ? ""
					: enterprise.address);
			telInput.setText(enterprise.contactPhone == null ? ""
					: enterprise.contactPhone);
			com.iss.ua.common.component.imagecachev2.ImageCacheLoader.displayImage(enterprise.logo, logoImage);
			// The photo label is emptied whenever a logo is shown, both here and in showPhoto.
			photoText.setText("");
			
			// An empty introduction shows a hint in place of text.
			if (!TextUtils.isEmpty(enterprise.introduction)) {
				introductionInput.setText(enterprise.introduction);
			} else {
				introductionInput.setText("");
				introductionInput.setHint(R.string.enterprise_introduct_empty);
			}
		}
	}

	public void onNext(View view) {
		submit();
	}

	public void onSelPhoto(View view) {
		com.rallevel.common.util.PhotoUtil.selectPhoto(EnterpriseCreate.this, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		com.iss.ua.common.util.log.LogUtil.debug("onActivityResult requestCode>> " + requestCode);
		com.iss.ua.common.util.log.LogUtil.debug("onActivityResult resultCode>> " + resultCode);
		// Canceled or failed results end here for every request code, including the camera,
		// gallery and crop flows.
		if (resultCode != RESULT_OK) {
			return;
		}

		File file;
		switch (requestCode) {
		// A successful result for request code 402 reports success to the caller and closes this
		// form.
		case 402:
			setResult(RESULT_OK);
			finish();
			break;
		case com.rallevel.common.util.PhotoUtil.REQUEST_GALLERY: // 相册选取
			if (RESULT_OK != resultCode && resultCode != RESULT_CANCELED) {
				break;
			}
			// The gallery URI is resolved to a file path, and that file becomes the logo to
			// upload.
			String path = com.rallevel.common.util.PhotoUtil.getPath(data.getData(), context);
			com.iss.ua.common.util.log.LogUtil.debug("file=" + path);
			photoFile = new File(path);
			showPhoto(photoFile);
			break;
		case com.rallevel.common.util.PhotoUtil.REQUEST_CROP: // 拍照
			if (RESULT_OK != resultCode && resultCode != RESULT_CANCELED) {
				break;
			}
			// After cropping, the picture is read from PhotoUtil's photo file rather than from the
			// returned intent.
			photoFile = com.rallevel.common.util.PhotoUtil.getPhotoFile();
			showPhoto(photoFile);

			break;
		case com.rallevel.common.util.PhotoUtil.REQUEST_CAMERA:
			if (RESULT_OK != resultCode && resultCode != RESULT_CANCELED) {
				break;
			}
			// The camera flow does not set photoFile itself; it only prepares the picture for the
			// next step.
			file = com.rallevel.common.util.PhotoUtil.getPhotoFile();
			if (file != null) {
				com.iss.ua.common.util.log.LogUtil.debug("file=" + file);
				int bitmapDegree = com.rallevel.common.util.PhotoUtil.readPictureDegree(file.getPath());
				com.iss.ua.common.util.log.LogUtil.debug("bitmapDegree = " + bitmapDegree);
				// A picture with a non-zero rotation is rotated in the background behind a loading
				// indicator, and PhotoRotateCallback takes over when that is done. An upright
				// picture goes straight to PhotoUtil.processPhoto.
				if (bitmapDegree != 0) {
					showLoading();

					com.rallevel.common.util.PhotoUtil.rotatePicture(file, bitmapDegree,
							new PhotoRotateCallback(this, file));
				} else {
					Uri uri = android.net.Uri.fromFile(file);
					com.rallevel.common.util.PhotoUtil.processPhoto(uri, this);
				}
			}
			break;
		}

	}

	/**
	 * 显示相机照片或者相册图片
	 * 
	 * @param file
	 *            图片file
	 */
	private void showPhoto(File file) {
		if (file == null) {
			com.iss.ua.common.util.log.LogUtil.error("file is null");
			return;
		}

		com.iss.ua.common.util.log.LogUtil.info("file path = " + file.getAbsolutePath());

		// ImageView skips reloading when it is given the URI it already holds, so clearing it
		// first makes a file rewritten at the same path show its new content.
		logoImage.setImageURI(null);
		logoImage.setImageURI(Uri.fromFile(file));
		photoText.setText("");
	}

	private void submit() {
		// A fresh entity is built on every submit, so values from an earlier attempt never carry
		// over.
		requestEntity = new Enterprise();
		// Full name, address and telephone are checked in that order; the first empty one shows
		// its toast and stops the submit. The introduction is optional and may be sent empty.
		String fullName = fullNameInput.getText().toString().trim();
		if (TextUtils.isEmpty(fullName)) {
			showToast(R.string.enterprise_fullname_ver_hint);
			return;
		}
		String address = addressInput.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			showToast(R.string.enterprise_address_ver_hint);
			return;
		}

		String tel = telInput.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			showToast(R.string.enterprise_tel_ver_hint);
			return;
		}

		// 4: create request, 5: modify request
		requestType = 4;
		requestEntity.name = fullName;
		requestEntity.address = address;
		requestEntity.contactPhone = tel;
		requestEntity.introduction = introductionInput.getText().toString().trim();

		// An existing enterprise with a non-empty id switches to the modify request and carries
		// that id. Without an id the request stays a create, even in edit mode.
		if (enterprise != null && !TextUtils.isEmpty(enterprise.id)) {
			// update
			requestEntity.id = enterprise.id;
			requestType = 5;
			com.iss.ua.common.util.log.LogUtil.info("EnterpriseTask.REQUEST_MODIFY request >>> "
					+ JSON.toJSONString(requestEntity));
		} else {
			com.iss.ua.common.util.log.LogUtil.info("EnterpriseTask.REQUEST_CREATE request >>> "
					+ JSON.toJSONString(requestEntity));
		}

		// Without a new logo the task starts now and enterpriseListener handles its result. With a
		// logo, only the upload starts here and LogoUploadListener receives its outcome.
		if (photoFile == null) {
			task = new com.rallevel.common.modules.enterprise.task.EnterpriseTask(context, enterpriseListener,
					requestType);
			task.start(requestEntity);
		} else {
			uploadPhoto(photoFile);
		}
	}

	/**
	 * 上传照片
	 * 
	 * @param file
	 *            图片file
	 */
	private void uploadPhoto(File file) {
		if (file == null) {
			com.iss.ua.common.util.log.LogUtil.error("file is null");
			return;
		}

		String path = file.getAbsolutePath();
		// The compressed copy sits beside the original with ".jpg" appended, so "/sdcard/a.jpg"
		// compresses to "/sdcard/a.jpg.jpg".
		String compressPath = path + ".jpg";
		com.rallevel.common.util.ImageUtil.compressImage(path, compressPath, true, 0);
		List<BasicNameValuePair> extraHeader = new ArrayList<BasicNameValuePair>();
		// The user's token from UserCache is sent with the upload as the PT-Rest-Token header.
		extraHeader.add(new BasicNameValuePair("PT-Rest-Token", com.rallevel.common.cache.UserCache.getToken(context)));

		showLoading();
		com.iss.ua.common.util.log.LogUtil.info("Constants.URL_FILE_UPLOAD >> " + com.rallevel.common.Constants.URL_FILE_UPLOAD(context));
		// The compressed copy is what gets uploaded, under the original file's name.
		FileUploadManager.getInstance().add(
				null, com.rallevel.common.Constants.URL_FILE_UPLOAD(context), file.getName(),
				compressPath, 1, false, new LogoUploadListener(this), extraHeader);
	}

	// ------------------------------------ listener
	DataCallback<Enterprise> enterpriseListener = new EnterpriseSubmitCallback(this);

	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Stops the scroll container from taking the gesture, so the multi-line introduction
			// field can scroll its own text. Returning false keeps the normal EditText touch
			// handling.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			if ((event.getAction() & MotionEvent.ACTION_UP) != 0
					&& (event.getAction() & MotionEvent.ACTION_MOVE) == 0) {
				v.getParent().requestDisallowInterceptTouchEvent(false);
			}
			return false;
		}
	};
}
