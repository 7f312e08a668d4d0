/*
 * Edits one row of a grouped field in a Template passed in by intent and hands the updated
 * template back as the activity result. The key extra picks the group among mTemplate.infos, and
 * the row extra picks which value map in that group's values list is edited. rendererContract
 * copies that map into the children's value fields and builds one input view per leaf child.
 * Saving copies the children back into the same map, clears the inputs and finishes with
 * RESULT_OK, while going back only clears them. The shared datePicker listener writes each picked
 * date into the template by view id.
 */
package cn.talreno.business.xian.view.Activity.Template;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.Template.Template;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;
import cn.talreno.business.xian.util.DateUtil;
import cn.talreno.business.xian.util.wheel.datepicker.ChooseDateDialog;
import cn.talreno.business.xian.view.Activity.BaseActivity;

import java.util.Calendar;
import java.util.HashMap;

public class TempEditActivity extends BaseActivity {
    protected LinearLayout mContent;
    protected Button btnSave, btnContinue;

    protected  TemplateInputInfo inputInfo;
    protected Template mTemplate;
    /**
     * Key of the group in mTemplate.infos whose children are edited here.
     */
    protected String  key;
    protected LinearLayout ll_btn;

	
	/**
	 * Value map of the edited row, taken by reference from inputInfo.values, so puts into it
	 * change mTemplate itself; it is null until setData runs.
	 */
	protected HashMap map;
	/**
	 * Index into inputInfo.values; it defaults to 0 when the intent has no row extra.
	 */
	int row  ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_temp_edit);

		mTemplate = (Template) getIntent().getSerializableExtra("template");
		key = getIntent().getStringExtra("key");
		row = getIntent().getIntExtra("row", 0);
	}

	@Override
	protected void initView() {
		mContent = (LinearLayout) findViewById(R.id.content);
		ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        btnContinue = (Button) findViewById(R.id.btnContinue);
        btnSave = (Button) findViewById(R.id.btnSave);
		TempContractActivity.addIdField(mTemplate.infos);
		// Must run before setTitle, because map is assigned only in setData, which
		// rendererContract calls when it finds the matching group.
		rendererContract();
		setTitle();
	}

	@Override
	protected void setListener() {
		mTitleNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < inputInfo.childrens.size(); i++) {
					TemplateInputInfo child = inputInfo.childrens.get(i);
					// Only the first child is required; an empty first value stops the save with a
					// toast before anything is written to map.
					if (i == 0) {
						if (StringUtils.isEmpty(child.value)) {
							midToast(child.alt + "必填");
							return;
						}
					}

					// Written into the row map held inside mTemplate, so the template put into the
					// result intent carries the edit.
					map.put(child.key, TempAttach1Activity.getValue(child));
				}
				// Clears the children only after their values were copied into map, so the saved
				// row keeps them.
				reset();
				Intent intent = new Intent(TempEditActivity.this,
						TempAttach1Activity.class);
				intent.putExtra("template", mTemplate);

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				setResult(RESULT_OK, intent);
				finish();
				finishRightOutAnimation();

			}
		});

		mTitlePrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	@Override
	public void onBackPressed()  {
		// Clears the children's values and their views before leaving without setting a result.
		reset();
		super.onBackPressed();
	}
	@Override
	protected void initData() {
		mTitleNext.setText("保存");

	}

	/**
	 * Blanks the value of every child of inputInfo and the text of its view, found by child.id; a
	 * view that is not a TextView keeps its content.
	 */
	protected void reset()
	{
		for (int i = 0; i < inputInfo.childrens.size(); i++) {
			TemplateInputInfo child = inputInfo.childrens.get(i);
			child.value = "";
			
			
			
			View view = findViewById(child.id);
			if(view instanceof TextView)
			{
				((TextView)view).setText("");
			}
			
		}
	}
	/**
	 * Scans every top-level info, and each one whose key equals key becomes inputInfo, has its row
	 * loaded and gets its leaf children rendered in order into mContent. String children get an
	 * edit text and a divider, Date children get a date view wired to datePicker and a divider,
	 * and file children get an upload view; other types and non-leaf children get no view.
	 */
	private void rendererContract() {
		if (mTemplate.infos != null) {
			int length = mTemplate.infos.size();
			for (int i = 0; i < length; i++) {
				TemplateInputInfo info = mTemplate.infos.get(i);
				if (StringUtils.isEquals(info.key, key)) {
					this.inputInfo = info;
					setData();
					if (info.childrens != null) {
						for (int j = 0; j < info.childrens.size(); j++) {
							TemplateInputInfo nextInfo = info.childrens.get(j);

							if (SignApplication.getInstance().isDebug()) {
							}

							if (nextInfo.isleaf) {
								if (nextInfo.type.equals("String")) {

									mContent.addView(TempAccountActivity
											.InitEditText(this, nextInfo,
													mTemplate, false, "", false));
									mContent.addView(TempAccountActivity
											.InitLine(this, true));
								} else if (nextInfo.type.equals("file")) {
									mContent.addView(TempAccountActivity
											.InitUploadFileView(this, nextInfo));
								} else if (nextInfo.type.equals("Date")) {

									mContent.addView(TempAccountActivity
											.InitDateView(this, nextInfo,
													datePicker, mTemplate));
									mContent.addView(TempAccountActivity
											.InitLine(this, true));

									Log.i("dev_user", "add View date");
								}

							}
						}
					}
				}
			}
		}

	}

	/**
	 * Returns the first child of the first group whose key equals key and has children, or null
	 * when no such group exists.
	 */
	public TemplateInputInfo getFirstInputInfo() {
		if (mTemplate.infos != null) {
			int length = mTemplate.infos.size();
			for (int i = 0; i < length; i++) {
				TemplateInputInfo info = mTemplate.infos.get(i);
				if (StringUtils.isEquals(info.key, key)) {
					if (!ListUtils.isEmpty(info.childrens)) {
						return info.childrens.get(0);
					}
				}
			}
		}
		return null;
	}

	public void setTitle() {
		TemplateInputInfo inputInfo = getFirstInputInfo();
		// The title is the row's value for the first child followed by 信息; for example, a first
		// child whose row value is Main Office gives Main Office信息.
		mTitleText.setText(map.get(inputInfo.key) + "信息");
	}
	/**
	 * Loads the row map from inputInfo.values and copies each child's entry into child.value; a
	 * child whose key is absent from the map gets null.
	 */
	public void setData()
	{
		  map = inputInfo.values.get(row);

		for (int i = 0; i < inputInfo.childrens.size(); i++) {
			TemplateInputInfo child = inputInfo.childrens.get(i);
			 child.value = (String) map.get(child.key);
		}
	}
	View.OnClickListener datePicker = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// 得到InputMethodManager的实例
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			TemplateInputInfo info = TempAccountActivity.GetTemplateInputByViewId(mTemplate.infos,
					v.getId());

			Calendar c = null;
			// Starts the dialog on the field's current date when it has one, otherwise on today.
			if (info != null && !StringUtils.isEmpty(info.value)) {
				c = DateUtil.StringToCalendar(info.value);
			} else {
				c = Calendar.getInstance();
			}
			final ChooseDateDialog mChooseDateDialog = new ChooseDateDialog(
					TempEditActivity.this);
			// Calendar months are zero-based, so 1 is added: January, held as 0, is passed as 1.
			mChooseDateDialog.setDate(c.get(Calendar.YEAR),
					c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
			mChooseDateDialog.show();
			mChooseDateDialog
					.setBirthdayListener(new ChooseDateDialog.OnCompleteListener() {

						@Override
						public void onSureClick(String year, String month,
								String day) {
							// Joined as year-month-day from the dialog's strings as given, then
							// stored both in the template info matching the view id and in the
							// view's text.
							String value = year + "-" + month + "-" + day;

							TextView tv = (TextView) findViewById(v.getId());

							TempAccountActivity.setTemplateInputValue(mTemplate.infos, tv.getId(), value);
							tv.setText(value);
						}
					});

		}
	};
}
