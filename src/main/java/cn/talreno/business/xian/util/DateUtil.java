package cn.talreno.business.xian.util;

/**
 * 日期工具，方法都在网络库的DateUtil中
 */
public class DateUtil extends cn.talreno.network.util.DateUtil {
}
