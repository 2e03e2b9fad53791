/*
 * A title bar that inflates a shared layout into itself and lets callers set a one- or two-line
 * middle title, put in a custom middle view, and create left and right button areas when first
 * needed. The left and right areas are null until setLeftCon, setRightCon or setRightView adds
 * them, so hideLeft, hideRight and the click-listener setters do nothing before then. Left and
 * right content goes into the inner RelativeLayout found by id, pinned to its left or right edge.
 */
package com.dalnorex.parking.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnorex.parking.R;

/**
 * 此Layout为 公用的顶部栏，可通过Code设置标题，和通过图片或者文本设置左按钮和右按钮内容。
 */
public class PublicTitleLayout extends RelativeLayout {
    /**
     * Created by the first setLeftCon and reused afterwards; no method here removes it.
     */
    private View mTitleLeft;
    /**
     * Either the inflated default right content or a view passed to setRightView.
     */
    private View mTitleRight;
    private RelativeLayout mTitleLayout;
    private TextView tv_middle;
    private TextView tv_middle2;
    private LinearLayout ll_title_middle;

    public PublicTitleLayout(Context context) {
        super(context);
        init(context);
    }

    public PublicTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflates with this view as parent, so the bar's views are attached here and the
        // findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.public_titlebar, this);
        mTitleLayout = (RelativeLayout) findViewById(R.id.rl_titlebar_whole);
        ll_title_middle = (LinearLayout) findViewById(R.id.ll_titlebar_middle);
        tv_middle = (TextView) findViewById(R.id.tv_titlebar_middle);
        tv_middle2 = (TextView) findViewById(R.id.tv_titlebar_middle2);
    }

    public void hideLeft() {
        if (mTitleLeft != null) {
            mTitleLeft.setVisibility(View.GONE);
        }
    }

    public void hideRight() {
        if (mTitleRight != null) {
            mTitleRight.setVisibility(View.GONE);
        }
    }

    /**
     * A listener set before setLeftCon is dropped, since the left area does not exist yet.
     */
    public void setLeftClickListener(OnClickListener l) {
        if (mTitleLeft != null) {
            mTitleLeft.setOnClickListener(l);
        }
    }

    public void setRightClickListener(OnClickListener l) {
        if (mTitleRight != null) {
            mTitleRight.setOnClickListener(l);
        }
    }

    /**
     * 设置标题
     *
     * @param name 标题
     */
    public void setTitleName(String name) {
        tv_middle.setText(name);
        // Hides the second line so text from an earlier setTitleNames call is no longer shown.
        tv_middle2.setVisibility(GONE);
    }

    /**
     * 设置比较长的标题
     *
     * @param name1
     * @param name2
     */
    public void setTitleNames(String name1, String name2) {
        tv_middle.setText(name1);
        tv_middle2.setText(name2);
        tv_middle2.setVisibility(VISIBLE);
    }

    /**
     * 设置左边按钮的内容
     *
     * @param imgId 左边图片
     * @param tv    左边文字
     */
    public void setLeftCon(Integer imgId, String tv) {
        // Only the first call inflates and attaches the left area; later calls update the same
        // view.
        if (mTitleLeft == null) {
            mTitleLeft = LayoutInflater.from(getContext()).inflate(R.layout.public_titlebar_left, null);

            LayoutParams leftLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            leftLP.addRule(ALIGN_PARENT_LEFT);
            mTitleLayout.addView(mTitleLeft, leftLP);
        }

        mTitleLeft.setVisibility(View.VISIBLE);
        ImageView img_left = (ImageView) mTitleLeft.findViewById(R.id.img_titlebar_left);
        TextView tv_left = (TextView) mTitleLeft.findViewById(R.id.tv_titlebar_left);

        // A null argument hides that part, so passing only an image or only text gives an
        // icon-only or text-only button.
        if (imgId != null) {
            img_left.setVisibility(View.VISIBLE);
            img_left.setImageResource(imgId);
        } else {
            img_left.setVisibility(View.GONE);
        }
        if (tv != null) {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(tv);
        } else {
            tv_left.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右边按钮的内容
     *
     * @param imgId 右边图片
     * @param tv    右边文字
     */
    public void setRightCon(Integer imgId, String tv) {
        // 自定义的右边View没有图片和文字，替换为默认的右边内容
        if (mTitleRight != null && mTitleRight.findViewById(R.id.img_titlebar_right) == null) {
            // A view without the default image id is treated as custom content from setRightView
            // and removed; a default right area passes this check and is reused.
            mTitleLayout.removeView(mTitleRight);
            mTitleRight = null;
        }
        if (mTitleRight == null) {
            mTitleRight = LayoutInflater.from(getContext()).inflate(R.layout.public_titlebar_right, null);

            LayoutParams rightLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            rightLP.addRule(ALIGN_PARENT_RIGHT);
            mTitleLayout.addView(mTitleRight, rightLP);
        }
        mTitleRight.setVisibility(View.VISIBLE);

        ImageView img_right = (ImageView) mTitleRight.findViewById(R.id.img_titlebar_right);
        TextView tv_right = (TextView) mTitleRight.findViewById(R.id.tv_titlebar_right);
        if (imgId != null) {
            img_right.setVisibility(View.VISIBLE);
            img_right.setImageResource(imgId);
        } else {
            img_right.setVisibility(View.GONE);
        }
        if (tv != null) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(tv);
        } else {
            tv_right.setVisibility(View.GONE);
        }
    }

    /**
     * 设置中间自定义View
     *
     * @param view
     */
    public void setMiddleView(View view) {
        // Removes whatever the middle container held, then adds the view with the container's
        // default layout params.
        ll_title_middle.removeAllViews();
        ll_title_middle.addView(view);
    }

    /**
     * 设置右边自定义View，替换原有的右边内容
     */
    public void setRightView(View view) {
        if (mTitleRight != null) {
            // Removing the old right view first keeps a single right area in the bar.
            mTitleLayout.removeView(mTitleRight);
        }
        LayoutParams rightLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLP.addRule(ALIGN_PARENT_RIGHT);
        // The given view becomes the right side, so later hideRight and setRightClickListener act
        // on it; a later setRightCon replaces it with the default right content.
        mTitleRight = view;
        mTitleLayout.addView(mTitleRight, rightLP);
    }
}
