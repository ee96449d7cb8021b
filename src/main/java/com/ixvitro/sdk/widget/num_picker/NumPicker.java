/*
 * Shows an integer between two bounds with left and right arrow buttons from an inflated layout.
 * Each click steps the value by one, wraps past either bound to the other, writes it to the text
 * view and then notifies an optional listener. The shown text and mCurVal together hold the state:
 * a click tests the bound against the parsed text and steps mCurVal.
 */
package com.ixvitro.sdk.widget.num_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvitro.sdk.R;

/**
 * 整数数字选择器
 */
public class NumPicker extends FrameLayout implements View.OnClickListener {
    /**
     * Called after every arrow click, including wrap-arounds, but not by setVal itself.
     */
    public interface ValueChangeListener{
        void onValueChange(NumPicker picker, int value);
    }

    public Context mContext = null;
    public ImageButton mBtLeft = null;
    public ImageButton mBtRight = null;
    public TextView mNumber = null;

    public int mMinVal = 0;
    public int mMaxVal = 100;

    /**
     * Starts from mMinVal's default of 0, and setMinVal or setMaxVal do not pull it back inside
     * new bounds.
     */
    public int mCurVal = mMinVal;

    public ValueChangeListener mListener = null;

    public NumPicker(Context context){
        super(context);
        init(context);
    }

    public NumPicker(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public NumPicker(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Makes a repeated call a no-op once the layout has been inflated.
        if(mContext != null)
            return;
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_num_picker, null);
        addView(view);
        //左按钮
        mBtLeft = view.findViewById(R.id.arrowLeft);
        mBtLeft.setOnClickListener(this);
        //右按钮
        mBtRight = view.findViewById(R.id.arrowRight);
        mBtRight.setOnClickListener(this);
        //数字
        mNumber = view.findViewById(R.id.number);
    }

    /**
     * 获取当前值
     */
    public int getVal(){
        int val = 0;
        try{
            // Parses the displayed text rather than reading mCurVal; empty or non-numeric text
            // throws and falls back to mMinVal.
            val = Integer.valueOf(mNumber.getText().toString());
        }
        catch (Exception e){
            val = mMinVal;
        }
        return val;
    }

    /**
     * 点击响应
     */
    @Override
    public void onClick(View v) {

        int btId = v.getId();
        int curVal = getVal();
        /*左按钮*/
        if(btId == R.id.arrowLeft){
            if(curVal > mMinVal){
                mCurVal--;
                setVal(mCurVal);
            }
            else {
                // Wrap-around: with bounds 0..100, a left click at 0 shows 100, and the listener
                // receives 100 because setVal updates mCurVal first.
                setVal(mMaxVal);
            }
            /*回调通知*/
            if(mListener != null)
                mListener.onValueChange(this, mCurVal);
        }
        /*右按钮*/
        else if(btId == R.id.arrowRight){
            if(curVal < mMaxVal){
                mCurVal++;
                setVal(mCurVal);
            }
            else {
                // A right click at the upper bound wraps to mMinVal, so with bounds 0..100 the
                // value 100 becomes 0.
                setVal(mMinVal);
            }
            /*回调通知*/
            if(mListener != null)
                mListener.onValueChange(this, mCurVal);
        }
    }

    public void setMaxVal(int maxVal) {
        mMaxVal = maxVal;
    }

    public void setMinVal(int minVal) {
        mMinVal = minVal;
    }

    /**
     * 设置当前值
     */
    public void setVal(int value) {
        mCurVal = value;
        mNumber.setText(String.valueOf(mCurVal));
    }

    /**
     * 设置监听回调
     */
    public void setValueChangeListener(ValueChangeListener listener){
        mListener = listener;
    }
}
