package com.xiaomi.mifi.file.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Editable list view that always stays editable. Item clicks are handled by
 * {@link StableItemClickListener} and long clicks are ignored.
 */
public class StableEditableListView extends EditableListView {

    public StableEditableListView(Context context) {
        super(context);
    }

    public StableEditableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Always editable, so the list stays in its editable state.
     */
    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    protected void setItemClickHandler() {
        setOnItemClickListener(new StableItemClickListener(this));
    }

    /**
     * Left empty so that long clicks are not handled.
     */
    @Override
    protected void setItemLongClickHandler() {
        // do nothing
    }
}
