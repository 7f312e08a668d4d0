/*
 * Common callbacks for the views that extend this interface: show a message string, and handle a
 * login request.
 */
package cn.talreno.business.xian.view.Interface;

public interface IBaseView {
    void onShowMessage(String message);
    void onLogin();
}
