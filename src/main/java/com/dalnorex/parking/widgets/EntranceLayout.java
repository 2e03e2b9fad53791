/*
 * Builds a clickable row with an optional left icon and a title that carries a right arrow
 * drawable, then applies the XML attributes for icon, title text, title size and horizontal
 * padding. The child views are created first so the attribute loop can write into them, and a
 * selector drawable is set as the background at the end. The title is built from the same
 * AttributeSet as the row.
 */
package com.dalnorex.parking.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnorex.parking.R;

public class EntranceLayout extends RelativeLayout {

    /**
     * Fallback horizontal padding in pixels, used as the starting value for both sides and as the
     * default when a padding attribute is read.
     */
    private static final int PADDING = 20;
    /**
     * Fixed id for the icon so the title can be placed RIGHT_OF it; RelativeLayout rules find
     * siblings by id.
     */
    private static final int ICONId = 0x2711;//icon的id

    private TextView mTitleTv;
    private ImageView mIconIv;
    private int mTextSize;

    public EntranceLayout(Context context) {
        super(context);
        init(context, null);
    }

    public EntranceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(16)
    private void init(Context context, AttributeSet attrs) {
        // Must run before the attribute loop, which writes into mIconIv and mTitleTv.
        createViews(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EntranceLayout);
        int paddingLeft = PADDING;
        int paddingRight = PADDING;
        int count = typedArray.getIndexCount();

        // Only attributes present in the XML are visited, so left and right padding stay at
        // PADDING unless given, and top and bottom padding keep their current values.
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case R.styleable.EntranceLayout_icon://图标
                    Drawable icon = typedArray.getDrawable(index);
                    mIconIv.setVisibility(VISIBLE);
                    mIconIv.setImageDrawable(icon);
                    break;
                case R.styleable.EntranceLayout_leftPadding://左内边距
                    paddingLeft = typedArray.getDimensionPixelSize(index, PADDING);
                    break;
                case R.styleable.EntranceLayout_rightPadding://右内边距
                    paddingRight = typedArray.getDimensionPixelSize(index, PADDING);
                    break;
                case R.styleable.EntranceLayout_title://标题
                    mTitleTv.setText(typedArray.getString(index));
                    break;
                case R.styleable.EntranceLayout_titleSize://字体大小
                    // Falls back to the title's current pixel size; setting it in px keeps the
                    // resolved dimension from being converted again as sp.
                    mTextSize = typedArray.getDimensionPixelSize(index, (int)mTitleTv.getTextSize());
                    mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                    break;
            }
        }
        // Recycled only after the loop, since every case reads from the array.
        typedArray.recycle();

        setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());

        //selector资源
        setBackground(getContext().getResources().getDrawable(R.drawable.selector_entrance_layout));
    }

    private void createViews(Context context, AttributeSet attrs) {
        //背景
        setBackgroundColor(Color.WHITE);

        LayoutParams iconLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLP.addRule(ALIGN_PARENT_LEFT);
        iconLP.addRule(CENTER_VERTICAL);
        mIconIv = new ImageView(context);
        mIconIv.setId(ICONId);//一定要在addView之前设置
        addView(mIconIv, iconLP);
        // Stays hidden until the icon attribute is read in init, which makes it visible.
        mIconIv.setVisibility(GONE);//默认不显示

        LayoutParams titleLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLP.addRule(RIGHT_OF, mIconIv.getId());
        titleLP.addRule(CENTER_VERTICAL);
        titleLP.leftMargin = 10;
        // Passing the AttributeSet means standard TextView attributes written on this layout in
        // XML also apply to the title.
        mTitleTv = new TextView(context, attrs);
        mTitleTv.setGravity(Gravity.CENTER_VERTICAL);

        //右边箭头
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_more_n);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The arrow is drawn at the bounds set above, since setCompoundDrawables does not compute
        // bounds itself.
        mTitleTv.setCompoundDrawables(null, null, drawable, null);

        addView(mTitleTv, titleLP);
    }
}
