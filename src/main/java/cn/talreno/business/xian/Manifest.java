/*
 * Exposes the app's custom push-message permission name as a string constant.
 */
package cn.talreno.business.xian;

public final class Manifest { 
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.talreno.business.xian.permission.JPUSH_MESSAGE";
  }
}
