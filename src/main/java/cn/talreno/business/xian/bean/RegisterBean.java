/*
 * Holds a username and password pair for registration in package-visible fields.
 */
package cn.talreno.business.xian.bean;

public class RegisterBean {
    String username,password;
}
