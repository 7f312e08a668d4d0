/*
 * Shows a list of strings in a focusable, full-width popup with a bottom animation and a dimmed
 * backdrop, and passes the tapped string to an optional listener. The constructor wires up the
 * list. SetEffect then installs the content view, the size, the backdrop and a touch handler that
 * dismisses the window when a finger lifts above the list area.
 */
package cn.talreno.business.xian.view.Dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.talreno.business.xian.R;

public class ListViewPopupWindow extends PopupWindow{

	private View mMenuView;
	private final ListView lvQuestion;
    private OnClickListener mListener;
	
	private String[] mDatas;
	
	@SuppressWarnings("deprecation")
	public ListViewPopupWindow(Activity context,String[] datas) {
		super(context);
        mDatas = datas;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_list_view, null);

        lvQuestion = (ListView) mMenuView.findViewById(R.id.lvQuestion);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.simple_dropdown_item_1line,mDatas);
        lvQuestion.setAdapter(adapter);
        lvQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (null != mListener) {
                    mListener.selected(mDatas[i]);
                }
            }
        });

		// Must run after mMenuView is inflated, because it sets mMenuView as the content view and
		// attaches the touch handler to it.
		SetEffect();
	}
	
	public interface OnClickListener {
        /**
         * 选中回调方法
         * @param data
         */
		void selected(String data);
	}

    public void setOnClickListener(OnClickListener listener)
    {
        mListener = listener;
    }


	private void SetEffect() {

		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// An ARGB colour with alpha 0xb0, giving a semi-transparent black behind the list.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// A touch above the top of pop_layout counts as outside. E.g. with that top at
				// 600, an ACTION_UP at y = 200 dismisses and one at y = 700 does not. Returning
				// true consumes every touch on the root view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
}
