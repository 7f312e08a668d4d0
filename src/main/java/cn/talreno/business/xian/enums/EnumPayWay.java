/*
 * Lists the payment channels, each with the lowercase string code that value() returns.
 */
package cn.talreno.business.xian.enums;

public enum EnumPayWay {
    AliPay("alipay"),
    TenPay("tenpay"),
    LlPay("llpay")
    ;

    private String value;

    EnumPayWay(String value_){
        this.value = value_;
    }

    public String value(){
        return this.value;
    }
}
