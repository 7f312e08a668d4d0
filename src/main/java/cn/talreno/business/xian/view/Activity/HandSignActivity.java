/*
 * Collects a handwritten signature and hands it back to the calling screen as a saved JPEG. Three
 * colour swatches set the pad's pen colour and a numeric code kept in mPenColor. The pad's signed
 * listener keeps mSigned and the clear button in step with whether anything is drawn. Once
 * something is signed, pressing the title's next button writes the pad bitmap into the album
 * folder, asks the media scanner to index it, and returns a SealBean through setResult before
 * finishing. The listeners use views looked up in initView, so initView must run before
 * setListener.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.presenter.SignPresenter;
import cn.talreno.business.xian.util.TgPictureUtil;
import cn.talreno.business.xian.util.customer_view.CircleView;
import cn.talreno.business.xian.util.signpad.SignaturePad;
import cn.talreno.business.xian.view.Activity.SignPrepare.SignPrepareActivity;
import cn.talreno.business.xian.view.Interface.ISignView;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class HandSignActivity extends BaseActivity implements ISignView {

    private SignaturePad mSignaturePad;
    private TextView mClearButton;
    // 3 = black, 1 = red, 2 = blue
    private int mPenColor = 3;
    /**
     * True once the pad reports a stroke and false after it is cleared; the accept button refuses
     * to save while it is false.
     */
    private boolean mSigned = false;
    private SignPresenter mSignPresenter;
    private static String mOssKey = "";
    private CircleView ivblack;
    private CircleView ivred;
    private CircleView ivblue;
    /**
     * Pixel edge lengths read from dimension resources; the selected swatch uses the larger one,
     * so exactly one swatch looks picked.
     */
    private int mUncheckSize;
    private int mCheckedSize;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_sign);
    }

    @Override
    protected void initView() {

        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        mClearButton = (TextView) findViewById(R.id.clear_button);

        mTitleText.setText("手写签名");

        mTitleNext.setText("采用");

        mSignPresenter = new SignPresenter(this);

        ivblack = (CircleView) findViewById(R.id.ivblack);
        ivred = (CircleView) findViewById(R.id.ivred);
        ivblue = (CircleView) findViewById(R.id.ivblue);

        mUncheckSize = getResources().getDimensionPixelSize(R.dimen.uncheck_size);
        mCheckedSize = getResources().getDimensionPixelSize(R.dimen.checked_size);

        // Only black starts enlarged, matching the initial mPenColor of 3.
        setViewSize(ivblack, mCheckedSize, mCheckedSize);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Each swatch handler writes its code into mPenColor, sets the matching pen colour,
        // enlarges itself and shrinks the other two; red is 1, blue 2, black 3.
        ivblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPenColor = 3;
                mSignaturePad.setPenColor(Color.BLACK);

                setViewSize(ivblack, mCheckedSize, mCheckedSize);
                setViewSize(ivred, mUncheckSize, mUncheckSize);
                setViewSize(ivblue, mUncheckSize, mUncheckSize);
            }
        });

        ivred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPenColor = 1;
                mSignaturePad.setPenColor(Color.RED);
                setViewSize(ivred, mCheckedSize, mCheckedSize);
                setViewSize(ivblack, mUncheckSize, mUncheckSize);
                setViewSize(ivblue, mUncheckSize, mUncheckSize);
            }
        });

        ivblue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPenColor = 2;
                mSignaturePad.setPenColor(Color.BLUE);
                setViewSize(ivblue, mCheckedSize, mCheckedSize);
                setViewSize(ivred, mUncheckSize, mUncheckSize);
                setViewSize(ivblack, mUncheckSize, mUncheckSize);
            }
        });

        // Both the start and the end of a stroke mark the pad as signed, so a half-drawn signature
        // already enables clearing and saving.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigned() {
                mClearButton.setEnabled(true);
                mSigned = true;
            }
            @Override
            public void onSigned() {
                mClearButton.setEnabled(true);
                mSigned = true;
            }

            @Override
            public void onClear() {
                mClearButton.setEnabled(false);
                mSigned = false;
            }
        });

        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignaturePad.clear();
            }
        });

        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps, so one press cannot write two files or set the result
                // twice.
                if(isFastClick()){
                    return;
                }
                if (!mSigned) {
                    midToast("您还未创建签名，请先创建签名");
                } else {
                    try {
                        Bitmap bitmap = mSignaturePad.getSignatureBitmap();
                        File outDir = TgPictureUtil.getAlbumStorageDir("SignaturePad");
                        // The millisecond timestamp keeps each file name distinct, e.g.
                        // Signature_12345.jpg for a clock value of 12345.
                        String filename = String.format("Signature_%d.jpg", System.currentTimeMillis());
                        File outFile = new File(outDir, filename);

                        // Only a successful write sets RESULT_OK and closes the screen; if
                        // anything in this block fails, the user stays here with the drawing
                        // intact.
                        boolean bSuccess = addSignatureToGallery(bitmap, outFile.getPath());
                        if (bSuccess) {
                            Intent it = new Intent();

                            SealBean sb = new SealBean();
                            sb.filePath = outFile.getPath();
                            sb.fileName = filename;
                            sb.penColor = mPenColor;

                            // The whole SealBean travels under this key, carrying the path, bare
                            // file name and colour code, so the caller must read it back as that
                            // bean.
                            it.putExtra("hand_sign_file_path", sb);
                            HandSignActivity.this.setResult(RESULT_OK, it);
                            HandSignActivity.this.finish();
                        }

                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Casts to LinearLayout parameters, so any view passed here must sit directly in a
     * LinearLayout; setting the params again requests a new layout at the new size.
     */
    private void setViewSize(View view,int w,int h)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = w;
        params.height = h;
        view.setLayoutParams(params);
    }

    /**
     * Returns true only when the JPEG write finished without an IOException; the scan broadcast
     * lets gallery apps list the new file.
     */
    public boolean addSignatureToGallery(Bitmap signature, String jpgpath) {
        boolean result = false;
        try {
            File photo = new File(jpgpath);
            TgPictureUtil.saveBitmapToJPG(signature, photo);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(photo);
            mediaScanIntent.setData(contentUri);
            HandSignActivity.this.sendBroadcast(mediaScanIntent);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * For any request that comes back with RESULT_OK, opens SignPrepareActivity; the returned
     * intent's data is read but not used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            data.getData();
            Intent intent=new Intent(this,SignPrepareActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void OnGetOssToken(JSONObject jsonObject) {

    }

    /**
     * Shows the "msg" field of the error object, or an empty text when that field is missing.
     */
    @Override
    public void OnError(JSONObject j) {
        midToast("出错：" + JSONUtils.getString(j,"msg",""));
    }

    @Override
    public void OnCompressSeal(JSONObject jsonObject) {

    }

    @Override
    public void OnAddSealSuccess(SealBean sealBean) {
        midToast("上传成功");
    }

    @Override
    public void OnValidateSignPwd() {

    }

}
