/*
 * Callbacks delivering a document's details, the URL of its home page image, and the UserTABean
 * info.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.bean.UserTABean;

public interface IDocumentDescView extends IBaseView {
    void onGetDocumentInfo(DocumentBean doc);
    void onGetPageHomeImage(String url);
    void onGetTAInfo(UserTABean userTABean);
}
