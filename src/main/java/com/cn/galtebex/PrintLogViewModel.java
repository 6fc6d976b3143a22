/*
 * Loads the lines of log.txt from the LogPaths log directory into a list of row view models for
 * the print-log screen. The constructor calls initData, which requests external storage read and
 * write permissions. If they are granted, a FileReadTask reads the file and passes its text to
 * loadLogs, which fills items and sets isEmpty for the bound layout. If they are refused, it shows
 * a toast and finishes the host, so the Context passed in must be an Activity.
 */
package com.cn.galtebex;

import com.cn.pelvevel.BR;
import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.text.TextUtils;

import com.permissions.rx.PermissionRequester;
import com.cn.zenvenia.log.LogPaths;

import base.BaseViewModel;

import io.reactivex.functions.Consumer;

import java.io.File;

import utils.FileReadTask;
import utils.log.Logger;

public class PrintLogViewModel extends BaseViewModel {
    public ObservableList<LogRowViewModel> items = new ObservableArrayList<>();
    public ObservableBoolean isEmpty = new ObservableBoolean();

    public PrintLogViewModel(Context context) {
        super(context);
        initData();
    }

    @Override
    public void initData() {
        new PermissionRequester((Activity) mContext).request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean permitted) {
                        if (permitted) {
                            new FileReadTask(new FileReadTask.ReadListener() {
                                @Override
                                public void onRead(String s) {
                                    loadLogs(s);
                                }
                            }).execute(new File(LogPaths.getLogDir(), "log.txt"));
                        } else {
                            showToast(mContext.getString(R.string.text_has_no_permission));
                            ((Activity) mContext).finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors of the permission request are ignored.
                    }
                });
    }

    private void loadLogs(String s) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing or empty
        // file read shows the empty state.
        if (TextUtils.isEmpty(s)) {
            isEmpty.set(true);
        } else {
            isEmpty.set(false);
            Logger.log("LogUtils", "jsonStr = " + s);
            // String.split drops trailing empty strings, so a final newline adds no blank row.
            String[] rows = s.split("\n");
            for (int i = 0; i < rows.length; i++) {
                // Inserting each row at index 0 reverses file order while each row keeps its
                // original line index. For three lines a, b, c the list becomes c (2), b (1), a
                // (0), so the last line of the file is shown first.
                items.add(0, new LogRowViewModel(mContext, R.layout.print_log_item, BR.viewModel, rows[i], i));
            }
        }
    }
}
