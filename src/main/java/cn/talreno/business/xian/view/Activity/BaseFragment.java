/*
 * Gives fragments a setup step that runs from onStart rather than from onCreateView, after the
 * view exists.
 */
package cn.talreno.business.xian.view.Activity;

import android.support.v4.app.Fragment;

/**
 * 与BaseActivity相同：视图创建后第一次onStart时依次调用 initView、setListener、initData。
 * 子类在onCreateView里把mInitBaseItem置为false，视图重建后会再初始化一次。
 */
public abstract class BaseFragment extends Fragment {
    protected boolean mInitBaseItem = false;

    @Override
    public void onStart() {
        super.onStart();
        if (!mInitBaseItem) {
            // The flag is set before the hooks run, so a later onStart skips them even if one of
            // them throws.
            mInitBaseItem = true;
            initView();
            setListener();
            initData();
        }
    }

    protected void initView() {
    }

    protected void setListener() {
    }

    protected void initData() {
    }
}
