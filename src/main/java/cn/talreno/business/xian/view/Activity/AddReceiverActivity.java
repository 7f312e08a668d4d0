/*
 * Screen for choosing a document recipient by email or mobile. Typing in the account field starts
 * a lookup through UserInfoTAPresenter, and its callback fills in the recipient's real name and
 * logo. Tapping the title button validates the account and returns it to the calling activity
 * through setResult, together with the name, the logo and the signing mode. That tap also fires a
 * second lookup whose callback records the account in a history list. The list, mData, backs the
 * ListView and is loaded from and written back to a serialized file on external storage; tapping
 * an entry refills the form.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserTABean;
import cn.talreno.business.xian.presenter.UserInfoTAPresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.view.Interface.IUserInfoTAView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 描述:添加收件人
 */

public class AddReceiverActivity extends BaseActivity implements IUserInfoTAView{
    EditText mEtUserName;
    EditText mEtRealName;
    ListView mListView;
    CheckBox mSignType;

    /**
     * History of looked-up recipients. readUserTAHistoryFromFile may replace it with a new list,
     * and the adapter still sees that list because it reads this field on every call.
     */
    ArrayList<UserTABean> mData = new ArrayList<UserTABean>();
    MyAdapter mAdapter;
    /**
     * The name and logo sent back with the result. The lookup callbacks and list taps set them,
     * and every edit of the account field resets the name.
     */
    String mRealName;
    String mLogo;
    UserInfoTAPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_signer);
        mPresenter = new UserInfoTAPresenter(this);
    }

    @Override
    protected void initView() {
        mEtUserName = (EditText) findViewById(R.id.etEmail);
        mEtRealName = (EditText) findViewById(R.id.etName);
        mSignType = (CheckBox) findViewById(R.id.cbSignModel);
        mListView = (ListView) findViewById(R.id.listView2);
        mAdapter = new MyAdapter(this);
        mListView.setAdapter(mAdapter);
        readUserTAHistoryFromFile();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseActivity.isFastClick())
                    return;
                final String username = mEtUserName.getText().toString();
                // On the external network the account must pass Common.isEmail or be a mobile
                // number for which Common.verificationMobile returns "OK"; elsewhere this check is
                // skipped.
                if(SignApplication.getInstance().getServer().isExtranet()){//外网环境
                    if (!Common.isEmail(username)
                            && !"OK".equals(Common.verificationMobile(username))) {
                        midToast("请输入正确的邮箱或手机号");
                        return;
                    }
                }

                if (StringUtils.isEmpty(username)) {
                    midToast("请输入账号");
                    return;
                }

                // The recipient may not be the current user: the account is compared by exact
                // match against both the stored email and the stored mobile.
                if (username.equals(SignApplication.getInstance().getUserinfo().getEmail())
                        || username.equals(SignApplication.getInstance().getUserinfo().getMobile())) {
                    midToast("文件签收人不能与文件发起人一致，请重新填写");
                    return;
                }

                // In the result extras, is_send_msg is always 1, and i_sign_type is 0 when the
                // sign-model box is checked and 1 when it is not.
                Intent i = new Intent();
                i.putExtra("user_email", mEtUserName.getText().toString());
                i.putExtra("real_name", mRealName);
                i.putExtra("logo", mLogo);
                i.putExtra("is_send_msg", 1);
                i.putExtra("i_sign_type", mSignType.isChecked() ? 0 : 1);
                // The keyboard is hidden while the window still exists, before finish tears it
                // down.
                View view = getWindow().peekDecorView();
                if ( view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
                }
                setResult(RESULT_OK, i);
                // This lookup passes true, so its success or error callback adds the account to
                // the saved history; the activity finishes without waiting for the reply.
                mPresenter.getUserInfoTA(mEtUserName.getText().toString(), true);
                finish();
                finishRightOutAnimation();
            }
        });

        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit invalidates the previous lookup, so both the shown name and the name to
                // be returned are cleared before a new lookup is made.
                mEtRealName.setText("");
                mRealName = "";
                final String username = mEtUserName.getText().toString();
                // On the external network a lookup is sent only for text that already looks like
                // an email or mobile, so partial entries cause no request; elsewhere every change
                // is looked up. Both paths pass false, so they never touch the history file.
                if(SignApplication.getInstance().getServer().isExtranet()){//外网环境
                    if (Common.isEmail(username)
                            || "OK".equals(Common.verificationMobile(username))) {
                        // The watcher is already called on the UI thread, where runOnUiThread runs
                        // the task at once instead of posting it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.getUserInfoTA(username,false);
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.getUserInfoTA(username,false);
                        }
                    });
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The username is set first because setText fires the text watcher, which clears
                // the name and may start a lookup. Setting the name afterwards keeps the saved
                // name in place.
                UserTABean user = mData.get(position);
                mEtUserName.setText(user.getUsername());
                mEtRealName.setText(user.realName);
                mRealName = user.realName;
            }
        });

        mTitleText.setText("添加收件人");
        mTitleNext.setText("添加");
    }

    /**
     * Adapter over mData that uses the view-holder pattern to show each row's username, real name
     * and logo.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no recycled view. A recycled view carries its
            // holder as its tag, so findViewById runs once per row view.
            ViewHolder holder = null;
            // 首次显示此item，convertView为空
            if (convertView == null) {
                holder = new ViewHolder();
                // 将listview_userinfo_ta布局加载到当前的convertView中
                convertView = mInflater.inflate(R.layout.listview_userinfo_ta,null);
                holder.ivImgLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
                holder.tvRealName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvUsername = (TextView) convertView.findViewById(R.id.tvUsername);

                convertView.setTag(holder);
            } else {
                // 当前item已经加载过，复用已缓存的holder
                holder = (ViewHolder) convertView.getTag();
            }

            // get Username
            holder.tvUsername.setText(mData.get(position).getUsername());
            // get Realname
            if (!StringUtils.isEmpty(mData.get(position).realName)) {
                holder.tvRealName.setText(mData.get(position).realName);
            } else {
                holder.tvRealName.setText("");
            }
            // get Logo
            String logoUrl = mData.get(position).logoOssKey;
            // Recycled rows are always overwritten: an empty name becomes blank and an empty logo
            // key falls back to the default head image, so nothing from a previous row remains.
            if (StringUtils.isEmpty(logoUrl)) {
                holder.ivImgLogo.setImageResource(R.drawable.ic_default_head);
            } else {
                SignApplication.getInstance().loadImage(logoUrl, holder.ivImgLogo);
            }
            return convertView;
        }


    }

    private final class ViewHolder {
        public ImageView ivImgLogo;
        public TextView tvRealName;
        public TextView tvUsername;
        public TextView tvPhone;
    }

    // 联系人记录的序列化读写，用于持久保存
    private void writeUserTAHistoryToFile() {
        // Saves the whole mData list with Java serialization to the file from getDataFile,
        // replacing its contents. Failures are only printed. The object stream is closed first so
        // its buffered bytes reach the file stream.
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(getDataFile().toString());
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(mData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the saved history, and mData is replaced only when a non-null list is read. On first
     * use getDataFile has just created an empty file, so the ObjectInputStream constructor throws
     * EOFException, which is caught and leaves the empty list in place.
     */
    private void readUserTAHistoryFromFile() {
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            fileInputStream = new FileInputStream(getDataFile().toString());
            objectInputStream = new ObjectInputStream(fileInputStream);
            ArrayList<UserTABean> temp = (ArrayList<UserTABean>) objectInputStream.readObject();
            if (temp != null) {
                mData = temp;
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds tsign/data.dat under the external storage root and creates the folder and an empty
     * file if they are missing, so both reader and writer can open it. A failed create is only
     * printed.
     */
    private File getDataFile() {
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + "tsign" + File.separator + "data.dat";
        File dataFile = new File(path);
        if (!dataFile.getParentFile().exists()) {
            dataFile.getParentFile().mkdirs();
        }
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dataFile;
    }
    /**
     * Success callback of a lookup. An empty real name is replaced by "未实名" on the bean itself, so
     * the history stores that label as well.
     */
    @Override
    public void onGetUserInfoTA(String username,UserTABean usr,boolean saveToLocal){
        if (StringUtils.isEmpty(usr.realName)) {
            usr.realName = "未实名";
            mRealName = "未实名";
        }
        // The form is updated only when the reply matches the current trimmed text, so a reply for
        // earlier input does not overwrite the name. mLogo, however, takes the reply's logo in
        // every case.
        if (username.equals(mEtUserName.getText().toString().trim())) {
            if (!StringUtils.isEmpty(usr.realName)) {
                mEtRealName.setText(usr.realName);
                mRealName = usr.realName;
            } else {
                mEtRealName.setText("");
                mRealName = "";
            }
        }
        mLogo = usr.logoOssKey;

        if(saveToLocal){
            // Replaces the entry with the same accountUUID, or else appends. With three entries
            // and a match at index 1, the loop breaks with i = 1; with no match it ends with i =
            // 3, which equals the size, so the bean is added. The whole list is then rewritten to
            // the file.
            int i = 0;
            for (; i < mData.size(); i++) {
                UserTABean user = mData.get(i);
                if (usr.accountUUID.equals(user.accountUUID)) {
                    mData.set(i, usr);
                    break;
                }
            }
            if (i == mData.size()) {
                mData.add(usr);
            }
            mAdapter.notifyDataSetChanged();
            writeUserTAHistoryToFile();
        }
    }

    @Override
    public void onUserInfoTAError(String username,BaseResponse baseResp,boolean saveToLocal){
        mRealName = "";
        if (baseResp.errCode == 1007) { // 账号未注册，弥补本地数据
            mEtRealName.setText("账号未注册");
            mRealName = "账号未注册";
            // The placeholder bean is given only the username and the label, so here entries are
            // matched by username rather than by accountUUID.
            UserTABean usr = new UserTABean();
            usr.setUsername(username);
            usr.realName = "账号未注册";
            if(saveToLocal){
                int i = 0;
                for (; i < mData.size(); i++) {
                    UserTABean user = mData.get(i);
                    if (usr.getUsername().equals(user.getUsername())) {
                        mData.set(i, usr);
                        break;
                    }
                }
                if (i == mData.size()) {
                    mData.add(usr);
                }
                mAdapter.notifyDataSetChanged();
                writeUserTAHistoryToFile();
            }
        }
    }
}
