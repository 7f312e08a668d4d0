/*
 * Keeps one shared instance that sets up a PhotoCache folder under the SD card root and saves test
 * data into it. Building the instance deletes any existing folder and creates it again empty. Both
 * save methods write only when the preferences singleton exists and reports photo saving as on.
 * getInstance(Context) must run before getInstance() returns anything but null.
 */
package cn.talreno.business.xian.util.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import cn.talreno.business.xian.util.jun_yu.util.BaseModuleInterface;
import cn.talreno.business.xian.util.jun_yu.util.BmpUtil;
import cn.talreno.business.xian.util.jun_yu.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class SaveTestPhotoInstance implements BaseModuleInterface {
    public static SaveTestPhotoInstance mInstance = null;
    private boolean mInit = false;

    private Context mContext;
    private String mDir = null;

    private SaveTestPhotoInstance(Context ctx)
    {
        mContext = ctx;
        // With no SD card root, mDir stays null and the user is only shown a toast.
        if (FileUtil.getSDCardRootPath() != null) {
            mDir = FileUtil.getSDCardRootPath() + "/PhotoCache/";
            Log.i("CameraPreview", mDir);
            File file = new File(mDir);
            // Deleting first means each new instance starts with an empty cache folder.
            if (file.exists()) {
                FileUtil.del(mDir);
            }
            file.mkdirs();
        } else {
            Toast.makeText(mContext, "SD卡不存在，无法保存照片！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null until getInstance(Context) has created the instance.
     */
    public static SaveTestPhotoInstance getInstance()
    {
        return mInstance;
    }

    /**
     * Only the first call's context is kept; later contexts are ignored once the instance exists.
     */
    public static BaseModuleInterface getInstance(Context ctx)
    {
        if (mInstance == null)
            mInstance = new SaveTestPhotoInstance(ctx);

        return mInstance;
    }

    /**
     * Init and Release only flip mInit; they open and free nothing.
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

    public String getDir() {
        return mDir;
    }

    //保存二进制文件
    public boolean saveTestData(byte[] bData, String strFileName) {
        try {
            // If the preferences singleton was never created, nothing is written.
            if (SharedPrefCfgInstance.getInstance() != null) {
                if (SharedPrefCfgInstance.getInstance().IsPhotoSave())
                    FileUtil.byteArrayToFile(bData, getDir()+strFileName);
            }
        } catch (IOException e) {
            // A write failure is only printed; the method still returns true.
            e.printStackTrace();
        }
        return true;
    }

    //保存BMP文件
    public boolean saveTestBmpFile(Bitmap bBmp, String strFileName) {
        // Same gate as saveTestData: write only when the preferences singleton exists and photo
        // saving is enabled.
        if (SharedPrefCfgInstance.getInstance() != null) {
            if (SharedPrefCfgInstance.getInstance().IsPhotoSave())
                BmpUtil.saveBmpFile(bBmp, getDir()+strFileName);
        }

        return true;
    }
}
