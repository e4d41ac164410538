/*
 * Builds the form screen for publishing a new job or editing an existing one, and collects it into
 * a Job. onCreate binds the layout, then initViews wires the adapters and listeners and sets
 * defaults. checkUserAndLoad then starts a chain: city metadata is loaded, the user comes from
 * UserCache or a UserQueryTask, contact fields are filled, and the enterprise is checked (cached
 * or queried) before a one-item JobListTask runs. Helper listener objects are built with this
 * activity, and many fields and methods are package-private rather than private. previewJob calls
 * collectJob, checks fields in a fixed order and opens WorkJobDetail for a result; an OK result
 * from it ends this screen with OK.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iss.ua.common.component.selectdatetimeview.OnDateTimeSelectedListener;
import com.iss.ua.common.component.selectdatetimeview.SelectDateTimeDialog;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.date.DateUtil;
import com.iss.ua.common.util.log.Logger;
import com.rallevel.beesmanager.R;
import com.rallevel.common.cache.UserCache;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.City;
import com.rallevel.common.entity.Enterprise;
import com.rallevel.common.entity.FullAddress;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.Region;
import com.rallevel.common.entity.User;
import com.rallevel.common.entity.WorkDate;
import com.rallevel.common.entity.WorkTime;
import com.rallevel.common.filter.TextInputFilter;
import com.rallevel.common.modules.account.ui.UserQueryTask;
import com.rallevel.common.modules.enterprise.task.EnterpriseQueryTask;
import com.rallevel.common.modules.job.task.JobListTask;
import com.rallevel.common.modules.metadata.ui.MetadataListener;
import com.rallevel.common.modules.metadata.ui.MetadataManager;
import com.rallevel.common.modules.work.ui.WorkJobDetail;
import com.rallevel.common.ui.CityRegionDialog;
import com.rallevel.common.ui.NoScrollListView;
import com.rallevel.common.ui.PTBaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 发布或修改职位页面 */
public class WorkJobPublish extends PTBaseActivity<Job> {

	/** 跳转到发布职位详情页面的REQUEST CODE */
	public static final int REQUEST_JOB_DETAIL = 500;

	/** 打开地图选择地址页面跳转的REQUEST CODE */
	public static final int REQUEST_ADDRESS_PICK = 700;
	
	/** 职位说明的长度最小值 */
	private final static int MIN_DESCRIPTION_LENGTH = 10;
	
	/** 职位说明的长度最大值 */
	private final static int MAX_DESCRIPTION_LENGTH = 200;

	/** 页面的滚动容器 */
	@ViewInject(id = R.id.sv_job_publish_container)
	private ScrollView scrollContainer;

	/** 标题 */
	@ViewInject(id = R.id.et_job_publish_title)
	private EditText titleEdit;

	/** 职位类型 */
	@ViewInject(id = R.id.tv_job_publish_type, click = "selectJobType")
	TextView typeText;

	/** 佣金 */
	@ViewInject(id = R.id.et_job_publish_salary)
	private EditText salaryEdit;

	/** 结算周期 */
	@ViewInject(id = R.id.rg_job_publish_settlement_period)
	private RadioGroup settlementPeriodGroup;

	/**
	 * Pay-period radios. fillForm and collectJob use the codes 1 for day, 2 for week and 3 for
	 * month.
	 */
	@ViewInject(id = R.id.rb_job_publish_settlement_period_day)
	private RadioButton settlementDayRadio;

	@ViewInject(id = R.id.rb_job_publish_settlement_period_week)
	private RadioButton settlementWeekRadio;

	@ViewInject(id = R.id.rb_job_publish_settlement_period_month)
	private RadioButton settlementMonthRadio;

	/** 是否提供奖励 */
	@ViewInject(id = R.id.rg_job_publish_award)
	private RadioGroup awardGroup;

	/**
	 * collectJob writes reward 1 for this button and 0 for the "no" button. fillForm treats any
	 * stored reward other than 1 as "no".
	 */
	@ViewInject(id = R.id.rb_job_publish_award_yes)
	private RadioButton awardYesRadio;

	@ViewInject(id = R.id.rb_job_publish_award_no)
	private RadioButton awardNoRadio;

	/** 奖励方案 */
	@ViewInject(id = R.id.ll_job_publish_award_scheme_container)
	LinearLayout awardSchemeContainer;

	/**
	 * Copied into rewardSolution only while the "yes" award radio is checked and the trimmed text
	 * is non-empty.
	 */
	@ViewInject(id = R.id.et_job_publish_award_scheme)
	private EditText awardSchemeEdit;

	/** 工作日期 */
	@ViewInject(id = R.id.tv_job_publish_work_date_add, click = "addJobWorkDate")
	private TextView addWorkDateText;

	/**
	 * Shows the chosen work dates. collectJob turns the adapter's list into Job.workDates.
	 */
	@ViewInject(id = R.id.nslv_job_publish_work_date_container)
	private NoScrollListView workDateListView;

	/**
	 * Created in initViews with null data. Emptied by resetData.
	 */
	WorkDateAdapter workDateAdapter;

	/**
	 * Shows the chosen time as "start - end", for example "09:00 - 18:00" if the WorkTime strings
	 * are in that form.
	 */
	@ViewInject(id = R.id.tv_job_publish_work_time, click = "selectJobWorkTime")
	TextView workTimeText;

	/** 上班时间 */
	WorkTime selectedWorkTime;

	/** 不限上班时间 */
	@ViewInject(id = R.id.cb_job_publish_work_time_explanation)
	private CheckBox workTimeExplanationCheck;

	/** 工作地点 */
	@ViewInject(id = R.id.tv_job_publish_work_addr_add, click = "addJobWorkAddr")
	private TextView addWorkAddrText;

	/**
	 * Shows the editable work addresses. Each row is a FullAddress in workAddrAdapter.
	 */
	@ViewInject(id = R.id.nslv_job_publish_work_addr_container)
	private NoScrollListView workAddrListView;

	/**
	 * Created in initViews, which seeds one blank FullAddress so the form opens with a single
	 * address row.
	 */
	AddressAdapter workAddrAdapter;

	/** 有效范围 */
	@ViewInject(id = R.id.et_job_publish_effective_range)
	private EditText effectiveRangeEdit;

	/** 雇佣人数 */
	@ViewInject(id = R.id.et_job_publish_employ_num)
	private EditText employNumEdit;

	/** 修改中的已有职位 */
	Job existingJob;
	/**
	 * Set to false by addJobWorkDate just before the date picker opens. It is package-private, so
	 * helper listeners in the same package can read it.
	 */
	boolean editingWorkDate;
	int selectedIndex;

	/** 性别 */
	@ViewInject(id = R.id.rg_job_publish_sex)
	private RadioGroup sexGroup;

	/**
	 * Sex radios. The codes are 0 for unlimited, 1 for woman and 2 for man, both when reading and
	 * when writing.
	 */
	@ViewInject(id = R.id.rb_job_publish_sex_unlimited)
	private RadioButton sexUnlimitedRadio;

	@ViewInject(id = R.id.rb_job_publish_sex_man)
	private RadioButton sexManRadio;

	@ViewInject(id = R.id.rb_job_publish_sex_woman)
	private RadioButton sexWomanRadio;

	/** 年龄 */
	@ViewInject(id = R.id.rg_job_publish_age)
	private RadioGroup ageGroup;

	/**
	 * Age radios. They map to the ranges 0–100 (unlimited), 18–30 (youth) and 31–45 (middle).
	 */
	@ViewInject(id = R.id.rb_job_publish_age_unlimited)
	private RadioButton ageUnlimitedRadio;

	@ViewInject(id = R.id.rb_job_publish_age_middle)
	private RadioButton ageMiddleRadio;

	@ViewInject(id = R.id.rb_job_publish_age_youth)
	private RadioButton ageYouthRadio;

	/** 截止时间 */
	@ViewInject(id = R.id.tv_job_publish_close_date, click = "selectCloseDate")
	TextView closeDateText;

	/**
	 * Starts as the current time in initViews and resetData. It is replaced when a stored deadline
	 * parses, and collectJob formats it with DateUtil.
	 */
	Date applyDeadline;

	/** 工作内容 */
	@ViewInject(id = R.id.et_job_publish_work_content)
	private EditText workContentEdit;

	/** 备注 */
	@ViewInject(id = R.id.et_job_publish_work_remark)
	private EditText workRemarkEdit;

	/** 支付方式 */
	@ViewInject(id = R.id.rg_job_public_pay_type)
	private RadioGroup payTypeGroup;

	/** 联系人 */
	@ViewInject(id = R.id.et_job_publish_contact_person)
	private EditText contactPersonEdit;

	/** 联系电话 */
	@ViewInject(id = R.id.et_job_publish_contact_tel)
	private EditText contactTelEdit;

	/** 服务协议 */
	@ViewInject(id = R.id.cb_job_publish_agreement)
	private CheckBox agreementCheck;

	/** 预览 */
	@ViewInject(id = R.id.tv_job_publish_preview, click = "previewJob")
	private TextView previewText;

	/** 重置 */
	@ViewInject(id = R.id.tv_job_publish_reset, click = "resetData")
	private TextView resetText;

	/** 城市列表 */
	List<City> cities;

	/** 当前选择的城市 */
	private City selectedCity;

	/** 当前选择的区域 */
	private Region selectedRegion;

	/** 当前用户 */
	User currentUser;

	/** 当前用户的企业 */
	private Enterprise currentEnterprise;

	/**
	 * Created only when UserCache has no user.
	 */
	private UserQueryTask accountTask;

	/**
	 * Created only when UserCache has no enterprise.
	 */
	EnterpriseQueryTask enterpriseTask;

	/** 已经选择的地址索引 */
	int selectedAddressIndex = -1;

	/** 选择的职位类型 */
	int jobType = -1;

	/**
	 * Copies a stored job into the widgets. Each block runs only when its source value is present,
	 * so a null field leaves the widget as it was.
	 */
	void fillForm(Job job) {
		if (!TextUtils.isEmpty(job.title)) {
			titleEdit.setText(job.title);
		}
		// The type code becomes an index into the job_publish_type array through getTypeIndex. For
		// example, type 99 selects item 8.
		if (job.type != null) {
			jobType = job.type;
			String[] types = getResources().getStringArray(
					R.array.job_publish_type);
			typeText.setText(types[getTypeIndex()]);
		}
		if (job.salary != null) {
			// Fractional salaries are truncated for display. A salary of 12.7 shows as "12".
			salaryEdit.setText(String.valueOf(job.salary.intValue()));
		}
		if (job.payPeriod != null) {
			// An unknown period code leaves the current radio selection unchanged.
			switch (job.payPeriod) {
			case 1:
				settlementDayRadio.setChecked(true);
				break;
			case 2:
				settlementWeekRadio.setChecked(true);
				break;
			case 3:
				settlementMonthRadio.setChecked(true);
				break;
			default:
				break;

			}
		}
		// The scheme text is restored only when reward is 1. A stored scheme with reward 0 is not
		// shown.
		if (job.reward != null) {
			if (job.reward == 1) {
				awardYesRadio.setChecked(true);
				if (!TextUtils.isEmpty(job.rewardSolution)) {
					awardSchemeEdit.setText(job.rewardSolution);
				}
			} else {
				awardNoRadio.setChecked(true);
			}
		}
		if (job.workDates != null) {
			// Arrays.asList gives a fixed-size view backed by job.workDates. It is passed to the
			// adapter as-is.
			workDateAdapter.setData(Arrays.asList(job.workDates));
		}
		if (job.fullAddresses != null) {
			List<FullAddress> listFullAddr = Arrays.asList(job.fullAddresses);
			// An empty address array keeps whatever rows the adapter already has, such as the
			// blank row from initViews.
			if (listFullAddr.size() != 0) {
				workAddrAdapter.setData(Arrays.asList(job.fullAddresses));
			}
		}
		if (job.timeFree != null) {
			// A timeFree of 2 ticks the "no fixed hours" box. Any other non-null value shows only
			// the first WorkTime and unticks the box.
			if (job.timeFree == 2) {
				workTimeExplanationCheck.setChecked(true);
			} else {
				if (job.workTimes != null && job.workTimes.length > 0) {
					selectedWorkTime = job.workTimes[0];
					workTimeText.setText(selectedWorkTime.startTime + " - "
							+ selectedWorkTime.endTime);
				}
				workTimeExplanationCheck.setChecked(false);
			}
		}
		if (job.effectiveRange != null) {
			effectiveRangeEdit.setText(job.effectiveRange);
		}
		if (job.requireNum != null) {
			employNumEdit.setText(String.valueOf(job.requireNum));
		}
		if (job.sex != null) {
			// Code 1 is woman and 2 is man, the same mapping collectJob writes.
			switch (job.sex) {
			case 0:
				sexUnlimitedRadio.setChecked(true);
				break;
			case 1:
				sexWomanRadio.setChecked(true);
				break;
			case 2:
				sexManRadio.setChecked(true);
				break;

			default:
				break;
			}
		}
		if (job.minAge != null && job.maxAge != null) {
			// Ages must match a preset pair exactly. Any other pair, including the 0–100 that
			// collectJob writes, selects unlimited. Nothing changes if either age is null.
			if (job.minAge == 18 && job.maxAge == 30) {
				ageYouthRadio.setChecked(true);
			} else if (job.minAge == 31 && job.maxAge == 45) {
				ageMiddleRadio.setChecked(true);
			} else {
				ageUnlimitedRadio.setChecked(true);

			}
		}
		if (!TextUtils.isEmpty(job.applyDeadline)) {
			try {
				// The stored deadline is read as yyyy-MM-dd HH:mm:ss and displayed as yyyy/MM/dd.
				// If parsing fails the error is only logged, and the earlier deadline and its text
				// stay.
				applyDeadline = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
						Locale.CHINA)).parse(job.applyDeadline);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				String myDate = sdf.format(applyDeadline);
				closeDateText.setText(myDate);
			} catch (ParseException e) {
				Logger.error(e);
			}
		}
		if (!TextUtils.isEmpty(job.description)) {
			workContentEdit.setText(job.description);
		}
		if (!TextUtils.isEmpty(job.mark)) {
			workRemarkEdit.setText(job.mark);
		}

	}

	MetadataListener metadataListener = new CityListCallback(
			this);

	DataCallback<User> userCallback = new UserCallback(this);

	DataCallback<Enterprise> enterpriseCallback = new EnterpriseCallback(this);

	DataCallback<Job> jobCallback = new JobCallback(this);

	RadioGroup.OnCheckedChangeListener awardCheckListener = new AwardRadioListener(
			this);

	/**
	 * 比较两个yyyy-MM-dd格式时间大小
	 */
	boolean isStartBeforeEnd(String startDate, String endDate) {
		// Compares two dash-separated dates by their numeric year, then month, then day. Equal
		// dates return true because the day test uses <=.
		boolean result = false;
		String[] arrStartDate = startDate.split("-");
		String[] arrEndDate = endDate.split("-");

		// The loops only log the split parts. The comparison below needs at least three numeric
		// parts in each string.
		for (int i = 0; i < arrStartDate.length; i++) {
			Logger.debug(new String[] { "startArr:" + arrStartDate[i] });
		}

		for (int i = 0; i < arrEndDate.length; i++) {
			Logger.debug(new String[] { "endArr:" + arrEndDate[i] });
		}
		// Integer.valueOf accepts leading zeros, so "05" and "5" compare as equal months.
		int startYear = Integer.valueOf(arrStartDate[0]);
		int endYear = Integer.valueOf(arrEndDate[0]);
		int startMonth = Integer.valueOf(arrStartDate[1]);
		int endMonth = Integer.valueOf(arrEndDate[1]);
		// 按年、月、日依次比较
		if (startYear < endYear
				|| startYear == endYear
				&& (startMonth < endMonth || startMonth == endMonth
						&& Integer.valueOf(arrStartDate[2]) <= Integer
								.valueOf(arrEndDate[2]))) {
			result = true;
		}
		return result;
	}

	private void markInvalid(View view) {
	}

	/** 初始化数据 */
	private void checkUserAndLoad() {
		// 读取城市数据
		loadMetadata();
		// 读取当前用户的信息
		currentUser = UserCache.getUser();
		// With no cached user, an empty User is queried and the chain continues in userCallback. A
		// cached user without a name gets the incomplete-info dialog instead of the contact and
		// enterprise steps.
		if (currentUser == null) {
			User queryUser = new User();
			accountTask = new UserQueryTask(this, userCallback, 5);
			accountTask.start(queryUser);
		} else {
			if (TextUtils.isEmpty(currentUser.name)) {
				showNoUserInfoDialog();
			} else {
				fillContact();
				checkEnterprise();
			}
		}

	}

	/** 读取城市数据 */
	private void loadMetadata() {
		// The loading indicator is shown before the asynchronous city load. Results are delivered
		// to metadataListener.
		showLoading();
		MetadataManager.getInstance().loadCities(true, metadataListener);
	}

	/** 检验用户是否有企业 */
	final void checkEnterprise() {
		// With no cached enterprise, one is queried by currentUser.id, so currentUser must already
		// be set. Otherwise the job list is loaded at once.
		currentEnterprise = UserCache.getEnterprise();
		if (currentEnterprise == null) {
			Enterprise queryEnterprise = new Enterprise();
			queryEnterprise.userId = currentUser.id;
			enterpriseTask = new EnterpriseQueryTask(this, enterpriseCallback, 2);
			enterpriseTask.start(queryEnterprise);
		} else {
			loadJobStatus();
		}
	}

	/**
	 * Asks for page 1 with a page size of 1 and status 0. The result is handled by jobCallback and
	 * the task is kept in the inherited task field.
	 */
	final void loadJobStatus() {
		Job queryJob = new Job();
		queryJob.status = 0;
		queryJob.curPage = 1;
		queryJob.pageSize = 1;
		task = new JobListTask(this, jobCallback, 2);
		task.start(queryJob);

	}

	/**
	 * The contact fields are disabled in initViews, so this is the only place they get their
	 * values. collectJob also reads name and phone directly from currentUser.
	 */
	final void fillContact() {
		contactPersonEdit.setText(currentUser.name);
		contactTelEdit.setText(currentUser.phone);
	}

	/**
	 * Must run after setContentView, because it uses the injected views and creates the adapters
	 * that fillForm and collectJob rely on.
	 */
	private void initViews() {
		setTitleText(R.string.job_publish_title);
		setTitleRightText(R.string.job_publish_save);
		// 保存职位
		titleRightButton.setOnClickListener(rightButtonListener);
		awardGroup.setOnCheckedChangeListener(awardCheckListener);
		// 工作日期
		workDateAdapter = new WorkDateAdapter(this, null);
		workDateListView.setAdapter(workDateAdapter);
		workDateAdapter.setOnPositionSelectedListener(workDateItemListener);

		// 地址
		workAddrAdapter = new AddressAdapter(this, null, addressEventListener,
				addressItemListener);
		workAddrListView.setAdapter(workAddrAdapter);
		// Starts the address list with one blank row. addJobWorkAddr will not add another until
		// this row is filled in.
		workAddrAdapter.addItem(new FullAddress());

		// 截止时间
		applyDeadline = new Date();
		// The deadline text defaults to the current date in yyyy/MM/dd form.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String myDate = sdf.format(applyDeadline);
		closeDateText.setText(myDate);

		// 禁止修改的控件
		contactPersonEdit.setEnabled(false);
		contactTelEdit.setEnabled(false);

		// Every free-text field gets a TextInputFilter. The title's filter is built with the
		// argument 20, and the others use the no-argument form.
		workContentEdit.setFilters(new InputFilter[] { new TextInputFilter() });
		titleEdit.setFilters(new InputFilter[] { new TextInputFilter(20) });
		awardSchemeEdit.setFilters(new InputFilter[] { new TextInputFilter() });
		workRemarkEdit.setFilters(new InputFilter[] { new TextInputFilter() });
	}

	/** 提示创建没有城市，无法创建职位的对话框 */
	void showNoCityDialog() {
		// The dialog cannot be dismissed by touching outside it. The user must either pick a city
		// through SelectCityClickListener or leave through ExitDialogListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.job_publish_no_select_city);
		builder.setTitle(R.string.common_tips);
		builder.setPositiveButton(R.string.job_all_list_no_select_city_to_select,
				new SelectCityClickListener(this));
		builder.setNegativeButton(R.string.common_no, new ExitDialogListener(
				this));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/** 提示用户信息未补全的对话框 */
	final void showNoUserInfoDialog() {
		// Both buttons use ExitDialogListener, so either choice takes the same path.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.job_publish_no_userinfo);
		builder.setTitle(R.string.common_tips);
		builder.setPositiveButton(R.string.common_yes, new ExitDialogListener(
				this));
		builder.setNegativeButton(R.string.common_refuse, new ExitDialogListener(
				this));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/** 提示用户没有公司的对话框 */
	final void showNoCompanyDialog() {
		// "Yes" goes to NoCompanyConfirmListener and "refuse" goes to ExitDialogListener. Touching
		// outside does not cancel.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.job_publish_no_company);
		builder.setTitle(R.string.common_tips);
		builder.setPositiveButton(R.string.common_yes,
				new NoCompanyConfirmListener(this));
		builder.setNegativeButton(R.string.common_refuse,
				new ExitDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/** 获取职位类型所对应的选择项的索引 */
	private int getTypeIndex() {
		// Type codes 1–7 map to the same index, 99 maps to 8, and anything else, including the
		// unset value -1, maps to 0.
		int index = 0;
		switch (jobType) {
		case 1:
			index = 1;
			break;
		case 2:
			index = 2;
			break;
		case 3:
			index = 3;
			break;
		case 4:
			index = 4;
			break;
		case 5:
			index = 5;
			break;
		case 6:
			index = 6;
			break;
		case 7:
			index = 7;
			break;
		case 99:
			index = 8;
			break;
		default:
			break;
		}
		return index;
	}

	/** 收集表单数据生成职位 */
	final Job collectJob() {
		// Builds a fresh Job on every call. Only the id is taken from existingJob, so an edit
		// keeps its id, and blank text fields stay null so previewJob can detect them.
		Job newJob = new Job();

		if (existingJob != null) {
			newJob.id = existingJob.id;
		}
		// 标题
		String title = titleEdit.getText().toString().trim();
		// The title is trimmed first, so a title of only spaces counts as missing.
		if (!TextUtils.isEmpty(title)) {
			newJob.title = title;
		}
		// 职位类型
		if (jobType != -1) {
			newJob.type = jobType;
		}

		// 佣金
		String salaryString = salaryEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(salaryString)) {
			// The salary text is parsed as a float. salaryUnit is always 1 whatever is typed.
			newJob.salary = Float.parseFloat(salaryString);
		}
		newJob.salaryUnit = 1;
		/* 结算周期 */
		switch (settlementPeriodGroup.getCheckedRadioButtonId()) {
		case R.id.rb_job_publish_settlement_period_day:
			newJob.payPeriod = 1;
			break;
		case R.id.rb_job_publish_settlement_period_week:
			newJob.payPeriod = 2;
			break;
		case R.id.rb_job_publish_settlement_period_month:
			newJob.payPeriod = 3;
			break;
		}

		// 奖励方面
		switch (awardGroup.getCheckedRadioButtonId()) {
		case R.id.rb_job_publish_award_yes:
			newJob.reward = 1;
			String award = awardSchemeEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(award)) {
				newJob.rewardSolution = award;
			}
			break;
		case R.id.rb_job_publish_award_no:
			newJob.reward = 0;
			break;
		}

		// 工作日期
		newJob.workDates = workDateAdapter.getData().toArray(
				new WorkDate[] {});

		// 上班地址
		newJob.fullAddresses = workAddrAdapter.getData().toArray(new FullAddress[] {});

		// 上班时间
		if (workTimeExplanationCheck.isChecked()) {
			// 不限上班时间
			newJob.timeFree = 2;
		} else {
			// With the box unticked, timeFree is 1 and workTimes holds at most the single selected
			// time. With it ticked, timeFree is 2 and workTimes stays null.
			if (selectedWorkTime != null) {
				newJob.workTimes = new WorkTime[] { selectedWorkTime };
			}
			newJob.timeFree = 1;
		}

		// 城市和地区
		if (selectedCity != null) {
			// cityId and regionId are copied only when selectedCity and selectedRegion are set.
			// resetData sets both back to null.
			newJob.cityId = selectedCity.id;
		}
		if (selectedRegion != null) {
			newJob.regionId = selectedRegion.id;
		}

		// 有效范围
		String effectiveRange = effectiveRangeEdit.getText().toString().trim();
		// Stays null when the field is blank. previewJob checks for exactly that.
		if (!TextUtils.isEmpty(effectiveRange)) {
			newJob.effectiveRange = effectiveRange;
		}

		// 雇佣人数
		String employNum = employNumEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(employNum)) {
			// Parsed as an int. previewJob rejects both a missing value and 0.
			newJob.requireNum = Integer.parseInt(employNum);
		}

		// The inverse of the mapping in fillForm.
		switch (sexGroup.getCheckedRadioButtonId()) {
		case R.id.rb_job_publish_sex_unlimited:
			newJob.sex = 0;
			break;
		case R.id.rb_job_publish_sex_man:
			newJob.sex = 2;
			break;
		case R.id.rb_job_publish_sex_woman:
			newJob.sex = 1;
			break;
		}

		// Unlimited is sent as 0 to 100. fillForm maps that pair back to the unlimited radio.
		switch (ageGroup.getCheckedRadioButtonId()) {
		case R.id.rb_job_publish_age_unlimited:
			newJob.minAge = 0;
			newJob.maxAge = 100;
			break;
		case R.id.rb_job_publish_age_youth:
			newJob.minAge = 18;
			newJob.maxAge = 30;
			break;
		case R.id.rb_job_publish_age_middle:
			newJob.minAge = 31;
			newJob.maxAge = 45;
			break;
		}

		// applyDeadline always has a value here, because initViews and resetData set it.
		newJob.applyDeadline = DateUtil.format(applyDeadline);

		// The trimmed length of this text is what previewJob checks against the 10 to 200
		// character bounds.
		String description = workContentEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(description)) {
			newJob.description = description;
		}

		String remark = workRemarkEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(remark)) {
			newJob.mark = remark;
		}

		// 支付方式
		newJob.payType = 2;

		// 联系人
		newJob.contact = currentUser.name;

		// 联系人电话
		newJob.contactPhone = currentUser.phone;

		// Before returning, payType is always set to 2 and the contact details are copied from
		// currentUser. That means currentUser must be non-null whenever this runs.
		return newJob;
	}

	/**
	 * Opens the city and region picker with the current selection. The AddressSelectCallback is
	 * given the row position pos.
	 */
	public void selectCity(final int pos, View v) {
		new CityRegionDialog(this, cities, selectedCity,
				selectedRegion, new AddressSelectCallback(
						this, pos)).show();
	}

	DataCallback<Job> jobPublishCallback = new JobPublishCallback(this);

	/**
	 * A new blank row is added only when the list is empty or its last row is filled in, meaning
	 * isNull() is false. Otherwise a warning toast is shown.
	 */
	public void addJobWorkAddr(View v) {
		FullAddress address = new FullAddress();
		// 最后一个地址未填写完整时不允许继续添加
		List<FullAddress> list = workAddrAdapter.getData();
		if (list.size() == 0) {
			workAddrAdapter.addItem(address);
		} else {
			if (list.get(list.size() - 1).isNull()) {
				showToast(R.string.job_publish_work_addr_warn);
			} else {
				workAddrAdapter.addItem(address);
			}
		}
	}

	/**
	 * The picker opens with null for both of its initial arguments. Its result is handled by
	 * workDateDialogListener.
	 */
	public void addJobWorkDate(View v) {
		WorkDatePickerDialog datePicker = new WorkDatePickerDialog(
				context, null, null, workDateDialogListener);
		editingWorkDate = false;
		datePicker.show();
	}

	/**
	 * These listener fields are created when the activity object is built, before onCreate. Each
	 * one holds a reference to this activity.
	 */
	ItemClickListener addressEventListener = new AddressPositionListener(
			this);

	OnViewClickListener addressItemListener = new AddressMapListener(
			this);

	private OnPositionSelectedListener workDateItemListener = new WorkDateEditListener(this);

	WorkDateSelectListener workDateDialogListener = new WorkDateSetListener(
			this);

	WorkTimeSelectListener workTimeDialogListener = new WorkTimeSetListener(
			this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A confirmed preview from WorkJobDetail passes RESULT_OK up to this screen's caller and
		// closes it.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_JOB_DETAIL) {
			setResult(Activity.RESULT_OK);
			finish();

		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_ADDRESS_PICK) {
			// Missing coordinates default to 0. For example, a result without "lat" stores the
			// latitude as "0.0".
			String addr = data.getStringExtra("addr");
			String addrName = data.getStringExtra("addrName");
			Double lat = data.getDoubleExtra("lat", 0);
			Double lng = data.getDoubleExtra("lng", 0);

			// Updates the row at selectedAddressIndex, which must point at an existing row when
			// the map result arrives.
			FullAddress selectedAddress = workAddrAdapter.getData()
					.get(selectedAddressIndex);

			// The stored address joins the two strings with a single space, as in "addr addrName".
			selectedAddress.address = addr + " " + addrName;
			selectedAddress.latitude = Double.toString(lat);
			selectedAddress.longitude = Double.toString(lng);

			// Redraws the list so the edited row shows its new address.
			workAddrAdapter.notifyDataSetChanged();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters. The layout must be set before initViews uses the views, and initViews
		// must create the adapters before the loading chain can fill them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_publish);
		initViews();
		// 检查城市和布蜂用户
		checkUserAndLoad();
	}

	View.OnClickListener rightButtonListener = new RightButtonListener(
			this);

	/**
	 * Checks run in this order: title, type, salary, work dates, work time, addresses, range,
	 * headcount, then description. Only the first failure gets a toast, and the job is opened for
	 * preview only when everything passes.
	 */
	public void previewJob(View v) {
		Job newJob = collectJob();
		if (newJob != null) {
			if (TextUtils.isEmpty(newJob.title)) {
				titleEdit.requestFocus();
				markInvalid(titleEdit);
				showToast(R.string.job_publish_hint_title);
			} else if (newJob.type == null || newJob.type == -1) {
				markInvalid(typeText);
				showToast(R.string.job_publish_hint_type);
			} else if (newJob.salary == null || newJob.salary == 0) {
				markInvalid(salaryEdit);
				salaryEdit.requestFocus();
				showToast(R.string.job_publish_hint_salary);
			} else if (newJob.workDates == null || newJob.workDates.length == 0) {
				markInvalid(addWorkDateText);
				showToast(R.string.job_publish_hint_work_date);
			} else {

				Logger.debug(new String[] { "job.timeFree=" + newJob.timeFree
						+ ",job.workTimes=" + newJob.workTimes });
				// A null timeFree fails. So does timeFree 1 with no work time, while timeFree 2
				// passes without one.
				if (newJob.timeFree == null
						|| (newJob.timeFree == 1 && (newJob.workTimes == null || newJob.workTimes.length == 0))) {
					markInvalid(workTimeText);
					showToast(R.string.job_publish_hint_work_time);
				} else if (newJob.fullAddresses == null
						|| newJob.fullAddresses.length == 0) {
					markInvalid(addWorkDateText);
					showToast(R.string.job_publish_work_addr_warn);
				} else {
					// Any blank row fails, including the seeded first row if it was never filled.
					for (FullAddress fullAddress : newJob.fullAddresses) {
						if (fullAddress.isNull()) {
							showToast(R.string.job_publish_work_addr_warn);
							return;
						}
					}
					// effectiveRange is null only when its field was blank after trimming.
					if (newJob.effectiveRange == null) {
						markInvalid(effectiveRangeEdit);
						effectiveRangeEdit.requestFocus();
						showToast(R.string.job_publish_hint_range_num);
					} else if (newJob.requireNum == null
							|| newJob.requireNum == 0) {
						markInvalid(employNumEdit);
						employNumEdit.requestFocus();
						showToast(R.string.job_publish_hint_employ_num);
					} else if (TextUtils.isEmpty(newJob.description)
							|| newJob.description.length() < MIN_DESCRIPTION_LENGTH
							|| newJob.description.length() > MAX_DESCRIPTION_LENGTH) {
						// The description fails when it is empty or outside 10 to 200 characters
						// inclusive. A 9-character text fails and a 10-character text passes.
						markInvalid(workContentEdit);
						workContentEdit.requestFocus();
						showToast(R.string.job_publish_hint_work_content);
					} else {
						// Putting the Job into the intent requires Job to be Serializable or
						// Parcelable. The flag value 2 travels with it under "jobDetailFlag".
						Intent jobDetailIntent = new Intent(this, WorkJobDetail.class);
						jobDetailIntent.putExtra("jobDetailFlag", 2);
						jobDetailIntent.putExtra("jobDetailData", newJob);
						startActivityForResult(jobDetailIntent, REQUEST_JOB_DETAIL);
					}
				}
			}
		}
	}

	/**
	 * Clears existingJob so the next collectJob produces a job with no id. The radios go back to
	 * the defaults: day, award yes, and unlimited sex and age.
	 */
	public void resetData(View v) {

		existingJob = null;
		titleEdit.setText("");
		typeText.setText(R.string.job_publish_hint_type);

		salaryEdit.setText("");
		// The type text gets the hint string back and jobType becomes -1, so getTypeIndex returns
		// 0.
		settlementDayRadio.setChecked(true);
		jobType = -1;
		awardYesRadio.setChecked(true);
		awardSchemeEdit.setText("");
		/* 清空上次的单元格数据 */
		workDateAdapter.clear();

		workTimeText.setText("");
		selectedWorkTime = null;
		workTimeExplanationCheck.setChecked(false);

		selectedCity = null;
		selectedRegion = null;

		effectiveRangeEdit.setText("");
		employNumEdit.setText("");
		sexUnlimitedRadio.setChecked(true);
		ageUnlimitedRadio.setChecked(true);
		applyDeadline = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String myDate = sdf.format(applyDeadline);
		closeDateText.setText(myDate);

		workContentEdit.setText("");
		workRemarkEdit.setText("");
		/* 清空上次的单元格数据 */
		workAddrAdapter.clear();
		// Both adapters are left empty and no blank address row is added back. The next
		// addJobWorkAddr call therefore adds a row without the completeness check.
		workAddrAdapter.notifyDataSetChanged();
	}

	OnDateTimeSelectedListener dateTimeListener = new DateTimeListener(this);

	/**
	 * The picker opens on the current date. Its year range runs from the current year to four
	 * years later, and the choice goes to dateTimeListener.
	 */
	public void selectCloseDate(View v) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		String title = getResources().getString(
				R.string.job_publish_label_close_date);
		SelectDateTimeDialog pick = new SelectDateTimeDialog(
				this, title, dateTimeListener);
		Date date = new Date();
		pick.setInitialDate(date);
		pick.setMode(1);
		pick.setTextSize(35);
		pick.setStartYear(year);
		pick.setVisibleItems(5);
		pick.setEndYear(year + 4);
		pick.show();
	}

	public void selectJobType(View v) {
		int index = getTypeIndex();

		// The list preselects the index of the current jobType. The choice is handled by
		// JobTypeDialogListener.
		new AlertDialog.Builder(this)
				.setTitle(R.string.job_publish_label_type)
				.setSingleChoiceItems(R.array.job_publish_type, index,
						new JobTypeDialogListener(this)).create()
				.show();

	}

	public void selectJobWorkTime(View v) {

		// The picker defaults to 09:00 to 18:00 on the current day. The result goes to
		// workTimeDialogListener.
		Date defaultStart = new Date();
		defaultStart.setHours(9);
		defaultStart.setMinutes(0);
		Date defaultEnd = new Date();
		defaultEnd.setHours(18);
		defaultEnd.setMinutes(0);
		WorkTimePickerDialog timePicker = new WorkTimePickerDialog(
				context, defaultStart, defaultEnd,
				workTimeDialogListener);
		timePicker.show();
	}

}
