package com.rallevel.beesmanager.modules.enterprise.ui;

import android.net.Uri;

import com.rallevel.common.util.PhotoUtil;

import java.io.File;

/**
 * The camera photo of the logo is upright now: hand it on to cropping.
 */
class PhotoRotateCallback implements PhotoUtil.RotateCallback {

	final EnterpriseCreate create;
	final File file;

	PhotoRotateCallback(EnterpriseCreate create, File file) {
		this.create = create;
		this.file = file;
	}

	@Override
	public void onRotated(File rotated) {
		create.hideLoading();
		PhotoUtil.processPhoto(Uri.fromFile(file), create);
	}
}
