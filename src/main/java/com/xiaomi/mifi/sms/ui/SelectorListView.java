/*
 * ListView that adds a multi-selection mode on top of normal item clicks. setSelectorModeCallback
 * must be called before selection is used: it stores the SmsMenuPresenter, creates the
 * ListSelectionHelper that tracks checked positions, and installs the click and long-click
 * listeners. startSelection and endSelection switch the mode, notifying the
 * SelectorActionListener, the presenter and the helper in turn.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xiaomi.mifi.sms.adapter.Selectable;
import com.xiaomi.mifi.sms.helper.SmsMenuPresenter;

public class SelectorListView extends ListView {

    protected SmsMenuPresenter selectorModeCallback = null;

    protected ListSelectionHelper checkable = null;

    protected SelectorActionListener operationListener=null;

    public SelectorListView(Context context) {
        super(context);

    }

    public SelectorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOperationListener(SelectorActionListener listener){
        operationListener=listener;
    }
    public void setSelectorModeCallback(SmsMenuPresenter callback){
        this.selectorModeCallback = callback;
        // isSelectionMode and getSelectorListViewCheckable rely on this helper, so they need this
        // method to have run first.
        checkable = new ListSelectionHelper(this);
        initItemClicks();
        initItemLongClicks();
    }

    protected void initItemClicks(){
        this.setOnItemClickListener(new ItemClickListener(this));
    }

    protected void initItemLongClicks(){
        this.setOnItemLongClickListener(new ItemLongClickListener(this));
    }



    @Override
    public void setAdapter(ListAdapter adapter){
        super.setAdapter(adapter);
        // The adapter reaches the helper only if the helper already exists. An adapter set earlier
        // is not forwarded.
        if(checkable != null){
            checkable.setAdapter(adapter);
        }
    }


    public ListSelection getSelectorListViewCheckable(){
        return checkable;
    }

    public Selectable getSelectorListViewAdapter(){
        ListAdapter adapter = this.getAdapter();
        // Returns null when the adapter does not implement Selectable.
        if(adapter instanceof Selectable)
            return (Selectable)adapter;
        else
            return null;
    }


    public boolean isSelectionMode(){
        return checkable.isSelectionMode();
    }

    public void startSelection(Integer startPositon){
        operationListener.onSelectionChanged();
        selectorModeCallback.bindListView(this);
        selectorModeCallback.startEditing();
        checkable.startSelection(startPositon);
        // Long clicks are turned off during selection so a long press cannot start it again.
        // endSelection turns them back on.
        this.setLongClickable(false);
    }

    public void endSelection(){
        // The listener is notified before the helper exits selection.
        operationListener.onDataChanged();
        checkable.exitSelection();
        this.setLongClickable(true);
    }


    public void notifySelectAll(boolean isAll){
        operationListener.onSelectionModeChanged(isAll);
    }



}
