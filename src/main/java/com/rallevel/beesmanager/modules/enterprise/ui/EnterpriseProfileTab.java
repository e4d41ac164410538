/*
 * Tab fragment that shows the introduction of the enterprise from its arguments. It keeps that
 * text current by listening on RxBus for IntroductionEvent, which EnterpriseDetail posts after an
 * edit. The subscription is opened in initView and cancelled in onDestroy.
 */
package com.rallevel.beesmanager.modules.enterprise.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.iss.ua.common.util.RxBus;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.rallevel.beesmanager.R;
import com.rallevel.beesmanager.modules.event.IntroductionEvent;
import com.rallevel.common.entity.Enterprise;
import com.rallevel.common.ui.PTTabBaseFragment;

import java.io.Serializable;

import rx.Subscription;
import rx.functions.Action1;

public class EnterpriseProfileTab extends PTTabBaseFragment<Enterprise> {
	
	private Enterprise enterprise;
	@ViewInject(id = R.id.tv_pulisher_profile_info)
	TextView introText;

	private Subscription busSubscription;

	public static EnterpriseProfileTab newInstance(Bundle data) {
		EnterpriseProfileTab tab = new EnterpriseProfileTab();
		tab.setArguments(data);
		return tab;
	}

	@Override
	protected void initView() {
		setLayout(R.layout.me_enterprise_profile);
		
		Serializable ser = getArguments().getSerializable("enterprise");
		if (ser != null && ser instanceof Enterprise) {
			enterprise = (Enterprise) ser;
			
			showProfile();
			
			// Subscribed only when an enterprise argument exists, since the handler writes to it.
			busSubscription = RxBus.getInstance()
					.toObservable(IntroductionEvent.class)
					.subscribe(new Action1<IntroductionEvent>() {
	
						@Override
						public void call(IntroductionEvent event) {
							if (event != null) {
								// The event's brief overwrites the introduction on this tab's own
								// copy, which is then redisplayed.
								enterprise.introduction = event.brief;
								showProfile();
							}
						}
					});
		} else {
			com.iss.ua.common.util.log.LogUtil.error("enterprise is null");
		}
	}

	@Override
	protected void loadData() {
	}

	private void showProfile() {
		introText.setText(enterprise.introduction);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// not subscribed when no enterprise was passed in
		if (busSubscription != null && !busSubscription.isUnsubscribed()) {
			busSubscription.unsubscribe();
		}
	}
}
