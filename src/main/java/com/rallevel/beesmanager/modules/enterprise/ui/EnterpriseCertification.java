/*
 * Shows an enterprise's certification form and submits its business licence number and licence
 * photo. onCreate reads the enterprise passed in the intent. initView then locks or unlocks the
 * form by certification status, and loadEnterpriseInfo either fetches the enterprise for the
 * cached user or fills the fields from the passed object. A licence photo picked from the gallery,
 * camera or crop returns through onActivityResult into licenseFile. onCertified later hands that
 * file to uploadLicensePhoto, after building a requestEntity with the id and licence number, and
 * the handle*Result methods react to server responses by rcode, where 200 means success.
 */
package com.rallevel.beesmanager.modules.enterprise.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iss.ua.common.component.fileupload.FileUploadManager;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.LogUtil;
import com.iss.ua.common.util.net.NetworkUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.Enterprise;
import com.rallevel.common.modules.enterprise.task.EnterpriseTask;
import com.rallevel.common.ui.PTBaseActivity;
import com.rallevel.common.util.ImageUtil;
import com.rallevel.common.util.LicenseInputFilter;
import com.rallevel.common.util.PhotoUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 企业认证
 */
public class EnterpriseCertification extends PTBaseActivity<Enterprise> {

    /**
     * Enterprise read from the intent or, when none was passed, from the server lookup;
     * onCertified refuses to submit unless it holds a non-empty id.
     */
    private Enterprise enterprise;

    /**
     * Latest licence photo chosen by the user; it stays null until a gallery, crop or camera
     * result arrives, and uploadLicensePhoto stops without it.
     */
    private File licenseFile;

    @ViewInject(id = R.id.et_enterprise_fullname)
    private EditText enterpriseFullNameEdit;

    @ViewInject(id = R.id.et_enterprise_organization_code)
    private EditText organizationCodeEdit;

    @ViewInject(click = "onUploadCodePhoto", id = R.id.tv_organization_code_photo)
    private TextView organizationCodePhotoView;

    @ViewInject(id = R.id.et_enterprise_business_license_No)
    private EditText businessLicenseEdit;

    @ViewInject(click = "onUploadBusLinNoPhoto", id = R.id.ll_enterprise_bus_license_No_photo)
    private FrameLayout businessLicensePhotoLayout;

    @ViewInject(id = R.id.tv_enterprise_bus_license_No_photo)
    private TextView businessLicensePhotoHint;

    @ViewInject(id = R.id.iv_enterprise_bus_license_No_photo)
    private ImageView businessLicensePhotoView;

    @ViewInject(click = "onCertified", id = R.id.tv_certified_enterprise)
    private TextView certifiedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_enterprise_certification);

        // Only an Enterprise instance is kept; any other extra, or none, leaves enterprise null,
        // which makes loadEnterpriseInfo fetch it from the server instead.
        Serializable ent = getIntent().getSerializableExtra("enterprise");
        if (ent != null && (ent instanceof Enterprise)) {
            enterprise = (Enterprise) ent;
        } else {
            LogUtil.error("enterprise is null");
        }

        // initView runs first because it makes the photo hint visible, and loadEnterpriseInfo may
        // then hide it again when a stored licence picture exists.
        initView();
        loadEnterpriseInfo();
    }

    private void initView() {
        initTitleBar();

        // Restricts what can be typed as a licence number through LicenseInputFilter.
        businessLicenseEdit.setFilters(new InputFilter[]{new LicenseInputFilter()});
        businessLicensePhotoHint.setVisibility(View.VISIBLE);

        // With no enterprise yet, only the submit button is styled as active; the input fields
        // keep their layout defaults.
        if (enterprise == null) {
            certifiedButton.setEnabled(true);
            certifiedButton.setBackgroundColor(getResources().getColor(R.color.c_F95631));
        } else if (enterprise != null && enterprise.real != null && enterprise.real != 0/* 0-未认证, 1-认证中, 2-已认证 */) {
            businessLicenseEdit.setEnabled(false);
            businessLicensePhotoView.setEnabled(false);
            businessLicensePhotoLayout.setEnabled(false);
            certifiedButton.setEnabled(false);
            certifiedButton.setBackgroundColor(getResources().getColor(R.color.dark_grey));
            switch (enterprise.real) {
                case 1:
                    certifiedButton.setText(R.string.enterprise_autherizeing);
                    break;
                case 2:
                    certifiedButton.setText(R.string.enterprise_autherized);
                default:
                    break;
            }
        } else {
            // Reached when real is null or 0, so the licence fields stay editable and the button
            // active.
            businessLicenseEdit.setEnabled(true);
            businessLicensePhotoView.setEnabled(true);
            certifiedButton.setEnabled(true);
            certifiedButton.setBackgroundColor(getResources().getColor(R.color.c_F95631));
        }

    }

    private void loadEnterpriseInfo() {
        // The branches mirror initView: no enterprise means a lookup by the cached user's id,
        // status null or 0 fills only the name, and any other status shows the stored name,
        // licence and photo.
        if (enterprise == null) {
            // 获取企业信息
            requestEntity = new Enterprise();
            // Without a cached user or user id no request is sent and the form stays empty, so
            // onCertified will later reject submission.
            if (com.rallevel.common.cache.UserCache.getUser() != null
                    && com.rallevel.common.cache.UserCache.getUser().id != null)
                requestEntity.userId = com.rallevel.common.cache.UserCache.getUser().id;
            else
                return;// 用户信息为Null,直接返回，不做任何操作
            // The response is delivered asynchronously through EnterpriseTaskCallback, so
            // enterprise is still null right after this call.
            task = new EnterpriseTask(context, new EnterpriseTaskCallback(this, 2), 2);
            task.start(requestEntity);
        } else if (enterprise.real == null || enterprise.real == 0) {
            enterpriseFullNameEdit.setText(enterprise.name);
        } else {
            // 显示企业信息
            enterpriseFullNameEdit.setText(enterprise.name);
            businessLicenseEdit.setText(enterprise.license);
            // The stored licence picture replaces the placeholder hint and is loaded from
            // licensePic by the image cache.
            businessLicensePhotoHint.setVisibility(View.GONE);
            com.iss.ua.common.component.imagecachev2.ImageCacheManager.displayImage(enterprise.licensePic,
                    businessLicensePhotoView);
        }
    }

    private void initTitleBar() {
        setTitleButtons(R.drawable.icon_back_arrow, 0, 0, 0);
        setTitleText(R.string.enterprise_certified_title);
        titleRightButton.setVisibility(View.VISIBLE);
        setTitleRightText(R.string.enterprise_goto);
        bindTitleAction();
    }

    private void bindTitleAction() {
        titleRightButton.setOnClickListener(new TitleRightClickListener(this));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("requestCode = " + requestCode);
        LogUtil.debug("resultCode = " + resultCode);

        // Only successful results are handled; a cancelled pick leaves licenseFile unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoUtil.REQUEST_GALLERY:
                    // 根据返回的 Uri 取图片路径
                    if (RESULT_OK == resultCode || RESULT_CANCELED == resultCode) {
                        // Gallery picks return a content Uri, which PhotoUtil.getPath turns into a
                        // file path before it becomes the new licenseFile.
                        String filePath = PhotoUtil.getPath(data.getData(), context);
                        LogUtil.info("file=" + filePath);
                        licenseFile = new File(filePath);
                        showLicensePhoto(licenseFile);
                    }
                    break;
                case PhotoUtil.REQUEST_CROP:
                    // 使用临时图片文件
                    if (RESULT_OK == resultCode || RESULT_CANCELED == resultCode) {
                        // After cropping, the result is read from PhotoUtil's shared photo file
                        // rather than from the returned intent.
                        licenseFile = PhotoUtil.getPhotoFile();
                        showLicensePhoto(licenseFile);
                    }
                    break;
                case PhotoUtil.REQUEST_CAMERA:
                    // 按图片旋转角度处理后再继续
                    if (RESULT_OK == resultCode || RESULT_CANCELED == resultCode) {
                        File file = PhotoUtil.getPhotoFile();
                        if (file != null) {
                            LogUtil.info("file=" + file);
                            // Camera photos may carry a rotation: a reading of 90, for example,
                            // sends the file to rotatePicture, which reports back through
                            // RotatePhotoCallback while the loading indicator shows, whereas 0
                            // passes it straight to processPhoto.
                            int bitmapDegree = PhotoUtil.readPictureDegree(file.getPath());
                            LogUtil.info("bitmapDegree = " + bitmapDegree);
                            if (0 != bitmapDegree) {
                                showLoading();
                                PhotoUtil.rotatePicture(file, bitmapDegree, new RotatePhotoCallback(this, file));
                            } else {
                                PhotoUtil.processPhoto(Uri.fromFile(file), this);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The organisation-code photo control and the licence photo control open the same photo
     * selection, so either result ends up in licenseFile.
     */
    public void onUploadCodePhoto(View v) {
        PhotoUtil.selectPhoto(this, true);
    }

    public void onUploadBusLinNoPhoto(View v) {
        PhotoUtil.selectPhoto(this, true);
    }

    /**
     * 上传营业执照照片
     */
    private void uploadLicensePhoto(File file) {
        // With no photo picked, certification stops here with a hint, even though requestEntity
        // is already filled.
        if (file == null) {
            showToast(R.string.enterprise_license_no_pic_hint);
            LogUtil.error("file is null");
            return;
        }

        // The image is compressed into a sibling file whose path gains a .jpg suffix, e.g.
        // /a/p.png becomes /a/p.png.jpg; that compressed copy is the one uploaded, under the
        // original file name.
        String filePath = file.getAbsolutePath();
        String targetPath = filePath + ".jpg";
        ImageUtil.compressImage(filePath, targetPath, true, 0);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The session token travels as a form parameter named PT-Rest-Token, read from UserCache
        // for this context.
        params.add(new BasicNameValuePair("PT-Rest-Token", com.rallevel.common.cache.UserCache.getToken(context)));

        // The loading indicator is shown before queueing; the upload outcome is delivered to
        // LicenseUploadListener.
        showLoading();

        LogUtil.debug("Constants.URL_FILE_UPLOAD >> " + com.rallevel.common.Constants.URL_FILE_UPLOAD(context));
        FileUploadManager.getInstance().add(
                null,
                com.rallevel.common.Constants.URL_FILE_UPLOAD(context),
                file.getName(),
                targetPath,
                1,
                false,
                new LicenseUploadListener(this),
                params);
    }

    /**
     * 显示营业执照照片
     */
    private void showLicensePhoto(File file) {
        if (file == null) {
            LogUtil.error("file is null");
            return;
        }

        LogUtil.debug("file path = " + file.getAbsolutePath());
        // Clearing the image first makes the ImageView reload even when the new Uri equals the old
        // one, as happens when the crop and camera paths reuse the same photo file.
        businessLicensePhotoView.setImageURI(null);
        businessLicensePhotoView.setImageURI(Uri.fromFile(file));
        businessLicensePhotoHint.setText("");// hide hint
    }

    public void onCertified(View v) {
        // Submission needs an enterprise with an id, so it is refused when neither the intent nor
        // the lookup supplied one.
        if (enterprise != null && !TextUtils.isEmpty(enterprise.id)) {

            if (!NetworkUtil.isNetworkAvailable(this)) {
                showToast(R.string.net_error);
                return;
            }

            // Surrounding spaces are trimmed, so a licence typed as only spaces counts as empty.
            String license = businessLicenseEdit.getText().toString().trim();
            if (TextUtils.isEmpty(license)) {
                showToast(R.string.enterprise_license_ver_hint);
                return;
            }
            // requestEntity is filled with the id and license before the photo upload starts.
            requestEntity = new Enterprise();
            requestEntity.id = enterprise.id;
            requestEntity.license = license;

            uploadLicensePhoto(licenseFile);
        } else {
            showToast(R.string.enterprise_certified_ver_hint);
            return;
        }
    }

    void handleGetBaseResult(ResultEntityV2<Enterprise> result) {
        if (result != null) {
            LogUtil.debug("EnterpriseTask.REQUEST_GET_BASE response >>> " + JSON.toJSONString(result));

            // On 200 the returned enterprise replaces the current one, which gives onCertified the
            // id it needs; other codes go to showError, and a null result shows a generic failure
            // toast.
            if (result.rcode == 200) {
                enterprise = result.data;
                enterpriseFullNameEdit.setText(enterprise.name);
            } else {
                LogUtil.debug("获取企业基本信息失败-server");
                showError(result);
            }
        } else {
            LogUtil.debug("获取企业基本信息失败-error");
            showToast(R.string.enterprise_getbase_error);
        }
    }

    void handleApplyResult(ResultEntityV2<Enterprise> result) {
        if (result != null) {
            LogUtil.debug("EnterpriseTask.REQUEST_APPLY_REALID response >>> "
                    + JSON.toJSONString(result));

            // On 200 the certification is reported as done, RESULT_OK is returned to the caller
            // and the screen closes.
            if (result.rcode == 200) {
                showToast(R.string.enterprise_certification_success);
                setResult(RESULT_OK);
                finish();
            } else {
                LogUtil.debug("企业认证失败-server");
                showError(result);
            }
        } else {
            LogUtil.debug("企业认证失败-error");
            showToast(R.string.enterprise_certification_error);
        }
    }

    void handleModifyResult(ResultEntityV2<Enterprise> result) {
        if (result != null) {
            LogUtil.debug("EnterpriseTask.REQUEST_MODIFY response >>> "
                    + JSON.toJSONString(result));

            if (result.rcode == 200) {
                // The success work is posted with runOnUiThread so that ModifySuccessRunnable
                // touches views on the main thread, whichever thread delivered the result.
                runOnUiThread(new ModifySuccessRunnable(this));
            } else {
                LogUtil.debug("企业认证失败-server");
                showError(result);
            }
        } else {
            LogUtil.debug("企业认证失败-error");
            showToast(R.string.enterprise_certification_error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info("EnterpriseCertification onDestroy");
    }

    @Override
    public void onBackPressed() {
        // Backing out also reports RESULT_OK, so the caller sees the same result code whether or
        // not anything was submitted.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

}
