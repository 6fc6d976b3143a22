package com.cn.zenvenia.adapter;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import com.cn.zenvenia.utils.CustomFaceUtils;

import java.util.List;
import java.util.Map;

/**
 * One page of faces. Each entry holds "faceId" (drawable) and "faceName" (its code, e.g. "[赞]").
 * With insertOnClick, tapping a face puts its code at the cursor of the edit box given by
 * setEditText, drawn as the face.
 */
public class FaceGridAdapter extends SimpleAdapter {

    private final Context context;
    private final List<? extends Map<String, ?>> data;
    private final boolean insertOnClick;
    private EditText editText;

    public FaceGridAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,
            boolean insertOnClick) {
        super(context, data, resource, from, to);
        this.context = context;
        this.data = data;
        this.insertOnClick = insertOnClick;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (insertOnClick) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insertFace((String) data.get(position).get("faceName"));
                }
            });
        }
        return view;
    }

    private void insertFace(String faceName) {
        if (editText == null || faceName == null) {
            return;
        }
        Editable editable = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        editable.insert(start, CustomFaceUtils.getInstance(context).parseString(faceName, editText.getTextSize()));
    }
}
