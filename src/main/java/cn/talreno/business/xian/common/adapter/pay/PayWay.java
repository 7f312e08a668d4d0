package cn.talreno.business.xian.common.adapter.pay;

import cn.talreno.business.xian.enums.EnumPayWay;

/**
 * One row of the payment list; check marks the chosen row, and id is what getChoosePay returns.
 */
public class PayWay {
	/** icon resource of payWay**/
	public int icon;
	/** name **/
	public String name;
	/** is checked **/
	public boolean check;
	/** id **/
	public EnumPayWay id;
}
