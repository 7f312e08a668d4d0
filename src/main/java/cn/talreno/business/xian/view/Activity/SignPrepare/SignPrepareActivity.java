/*
 * Prepares a document for signing and drives the signing itself: it shows page images, the sender
 * row and an ordered, drag-sortable receiver list, then runs the server steps that save receivers,
 * check the account and sign or send. Input comes from the launching intent (document, type,
 * read-only and restart flags). Presenters are created in onCreate, and their replies arrive
 * through the view-interface callbacks implemented here, each of which starts the next step. mData
 * is the receiver list shared with ReceiverAdapter and changed by adding, deleting, dragging and
 * account-info replies. The sign log's visibility decides whether "next" signs an existing
 * document at once or saves receivers first. Saving deletes all receivers, re-adds the need-sign
 * ones and then the receive-only ones, asks for a pay method, checks the remaining quota and calls
 * signDoc. Signing may first detour through seal creation and a sign-password dialog.
 */
package cn.talreno.business.xian.view.Activity.SignPrepare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.DigestUtils;
import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespAccountOrderInfo;
import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.bean.DocumentPageBean;
import cn.talreno.business.xian.bean.DocumentSendsBean;
import cn.talreno.business.xian.bean.DocumentSignLog;
import cn.talreno.business.xian.bean.ReceiverBean;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.bean.UserTABean;
import cn.talreno.business.xian.enums.EnumDocumentType;
import cn.talreno.business.xian.presenter.DocumentPresenter;
import cn.talreno.business.xian.presenter.MinePresenter;
import cn.talreno.business.xian.presenter.SignPreParePresenter;
import cn.talreno.business.xian.presenter.SignPresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.ImageCompress;
import cn.talreno.business.xian.util.photo.choosephotos.photo.Item;
import cn.talreno.business.xian.view.Activity.AddReceiverActivity;
import cn.talreno.business.xian.view.Activity.AnswerQuestionActivity;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.Bill.GoodsActivity;
import cn.talreno.business.xian.view.Activity.CreateTempOrgSignActivity;
import cn.talreno.business.xian.view.Activity.DocumentRootActivity;
import cn.talreno.business.xian.view.Activity.HandSignActivity;
import cn.talreno.business.xian.view.Activity.ProgressActivity;
import cn.talreno.business.xian.view.Activity.SetSafeQuestionActivity;
import cn.talreno.business.xian.view.Activity.dummy.DocumentShowActivity;
import cn.talreno.business.xian.view.CircleImageView;
import cn.talreno.business.xian.view.Dialog.PayMethodDialog;
import cn.talreno.business.xian.view.Interface.IDocumentView;
import cn.talreno.business.xian.view.Interface.IMineView;
import cn.talreno.business.xian.view.Interface.ISignPrepareView;
import cn.talreno.business.xian.view.Interface.ISignView;
import cn.talreno.network.enums.EnumDocumentOpt;
import cn.talreno.network.enums.EnumPayMethod;
import cn.talreno.network.enums.EnumSignType;
import cn.talreno.network.handler.SendSignOkEmail;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * onPayMethodCheck is the PayMethodDialog.OnCheckListener entry point; the other interfaces supply
 * the presenter reply callbacks below.
 */
public class SignPrepareActivity extends ProgressActivity implements ISignPrepareView, IDocumentView,
		ISignView, IMineView, PayMethodDialog.OnCheckListener {

	/**
	 * Tags for the two addDocReceiver steps of a save. OnAddReceiverSuccess and OnAddReceiverError
	 * branch on them, so step 1 (need-sign receivers) chains into step 2 (receive-only receivers),
	 * and step 2 ends the save.
	 */
	protected static final int ADD_NEED_SIGN_RECEIVER = 1;
	protected static final int ADD_NO_NEED_SIGN_RECEIVER = 2;
	protected static final int EMAIL_CAN_NOT_EMPTY = 1001;
	protected TextView mTvSender;
	protected Button mBtAddSigner;
	protected ListView mLvSignLog;
	protected LinearLayout mGallery;
	protected View mFileDesc;
	protected EnumDocumentType doc_type;
	protected SignPreParePresenter mPresenter;
	protected DocumentPresenter mPresenterDocument;
	protected EditText mDocName;
	protected TextView mDocRecipients;
	protected TextView mTvDocType;
	protected TextView mTvReason;
	protected DragSortListView mLvReceiver;
	protected Button mBtnChange;
	protected Boolean mRestartSign;
	protected RadioGroup mRgSignType;
	/**
	 * Receivers in display order, shared with ReceiverAdapter and the drag-sort list. The
	 * usernames are joined in this order when they are sent to the server. Lookups by username or
	 * account UUID return the first match.
	 */
	protected List<ReceiverBean> mData = new ArrayList<ReceiverBean>();
	protected DocumentBean mDocument;
	/**
	 * Key of the first page image. setDocImageView sets it for index 0, and it is handed to
	 * DocumentShowActivity for preview and seal placement.
	 */
	protected String mImageReviewFilePath;
	protected ProgressBar mProgressLoadDoc2;
	protected RelativeLayout mBottomBar;
	protected TextView mBtnBottomLeft;
	protected TextView mBtnBottomRight;
	protected ImageView mIvAddSigner;
	/**
	 * Page image keys from the most recent page-image reply, forwarded to DocumentShowActivity.
	 */
	protected List<String> mReviewUrlList;
	protected Boolean mReadOnly;
	private MinePresenter mPresenterMine;
	private ImageView docImageView;
	private LayoutInflater mInflater;
	private RelativeLayout rlSignersList;
	/**
	 * Set by the name field's watcher. While true, going back or signing sends the edited name to
	 * the server.
	 */
	private boolean mDocNameChange = false;
	private String mImageEmail = "";
	/**
	 * Counts resends of the completion notice after errors. It is never reset, so at most three
	 * resends happen while the activity lives.
	 */
	private int mEmailSendCount = 0;
	/**
	 * 0 for single signing, 2 for sequence signing. It is passed as the sign type when need-sign
	 * receivers are added, and sequence mode needs at least two receivers before "next" continues.
	 */
	private int mCurrentSignType = 0;
	private TextView mRbSingle;
	private TextView mRbSequence;
	private SignPresenter mPresenterSign;
	private SignLogAdapter mSignlogAdapter;
	private List<TextView> mListSignType = new ArrayList<TextView>();
	private List<DocumentSignLog> mSignLog = new ArrayList<DocumentSignLog>();
	protected Boolean mReceiverChanged = false;
	/**
	 * Pay method picked in PayMethodDialog, starting as Each. It decides the quota checks in
	 * onGetMeOrderInfoSuccess and the messages in OnSignDocumentFail.
	 */
	private EnumPayMethod mPayMethod = EnumPayMethod.Each;
	private PayMethodDialog mPayMethodDialog = null;
	/**
	 * Sender row. Its check box decides whether the sender also signs:
	 * getNeedSignReceiverCount(true) counts it, and signDoc uses it to choose between seal
	 * placement and sending straight away.
	 */
	protected SenderView mSenderView = new SenderView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_prepare);
		// Both adapters are created here because initView attaches them to the lists, so they must
		// exist before initView runs.
		mReceiverAdapter = new ReceiverAdapter(this);
		mSignlogAdapter = new SignLogAdapter(this);
		Intent intent = getIntent();
		doc_type = (EnumDocumentType) intent.getExtras().get("doc_type");
		// mDocument can be null for a file that has no server document yet. onAddDraft creates it
		// later, which is why later code checks it for null.
		mDocument = (DocumentBean) intent.getExtras().get("doc_all_info");
		mReadOnly = intent.getBooleanExtra("doc_read_only", false);
		mRestartSign = intent.getBooleanExtra("doc_restart_sign", false);
		mPresenter = new SignPreParePresenter(this);
		mPresenterSign = new SignPresenter(this);
		mPresenterDocument = new DocumentPresenter(this);
		mInflater = LayoutInflater.from(this);
		mPresenterMine = new MinePresenter(this);
		mProgressLoadDoc2 = (ProgressBar) findViewById(R.id.progressLoading2);
		if (mDocument != null) {
			// A restarted signing does not fetch page images here. onConvert2PDF then replaces the
			// existing document's file instead of adding a draft.
			if (!mRestartSign) {
				mPresenterDocument.getPdfImageAll(mDocument.docId, mImageEmail, false);
			}
			// The spinner stays visible until a page-image reply or error hides it.
			mProgressLoadDoc2.setVisibility(View.VISIBLE);
			// 接收人
			getRemoteRecipients(mDocument.sends);
			mPresenter.getSignLog(mDocument.docId);
		}
	}

	/**
	 * Rebuilds mData from the document's send records. Each receiver is marked non-local because
	 * it is already on the server, and AddReceiver skips entries already contained. Account info
	 * is then requested per receiver, and onGetTAInfo or onGetTAInfoError patches the entry later.
	 * A null list leaves mData as it is.
	 */
	void getRemoteRecipients(List<DocumentSendsBean> sends) {
		if (sends != null) {
			mData.clear();
			for (int i = 0; i < sends.size(); i++) {
				ReceiverBean receiver = new ReceiverBean();
				receiver.setUsername(sends.get(i).receiver);
				receiver.realName = sends.get(i).receiverName;
				receiver.accountUUID = sends.get(i).receiverUUID;
				receiver.signDate = sends.get(i).modifyDate;
				receiver.isLocal = false;
				AddReceiver(receiver);
				Log.i("signprep", "sends.get(i).receiver=" + sends.get(i).receiver);
				mPresenter.getTAInfo(sends.get(i).receiver, receiver);
			}
			mReceiverAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetTAInfoError(String username, BaseResponse baseResponse) {
		// Only error code 1007 is handled. The entry with this username is replaced by a bare
		// receiver labelled as unregistered (or appended if none matches), and every other error
		// leaves the list unchanged.
		if (baseResponse.errCode == 1007) {
			ReceiverBean receiver = new ReceiverBean();
			receiver.setUsername(username);
			receiver.realName = "未注册用户";
			updateLocalReceiver(receiver);
			mReceiverAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the first entry with the same username, otherwise appends. Example: usernames [a,
	 * b] with receiver b replaces index 1; receiver c runs the loop to i == 2 == size, so c is
	 * appended. The break keeps i below size on a match, which the check after the loop relies on.
	 */
	private void updateLocalReceiver(ReceiverBean receiver) {
		int i;
		for (i = 0; i < mData.size(); i++) {
			ReceiverBean user = mData.get(i);
			if (user.getUsername().equals(receiver.getUsername())) {
				mData.set(i, receiver);
				break;
			}
		}
		if (i == mData.size()) {
			mData.add(receiver);
		}
	}

	@Override
	public void onUpdateDocumentNameSuccess(JSONObject json) {
		Log.i("signprep", "onUpdateDocumentNameSuccess");
	}

	@Override
	public void onUpdateDocumentNameError(JSONObject json) {
		Log.i("signprep", "onUpdateDocumentNameError");
	}

	@Override
	public void onGetPdfImageForPageNumberError(BaseResponse baseResp) {
		mProgressLoadDoc2.setVisibility(View.INVISIBLE);
		// errShow decides whether the server's message is shown to the user.
		if (baseResp.errShow) {
			midToast(baseResp.msg);
		}
	}

	/**
	 * Linear search for the first entry whose account UUID or username equals the argument, so one
	 * method serves both kinds of key. Example: entries [{uuid u1, user a}, {uuid u2, user b}]
	 * with argument "b" returns 1. It returns -1 when nothing matches.
	 */
	public int getDataIndexFromXXX(String uuid_or_mobile_email) {
		Log.d("signprep", "uuid_or_mobile_email=" + uuid_or_mobile_email);
		for (int i = 0; i < mData.size(); i++) {
			ReceiverBean receiver = mData.get(i);
			if (StringUtils.isEquals(uuid_or_mobile_email, receiver.accountUUID)
					|| StringUtils.isEquals(uuid_or_mobile_email, receiver.getUsername())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Shows one page image in the horizontal gallery. A child already at index is reused;
	 * otherwise a new item is appended at the end, so it lands at the requested index only when
	 * index equals the current child count. The method does nothing until initView has found the
	 * gallery.
	 */
	protected void setDocImageView(int index, String ossKey) {
		if (mGallery != null) {
			int count = mGallery.getChildCount();
			View view;
			if (index < count) {
				view = mGallery.getChildAt(index);
			} else {
				view = mInflater.inflate(R.layout.activity_index_gallery_item, null);
				mGallery.addView(view);
			}

			docImageView = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
			final ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.progressLoading);
			// The first page doubles as the preview key passed to DocumentShowActivity.
			if (index == 0) {
				mImageReviewFilePath = ossKey;
			}

			// Uses the options from initUILImageOption. The item's own spinner is shown when
			// loading starts and hidden on completion; on failure nothing changes.
			ImageLoader.getInstance().displayImage(ossKey, docImageView, mDisplayImageOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							progressbar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							progressbar.setVisibility(View.GONE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
							// Integer percentage, for example 512 of 2048 bytes logs 25.
							Log.d(TAG, imageUri + " progress =" + current * 100 / total);
						}
					});
			Log.i(TAG, "加载图片osskey=" + ossKey + " filesize " + FileUtils.getFileSize(ossKey));
		}
	}

	@Override
	protected void initView() {
		// Finds the views and fills the header. mPayMethodDialog is created here and setListener
		// registers this activity on it, so initView has to run before setListener.
		super.initView();
		mSenderView.initView();
		mTvSender = (TextView) findViewById(R.id.sender);
		mGallery = (LinearLayout) findViewById(R.id.id_gallery);
		rlSignersList = (RelativeLayout) findViewById(R.id.rlListView);
		mDocName = (EditText) findViewById(R.id.etDocName);
		mProgressLoadDoc2 = (ProgressBar) findViewById(R.id.progressLoading2);
		mLvReceiver = (DragSortListView) findViewById(R.id.lvSigners);
		mLvSignLog = (ListView) findViewById(R.id.lvSignLog);
		mIvAddSigner = (ImageView) findViewById(R.id.iv_AddSigner);
		mBtAddSigner = (Button) findViewById(R.id.btAddSigner);
		mDocRecipients = (TextView) findViewById(R.id.tvDocRecipients);
		mTvReason = (TextView) findViewById(R.id.tv_reason);
		mFileDesc = findViewById(R.id.rlFileDesc);
		mLvReceiver.setAdapter(mReceiverAdapter);
		mLvSignLog.setAdapter(mSignlogAdapter);
		mRbSingle = (TextView) findViewById(R.id.rb_single);
		mRbSequence = (TextView) findViewById(R.id.rb_sequence);
		mRgSignType = (RadioGroup) findViewById(R.id.rg_sign_type);
		mListSignType.add(mRbSingle);
		mListSignType.add(mRbSequence);
		mBottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		mBtnBottomLeft = (TextView) findViewById(R.id.btn_bottom_left);
		mBtnBottomRight = (TextView) findViewById(R.id.btn_bottom_right);
		mTvDocType = (TextView) findViewById(R.id.tvDocType);
		mBtnChange = (Button) findViewById(R.id.btn_change);

		initProgress();
		// The sender line and the "next" button appear only for an existing document with a
		// non-empty name.
		if (null != mDocument && !StringUtils.isEmpty(mDocument.docName)) {
			mDocName.setText(mDocument.docName);
			mTvSender.setText("发件人:  " + (StringUtils.isEmpty(mDocument.senderName) ? "" : mDocument.senderName));
			mTvSender.setVisibility(View.VISIBLE);
			mTitleNext.setVisibility(View.VISIBLE);
		}
		setDefaultSignType();// 按文档的签署类型设置默认选项

		mPayMethodDialog = new PayMethodDialog(this);

	}

	/**
	 * Maps the document's sign type to the radio group and mCurrentSignType: SignerSign gives
	 * single and 0, SequenceSign gives sequence and 2. Any other type, or no document, keeps the
	 * default 0.
	 */
	private void setDefaultSignType() {
		if (mDocument != null) {
			if (mDocument.signType == EnumSignType.SignerSign) {
				mRgSignType.check(R.id.rb_single);
				mCurrentSignType = 0;
			} else if (mDocument.signType == EnumSignType.SequenceSign) {
				mRgSignType.check(R.id.rb_sequence);
				mCurrentSignType = 2;
			}
		}
	}

	@Override
	protected void setListener() {
		mSenderView.setListener();
		// The icon and the big button below both open AddReceiverActivity with request code 111.
		// The chosen receiver comes back in onActivityResult.
		mIvAddSigner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignPrepareActivity.this, AddReceiverActivity.class);
				startActivityForResult(intent, 111);
				rightInLeftOutAnimation();
			}
		});

		mBtAddSigner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SignPrepareActivity.this, AddReceiverActivity.class);
				startActivityForResult(intent, 111);
				rightInLeftOutAnimation();
			}
		});

		// "Next" needs two receivers for sequence signing and one otherwise, a document name and
		// an existing document. When the sign log is visible, the document is already out and only
		// the account and quota checks run before signing. Otherwise receivers are saved with
		// signAtOnce true, which ends in the pay-method dialog after both add steps.
		mTitleNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!isFastClick()) {
					if (mCurrentSignType == 2) {
						if (mData.size() < 2) {
							midToast("顺序签需添加两位及以上签署人");
							return;
						}
					} else {
						if (mData.size() < 1) {
							midToast("至少需要一位接收人");
							return;
						}
					}
					if (StringUtils.isEmpty(mDocName.getText().toString())) {
						midToast("请输入文档名称");
						mDocName.requestFocus();
						mDocName.selectAll();
					} else if (mDocument == null) {
						midToast("正在处理文档，请稍候...");
					} else if (mData.size() <= 0) {
						midToast("请添加收件人");
					} else if (mLvSignLog.getVisibility() == View.VISIBLE) {
						CheckUserInfoAndSignDoc();
					} else {
						AddReceiverToServer(true);
					}
				}
			}
		});

		// Tapping the gallery opens a read-only preview with the document, all page keys and the
		// first-page key.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!isFastClick()) {
					Intent intent = new Intent(SignPrepareActivity.this, DocumentShowActivity.class);
					intent.putExtra("doc_all_info", mDocument);
					intent.putExtra("image_email", mImageEmail);
					intent.putExtra("image_file_review", mImageReviewFilePath);
					intent.putExtra("image_file_url_review", (Serializable) mReviewUrlList);
					intent.putExtra("doc_read_only", true);
					startActivity(intent);
				}
			}
		};

		mGallery.setOnClickListener(listener);

		mTitleText.setText("签署");
		mTitleNext.setText("下一步");
		// The name is set before the watcher below is added, so filling it in does not count as an
		// edit.
		if (mDocument != null) {
			mDocName.setText(mDocument.docName);
		}

		mDocName.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mDocNameChange = true;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Back: if the name was edited, the new name is sent and receivers are saved with
		// signAtOnce false, so the save stops after step 2 instead of opening the pay-method
		// dialog. The flag is cleared first so the save is not repeated.
		mTitlePrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFastClick()) {
					if (mDocNameChange) {
						mDocNameChange = false;
						if (mDocument != null) {
							mPresenterDocument.UpdateDocumentName(mDocument.docId, mDocName.getText().toString()
									.trim());
							AddReceiverToServer(false);
						}
						onBackPressed();
					} else {
						onBackPressed();
					}

				}
			}
		});

		// Changing the radio button changes the sign type used by the next save and marks the
		// receivers as changed.
		mRgSignType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mReceiverChanged = true;
				if (checkedId == R.id.rb_single) {
					mCurrentSignType = 0;
				} else if (checkedId == R.id.rb_sequence) {
					mCurrentSignType = 2;
				}
			}
		});

		mTvReason.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the document's return reason in a dialog.
				Common.alert(SignPrepareActivity.this, "退回原因", mDocument.reason, "确定");
			}
		});

		// A long press starts a drag (see buildController), and a drop reorders mData through
		// onDrop.
		mLvReceiver.setDropListener(onDrop);
		DragSortController controler = buildController(mLvReceiver);
		mLvReceiver.setFloatViewManager(controler);
		mLvReceiver.setOnTouchListener(controler);
		// The pay-method choice comes back in onPayMethodCheck.
		mPayMethodDialog.setCheckListener(this);

	}

	/**
	 * Moves the dragged receiver from 'from' to 'to'. The item is read before removal because
	 * removal shifts the later indexes. Example: [A, B, C] with drop(0, 2) takes A, leaves [B, C],
	 * then inserts A at 2 to give [B, C, A].
	 */
	private com.mobeta.android.dslv.DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			ReceiverBean receiverBean = mReceiverAdapter.getItem(from);

			if (mData != null && from >= 0 && from < mData.size()) {
				mData.remove(from);
			}

			if (mData != null && to <= mData.size()) {
			}
			mData.add(to, receiverBean);

			// 刷新ListView中条目的顺序
			mReceiverAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Drags start only on a long press, so short taps still reach row views such as the delete
	 * icon.
	 */
	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragInitMode(DragSortController.ON_LONG_PRESS);
		return controller;
	}

	@Override
	protected void initData() {
		super.initData();
		mSenderView.initData();
		initUILImageOption();
		checkAddReceiverButton();
	}

	DisplayImageOptions mDisplayImageOptions;

	/**
	 * Page images are cached in memory and on disk and scaled exactly to the view. Each view is
	 * reset before loading so a reused view shows no old page. Colour is full ARGB_8888 and EXIF
	 * orientation is applied.
	 */
	void initUILImageOption() {
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true)
				.build();
	}

	/**
	 * Usernames of receive-only receivers (signType 1), joined with ";". Example: a(0), b(1), c(1)
	 * gives "b;c". With none it gives an empty string.
	 */
	protected String getReceiver1() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).signType == 1) {
				list.add(mData.get(i).getUsername());
			}
		}
		return TextUtils.join(";", list);
	}

	/**
	 * Usernames of every receiver whose signType is not 1, joined with ";". The example above
	 * gives "a".
	 */
	protected String getNeedSignReceiver() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).signType != 1) {
				list.add(mData.get(i).getUsername());
			}
		}
		return TextUtils.join(";", list);
	}

	/**
	 * Receivers who must sign, plus one when includeMe is set and the sender box is checked.
	 * Example: signTypes 0, 1, 0 with the box checked gives 3.
	 */
	protected int getNeedSignReceiverCount(boolean includeMe) {
		int count = 0;
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).signType != 1) {
				count++;
			}
		}
		if (includeMe && mSenderView.CbSenderSignModel.isChecked()) {
			count++;
		}
		return count;
	}

	/**
	 * Starts the save by deleting every receiver of the document on the server.
	 * OnDelAllReceiverSuccess then re-adds them from mData, so the server list follows the local
	 * order. signAtOnce is carried through every step, and mDocument must be non-null here.
	 */
	protected void AddReceiverToServer(boolean signAtOnce) {
		showProgressDialog("保存联系人...", true);
		mPresenter.delAllDocReceiver(mDocument.docId, signAtOnce);
	}

	/**
	 * Returns the text after the last dot, so "a.b.pdf" gives "pdf". Null, empty, no dot, or a
	 * trailing dot as in "file." return the input unchanged.
	 */
	public static String getExtensionName(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			}
		}
		return filename;
	}

	@Override
	public void OnSignerList(List<ReceiverBean> receiverList) {
		rlSignersList.setVisibility(View.VISIBLE);
		for (int i = 0; i < receiverList.size(); i++) {
			receiverList.get(i).isLocal = false;
		}
		updateAndAddData(receiverList);// 加载完网络数据设置数据
		mReceiverAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnAddReceiverSuccess(String receiver, boolean signAtOnce, int requestCode) {
		if (requestCode == ADD_NEED_SIGN_RECEIVER) {
			String receiver1 = getReceiver1();
			mPresenter.addDocReceiver(mDocument.docId, receiver1, 1, 1, signAtOnce, 2);
		} else if (requestCode == ADD_NO_NEED_SIGN_RECEIVER) {
			if (signAtOnce) {
				hideProgressDialog();
				CheckUserInfoAndPayMethod();
			}
		}

	}

	@Override
	public void OnAddReceiverError(String receiver, boolean signAtOnce, BaseResponse baseResponse, int requestCode) {
		// Error code 1001 is handled like success, so the save continues. Any other error ends it,
		// hides the progress dialog and may show the message.
		if (baseResponse.errCode == 1001) {
			OnAddReceiverSuccess(receiver, signAtOnce, requestCode);
		} else {
			hideProgressDialog();
			if (baseResponse.errShow) {
				midToast(baseResponse.msg);
			}
		}
	}

	/**
	 * Copies every username (comma-joined) and the edited name into mDocument, and sends the name
	 * if it changed. If the sender signs, DocumentShowActivity opens with code 112 to place the
	 * seal. Otherwise no seal is needed and the completion notice goes out at once.
	 */
	public void signDoc() {
		mDocument.receiver = getReceiver();
		mDocument.docName = mDocName.getText().toString();
		if (mDocNameChange) {
			mPresenterDocument.UpdateDocumentName(mDocument.docId, mDocName.getText().toString().trim());
		}

		if (mSenderView.CbSenderSignModel.isChecked()) {
			Intent intent = new Intent(SignPrepareActivity.this, DocumentShowActivity.class);
			intent.putExtra("doc_all_info", mDocument);
			intent.putExtra("image_file_review", mImageReviewFilePath);
			intent.putExtra("image_file_url_review", (Serializable) mReviewUrlList);
			startActivityForResult(intent, 112);
			rightInLeftOutAnimation();
		} else {
			startProgress(2);
			sendEmail(mDocument.docId);
		}
	}

	/**
	 * Quota is checked on the sender's account for SignerPay documents and on the current user's
	 * account otherwise. Nothing happens unless CheckUserInfo passes.
	 */
	public void CheckUserInfoAndSignDoc() {
		if (CheckUserInfo() == true) {
			if (mDocument.payMethod == EnumPayMethod.SignerPay) {
				mPresenter.getAccountOrdersInfo(mDocument.senderUUID);
			} else {
				mPresenter.getAccountOrdersInfo(SignApplication.getInstance().getUserinfo().getAccountUid());
			}
		}
	}

	/**
	 * Gate before signing. On the extranet server the user must be real-name verified and have a
	 * sign password; each missing one opens a guide and returns false. A default seal is then
	 * required. Without one, a seal screen opens (hand-drawn with code 116 for user type "person",
	 * organisation seal with 120) and false is returned. The seal callbacks later resume through
	 * OnSetDefalultSeal.
	 */
	public boolean CheckUserInfo() {
		boolean nextCondition = false;
		if (SignApplication.getInstance().getServer().isExtranet()) {
			// 外网内网区别开来
			if (SignApplication.getInstance().getUserinfo().isRealName() == false) {
				// 提示进行实名认证
				Common.guideCertification_Sign(SignPrepareActivity.this);
				return nextCondition;
			} else if (SignApplication.getInstance().getUserinfo().getHasSignPwd() == 0) {
				Common.guideSetSignPwd(SignPrepareActivity.this);
				return nextCondition;
			}
		}
		String sealUrl = SignApplication.getInstance().getSealUrlDefault();
		if (StringUtils.isEmpty(sealUrl)) {
			midToast("你还没有创建印章，请先创建印章再进行签章操作");
			if (StringUtils.isEquals(SignApplication.getInstance().getUserType(), "person")) {
				Intent intent = new Intent(SignPrepareActivity.this, HandSignActivity.class);
				startActivityForResult(intent, 116);
				rightInLeftOutAnimation();
			} else {
				Intent intent = new Intent(SignPrepareActivity.this, CreateTempOrgSignActivity.class);
				startActivityForResult(intent, 120);
				rightInLeftOutAnimation();
			}
		} else {
			nextCondition = true;
		}
		return nextCondition;
	}

	/**
	 * Fills the dialog with the signatures needed (sender included) and whether the sender signs.
	 */
	public void CheckUserInfoAndPayMethod() {
		if (CheckUserInfo() == true) {
			mPayMethodDialog.setValue(getNeedSignReceiverCount(true), mSenderView.CbSenderSignModel.isChecked());
			mPayMethodDialog.show();
		}
	}

	/**
	 * True when no receiver is still marked local, meaning all of them came from the server; an
	 * empty list also gives true.
	 */
	public boolean isAllAddReceiverSuccess() {
		boolean flag = true;
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).isLocal == true) {
				flag = false;
			}
		}
		return flag;
	}

	@Override
	public void OnDelReceiverSuccess(String email) {
		int index = getDataIndexFromXXX(email);
		if (index >= 0) {
			mData.remove(index);
			checkAddReceiverButton();
			mReceiverAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Three states. With the sign log visible, adding is hidden along with the sign type. With
	 * receivers, the small icon and sign type show. With none, only the big add button shows.
	 * INVISIBLE keeps the layout space, GONE frees it.
	 */
	private void checkAddReceiverButton() {
		if (mLvSignLog.getVisibility() == View.VISIBLE) {
			mBtAddSigner.setVisibility(View.GONE);
			mRgSignType.setVisibility(View.INVISIBLE);
			mIvAddSigner.setVisibility(View.INVISIBLE);
		} else if (mData.size() > 0) {
			mBtAddSigner.setVisibility(View.GONE);
			mRgSignType.setVisibility(View.VISIBLE);
			mIvAddSigner.setVisibility(View.VISIBLE);
		} else {
			mBtAddSigner.setVisibility(View.VISIBLE);
			mRgSignType.setVisibility(View.INVISIBLE);
			mIvAddSigner.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void OnSignDocumentSuccess(int docId) {
		midToast("文档签署成功");
		// After a successful signature the completion notice follows.
		sendEmail(docId);
	}

	/**
	 * Only the sender, or anyone on a document without a sender, sends the notice. A receiver who
	 * signed goes straight to the document root, and this screen finishes.
	 */
	private void sendEmail(int docId) {
		if (mDocument != null
				&& (StringUtils.isEmpty(mDocument.sender) || StringUtils.isEquals(mDocument.senderUUID, SignApplication
						.getInstance().getUserinfo().getAccountUid()))) {
			mPresenter.sendSignOkEmail(docId, mPayMethod);
		} else {
			// 接收人
			stopProgress();
			Intent intent = new Intent(this, DocumentRootActivity.class);
			startActivity(intent);
			finish();

		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			mTitlePrev.performClick();// 与点击返回按钮相同
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	public void OnSignDocumentFail(int docId, BaseResponse baseResponse) {
		mTitleNext.setVisibility(View.VISIBLE);
		stopProgress();
		if (baseResponse.errCode == SendSignOkEmail.ERR_CODE_ORDER_NO_EXIST) {
			if (mPayMethod == EnumPayMethod.SignerPay && StringUtils.isEquals(mDocument.senderUUID, SignApplication.getInstance().getUserinfo().getAccountUid())) {
				Common.alert(this, "该文档由发起人(" + mDocument.senderName + ")付费，由于发起人未订购任何套餐，无法继续签署。");
			} else {
				recharge();
			}
		} else if (baseResponse.errCode == SendSignOkEmail.ERR_CODE_ORDER_NO_LEFT) {
			if (mPayMethod == EnumPayMethod.SignerPay && StringUtils.isEquals(mDocument.senderUUID, SignApplication.getInstance().getUserinfo().getAccountUid())) {
				Common.alert(this, "该文档由发起人(" + mDocument.senderName + ")付费，由于发起人订购的套餐已用完，无法继续签署。");
			} else {
				recharge();
			}
		} else if (baseResponse.errShow) {
			midToast(baseResponse.msg);
		}
	}

	/**
	 * Cancel only closes. Confirm opens GoodsActivity with this class's canonical name as
	 * source_class.
	 */
	public void recharge() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage("您的套餐已用完,是否立即充值")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("去充值", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(SignPrepareActivity.this, GoodsActivity.class);
						intent.putExtra("source_class", SignPrepareActivity.this.getClass().getCanonicalName());
						startActivity(intent);
						rightInLeftOutAnimation();
					}
				}).create();
		alertDialog.show();

	}

	@Override
	public void getDocumentAllPageImgUrlList(List<String> imgUrlList) {
		mDocument.mergePageImgOssKeyList(imgUrlList);
	}

	@Override
	public void onAddDraft(final int docId) {
		Log.d("signprep", "End addDraftByOssKey");
		mTitleNext.setVisibility(View.VISIBLE);
		if (mDocument == null) {
			mDocument = new DocumentBean();
		}
		mDocument.docId = docId;
		mDocument.docName = mDocName.getText().toString();
		mDocument.docType = EnumDocumentType.Draft;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPresenterDocument.getPdfImageForPageNumber(docId, "1-20", mImageEmail, false);

			}
		});
	}

	@Override
	public void onSendSignOkEmail(int docId) {
		hideProgressDialog();
		if (!mSenderView.CbSenderSignModel.isChecked()) {
			midToast("文档发送成功");
		}
		stopProgress();
		Intent intent = new Intent(this, DocumentRootActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Shared failure path for draft creation and conversion: hides the spinner, shows a toast and
	 * closes the screen.
	 */
	protected void hideProgress() {
		mProgressLoadDoc2.setVisibility(View.INVISIBLE);
		midToast("保存文档失败,请稍候重试");
		finish();
	}

	@Override
	public void onSendSignOkEmailError(int docId, BaseResponse baseResponse) {
		// Resends while the counter is below 3. Counts 0, 1 and 2 each trigger a resend, so
		// repeated failures give four attempts in all before the failure message, which depends on
		// whether the sender signed.
		if (mEmailSendCount < 3) {
			mEmailSendCount++;
			mPresenter.sendSignOkEmail(docId, mPayMethod);
		} else {
			hideProgressDialog();
			stopProgress();
			if (mSenderView.CbSenderSignModel.isChecked()) {
				midToast("文档签署成功，但发送通知失败。");
			} else {
				midToast("文档发送失败");
			}
		}

	}

	@Override
	public void onAddDraftError(BaseResponse baseResponse) {
		hideProgress();
	}

	@Override
	public void onFileSave(String downUrl, Item imageItem) {
	}

	@Override
	public void onConvert2PDF(String ossKey) {
		String docName;
		if (StringUtils.isEmpty(mDocName.getText().toString())) {
			docName = "未命名";
		} else {
			docName = mDocName.getText().toString();
		}

		if (SignApplication.getInstance().getServer().isExtranet()) {
			if (mRestartSign) {
				mPresenter.updateDocumentFile(mDocument.docId, mDocument.docName, ossKey);
			} else {
				mPresenter.addDraftByOssKey(docName, ossKey);
			}
		} else {
			mPresenter.addDraftByServerKey(docName, ossKey);
		}

	}

	@Override
	public void onConvert2PDFFail() {
		hideProgress();
	}

	private ReceiverAdapter mReceiverAdapter;

	/**
	 * Caches the row views so findViewById runs once per inflated row.
	 */
	private final class ViewHolder {
		public TextView tvUsername;
		public TextView tvRealName;
		public TextView tvSignStatus;
		public TextView tvSignTime;
		public ImageView ivDelete;
		public ImageView ivLogo;
		public TextView tv_sign_type;
	}

	/**
	 * Same cache for sign-log rows.
	 */
	private final class ViewHolderSignLog {
		TextView tvName;
		TextView tvSignStatus;
		TextView tvSignTime;
		ImageView ivHead;
	}

	/**
	 * Reads mData directly, so every change to mData has to be followed by notifyDataSetChanged.
	 */
	private class ReceiverAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ReceiverAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public ReceiverBean getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.listview_sign_prepare, null);
				holder.tvUsername = (TextView) convertView.findViewById(R.id.tvUsername);
				holder.tvRealName = (TextView) convertView.findViewById(R.id.tvRealName);
				holder.tvSignStatus = (TextView) convertView.findViewById(R.id.tvSignStatus);
				holder.tvSignTime = (TextView) convertView.findViewById(R.id.tvSignTime);
				holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDeleteSigner);
				holder.ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
				holder.tv_sign_type = (TextView) convertView.findViewById(R.id.tv_sign_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ReceiverBean receiver = mData.get(position);
			holder.tvUsername.setText(receiver.getUsername());
			holder.tvRealName.setText(receiver.realName);
			// For documents waiting or complete, status comes from mDocument.sends at the same
			// position, which relies on sends and mData having the same order and length. type 1
			// means no signing is needed. isRead 1 means signed, shown in red with the date.
			// Anything else means waiting.
			if (mDocument != null) {
				if (EnumDocumentType.WaitForMe == mDocument.docType || EnumDocumentType.WaitForTA == mDocument.docType
						|| EnumDocumentType.Complete == mDocument.docType) {
					if (mDocument.sends.get(position).type == 1) {
						holder.tvSignStatus.setTextColor(getResources().getColorStateList(R.color.black));
						holder.tvSignStatus.setVisibility(View.VISIBLE);
						holder.tvSignStatus.setText("无需签署");
						Log.d(TAG, "receiver.getUsername()" + receiver.getUsername() + "    receiver.realName    签署时间 "
								+ receiver.signDate + receiver.realName + "无需签署");
					} else {
						if (mDocument.sends.get(position).isRead == 1) {
							holder.tvSignStatus.setTextColor(getResources()
									.getColorStateList(R.color.tv_main_red));
							holder.tvSignStatus.setVisibility(View.VISIBLE);
							holder.tvSignTime.setText(receiver.signDate);
							holder.tvSignTime.setVisibility(View.VISIBLE);
							holder.tvSignStatus.setText("已签署");
							Log.d(TAG, "receiver.getUsername()" + receiver.getUsername() + "    receiver.realName"
									+ receiver.realName + "    签署时间 " + receiver.signDate + "  已签署");
						} else {
							holder.tvSignStatus.setTextColor(getResources().getColorStateList(R.color.black));
							holder.tvSignStatus.setVisibility(View.VISIBLE);
							holder.tvSignStatus.setText("待签署");
							Log.d(TAG, "receiver.getUsername()" + receiver.getUsername() + "    receiver.realName    签署时间 "
									+ receiver.signDate + receiver.realName + "待签署");
						}
					}

				}

			}
			Log.d("signprep1111", "position=" + position + "    receiver.getUsername()=" + receiver.getUsername()
					+ "    receiver.logoOssKey=" + receiver.logoOssKey);
			// The avatar comes from the receiver's logo key, or the default head when the key is
			// empty.
			if (StringUtils.isEmpty(receiver.logoOssKey)) {
				holder.ivLogo.setImageResource(R.drawable.ic_default_head);
			} else {
				SignApplication.getInstance().loadImage(receiver.logoOssKey, holder.ivLogo);
			}
			// The delete icon and the need-sign or receive-only tag appear only when the document
			// can be edited: not read-only, document present, and type Draft, OtherSendBack or
			// unset.
			if (mReadOnly || mDocument == null
					|| (mDocument.docType != EnumDocumentType.Draft
							&& mDocument.docType != EnumDocumentType.OtherSendBack && mDocument.docType != null)) {
				holder.ivDelete.setVisibility(View.GONE);
			} else {
				holder.ivDelete.setVisibility(View.VISIBLE);
				holder.ivDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isFastClick()) {
							// Only the request is sent here; the row disappears when
							// OnDelReceiverSuccess removes it from mData.
							mPresenter.delDocReceiver(mDocument.docId, receiver.getUsername());
						}
					}
				});
				holder.tv_sign_type.setVisibility(View.VISIBLE);
				holder.tv_sign_type.setText(receiver.signType == 1 ? "仅接收" : "需签署");
			}
			return convertView;
		}

	};

	/**
	 * Merges server receivers into mData without duplicates, then redraws once.
	 */
	private void updateAndAddData(List<ReceiverBean> userList) {
		for (int i = 0; i < userList.size(); i++) {
			AddReceiver(userList.get(i));
		}
		mReceiverAdapter.notifyDataSetChanged();

	}

	private void AddReceiver(ReceiverBean receiver) {
		// ListUtils.addDistinctEntry adds only when the list does not already contain the entry,
		// so ReceiverBean.equals decides what counts as a duplicate.
		ListUtils.addDistinctEntry(mData, receiver);
	}

	@Override
	public void onGetSignLogError(BaseResponse resp) {

	}

	@Override
	public void onGetDocByDocId(DocumentBean documentBean) {
	}

	/**
	 * Asks for the sign password before signing. The "next" button is shown while the dialog is
	 * open and hidden once the request is sent.
	 */
	private void showInputSignPasswd(final float x, final float y, final String pageNum, final String sealId) {
		mTitleNext.setVisibility(View.VISIBLE);
		View view = ((LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.input_sign_passwd, null);
		final EditText password = (EditText) view.findViewById(R.id.txt_password);
		password.setFocusable(true);
		password.setFocusableInTouchMode(true);
		password.requestFocus();
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setView(view);
		ad.setPositiveButton("签署", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 验证密码
				String passwd = password.getText().toString();
				// An empty password reopens the dialog with the same arguments. Otherwise the MD5
				// digest of the password is sent with the seal id, the page number (0 if not
				// numeric) and the position.
				if (StringUtils.isEmpty(passwd)) {
					midToast("请输入签署密码");
					showInputSignPasswd(x, y, pageNum, sealId);
				} else {
					startProgress(2);
					mPresenter.signDocument(mDocument.docId, DigestUtils.md5(passwd), sealId, getPageNum(pageNum), x, y);

					mTitleNext.setVisibility(View.INVISIBLE);
				}
			}
		}).setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 密码设置问题
				UserBean userBean = SignApplication.getInstance().getUserinfo();
				// A user who has a sign password but no security question first sets one,
				// redirected to the answer screen afterwards; otherwise the answer screen opens
				// with passwd_type 1.
				if (userBean.getHasSignPwd() == 1 && StringUtils.isEmpty(userBean.getQuestion1())) {
					Intent intent = new Intent(SignPrepareActivity.this, SetSafeQuestionActivity.class);
					intent.putExtra("redirect", AnswerQuestionActivity.class);
					startActivity(intent);
					rightInLeftOutAnimation();
				} else {
					Intent intent = new Intent(SignPrepareActivity.this, AnswerQuestionActivity.class);
					intent.putExtra("passwd_type", 1);
					startActivity(intent);
					rightInLeftOutAnimation();
				}
			}
		});

		AlertDialog selfdialog = ad.create();
		selfdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The first back press restores the "next" button, and returning false lets the
				// dialog close as usual.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					mTitleNext.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});

		selfdialog.show();
		// The keyboard is requested 200 ms after show(), from a Timer thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) password.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(password, 0);
			}
		}, 200);
	}

	/**
	 * The extranet asks for the sign password first; other servers sign at once with an empty
	 * password and show progress.
	 */
	private void sendSignDocInfo(float x, float y, String pageNum, String sealId) {
		if (SignApplication.getInstance().getServer().isExtranet()) {
			showInputSignPasswd(x, y, pageNum, sealId);
		} else {
			mPresenter.signDocument(mDocument.docId, "", sealId, getPageNum(pageNum), x, y);
			mProgressLoadDoc2.setVisibility(View.INVISIBLE);
			startProgress(2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled child screen changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A new receiver from AddReceiverActivity is marked local and replaces any entry with
			// the same username. A missing username adds nothing, but the list is still refreshed.
			case 111: {
				if (data != null) {
					mReceiverChanged = true;
					String username = data.getStringExtra("user_email");
					String realname = data.getStringExtra("real_name");
					String logoOSSKey = data.getStringExtra("logo");
					int isSendMsg = data.getIntExtra("is_send_msg", 0);
					int signType = data.getIntExtra("i_sign_type", 0);
					if (!StringUtils.isEmpty(username)) {
						ReceiverBean receiver = new ReceiverBean();
						receiver.setUsername(username);
						receiver.realName = realname;
						receiver.logoOssKey = logoOSSKey;
						receiver.isSendMsg = isSendMsg;
						receiver.signType = signType;// 1:is not required 0: required
						receiver.isLocal = true;
						updateLocalReceiver(receiver);
						checkAddReceiverButton();
					}
					mReceiverAdapter.notifyDataSetChanged();
				}
				break;
			}
			// Seal position from DocumentShowActivity. x and y default to 100 when the extras are
			// absent.
			case 112: {
				if (data != null) {
					mTitleNext.setVisibility(View.INVISIBLE);
					float x = data.getFloatExtra("seal_img_x", 100);
					float y = data.getFloatExtra("seal_img_y", 100);
					String pageNum = data.getStringExtra("page_number");
					String sealId = data.getStringExtra("seal_img_id");
					if (mDocument != null) {
						sendSignDocInfo(x, y, pageNum, sealId);
					}
				}
				break;
			}
			// Hand-drawn seal. The image is scaled, then uploaded to OSS on the extranet or saved
			// through the presenter otherwise; both paths continue in the compress and add-seal
			// callbacks.
			case 116: {
				if (data != null) {
					startProgress(2);
					SealBean sb = (SealBean) data.getSerializableExtra("hand_sign_file_path");
					sb.filePath = ImageCompress.scal(sb.filePath, 640, 640 * 810);
					if (SignApplication.getInstance().getServer().isExtranet()) {
						doUploadFile(sb.fileName, sb.filePath, sb.penColor);
					} else {
						mPresenter.fileSave(sb.filePath, sb.penColor, 3);
					}
				}
				break;
			}
			// After the organisation seal screen, user info is reloaded, and OnGetUserInfo resumes
			// signing.
			case 120: {
				mPresenterMine.getUserinfo();
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Uploads the seal image to OSS. The callbacks hand work to the UI thread with runOnUiThread
	 * before they touch the presenter or views. Success compresses the uploaded seal with the pen
	 * colour, and failure stops progress and shows a toast.
	 */
	public void doUploadFile(final String photoName, final String photoPath, final int mPenColor) {// 上传文件异步
		mPresenterSign.SendSignPicToOSS(photoName, photoPath, new SaveCallback() {
			@Override
			public void onSuccess(final String ossKey) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mPresenterSign.compressSeal(ossKey, mPenColor, 0);
					}
				});
				Log.i(TAG, "doUploadFile" + "onSuccess");
			}

			@Override
			public void onProgress(String key, int current, int total) {
			}

			@Override
			public void onFailure(String key, OSSException ossException) {
				Log.i(TAG, "doUploadFile" + "onFailure");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						stopProgress();
						midToast("印章上传失败,请稍候重试");
					}
				});
			}
		});
	}

	@Override
	public void onGetPdfImageAll(DocumentPageBean pageInfo) {
		final List<String> list = pageInfo.pageImageOSSKeys;
		mReviewUrlList = list;
		if (list != null) {

			if (mDocument != null) {
				mDocument.mergePageImgOssKeyList(list);
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgressLoadDoc2.setVisibility(View.INVISIBLE);
					for (int i = 0; i < list.size(); i++) {
						String ossKey = list.get(i);
						if (!StringUtils.isEmpty(ossKey)) {
							setDocImageView(i, ossKey);
						}
					}
				}
			});
		}
	}

	/**
	 * Parses a page number: "3" gives 3, while null or text such as "1-20" gives 0.
	 */
	private int getPageNum(String numString) {
		int num = 0;
		try {
			num = Integer.valueOf(numString);
		} catch (Exception ex) {
			num = 0;
		}
		return num;
	}

	@Override
	public void onGetPdfImageForPageNumber(int docId, DocumentPageBean pageInfo, final String pageNum) {
		final List<String> list = pageInfo.pageImageOSSKeys;
		mReviewUrlList = list;
		if (list != null) {
			if (mDocument != null) {
				mDocument.mergePageImgOssKeyList(list);
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgressLoadDoc2.setVisibility(View.INVISIBLE);
					int num = getPageNum(pageNum);
					if (num > 0) {
						String key = list.get(num - 1);
						if (!StringUtils.isEmpty(key)) {
							setDocImageView(num - 1, key);
						}

					} else {
						for (int i = 0; i < list.size(); i++) {
							String key = list.get(i);
							if (!StringUtils.isEmpty(key)) {
								setDocImageView(i, key);
							}
						}
					}
				}
			});
		}
	}

	@Override
	public void onGetTAInfo(UserTABean ta) {
	}

	@Override
	public void onGetTAInfo(ReceiverBean receiver) {
		Log.i(TAG, " onGetTAInfo " + receiver.toString());
		if (StringUtils.isEmpty(receiver.realName)) {
			receiver.realName = "未实名";
		}
		int index = getDataIndexFromXXX(receiver.accountUUID);
		if (index != -1) {
			mData.set(index, receiver);
			checkAddReceiverButton();
			mReceiverAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void OnGetOssToken(JSONObject json) {
	}

	@Override
	public void OnError(JSONObject json) {
	}

	@Override
	public void OnAddSealSuccess(SealBean sb) {
		Log.i(TAG, sb.getSealurl());
		UserBean ub = SignApplication.getInstance().getUserinfo();
		ub.getSeals().add(sb);
		SignApplication.getInstance().setUserinfo(ub);
		stopProgress();
		mPresenterMine.setDefalutSeal(0, sb.getId());

	}

	@Override
	public void onUpdateDocumentInfoSuccess(JSONObject json, EnumDocumentOpt opt) {
		if (opt == EnumDocumentOpt.Close) {
			midToast("文件关闭成功");
			mBottomBar.setVisibility(View.GONE);
			Intent intent = new Intent(this, DocumentRootActivity.class);
			startActivity(intent);
			finish();
			finishRightOutAnimation();
		} else if (opt == EnumDocumentOpt.Remind) {
			midToast("成功通知对方");
		} else if (opt == EnumDocumentOpt.SendBack) {
			midToast("成功退回");
			Intent intent = new Intent(this, DocumentRootActivity.class);
			startActivity(intent);
			finish();
			finishRightOutAnimation();
		} else if (opt == EnumDocumentOpt.Invalid) {
			mTitleNext.setVisibility(View.VISIBLE);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mPresenterDocument
							.getPdfImageForPageNumber(mDocument.docId, "1-20", mImageEmail, false);
				}
			});
		}
	}

	@Override
	public void onUpdateDocumentInfoError(JSONObject json, EnumDocumentOpt opt) {
	}

	@Override
	public void onGetSignLog(List<DocumentSignLog> documentSignLogs) {
		// Only the reference is replaced; SignLogAdapter reads mSignLog on every call, so it picks
		// up the new list.
		mSignLog = documentSignLogs;
		mSignlogAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnDelAllReceiverSuccess(String email, boolean signAtOnce) {
		// Step 1 of the save: once all receivers are deleted, the need-sign ones are added with
		// the current sign type, tagged ADD_NEED_SIGN_RECEIVER.
		String receivers = getNeedSignReceiver();
		mPresenter.addDocReceiver(mDocument.docId, receivers, mCurrentSignType, 1, signAtOnce, ADD_NEED_SIGN_RECEIVER);
	}

	@Override
	public void OnCompressSeal(JSONObject json) {
		// The compressed seal's key is read from "img1" (empty if absent) and added on the UI
		// thread.
		final String ossKey = JSONUtils.getString(json, "img1", "");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPresenterSign.addSeal(ossKey, 1, 3, 3);
			}
		});

	}

	@Override
	public void OnValidateSignPwd() {

	}

	@Override
	public void OnGetUserInfo(UserBean userBean) {
		// After the user info reloads, signing resumes as if a default seal had just been set.
		OnSetDefalultSeal(0, 0);
	}

	@Override
	public void OnDeleteSeal(List<SealBean> sealList) {

	}

	@Override
	public void OnSetDefalultSeal(int position, int id) {
		// 获取签署次数信息
		if (mLvSignLog.getVisibility() == View.VISIBLE) {
			// 签署判断
			CheckUserInfoAndSignDoc();
		} else {
			// 是否是需签署的联系人
			CheckUserInfoAndPayMethod();
		}
	}

	@Override
	public void OnSetHead(UserBean ub) {

	}

	@Override
	public void OnGetUserInfoError(BaseResponse baseResponse) {

	}

	@Override
	public void onFileSave(String downUrl, int mPenColor, int sealWay) {
		// A hand seal saved without OSS is compressed next, carrying sealWay along.
		mPresenter.compressSeal(downUrl, mPenColor, 0, sealWay);
	}

	@Override
	public void onCompressSeal(JSONObject json, final int sealWay) {
		final String ossKey = JSONUtils.getString(json, "img1", "");
		Log.d("signprep", "onConpressSeal=" + ossKey);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only sealWay 3, the value case 116 passes to fileSave, adds the seal.
				if (sealWay == 3) {
					mPresenter.addSeal(ossKey, 1, 3, sealWay);
				}
			}
		});
	}

	@Override
	public void onCompressSealError() {

	}

	@Override
	public void OnAddSealError() {

	}

	@Override
	public void onFileSave(String json) {

	}

	@Override
	public void onFileSaveError(BaseResponse baseResponse) {
		stopProgress();
		midToast("印章上传失败,请稍候重试");
	}

	@Override
	public void onGetMeOrderInfoSuccess(RespAccountOrderInfo resp) {
		hideProgressDialog();
		long remind = resp.data.sumInfo.remain; // 剩余次数
		if (mLvSignLog.getVisibility() != View.INVISIBLE && mLvSignLog.getVisibility() != View.GONE) {// 显示签署记录
			if (remind <= 0) {
				// 提示去充值
				AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("您的套餐已用完，是否立即充值？")
						.setPositiveButton("前往充值", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								goToRecharge();
							}
						}).setNegativeButton("取消", null).create();
				alertDialog.show();
				return;
			}
		} else {// 显示接收人

			if (remind <= 0
					&& (mSenderView.CbSenderSignModel.isChecked() || (mPayMethod == EnumPayMethod.SignerPay && getNeedSignReceiverCount(true) > 0))) {
				// 提示去充值
				AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("您的套餐已用完，是否立即充值？")
						.setPositiveButton("前往充值", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								goToRecharge();
							}
						}).setNegativeButton("取消", null).create();
				alertDialog.show();
				return;
			} else if (mPayMethod == EnumPayMethod.SignerPay && getNeedSignReceiverCount(true) > remind) {
				// 提示去充值
				AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("您的签署次数仅剩" + remind + "次，此份文件签署需要"
						+ getNeedSignReceiverCount(true) + "次签署次数，为了不影响您的签署业务，是否立即充值?")
						.setPositiveButton("前往充值", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								goToRecharge();
							}
						}).setNegativeButton("继续签署", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								signDoc();
							}
						}).create();
				alertDialog.show();
				return;
			}
		}
		signDoc();
	}

	@Override
	public void onGetOtherOrderInfo(RespAccountOrderInfo resp) {
		hideProgressDialog();
		long remind = resp.data.sumInfo.remain; // 剩余次数
		if (remind <= 0) {
			// 提示发起人套餐已用完
			Common.alert(this, "", "该文档由发起人" + mDocument.senderName + "付费，由于发起人套餐已用完，无法继续签署。", "确定");
		} else {
			signDoc();
		}
	}

	@Override
	public void onAccountOrderInfoSuccess(RespAccountOrderInfo resp) {

	}

	public void goToRecharge() {
		Intent intent = new Intent(SignPrepareActivity.this, GoodsActivity.class);
		intent.putExtra("source_class", getClass().getCanonicalName());
		startActivity(intent);
		rightInLeftOutAnimation();
	}

	@Override
	public void onAccountOrderInfoError(BaseResponse resp) {
		signDoc();
	}

	@Override
	public void OnDelAllReceiverError(String email, boolean signAtOnce) {
		hideProgressDialog();
	}

	@Override
	public void OnDelReceiverError(String email, boolean signAtOnce) {
		hideProgressDialog();
	}

	/**
	 * Every username joined with ",", unlike the ";" lists sent when receivers are added.
	 */
	private String getReceiver() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < mData.size(); i++) {
			list.add(mData.get(i).getUsername());
		}
		return TextUtils.join(",", list);
	}

	@Override
	public void onPayMethodCheck(EnumPayMethod payMethod) {
		mPayMethod = payMethod;
		if (mPayMethodDialog != null) {
			mPayMethodDialog.dismiss();
		}
		showProgressDialog("获取用户剩余签署次数", true);
		mPresenter.getAccountOrdersInfo(SignApplication.getInstance().getUserinfo().getAccountUid());
	}

	protected class SenderView {
		public CircleImageView IvLogo;
		public TextView TvSenderName;
		public TextView TvSendUsername;
		public TextView TvSenderSignType;
		public CheckBox CbSenderSignModel;
		public TextView TvSenderTitle;
		public LinearLayout LlSender;

		public void initView() {
			LlSender = (LinearLayout) findViewById(R.id.LlSender);
			TvSenderTitle = (TextView) findViewById(R.id.tvSenderTitle);
			IvLogo = (CircleImageView) findViewById(R.id.iv_sender_Logo);
			TvSenderName = (TextView) findViewById(R.id.tv_sender_name);
			TvSendUsername = (TextView) findViewById(R.id.tv_sender_Username);
			TvSenderSignType = (TextView) findViewById(R.id.tv_sender_sign_type);
			CbSenderSignModel = (CheckBox) findViewById(R.id.cb_sender_SignModel);
		}

		public void setListener() {
			// Checked means the sender signs and the button reads "next" (leading to seal
			// placement). Unchecked means send only, and it reads "submit".
			CbSenderSignModel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						TvSenderSignType.setText("需签署");
						mTitleNext.setText("下一步");
					} else {
						TvSenderSignType.setText("无需签署");
						mTitleNext.setText("提交");
					}
				}
			});
		}

		public void initData() {
			// Filled from the cached user info. The box starts checked, so by default the sender
			// signs.
			UserBean userBean = SignApplication.getInstance().getUserinfo();
			if (StringUtils.isEmpty(userBean.getLogo())) {
				IvLogo.setImageResource(R.drawable.ic_default_head);
			} else {
				SignApplication.getInstance().loadImage(userBean.getLogo(), IvLogo);
			}
			TvSenderName.setText(userBean.getRealname());
			TvSendUsername.setText(userBean.getUsername());
			CbSenderSignModel.setChecked(true);
			TvSenderSignType.setText(CbSenderSignModel.isChecked() ? "需签署" : "无需签署");
		}

	}

	public class SignLogAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public SignLogAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mSignLog.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null instead of throwing.
			if (position >= 0 && position < mSignLog.size()) {
				return mSignLog.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderSignLog holder;
			if (convertView == null) {
				holder = new ViewHolderSignLog();
				convertView = mInflater.inflate(R.layout.listview_sign_log, null);
				holder.ivHead = (ImageView) convertView.findViewById(R.id.ivLogo);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvRealName);
				holder.tvSignStatus = (TextView) convertView.findViewById(R.id.tvSignStatus);
				holder.tvSignTime = (TextView) convertView.findViewById(R.id.tvSignTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderSignLog) convertView.getTag();
			}
			DocumentSignLog signLog = mSignLog.get(position);
			if (StringUtils.isEmpty(signLog.head)) {
				holder.ivHead.setImageResource(R.drawable.ic_default_head);
			} else {
				SignApplication.getInstance().loadImage(signLog.head, holder.ivHead);
			}
			holder.tvName.setText(signLog.name);
			// The status text comes from the log entry's operation enum.
			holder.tvSignStatus.setText(signLog.opt.text());
			holder.tvSignTime.setText(signLog.createDate);

			return convertView;
		}
	}
}
