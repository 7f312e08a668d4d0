/*
 * Base activity that keeps the screen on, holds portrait orientation, and creates and initialises
 * the shared config and test-photo instances. Key events go to App helpers before the default
 * handling. A screen lock is set in onResume and released in onPause, and every startActivity call
 * adds a fade transition.
 */
package cn.talreno.business.xian.view.Activity.Face.junYu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.talreno.business.xian.util.jun_yu.instance.SaveTestPhotoInstance;
import cn.talreno.business.xian.util.jun_yu.instance.SharedPrefCfgInstance;
import cn.talreno.business.xian.util.jun_yu.util.App;

public class BaseActivity extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// 屏幕常亮
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Each instance is created only if absent, so the first activity to run creates it.
        if (SharedPrefCfgInstance.getInstance() == null)
        	SharedPrefCfgInstance.getInstance(BaseActivity.this);
        
        if (SaveTestPhotoInstance.getInstance() == null)
        	SaveTestPhotoInstance.getInstance(BaseActivity.this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 固定豎屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // 鎖定屏幕
        App.setLockScreenAndPattern(BaseActivity.this, true);
        
        if (SharedPrefCfgInstance.getInstance() != null) {
        	if (!SharedPrefCfgInstance.getInstance().IsInit())
        		SharedPrefCfgInstance.getInstance().Init();
        }
        
    }

    
    @Override
	protected void onPause() {
		super.onPause();
		App.setLockScreenAndPattern(BaseActivity.this, false);
	}

    

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// When the helper returns true the key is consumed, and the default handling is skipped.
    	if (App.onKeyDown(BaseActivity.this, keyCode, event))
    		return true;
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(App.dispatchKeyEvent(BaseActivity.this, event))
            return true;
        return super.dispatchKeyEvent(event);
    }
    
    @Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
    	// The fade applies to every launch made through this method, including launches from
    	// subclasses.
    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

  
}
