/*
 * Fetches consumption records through TESealNetwork and routes each reply to the
 * IConsumeRecordModel callbacks given at construction. Both methods page with start and rows, and
 * pass key back untouched to the success callback. A reply is first parsed as RespConsumeRecord,
 * and an unsuccessful one goes to onError. onError reparses it as BaseResponse and, if that also
 * reports failure, runs onCheckErrCode before the method's own error callback.
 */
package cn.talreno.business.xian.model.Bill;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespConsumeRecord;
import cn.talreno.business.xian.model.BaseModel;
import cn.talreno.business.xian.model.Interface.IConsumeRecordModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class ConsumeRecordModel extends BaseModel{
    /**
     * Same object that is passed to super, kept under its specific interface type so the callbacks
     * below need no cast.
     */
    IConsumeRecordModel mIMode;
    public ConsumeRecordModel(IConsumeRecordModel iMode) {
        super(iMode);
        mIMode = iMode;
    }

    public void consumeRecord(final String key, String accountId, int start, int rows) {
        TESealNetwork.consumeRecord(key, accountId, start, rows, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                RespConsumeRecord resp = new RespConsumeRecord(json);
                if (resp.success) {
                    mIMode.onConsumeRecordSuccess(key, resp);
                } else {
                    // Unsuccessful replies take the error path, so onCheckErrCode runs for them as
                    // well.
                    onError(json);
                }
            }

            @Override
            public void onError(JSONObject json) {
                BaseResponse baseResponse = new BaseResponse(json);
                if (baseResponse.success) {
                    // A reply that the base parse marks successful is handed back to onComplete
                    // instead of being reported as an error.
                    onComplete(json);
                } else {
                    mIMode.onCheckErrCode(json);
                    mIMode.onConsumeRecordError(baseResponse);
                }
            }

            // Cancellation is ignored, so no callback reaches the caller.
            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }


    /**
     * Sends the same consumeRecord request, with condation in the place where consumeRecord passes
     * accountId, and reports to the search callbacks.
     */
    public void searchRecord(final String key, String condation, int start, int rows) {
        TESealNetwork.consumeRecord(key, condation, start, rows, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                RespConsumeRecord resp = new RespConsumeRecord(json);
                if (resp.success) {
                    mIMode.onSearchRecordSuccess(key, resp);
                } else {
                    onError(json);
                }
            }

            @Override
            public void onError(JSONObject json) {
                BaseResponse baseResponse = new BaseResponse(json);
                if (baseResponse.success) {
                    onComplete(json);
                } else {
                    mIMode.onCheckErrCode(json);
                    mIMode.onSearchRecordError(baseResponse);
                }
            }

            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }
}
