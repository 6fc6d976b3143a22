package com.valtatia.swosdk;

import android.os.Environment;

/**
 * Where the SDK caches ad videos: one directory per ad style (30 peacock, 40 information flow).
 */
class Config {
    protected static final String DOWNLOAD_DIRECTORY_NAME_PEACOCK =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/swoPeacockVideo";
    protected static final String DOWNLOAD_DIRECTORY_NAME_INFORMATIONFLOW =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/swoInformationFlowVideo";
}
