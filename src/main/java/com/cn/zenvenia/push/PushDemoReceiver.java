/*
 * Handles broadcasts from the push SDK and picks a branch from the integer "action" extra. A
 * payload message is parsed as JSON with fields t and v. When t is 10, the code builds a
 * comic-update toast and notification from the local comic list, but only if the user preference
 * allows it. Any other t opens a screen through openTargetByType. After parsing, each payload is
 * saved through the app's own com.cn.zenvenia.push.PushManager. A new client id is stored in
 * MyApplication and synced to the server, and then a single tag is registered with the SDK's
 * PushManager. Tag-setting results and online state are only logged.
 */
package com.cn.zenvenia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyOnlyStringRequest;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.activity.DownloadCatoonSetListActivity;
import com.cn.ralmetro.FeedbackActivity;
import com.cn.zenvenia.activity.HomeActivity;
import com.cn.zenvenia.activity.InformationDetailActivity;
import com.cn.zenvenia.activity.LookBigImageByViewPagerActivity;
import com.cn.zenvenia.activity.ProfileNotifyCenterActivity;
import com.cn.talvatro.AdActivity;
import com.cn.ralmetro.WebViewActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CustomContentBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.db.InfoDetailDao;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogReporter;
import com.android.lib.utilities.PrefsAccessor;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDemoReceiver extends BroadcastReceiver {
	  public static StringBuilder logBuffer = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		// Action codes without a case fall through to default and do nothing.
		switch (bundle.getInt("action")) {

			//接收消息
            case 10001:
                // 获取透传数据

                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // smartPush第三方回执调用接口
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                // The receipt above is sent before this check, so it goes out with taskid and
                // messageid even when the payload is null and nothing is parsed or saved.
                if (payload != null) {
                    // new String(byte[]) decodes with the platform default charset.
                    String data = new String(payload);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // t arrives as a JSON string and is converted to int. A missing "t" or "v"
                        // key throws JSONException, which is caught below, so nothing is shown,
                        // opened or saved.
                        int t = Integer.valueOf(jsonObject.getString("t"));
                        String v = jsonObject.getString("v");

                        // The bean is handed on only in the t == 10 branch, where content is
                        // filled in; title stays empty.
                        String title = "";
                        String content = "";

                        final CustomContentBean customContentBean = new CustomContentBean();
                        customContentBean.setT(t);
                        customContentBean.setV(v);
                        customContentBean.setTitle(title);
                        customContentBean.setContent(content);

                        // 如果是订阅通知
                        if (t == 10) {
                            // The subscription notice appears only when the stored
                            // "key_update_comic" flag is true. It defaults to false when the key
                            // is absent.
                            if (PrefsAccessor.getInstance(context).getBoolean(
                                    "key_update_comic", false)) {
                                // v holds comma-separated comic ids. An empty name means none of
                                // them matched the local list, and then no report, toast or
                                // notification is produced.
                                String name = buildComicNames(v);
                                if (name != null && !name.equals("")) {
                                    customContentBean.setContent("你喜欢的" + name + "更新啦！快来看啊！");
                                    LogReporter.report(new LogBean(context, "", "", "", "cpr", "c", "d",
                                            "", 0));
                                    Toast.makeText(context, "你喜欢的" + name + "更新啦！快来看啊！", Toast.LENGTH_LONG).show();
                                    PushNotifier.showNotification(context, customContentBean);
                                }
                            }
                        } else {
                            // Every other t value goes here, including values for which
                            // openTargetByType has no case.
                            openTargetByType(context, t, v);
                        }
                        // This runs for both branches once the JSON has parsed, so the raw text is
                        // saved even when the subscription notice is suppressed.
                        com.cn.zenvenia.push.PushManager.getInstance(context).save(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                break;

                //领取或变化token
            case 10002: {
                String cid = bundle.getString("clientid");
                Log.i("GetuiSdkDemo", cid);
                // The client id is stored even when it is null; the server sync below runs only
                // for a non-null id.
                MyApplication.setClientId(cid);

                //信鸽标签设置
                if (cid != null) {
                    // The request posts with r set to "device/synDeviceInfo".
                    VolleyOnlyStringRequest getXingeTagRequest = new VolleyOnlyStringRequest();
                    getXingeTagRequest.put("r", "device/synDeviceInfo");
                    getXingeTagRequest.requestPost(context, String.class, new VolleyCallback(context) {
                        // Both callbacks build the same one-element Tag array and call setTag, so
                        // the tag is registered whatever the sync result is. The current time in
                        // milliseconds is passed as the serial string.
                        @Override
                        public void onSuccess(Object object) {
                            Log.i("GetuiSdkDemo", "setXingeToken : 成功");
                            String[] tags = {"comic_update"};
                            Tag[] tagArray = new Tag[tags.length];
                            for (int i = 0; i < tags.length; i++) {
                                Tag tag = new Tag();
                                tag.setName(tags[i]);
                                tagArray[i] = tag;
                            }
                            PushManager.getInstance().setTag(context, tagArray, "" + System.currentTimeMillis());
                        }

                        @Override
                        public void onFailure(VolleyError error) {
                            Log.i("GetuiSdkDemo", "setXingeToken : 失败");
                            String[] tags = {"comic_update"};
                            Tag[] tagArray = new Tag[tags.length];
                            for (int i = 0; i < tags.length; i++) {
                                Tag tag = new Tag();
                                tag.setName(tags[i]);
                                tagArray[i] = tag;
                            }
                            PushManager.getInstance().setTag(context, tagArray, "" + System.currentTimeMillis());
                        }
                    });
                }
            }

            break;

            //setTag 回馈
			case 10009:
				// code arrives as a string and is converted to int. Codes not listed keep the
				// initial message.
				String sn = bundle.getString("sn");
				String code = bundle.getString("code");

				// For example, code "20002" becomes 20002 and selects the message about setting
				// tags too often.
				String msg = "设置标签失败, 未知异常";
				switch (Integer.valueOf(code)) {

				case 0:
					msg = "设置标签成功";
					break;

				case 20001:
					msg = "设置标签失败, tag数量过大, 最大不能超过200个";
					break;

				case 20002:
					msg = "设置标签失败, 频率过快, 两次间隔应大于1s";
					break;

				case 20003:
					msg = "设置标签失败, 标签重复";
					break;

				case 20004:
					msg = "设置标签失败, 服务未初始化成功";
					break;

				case 20005:
					msg = "设置标签失败, 未知异常";
					break;

				case 20006:
					msg = "设置标签失败, tag 为空";
					break;

				case 20008:
					msg = "还未登陆成功";
					break;

				case 20009:
					msg = "该应用已经在黑名单中,请联系售后支持!";
					break;

				case 20010:
					msg = "已存 tag 超过限制";
					break;

				default:
					break;
				}

				// Both results are only logged; nothing else in this class reacts to a tag
				// failure.
				Log.d("GetuiSdkDemo", "settag result sn = " + sn + ", code = " + code);
				Log.d("GetuiSdkDemo", "settag result sn = " + msg);
				break;

			case 10007:
				// Bundle.getBoolean returns false when "onlineState" is absent, and the value is
				// only logged.
				boolean online = bundle.getBoolean("onlineState");
				Log.d("GetuiSdkDemo", "online = " + online);
				break;

		default:
			break;
		}
	}


    /**
     * 根据跳转类型和值启动相对应界面
     * @param context 上下文
     * @param t 跳转类型
     * @param v 值
     */
    private void openTargetByType(Context context, int t, String v) {
        // A non-null HomeActivity.instance is the test for the app already running. Otherwise t
        // and v are forwarded unchecked to AdActivity as intentType and intentUrl.
        if (HomeActivity.instance != null) {
            // Only t values 1 to 6, 10 to 13, 15, 20 and 21 have cases. Others, such as 7 or 14,
            // open nothing, although the caller still saves the payload.
            switch (t) {

                // 打开指定id的资讯详情
                case 1:
                    LogReporter.report(new LogBean(context, "", "", "", "md", "m", "d", "click",
                            0));
                    Intent infoDetailIntent = new Intent(context, InformationDetailActivity.class);
                    infoDetailIntent.putExtra("key_information_id", v);
                    // A receiver's context is not an Activity, so every launch here adds
                    // FLAG_ACTIVITY_NEW_TASK, which startActivity needs outside an Activity.
                    infoDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(infoDetailIntent);
                    break;

                // 打开指定id的图片详情
                case 2:
                    LogReporter.report(new LogBean(context, "", "", "", "id", "i", "d", "", 0));
                    Intent imageIntent = new Intent(context, LookBigImageByViewPagerActivity.class);
                    imageIntent.putExtra("isNeedRequestDetail", true);
                    imageIntent.putExtra("imageId", v);
                    imageIntent.putExtra("isNeedLoadMore", false);
                    imageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(imageIntent);
                    break;

                // 打开消息中心界面
                case 3:
                    // v is parsed as an integer only for the report, and the notify center gets no
                    // extras. Case 4 therefore opens the same screen and differs only in reporting
                    // 0.
                    LogReporter.report(new LogBean(context, "", "", "", "pnc", "p", "l",
                            "", Integer.parseInt(v)));
                    Intent notifyCenterIntent = new Intent(context, ProfileNotifyCenterActivity.class);
                    notifyCenterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(notifyCenterIntent);
                    break;

                // 打开消息中心界面
                case 4:
                    LogReporter.report(new LogBean(context, "", "", "", "pnc", "p", "l",
                            "", 0));
                    Intent notifyCenterTwoIntent = new Intent(context, ProfileNotifyCenterActivity.class);
                    notifyCenterTwoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(notifyCenterTwoIntent);
                    break;

                // 打开指定id的漫画详情
                case 5:
                    LogReporter.report(new LogBean(context, "", "", "", "cd", "c", "d", "",
                            Integer.parseInt(v)));
                    Intent comicDetailIntent = new Intent(context, ComicDetailActivity.class);
                    // v is parsed a second time here, and the cartoonId extra is passed as an int
                    // rather than as the string v.
                    comicDetailIntent.putExtra("cartoonId", Integer.parseInt(v));
                    comicDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(comicDetailIntent);
                    break;

                // 打开意见反馈页面
                case 6:
                    LogReporter.report(new LogBean(context, "", "", "", "sf", "p", "d", "", 0));
                    Intent feedbackIntent = new Intent(context, FeedbackActivity.class);
                    // An empty Bundle is attached as extras.
                    feedbackIntent.putExtras(new Bundle());
                    feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(feedbackIntent);
                    break;

                // 打开漫画书架页面
                case 10:
                    LogReporter.report(new LogBean(context, "", "", "", "crl", "c", "d", "dailypush",
                            0));
                    Intent comicShelfIntent = new Intent(context, DownloadCatoonSetListActivity.class);
                    comicShelfIntent.putExtra("index", 1);
                    comicShelfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(comicShelfIntent);
                    break;

                // 打开首页第1个页面
                case 11:
                    LogReporter.report(new LogBean(context, "", "", "", "ml", "m", "l", "", 0));
                    // Cases 11 and 12 are identical: both send the same report and open
                    // HomeActivity at initPosition 0.
                    Intent latestComicIntent = new Intent(context, HomeActivity.class);
                    latestComicIntent.putExtra("initPosition", 0);
                    latestComicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(latestComicIntent);
                    break;

                // 打开首页第1个页面
                case 12:
                    LogReporter.report(new LogBean(context, "", "", "", "ml", "m", "l", "", 0));
                    Intent historicalIntent = new Intent(context, HomeActivity.class);
                    historicalIntent.putExtra("initPosition", 0);
                    historicalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(historicalIntent);
                    break;

                // 打开首页第3个页面
                case 13:
                    LogReporter.report(new LogBean(context, "", "", "", "il", "i", "l", "", 0));
                    Intent infoIntent = new Intent(context, HomeActivity.class);
                    infoIntent.putExtra("initPosition", 2);
                    infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(infoIntent);
                    break;

                // 打开首页第2个页面
                case 15:
                    LogReporter.report(new LogBean(context, "", "", "", "crh", "c", "h", "", 0));
                    // initPosition is zero-based, so 0, 1 and 2 select the first, second and third
                    // pages that the case comments name.
                    Intent repositoryIntent = new Intent(context, HomeActivity.class);
                    repositoryIntent.putExtra("initPosition", 1);
                    repositoryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(repositoryIntent);
                    break;

                // 打开指定URL网页
                case 20:
                    // v is passed untouched as the URL for the in-app WebViewActivity. Case 21
                    // instead parses v into a Uri and leaves the choice of app to the system
                    // through ACTION_VIEW.
                    LogReporter.report(new LogBean(context, "", "", "", "web", "w", "a", "", 0));
                    Intent webViewIntent = new Intent(context, WebViewActivity.class);
                    webViewIntent.putExtra("url", v);
                    webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(webViewIntent);
                    break;

                // 用外部应用打开指定URL
                case 21:
                    LogReporter.report(new LogBean(context, "", "", "", "ou", "o", "a", "", 0));
                    Uri uri = Uri.parse(v);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
            }
        } else {

            // 应用未运行，启动开屏界面
            Intent splashIntent = new Intent(context, AdActivity.class);
            splashIntent.putExtra("intentType", t);
            splashIntent.putExtra("intentUrl", v);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(splashIntent);
        }
    }

    /**
     * 根据id构建名字
     * @param v 以逗号分隔的漫画id
     * @return id对应的名字
     */
    private String buildComicNames(String v) {
        // Names are collected in the order of the local list from InfoDetailDao.findAll, not the
        // order of v, and each local id is compared as a string. A space around an id in v
        // therefore prevents a match. At the fourth match "等漫画" is appended and the loop stops,
        // even if no more ids would match. For example, with v = "3,7" and local comics 7 "A" then
        // 3 "B", the result is 《A》《B》, and five matches give four names plus the suffix. An empty
        // v or an empty or null local list returns the empty string.
        String ids = "";
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(v)) {
            Collections.addAll(list, v.split(","));
        }

        List<InfoDetailBean> comicList = InfoDetailDao.findAll();
        List<String> comicNameList = new ArrayList<String>();
        if (comicList != null && comicList.size() > 0 && list != null && list.size() > 0) {
            int count = 0;
            for (int i = 0; i < comicList.size(); i++) {
                String id = comicList.get(i).getId() + "";
                if (list.contains(id)) {
                    ++count;
                    ids += "《" + comicList.get(i).getName() + "》";
                    if (count > 3) {
                        ids += "等漫画";
                        break;
                    }
                }
            }
        }
        return ids;
    }

}
