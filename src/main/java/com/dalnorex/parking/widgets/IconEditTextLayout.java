/*
 * Combines an icon and a text field in one horizontal row that is set up from XML. The constructor
 * builds both children and then applies the android src, hint and inputType attributes given for
 * this layout. Callers read and write the text only through getText and setText.
 */
package com.dalnorex.parking.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnorex.parking.R;

/**
 * 左边图标、右边输入框的组合控件；XML中的src、hint、inputType作用于图标和输入框。
 */
public class IconEditTextLayout extends LinearLayout {

    private ImageView mIconIv;
    private EditText mEditText;

    public IconEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mIconIv = new ImageView(context);
        addView(mIconIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEditText = new EditText(context);
        // A width of 0 with weight 1 lets the field take all the width the icon leaves.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconEditTextLayout);
        Drawable icon = typedArray.getDrawable(R.styleable.IconEditTextLayout_android_src);
        // Without a src the icon is GONE rather than empty, so it takes no space and the field
        // starts at the left edge.
        if (icon != null) {
            mIconIv.setImageDrawable(icon);
        } else {
            mIconIv.setVisibility(GONE);
        }
        mEditText.setHint(typedArray.getString(R.styleable.IconEditTextLayout_android_hint));
        // With no inputType in XML the field stays plain text.
        mEditText.setInputType(typedArray.getInt(R.styleable.IconEditTextLayout_android_inputType,
                InputType.TYPE_CLASS_TEXT));
        // The TypedArray is recycled only after every attribute has been read.
        typedArray.recycle();
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }
}
