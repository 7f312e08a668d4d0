/*
 * Binds and unbinds this device's JPush alias. Both methods pass null tags with a callback that
 * only logs the asynchronous result code.
 */
package cn.talreno.business.xian.model;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.talreno.business.xian.model.Interface.IJPushModel;

import java.util.Set;

public class JPushModel {
    private IJPushModel mIModel;

    public JPushModel(IJPushModel imodel) {
        mIModel = imodel;
    }

    /**
     * Sets the alias to the account uid. Code 0 logs the alias that was applied, 6002 logs an
     * error message, and any other code is ignored without a log line.
     */
    public void setAlias(Context context, String accountUid) {
        JPushInterface.setAliasAndTags(context, accountUid, null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                switch (code) {
                    case 0:
                        Log.d("pushdev", "setAlias    alias=" + alias);
                        break;
                    case 6002:
                        Log.d("pushdev", "设置alias出错");
                        break;
                }
            }
        });
    }

    public void clearAlias(Context context) {
        // Sends an empty alias with null tags. Result codes are handled the same way as in
        // setAlias.
        JPushInterface.setAliasAndTags(context, "", null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                switch (code) {
                    case 0:
                        Log.d("pushdev", "clearAlias   alias=" + alias);
                        break;
                    case 6002:
                        Log.d("pushdev", "清除alias出错");
                        break;
                }
            }
        });
    }
}
