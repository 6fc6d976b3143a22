/*
 * Wraps one FunctionEntrance as a bindable shortcut item: the constructor resolves the entrance's
 * icon and name resource IDs into observable fields for the layout, and onItemClick routes by the
 * entrance's click URL. The sign URL opens the user task page, the category URL posts a bus event
 * and then opens the URL with a "div"="icon" argument, and one fixed H5 URL opens the web view
 * page with the URL Base64-encoded. Any other URL is opened with the same "div" argument.
 */
package com.cn.solvilio.recommend;

import android.content.Context;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import base.BaseViewModel;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.qiniu.android.utils.UrlSafeBase64;

import java.util.HashMap;

import model.FunctionEntrance;
import model.Injection;

import rx.RxEvent;

import source.DataRepository;

/**
 * function entrance ViewModel
 */

public class FunctionEntranceViewModel extends BaseViewModel{

    public ObservableField<Drawable> iconDrawable;
    public ObservableField<String> name;
    public FunctionEntrance entrance;

    private DataRepository profileRepository;

    public FunctionEntranceViewModel(Context context, int layoutRes, int variableId, FunctionEntrance entrance) {
        super(context, layoutRes, variableId);
        this.entrance = entrance;
        iconDrawable = new ObservableField<>();
        name = new ObservableField<>();

        profileRepository = Injection.provideProfileRepository();
        // Both resources are resolved once here, so the item shows the same icon and text for its
        // whole life.
        iconDrawable.set(context.getResources().getDrawable(entrance.getIconResId()));
        name.set(context.getString(entrance.getNameResId()));
    }

    public void onItemClick(View view) {
        // A null or empty click URL makes the tap do nothing.
        if (!TextUtils.isEmpty(entrance.getClickUrl())){
            if (entrance.getClickUrl().equals("comicapp://profile/sign")){
                openUrl(PageCode.USER_TASK, "task");
            } else if (entrance.getClickUrl().equals("comicapp://comic/category")) {
                // Before navigating, an RxEvent with code 60 carrying the same category URL is
                // posted on the app-wide bus, so its subscribers hear about the tap.
                RxEvent clickEvent = new RxEvent(60, "comicapp://comic/category");
                AppManager.getInstance().getDisposables().post(clickEvent);

                HashMap<String, Object> args = new HashMap<>();
                args.put("div", "icon");
                openUrl(args, entrance.getClickUrl());
            }else if ("http://h5.comicapp.example/302.php?position=icon".equals(entrance.getClickUrl())){
                // The URL is not passed raw but encoded with the URL-safe Base64 alphabet, which
                // uses '-' and '_' in place of '+' and '/', as the web view page argument.
                openUrl(PageCode.WEBVIEW, UrlSafeBase64.encodeToString(entrance.getClickUrl()));
            } else {
                HashMap<String, Object> args = new HashMap<>();
                args.put("div", "icon");
                openUrl(args, entrance.getClickUrl());
            }
        }
    }
}
