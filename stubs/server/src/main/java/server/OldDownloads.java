// Stand-in for the app's own server: the older generation's index.php?r= routes of its downloads.
package server;

import java.nio.charset.StandardCharsets;

final class OldDownloads {

    private OldDownloads() {
    }

    static void add(OldApi api) {
        // The app update the old update dialog downloads (appVersions' downloadUrl points here).
        api.st.files.put("app-1.0.0.apk", "PK\u0003\u0004 stand-in apk of version 1.0.0".getBytes(StandardCharsets.ISO_8859_1));
    }
}
