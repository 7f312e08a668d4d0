/*
 * Backs a settings screen: it toggles message alerts and logs out through SettingModel, and clears
 * the push alias through JPushModel. SettingModel's save and logout results return here and are
 * forwarded to the ISettingView.
 */
package cn.talreno.business.xian.presenter;

import android.content.Context;

import cn.talreno.business.xian.model.Interface.IJPushModel;
import cn.talreno.business.xian.model.Interface.ISettingModel;
import cn.talreno.business.xian.model.JPushModel;
import cn.talreno.business.xian.model.SettingModel;
import cn.talreno.business.xian.view.Interface.IBaseView;
import cn.talreno.business.xian.view.Interface.ISettingView;

import org.json.JSONObject;

public class SettingPresenter extends BasePresenter implements ISettingModel,IJPushModel{

	private ISettingView mSettingView;
	private SettingModel mSettingModel;
	private JPushModel mJpushModel;
	public SettingPresenter(IBaseView v) {
		super(v);
		// The cast runs in the constructor, so a view that does not implement ISettingView fails
		// at construction with ClassCastException.
		mSettingView = (ISettingView) v;
		mSettingModel = new SettingModel(this);
		mJpushModel=new JPushModel(this);
	}

	/**
	 * 改变消息提醒
	 */
	public void changeSettingMessageAlalm(boolean flagStatus){
		mSettingModel.changeSettingMessageAlalm(flagStatus);
	}
	
	/**
	 * 退出当前用户
	 */
	public void Logout(){
        mSettingModel.Logout();
	}
	
	@Override
	public void onSaveSuccess() {
		mSettingView.onSaveSuccess();
	}
	@Override
	public void onSaveFail() {
		// A failed save is reported to the view as onSaveError.
		mSettingView.onSaveError();
	}

	@Override
	public void onLogout() {
		mSettingView.onLogout();
	}
	@Override
	public void onLogoutError() {
		mSettingView.onLogoutError();
	}

	/**
	 * 清除极光推送的别名
	 * @param context   上下文
	 **/
	public void clearAlias(Context context){
		// Clearing the alias needs an Android Context and is handed to JPushModel.
		mJpushModel.clearAlias(context);
	}
    @Override
	public void onError(JSONObject json) {
		
	}
	@Override
	public void onShowMessage(String msg) {
		
	}

}
