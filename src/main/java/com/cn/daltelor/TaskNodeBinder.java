/*
 * Binds a TaskModel as a node in a tree-style RecyclerView. Its child list is the result of
 * passing the model's data and this binder to com.treerecyclerview.a.b_2.a, and its row uses
 * item_one. The row's offsets and arrow icon both follow g(). With a vertical LinearLayoutManager
 * the row gets a 1 dp bottom gap, otherwise a 1 dp right gap, and no gap when g() is true. Tapping
 * the title row calls a(!g()) and redraws the arrow.
 */
package com.cn.daltelor;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import model.TaskModel;

import utils.DensityUtils;

public class TaskNodeBinder extends com.treerecyclerview.b.b_2<TaskModel> {
    @Override
    public List<com.treerecyclerview.b.a_2> a(TaskModel taskModel) {
        return com.treerecyclerview.a.b_2.a(taskModel.getData(), this);
    }

    @Override
    public int b() {
        return R.layout.item_one;
    }

    @Override
    public void a(@NonNull Rect outRect, RecyclerView.LayoutParams layoutParams, RecyclerView recyclerView, int position) {
        // Positions at or beyond the adapter's item count get no offset.
        int positoin = recyclerView.getAdapter().getItemCount();
        // Orientation decides which edge gets the gap. A null manager, or any manager that is not
        // a LinearLayoutManager, takes the horizontal branch.
        if (isVerticalLayout(recyclerView)) {
            if (position < positoin) {
                if (g()) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, DensityUtils.dip2px(recyclerView.getContext(), 1f));
                }
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            if (position < positoin) {
                if (g()) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, DensityUtils.dip2px(recyclerView.getContext(), 1f), 0);
                }
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * True only for a LinearLayoutManager, including subclasses such as GridLayoutManager, set to
     * VERTICAL.
     */
    private boolean isVerticalLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int orientation = linearLayoutManager.getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void a(com.treerecyclerview.base.b_2 holder, int position) {
        // The title comes from field a. The arrow is drawn from g() here for each bind, and again
        // in the listener after the click.
        holder.a(R.id.tv_title, this.a.getTitle());
        ImageView moreIcon = (ImageView) holder.c(R.id.iv_more);
        if (g()) {
            moreIcon.setImageDrawable(moreIcon.getContext().getResources().getDrawable(R.drawable.icon_up));
        } else {
            moreIcon.setImageDrawable(moreIcon.getContext().getResources().getDrawable(R.drawable.icon_down));
        }
        holder.c(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // g() is read again after the call, so the arrow matches the value a(!g()) left:
                // icon_up when true, icon_down when false.
                a(!g());
                if (g()) {
                    moreIcon.setImageDrawable(moreIcon.getContext().getResources().getDrawable(R.drawable.icon_up));
                } else {
                    moreIcon.setImageDrawable(moreIcon.getContext().getResources().getDrawable(R.drawable.icon_down));
                }
            }
        });
    }
}
