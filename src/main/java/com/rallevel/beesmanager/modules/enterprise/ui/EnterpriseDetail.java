/*
 * Screen that shows one enterprise's name, address and phone above a three-page ViewPager, with
 * update and certification buttons shown only to the enterprise's creator. onCreate reads an
 * optional enterprise id from the intent, then loadUser makes sure a user is available. A cached
 * user leads straight to fetchEnterprise; otherwise a UserQueryTask runs with userListener.
 * fetchEnterprise asks by enterprise id or by the user's id, and showEnterpriseDetail fills the
 * header, building the pager only on the first successful load. Returning from the update or
 * certification screen with RESULT_OK fetches again and broadcasts the new introduction through
 * RxBus.
 */
package com.rallevel.beesmanager.modules.enterprise.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iss.ua.common.util.RxBus;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Enterprise;
import com.rallevel.common.entity.User;
import com.rallevel.common.modules.account.ui.UserQueryTask;
import com.rallevel.common.ui.PTBaseActivity;

public class EnterpriseDetail extends PTBaseActivity<Enterprise> {

	/**
	 * Request type used when the intent gave an enterprise id.
	 */
	private static final int creatorRequestType = 3;
	/**
	 * These are static, so the measured tab line width and offset are shared by every instance of
	 * this screen.
	 */
	static int tabLineWidth = 0;
	static int tabLineOffset = 0;

	@ViewInject(id = R.id.tv_enterprise_company)
	private TextView companyNameText;
	@ViewInject(id = R.id.tv_enterprise_address)
	private TextView addressText;
	@ViewInject(id = R.id.tv_enterprise_phone)
	private TextView phoneText;
	@ViewInject(click = "onUpdate", id = R.id.tv_enterprise_update)
	private TextView updateButton;
	@ViewInject(click = "onCertificate", id = R.id.tv_enterprise_certificate)
	private TextView certificateButton;
	@ViewInject(click = "profile", id = R.id.tv_enterprise_profile)
	private TextView profileButton;
	@ViewInject(click = "evaluate", id = R.id.tv_pulisher_evaluate)
	private TextView evaluateButton;
	@ViewInject(click = "other", id = R.id.tv_pulisher_other)
	private TextView otherButton;

	ImageView tabCursor = null;
	private ViewPager viewPager;

	EnterpriseProfileTab profileTab;
	EnterpriseCommentTab commentTab;
	EnterpriseJobTab jobTab;

	Enterprise enterprise;
	private UserQueryTask userTask;
	/**
	 * Page selected when the pager is first built.
	 */
	int currentTab = 0;
	private String enterpriseId = null;
	private boolean isCreator = false;

	/**
	 * Guards initViewPager so the pager and its adapter are set up once, on the first successful
	 * response.
	 */
	private boolean firstLoad = true;
	/**
	 * Set on return from a child screen, so the next successful fetch also posts the introduction
	 * to the profile tab.
	 */
	private boolean needRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_enterprise_layout);

		// The extra is an enterprise id (a job's enterprise): with it the enterprise is fetched by
		// id, without it by the user's id.
		enterpriseId = getIntent().getStringExtra("enterprise_is_creator");
		isCreator = enterpriseId != null;
		initTitleBar();

		loadUser();
	}

	private void loadEnterprise(int requestType, Enterprise params) {
		// A null request is only logged, and no task runs.
		if (params == null) {
			com.iss.ua.common.util.log.LogUtil.error("enterprise is null");
		} else {
			task = new com.rallevel.common.modules.enterprise.task.EnterpriseTask(context, new DataCallback<Enterprise>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onResult(ResultEntityV2<Enterprise> response) {
					showEnterpriseDetail(response);
					task = null;
				}
			}, requestType);
			task.start(new Enterprise[] { params });
		}
	}

	private void showEnterpriseDetail(ResultEntityV2<Enterprise> response) {
		// A null response is treated as a network failure: a toast is shown and the screen closes.
		if (response != null) {
			com.iss.ua.common.util.log.LogUtil.info("EnterpriseTask.REQUEST_GET_DETAIL response >>> "
					+ JSON.toJSONString(response));
			// Only rcode 200 counts as success; other codes go to showError and leave the screen
			// open.
			if (response.rcode == 200) {

				enterprise = response.data;

				// A success without data is only logged and leaves the views as they were.
				if (enterprise == null) {
					com.iss.ua.common.util.log.LogUtil.error(
									"response result.data is null ");
				} else {

					// updateButtons, called inside initViewPager, reads enterprise.creator, so the
					// pager is built only after enterprise is known to be non-null.
					if (firstLoad) {
						initViewPager();
						firstLoad = false;
					}
					
					if (needRefresh) {
						// EnterpriseProfileTab listens for this event and replaces the
						// introduction it shows.
						RxBus.getInstance().post(
								new com.rallevel.beesmanager.modules.event.IntroductionEvent(
										enterprise.introduction));
						needRefresh = false;
					}
					
					companyNameText.setText(enterprise.name);
					addressText.setText(enterprise.address);
					phoneText.setText(enterprise.contactPhone);

					// Any non-zero real state blocks further updates; no state yet leaves them open.
					if (enterprise.real != null && enterprise.real.intValue() != 0) {
						updateButton.setEnabled(false);
						updateButton.setBackgroundColor(getResources().getColor(R.color.gray));
					}
				}
			} else {
				com.iss.ua.common.util.log.LogUtil.info("获取企业详情信息失败-server");
				showError(response);
			}
		} else {
			// 网络不可用
			com.iss.ua.common.util.log.LogUtil.info("获取企业详情信息失败-error");
			showToast(R.string.enterprise_getbase_error);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadUser() {
		User user = com.rallevel.common.cache.UserCache.getUser();
		// Without a cached user id the user is queried first. userListener handles that result,
		// and fetchEnterprise is not called here in that case.
		if (user == null || user.id == null) {
			User params = new User();
			userTask = new UserQueryTask(context, userListener, 5);
			userTask.start(new User[] { params });
			return;
		} else {
			fetchEnterprise();
		}
	}

	private void initTitleBar() {
		setTitleButtons(R.drawable.icon_back_arrow, 0, 0, 0);
		setTitleText(R.string.enterprise_detail_title);
		titleRightButton.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		com.iss.ua.common.util.log.LogUtil.info("requestCode = " + requestCode);
		com.iss.ua.common.util.log.LogUtil.info("resultCode = " + resultCode);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 0 is used by both onUpdate and onCertificate, so a successful edit or
			// certification triggers a refetch with the introduction broadcast.
			case 0:
				needRefresh = true;
				fetchEnterprise();
			default:
				break;
			}
		}
	}
	
	private void initViewPager() {
		// 获取控件对象
		viewPager = (ViewPager) findViewById(R.id.vPager);

		initTabCursor();
		
		updateButtons();
		
		// An index in this array matches the pager position, the same mapping that profile,
		// evaluate and other use for positions 0, 1 and 2.
		final TextView[] views = {profileButton, evaluateButton, otherButton};
		viewPager.setAdapter(new EnterprisePagerAdapter(this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// The selected page's label turns the accent color, and the other two turn the row
			// title color.
			public void onPageSelected(int position) {
				for (int i = 0; i < views.length; i++) {
					boolean selected = (i == position);
					if (selected) {
						views[i].setTextColor(getResources().getColor(
								R.color.c_F95631));
					} else {
						views[i].setTextColor(getResources().getColor(
								R.color.row_title));
					}
				}
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			public void onPageScrollStateChanged(int state) {

			}
		});
		viewPager.setCurrentItem(currentTab);
	}
	
	private void updateButtons() {
		User user = com.rallevel.common.cache.UserCache.getUser();
		// Only a cached user whose id equals the enterprise's creator sees the certification and
		// update buttons; every other case hides both.
		if (user != null && enterprise.creator != null && enterprise.creator.equals(user.id)) {
			com.iss.ua.common.util.log.LogUtil.info("user is a creator");
			certificateButton.setVisibility(View.VISIBLE);
			updateButton.setVisibility(View.VISIBLE);
		} else {
			com.iss.ua.common.util.log.LogUtil.info("user is not a creator");
			updateButton.setVisibility(View.GONE);
			certificateButton.setVisibility(View.GONE);
		}
	}

	private void initTabCursor() {
		tabCursor = (ImageView) findViewById(R.id.iv_tab_bottom_img);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_red_line);
		tabLineWidth = bitmap.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		Matrix matrix = new Matrix();
		// Centers the line under the first of three equal tabs. With a 1080-pixel screen and a
		// 60-pixel line, the offset is (360 - 60) / 2 = 150.
		tabLineOffset = (int) ((screenWidth / 3.0f - tabLineWidth) / 2);// 算出图片的偏移值
		matrix.postTranslate(tabLineOffset, 0);
		tabCursor.setImageMatrix(matrix);
		tabCursor.setImageResource(R.drawable.ic_red_line);
	}

	/**
	 * 获取企业信息详情
	 */
	protected void fetchEnterprise() {

		requestEntity = new Enterprise();
		// An id from the intent takes priority. Otherwise the cached user's id is sent, and with
		// neither the screen closes.
		if (enterpriseId != null) {
			requestEntity.id = enterpriseId;
		} else if (com.rallevel.common.cache.UserCache.getUser() != null) {
			requestEntity.userId = com.rallevel.common.cache.UserCache.getUser().id;
		} else {
			com.iss.ua.common.util.log.LogUtil.info("通过用户id获取关联企业时，没有获取到userInfo，退出详情页面。");
			finish();
			return;
		}

		// Request type 3 is used when the intent gave an id, 2 otherwise.
		loadEnterprise(isCreator ? creatorRequestType : 2, requestEntity);
	}

	// 用户信息监听
	DataCallback<User> userListener = new UserInfoCallback(this);

	public void evaluate(View view) {
		if (viewPager.getCurrentItem() != 1)
			viewPager.setCurrentItem(1);
	}

	public void onCertificate(View view) {

		// Both child screens receive the current enterprise and use request code 0, which
		// onActivityResult answers with a refetch.
		Intent intent = new Intent(context, EnterpriseCertification.class);
		intent.putExtra("enterprise", enterprise);
		startActivityForResult(intent, 0);
	}

	public void onUpdate(View view) {
		Intent intent = new Intent(context, EnterpriseCreate.class);
		intent.putExtra("enterprise", enterprise);
		startActivityForResult(intent, 0);
	}

	public void other(View view) {
		if (viewPager.getCurrentItem() != 2)
			viewPager.setCurrentItem(2);
	}

	public void profile(View view) {
		if (viewPager.getCurrentItem() != 0)
			viewPager.setCurrentItem(0);
	}
}
