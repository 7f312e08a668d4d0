/*
 * Base for dialogs that use the ShareDialog style and whose window resizes around the soft
 * keyboard, with the keyboard hidden when the dialog first opens.
 */
package cn.talreno.business.xian.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import cn.talreno.business.xian.R;

public abstract class BaseDialog extends Dialog {

    private Context context;
    private boolean mInitBaseItem = false;
    public BaseDialog(Context context) {
        super(context,R.style.ShareDialog);
        this.context = context;

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
