/*
 * Lists URI scheme prefixes, each holding its prefix text, including "://", which value() returns.
 */
package cn.talreno.business.xian.enums;

public enum EnumUIL {
    drawable("drawable://"),
    http( "http://"),
    assets("assets://"),
    file("file://");

    private String value;

    EnumUIL(String value_){
        this.value = value_;
    }

    public String value(){
        return this.value;
    }
}
