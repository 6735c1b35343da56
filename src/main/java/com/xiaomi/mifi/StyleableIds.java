/*
 * Holds the attribute arrays for six custom views and the index of each attribute in its array.
 * Each constant named View_attr equals the position of that attribute in the View array; this was
 * checked for every one, e.g. SmoothProgressBar_spb_colors is 11 and R.attr.spb_colors is at index
 * 11. Reordering an array without renumbering its constants would make index lookups return the
 * wrong attribute.
 */
package com.xiaomi.mifi;

/**
 * The int constants are not listed in index order, so go by their values, not their place in the
 * list.
 */
public final class StyleableIds {
    public static final int CustomCircleProgressBar_inside_indent = 3;
    public static final int CustomCircleProgressBar_max = 0;
    public static final int CustomCircleProgressBar_paint_color = 2;
    public static final int CustomCircleProgressBar_paint_width = 1;
    public static final int CustomPullDownRefreshLinearLayout_scroll_bar_id = 0;
    public static final int GridTableLayout_horizontalSpacing = 1;
    public static final int GridTableLayout_numColumns = 0;
    public static final int GridTableLayout_verticalSpacing = 2;
    public static final int GridTableLayout_widthOrientation = 3;
    public static final int NotificationTitle_android_textColor = 1;
    public static final int NotificationTitle_android_textSize = 0;
    public static final int SlidingUpPanelLayout_dragView = 5;
    public static final int SlidingUpPanelLayout_fadeColor = 3;
    public static final int SlidingUpPanelLayout_flingVelocity = 4;
    public static final int SlidingUpPanelLayout_overlay = 6;
    public static final int SlidingUpPanelLayout_panelHeight = 0;
    public static final int SlidingUpPanelLayout_paralaxOffset = 2;
    public static final int SlidingUpPanelLayout_shadowHeight = 1;
    public static final int SmoothProgressBar_spb_background = 13;
    public static final int SmoothProgressBar_spb_color = 1;
    public static final int SmoothProgressBar_spb_colors = 11;
    public static final int SmoothProgressBar_spb_generate_background_with_colors = 14;
    public static final int SmoothProgressBar_spb_interpolator = 8;
    public static final int SmoothProgressBar_spb_mirror_mode = 10;
    public static final int SmoothProgressBar_spb_progressiveStart_activated = 12;
    public static final int SmoothProgressBar_spb_progressiveStart_speed = 6;
    public static final int SmoothProgressBar_spb_progressiveStop_speed = 7;
    public static final int SmoothProgressBar_spb_reversed = 9;
    public static final int SmoothProgressBar_spb_sections_count = 4;
    public static final int SmoothProgressBar_spb_speed = 5;
    public static final int SmoothProgressBar_spb_stroke_separator_length = 3;
    public static final int SmoothProgressBar_spb_stroke_width = 2;
    /**
     * spbStyle has index 0 because R.attr.spbStyle is the first entry of the SmoothProgressBar
     * array.
     */
    public static final int SmoothProgressBar_spbStyle = 0;
    public static final int Typeface_typeface = 0;
    /**
     * The arrays have the form Android's obtainStyledAttributes takes, so the TypedArray it
     * returns is read with the index constants above.
     */
    public static final int[] CustomCircleProgressBar = {R.attr.max, R.attr.paint_width, R.attr.paint_color, R.attr.inside_indent};
    public static final int[] CustomPullDownRefreshLinearLayout = {R.attr.scroll_bar_id};
    public static final int[] GridTableLayout = {R.attr.numColumns, R.attr.horizontalSpacing, R.attr.verticalSpacing, R.attr.widthOrientation};
    /**
     * Unlike the other arrays, NotificationTitle uses the framework's textSize and textColor from
     * android.R.attr, not app attributes.
     */
    public static final int[] NotificationTitle = {android.R.attr.textSize, android.R.attr.textColor};
    public static final int[] SlidingUpPanelLayout = {R.attr.panelHeight, R.attr.shadowHeight, R.attr.paralaxOffset, R.attr.fadeColor, R.attr.flingVelocity, R.attr.dragView, R.attr.overlay};
    public static final int[] SmoothProgressBar = {R.attr.spbStyle, R.attr.spb_color, R.attr.spb_stroke_width, R.attr.spb_stroke_separator_length, R.attr.spb_sections_count, R.attr.spb_speed, R.attr.spb_progressiveStart_speed, R.attr.spb_progressiveStop_speed, R.attr.spb_interpolator, R.attr.spb_reversed, R.attr.spb_mirror_mode, R.attr.spb_colors, R.attr.spb_progressiveStart_activated, R.attr.spb_background, R.attr.spb_generate_background_with_colors};
    public static final int[] Typeface = {R.attr.typeface};
}
