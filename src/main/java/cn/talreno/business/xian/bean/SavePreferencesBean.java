/*
 * Stores a bean in the app's default SharedPreferences as Base64 text of its Java serialization.
 * The key is the runtime class's simple name, so each subclass gets its own slot and all instances
 * of one class share it. save2Preferences writes the slot and clearPreferences overwrites it with
 * an empty string. ReadFromPreferences returns a newly deserialized object instead of filling the
 * object it is called on.
 */
package cn.talreno.business.xian.bean;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import cn.talreno.business.xian.SignApplication;
import cn.trinea.android.common.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

/**
 *  保存和读取 偏好设置
 */

public class SavePreferencesBean implements Serializable {

    /**
     * This value is written into the stored stream; changing it makes earlier saved data fail to
     * deserialize, and ReadFromPreferences then returns null.
     */
    private static final long serialVersionUID = 3L;

    public void clearPreferences() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SignApplication.getInstance().getApplicationContext());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(getClass().getSimpleName(), "");
        editor.commit();
    }

    /**
     * Serializes this object and everything it references; a non-serializable field type raises an
     * IOException, which is logged, and nothing is written.
     */
    public void save2Preferences() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SignApplication.getInstance().getApplicationContext());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            // Flag 0 is Base64.DEFAULT, which matches the decode in ReadFromPreferences.
            String oAuth_Base64 = new String(Base64.encodeToString(baos.toByteArray(), 0));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(getClass().getSimpleName(), oAuth_Base64);
            editor.commit();
            Log.i("ok", getClass().getSimpleName() + "存储信息成功:" + this.toString());
        } catch (IOException e) {
            Log.i("ok", getClass().getSimpleName() + "存储信息失败！" + e.getMessage());
        }
    }

    /**
     * Returns null when the slot is missing, empty after clearPreferences, or cannot be
     * deserialized; callers cast the result to their own subclass.
     */
    public SavePreferencesBean ReadFromPreferences() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SignApplication.getInstance().getApplicationContext());
        String productBase64 = sharedPreferences.getString(getClass().getSimpleName(), "");
        if (!StringUtils.isEmpty(productBase64)) {
            //读取字节
            byte[] base64 = Base64.decode(productBase64, 0);
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            try {
                //再次封装
                ObjectInputStream bis = new ObjectInputStream(bais);
                try {
                    //读取对象
                    return (SavePreferencesBean) bis.readObject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
