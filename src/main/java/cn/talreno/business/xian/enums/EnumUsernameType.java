/*
 * Two constants that tell whether a username is a mobile number or an email address.
 */
package cn.talreno.business.xian.enums;

public enum EnumUsernameType {
    Mobile,
    Email,
}
