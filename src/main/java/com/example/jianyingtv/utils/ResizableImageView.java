package com.example.jianyingtv.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {
    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored and the width is the spec size whatever its mode. For
        // example, width 500 gives height 700, truncated by the int cast.
        Drawable drawable = getDrawable();
        if(drawable != null){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // 高度固定为宽度的1.4倍
            int height = (int) (0.4 * width + width);
            setMeasuredDimension(width, height);
        }else{
            // 避免因为没有设置src报错
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
