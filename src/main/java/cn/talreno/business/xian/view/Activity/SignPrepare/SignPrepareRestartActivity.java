/*
 * Lets the sender replace the file of an existing document and start signing again. The change
 * button opens a popup offering the file chooser (request 114), the camera (request 0) or a
 * multi-photo album (request 1). A successful result is saved in mFilePath and mRequestCode. If
 * the receivers are unchanged, the file goes at once to the matching prepare screen with the
 * document and a restart flag, and this screen finishes. If they changed, AddReceiverToServer runs
 * first. The callbacks OnAddReceiverSuccess/Error and then onGetDocByDocId replay the forwarding
 * from the saved request code.
 */
package cn.talreno.business.xian.view.Activity.SignPrepare;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.util.CameraUtil;
import cn.talreno.business.xian.util.FileUtil;
import cn.talreno.business.xian.util.TgPictureUtil;
import cn.talreno.business.xian.util.photo.choosephotos.photo.Item;
import cn.talreno.business.xian.util.signpad.TimevaleComm;
import cn.talreno.business.xian.view.Dialog.ListViewPopupWindow;

import java.io.File;
import java.util.ArrayList;

/**
 * 重新发起发送的文件
 *
 */
public class SignPrepareRestartActivity extends SignPrepareActivity {

    static final String FILE = "文件";
    static final String CAMERA = "拍照";
    static final String ALBUM = "相册";
    /**
     * Popup labels in display order: file, camera, album; selected() compares against the same
     * constants.
     */
    String data[] = new String[3];
    ListViewPopupWindow popupWindow;
    CameraUtil mImageUtil;
    /**
     * Holds a String path for requests 0 and 114 and an ArrayList<Item> for request 1; the casts
     * here and in onGetDocByDocId rely on that pairing.
     */
    Object mFilePath;
    /**
     * -1 until a result arrives; onGetDocByDocId's switch has no case for it, so nothing is
     * forwarded then.
     */
    int mRequestCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUtil = new CameraUtil(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mBtnChange.setVisibility(View.VISIBLE);
        mLvReceiver.setVisibility(View.VISIBLE);
        data[0] = FILE;
        data[1] = CAMERA;
        data[2] = ALBUM;
        popupWindow = new ListViewPopupWindow(this, data);

    }

    @Override
    protected void setListener() {
        super.setListener();

        mBtnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection listener is replaced on every tap, so only the latest one receives
                // the choice.
                popupWindow.setOnClickListener(new ListViewPopupWindow.OnClickListener() {
                    @Override
                    public void selected(String value) {
                        if (FILE.equals(value)) {
                            FileUtil.showFileChooser(SignPrepareRestartActivity.this, 114);
                        } else if (CAMERA.equals(value)) {
                            // The camera writes to a temp file whose path is saved now, because
                            // the request-0 result reads mFilePath, not the returned Intent.
                            File f = TgPictureUtil.getTSignPicTmpFile();
                            mFilePath = f.getPath();
                            mImageUtil.openCamera(SignPrepareRestartActivity.this, 0, f);
                        } else if (ALBUM.equals(value)) {
                            mImageUtil.openPhotosMultiple(SignPrepareRestartActivity.this, 1);
                        }
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAtLocation(mBtnChange, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            mRequestCode = requestCode;
            // Camera result: the path saved before launch is used; data is not read.
            if (requestCode == 0) {
                //接收人已变更时先提交接收人
                if (!mReceiverChanged) {
                    signOneImage((String) mFilePath);
                } else {
                    AddReceiverToServer(false);
                }

            } else if (requestCode == 1) {
                // A null album result is ignored and mRequestCode keeps the new code without a
                // file list.
                if (data != null) {
                    ArrayList<Item> mFile = data.getParcelableArrayListExtra("fileNames");
                    mFilePath = mFile;
                    if (!mReceiverChanged) {
                        signMultImage(mFile);
                    } else {
                        AddReceiverToServer(false);
                    }
                }
            } else if (requestCode == 114) {
                // The chooser's content Uri is resolved to a file path by CameraUtil.getPath.
                mFilePath = CameraUtil.getPath(this, data.getData());
                Log.d("docpick", "picturePath=" + (String) mFilePath);
                //接收人已变更时先提交接收人
                if (!mReceiverChanged) {
                    signOneFile((String) mFilePath);
                } else {
                    AddReceiverToServer(false);
                }
            }
        }
    }

    private void signOneFile(String picturePath) {
        // The type check uses the lowercased path; a rejected file only shows a toast and stays on
        // this screen.
        if (!TimevaleComm.isAcceptFileType(picturePath.toLowerCase())) {
            midToast("仅支持文件类型:doc,docx,pdf,png,jpg,jpeg,bmp,htm,html,mht,方正ps。");
        } else {
            Intent intent = new Intent(this, SignPrepareDocConvActivity.class);
            // Only a ".pdf" ending goes to the PDF screen; everything else goes to the conversion
            // screen, e.g. "Report.PDF" is lowercased and matches.
            if (picturePath.toLowerCase().endsWith(".pdf")) {
                intent = new Intent(this, SignPreparePdfActivity.class);
            }
            intent.putExtra("doc_all_info", mDocument);
            intent.putExtra("doc_restart_sign", true);
            intent.putExtra("file_path", picturePath);
            startActivity(intent);
            // Each forward finishes this screen, so back from the next screen does not return
            // here.
            finish();
        }
    }

    private void signMultImage(ArrayList<Item> images) {
        // Album results go to the album prepare screen with the whole Item list under "file_path".
        Intent intent = new Intent(this, SignPrepareAlbumActivity.class);
        intent.putExtra("doc_all_info", mDocument);
        intent.putExtra("doc_restart_sign", true);
        intent.putExtra("file_path", images);
        startActivity(intent);
        finish();
    }

    private void signOneImage(String imgPath) {

        Intent intent = new Intent(this, SignPrepareCameraActivity.class);
        intent.putExtra("doc_all_info", mDocument);
        intent.putExtra("doc_restart_sign", true);
        intent.putExtra("file_path", imgPath);
        startActivity(intent);
        finish();
    }

    /**
     * Two rounds: request 1 sends getReceiver1() as a second receiver call tagged with request 2,
     * so the reply lands in the request-2 branch. Request 2 either checks user info and payment
     * when signing at once, or refetches the document, which leads to onGetDocByDocId.
     */
    @Override
    public void OnAddReceiverSuccess(String receiver, boolean signAtOnce, int requestCode) {
        if (requestCode == 1) {
            receiver = getReceiver1();
            mPresenter.addDocReceiver(mDocument.docId, receiver, 1, 1, signAtOnce, 2);
        } else if (requestCode == 2) {
            if (signAtOnce) {
                CheckUserInfoAndPayMethod();
            } else {
                mPresenter.getDocByDocId(mDocument.docId);
            }
        }
    }

    @Override
    public void OnAddReceiverError(String receiver, boolean signAtOnce, BaseResponse baseResponse, int requestCode) {
        // Error 1001 is treated as success. Any other error still continues: round 1 sends the
        // second receiver with signAtOnce forced to false, and round 2 acts exactly as on success.
        if (baseResponse.errCode == 1001) {
            OnAddReceiverSuccess(receiver, signAtOnce, requestCode);
        } else {
            if (requestCode == 1) {
                receiver = getReceiver1();
                mPresenter.addDocReceiver(mDocument.docId, receiver, 1, 1, false, 2);
            }
            if (requestCode == 2) {
                if (signAtOnce) {
                    CheckUserInfoAndPayMethod();
                } else {
                    mPresenter.getDocByDocId(mDocument.docId);
                }
            }
        }
    }

    @Override
    public void onGetDocByDocId(DocumentBean documentBean) {
        // The refreshed document replaces mDocument before forwarding, so the next screen gets the
        // server's copy.
        mDocument = documentBean;
        try {
            // Replays the forwarding for the saved request code. Any exception from the casts or
            // from starting the next screen is caught and dropped, leaving the user here.
            switch (mRequestCode) {
                case 0:
                    signOneImage((String) mFilePath);
                    break;
                case 1:
                    signMultImage((ArrayList<Item>) mFilePath);
                    break;
                case 114:
                    signOneFile((String) mFilePath);
                    break;
            }
        } catch (Exception e) {

        }
    }
}
