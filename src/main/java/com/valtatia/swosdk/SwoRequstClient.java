/*
 * HTTP layer of the SDK, built on a single static OkHttp client that every request, including
 * SwoCleanManager's, goes through. The two post overloads build a JSON body with their matching
 * postData overload and POST it to the ad endpoint. They parse the "ads" array of the response
 * into AdResValue objects. The single-ad post reports outcome codes: 207 when the video is already
 * cached, 208 otherwise, after possibly starting a background download through downLoadVideo. It
 * returns 204 or 400 when the server's "error" field has that value, and 1 for other failures. The
 * list overload fills the caller's AdResValue list by index and returns 0 on success. All calls
 * use execute(), so each blocks its calling thread until the response arrives.
 */
package com.valtatia.swosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwoRequstClient {
    /**
     * Shared client with a 30-second connect timeout; the interceptor sets a fixed User-Agent on
     * every request.
     */
    protected static OkHttpClient mClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).addInterceptor(new UserAgentInterceptor("Mozilla/5.0 (Linux; U; Android 7.1.1; zh-CN; GWSDK Build/SDK101) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Mobile Safari/537.36")).build();
    /**
     * MediaType  used to set Content-Type
     */
    protected static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


    /**
     * Sends a GET and closes the response without reading the body. Failures are only printed, and
     * nothing is returned.
     */
    protected static void get(String url) {
        Request request = new Request.Builder().url(url).build();
        Response response;
        try {
            response = mClient.newCall(request).execute();
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams the response body into the file in 2048-byte chunks. Returns true only for a
     * successful response whose body was fully written, and false for a non-2xx status or any
     * IOException.
     */
    protected static boolean downLoadVideo(String url, File file) {
        Request request = new Request.Builder().url(url).build();
        Response response;
        try {
            response = mClient.newCall(request).execute();
            try {
            if (response.isSuccessful()) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                is = response.body().byteStream();
                // FileOutputStream truncates any existing file, so a repeated download replaces
                // the old content.
                fos = new FileOutputStream(file);
                try {
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
                // 下载完成
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }

                return true;
            }
            } finally {
                // Closing the response in finally releases the connection on both the success and
                // the non-2xx paths.
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Downloads and decodes an image. If the request fails, the status is not 2xx, or decoding
     * fails, bm stays null and a BitmapDrawable wrapping a null bitmap is returned instead of
     * null.
     */
    protected static Drawable downLoadBackgroundImage(Context context, String url) {

        Request request = new Request.Builder().url(url).build();
        Response response;
        Bitmap bm = null;
        try {
            response = mClient.newCall(request).execute();
            if (response.isSuccessful()) {
                InputStream is = response.body().byteStream();
                bm = BitmapFactory.decodeStream(is);
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(context.getResources(), bm);
    }


    /**
     * Single-ad request: builds one SpaceInfo from styleCode, space_id and location, then copies
     * the first returned ad into adResValue. The return value is 207, 208, 204, 400 or 1.
     */
    public static int post(AdResValue adResValue, int styleCode, String space_id, String appid, String category, String location, String sex, String year_birth, String tagName, String tagWeight) {

        LogUtils.i("adResValue = " + adResValue + ";style = " + styleCode + ";space_id = " + space_id + ";appid = " + appid + ";category = ");
        String style = String.valueOf(styleCode);
        // Location is stored on adResValue first and read back from it when building the body.
        adResValue.setLocation(location);
        // The int style becomes a string, for example 30 becomes "30", and goes into the single
        // SpaceInfo built by the matching postData overload.
        String postData = postData(SwoAdVideo.getUUID(), false, "android", SwoAdVideo.imei, SwoAdVideo.imei_enc, SwoAdVideo.mac, SwoAdVideo.mac_enc, SwoAdVideo.udid, SwoAdVideo.udid_enc, SwoAdVideo.network_status, style, space_id, adResValue.getLocation(), appid, "android", category, SwoAdVideo.getTime(), SwoAdVideo.ip, SwoAdVideo.latitude, SwoAdVideo.longitude, sex, year_birth, tagName, tagWeight, "SDK", "2.0.3");
        LogUtils.i("postData = " + postData);
        RequestBody requestBody = RequestBody.create(JSON, postData);
        Request request = new Request.Builder().url("https://api.example/check/api/sdk").post(requestBody).build();
        String error;
        try {
            Response e = mClient.newCall(request).execute();
            LogUtils.i("e.code()=====" + e.code());
            if (e.isSuccessful()) {
                LogUtils.i("response.isSuccessful()");
                String data = e.body().string();
                JSONObject jsonObject = new JSONObject(data);
                String ads = jsonObject.optString("ads");
                if (!TextUtils.isEmpty(ads)) {
                    LogUtils.i("!TextUtils.isEmpty(data)");
                    JSONArray jsonArray = new JSONArray(ads);
                    // Only the first ad is used; any further entries in the array are ignored.
                    JSONObject jsonAds = jsonArray.getJSONObject(0);
                    LogUtils.i("jsonAds = " + jsonAds);
                    adResValue.setMainTitle(jsonAds.optString("mainTitle"));
                    adResValue.setSubTitle(jsonAds.optString("subTitle"));
                    
                    // The monitor fields arrive as JSON arrays, and only the first URL is kept. A
                    // missing field gives "", which does not parse as an array. That
                    // JSONException, like one from get(0) on an empty array, ends the method with
                    // 1.
                    JSONArray jsonArrayShowUrl = new JSONArray(jsonAds.optString("showMonitorUrl"));
                    String showMonitorUrl = jsonArrayShowUrl.get(0).toString();
                    adResValue.setShowMonitorUrl(showMonitorUrl);
                    adResValue.setLinkUrl(jsonAds.optString("linkUrl"));
                    
                    JSONArray jsonArrayClickUrl = new JSONArray(jsonAds.optString("clickMonitorUrl"));
                    String clickMonitorUrl = jsonArrayClickUrl.get(0).toString();
                    adResValue.setClickMonitorUrl(clickMonitorUrl);
                    adResValue.setVideoUrl(jsonAds.optString("videoUrl"));
                    
                    String creative_id = jsonAds.optString("creative_id");
                    adResValue.setCreative_id(creative_id);
                    // Local file name is the MD5 of creative_id, matching the names
                    // SwoCleanManager.clearCache keeps.
                    String resourceName = Utils.EncoderByMd5(creative_id, "", "");
                    adResValue.setFileName(resourceName);
                    JSONArray jsonArrayVideoMonitor = new JSONArray(jsonAds.optString("videoMonitorUrl"));
                    ArrayList<AdMonitorValue> adMonitorValues = new ArrayList<>();
                    for (int i = 0; i < jsonArrayVideoMonitor.length(); i++) {
                        // Each entry must have an int "type" and a string "url"; getInt and
                        // getString throw JSONException otherwise.
                        adMonitorValues.add(new AdMonitorValue(jsonArrayVideoMonitor.getJSONObject(i).getInt("type"), jsonArrayVideoMonitor.getJSONObject(i).getString("url")));
                    }
                    adResValue.setAdMonitorValues(adMonitorValues);
                    adResValue.setBackground_image(jsonAds.optString("background_image"));
                    adResValue.setValid_time(jsonAds.optString("valid_time"));
                    adResValue.setStyle(jsonAds.optString("style"));
                    adResValue.setResource_url(jsonAds.optString("resource_url"));
                    adResValue.setVideoDuration(jsonAds.optInt("videoDuration"));
                    adResValue.setBid(jsonAds.optString("bid"));
                    adResValue.setSpace_id(jsonAds.optString("space_id"));

                    // 服务器已经捕获缓存 看本地是否有缓存
                    if (adResValue.hasCache()) {
                        // 有缓存
                        LogUtils.i("HAS_CACHE");
                        // A local copy already exists, so no download is started.
                        return 207;

                    } else if (!SwoAdVideo.isWeakNetwork() && !TextUtils.isEmpty(adResValue.getVideoUrl())) {
                        // A download happens only when the network is not weak and a video URL was
                        // returned. Style "30" saves into the peacock folder and any other style
                        // into the information-flow folder.
                        File exFile = null;
                        if (adResValue.getStyle().equals(String.valueOf(30))) {
                            exFile = new File(Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK);
                        } else {
                            exFile = new File(Config.DOWNLOAD_DIRECTORY_NAME_INFORMATIONFLOW);
                        }
                        if (!exFile.exists()) {
                            exFile.mkdir();
                        }


                        // Name + ".mp4" is the exact pattern SwoCleanManager.clearCache compares
                        // against when deciding which files to keep.
                        final File videoFile = new File(exFile, adResValue.getFileName() + ".mp4");
                        // The download runs on a separate thread, so 208 is returned without
                        // waiting, and downLoadVideo's boolean result is not read.
                        new Thread() {
                            @Override

                            public void run() {
                                downLoadVideo(adResValue.getVideoUrl(), videoFile);
                            }
                        }.start();

                    }

                    // 没捕获到缓存 （请求返回错误码和捕获缓存）
                    LogUtils.i("NO_CACHE");
                    // 208 is returned both when a download was started and when it was skipped.
                    return 208;

                } else {
                    // Without ads the "error" field is compared as a string: "204" gives 204,
                    // "400" gives 400, and anything else, including a missing field, falls through
                    // to 1.
                    error = jsonObject.optString("error");
                    LogUtils.i("errorCode = " + jsonObject.optString("error"));
                    if (error.equals(String.valueOf(204))) {
                        return 204;
                    } else if (error.equals(String.valueOf(400))) {
                        return 400;
                    }
                }
            } else {
                // Only the non-2xx response is closed here; on the success path, body().string()
                // reads the body fully and closes it.
                e.close();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            LogUtils.i("var29.printStackTrace()=====" + e.toString());
        }
        // 1 covers non-2xx responses, unrecognized error values, I/O failures and malformed JSON.
        return 1;
    }

    /**
     * Multi-ad request for several spaces. The ad at position i of the response is written into
     * allADs.get(i), so allADs must hold at least as many elements as ads are returned. Otherwise
     * an IndexOutOfBoundsException is thrown, which is not caught here. Returns 0, 204, 400 or 1.
     */
    public static int post(ArrayList<AdResValue> allADs, ArrayList<SpaceInfo> spaceInfo, String space_id, String appid, String sex, String year_birth, String tagName, String tagWeight) {


        // Same request body as SwoCleanManager.clearCache sends for the same arguments.
        String postData = postData(SwoAdVideo.getUUID(), false, "android", SwoAdVideo.imei, SwoAdVideo.imei_enc, SwoAdVideo.mac, SwoAdVideo.mac_enc, SwoAdVideo.udid, SwoAdVideo.udid_enc, SwoAdVideo.network_status, spaceInfo, space_id, "android", appid, SwoAdVideo.getTime(), SwoAdVideo.ip, SwoAdVideo.latitude, SwoAdVideo.longitude, sex, year_birth, tagName, tagWeight, "SDK", "2.0.2");

        RequestBody requestBody = RequestBody.create(JSON, postData);
        Request request = new Request.Builder().url("https://api.example/check/api/sdk").post(requestBody).build();
        String error;
        try {
            Response e = mClient.newCall(request).execute();
            if (e.isSuccessful()) {
                String data = e.body().string();
                JSONObject jsonObject = new JSONObject(data);
                String ads = jsonObject.optString("ads");
                if (!TextUtils.isEmpty(ads)) {


                    JSONArray jsonArray = new JSONArray(ads);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonAds = jsonArray.getJSONObject(i);

                        allADs.get(i).setMainTitle(jsonAds.optString("mainTitle"));
                        allADs.get(i).setSubTitle(jsonAds.optString("subTitle"));
                        JSONArray jsonArrayShowUrl = new JSONArray(jsonAds.optString("showMonitorUrl"));
                        // Only the first show and click monitor URL of each ad is kept; a missing
                        // or empty array ends the method with 1 through JSONException.
                        String showMonitorUrl = jsonArrayShowUrl.get(0).toString();

                        allADs.get(i).setShowMonitorUrl(showMonitorUrl);
                        allADs.get(i).setLinkUrl(jsonAds.optString("linkUrl"));
                        JSONArray jsonArrayClickUrl = new JSONArray(jsonAds.optString("clickMonitorUrl"));
                        String clickMonitorUrl = jsonArrayClickUrl.get(0).toString();

                        allADs.get(i).setClickMonitorUrl(clickMonitorUrl);
                        allADs.get(i).setVideoUrl(jsonAds.optString("videoUrl"));
                        String creative_id = jsonAds.optString("creative_id");
                        allADs.get(i).setCreative_id(creative_id);
                        String resourceName = Utils.EncoderByMd5(creative_id, "", "");
                        allADs.get(i).setFileName(resourceName);
                        JSONArray jsonArrayVideoMonitor = new JSONArray(jsonAds.optString("videoMonitorUrl"));

                        ArrayList<AdMonitorValue> adMonitorValues = new ArrayList<>();
                        for (int j = 0; j < jsonArrayVideoMonitor.length(); j++) {
                            adMonitorValues.add(new AdMonitorValue(jsonArrayVideoMonitor.getJSONObject(j).getInt("type"), jsonArrayVideoMonitor.getJSONObject(j).getString("url")));
                        }
                        allADs.get(i).setAdMonitorValues(adMonitorValues);
                        allADs.get(i).setBackground_image(jsonAds.optString("background_image"));
                        allADs.get(i).setValid_time(jsonAds.optString("valid_time"));
                        allADs.get(i).setStyle(jsonAds.optString("style"));
                        allADs.get(i).setResource_url(jsonAds.optString("resource_url"));
                        allADs.get(i).setVideoDuration(jsonAds.optInt("videoDuration"));
                        allADs.get(i).setBid(jsonAds.optString("bid"));
                        allADs.get(i).setSpace_id(jsonAds.optString("space_id"));

                    }

                    // 0 means every returned ad was parsed into allADs. Unlike the single-ad
                    // overload, no cache check or download happens here.
                    return 0;
                } else {
                    error = jsonObject.optString("error");

                    if (error.equals(String.valueOf(204))) {
                        return 204;
                    } else if (error.equals(String.valueOf(400))) {
                        return 400;
                    }
                }
            } else {
                e.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return 1;

    }


    /**
     * Replaces the User-Agent of every request passing through mClient with the fixed value given
     * at construction.
     */
    private static class UserAgentInterceptor implements Interceptor {

        private final String userAgentHeaderValue;

        private UserAgentInterceptor(String userAgentHeaderValue) {
            this.userAgentHeaderValue = userAgentHeaderValue;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            final Request originalRequest = chain.request();
            // Any User-Agent the caller set is removed first, so only the configured value is
            // sent.
            final Request requestWithUserAgent = originalRequest.newBuilder().removeHeader("User-Agent").header("User-Agent",
                    userAgentHeaderValue).build();
            return chain.proceed(requestWithUserAgent);
        }
    }


    /**
     * Single-space body: wraps style, space_id and location in a one-element SpaceInfo list and
     * passes category into Adunit.
     */
    private static String postData(String uuid, boolean test, String os,
                                   String imei, String imei_enc, String mac,
                                   String mac_enc, String udid, String udid_enc,
                                   String networkStatus, String style,
                                   String space_id, String location, String appid,
                                   String os2, String category, String time, String ip, Double latitude,
                                   Double longitude, String sex, String year_birth,
                                   String tagName, String tagWeight, String ad_type,
                                   String version) {
        Device device = new Device(os, imei, imei_enc, mac, mac_enc, udid, udid_enc, networkStatus);
        ArrayList<SpaceInfo> SpaceInfo = new ArrayList<>();
        SpaceInfo spaceInfo = new SpaceInfo(style, space_id, location);
        SpaceInfo.add(spaceInfo);
        Adunit adunit = new Adunit(SpaceInfo, appid, os2, category, time);
        Geo geo = new Geo(ip, latitude, longitude);
        ArrayList<Tag> tagList = new ArrayList<>();
        Tag tag = new Tag(tagName, tagWeight);
        tagList.add(tag);
        UserInfo userInfo = new UserInfo(sex, year_birth, tagList);
        // Signature is the uppercase-hex MD5 of uuid + appid + time, so the same three values
        // always give the same sign.
        String sign = Utils.EncoderByMd5(uuid, appid, time);
        PostValue postValue = new PostValue(uuid, test, device, adunit, geo, userInfo, sign, ad_type, version);
        Gson gson = new Gson();

        return gson.toJson(postValue);
    }


    /**
     * Multi-space body: the caller's SpaceInfo list is used as given, and Adunit gets a null
     * category.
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
}
