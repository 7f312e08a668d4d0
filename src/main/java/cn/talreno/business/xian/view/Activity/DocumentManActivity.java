/*
 * Shows a paged, pull-to-refresh list of documents of the one type named in the launching intent.
 * Pages are loaded through the presenter and merged into a single in-memory list keyed by document
 * id. The presenter answers through the view callbacks, which hide dialogs, correct the page
 * offset and redraw the adapter. Tapping a row opens a detail screen chosen by document type, or
 * toggles a selection in edit mode. Long-pressing offers delete or download depending on the list
 * type, and a download is saved as a local PDF and passed to a share intent.
 */
package cn.talreno.business.xian.view.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.ListUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.enums.EnumDocumentType;
import cn.talreno.business.xian.presenter.DocumentManPresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.TgPictureUtil;
import cn.talreno.business.xian.view.Activity.SignPrepare.SignPrepareCloudActivity;
import cn.talreno.business.xian.view.Activity.SignPrepare.SignPrepareDraftActivity;
import cn.talreno.business.xian.view.Activity.SignPrepare.SignPrepareReadonlyActivity;
import cn.talreno.business.xian.view.Activity.SignPrepare.SignPrepareWaitForMeActivity;
import cn.talreno.business.xian.view.Activity.SignPrepare.SignPrepareWaitForTaActivity;
import cn.talreno.business.xian.view.Interface.IDocumentManView;
import cn.talreno.network.enums.EnumDocumentOpt;

import com.aliyun.mbaas.oss.callback.GetFileCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DocumentManActivity extends BaseActivity implements
		IDocumentManView {

	/**
	 * Menu item ids: the context menu adds them and onContextItemSelected switches on them, so
	 * each value must stay unique.
	 */
	private final static int DEL = 0;
	private final static int CLOSE = 1;
	private final static int REMIND = 2;
	private final static int SEND_BACK = 3;
	private final static int SHARE = 4;

	private DocumentManPresenter mPresenter;
	private PullToRefreshListView mListview;
	private MyAdapter mAdapter;
	/**
	 * List type read from the "doc_type" extra; it drives the presenter query, the title text and
	 * which context-menu entries are offered.
	 */
	private int mDocumentType = -1;
	private boolean mEditFlag = false;
	/**
	 * Single backing list for the adapter, the click and menu handlers and the merge logic, so
	 * changes to it are followed by notifyDataSetChanged.
	 */
	private List<DocumentBean> mData;
	/**
	 * Holds docIds of rows checked in edit mode, not list positions.
	 */
	private List<Integer> mSelectData = new ArrayList<>();
	/**
	 * Offset of the last requested page; pull-up advances it by mPageSize and it is rolled back
	 * when that page comes back empty or fails.
	 */
	private int mStartIndex = 0;
	private int mPageSize = 10;
	private RelativeLayout mRlIntroduction;
	private View mTitleBar;
	private Boolean mShowTitleBar;
	private ProgressDialog mDownLoadProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_document_man);

		mPresenter = new DocumentManPresenter(this);
		mDocumentType = getIntent().getIntExtra("doc_type", -1);
		// Defaults to true, so the title bar is hidden only when the caller passes false
		// explicitly.
		mShowTitleBar = getIntent().getBooleanExtra("title", true);
	}

	@Override
	protected void initView() {
		mListview = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables pull-down (reload from offset 0) and pull-up (next page), handled by the
		// refresh listener below.
		mListview.setMode(PullToRefreshBase.Mode.BOTH);
		mRlIntroduction = (RelativeLayout) findViewById(R.id.rlIntroduction);
		mTitleBar = findViewById(R.id.rlTitle);
		if (!mShowTitleBar) {
			mTitleBar.setVisibility(View.GONE);
		}

		initListView();
	}

	@Override
	protected void setListener() {
		mListview.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The click position is resolved through the list's own adapter, which
						// accounts for the pull-to-refresh header row.
						DocumentBean doc = (DocumentBean) parent.getAdapter()
								.getItem(position);
						if (mEditFlag) {
							ViewHolder holder = (ViewHolder) view.getTag();
							if (holder != null && holder.cbDelete != null) {
								if (holder.cbDelete.isChecked()) {
									holder.cbDelete.setChecked(false);
									// Boxing to Integer makes remove() delete the matching docId
									// value rather than the element at that index.
									mSelectData.remove(Integer.valueOf(doc.docId));
								} else {
									holder.cbDelete.setChecked(true);
									mSelectData.add(doc.docId);
								}
								// Reports the running count, e.g. checking three rows shows a
								// count of 3.
								midToast("共选择了" + mSelectData.size() + "项");
							}
						} else {
							startListItemActivity(doc);
						}
					}
				});

		mListview.getRefreshableView().setOnCreateContextMenuListener(
				new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
						DocumentBean item = (DocumentBean) mAdapter
								.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position - 1);
						
					    EnumDocumentType docType =EnumDocumentType.parseToEnum(mDocumentType);
						// Delete is offered only for Cloud, Draft, Complete and FileCLosed lists;
						// Complete lists also get the download entry, which uses the SHARE id.
						if(docType == EnumDocumentType.Cloud || docType == EnumDocumentType.Draft ||
								docType == EnumDocumentType.Complete || docType == EnumDocumentType.FileCLosed){
							   menu.add(0, DocumentManActivity.DEL, 0, "删除");
						}
						if(docType == EnumDocumentType.Complete){
							  menu.add(0, DocumentManActivity.SHARE, 0, "下载");
						}
					}
				});

		mListview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to 0 re-fetches the first page; existing rows are not cleared
						// but are replaced by docId in updateAndAddData.
						mStartIndex = 0;
						refreshListview();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: with a page size of 10, offsets go 0, 10, 20; an empty or
						// failed page at 20 sets it back to 10.
						mStartIndex = mStartIndex + mPageSize;
						mPresenter.getDocList(mDocumentType, mStartIndex,
								mPageSize);
					}
				});

		mTitleNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFastClick()) {
					// Only flips the mode and redraws; getView reads mEditFlag to show or hide
					// each row's checkbox.
					mEditFlag = !mEditFlag;
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		mTitleNext.setText("编辑");
		// The edit button is set up but starts hidden.
		mTitleNext.setVisibility(View.INVISIBLE);
		mTitleText.setText(EnumDocumentType.parseToEnum(mDocumentType).text());
	}

	@Override
	protected void initData() {

	}

	/**
	 * 根据点击的条目进入不同的activity里去
	 * 
	 * @param doc
	 */
	private void startListItemActivity(DocumentBean doc) {
		// Marks the row read in memory and redraws it before leaving the screen.
		doc.MarkRead = true;
		mAdapter.notifyDataSetChanged();
		// SignPrepareReadonlyActivity is the fallback for any type not matched below;
		// OtherSendBack also gets the read-only flag.
		Intent intent = new Intent(DocumentManActivity.this,
				SignPrepareReadonlyActivity.class);
		if (doc.docType == EnumDocumentType.Draft) {
			intent = new Intent(DocumentManActivity.this,
					SignPrepareDraftActivity.class);
		} else if (doc.docType == EnumDocumentType.Cloud) {
			intent = new Intent(DocumentManActivity.this,
					SignPrepareCloudActivity.class);
		} else if (doc.docType == EnumDocumentType.WaitForMe) {
			intent = new Intent(DocumentManActivity.this,
					SignPrepareWaitForMeActivity.class);
		} else if (doc.docType == EnumDocumentType.WaitForTA) {
			intent = new Intent(DocumentManActivity.this,
					SignPrepareWaitForTaActivity.class);
		}  else if (doc.docType == EnumDocumentType.OtherSendBack) {
			intent.putExtra("doc_read_only", true);  // 已拒签
		}
		intent.putExtra("doc_type", doc.docType);
		intent.putExtra("doc_all_info", doc);
		// The request code is the document type's value, which onActivityResult maps back to a
		// type to decide whether to drop the row.
		startActivityForResult(intent, doc.docType.value());
		rightInLeftOutAnimation();
	}

	private void refreshListview() {
		// Shows a loading dialog; onGetDocList or onGetDocListError hides it.
		showProgressDialog("加载中...", true);
		mPresenter.getDocList(mDocumentType, mStartIndex, mPageSize);
	}

	/**
	 * 初始化listview
	 */
	private void initListView() {
		mData = new ArrayList<>();
		mAdapter = new MyAdapter(this);
		mListview.setAdapter(mAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-requests the page at the current offset on each resume, without a dialog, so rows
		// edited in a detail screen are refreshed by merge.
		mPresenter.getDocList(mDocumentType, mStartIndex, mPageSize);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		if (info != null) {
			Log.i(TAG, "-------------   " + info.position + "  ------------  "
					+ info.id);
			// Same header-row offset as in the context menu listener; getItem returns null when
			// pos is out of range, which the null check below handles.
			int pos = info.position - 1;
			DocumentBean doc = (DocumentBean) mAdapter.getItem(pos);
			if (doc != null) {
				switch (item.getItemId()) {
				case DEL:
					// Removed locally before the request is sent, so the list does not wait on the
					// server's reply to drop the row.
					mData.remove(pos); //  放在这里就不需要处理服务器返回结果  直接删除
					mPresenter.delDocument(doc.docId);
					break;
				case CLOSE:
					mData.remove(pos);
					mPresenter.close(doc.docId);
					break;
				case SEND_BACK:
					mData.remove(pos);
					mPresenter.sendBack(doc.docId, "我是退回原因");
					break;
				case REMIND:
					mPresenter.remind(doc.docId);
					break;
				case SHARE:
					// Only asks for the storage key; the actual download starts in
					// onGetDocDownLoadUrlSuccess.
					mPresenter.getDocDownLoadUrl(doc.docId, doc.docName, null);
					break;
				default:
					break;
				}
				mAdapter.notifyDataSetChanged();
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only Draft and WaitForMe detail screens can report a handled document; its "doc_id"
		// result removes the matching row.
		if ((EnumDocumentType.parseToEnum(requestCode) == EnumDocumentType.Draft ||
				EnumDocumentType.parseToEnum(requestCode) == EnumDocumentType.WaitForMe)
				&& data != null ) {
			int docId = data.getIntExtra("doc_id", -1);
			int index = IsExistData(docId);
			if (index >= 0 && mData != null) {
				mData.remove(index);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Linear search by docId; returns the first matching index, or -1 when none matches, skipping
	 * null entries.
	 */
	private int IsExistData(int doc_id) {
		int ret = -1;
		for (int i =0; i < mData.size(); i++) {
			DocumentBean doc = mData.get(i);
			if (doc != null ) {
				if (doc.docId == doc_id) {
					ret = i;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Merges a page into mData: a known docId replaces the row in place, an unknown one is
	 * appended, so repeated fetches of one page do not duplicate rows.
	 */
	private void updateAndAddData(List<DocumentBean> docList) {
		for (int i = 0; i < docList.size(); i++) {
			DocumentBean doc = docList.get(i);
			int index = IsExistData(doc.docId);
			if (index == -1) {
				ListUtils.addDistinctEntry(mData,doc);
			} else {
				mData.set(index, doc);
			}
		}
	}

	private void showIntroduction(List<DocumentBean> list) {
		// The list stays visible when this page has rows, or when it is a later page, since
		// earlier pages are already shown; an empty first page or a null list shows the
		// introduction panel instead.
		if (list != null && (list.size() > 0 || mStartIndex > 0)) {
			mRlIntroduction.setVisibility(View.INVISIBLE);
			mListview.setVisibility(View.VISIBLE);
		} else {
			String mark = SignApplication.getInstance().getUserinfo().getCertifymark();
			if (mark != null && mark.contains("1") && !mark.contains("8")) {
			}
			mRlIntroduction.setVisibility(View.VISIBLE);
			mListview.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showDownloadDialog(){
		// Created once and reused; later downloads only reset progress to 0. The max of 100
		// matches the percentage computed in onProgress.
		if (mDownLoadProgressDialog == null) {
			mDownLoadProgressDialog = new ProgressDialog(this);
			mDownLoadProgressDialog.setTitle("下载中...");
			mDownLoadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDownLoadProgressDialog.setMax(100);
		} else {
			mDownLoadProgressDialog.setProgress(0);
		}
		mDownLoadProgressDialog.show();
	}

	@Override
	public void onGetDocList(List<DocumentBean> list, int type) {
		hideProgressDialog();
		// Visibility is decided before merging, from the page just received rather than from
		// mData.
		showIntroduction(list);
		updateAndAddData(list);
		mAdapter.notifyDataSetChanged();

		// An empty later page means there is no more data, so the offset steps back and the next
		// pull-up asks for the same page again.
		if (list.size() <= 0 && mStartIndex > 0) {
			mStartIndex -= mPageSize;
		}

		mListview.onRefreshComplete();
	}

	@Override
	public void onGetDocListError(JSONObject json) {
		hideProgressDialog();
		// A failed later page rolls the offset back; a failed first page leaves it at 0.
		if (mStartIndex > 0) {
			mStartIndex -= mPageSize;
		}
		mListview.onRefreshComplete();
	}

	@Override
	public void onDelDocumentSuccess() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetDocByDocId() {
		
	}

	@Override
	public void onUpdateDocumentInfoSuccess(JSONObject json,EnumDocumentOpt opt) {
		if (opt == EnumDocumentOpt.Close) {
			midToast("文件关闭成功");
		} else if(opt == EnumDocumentOpt.Remind){
			midToast("成功通知对方");
		} else if(opt == EnumDocumentOpt.SendBack){
			midToast("成功退回");
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onUpdateDocumentInfoError(JSONObject json,EnumDocumentOpt opt) {
		
	}

	@Override
	public void onGetDocDownLoadUrlSuccess(String osskey, String docName) {
		// The file name is built from the document name, e.g. "contract" becomes rootPath +
		// "contract.pdf".
		String rootPath = TgPictureUtil.getTSignPdfRootPath();
		String path = rootPath + docName + ".pdf";
		// A name such as "../x" resolves outside rootPath, so the download is refused with a
		// failure toast.
		if (!isInsideFolder(rootPath, path)) {
			midToast("下载失败");
			return;
		}
		Boolean isExist = FileUtils.isFileExist(path);

		// An already saved file is shared directly without downloading again.
		if (isExist) {
			Common.shareUri(DocumentManActivity.this,
					FileUtils.getFileName(path), Uri.fromFile(new File(path)));
		} else{ //文件未下载
			showDownloadDialog();

			SignApplication.ossDownFile(osskey, path, new GetFileCallback() {

				@Override
				public void onSuccess(String objectKey, String filePath) {
					// 处理下载成功逻辑，传入的filePath即为文件存放路径
					DocumentManActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Log.d("DocDownload","文档保存地址:" +filePath);
							mDownLoadProgressDialog.dismiss();
							Common.shareUri(DocumentManActivity.this,
									FileUtils.getFileName(filePath),
									Uri.fromFile(new File(filePath)));
							midToast("由于部分手机应用软件会过滤掉签章，建议使用电脑查看");
						}
					});
				}

				@Override
				public void onProgress(String objectKey, int byteCount,
									   int totalSize) {
					Log.d("DocDownload","已经处理的字节数:" +byteCount +"   需要下载传的总字节数:" +totalSize);
					// 处理下载进度
					int percent = (byteCount * 100)/totalSize;
					mDownLoadProgressDialog.setProgress(percent);
				}

				@Override
				public void onFailure(String objectKey, OSSException ossException) {
					// 处理下载失败逻辑
					DocumentManActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							midToast("下载失败");
							mDownLoadProgressDialog.dismiss();
						}
					});
				}
			});
		}
	}

	/**
	 * Compares canonical paths so "..", "." and symbolic links are resolved first; the trailing
	 * separator keeps a sibling like "/data/pdf2" from matching a base of "/data/pdf". An
	 * IOException counts as outside.
	 */
	private static boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onGetDocDownLoadUrlError() {
		midToast("获取下载地址失败");
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an out-of-range position instead of throwing, which the
			// context-menu handler relies on.
			return mData != null && mData.size() > position ? mData
					.get(position) : null;
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports the same id, so handlers locate documents by position, never by
			// this id.
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.listview_document_man, null);
				holder.tvDocName = (TextView) convertView
						.findViewById(R.id.tvDocName5);
				holder.tvDocInfo = (TextView) convertView
						.findViewById(R.id.tvDocInfo);
				holder.tvDocTime = (TextView) convertView
						.findViewById(R.id.tvDocTime);
				holder.cbDelete = (CheckBox) convertView
						.findViewById(R.id.cbDelete);
				convertView.setTag(holder);
			} else {
				// A recycled row keeps its holder in the tag; the click listener reads the same
				// tag to toggle the checkbox.
				holder = (ViewHolder) convertView.getTag();
			}
			DocumentBean doc = mData.get(position);


			
			holder.tvDocInfo.setText(doc.senderName);
			holder.tvDocName.setText(doc.docName);
			boolean z = doc.MarkRead;
			// The date defaults to docDate and is overwritten below for most document types, as
			// recycled views otherwise keep the previous row's text.
			holder.tvDocTime.setText(doc.docDate);
			EnumDocumentType type = doc.docType;
			switch (type) {
			case ISendBack: { // 我退回的文件
				holder.tvDocTime.setText(doc.modifyDate);
				break;
			}
			case OtherSendBack: {  //被退回文档
				holder.tvDocTime.setText(doc.modifyDate);
				break;
			}
			case WaitForMe: {
				holder.tvDocInfo.setText("发件人：" + doc.senderName);
				holder.tvDocTime.setText(doc.modifyDate);
				holder.cbDelete.setVisibility(View.INVISIBLE);
				break;
			}
			case WaitForTA: {
				holder.tvDocInfo.setText("收件人：" + doc.receiverName);
				holder.tvDocTime.setText(doc.modifyDate);
				holder.cbDelete.setVisibility(View.INVISIBLE);
				break;
			}
			case Cloud: {
				holder.tvDocInfo.setText(doc.docName);
				holder.tvDocTime.setText(doc.docCreateTime);
				holder.cbDelete.setVisibility(View.INVISIBLE);
				break;
			}
			case Draft: {
				holder.tvDocInfo.setText("收件人：" + doc.receiverName);
				holder.tvDocTime.setText(doc.docCreateTime);
				break;
			}
			case Complete: {
				holder.tvDocInfo.setText("发件人：" + doc.senderName);
				holder.tvDocTime.setText(doc.modifyDate);
				holder.cbDelete.setVisibility(View.INVISIBLE);
				break;
			}
			case FileCLosed: {
				holder.tvDocTime.setText(doc.modifyDate);
				break;
			}
			case FileSaved: {
				holder.tvDocTime.setText(doc.docCreateTime);
				break;
			}
			default:
				break;
			}

			// Runs after the type switch, so in either mode this decides the checkbox's final
			// visibility; focusable is turned off so row clicks still reach the list's item
			// listener.
			if (mEditFlag ) {
				holder.cbDelete.setVisibility(View.VISIBLE);
				holder.cbDelete.setFocusable(false);
			} else {
				holder.cbDelete.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's child views in its tag so getView and the click listener skip repeated
	 * findViewById calls.
	 */
	public final class ViewHolder {
		public TextView tvDocName;
		public TextView tvDocInfo;
		public TextView tvDocTime;
		public CheckBox cbDelete;
	}
}
