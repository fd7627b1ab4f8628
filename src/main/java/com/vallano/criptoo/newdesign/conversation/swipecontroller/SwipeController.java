package com.vallano.criptoo.newdesign.conversation.swipecontroller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.newdesign.conversation.ChatItemListAdapter;

/**
 * Swipe-to-reply for the conversation list. A message bubble can be dragged to the right by up
 * to MAX_SWIPE_DP and springs back when released. Released past REPLY_SWIPE_DP it reports
 * onSwipePerformed, otherwise onSwipeAborted. Timestamps and info rows cannot be swiped.
 */
public class SwipeController extends ItemTouchHelper.Callback {

    private static final int MAX_SWIPE_DP = 130;
    private static final int REPLY_SWIPE_DP = 100;

    private final Context context;
    private final SwipeControllerActions buttonsActions;
    private boolean swipeBack = false;
    private boolean swipeEnable = true;

    public SwipeController(Context context, SwipeControllerActions buttonsActions) {
        this.context = context;
        this.buttonsActions = buttonsActions;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        switch (viewHolder.getItemViewType()) {
            case ChatItemListAdapter.VIEW_TYPE_TIMESTAMP:
            case ChatItemListAdapter.VIEW_TYPE_SCREENSHOT:
            case ChatItemListAdapter.VIEW_TYPE_ZUMBIDO:
            case ChatItemListAdapter.VIEW_TYPE_GROUP_MESSAGE:
            case ChatItemListAdapter.VIEW_TYPE_GROUP_MESSAGE_TIGHT:
                return makeMovementFlags(0, 0);
            default:
                return makeMovementFlags(0, swipeEnable ? ItemTouchHelper.RIGHT : 0);
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Never reached: the row always springs back instead of being swiped away.
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Reporting no direction on release makes ItemTouchHelper move the row back.
        if (swipeBack) {
            swipeBack = false;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float maxSwipe = DimensionUtils.dpToPx(MAX_SWIPE_DP, context);
            dX = Math.min(dX, maxSwipe);
            if (isCurrentlyActive) {
                setTouchListener(recyclerView, viewHolder);
                buttonsActions.beingSwiped(dX, viewHolder.getAdapterPosition());
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Watches for the finger leaving the screen, so the swipe can be judged by how far the row
     * went. The listener only observes: the list still gets every event.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                swipeBack = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP;
                if (swipeBack) {
                    recyclerView.setOnTouchListener(null);
                    if (viewHolder.itemView.getTranslationX() >= DimensionUtils.dpToPx(REPLY_SWIPE_DP, context)) {
                        buttonsActions.onSwipePerformed(viewHolder.getAdapterPosition());
                    } else {
                        buttonsActions.onSwipeAborted();
                    }
                }
                return false;
            }
        });
    }
}
