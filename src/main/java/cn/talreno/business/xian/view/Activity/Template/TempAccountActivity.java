/*
 * Builds a signer-information form from the account entries of a Template passed in the intent,
 * and drives the chain of server calls that turns the filled template into a contract preview.
 * Views are created in code, and each input view carries its entry's id, so text changes and date
 * picks are written back into the shared mTemplate tree. Pressing next checks every account field,
 * then registers each signer one at a time through the presenter; each success callback re-enters
 * addAllAccount until no signer is left. After that the template is saved as a PDF, its document
 * record and then its page images are fetched, and the preview activity is opened with the
 * results, while every error callback hides the progress dialog.
 */
package cn.talreno.business.xian.view.Activity.Template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.bean.DocumentPageBean;
import cn.talreno.business.xian.bean.Template.Template;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;
import cn.talreno.business.xian.presenter.Template.TemplateAccountPresenter;
import cn.talreno.business.xian.util.CameraUtil;
import cn.talreno.business.xian.util.DateUtil;
import cn.talreno.business.xian.util.wheel.datepicker.ChooseDateDialog;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.DocumentShowMoreActivity;
import cn.talreno.business.xian.view.Interface.ITemplateAccountView;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class TempAccountActivity extends BaseActivity implements ITemplateAccountView {

    private LinearLayout mContent;

    /**
     * Set by the save-PDF success callback and reused for the page image request; stays 0 until
     * then.
     */
    private int mDocId = 0;
    /**
     * Storage key returned with the saved PDF, forwarded to the preview activity.
     */
    private String mOsskey = "";
    /**
     * Page image keys of the saved document; the first key becomes the preview image.
     */
    private List<String> mReviewUrlList;
    /**
     * Document record fetched after saving; its name is replaced with the template name before it
     * is passed on.
     */
    private DocumentBean mDocument;

    /**
     * The template tree being filled: top-level entries whose key contains "account" hold the
     * signer fields as children, and every view listener writes into this same instance.
     */
    private Template mTemplate;

    TemplateAccountPresenter mPresenter;

    CameraUtil mImageUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_account);
        // The presenter reports back through the ITemplateAccountView callbacks implemented below,
        // which chain the requests in order.
        mPresenter = new TemplateAccountPresenter(this);

        // Cast without a check; rendering and validation dereference mTemplate, so the starting
        // intent must carry a Template under "template".
        mTemplate = (Template) getIntent().getSerializableExtra("template");
    }

    @Override
    protected void initView() {
        mContent = (LinearLayout) findViewById(R.id.content);

        mTitleText.setText("签署人信息");
        mTitleNext.setText("下一步");
        // Runs after mContent is looked up, because every generated row is appended to it.
        rendererAccount();
    }


    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when isFastClick reports true; validation runs before any request,
                // so nothing is sent while a field is empty.
                if (!isFastClick()) {
                    if (isAllWrite()) {
                        // The dialog stays up across the whole request chain and is hidden by the
                        // first error callback or when the page images arrive.
                        showProgressDialog("正在生成合同...", false);
                        // Registers the signers first; addAllAccount then saves the PDF.
                        addAllAccount();
                    }
                }
            }
        });
        mTitlePrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastClick()) {
                    // Returns to the contract step with the current template, so values entered
                    // here travel back with it; CLEAR_TOP brings an existing TempContractActivity
                    // in the task forward and closes the activities above it.
                    Intent intent = new Intent(TempAccountActivity.this, TempContractActivity.class);
                    intent.putExtra("template", mTemplate);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finishRightOutAnimation();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path as the title's previous button, so both carry the
        // template back.
        mTitlePrev.performClick();
    }

    /**
     * For each top-level entry whose key contains "account", adds a header row and a full-width
     * divider, then one row per leaf child keyed name, idNo or mobile. Example: an entry with
     * children name, idNo, mobile and email gives a header, three read-only rows each followed by
     * an indented divider, and nothing for email. Children of any other type than String, file or
     * Date add no view.
     */
    private void rendererAccount() {
        if (mTemplate.infos != null) {

            int length = mTemplate.infos.size();

            for (int i = 0; i < length; i++) {
                TemplateInputInfo info = mTemplate.infos.get(i);
                if (info.key.contains("account")) {
                    mContent.addView(InitHasLeafView(this, info));
                    mContent.addView(InitLine(this, false));
                    if (info.childrens != null) {
                        for (int j = 0; j < info.childrens.size(); j++) {
                            TemplateInputInfo model = info.childrens.get(j);
                            // When SignApplication reports debug mode, the entry's children get
                            // sample values before their views read model.value; it runs once per
                            // child and rewrites the same values each time.
                            if (SignApplication.getInstance().isDebug()) {
                                testData(info);
                            }
                            if (model.isleaf && (StringUtils.isEquals("name", model.key) || StringUtils.isEquals("idNo", model.key) || StringUtils.isEquals("mobile", model.key))) {
                                if (model.type.equals("String")) {
                                    // Passed readonly true, so these rows cannot be typed into and
                                    // open the check-code screen instead; info.key becomes the tag
                                    // that tells that screen which account was tapped.
                                    mContent.addView(InitEditText(this, model, mTemplate, true, info.key, info.needCode));
                                    mContent.addView(InitLine(this, true));
                                } else if (model.type.equals("file")) {
                                    // Upload rows get no divider after them.
                                    mContent.addView(InitUploadFileView(this, model));
                                } else if (model.type.equals("Date")) {
                                    mContent.addView(InitDateView(this, model, datePicker, mTemplate));
                                    mContent.addView(InitLine(this, true));
                                    Log.i("tempdev", "add View date");
                                }
                            }

                        }
                    }

                }
            }
        }
    }

    /**
     * Fills name, idNo, mobile, email and qq of accountA or accountB with fixed sample values;
     * other child keys and other accounts are left as they are. info.childrens must be non-null.
     */
    private void testData(TemplateInputInfo info) {
        if (StringUtils.isEquals(info.key, "accountA")) {
            for (int i = 0; i < info.childrens.size(); i++) {
                TemplateInputInfo data = info.childrens.get(i);
                if (StringUtils.isEquals(data.key, "name")) {
                    data.value = "测试用户";
                } else if (StringUtils.isEquals(data.key, "idNo")) {
                    data.value = "110101190001010000";
                } else if (StringUtils.isEquals(data.key, "mobile")) {
                    data.value = "13800000000";
                } else if (StringUtils.isEquals(data.key, "email")) {
                    data.value = "tester@mail.example";
                } else if (StringUtils.isEquals(data.key, "qq")) {
                    data.value = "10000001";
                }
            }
        } else if (StringUtils.isEquals(info.key, "accountB")) {
            for (int i = 0; i < info.childrens.size(); i++) {
                TemplateInputInfo data = info.childrens.get(i);
                if (StringUtils.isEquals(data.key, "name")) {
                    data.value = "测试用户";
                } else if (StringUtils.isEquals(data.key, "idNo")) {
                    data.value = "110101190001010000";
                } else if (StringUtils.isEquals(data.key, "mobile")) {
                    data.value = "13800000000";
                } else if (StringUtils.isEquals(data.key, "email")) {
                    data.value = "tester@mail.example";
                } else if (StringUtils.isEquals(data.key, "qq")) {
                    data.value = "10000001";
                }
            }
        }
    }


    /**
     * Builds the 40dp header row of one account: its label on the left with the entry's id, and on
     * the right a status text chosen by isCertification. Only an uncertified account gets a click
     * listener; it reuses this activity's own intent, so its existing extras go along, adds the
     * account key from the tag and needCode, and opens TempCheckCodeActivity. context must be a
     * BaseActivity because of the casts.
     */
    public static RelativeLayout InitHasLeafView(final Context context, final TemplateInputInfo info) {
        Resources resources = context.getResources();
        RelativeLayout relativeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams((int) ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtils.dpToPxInt(context, 40));
        rl.setMargins(0, (int) context.getResources().getDimension(R.dimen.margin_top_offset_title), 0, 0);
        relativeLayout.setLayoutParams(rl);
        relativeLayout.setBackgroundResource(R.drawable.selector_document_root_item);
        relativeLayout.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_left), 0, (int) context.getResources().getDimension(R.dimen.content_margin_right), 0);

        TextView tv = new TextView(context);
        tv.setId(info.id);
        tv.setLayoutParams(new ViewGroup.LayoutParams((int) ViewGroup.LayoutParams.WRAP_CONTENT, (int) ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setText(info.alt);
        ColorStateList csl = resources.getColorStateList(R.color.text_content);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(csl);
        tv.setTextSize(18);
        relativeLayout.addView(tv);

        TextView tv_right = new TextView(context);
        RelativeLayout.LayoutParams rl_right = new RelativeLayout.LayoutParams((int) RelativeLayout.LayoutParams.WRAP_CONTENT, (int) RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tv_right.setLayoutParams(rl_right);
        tv_right.setGravity(Gravity.CENTER);

        if (info.isCertification()) {
            tv_right.setText("已认证");
        } else {
            tv_right.setText("未认证");
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ((Activity)context).getIntent();
                    intent.setClass(context, TempCheckCodeActivity.class);
                    intent.putExtra("account", (String) v.getTag());
                    intent.putExtra("need_code", info.needCode);
                    context.startActivity(intent);
                    ((BaseActivity) context).rightInLeftOutAnimation();
                }
            });
        }
        // Set after the listener is attached, but in place long before any click reads it through
        // v.getTag().
        tv_right.setTag(info.key);
        ColorStateList csl_right = resources.getColorStateList(R.color.tv_main_blue);
        tv_right.setTextColor(csl_right);
        tv_right.setTextSize(16);
        relativeLayout.addView(tv_right);
        return relativeLayout;
    }


    /**
     * Returns a 1px-high gray divider spanning the width; marginLeft indents it by
     * content_margin_left, as used between an account's fields but not under its header.
     */
    public static ImageView InitLine(Context context, boolean marginLeft) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) ViewGroup.LayoutParams.MATCH_PARENT, 1);
        if (marginLeft) {
            lp.setMargins((int) context.getResources().getDimension(R.dimen.content_margin_left), 0, 0, 0);
        }
        imageView.setLayoutParams(lp);
        imageView.setBackgroundColor(context.getResources().getColor(R.color.tv_strips_gray));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * Builds one labeled input row whose EditText takes model.id as its view id, the key used to
     * find the matching entry when its text changes. readonly turns off typing with TYPE_NULL and
     * sends taps on the label or the field to TempCheckCodeActivity with the account key from the
     * tag and needCode; otherwise the text turns black while focused and gray when not. context
     * must be a BaseActivity because of the casts.
     */
    public static LinearLayout InitEditText(final Context context, TemplateInputInfo model, final Template template, boolean readonly, String accountKey, final boolean needCode) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtils.dpToPxInt(context, 40));
        linearLayout.setLayoutParams(layoutParams);

        final TextView tv = new TextView(context);
        tv.setText(model.alt);
        tv.setLayoutParams(new ViewGroup.LayoutParams((int) ViewGroup.LayoutParams.WRAP_CONTENT, (int) ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_content_size));
        tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_left), 0, 0, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setBackgroundColor(context.getResources().getColor(R.color.white));
        tv.setTag(accountKey);

        linearLayout.addView(tv);

        final EditText et = new EditText(context);
        et.setId(model.id);
        et.setLayoutParams(new ViewGroup.LayoutParams((int) ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewGroup.LayoutParams.MATCH_PARENT));
        // The initial value is set before the watcher is added, so filling the row does not write
        // back into the template.
        et.setText(model.value);
        et.setTag(accountKey);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_content_size));
        et.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        if (readonly) {

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ((Activity)context).getIntent();
                    intent.setClass(context, TempCheckCodeActivity.class);
                    intent.putExtra("account", (String) v.getTag());
                    intent.putExtra("need_code", needCode);
                    context.startActivity(intent);
                    ((BaseActivity) context).rightInLeftOutAnimation();
                }
            };
            et.setTextColor(context.getResources().getColor(R.color.tv_assist_gray));
            et.setInputType(EditorInfo.TYPE_NULL);
            et.setOnClickListener(listener);
            tv.setOnClickListener(listener);

        } else {
            et.setTextColor(context.getResources().getColor(R.color.tv_assist_gray));
            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        et.setTextColor(context.getResources().getColor(R.color.black));
                    } else {
                        et.setTextColor(context.getResources().getColor(R.color.tv_assist_gray));
                    }
                }
            });
        }
        et.setHintTextColor(context.getResources().getColor(R.color.tv_assist_gray));
        et.setBackgroundColor(context.getResources().getColor(R.color.white));
        et.setSingleLine(true);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change searches the whole template tree for the entry with this view's id
                // and stores the full current text; the loop after it only logs the top-level
                // entries.
                setTemplateInputValue(template.infos, et.getId(), s.toString());
                for (int j = 0; j < template.infos.size(); j++) {
                    Log.d("tempdev", "onTextChanged=" + template.infos.get(j).toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        linearLayout.addView(et);
        return linearLayout;
    }

    /**
     * Builds a file row from three views with ids model.id + 1, + 2 and + 3, which exist so the
     * RelativeLayout rules can place them: the label on top, a picture icon below it, and an
     * upload icon to its right against the parent's right edge. The upload icon is registered for
     * a context menu and shows that menu on click; context must be an Activity.
     */
    public static RelativeLayout InitUploadFileView(Context context, TemplateInputInfo model) {
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new ViewGroup.LayoutParams(
                (int) ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv = new TextView(context);
        tv.setLayoutParams(new ViewGroup.LayoutParams(
                (int) ViewGroup.LayoutParams.MATCH_PARENT,
                (int) ScreenUtils.dpToPxInt(context, 50)));
        tv.setId(model.id + 1);
        tv.setText(model.alt);


        ImageView imageView_03 = new ImageView(context);
        imageView_03.setId(model.id + 2);
        imageView_03.setImageResource(R.drawable.ic_base_inform_photopp);
        RelativeLayout.LayoutParams layoutParams_03 = new RelativeLayout.LayoutParams((int) RelativeLayout.LayoutParams.WRAP_CONTENT, (int) RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_03.width = (int) ScreenUtils.dpToPxInt(context, 100);
        layoutParams_03.height = (int) ScreenUtils.dpToPxInt(context, 80);
        layoutParams_03.addRule(RelativeLayout.BELOW, model.id + 1);
        imageView_03.setLayoutParams(layoutParams_03);


        final ImageView imageView_04 = new ImageView(context);
        imageView_04.setId(model.id + 3);
        imageView_04.setImageResource(R.drawable.ic_base_inform_upload1);
        RelativeLayout.LayoutParams layoutParams_04 = new RelativeLayout.LayoutParams((int) RelativeLayout.LayoutParams.WRAP_CONTENT, (int) RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_04.width = (int) ScreenUtils.dpToPxInt(context, 100);
        layoutParams_04.height = (int) ScreenUtils.dpToPxInt(context, 100);
        layoutParams_04.addRule(RelativeLayout.RIGHT_OF, model.id + 2);
        layoutParams_04.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams_03.addRule(RelativeLayout.BELOW, model.id + 1);
        imageView_04.setLayoutParams(layoutParams_04);

        ((Activity) context).registerForContextMenu(imageView_04);
        imageView_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.showContextMenu();
            }
        });

        rl.addView(tv);
        rl.addView(imageView_03);
        rl.addView(imageView_04);

        return rl;
    }

    /**
     * Builds a date row laid out like InitEditText, but its value is a TextView that cannot be
     * typed into and calls the shared datePicker listener on click. The value view's id is
     * model.id, which datePicker uses to find both the entry and the view again, and the watcher
     * writes each text change back into template.infos by that id.
     */
    public static LinearLayout InitDateView(final Context context, final TemplateInputInfo model, View.OnClickListener datePicker, final Template template) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtils.dpToPxInt(context, 40));
        linearLayout.setLayoutParams(layoutParams);

        TextView tv = new TextView(context);
        tv.setText(model.alt);
        tv.setLayoutParams(new ViewGroup.LayoutParams((int) ViewGroup.LayoutParams.WRAP_CONTENT, (int) ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_content_size));
        tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_left), 0, 0, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setBackgroundColor(context.getResources().getColor(R.color.white));
        linearLayout.addView(tv);

        final TextView et = new TextView(context);
        et.setId(model.id);
        et.setLayoutParams(new ViewGroup.LayoutParams((int) ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewGroup.LayoutParams.MATCH_PARENT));
        // Set before the watcher is attached, so the initial value is not written back.
        et.setText(model.value);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_content_size));
        et.setTextColor(context.getResources().getColor(R.color.tv_assist_gray));
        et.setOnClickListener(datePicker);

        et.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.content_padding_left), 0);
        et.setInputType(EditorInfo.TYPE_NULL);
        et.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        et.setHintTextColor(context.getResources().getColor(R.color.tv_assist_gray));
        et.setBackgroundColor(context.getResources().getColor(R.color.white));
        et.setSingleLine(true);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setTemplateInputValue(template.infos, et.getId(), s.toString());
                for (int j = 0; j < template.infos.size(); j++) {
                    Log.d("tempdev", "onTextChanged=" + template.infos.get(j).toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        linearLayout.addView(et);

        return linearLayout;
    }

    /**
     * 判断是否所有必填项都已经填写。
     */
    private boolean isAllWrite() {
        // Every child of every account entry is checked, including children that rendererAccount
        // does not show, and the first null or empty value shows a toast and stops the check. An
        // account entry's childrens must be non-null here.
        for (TemplateInputInfo data : mTemplate.infos) {
            if (data.key.contains("account")) {
                for (TemplateInputInfo field : data.childrens) {
                    if (StringUtils.isEmpty(field.value)) {
                        midToast("请将合同信息补全");
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Depth-first search by id: a matching entry at the current level gets the value and ends that
     * level's scan; otherwise its children are searched and the scan moves on to the next sibling.
     * Example: for accountA holding name with id 5 and accountB holding name with id 9, id 5
     * misses accountA, sets accountA's name, and accountB's children are still searched without a
     * hit. Null or empty lists return at once.
     */
    public static void setTemplateInputValue(List<TemplateInputInfo> mListInputInfo, int id, String value) {
        if (mListInputInfo == null || mListInputInfo.size() == 0) {
            return;
        }
        for (int i = 0; i < mListInputInfo.size(); i++) {
            if (mListInputInfo.get(i).id == id) {
                mListInputInfo.get(i).value = value;
                return;
            } else {
                setTemplateInputValue(mListInputInfo.get(i).childrens, id, value);
            }
        }
    }

    /**
     * Searches only the given list, not children, and sets the first entry whose key matches; with
     * no match nothing changes.
     */
    public static void setTemplateInputValue(List<TemplateInputInfo> mListInputInfo, String key, String value) {
        if (mListInputInfo == null || mListInputInfo.size() == 0) {
            return;
        }
        for (int i = 0; i < mListInputInfo.size(); i++) {
            if (StringUtils.isEquals(mListInputInfo.get(i).key, key)) {
                mListInputInfo.get(i).value = value;
                return;
            }
        }
    }

    /**
     * Looks only at the given list, not its children, and returns the first entry with this id, or
     * null when none matches or the list is null or empty.
     */
    public static TemplateInputInfo GetTemplateInputByViewId(List<TemplateInputInfo> mListInputInfo, int viewId) {
        if (mListInputInfo == null || mListInputInfo.size() == 0) {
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
     * Returns the first entry whose key equals key, or null; unlike the lookups above, list and
     * key must both be non-null.
     */
    public static TemplateInputInfo getTemplateInputByKey(List<TemplateInputInfo> list, String key) {
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(list.get(i).key)) {
                return list.get(i);
            }
        }
        return null;
    }


    /**
     * Shared click listener for date rows: it opens a ChooseDateDialog at the row's stored date
     * and writes the chosen date back to the template and to the row.
     */
    View.OnClickListener datePicker = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The lookup covers only the top level of mTemplate.infos; when no entry there has
            // this id, or its value is empty, the dialog starts at today's date.
            TemplateInputInfo info = GetTemplateInputByViewId(mTemplate.infos, view.getId());
            Calendar c = null;
            if (info != null && !StringUtils.isEmpty(info.value)) {
                c = DateUtil.StringToCalendar(info.value);
            } else {
                c = Calendar.getInstance();
            }

            ChooseDateDialog mChooseDateDialog = new ChooseDateDialog(TempAccountActivity.this);
            // Calendar months start at 0, so one is added: a date in March has MONTH 2 and is
            // passed as 3.
            mChooseDateDialog.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            mChooseDateDialog.show();
            mChooseDateDialog.setBirthdayListener(new ChooseDateDialog.OnCompleteListener() {
                @Override
                public void onSureClick(String year, String month, String day) {
                    // The pieces are joined with hyphens exactly as the dialog delivers them; no
                    // padding is added here.
                    String dateStr = year + "-" + month + "-" + day;
                    // The row is found again by the clicked view's id, which InitDateView set to
                    // the entry's id.
                    TextView tv = (TextView) findViewById(view.getId());

                    // The template is updated here directly, and setText below also fires the
                    // row's watcher, which writes the same value a second time.
                    setTemplateInputValue(mTemplate.infos, tv.getId(), dateStr);

                    tv.setText(dateStr);
                }
            });
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "mTemplate.hashCode()" + mTemplate.hashCode());
    }

    /**
     * Each call does one step: the first signer without an account uid is registered with its
     * name, idNo, mobile and email, and onAddAccountTechSuccess calls back in; once no signer is
     * left, the whole tree is sent as JSON to save the PDF. Example: with signers A and B the
     * calls go A, then B, then save. Each signer must have these four children, as their values
     * are read without a null check.
     */
    private void addAllAccount() {
        TemplateInputInfo account = getNextUnSignAccount(mTemplate.infos);
        if (account != null) {
            TemplateInputInfo email = getTemplateInputByKey(account.childrens, "email");
            TemplateInputInfo name = getTemplateInputByKey(account.childrens, "name");
            TemplateInputInfo mobile = getTemplateInputByKey(account.childrens, "mobile");
            TemplateInputInfo idNo = getTemplateInputByKey(account.childrens, "idNo");
            mPresenter.addAccountTech(name.value, idNo.value, mobile.value, email.value, account);
        } else {
            mPresenter.SaveTemplatePdf(mTemplate.id, listTempLateInfoToJson(mTemplate.infos).toString());
        }
    }

    /**
     * Scans only the top-level list and returns the first entry marked isSigner whose
     * resp_accountUid is null or empty, so signers registered in an earlier attempt are skipped on
     * retry.
     */
    private TemplateInputInfo getNextUnSignAccount(List<TemplateInputInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            TemplateInputInfo info = list.get(i);
            Log.d("tempdev", "info.isSigner=" + info.isSigner + "   &&info.accountUid" + info.resp_accountUid);
            if (info.isSigner && StringUtils.isEmpty(info.resp_accountUid)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Mirrors the tree as JSON: a leaf becomes key to value, and any other entry becomes key to
     * the object built from its children. Example: accountA with leaves name and mobile gives
     * {"accountA":{"name":...,"mobile":...}}. A repeated key keeps the later value, and an
     * exception stops that level's loop and returns what it had built.
     */
    public JSONObject listTempLateInfoToJson(List<TemplateInputInfo> list) {
        JSONObject obj = new JSONObject();
        try {
            for (int i = 0; i < list.size(); i++) {
                TemplateInputInfo info = list.get(i);
                if (info.isleaf) {
                    obj.put(info.key, info.value);
                } else {
                    obj.put(info.key, listTempLateInfoToJson(info.childrens));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return obj;
    }

    @Override
    public void onAddAccountTechSuccess(String accountUid, TemplateInputInfo account) {
        // Storing the uid marks this signer as done, so the next addAllAccount moves on to the
        // following signer or to saving.
        account.resp_accountUid = accountUid;
        addAllAccount();
    }

    @Override
    public void onAddAccountTechError(BaseResponse baseResponse) {
        // The chain stops here; pressing next again resumes with the first signer still lacking a
        // uid. Only errCode 1006 shows a hint, and other codes just close the dialog.
        hideProgressDialog();
        if (baseResponse.errCode == 1006) {
            midToast("请确认账号信息填写无误");
        }
    }

    @Override
    public void onSaveTemplatePdfSuccess(int docId, String ossKey) {
        // Both are kept for later steps: mDocId for the page image request and mOsskey for the
        // preview intent.
        mDocId = docId;
        mOsskey = ossKey;
        mPresenter.getDocByDocId(docId, 0, 5);
    }

    @Override
    public void onSaveTemplatePdfError(JSONObject json) {
        // A failed save ends the chain after removing the progress dialog; signers already
        // registered keep their uids.
        hideProgressDialog();
    }

    @Override
    public void onGetPdfImageAll(DocumentPageBean pageInfo) {
        hideProgressDialog();
        mReviewUrlList = pageInfo.pageImageOSSKeys;
        // get(0) requires the returned list to hold at least one key; the first key is the preview
        // image, and the whole list is passed along too.
        String mImageReviewFilePath = mReviewUrlList.get(0);
        Intent intent = new Intent(this, DocumentShowMoreActivity.class);
        intent.putExtra("doc_all_info", mDocument);
        intent.putExtra("image_file_review", mImageReviewFilePath);
        intent.putExtra("image_file_url_review", (Serializable) mReviewUrlList);
        intent.putExtra("osskey", mOsskey);
        intent.putExtra("template", mTemplate);
        startActivityForResult(intent, 112);
        rightInLeftOutAnimation();
    }

    @Override
    public void onGetDocByDocId(DocumentBean doc) {
        // mDocument must be set here, before the page image request, because onGetPdfImageAll puts
        // it into the preview intent.
        mDocument = doc;
        mDocument.docName = mTemplate.name;    //设置合同名称

        mPresenter.getPdfImageAll(mDocId, "", true);
    }

    @Override
    public void onGetDocByDocIdError(JSONObject json) {
        hideProgressDialog();
    }

    @Override
    public void onGetPdfImageAllError(BaseResponse baseResp) {
        hideProgressDialog();
    }
}
