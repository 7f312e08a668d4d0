/*
 * A signer entry: a UserTABean extended with a sign type, a sign date rule, a local flag and an
 * SMS flag.
 */
package cn.talreno.business.xian.bean;

public class ReceiverBean extends UserTABean{
    public int signType;// 1: 手动(系统指定) 2: 印章签 3: 骑缝章 4: 手动(用户指定)
    public String signDate;//签署时间规则
    public boolean isLocal; //是否本地添加的签署人数据
    public int isSendMsg; // 是否发短信
    public ReceiverBean() {
        super();
    }

    /**
     * Copies the identity, contact, logo, seal, type and username fields from taBean. signType,
     * signDate, isLocal and isSendMsg keep their defaults of 0, null, false and 0.
     */
    public static ReceiverBean copyFromUserTaBean(UserTABean taBean){
        ReceiverBean receiverBean = new ReceiverBean();
        receiverBean.accountUUID = taBean.accountUUID;
        receiverBean.realName = taBean.realName;
        receiverBean.email = taBean.email;
        receiverBean.mobile = taBean.mobile;
        receiverBean.logoOssKey = taBean.logoOssKey;
        receiverBean.sealId = taBean.sealId;
        receiverBean.sealOSSKey = taBean.sealOSSKey;
        receiverBean.type = taBean.type;
        receiverBean.setUsername(taBean.getUsername());
        return receiverBean;
    }
}
