package com.cn.zenvenia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.cn.zenvenia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The face (emoticon) table of the comment input and the drawing of "[名字]" codes as face images.
 */
public class CustomFaceUtils {

    /** 表情包的名字与源文件Id (parallel arrays); the comment editor's face panel uses the same table. */
    public static final String[] FACE_NAMES =
        { "[催更]", "[发呆]", "[愤怒2]", "[害羞]", "[忽然比心]", "[花痴]", "[迷茫]", "[面无表情]", "[面无表情2]", "[吐2]", "[赞]", "[震惊2]", "[盯]",
            "[愤怒3]", "[搞事情]", "[害羞2]", "[呵呵]", "[回血]", "[吐彩虹]", "[吐血2]", "[无表情]", "[震惊3]", "[抱大腿]", "[吃瓜]", "[大哭]", "[翻白眼]",
            "[开怀大笑]", "[面无表情3]", "[色眯眯]", "[失落]" };

    public static final int[] FACE_IDS =
        { R.drawable.face72, R.drawable.face73, R.drawable.face74, R.drawable.face75, R.drawable.face76, R.drawable.face77, R.drawable.face78,
            R.drawable.face79, R.drawable.face80, R.drawable.face81, R.drawable.face82, R.drawable.face83, R.drawable.face84, R.drawable.face85,
            R.drawable.face86, R.drawable.face87, R.drawable.face88, R.drawable.face89, R.drawable.face90, R.drawable.face91, R.drawable.face92,
            R.drawable.face93, R.drawable.face94, R.drawable.face95, R.drawable.face96, R.drawable.face97, R.drawable.face98, R.drawable.face99,
            R.drawable.face100, R.drawable.face101 };

    /** Faces on one page of the face panel. */
    public static final int PAGE_SIZE = 12;

    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    private static CustomFaceUtils instance;

    private final Context context;
    private final HashMap<String, Integer> faceMap = new HashMap<String, Integer>();

    private CustomFaceUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (int i = 0; i < FACE_IDS.length; i++) {
            faceMap.put(FACE_NAMES[i], FACE_IDS[i]);
        }
    }

    public static synchronized CustomFaceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CustomFaceUtils(context);
        }
        return instance;
    }

    /** Drawable id of a face code such as "[赞]", or 0 when the code is no face. */
    public int getFaceId(String faceName) {
        Integer id = faceMap.get(faceName);
        return id == null ? 0 : id;
    }

    /** The faces in pages of PAGE_SIZE; each entry holds "faceId" and "faceName". */
    public ArrayList<ArrayList<HashMap<String, Object>>> getFacePages() {
        ArrayList<ArrayList<HashMap<String, Object>>> pages = new ArrayList<ArrayList<HashMap<String, Object>>>();
        for (int i = 0; i < FACE_IDS.length; i++) {
            if (i % PAGE_SIZE == 0) {
                pages.add(new ArrayList<HashMap<String, Object>>());
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("faceId", FACE_IDS[i]);
            map.put("faceName", FACE_NAMES[i]);
            pages.get(i / PAGE_SIZE).add(map);
        }
        return pages;
    }

    /** The text with every known face code drawn as its face, sized to the given text size in px. */
    public SpannableString parseString(String text, float textSize) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = FACE_PATTERN.matcher(spannable);
        int size = (int) (textSize * 1.3f);
        while (matcher.find()) {
            int id = getFaceId(matcher.group());
            if (id == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(id);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public SpannableString parseString(String text) {
        return parseString(text, context.getResources().getDisplayMetrics().scaledDensity * 15);
    }

    /** Shows text in the view with its face codes drawn as faces. */
    public void setFaceText(TextView textView, String text) {
        textView.setText(parseString(text, textView.getTextSize()));
    }
}
