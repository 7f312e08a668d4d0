/*
 * Serializable holder for the start, selfie and capture timestamps of a face check, along with the
 * selfie and captured photos as Base64 strings.
 */
package cn.talreno.business.xian.bean.JunYuFace;

import java.io.Serializable;

public class TimeRecord implements Serializable {

    public String time_start;//启动时间
    public String time_self;//拍照时间
    public String time_photo;//采集时间
    public String self_photo;//自拍照[Base64]
    public String back_photo;//采集照[Base64]
}
