/*
 * Prepares a signing draft from several gallery images. A background thread compresses each image
 * and sends it either to OSS on extranet or through the presenter's fileSave on intranet. Each
 * callback stores the returned key or URL on its Item. Once every Item holds one, a PDF conversion
 * is requested from all the keys joined with commas. Tapping the gallery view opens the draft
 * read-only in DocumentShowActivity.
 */
package cn.talreno.business.xian.view.Activity.SignPrepare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.util.ImageCompress;
import cn.talreno.business.xian.util.photo.choosephotos.photo.Item;
import cn.talreno.business.xian.view.Activity.dummy.DocumentShowActivity;
import cn.talreno.network.NetApplication;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SignPrepareAlbumActivity extends SignPrepareActivity {

    /**
     * Images passed in under the "file_path" extra. Each Item is updated in place with its
     * compressed path and its upload key.
     */
    private List<Item> mListImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListImage = (List<Item>) getIntent().getSerializableExtra("file_path");
    }

    @Override
    protected void initView() {
        super.initView();
        mLvReceiver.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        super.setListener();

        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignPrepareAlbumActivity.this, DocumentShowActivity.class);
                intent.putExtra("doc_all_info", mDocument);
                intent.putExtra("doc_read_only", true);
                startActivity(intent);
            }
        };
        mGallery.setOnClickListener(l);

        if (!mRestartSign) {
            // A new draft is named with the current time in milliseconds, while a restarted sign
            // keeps its existing name.
            mDocName.setText(String.valueOf(System.currentTimeMillis()));
        }
        // Compression happens inside SaveDoc2Draft, so it runs off the UI thread, while the
        // uploads are started back on the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SaveDoc2Draft(mListImage);
            }
        }).start();

    }

    protected void SaveDoc2Draft(final List<Item> listImage) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mProgressLoadDoc2.setVisibility(View.VISIBLE);
            }
        });

        for (int i = 0; i < listImage.size(); i++) {
            final Item imageItem = listImage.get(i);
            // The compressed file's path replaces the original, so the upload and the later
            // extension lookup in convert2PDF both use the compressed file.
            final String Real_path = ImageCompress.scal(imageItem.getPhotoPath(), 640, 777600);
            imageItem.setPhotoPath(Real_path);
            // Checked for each image: 0 selects the OSS upload, and 1 selects fileSave, whose
            // result arrives in onFileSave.
            int type = SignApplication.getInstance().getServer().isExtranet() ? 0 : 1;// 0外网1内网
            if (type == 0) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mPresenter.SendDocumentToOSS(FileUtils.getFileNameWithoutExtension(imageItem.getPhotoPath()), imageItem.getPhotoPath(), new SaveCallback() {

                            @Override
                            public void onSuccess(final String key) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The OSS key becomes the image's key, and "0" is passed
                                        // through as saveToDisk; onFileSave passes "1" instead.
                                        convert2PDF(imageItem, key, "0");
                                    }
                                });
                            }

                            @Override
                            public void onProgress(String key, int byteCount, int totalSize) {
                            }

                            @Override
                            public void onFailure(String s, OSSException e) {
                                e.printStackTrace();
                                MobclickAgent.reportError(SignApplication.getInstance().getApplicationContext(), "保存草稿到OSS失败 s:" + s + " msg " + e.getMessage());
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        hideProgress();
                                    }
                                });
                            }

                        });
                    }
                });
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mPresenter.fileSave(imageItem);
                    }
                });
            }
        }
    }

    /**
     * 图片转pdf
     */
    private void convert2PDF(Item imageItem, String key, String saveToDisk) {
        // Storing the key first is what lets isSendOssAllComplete count this image. Conversion is
        // requested only once every Item has a key, so earlier callbacks just store theirs.
        imageItem.setOsskey(key);
        if (isSendOssAllComplete()) {
            if (SignApplication.getInstance().getServer().isExtranet()) {
                // The file extension comes from the first image only. On extranet the joined keys
                // go in the second argument; the intranet call below passes them as the third
                // argument, together with the file-get URL.
                mPresenter.convert2pdf(FileUtils.getFileExtension(mListImage.get(0).getPhotoPath()), getAllImageOssKey(), "", "", saveToDisk);
            } else {
                mPresenter.convert2pdf(FileUtils.getFileExtension(mListImage.get(0).getPhotoPath()), "", getAllImageOssKey(), NetApplication.getInstance().getAllUrlInfo().urlFileGet, saveToDisk);
            }
        }
    }

    private boolean isSendOssAllComplete() {
        // Returns true for an empty list. For example, the keys "a", "", "c" return false at the
        // second item.
        boolean result = true;
        for (int i = 0; i < mListImage.size(); i++) {
            if (StringUtils.isEmpty(mListImage.get(i).getOsskey())) {
                return false;
            }
        }
        return result;
    }

    private String getAllImageOssKey() {
        List<String> ossKeyList = new ArrayList<>();
        for (int i = 0; i < mListImage.size(); i++) {
            if (!StringUtils.isEmpty(mListImage.get(i).getOsskey())) {
                ossKeyList.add(mListImage.get(i).getOsskey());
            }
        }
        // Keys are joined in list order, for example "k1,k2,k3", and empty keys are skipped.
        return TextUtils.join(",", ossKeyList);
    }

    @Override
    public void onAddDraft(int mFileid) {
        super.onAddDraft(mFileid);
    }

    @Override
    public void onFileSave(String downUrl, Item imageItem) {
        // The intranet counterpart of the OSS success callback: the returned download URL serves
        // as the image's key.
        convert2PDF(imageItem, downUrl, "1");
    }

    @Override
    public void onFileSaveError(BaseResponse baseResponse) {
        // A failed image keeps an empty key, so no conversion is requested after this.
        hideProgress();
    }
}
