package com.rallevel.beesmanager.modules.enterprise.ui;

import android.net.Uri;

import com.rallevel.common.util.PhotoUtil;

import java.io.File;

/**
 * The camera photo of the licence is upright now: hand it on to cropping.
 */
class RotatePhotoCallback implements PhotoUtil.RotateCallback {

	final EnterpriseCertification certification;
	final File file;

	RotatePhotoCallback(EnterpriseCertification certification, File file) {
		this.certification = certification;
		this.file = file;
	}

	@Override
	public void onRotated(File rotated) {
		certification.hideLoading();
		PhotoUtil.processPhoto(Uri.fromFile(file), certification);
	}
}
