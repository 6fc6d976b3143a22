/*
 * Deletes cached ad video files from the SDK's download folders. clearAll recursively removes both
 * download directories under external storage. clearCache runs at most once per week, using a
 * timestamp kept in SharedPreferences. It posts an ad request for the given spaces and collects
 * the MD5 file name of each returned creative. It then deletes every file in the style's folder
 * that does not match one of those names plus ".mp4", and records the clean time. getInstance must
 * be called with a Context before clearCache, because needClean and refreshLastCleanTime read the
 * static context.
 */
package com.valtatia.swosdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description clearAll 所有的缓存文件   clearCache 过期视频
 */

public class SwoCleanManager {

    /**
     * Eagerly created singleton; every getInstance call returns this same object.
     */
    private static SwoCleanManager cleanManager = new SwoCleanManager();
    private static Context context;
    private static final String LAST_CLEAN_TIME = "lastCleanTime";
    private ArrayList<String> fileNames;
    /**
     * One week in seconds: 60 * 60 * 24 * 7 = 604800. The l suffix makes it a long, and needClean
     * multiplies it by 1000 to compare with millisecond timestamps.
     */
    private static final long CYCLE = 60 * 60 * 24 * 7l;


    private SwoCleanManager() {

    }

    /**
     * Each call overwrites the shared static context, so the context from the most recent call is
     * the one later preference reads use.
     */
    public static SwoCleanManager getInstance(Context context) {
        SwoCleanManager.context = context;
        return cleanManager;
    }


    /**
     * Description 清除全部缓存，包括已经成功的和未成功的文件
     */

    public void clearAll() {

        deleteDirWihtFile(new File(Environment.getExternalStorageDirectory(), Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK));
        deleteDirWihtFile(new File(Environment.getExternalStorageDirectory(), Config.DOWNLOAD_DIRECTORY_NAME_INFORMATIONFLOW));
    }

    /**
     * Depth-first delete: plain files first, then subdirectories recursively, then the directory
     * itself, so the final dir.delete sees an emptied directory. A null, missing or non-directory
     * argument is ignored.
     */
    private void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error; in that case nothing is deleted, including the
        // directory itself.
        if (files == null)
            return;
        for (File file : files) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteDirWihtFile(file);
        }
        dir.delete();

    }


    /**
     * Description 清除不适用的缓存，更新最后清除时间，注意只清除存储在专用文件夹中的缓存文件，不清除其他文件
     */
    public void clearCache(ArrayList<SpaceInfo> spaceInfo, String spaceId, String appId, String sex, String yearBirth, String tagName, String tagWeight) {

        // The whole body is skipped on the first ever call and whenever less than a week has
        // passed since the last recorded clean.
        if (needClean()) {
            String postData = postData(SwoAdVideo.getUUID(), false, "android", SwoAdVideo.imei, SwoAdVideo.imei_enc, SwoAdVideo.mac, SwoAdVideo.mac_enc, SwoAdVideo.udid, SwoAdVideo.udid_enc, SwoAdVideo.network_status, spaceInfo, spaceId, "android", appId, SwoAdVideo.getTime(), SwoAdVideo.ip, SwoAdVideo.latitude, SwoAdVideo.longitude, sex, yearBirth, tagName, tagWeight, "SDK", "2.0.2");
            RequestBody requestBody = RequestBody.create(SwoRequstClient.JSON, postData);
            Request request = new Request.Builder().url("https://api.example/check/api/sdk").post(requestBody).build();
            // Reset so that a response without ads leaves null, which makes the deletion loop
            // below skip every file.
            fileNames = null;
            try (Response execute = SwoRequstClient.mClient.newCall(request).execute()) {
                if (execute.isSuccessful()) {
                    String string = execute.body().string();
                    JSONObject jsonObject = new JSONObject(string);
                    String ads = jsonObject.optString("ads");
                    // A missing "ads" key gives an empty string from optString. fileNames then
                    // stays null, no file is deleted, but the clean time is still refreshed below.
                    if (!TextUtils.isEmpty(ads)) {
                        JSONArray jsonArray = new JSONArray(ads);
                        fileNames = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonAds = jsonArray.getJSONObject(i);

                            // Same name derivation as SwoRequstClient.post, which saves each video
                            // as MD5(creative_id + "" + "") + ".mp4", so the files to keep are
                            // exactly the current creatives.
                            String resourceName = Utils.EncoderByMd5(jsonAds.optString("creative_id"), "", "");
                            fileNames.add(resourceName);
                        }
                    }

                }
            } catch (IOException | JSONException e) {
                // Returning here skips refreshLastCleanTime, so after a network or parse failure
                // the next call tries again.
                e.printStackTrace();
                return;
            }

            File exFile = null;

            // Only the first SpaceInfo picks the folder: style "30" uses the peacock directory and
            // "40" the information-flow directory. Any other style returns without refreshing the
            // time. An empty list throws IndexOutOfBoundsException here.
            if (spaceInfo.get(0).style.equals(String.valueOf(30))) {
                exFile = new File(Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK);
            } else if (spaceInfo.get(0).style.equals(String.valueOf(40))) {
                exFile = new File(Config.DOWNLOAD_DIRECTORY_NAME_INFORMATIONFLOW);
            }

            if (exFile == null)
                return;

            // mkdir creates only the last path segment, so a missing parent leaves the folder
            // absent and list() below returns null.
            if (!exFile.exists())
                exFile.mkdir();

            String[] list = exFile.list();
            if (list != null && fileNames != null) {
                for (int i = 0; i < list.length; i++) {

                    boolean hasFile = false;

                    // Linear search per file. For example, if creative "abc" hashes to H, then
                    // "H.mp4" is kept, while "H.tmp" or any other name is deleted.
                    for (int j = 0; j < fileNames.size(); j++) {
                        if (list[i].equals(fileNames.get(j) + ".mp4")) {
                            hasFile = true;
                            break;

                        }
                    }
                    if (!hasFile) {
                        FileUtils.deleteFile(exFile.getAbsolutePath() + File.separator + list[i]);
                    }
                }
            }

            // Reached only after the response was parsed and a folder chosen; the early returns
            // above leave the old timestamp in place.
            refreshLastCleanTime();
        }
    }


    /**
     * Serializes a PostValue with Gson. It holds device ids, an Adunit with the given spaces and a
     * null category, geo data, and a user block with one tag. sign is the uppercase-hex MD5 of
     * uuid + appid + time.
     */
    private static String postData(String uuid, boolean test, String os,
                                   String imei, String imei_enc, String mac,
                                   String mac_enc, String udid, String udid_enc,
                                   String networkStatus, ArrayList<SpaceInfo> SpaceInfo,
                                   String space_id, String os2, String appid,
                                   String time, String ip, Double latitude,
                                   Double longitude, String sex, String year_birth,
                                   String tagName, String tagWeight, String ad_type,
                                   String version) {
        Device device = new Device(os, imei, imei_enc, mac, mac_enc, udid, udid_enc, networkStatus);
        Adunit adunit = new Adunit(SpaceInfo, appid, os2, null, time);
        Geo geo = new Geo(ip, latitude, longitude);
        ArrayList<Tag> tagList = new ArrayList<>();
        Tag tag = new Tag(tagName, tagWeight);
        tagList.add(tag);
        UserInfo userInfo = new UserInfo(sex, year_birth, tagList);
        String sign = Utils.EncoderByMd5(uuid, appid, time);
        PostValue postValue = new PostValue(uuid, test, device, adunit, geo, userInfo, sign, ad_type, version);
        Gson gson = new Gson();

        return gson.toJson(postValue);
    }


    /**
     * 一周清除间隔
     */
    private boolean needClean() {

        // Mode 0 is Context.MODE_PRIVATE; refreshLastCleanTime writes to the same preferences
        // file.
        SharedPreferences sp = context.getSharedPreferences("obroBexSdkInfo", 0);
        // Long.MAX_VALUE marks a time that was never stored.
        long lastCleanTime = sp.getLong(LAST_CLEAN_TIME, Long.MAX_VALUE);

        // The first call only stores the current time, so the first cleaning happens one week
        // later rather than immediately.
        if (lastCleanTime == Long.MAX_VALUE) {
            refreshLastCleanTime();
            return false;
        } else {
            // Example: last = 1,000,000 ms and now = 605,800,000 ms gives a difference of
            // 604,800,000, which is at least 604800 * 1000, so the result is true. If the clock
            // moves backwards, the difference is negative and the result is false.
            if (System.currentTimeMillis() - lastCleanTime >= CYCLE * 1000) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 刷新最后清除时间
     */
    private void refreshLastCleanTime() {

        SharedPreferences sp = context.getSharedPreferences("obroBexSdkInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(LAST_CLEAN_TIME, System.currentTimeMillis());
        // commit writes synchronously and returns only after the value is stored.
        editor.commit();

    }
}
