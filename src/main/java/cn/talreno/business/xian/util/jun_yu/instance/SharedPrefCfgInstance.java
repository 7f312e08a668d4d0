/*
 * Keeps one shared instance that reads app settings from the default SharedPreferences. Each
 * getter takes its key name and its fallback value from string resources, so keys and defaults
 * live in resources and not in code. Values are read again on every call, so a changed setting
 * shows up on the next call without re-creating the instance. getInstance(Context) must run before
 * getInstance() returns anything but null. The upload thread reads the server address and license
 * from here, and the photo cache reads the save flag.
 */
package cn.talreno.business.xian.util.jun_yu.instance;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.util.jun_yu.util.BaseModuleInterface;
import cn.talreno.business.xian.util.jun_yu.util.Check;

public class SharedPrefCfgInstance implements BaseModuleInterface {
    public static SharedPrefCfgInstance mInstance = null;
    private boolean mInit = false;

    private Context mContext;
    private SharedPreferences mSettings;

    /**
     * The context is kept for the whole lifetime of the singleton, because every getter resolves
     * its key and default through it.
     */
    private SharedPrefCfgInstance(Context ctx)
    {
        mContext = ctx;
        mSettings = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public static SharedPrefCfgInstance getInstance()
    {
        return mInstance;
    }

    /**
     * Lazily creates the instance on first call; later calls return the same one whatever context
     * they pass.
     */
    public static BaseModuleInterface getInstance(Context ctx)
    {
        if (mInstance == null)
            mInstance = new SharedPrefCfgInstance(ctx);

        return mInstance;
    }

    /**
     * Init and Release only flip mInit; the preferences stay readable either way.
     */
    @Override
    public boolean Init() {
        mInit = true;
        return true;
    }

    @Override
    public boolean IsInit() {
        return mInit;
    }

    @Override
    public boolean Release() {
        mInit = false;
        return true;
    }

    @Override
    public String getLastError() {
        return null;
    }

    /**
     * Returns the server base address; the upload thread appends
     * "/servlet/ReceiveBestPhotoServlet" to it.
     */
    public String getServHttpProjectUrl() {
        if (mSettings != null)
            return mSettings.getString(mContext.getString(R.string.server_address_key),
                                                            mContext.getString(R.string.server_address_defvalue));
        else
            return mContext.getString(R.string.server_address_defvalue);
    }

    public boolean IsFrameShow() {
        // The default is kept as a string resource and run through Boolean.parseBoolean, so any
        // text other than "true" (case ignored) gives false.
        if (mSettings != null)
            return mSettings.getBoolean(mContext.getString(R.string.frame_show_key),
                    Boolean.parseBoolean(mContext.getString(R.string.frame_show_defvalue)));
        else
            return false;
    }

    /**
     * The setting is stored as a string and gives true only when it equals "1", case ignored. With
     * no preferences object the result is true.
     */
    public boolean getSurfaceSizeRate() {
        if (mSettings != null)
            return mSettings.getString(mContext.getString(R.string.surface_size_key),
                                        mContext.getString(R.string.surface_size_defvalue)).equalsIgnoreCase("1");
        else
            return true;
    }

    /**
     * The stored string, or the resource default, is passed to Check.IsNum, and its int result is
     * returned.
     */
    public int getBestPhotoCount() {
        int iRet = 0;

        if (mSettings != null)
            iRet = Check.IsNum(mSettings.getString(mContext.getString(R.string.bestphoto_count_key),
                                                           mContext.getString(R.string.auto_bestphoto_count_defvalue)));
        else
            iRet = Check.IsNum(mContext.getString(R.string.auto_bestphoto_count_defvalue));

        return iRet;
    }

    /**
     * SaveTestPhotoInstance checks this before every write.
     */
    public boolean IsPhotoSave() {
        if (mSettings != null)
            return mSettings.getBoolean(mContext.getString(R.string.save_photo_key),
                    Boolean.parseBoolean(mContext.getString(R.string.save_photo_defvalue)));
        else
            return false;
    }
    /**
     * The value under the username key is sent to the server as strProjectNum.
     */
    public String getProjectLicense(){
        if (mSettings != null)
            return mSettings.getString(mContext.getString(R.string.username_key),mContext.getString(R.string.username_defvalue));
        else
            return mContext.getString(R.string.username_defvalue);
    }


    public boolean IsAutoSelfPic() {
        if (mSettings != null)
            return mSettings.getBoolean(mContext.getString(R.string.auto_pic_key),
                    Boolean.parseBoolean(mContext.getString(R.string.auto_pic_defvalue)));
        else
            return false;
    }
}
