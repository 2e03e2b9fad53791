/*
 * A horizontal title-plus-indicator control that opens and closes a drop-down PopupWindow on
 * click; the popup shows an inflated layout holding two ListViews. init builds the child views,
 * applies the XML attributes to them, creates the popup and only then installs the click listener.
 * The indicator's selected state follows the popup: the click handler selects it when showing, and
 * the dismiss listener clears it whatever closed the popup.
 */
package com.dalnorex.parking.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnorex.parking.R;
import com.dalnorex.parking.util.DensityUtil;

/**
 * 自定义视图
 */
public class PopupSelectLayout extends LinearLayout {

    /**
     * Created once in init, before the click listener that uses it.
     */
    private PopupWindow mPopupWindow;
    /**
     * Found by id in the inflated popup layout; no adapter is set here.
     */
    private ListView mLeftLV;
    private ListView mRightLV;
    private TextView mTitleTv;
    private ImageView mIndicatorIv;
    /**
     * Default right gap in pixels between the title and the indicator. It applies unless the XML
     * gives one through titleRightMargin.
     */
    private int mRightMargin = 10;

    public PopupSelectLayout(Context context) {
        super(context);
        init(context, null);
    }

    public PopupSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Must run before the attributes are read, since the cases change the title and indicator.
        // The titleRightMargin case also edits layout params that exist only after addView.
        createViews(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PopupSelectLayout);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case R.styleable.PopupSelectLayout_indicatorBackground:
                    Drawable bg_indicator = typedArray.getDrawable(index);
                    //加载自定义背景资源
                    mIndicatorIv.setBackground(bg_indicator);
                    break;
                case R.styleable.PopupSelectLayout_indicatorImage:
                    //加载自定义前景资源
                    mIndicatorIv.setImageDrawable(typedArray.getDrawable(index));
                    break;
                case R.styleable.PopupSelectLayout_title:
                    //字符串
                    mTitleTv.setText(typedArray.getString(index));
                    break;
                case R.styleable.PopupSelectLayout_titleRightMargin:
                    //dimension
                    mRightMargin = typedArray.getDimensionPixelSize(index, mRightMargin /*默认尺寸*/);
                    LinearLayout.LayoutParams titleLP = (LinearLayout.LayoutParams)mTitleTv.getLayoutParams();
                    titleLP.rightMargin = mRightMargin;
                    mTitleTv.setLayoutParams(titleLP);
                    mTitleTv.invalidate();//重绘
                    break;
                case R.styleable.PopupSelectLayout_titleSize:
                    // The current size in pixels is the fallback, so the title keeps its size when
                    // the attribute gives no dimension.
                    int textSize = (int)mTitleTv.getTextSize();
                    //dimension
                    textSize = typedArray.getDimensionPixelSize(index, textSize/*默认尺寸*/);
                    // Pixel units, because getDimensionPixelSize already resolved the dimension.
                    mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    break;
            }
        }
        typedArray.recycle();

        createPopupMenu(context);

        // Clicking while shown dismisses the popup, which runs the dismiss listener and clears the
        // indicator; otherwise the popup opens below this view and the indicator is marked
        // selected.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    } else {
                        mPopupWindow.showAsDropDown(PopupSelectLayout.this);
                        //显示着
                        mIndicatorIv.setSelected(true);
                    }
                }
            }
        });
    }

    private void createViews(Context context) {
        // Horizontal with centered gravity, so the title and indicator sit side by side in the
        // middle of the control.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        //TextView mTitleTv
        mTitleTv = new TextView(context);
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses the field's default of 10 px here; a titleRightMargin attribute replaces it later
        // in init.
        titleLP.rightMargin = mRightMargin;
        addView(mTitleTv, titleLP);

        //ImageView mIndicatorIv
        LinearLayout.LayoutParams tagLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mIndicatorIv = new ImageView(context);
        addView(mIndicatorIv, tagLP);
    }

    private void createPopupMenu(Context context) {
        //创建PopupWindow
        //创建View
        View popupMenuView = LayoutInflater.from(context).inflate(R.layout.popup_select_layout, null);

        //在popupLayout中获取mLeftLV和mRightLV，给你们赋予子View的引用
        mLeftLV = (ListView)popupMenuView.findViewById(R.id.popupmenu_left_lv);
        mRightLV = (ListView)popupMenuView.findViewById(R.id.popupmenu_right_lv);

        // Full width with a fixed height from DensityUtil.dip2px, so the popup height does not
        // follow the lists' content.
        mPopupWindow = new PopupWindow(popupMenuView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 200));
        //任意点击PopupWindow以外的控件时，PopupWindow可以消失
        mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gv_item_normal_bg));
        //获取焦点
        mPopupWindow.setFocusable(true);
        //点击PopupWindow以外可以消失
        mPopupWindow.setOutsideTouchable(true);

        //默认显示框消失的时候，调用onDismiss()方法
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Runs on every dismissal, from the click toggle, an outside touch or the back key, so
            // the indicator does not stay selected after the popup closes.
            @Override
            public void onDismiss() {
                //恢复到未选中
                mIndicatorIv.setSelected(false);
            }
        });

    }
}
