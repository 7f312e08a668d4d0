/*
 * Edits the server settings held by SignApplication and applies them. initData fills the form from
 * the current Server after initView has found the fields. Save builds a new Server from the
 * inputs, stores it on the application and asks the presenter for the interface address table. The
 * status text shows a pending message until one of the two callbacks replaces it with the
 * resulting host and port, or with the error.
 */
package cn.talreno.business.xian.view.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.AppInfoBean;
import cn.talreno.business.xian.bean.Server;
import cn.talreno.business.xian.presenter.ChooseServerPresenter;
import cn.talreno.business.xian.view.Interface.IChooseServerView;
import cn.talreno.network.NetApplication;

import org.json.JSONObject;

/**
 * 选择服务器：填写项目ID、秘钥、ITSM地址，保存后重新获取接口地址表。
 */
public class ChooseServerActivity extends BaseActivity implements IChooseServerView {
    private EditText mEtProjectId, mEtSecret, mEtItsm, mEtVersionUrl;
    private CheckBox mCbExtranet;
    private Button mBtnSave;
    private TextView mTvResult;
    private ChooseServerPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_server);
        mPresenter = new ChooseServerPresenter(this);
    }

    @Override
    protected void initView() {
        mEtProjectId = (EditText) findViewById(R.id.et_project_id);
        mEtSecret = (EditText) findViewById(R.id.et_project_secret);
        mEtItsm = (EditText) findViewById(R.id.et_itsm);
        mEtVersionUrl = (EditText) findViewById(R.id.et_interface_version);
        mCbExtranet = (CheckBox) findViewById(R.id.cb_extranet);
        mBtnSave = (Button) findViewById(R.id.bt_save_server);
        mTvResult = (TextView) findViewById(R.id.tv_server_result);
    }

    @Override
    protected void setListener() {
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every text field is trimmed, so stray spaces in a pasted secret or address are
                // not saved. The checkbox supplies the extranet flag.
                Server server = new Server(mEtProjectId.getText().toString().trim(),
                        mEtSecret.getText().toString().trim(), mEtItsm.getText().toString().trim(),
                        mEtVersionUrl.getText().toString().trim(), mCbExtranet.isChecked());
                // The server is stored before the request is made, so the new settings are already
                // on the application when getAPIInfo runs.
                SignApplication.getInstance().setServer(server);
                mTvResult.setText("正在获取接口地址…");
                mPresenter.getAPIInfo();
            }
        });
    }

    @Override
    protected void initData() {
        Server server = SignApplication.getInstance().getServer();
        mEtProjectId.setText(server.getProject_id());
        mEtSecret.setText(server.getProject_secert());
        mEtItsm.setText(server.getItsm());
        mEtVersionUrl.setText(server.getGetInterfaceVersion());
        mCbExtranet.setChecked(server.isExtranet());
    }

    @Override
    public void onGetAPIInfo(AppInfoBean appInfoBean) {
        // Host and port are read back from NetApplication rather than from the form, so the text
        // reflects NetApplication's values.
        mTvResult.setText("服务器已切换：" + NetApplication.getInstance().getHostIp() + ":"
                + NetApplication.getInstance().getHostPort());
    }

    @Override
    public void onGetAPIInfoError(JSONObject jsdata) {
        // A null error shows just the prefix. Otherwise the "msg" field is shown, falling back to
        // the whole JSON text when that field is missing.
        mTvResult.setText("获取接口地址失败：" + (jsdata == null ? "" : jsdata.optString("msg", jsdata.toString())));
    }
}
