/*
 * Bottom action bar of the SMS explorer, holding compose, compose-new, cancel, delete, reply and
 * select-all buttons whose visibility is driven by an integer state. bindViews must run first: it
 * looks the buttons up, routes their clicks to this class, hides the bar and decides from the
 * router type whether the compose-style buttons may appear at all. setMenuState then chooses which
 * buttons show, and onClick forwards each press to the SmsMenuListener given through
 * setMenuListener.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.model.NetworkModes;

public class RouterSmsExplorerMenu extends LinearLayout implements View.OnClickListener {
    public RouterSmsExplorerMenu(Context context) {
        this(context, null);
    }

    public RouterSmsExplorerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View composeButton;
    private View composeNewButton;
    private View cancelButton;
    private View deleteButton;
    private View replyButton;
    private View selectAllButton;
    private int menuState;
    /**
     * Visibility applied to the compose, compose-new and reply buttons. It stays GONE until
     * bindViews has checked the router type.
     */
    private int menuVisibility=View.GONE;

    private SmsMenuListener menuListener = null;

    public void bindViews() {
        composeButton = findViewById(R.id.routersms_explorer_menu_compose);
        composeButton.setOnClickListener(this);
        composeNewButton = findViewById(R.id.routersms_explorer_menu_compose_new);
        composeNewButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.routersms_explorer_menu_cancel);
        cancelButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.routersms_explorer_menu_delete);
        deleteButton.setOnClickListener(this);
        replyButton = findViewById(R.id.routersms_explorer_menu_reply);
        replyButton.setOnClickListener(this);
        selectAllButton = findViewById(R.id.routersms_explorer_menu_sel_all_or_not);
        selectAllButton.setOnClickListener(this);
        // The bar starts hidden and only appears through a later setMenuState call.
        setVisibility(View.GONE);

        // On MODE_D and MODE_E routers the compose, compose-new and reply buttons stay hidden, and
        // an inbox with nothing selected (state 1) hides the whole bar.
        if(XMRouterApplication.routerManager.getRouterType()==NetworkModes.MODE_D||XMRouterApplication.routerManager.getRouterType()==NetworkModes.MODE_E){
            menuVisibility=View.GONE;
        }
        else{
            menuVisibility=View.VISIBLE;
        }

    }

    public void setMenuListener(SmsMenuListener listener) {
        this.menuListener = listener;
    }

    public void setMenuEnabled(boolean enabled) {
        // Only the delete button is affected, and only while it is visible; a hidden delete button
        // keeps its previous enabled state.
        if (deleteButton.getVisibility() == VISIBLE) {
            deleteButton.setEnabled(enabled);
        }
    }

    public void onSelectionCountChanged(int count) {

    }

    // States: 0 no items, 1 inbox, 2 sent box, 3 inbox item selected,
    // 4 sent box item selected, 5 multi-selection
    public void setMenuState(int state) {
        // Example: state 3 (inbox item selected) shows cancel and delete, plus reply unless the
        // router type forced menuVisibility to GONE. A state outside 0 to 5 matches no case, so
        // the buttons keep their last visibility and the bar is still shown.
        menuState = state;
        switch (menuState) {
            case 0:
                setVisibility(View.GONE);
                return;
            // When compose buttons are allowed, state 1 has no break and falls through into case
            // 2, so the inbox and the sent box share the compose-only layout.
            case 1:
                if (menuVisibility == View.GONE) {
                    setVisibility(View.GONE);
                    return;
                }
            case 2:
                composeButton.setVisibility(menuVisibility);
                composeNewButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                replyButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.GONE);
                break;
            case 3:
                composeButton.setVisibility(View.GONE);
                composeNewButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                replyButton.setVisibility(menuVisibility);
                selectAllButton.setVisibility(View.GONE);
                break;
            case 4:
                composeButton.setVisibility(View.GONE);
                composeNewButton.setVisibility(menuVisibility);
                cancelButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                replyButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.GONE);
                break;
            case 5:
                composeButton.setVisibility(View.GONE);
                composeNewButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                replyButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.VISIBLE);
                break;
        }
        // Reached by every state except 0 and the hidden case 1, so the bar becomes visible only
        // after its buttons have been set.
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Without a listener, clicks are dropped. Each button id maps to exactly one listener
        // callback.
        if (menuListener != null) {
            switch (view.getId()) {
                case R.id.routersms_explorer_menu_compose:
                    menuListener.onComposeClick();
                    break;
                case R.id.routersms_explorer_menu_cancel:
                    menuListener.onSelectCancel();
                    break;
                case R.id.routersms_explorer_menu_delete:
                    menuListener.onDeleteClick();
                    break;
                case R.id.routersms_explorer_menu_compose_new:
                    menuListener.onComposeNewClick();
                    break;
                case R.id.routersms_explorer_menu_reply:
                    menuListener.onReplyClick();
                    break;
                case R.id.routersms_explorer_menu_sel_all_or_not:
                    menuListener.onSelectAllToggle();
                    break;
            }

        }
    }
}
