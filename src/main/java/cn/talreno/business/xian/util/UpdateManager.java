/*
 * Decides from the AppInfoBean's latest version and download URL whether to prompt; the dialog's
 * download button hands the URL to any app handling ACTION_VIEW.
 */
package cn.talreno.business.xian.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.AppInfoBean;

/**
 * 版本更新：接口地址表中的最新版本号(latest)大于本机versionCode时，提示从androidDownUrl下载
 */
public class UpdateManager {
	private Activity mActivity;

	public UpdateManager(Activity activity) {
		mActivity = activity;
	}

	/**
	 * @param showLatest  已是最新版本时是否提示
	 * @param canIgnore   是否提供"不再提醒"
	 */
	public void checkUpdate(boolean showLatest, boolean canIgnore) {
		AppInfoBean appInfo = SignApplication.getInstance().getAppInfo();
		int latest = 0;
		try {
			// Null, blank or non-numeric values leave latest at 0, which counts as up to date for
			// any versionCode of 0 or more.
			latest = Integer.parseInt(appInfo.getLatestVer().trim());
		} catch (Exception e) {
		}
		final String url = appInfo.getUrlDownload();
		// An empty URL also counts as up to date, since there would be nothing to open.
		if (latest <= SignApplication.getInstance().getVersionCode() || StringUtils.isEmpty(url)) {
			if (showLatest) {
				Toast.makeText(mActivity, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle("版本更新")
				.setMessage("发现新版本，是否现在下载？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				});
		if (canIgnore) {
			builder.setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only stores the choice; checkUpdate itself does not read it.
					SignApplication.getInstance().saveAlertUpdateDialogPreferences(true);
				}
			});
		} else {
			// A null listener just closes the dialog.
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}
}
