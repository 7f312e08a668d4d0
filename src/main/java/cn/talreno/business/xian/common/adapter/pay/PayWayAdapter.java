/*
 * Binds a list of PayWay entries to rows showing an icon, a name and a checked or unchecked
 * circle. Tapping a row checks that entry, clears all others and redraws, so exactly one entry is
 * checked after any tap, and getChoosePay reads the choice back. The adapter keeps the caller's
 * list rather than a copy, so the check flags it writes are visible to the caller.
 */
package cn.talreno.business.xian.common.adapter.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.enums.EnumPayWay;

import java.util.List;

public class PayWayAdapter extends BaseAdapter {

	Context context;
	List<PayWay>datas;
	//LayoutInflater 将XML定义的一个布局并且实例化为一个View对象
	LayoutInflater inflater;
	
	public PayWayAdapter(Context context, List<PayWay> datas){
		this.context = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		return datas!=null?datas.size():0;
	}
	

	//得到选择的支付方式
	public EnumPayWay getChoosePay(){
		// AliPay is returned when the list is null or empty, or when no entry is checked.
		// Otherwise the first checked entry wins: with flags [false, true, true] the second
		// entry's id is returned.
		EnumPayWay pay = EnumPayWay.AliPay;
		if(datas !=null){
			for(int i = 0; i < datas.size(); i++){
				if(datas.get(i).check == true){
					pay  = datas.get(i).id;
					break;
				}
			}
		}
		return pay;
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PayWayViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_recharge, null);
			holder = new PayWayViewHolder();
			holder.mRlMain = (RelativeLayout) convertView
					.findViewById(R.id.rl_main);
			holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mIvCheck = (ImageView)convertView.findViewById(R.id.iv_check);
			holder.mIvLine = (ImageView) convertView.findViewById(R.id.iv_line);
			convertView.setTag(holder);
		} else {

			// Recycled rows carry the holder stored in their tag above, so findViewById runs only
			// once per inflated row.
			holder = (PayWayViewHolder) convertView.getTag();
		}
		
		final PayWay payWay= datas.get(position);
		
		holder.mIvIcon.setBackgroundResource(payWay.icon);
		holder.mTvName.setText(payWay.name);
		
		if (payWay.check == true) {
			holder.mIvCheck.setBackgroundResource(R.drawable.circle_check);
		} else {
			holder.mIvCheck.setBackgroundResource(R.drawable.circle_uncheck);
		}
		
		//当用户选择了支付方式，改变列表项的显示
		holder.mRlMain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				for(int i = 0; i <datas.size(); i++){
					// PayWay does not override equals, so this matches by reference. Only the
					// object bound to the tapped row becomes checked, even if another entry has
					// identical fields.
					if(datas.get(i).equals(payWay)==true){
						datas.get(i).check = true;
					}else{
						datas.get(i).check = false;
					}
				}

				notifyDataSetChanged();
			}
		}); 
		
		if (position != datas.size() - 1) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mIvLine
					.getLayoutParams();
			lp.setMargins(
					(int) context.getResources().getDimension(R.dimen.content_margin_left), 0, 0,
					0);
		}
		return convertView;
	}
}
