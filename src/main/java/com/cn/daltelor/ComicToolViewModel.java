/*
 * Wraps one ComicToolExtension for a tool cell, copying its id and resolving its icon drawable and
 * name string from resource ids once in the constructor; the observables are not refreshed if the
 * tool object changes later.
 */
package com.cn.daltelor;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;

import base.BaseViewModel;

import model.ComicToolExtension;

public class ComicToolViewModel extends BaseViewModel {

    public ComicToolExtension tool;
    public ObservableField<Drawable> icon;
    public ObservableField<String> name;
    public ObservableInt toolId;

    public ComicToolViewModel(Context context, int layoutId, int variableId, ComicToolExtension tool) {
        super(context,layoutId,variableId);
        this.tool = tool;
        icon = new ObservableField<>();
        name = new ObservableField<>();
        toolId = new ObservableInt();

        toolId.set(tool.getToolId());
        icon.set(mContext.getResources().getDrawable(tool.getIconResId()));
        name.set(mContext.getString(tool.getNameResId()));
    }
}
