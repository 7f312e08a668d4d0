/*
 * Collects the contract part of a template before moving on to TempAccountActivity. initView first
 * gives every template entry, nested ones included, a random id. It then renders the children of
 * the top-level contract entry as text, upload or date rows. The shared datePicker listener maps a
 * clicked view back to an entry by that id and writes the chosen date into both the entry and the
 * view. The next button passes the same template on only when isAllWrite finds no empty field.
 */
package cn.talreno.business.xian.view.Activity.Template;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.RandomUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.Template.Template;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;
import cn.talreno.business.xian.presenter.Template.TemplateContractPresenter;
import cn.talreno.business.xian.util.CameraUtil;
import cn.talreno.business.xian.util.DateUtil;
import cn.talreno.business.xian.util.wheel.datepicker.ChooseDateDialog;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Interface.ITemplateContractView;

import java.util.Calendar;
import java.util.List;

public class TempContractActivity extends BaseActivity implements ITemplateContractView {

    TemplateContractPresenter mPresenter;
    CameraUtil mImageUtil;
    protected LinearLayout mContent;
    protected Template mTemplate ;

    /**
     * Shared by every date row; it hides the soft keyboard of the focused view, if any, before
     * opening the dialog.
     */
    View.OnClickListener datePicker = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            InputMethodManager inputMethodManager = (InputMethodManager)TempContractActivity.this.getSystemService(TempContractActivity.this.INPUT_METHOD_SERVICE);
            View focus = TempContractActivity.this.getCurrentFocus();
            if (focus != null) {
                inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // The lookup searches only the top-level entries. When none has this view's id, or its
            // value is empty, the dialog opens on today's date.
            TemplateInputInfo info = GetTemplateInputByViewId(mTemplate.infos, view.getId());
            Calendar c;
            if(info != null && !StringUtils.isEmpty(info.value)){
                c = DateUtil.StringToCalendar(info.value);
            }else {
                c = Calendar.getInstance();
            }

            ChooseDateDialog mChooseDateDialog = new ChooseDateDialog(TempContractActivity.this);
            // Calendar.MONTH is zero-based, so the dialog gets month + 1: March is 2 there and 3
            // here.
            mChooseDateDialog.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            mChooseDateDialog.show();
            mChooseDateDialog.setBirthdayListener(new ChooseDateDialog.OnCompleteListener() {
                @Override
                public void onSureClick(String year, String month, String day) {
                    // The dialog's strings are joined as given, so year "2015", month "10" and day
                    // "01" give 2015-10-01.
                    String dateStr = year + "-" + month + "-" + day;
                    TextView tv = (TextView) findViewById(view.getId());
                    // Stores the date on the first top-level entry with this id, then shows it;
                    // findViewById returns the first view carrying the id.
                    setTemplateInputValue(mTemplate.infos, tv.getId(), dateStr);
                    tv.setText(dateStr);
                }
            });

        }
    };

    @Override
    public void onResume(){
        super.onResume();
        Log.d(TAG,"mTemplate.hashCode()"+mTemplate.hashCode());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_contract);
        mTemplate = (Template) getIntent().getSerializableExtra("template");
        mPresenter = new TemplateContractPresenter(this);
        mImageUtil = new CameraUtil(this);
    }

    @Override
    protected void initView() {
        mContent = (LinearLayout) findViewById(R.id.content);
        mTitleText.setText(mTemplate.name);
        mTitleNext.setText("下一步");
        // Ids must be set before rendering so the date listener can match views back to entries.
        // Each call replaces any earlier ids.
        addIdField(mTemplate.infos);
        rendererContract();
    }

    @Override
    protected void setListener() {
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick is checked first, so a suppressed click skips validation and its
                // toast.
                if (!isFastClick() && isAllWrite()) {
                    Intent intent = new Intent(TempContractActivity.this, TempAccountActivity.class);
                    intent.putExtra("template", mTemplate);
                    startActivity(intent);
                    rightInLeftOutAnimation();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Recursively gives each entry and its children a random int bounded by Integer.MAX_VALUE; a
     * null or empty list ends the branch. Uniqueness is not checked, so the id lookups below take
     * the first entry with a matching id.
     */
    public static void addIdField(List<TemplateInputInfo> mListInputInfo) {
        if (mListInputInfo == null || mListInputInfo != null && mListInputInfo.size() == 0) {
            return;
        }
        for (int i = 0; i < mListInputInfo.size(); i++) {
            mListInputInfo.get(i).id = RandomUtils.getRandom(Integer.MAX_VALUE);
            addIdField(mListInputInfo.get(i).childrens);
        }
    }


    /**
     * Renders only the children of top-level entries keyed contract, and in debug mode testData
     * fills sample values before each row is built. Leaf String children get a text row and a
     * separator. File children get an upload row with no separator. Date children get a date row
     * wired to datePicker, plus a separator. Non-leaf children and other types add nothing, and
     * leaf children need a non-null type.
     */
    protected void rendererContract() {
        if(mTemplate.infos!=null) {
            int length = mTemplate.infos.size();
            for (int i = 0; i < length; i++) {
                TemplateInputInfo info = mTemplate.infos.get(i);
                if (StringUtils.isEquals(info.key, "contract")) {
                    if(info.childrens!=null) {
                        for (int j = 0; j < info.childrens.size(); j++) {
                            TemplateInputInfo info2 = info.childrens.get(j);
                            if (SignApplication.getInstance().isDebug())
                            {testData(info2);
                            }
                            if (info2.isleaf) {
                                if (info2.type.equals("String")) {
                                    mContent.addView(TempAccountActivity.InitEditText(this,info2, mTemplate, false, "",false));
                                    mContent.addView(TempAccountActivity.InitLine(this,true));
                                } else if (info2.type.equals("file")) {
                                    mContent.addView(TempAccountActivity.InitUploadFileView(this,info2));
                                } else if (info2.type.equals("Date")) {
                                    mContent.addView(TempAccountActivity.InitDateView(this,info2, datePicker, mTemplate));
                                    mContent.addView(TempAccountActivity.InitLine(this,true));
                                    Log.i("tester","add View date");
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Fills fixed sample values for known keys and leaves any other key unchanged.
     * rendererContract calls it only when the application reports debug mode.
     */
    protected void testData(TemplateInputInfo info)
    {
        if (StringUtils.isEquals(info.key, "address")) {
            info.value = "杭州市某条街道";
        } else if (StringUtils.isEquals(info.key, "area")) {
            info.value = "14";
        } else if (StringUtils.isEquals(info.key, "equip")) {
            info.value = "冰箱洗衣机空调";
        } else if (StringUtils.isEquals(info.key, "useArea")) {
            info.value = "12";
        } else if (StringUtils.isEquals(info.key, "startDate")) {
            info.value = "2015-10-01";
        } else if (StringUtils.isEquals(info.key, "endDate")) {
            info.value = "2015-12-01";
        } else if (StringUtils.isEquals(info.key, "price")) {
            info.value = "750";
        } else if (StringUtils.isEquals(info.key, "penalty")) {
            info.value = "300";
        } else if (StringUtils.isEquals(info.key, "mobile")) {
            info.value = "13000000000";
        }
    }

    /**
     * Skips top-level entries whose key contains account anywhere. Every child of the other
     * entries, leaf or not, must have a non-empty value, and the first gap stops the check with
     * one generic toast. mTemplate.infos and each checked children list must be non-null.
     */
    protected boolean isAllWrite() {
        for (TemplateInputInfo info : mTemplate.infos) {
            if(info.key.contains("account"))
            {
                continue;
            }
            for (TemplateInputInfo field : info.childrens) {
                if (StringUtils.isEmpty(field.value)) {
                    midToast("请将合同信息补全");
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Linear scan of one list level, not of children. Returns the first entry whose id equals the
     * view id, or null for no match or an empty list.
     */
    private TemplateInputInfo GetTemplateInputByViewId(List<TemplateInputInfo> mListInputInfo, int viewId) {
        if (mListInputInfo == null || mListInputInfo != null && mListInputInfo.size() == 0) {
            return null;
        }
        for (int i = 0; i < mListInputInfo.size(); i++) {
            if (mListInputInfo.get(i).id == viewId) {
                return mListInputInfo.get(i);
            }
        }
        return null;
    }

    /**
     * Same one-level scan as the lookup. It sets the value on the first matching entry only and
     * does nothing when none matches.
     */
    private void setTemplateInputValue(List<TemplateInputInfo> mListInputInfo, int id, String value) {
        if (mListInputInfo == null || mListInputInfo != null && mListInputInfo.size() == 0) {
            return;
        }
        for (int i = 0; i < mListInputInfo.size(); i++) {
            if (mListInputInfo.get(i).id == id) {
                mListInputInfo.get(i).value = value;
                break;
            }
        }
    }
}
