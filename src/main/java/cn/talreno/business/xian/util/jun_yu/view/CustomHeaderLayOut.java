/*
 * Header bar view that inflates a layout holding a left image button and a title, filling the
 * title text and colour from XML attributes. The two attribute-taking constructors read the
 * attributes and then build the child views; the context-only constructor does neither, leaving
 * the bar empty and its child fields null. Clicks on the left button are forwarded to a listener
 * that can be set or replaced at any time.
 */
package cn.talreno.business.xian.util.jun_yu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.business.xian.R;

public class CustomHeaderLayOut extends RelativeLayout {

    public interface OnLeftImageButtonClickListener {
        void onClick(View v);
    }

    /**
     * 左边返回按钮
     */
    private ImageButton mLeftImageButton;

    /**
     * 标题
     */
    private TextView mTitle;

    /**
     * 标题字符串
     */
    private String mTitleText;

    /**
     * 标题颜色
     */
    private Integer mTitleTextColor;

    /**
     * 自身视图
     */
    private View mHeader;

    /**
     * May be null, in which case clicks on the left button do nothing.
     */
    private OnLeftImageButtonClickListener mLeftImageButtonClickListener;

    public CustomHeaderLayOut(Context context) {
        super(context);
    }

    public CustomHeaderLayOut(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _setCustomAttributes(attrs, defStyle);
    }

    public CustomHeaderLayOut(Context context, AttributeSet attrs) {
        super(context, attrs);
        _setCustomAttributes(attrs, 0);
    }

    public void setOnLeftImageButtonClickListener(OnLeftImageButtonClickListener listener) {
        this.mLeftImageButtonClickListener = listener;
    }

    /**
     * 初始化参数
     * @param attrs
     * @param defStyle
     */
    private void _setCustomAttributes(AttributeSet attrs, int defStyle) {
        // Indexes 0 and 1 follow the attribute order in the styleable array; a missing colour
        // falls back to white and a missing title gives null.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomHeaderLayOut, defStyle, 0);
        this.mTitleText = a.getString(0);
        this.mTitleTextColor = a.getColor(1, Color.WHITE);
        // The typed array can be recycled before inflating because the needed values are already
        // copied into fields.
        a.recycle();

        _initView();
    }

    /**
     * 初始化控件，调用自定义的view为视图
     */
    private void _initView() {
        // Inflated with no parent, so the root layout params from the layout file are dropped and
        // addView gives the default ones of this RelativeLayout.
        this.mHeader = (View) LayoutInflater.from(getContext()).inflate(R.layout.junyu_custom_header_bar_view, null);
        this.addView(this.mHeader);

        this.mLeftImageButton = (ImageButton) this.mHeader.findViewById(R.id.leftTitleBtn);
        // The inner listener reads the field on each click, so a listener set after inflation
        // still receives clicks.
        this.mLeftImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != CustomHeaderLayOut.this.mLeftImageButtonClickListener) {
                    CustomHeaderLayOut.this.mLeftImageButtonClickListener.onClick(v);
                }
            }
        });

        this.mTitle = (TextView) this.mHeader.findViewById(R.id.titleTV);
        // A null title leaves whatever text the layout file sets.
        if (this.mTitleText != null) {
            this.mTitle.setText(this.mTitleText);
        }

        // Unboxes the stored colour, which _setCustomAttributes always assigns before calling
        // this.
        this.mTitle.setTextColor(this.mTitleTextColor);
    }
}
