/*
 * Loads an image into an ImageView from a URI string, choosing the source from the scheme that
 * Scheme.ofUri reports for it. File paths and assets are decoded into bitmaps, and drawable names
 * are looked up first as mipmap and then as drawable resources. A string of digits is used as a
 * resource id. One instance is shared through getInstance and holds only the application context,
 * so it can serve any view.
 */
package widget.emoticon.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class EmoticonImageLoader implements ImageBase{

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile EmoticonImageLoader instance;

    private static volatile Pattern digitPattern = Pattern.compile("[0-9]*");

    /** Returns singleton class instance */
    public static EmoticonImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (EmoticonImageLoader.class) {
                if (instance == null) {
                    // The context passed on the first call fixes the instance for the life of the
                    // process; contexts passed later are ignored.
                    instance = new EmoticonImageLoader(context);
                }
            }
        }
        return instance;
    }

    protected final Context appContext;

    /**
     * Constructor
     *
     * @param context context whose application context is used to access resources
     */
    public EmoticonImageLoader(Context context) {
        // Holding the application context keeps the shared instance from holding on to an
        // Activity.
        appContext = context.getApplicationContext();
    }

    public void display(String url, ImageView imageView){
        // A null or empty URL leaves the image view unchanged.
        if (!TextUtils.isEmpty(url)) {
            switch (Scheme.ofUri(url)) {
                case FILE:
                    loadFile(url, imageView);
                    break;
                case ASSETS:
                    loadAssets(url, imageView);
                    break;
                case DRAWABLE:
                    loadDrawable(url, imageView);
                    break;
                case HTTP:
                case HTTPS:
                    loadHttp(url,imageView);
                    break;
                case CONTENT:
                    loadContent(url,imageView);
                    break;
                default:
                    // A plain number is treated as a resource id
                    if (digitPattern.matcher(url).matches()) {
                        loadResource(Integer.parseInt(url),imageView);
                    } else {
                        loadOther(url,imageView);
                    }
                    break;
            }
        }
    }

    protected void loadFile(String imageUri,ImageView imageView){
        String filePath = Scheme.FILE.crop(imageUri);
        if (!TextUtils.isEmpty(filePath)){
            File imageFile = new File(filePath);
            // A missing file, an empty path or a decoding exception leaves the view unchanged. A
            // decode that returns null still sets null as the bitmap.
            if (imageFile.exists()) {
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeFile(filePath);
                    if (imageView == null){
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    protected void loadAssets(String imageUri,ImageView imageView){
        String filePath = Scheme.ASSETS.crop(imageUri);
        if (!TextUtils.isEmpty(filePath)){
            InputStream is = null;
            try {
                is = appContext.getAssets().open(filePath);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (imageView == null){
                    return;
                }
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed here whether decoding succeeded or failed after the asset
                // was opened.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    protected void loadDrawable(String imageUri,ImageView imageView){
        String name = Scheme.DRAWABLE.crop(imageUri);
        // The mipmap type is tried first, so a name found in both resolves to the mipmap.
        // getIdentifier returns 0 when nothing matches, and that leaves the view unchanged.
        int imageResId = appContext.getResources().getIdentifier(name,"mipmap", appContext.getPackageName());
        if(imageResId <= 0){
            imageResId = appContext.getResources().getIdentifier(name, "drawable", appContext
                    .getPackageName());
        }
        if(imageResId > 0 && imageView != null){
            imageView.setImageResource(imageResId);
        }
    }

    protected void loadResource(int resourceId,ImageView imageView){
        // Ids of 0 or below are skipped, which covers the string "0".
        if (resourceId > 0 && imageView != null){
            imageView.setImageResource(resourceId);
        }
    }

    protected void loadHttp(String url,Object target){}

    protected void loadContent(String url,ImageView imageView){}

    protected void loadOther(String url,ImageView imageView){}

}
