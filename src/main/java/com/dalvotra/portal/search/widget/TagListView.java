/*
 * Lays out clickable tag chips from left to right and wraps them onto new lines. setTags rebuilds
 * one TagView per Tag. Each chip is styled in code with the tag's background resource or a drawn
 * rounded white outline, and its clicks go to the listener. onMeasure and onLayout apply the same
 * wrapping rule, with an 8 dp gap between chips and between lines, so the measured height matches
 * where the children are placed.
 */
package com.dalvotra.portal.search.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 热门搜索标签区：每个Tag显示为一个TagView，从左到右排列，一行放不下时换行。
 */
public class TagListView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    private OnTagClickListener mOnTagClickListener;
    /**
     * Gap in pixels, used both between chips on a line and between lines; fixed at construction.
     */
    private final int mSpacing;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp(8);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /** 按标签列表重新生成全部TagView */
    public void setTags(List<Tag> tags) {
        // Removes the old chips first, so repeated calls replace them instead of appending; a null
        // list throws in the loop.
        removeAllViews();
        for (Tag tag : tags) {
            addTag(tag);
        }
    }

    private void addTag(final Tag tag) {
        final TagView tagView = new TagView(getContext());
        // ToggleButton切换状态时会换成textOn/textOff，三者都用标签标题
        tagView.setTextOn(tag.getTitle());
        tagView.setTextOff(tag.getTitle());
        tagView.setText(tag.getTitle());
        tagView.setChecked(tag.isChecked());
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tagView.setTextColor(Color.DKGRAY);
        tagView.setMinWidth(0);
        tagView.setMinHeight(0);
        tagView.setPadding(dp(12), dp(6), dp(12), dp(6));
        // A resource id of 0 means the tag has no background, so the drawn outline is used
        // instead.
        if (tag.getBackgroundResId() != 0) {
            tagView.setBackgroundResource(tag.getBackgroundResId());
        } else {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setStroke(dp(1), Color.LTGRAY);
            background.setCornerRadius(dp(14));
            tagView.setBackgroundDrawable(background);
        }
        tagView.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0,
                tag.getRightDrawableResId(), 0);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击只用于搜索，标签的选中状态不变
                tagView.setChecked(tag.isChecked());
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(tagView, tag);
                }
            }
        });
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width nothing wraps, and all chips go on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, totalHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A chip wraps only when its line already holds one, so a chip wider than the row gets
            // a line of its own and no empty line appears above it. Example: maxWidth 300, gap 16,
            // chips 120, 120 and 80: after two chips the line is 256, and 256 + 16 + 80 > 300
            // moves the third chip down.
            if (lineWidth > 0 && lineWidth + mSpacing + w > maxWidth) {
                // Closing a line adds the height of its tallest chip plus one gap.
                totalHeight += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the last line here; with no visible chips totalHeight stays 0.
        totalHeight += lineHeight;
        // resolveSize lets an EXACTLY or AT_MOST parent override or cap the wanted size.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same rule as in onMeasure: x past the left padding means the line is not empty, and
            // x already includes the trailing gap, so this matches lineWidth + gap + w > maxWidth
            // when the laid-out width equals the measured one.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
