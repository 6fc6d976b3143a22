package widget.emoticon.imageloader;

import android.widget.ImageView;

import java.util.Locale;

/**
 * 表情图片加载：按 URI 的 scheme 选择加载方式
 */
public interface ImageBase {

    void display(String uri, ImageView imageView);

    enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

        private final String scheme;
        private final String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            this.uriPrefix = scheme + "://";
        }

        /**
         * The scheme the uri starts with, UNKNOWN for none.
         */
        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s != UNKNOWN && s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        /**
         * Adds this scheme to a path: "emoji/1.png" becomes "assets://emoji/1.png".
         */
        public String toUri(String path) {
            return uriPrefix + path;
        }

        /**
         * Removes this scheme from a uri; a uri of another scheme is an error.
         */
        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }
}
