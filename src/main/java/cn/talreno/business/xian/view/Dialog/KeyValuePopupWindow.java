/*
 * Shows a full-width popup list of name/value pairs and reports the tapped pair to an optional
 * listener. Each row's text comes from KeyValueObject.toString(), which is the name; the value is
 * passed on only through the callback. The window does not dismiss itself on a tap, so closing it
 * is left to the caller.
 */
package cn.talreno.business.xian.view.Dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.talreno.business.xian.R;

import java.util.List;

public class KeyValuePopupWindow extends PopupWindow{

	private View mMenuView;
	private final ListView mList;
    private OnItemSelectedListener mListener;
	
	List<KeyValueObject> mDatas;
	
	public KeyValuePopupWindow(Activity context,List<KeyValueObject> datas) {
		super(context);
        mDatas = datas;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_list_key_value, null);
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);

        mList = ((ListView) mMenuView.findViewById(R.id.listView));
        // The adapter and the click handler both read mDatas, so position i in the list matches
        // mDatas.get(i).
        ArrayAdapter<KeyValueObject> adapter = new ArrayAdapter<KeyValueObject>(context,android.R.layout.simple_dropdown_item_1line,mDatas);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With no listener set, taps are ignored. setmListener can be called at any time
                // after construction.
                if (null != mListener) {
                    mListener.onItemSelected(mDatas.get(i));
                }
            }
        });
	}

    public static class KeyValueObject {
        private Object name;
        private Object value;

        public KeyValueObject(Object name, Object value) {
            this.name = name;
            this.value = value;
        }

        public Object getValue() {
            return value;
        }

        @Override
        public String toString() {
            // String.valueOf turns a null name into "null" instead of throwing.
            return String.valueOf(name);
        }
    }
	
	public interface OnItemSelectedListener {
		void onItemSelected(KeyValueObject object);
	}

    public void setmListener(OnItemSelectedListener mListener) {
        this.mListener = mListener;
    }
}
