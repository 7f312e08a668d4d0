/*
 * Maps CanModify to the wire value "0", which LlPayUtil sends as flag_modify.
 */
package cn.talreno.business.xian.util.llPay;

/**
 * 连连支付：用户信息是否可修改
 */
public enum EnumModify {
    CanModify("0");

    private String value;

    EnumModify(String value_){
        this.value = value_;
    }

    public String value(){
        return this.value;
    }
}
