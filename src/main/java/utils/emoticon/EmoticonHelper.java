/*
 * Turns bracketed emoticon codes in text, such as "[smile]", into image spans. The constructor
 * loads four emoticon sets from XML assets into one list. Each match of the bracket pattern is
 * looked up in that list by its code, and its icon is decoded from assets, scaled to 50dp square,
 * cached by URI and set as an ImageSpan over the code. Edit-text, in-place, new-builder and
 * background variants share this path, and the highlight task adds a coloured span over the first
 * occurrence of a keyword.
 */
package utils.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.emoction.Emoticon;
import model.emoction.EmoticonPageSet;

import utils.DensityUtils;

import widget.emoticon.imageloader.ImageBase;

public class EmoticonHelper {

    private Context context;

    /**
     * Matches a bracketed run of word characters or CJK ideographs; a space or punctuation inside
     * the brackets prevents a match.
     */
    private static final Pattern emoticonPattern = Pattern.compile("\\[[\\w\\u4e00-\\u9fa5]+\\]");

    private ArrayList<Emoticon> emoticons = new ArrayList<>();

    /**
     * Keyed by icon URI; only bitmaps loaded with setBound false are stored here.
     */
    private ConcurrentHashMap<String,Bitmap> bitmapCache = new ConcurrentHashMap<>(20);

    public EmoticonHelper(Context context){
        loadEmoticons(context);
    }

    /**
     * Sets the context used later for asset access and ImageSpan creation, then appends each set
     * that loaded; because findIconUri keeps the last match, a code defined in several sets
     * resolves to the latest of these files.
     */
    private void loadEmoticons(Context context) {
        this.context = context;
        EmoticonPageSet emoticonSet1 = EmoticonSetLoader.loadSet("emoji_mn.xml");
        EmoticonPageSet emoticonSet2 = EmoticonSetLoader.loadSet("emoji_sm.xml");
        EmoticonPageSet emoticonSet3 = EmoticonSetLoader.loadSet("emoji_xjc.xml");
        EmoticonPageSet emoticonSet4 = EmoticonSetLoader.loadSet("emoji_xy.xml");
        if(emoticonSet1!=null)
            emoticons.addAll(emoticonSet1.getEmoticonList());
        if(emoticonSet2!=null)
            emoticons.addAll(emoticonSet2.getEmoticonList());
        if(emoticonSet3!=null)
            emoticons.addAll(emoticonSet3.getEmoticonList());
        if(emoticonSet4!=null)
            emoticons.addAll(emoticonSet4.getEmoticonList());
    }

    private Matcher emoticonMatcher(CharSequence msg){
        return emoticonPattern.matcher(msg);
    }

    /**
     * Re-scans the editor's text from start onward: image spans there are removed first, then each
     * code found is spanned with its offsets shifted by start, so a match at 2 to 9 of the tail
     * with start 5 covers 7 to 14 of the whole text.
     */
    public void applyEmoticons(EditText editText, CharSequence sequence, int start){
        clearSpans(editText.getText(),start,sequence.toString().length());
        Matcher matcher = emoticonMatcher(sequence.toString().substring(start,sequence.toString().length()));
        if(matcher!=null)
            while (matcher.find()){
                String iconUri = findIconUri(matcher.group());
                if(!TextUtils.isEmpty(iconUri)){
                    setEmoticonSpan(editText.getText(),iconUri, start + matcher.start(),start + matcher.end(),false);
                }
            }
    }

    /**
     * Same as the three-argument form, but with setBound true the icon bitmap is decoded fresh and
     * kept out of the cache.
     */
    public void applyEmoticons(EditText editText, CharSequence sequence, int start, boolean setBound){
        clearSpans(editText.getText(),start,sequence.toString().length());
        Matcher matcher = emoticonMatcher(sequence.toString().substring(start,sequence.toString().length()));
        if(matcher!=null)
            while (matcher.find()){
                String iconUri = findIconUri(matcher.group());
                if(!TextUtils.isEmpty(iconUri)){
                    setEmoticonSpan(editText.getText(),iconUri, start + matcher.start(),start + matcher.end(), setBound);
                }
            }
    }

    /**
     * Runs replaceEmoticons off the UI thread and sets the result on textView when done; the
     * builder passed in is modified.
     */
    public void showEmoticonsAsync(TextView textView, SpannableStringBuilder sbs){
        new EmoticonSpanTask(textView).execute(sbs);
    }

    public void highlightAsync(TextView textView, String msg, String keyword){
        new HighlightTask(textView).execute(msg, keyword);
    }

    /**
     * Adds spans to the given builder itself and returns it; codes with no known icon stay as
     * plain text.
     */
    public Spannable replaceEmoticons(SpannableStringBuilder sbs){
        Matcher matcher = emoticonMatcher(sbs.toString());
        if(matcher!=null)
            while (matcher.find()){
                String iconUri = findIconUri(matcher.group());
                if(!TextUtils.isEmpty(iconUri)){
                    setEmoticonSpan(sbs,iconUri,matcher.start(),matcher.end(),false);
                }
            }
        return sbs;
    }

    public Spannable buildEmoticonSpannable(String msg){
        SpannableStringBuilder sbs = new SpannableStringBuilder(msg);
        Matcher matcher = emoticonMatcher(msg);
        if(matcher!=null)
            while (matcher.find()){
                String iconUri = findIconUri(matcher.group());
                if(!TextUtils.isEmpty(iconUri)){
                    setEmoticonSpan(sbs,iconUri,matcher.start(),matcher.end(),false);
                }
            }
        return sbs;
    }

    /**
     * Removes only ImageSpans found in the range, leaving other span types; an empty range removes
     * nothing.
     */
    private void clearSpans(Spannable sbs,int start, int end){
        if(start != end){
            ImageSpan spans[] = sbs.getSpans(start,end,ImageSpan.class);
            for(int i=0;i<spans.length;i++){
                sbs.removeSpan(spans[i]);
            }
        }
    }

    /**
     * A cached bitmap is reused only when setBound is false; otherwise the icon is decoded again
     * and stored only for setBound false. If decoding fails no span is set, so the code stays
     * visible as text. INCLUSIVE_EXCLUSIVE lets text typed at the start of the span join it, but
     * not text typed at its end.
     */
    private void setEmoticonSpan(Spannable sbs, String iconUri, int start, int end, boolean setBound){
        Bitmap bitmap = null;
        if(bitmapCache.containsKey(iconUri) && !setBound)
            if(bitmapCache.get(iconUri) != null) {
                bitmap = bitmapCache.get(iconUri);
            }else {
                bitmap = loadBitmap(iconUri, setBound);
                if (bitmap != null)
                    bitmapCache.put(iconUri, bitmap);
            }
        else {
            bitmap = loadBitmap(iconUri, setBound);
            if(!setBound && bitmap != null)
                bitmapCache.put(iconUri,bitmap);
        }
        if (bitmap != null) {
            sbs.setSpan(new ImageSpan(context, bitmap),
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Returns null when no emoticon's content equals the code; the scan does not stop at a match,
     * so the last equal entry wins.
     */
    private String findIconUri(String content){
        String iconUri = null;
        for(Emoticon emoticon : emoticons){
            if(content.equals(emoticon.getContent())){
                iconUri = emoticon.getIconUri();
            }
        }
        return iconUri;
    }

    /**
     * The URI goes through the ASSETS scheme's crop before being opened from the app's assets, and
     * decoded bitmaps are scaled to 50dp by 50dp with filtering. On an IOException the trace is
     * printed and null returned, and an opened stream is closed either way.
     */
    private Bitmap loadBitmap(String sourceUri, boolean setBound){
        String uri = ImageBase.Scheme.ASSETS.crop(sourceUri);
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(uri);
            bitmap = BitmapFactory.decodeStream(in);
            if(bitmap != null)
                bitmap = Bitmap.createScaledBitmap(
                        bitmap,
                        DensityUtils.dp2px(context,50),
                        DensityUtils.dp2px(context,50),
                        true
                );
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    class EmoticonSpanTask extends AsyncTask<SpannableStringBuilder,Integer,Spannable>{

        private final TextView textView;

        @Override
        protected Spannable doInBackground(SpannableStringBuilder[] params) {
            return buildEmoticons(params);
        }

        @Override
        protected void onPostExecute(Spannable spannable) {
            showResult(spannable);
        }

        public EmoticonSpanTask(TextView textView){
            this.textView = textView;
        }

        /**
         * Only the first builder passed to execute is used.
         */
        protected Spannable buildEmoticons(SpannableStringBuilder...params){
            return replaceEmoticons(params[0]);
        }

        protected void showResult(Spannable spannable){
            super.onPostExecute(spannable);
            textView.setText(spannable);
        }
    }

    class HighlightTask extends AsyncTask<String, Integer, Spannable> {

        private final TextView textView;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Spannable doInBackground(String[] params) {
            return highlightKeyword(params);
        }

        @Override
        protected void onPostExecute(Spannable spannable) {
            showResult(spannable);
        }

        public HighlightTask(TextView textView){
            this.textView = textView;
        }

        /**
         * Emoticon spans are built first and the keyword offset is taken from the same text, which
         * the spans do not change; only the first occurrence is coloured, and an empty or null
         * keyword leaves just the emoticons.
         */
        protected Spannable highlightKeyword(String... params){
            Spannable spannable = buildEmoticonSpannable(params[0]);
            String keyword = params[1];
            if(!TextUtils.isEmpty(keyword)){
                int index = spannable.toString().indexOf(keyword);
                if(index != -1){
                    spannable.setSpan(
                            new ForegroundColorSpan(0xFFFD5567),
                            index,
                            keyword.length() + index,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return spannable;
        }

        /**
         * Runs via onPostExecute on the UI thread, so the TextView is updated from the thread that
         * owns it.
         */
        protected void showResult(Spannable spannable){
            super.onPostExecute(spannable);
            textView.setText(spannable);
        }
    }
}
