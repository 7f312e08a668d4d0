/*
 * Runs paged consume-record listing and keyword search through ConsumeRecordModel, which reports
 * back through the IConsumeRecordModel callbacks this class implements. On success, the search key
 * in each record's file name and account name is wrapped in a red font tag before the response
 * goes to IConsumeRecordView. Errors pass through unchanged.
 */
package cn.talreno.business.xian.presenter.Bill;

import android.util.Log;

import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.ConsumeRecord;
import cn.talreno.business.xian.bean.Bill.RespConsumeRecord;
import cn.talreno.business.xian.model.Bill.ConsumeRecordModel;
import cn.talreno.business.xian.model.Interface.IConsumeRecordModel;
import cn.talreno.business.xian.presenter.BasePresenter;
import cn.talreno.business.xian.view.Interface.IConsumeRecordView;

public class ConsumeRecordPresenter extends BasePresenter implements IConsumeRecordModel {
    ConsumeRecordModel mModel;
    IConsumeRecordView mView;
    public ConsumeRecordPresenter(IConsumeRecordView view) {
        super(view);
        mModel = new ConsumeRecordModel(this);
        mView = view;
    }

    /**
     * Sends the given account UID along with the logged-in user's account UID from the
     * SignApplication singleton, so user info must be loaded before this is called.
     */
    public void consumeRecord(String accountUid,int pageNo,int pageSize) {
        mModel.consumeRecord(accountUid ,
                SignApplication.getInstance().getUserinfo().getAccountUid(),
                pageNo,
                pageSize);
    }
    public void searchRecord(String key,int pageNo,int mPageSize) {
        mModel.searchRecord(key ,
                SignApplication.getInstance().getUserinfo().getAccountUid(),pageNo,mPageSize);
    }
    @Override
    public void onConsumeRecordSuccess(String lightKey,RespConsumeRecord resp) {
        // resp.data must be non-null because the loop sits outside the try, so a null list throws
        // before the view hears anything. String.replace marks every occurrence: key "con" turns
        // "contract.pdf" into "<font color="red">con</font>tract.pdf".
        for (int i = 0; i <resp.data.size() ; i++) {
            ConsumeRecord cr = resp.data.get(i);
            // A null key, file name or account throws here and is only logged, and the record is
            // still passed on. If only the account is null, the file name has already been marked.
            try {
                cr.fileName = cr.fileName.replace(lightKey, "<font color=\"red\">"+lightKey+"</font>");
                cr.account.name = cr.account.name.replace(lightKey, "<font color=\"red\">"+lightKey+"</font>");
            }catch (Exception e){
                Log.e(TAG,e.toString());
            }

        }
        mView.onConsumeRecordSuccess(resp);
    }

    @Override
    public void onConsumeRecordError(BaseResponse baseResponse) {
        mView.onConsumeRecordError(baseResponse);
    }

    @Override
    public void onSearchRecordSuccess(String lightKey,RespConsumeRecord resp) {
        // Same highlighting as onConsumeRecordSuccess, applied to search results before they reach
        // the view.
        for (int i = 0; i <resp.data.size() ; i++) {
            ConsumeRecord cr = resp.data.get(i);
            try {
                cr.fileName = cr.fileName.replace(lightKey, "<font color=\"red\">"+lightKey+"</font>");
                cr.account.name = cr.account.name.replace(lightKey, "<font color=\"red\">"+lightKey+"</font>");
            }catch (Exception e){
                Log.e(TAG,e.toString());
            }

        }
        mView.onSearchRecordSuccess(resp);
    }

    @Override
    public void onSearchRecordError(BaseResponse baseResponse) {
        mView.onSearchRecordError(baseResponse);
    }

}
