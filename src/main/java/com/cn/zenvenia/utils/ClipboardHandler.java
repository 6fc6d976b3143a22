/*
 * All the work happens in the constructor. It trims the code, posts r=aniCode/useAniCode, and
 * parses the reply text as JSON: code 0 shows the accepted message, and any other code shows the
 * server's error text.
 */
package com.cn.zenvenia.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.zenvenia.VolleyOnlyStringRequest;
import com.cn.jalvovia.volley.VolleyCallback;
import com.cn.zenvenia.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands an invite code (安利码) copied from a friend's share text to the server, which credits the
 * friend. The answer is shown as a toast; an empty code sends nothing.
 */
public class ClipboardHandler {

    public ClipboardHandler(final Context context, String aniCode) {
        // A code made only of spaces also counts as empty.
        if (TextUtils.isEmpty(aniCode) || TextUtils.isEmpty(aniCode.trim())) {
            return;
        }
        VolleyOnlyStringRequest<String> request = new VolleyOnlyStringRequest<String>();
        request.put("r", "aniCode/useAniCode");
        request.put("aniCode", aniCode.trim());
        request.requestPost(context, String.class, new VolleyCallback<String>(context) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply that is not JSON, or lacks code or error, throws JSONException; the
                    // trace is printed and no toast is shown.
                    if (jsonObject.getInt("code") == 0) {
                        Toast.makeText(context, R.string.invite_code_accepted, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures show nothing to the user here.
            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }
}
