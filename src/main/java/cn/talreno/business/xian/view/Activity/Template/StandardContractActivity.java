/*
 * Shows a full template form through TempContractActivity and turns it into a contract on demand.
 * When the title "next" is tapped and isAllWrite passes, it converts the template's input tree to
 * JSON and asks StandardContractPresenter to build a PDF. The presenter answers through the
 * IStandardContractView callbacks. On success the screen opens SignPrepareDraftActivity with a
 * Draft document for the returned id and closes itself. On error it hides the progress dialog and
 * may show a toast.
 */
package cn.talreno.business.xian.view.Activity.Template;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;
import cn.talreno.business.xian.enums.EnumDocumentType;
import cn.talreno.business.xian.presenter.Template.StandardContractPresenter;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.SignPrepare.SignPrepareDraftActivity;
import cn.talreno.business.xian.view.Interface.IStandardContractView;

import java.util.List;

import org.json.JSONObject;

/**
 * 标准化合同
 */
public class StandardContractActivity extends TempContractActivity implements IStandardContractView {
    /**
     * The presenter is created with this activity as its view, and its results arrive in the
     * onSaveTemplatePdf callbacks below.
     */
    StandardContractPresenter mStandPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStandPresenter = new StandardContractPresenter(this);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated fast taps are dropped, so the same template is not sent for PDF
                // generation twice.
                if (BaseActivity.isFastClick()) {
                    return;
                }
                if(isAllWrite()){
                    // The dialog cannot be cancelled (false), so it stays up until one of the two
                    // callbacks hides it.
                    showProgressDialog("正在生成合同...",false);
                    JSONObject mJsonData = listTempLateInfoToJson(mTemplate.infos);
                    mStandPresenter.SaveTemplatePdf(mTemplate.id,mJsonData.toString());
                }
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
    }


    /**
     * 转json
     */
    public JSONObject listTempLateInfoToJson(List<TemplateInputInfo> info) {
        JSONObject jsonObj = new JSONObject();
        try {
            for (int i = 0; i < info.size(); i++) {
                TemplateInputInfo templateInput = info.get(i);
                if (templateInput.isleaf) {
                    jsonObj.put(templateInput.key, (templateInput.value));
                } else {
                    jsonObj.put(templateInput.key, listTempLateInfoToJson(templateInput.childrens));
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return jsonObj;
    }

    @Override
    public void onSaveTemplatePdfSuccess(int docId, String url) {
        hideProgressDialog();
        //合同对象
        DocumentBean document = new DocumentBean();
        document.docId = docId;
        document.docName = mTemplate.name;
        document.docType = EnumDocumentType.Draft;
        Intent intent = new Intent(this, SignPrepareDraftActivity.class);
        intent.putExtra("doc_type", document.docType);
        intent.putExtra("doc_all_info", document);
        rightInLeftOutAnimation();
        startActivity(intent);
        finish();
    }
    @Override
    public void onSaveTemplatePdfError(BaseResponse response){
        hideProgressDialog();
        // The server response decides through errShow whether its message is shown. Otherwise the
        // dialog closes silently.
        if(response.errShow){
            midToast(response.msg);
        }
    }

}
