/*
 * Shows one tab of the user's seals, filtered by the status passed to newInstance, and lets the
 * user create a seal, make one the default or delete one. Each reload goes through the presenter:
 * onResume, a pull or a finished add or delete calls getUserInfo, and the reply OnGetUserInfo runs
 * initData, which rebuilds mData from the application's user info. Creating a seal starts a
 * capture activity, then onActivityResult, createSeal, an upload or file save, compressSeal,
 * onCompressSeal and addSeal, and ends in OnAddSeal, which reloads. The host activity shows
 * progress between onStartProgress and onStopProgress, and MyAdapter reads the shared mData field
 * on every call.
 */
package cn.talreno.business.xian.view.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.SignMgrPassPresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.ImageCompress;
import cn.talreno.business.xian.view.Dialog.SelectOptionPopupWindow;
import cn.talreno.business.xian.view.Dialog.SignMgrPopupWindow;
import cn.talreno.business.xian.view.Interface.ISignMgrPassView;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SignMgrPassFragment extends BaseFragment implements ISignMgrPassView{

    private static final String ARG_SEAL_STATUS = "seal_status";

    /**
     * Which tab this instance shows (1, 2 or 3). It is set only from the fragment arguments, which
     * newInstance supplies. It drives the create button, the status filter, the placeholder tip
     * and whether rows react to clicks.
     */
    private Integer SEAL_STATUS;

    private UserBean userBean;

    /**
     * Backing list for MyAdapter. It is replaced in initView and in OnSetDefalultSeal rather than
     * only edited, which works because the adapter reads this field each time instead of keeping
     * its own reference.
     */
    private List<SealBean> mData = new ArrayList<SealBean>();

    private PullToRefreshListView mListView;
    private MyAdapter mAdapter;
    private OnSignMgrPassListener mListener;
    SignMgrPassPresenter mPresenter;
    private SignMgrPopupWindow mSignMgrPopupWindow;

    /**
     * getClass() is evaluated on the runtime instance, so a subclass logs under its own simple
     * name.
     */
    final String TAG = getClass().getSimpleName();


    public ImageView ivCreateSign;
    /**
     * Rebuilt on every click of ivCreateSign, so itemsOnClick can dismiss it: an item can only be
     * clicked after the window exists.
     */
    SelectOptionPopupWindow mMenuWindow;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SignMgrPassFragment.
     */
    public static SignMgrPassFragment newInstance(Integer seal_state) {
        // seal_state must not be null, because putInt unboxes it.
        SignMgrPassFragment fragment = new SignMgrPassFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SEAL_STATUS, seal_state);
        fragment.setArguments(args);
        return fragment;
    }

    public SignMgrPassFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            SEAL_STATUS = getArguments().getInt(ARG_SEAL_STATUS);
        }
        // The presenter gets this fragment as its view, and every On…/on… callback below is its
        // reply.
        mPresenter = new SignMgrPassPresenter(this);
        Log.d("sealmgr", SEAL_STATUS+"   onCreate");
    }

    @Override
    protected void initView() {
        super.initView();
        ivCreateSign = (ImageView) getView().findViewById(R.id.ivCreateSign);
        mListView = (PullToRefreshListView) getView().findViewById(R.id.lvSeals);
        // Only the pull-down gesture is enabled, and both refresh callbacks below do the same
        // reload anyway.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new MyAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mData = new ArrayList<SealBean>();
        // 只有状态为1的列表显示新建印章按钮
        if(SEAL_STATUS != 1){
            ivCreateSign.setVisibility(View.GONE);
        }

        mSignMgrPopupWindow = new SignMgrPopupWindow(getActivity());
        // The popup only forwards the user's choice to the presenter; the results come back in
        // OnSetDefalultSeal and OnDeleteSeal.
        mSignMgrPopupWindow.setOnClickListener(new SignMgrPopupWindow.OnClickListener() {
            @Override
            public void setDefault(Integer position,Integer sealId) {
                mPresenter.setDefalutSeal(position,sealId);
            }

            @Override
            public void delete(Integer sealId) {
                mPresenter.deleteSeal(sealId);
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();

        ivCreateSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu opens when the server is not the extranet one, or when real-name
                // checking is done; otherwise the user is sent to the certification guide.
                if(!SignApplication.getInstance().getServer().isExtranet() || SignApplication.getInstance().isRealNameOk()){
                    mMenuWindow = new SelectOptionPopupWindow(getActivity(), itemsOnClick, "拍照签名", "手绘签名", "模板印章");
                    // Organisation users lose the hand-drawn option. Person users lose the
                    // template option when their real name has a Latin letter or is empty. For
                    // example, a name of only Chinese characters keeps it, and "Li 三" hides it.
                    if(!SignApplication.getInstance().getUserinfo().isPerson()){
                        mMenuWindow.btn_option2.setVisibility(View.GONE);
                    }else{
                        if(IsExistEnglish(SignApplication.getInstance().getUserinfo().getRealname())){
                            mMenuWindow.btn_option3.setVisibility(View.GONE);
                        }
                    }
                    mMenuWindow.showAtLocation((View) getView().findViewById(R.id.ivCreateSign), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }else{
                    Common.guideCertification_Seal(getActivity());
                }
            }
        });


        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
               refresh();
            }
        });

    }

    /**
     * Returns true when the name is empty or has at least one ASCII letter A–Z or a–z, stopping at
     * the first one found. Full-width letters and digits don't count, so "１２３" gives false.
     */
    public boolean IsExistEnglish(String name){
        boolean isEnglish = true;
        if(!StringUtils.isEmpty(name)){
            isEnglish = false;
            for(int i=0 ;i<name.length();i++){
                char word = name.charAt(i);
                if(( word >= 'A' && word <='Z') || (word >= 'a' && word<= 'z' )){
                    isEnglish = true;
                    break;
                }
            }
        }
        return  isEnglish;
    }

    /**
     * The reply arrives in OnGetUserInfo, and initData then calls onRefreshComplete, which ends
     * the pull animation.
     */
    public void refresh() {
        mPresenter.getUserInfo();
    }

    //为弹出窗口实现监听类
    View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Request codes: 115 is camera, 113 is hand drawing, 120 and 121 are person and
        // organisation templates. onActivityResult turns 113 into sealWay 3 and 115 into sealWay
        // 2.
        public void onClick(View v) {
            mMenuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_option1:
                    Intent mIntent1 = new Intent(getActivity(), CameraSignActivity.class);
                    startActivityForResult(mIntent1, 115);
                    if (mListener != null) {
                        mListener.startActivityAnim();
                    }
                    break;
                case R.id.btn_option2:
                    Intent mIntent2 = new Intent(getActivity(), HandSignActivity.class);
                    startActivityForResult(mIntent2, 113);
                    if (mListener != null) {
                        mListener.startActivityAnim();
                    }
                    break;

                case R.id.btn_option3:
                    // The template screen is chosen by comparing getUserType to "person". The menu
                    // setup above uses isPerson() instead.
                    if(StringUtils.isEquals(SignApplication.getInstance().getUserType(),"person")){
                        Intent mIntentt = new Intent(getActivity(), CreateTempPersonSignActivity.class);
                        startActivityForResult(mIntentt, 120);
                        if (mListener != null) {
                            mListener.startActivityAnim();
                        }
                    }else{
                        Intent mIntentt = new Intent(getActivity(), CreateTempOrgSignActivity.class);
                        startActivityForResult(mIntentt, 121);
                        if (mListener != null) {
                            mListener.startActivityAnim();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInitBaseItem = false;
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sign_mgr_pass, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // A cancelled capture or one with no result intent changes nothing.
        if (resultCode == activity.RESULT_OK && data != null) {
            if (requestCode == 113 || requestCode == 115) {
                // The camera and hand-drawing screens both return the SealBean under this same
                // extra key.
                SealBean sb = (SealBean)data.getSerializableExtra("hand_sign_file_path");
                // The new seal is shown at once, before any upload, because the adapter prefers a
                // local filePath. The list is rebuilt from server data on the next successful
                // reload.
                addSealData(sb);
                mAdapter.notifyDataSetChanged();
                // sb is the same object that was just put into mData, unless an equal entry was
                // already there. The row therefore picks up the path returned by scal on its next
                // redraw.
                sb.filePath = ImageCompress.scal(sb.filePath, 640, 518400);
                if(requestCode == 113){
                    createSeal(sb.fileName, sb.filePath,sb.penColor, 3);
                }else if(requestCode == 115){
                    createSeal(sb.fileName, sb.filePath,sb.penColor, 2);
                }else if(requestCode == 120){
                    createSeal(sb.fileName, sb.filePath,sb.penColor, 1);
                }else if(requestCode == 121){
                    createSeal(sb.fileName, sb.filePath,sb.penColor, 1);
                }
            }
        }
    }

  /**
   * Both branches end in compressSeal: the extranet one through an upload to OSS and
   * doUploadFileToOss, the other through presenter.fileSave and onFileSave. Each failure callback
   * along the way calls onStopProgress.
   */
  private void createSeal(String photoName, String photoPath, int mPenColor, final int sealWay) {
    if(mListener != null){
      mListener.onStartProgress();
    }
    if(SignApplication.getInstance().getServer().isExtranet()){
      doUploadFileToOss(photoName, photoPath,mPenColor ,sealWay);
    }else{
      mPresenter.fileSave(photoPath,mPenColor,sealWay);
    }
  }

  @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnSignMgrPassListener. A failed cast is thrown
            // again with a message that names the activity.
            mListener = (OnSignMgrPassListener) activity;
        } catch (ClassCastException e) {
          throw new ClassCastException(activity.toString() + " must implement OnSignMgrPassListener and OnActionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, which is why most callbacks check mListener for null before use.
        mListener = null;
    }

    @Override
    public void OnGetUserInfo(UserBean userBean) {
        // The passed bean is ignored; initData reads the user info from SignApplication instead.
        initData();
    }

    @Override
    public void OnSetDefalultSeal(int position,int sealId) {
        SignApplication.getInstance().midToast("默认印章设置成功");
        // The row is taken before the flags change and before it is removed. For example, with
        // rows [A(default), B, C] and position 2 with C's id, the flags become A0, B0, C1 and the
        // list becomes [C, A, B].
        SealBean sb = mData.get(position);
        // The rows may hold beans of an older user info than the one the model updated.
        for (SealBean s : mData) {
            s.setDefaultflag(s.getId() == sealId ? 1 : 0);
        }
        mData.remove(position);
        // A new list is built with the chosen seal first and assigned to mData. The adapter picks
        // it up because it reads the field.
        List<SealBean> tmpData = new ArrayList<SealBean>();
        tmpData.add(sb);
        tmpData.addAll(mData);
        mData = tmpData;;
        Log.d("sealmgr","mData.size()="+mData.size()+"  mParams="+ SEAL_STATUS);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onCompressSeal(JSONObject json, final int sealWay) {
        // The "img1" value is passed as the key to addSeal; it is an empty string when missing.
        final String ossKey = JSONUtils.getString(json,"img1","");
        Log.d("sealmgr","onConpressSeal=" +ossKey);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hand-drawn seals (way 3) pass 1 and camera seals (way 2) pass 0 as the second
                // addSeal argument; the third is 3 in both cases.
                if(sealWay == 3){
                    mPresenter.addSeal(ossKey,1,3,sealWay);
                }else if(sealWay == 2){
                    mPresenter.addSeal(ossKey,0,3,sealWay);
                }

            }
        });
    }

    @Override
    public void onCompressSealError(){
        if(mListener != null){
            mListener.onStopProgress();
        }
    }
    @Override
    public void OnAddSeal(SealBean sb) {
        // The returned bean isn't used; the new seal shows up through the reload that follows.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mListener != null){
                    mListener.onStopProgress();
                }
                SignApplication.getInstance().midToast("你的印章已上传制作成功");
                mPresenter.getUserInfo();
            }
        });

    }

    @Override
    public void OnAddSealError() {
       if(mListener != null){
           mListener.onStopProgress();
       }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d("sealmgr",SEAL_STATUS+"   onResume");
        // Reloads each time the fragment comes back, including the return from a capture or
        // template screen.
        mPresenter.getUserInfo();
    }
    @Override
    public void OnDeleteSeal(List<SealBean> tmpsealList) {
        // The returned list is ignored; the rows are rebuilt from a fresh getUserInfo.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SignApplication.getInstance().midToast("删除成功");
        mPresenter.getUserInfo();
            }
        });
    }

    @Override
    public void onShowMessage(String msg) {
        SignApplication.getInstance().midToast(msg);
    }

    @Override
    public void onLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        mListener.startActivityAnim();
    }

    /**
     * Runs r on the UI thread while the fragment is attached. A callback that arrives after the
     * user has left the screen is dropped.
     */
    private void runOnUiThread(Runnable r) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(r);
        }
    }

    private void addSealData(SealBean seal) {
        // ListUtils.addDistinctEntry skips a seal the list already contains, so a result delivered
        // twice shows one row.
        ListUtils.addDistinctEntry(mData, seal);
    }


    public void doUploadFileToOss(String photoName,String photoPath, final int mPenColor, final int sealWay) {
        // Extranet path: the OSS upload reports back through SaveCallback. Both the success and
        // failure work go through runOnUiThread, so it runs on the main thread and is dropped once
        // the fragment is detached.
        mPresenter.SendSignPicToOSS(photoName, photoPath, new SaveCallback() {
            @Override
            public void onSuccess(final String key) {
                Log.d("sealmgr", "SendSignPicToOSS    osskey=" + key);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The OSS key is passed where the other path passes its download URL, so
                        // both flows meet in the same compressSeal call.
                        mPresenter.compressSeal(key ,mPenColor,0,sealWay);
                    }
                });
                Log.i(TAG, "上传文档到OSS成功：" + key + "  photoName   " + photoName + "  photoPath   " +  "  mPenColor  " + mPenColor);
            }

            @Override
            public void onProgress(String key, int done, int total) {

            }

            @Override
            public void onFailure(String key, OSSException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mListener != null){
                            mListener.onStopProgress();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onFileSave(final String downUrl, final int mPenColor, final int sealWay) {
        // Internal-server path, reached through presenter.fileSave. It continues exactly like a
        // successful OSS upload.
        mPresenter.compressSeal(downUrl ,mPenColor,0,sealWay);
    }

    @Override
    public void onFileSaveError() {
        if(mListener != null){
            mListener.onStopProgress();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnSignMgrPassListener {
        /**
         * Called after each startActivity / startActivityForResult, and in onLogin, to play the
         * host's transition.
         */
        void startActivityAnim();
        /**
         * Called once per createSeal. Every later success or error callback ends with
         * onStopProgress.
         */
        void onStartProgress();
        void onStopProgress();
    }


    @Override
    public void initData() {
        super.initData();
        userBean = SignApplication.getInstance().getUserinfo();
        Log.i("sealmgr", "initData");
        // With no seals at all the list is simply emptied. The id-0 placeholder below appears only
        // when the user has seals but none with this tab's status. For example, a user whose only
        // seal is in review sees the placeholder tip on tab 1.
        if (userBean.getSeals() != null && userBean.getSeals().size() > 0)
        {
            mData.clear();
            updateAndAddData(userBean.getSeals());
            Log.d("sealmgr","SignMgrPassFragment  mData.size()="+mData.size());
            // 没有匹配的印章时放一个id为0的占位项，用来显示提示文字
            if (mData.size() == 0) {
                SealBean sealBean = new SealBean();
                sealBean.setId(0);
                mData.add(sealBean);
            }
            mAdapter.notifyDataSetChanged();
        }
        else{
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Runs in both branches, so a pull always ends its animation once user info arrives.
        mListView.onRefreshComplete();
    }


    // 只添加状态与本列表状态一致的印章
    private void updateAndAddData(List<SealBean> userList){
        // Keeps the server's order for the seals that pass the filter.
        for(int i=0;i<userList.size();i++){
            // Tabs 1/2/3 (approved/in review/rejected) hold SealBean status 1/0/2.
            if(userList.get(i).getStatus() == (SEAL_STATUS == 2 ? 0 : SEAL_STATUS == 3 ? 2 : 1)){
                addSealData(userList.get(i));
            }
        }
    }

    /**
     * Stored in the row's tag, so a recycled row reuses its looked-up views instead of calling
     * findViewById again.
     */
    public final class ViewHolder{
        public ImageView ivSeal;
        public ImageView ivDelete;
        public TextView tvDefaultFlag;
        public TextView tv_tip;
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            Log.d("sealmgr",SEAL_STATUS+" getCount()="+  mData.size());
            return mData != null? mData.size(): 0;
        }

        @Override
        public Object getItem(int position) {
            return (mData != null && mData.size()> position)?mData.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.i("sealmgr", SEAL_STATUS+"   getView:" + position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.listview_mine, null);
                holder.tvDefaultFlag = (TextView) convertView.findViewById(R.id.tvDefaultFlag);
                holder.ivSeal = (ImageView) convertView.findViewById(R.id.ivSeal);
                holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
                holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A row with id 0 is the placeholder from initData. It hides the default label and
            // delete icon and shows a tip chosen by the tab.
            final SealBean sealBean = mData.get(position);
            if(sealBean.getId() == 0){
                holder.tvDefaultFlag.setVisibility(View.GONE);
                holder.ivDelete.setVisibility(View.GONE);
                holder.tv_tip.setVisibility(View.VISIBLE);
                if (SEAL_STATUS == 1){
                    holder.tv_tip.setText("没有审核通过的印章");
                }else if(SEAL_STATUS == 2){
                    holder.tv_tip.setText("没有审核中的印章");
                }else if(SEAL_STATUS == 3){
                    holder.tv_tip.setText("没有被驳回的印章");
                }
                // Clears any bitmap a recycled row still holds from an earlier seal.
                holder.ivSeal.setImageBitmap(null);
            }else{
                holder.tv_tip.setVisibility(View.GONE);
                final boolean defaultflag = sealBean.getDefaultflag();
                if(defaultflag){
                    holder.tvDefaultFlag.setText("默认");
                    holder.tvDefaultFlag.setVisibility(View.VISIBLE);

                }else{
                    holder.tvDefaultFlag.setVisibility(View.GONE);
                }

                // Only the approved tab offers "set as default". defaultflag is captured when the
                // row is bound, so a click repeats the state shown at that moment.
                if (SEAL_STATUS == 1){
                    holder.ivSeal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!defaultflag){
                                // The row position given here comes back through the popup to
                                // setDefalutSeal and then to OnSetDefalultSeal, which uses it as
                                // an index into mData.
                                mSignMgrPopupWindow.setDefaultFlag(position,sealBean.getId());
                                mSignMgrPopupWindow.showAtLocation(ivCreateSign, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }else{
                                SignApplication.getInstance().midToast("已经是默认签名了");
                            }
                        }
                    });
                }

                holder.ivDelete.setVisibility(View.VISIBLE);
                holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSignMgrPopupWindow.setDeleteFlag(sealBean.getId());
                        mSignMgrPopupWindow.showAtLocation(ivCreateSign, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });

                // A local filePath (a seal just created on this device) is preferred. Otherwise
                // the server's seal URL is loaded through SignApplication. The bitmap is cleared
                // first so the async load doesn't briefly show a recycled image.
                String filePath = sealBean.filePath;
                if (!StringUtils.isEmpty(filePath)) {
                    Log.i(TAG, "使用路径显示印章:" + filePath);
                    holder.ivSeal.setImageBitmap(null);
                    ImageLoader.getInstance().displayImage(Common.getUriPath(filePath),holder.ivSeal);
                } else {
                    String seal = sealBean.getSealurl();
                    if (!StringUtils.isEmpty(seal)) {
                        Log.i(TAG, "使用OSSKEY显示印章:" + seal);
                        holder.ivSeal.setImageBitmap(null);
                        Log.i("sealmgr","seal="+seal);
                        SignApplication.getInstance().loadImage(seal, holder.ivSeal);
                    }
                }
            }
            return convertView;
    }
    }
}
