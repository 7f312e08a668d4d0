/*
 * Declares an empty presenter with no fields, methods or base class.
 */
package cn.talreno.business.xian.presenter;

public class UserPresenter {

}
