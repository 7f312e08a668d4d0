/*
 * Caches the child views of one inflated row, so PayWayAdapter can rebind a recycled row without
 * looking them up again.
 */
package cn.talreno.business.xian.common.adapter.pay;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PayWayViewHolder {

	public RelativeLayout mRlMain;
	public ImageView mIvIcon;
	public TextView mTvName;
	public ImageView mIvLine;
	public ImageView mIvCheck;

}
