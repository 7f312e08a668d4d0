/*
 * One send record of a document, filled by DocumentBean.getBeanFromJSON from each element of the
 * "sends" array, with sender, receiver, dates, read flag and message flag.
 */
package cn.talreno.business.xian.bean;

import java.io.Serializable;

public class DocumentSendsBean implements Serializable {
    public String docDate;
    public String sender;
    public String senderName;
    public String senderUUID;
    public String receiver;
    public String receiverName;
    public String receiverUUID;

    public String sendDate; //送达时间
    public String modifyDate;

    public int isSendMsg;
    public int isRead;
    public int type; //盖章方式，类型 1:发起方  2:普通签     3:骑缝章
    public String senderHead; // 头像地址


}
