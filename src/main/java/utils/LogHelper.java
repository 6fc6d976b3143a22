/*
 * Converts analytics parameter maps into Log records and sends them as JSON. logEvent is the entry
 * point: only when the app language is Chinese does it call buildLog, serialize the result with
 * JsonUtils, write it to the Android log and hand it to LogManager. buildLog fills in missing
 * source (furl) and target (turl) urls, then maps each known key onto a Log field. For both urls
 * it looks up the router mapping to get page code, type and section, and uses extractIds for the
 * first and last numeric path segments. resolvePageCode overrides the router's code for a fixed
 * set of page urls.
 */
package utils;

import android.text.TextUtils;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.router.Mapping;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import language.LanguageUtil;

import model.Detail;
import model.Log;

/**
 * from F to T
 */
public class LogHelper {
    /**
     * Map keys read by buildLog; each value must have the type its case casts to (String for furl,
     * turl, div and event, Detail for detail, Long for module_id), otherwise a ClassCastException
     * ends the build.
     */
    public static final String FURL = "furl";
    public static final String TURL = "turl";
    public static final String MODULE_ID = "module_id";
    public static final String DIV = "div";
    public static final String EVENT = "event";
    public static final String DETAIL = "detail";

    /**
     * 仅在中文环境下上报
     * @param params
     */
    public static void logEvent(HashMap<String, Object> params) {
        // This language check decides whether anything is sent; in any other language the call
        // does nothing and buildLog never runs.
        boolean isZh = LanguageUtil.currentLanguage.getCode() == LanguageUtil.Language.zh.getCode();
        if (isZh) {
            Log log = buildLog(params);
            if(log != null) {
                String logJson = JsonUtils.toJson(log);
                android.util.Log.i("logJson", "logJson = " + logJson);
                LogManager.log(logJson);
            }
        }
    }

    public static Log buildLog(HashMap<String, Object> params) {
        if(params == null || params.isEmpty()) return null;

        // Writes missing furl and turl into the caller's own map, so the map holds both keys after
        // the call; both default to AppManager's download path.
        if(!params.containsKey(FURL)) {
            params.put(LogHelper.FURL, AppManager.getInstance().getDownloadPath());
        }
        if(!params.containsKey(TURL)) {
            params.put(LogHelper.TURL, AppManager.getInstance().getDownloadPath());
        }

        Log log = new Log();
        // Keys outside the six constants are ignored, and since each key writes its own fields,
        // the map's iteration order does not affect the result.
        for (Map.Entry<String, Object> entry: params.entrySet()) {
            switch (entry.getKey()) {
                case TURL:
                    String turl = (String) entry.getValue();
                    if (!TextUtils.isEmpty(turl)) {
                        // With no router mapping for turl, code, type and section stay unset, but
                        // the url and ids below are still recorded.
                        Mapping mapping = Routers.getMapping(turl);
                        if (mapping != null) {
                            PageCode pageCode = PageUtils.getInstance().getCode("zenvenia://".concat(mapping.getFormat()));
                            log.setTcode(resolvePageCode(turl) > 0 ? resolvePageCode(turl) : pageCode.getCode());
                            log.setTtype(PageUtils.getInstance().getType(pageCode));
                            log.setTsection(PageUtils.getInstance().getSection(pageCode));
                        }
                        log.setTurl(turl);

                        // Ids are taken in path order: the first becomes tfid and, when there are
                        // two or more, the last becomes tlid; a single id sets only tfid.
                        List<Long> list = extractIds(turl);
                        if(list != null && !list.isEmpty()) {
                            log.setTfid(list.get(0));
                            if (list.size() > 1) {
                                log.setTlid(list.get(list.size() - 1));
                            }
                        }
                    }
                    break;
                case FURL:
                    String furl = (String) entry.getValue();
                    if (!TextUtils.isEmpty(furl)) {
                        Mapping mapping = Routers.getMapping(furl);
                        if (mapping != null) {
                            PageCode pageCode = PageUtils.getInstance().getCode("zenvenia://".concat(mapping.getFormat()));
                            // Same resolution as for turl, written to the from-side fields.
                            log.setFcode(resolvePageCode(furl) > 0 ? resolvePageCode(furl) : pageCode.getCode());
                            log.setFtype(PageUtils.getInstance().getType(pageCode));
                            log.setFsection(PageUtils.getInstance().getSection(pageCode));
                        }
                        log.setFurl(furl);

                        List<Long> list = extractIds(furl);
                        if(list != null && !list.isEmpty()) {
                            log.setFfid(list.get(0));
                            if (list.size() > 1) {
                                log.setFlid(list.get(list.size() - 1));
                            }
                        }
                    }
                    break;

                case DIV:
                    log.setDiv((String) entry.getValue());
                    break;
                case EVENT:
                    log.setEvent((String) entry.getValue());
                    break;
                case DETAIL:
                    log.setDetail((Detail) entry.getValue());
                    break;
                case MODULE_ID:
                    log.setModule_id((Long) entry.getValue());
                    break;
            }
        }
        return log;
    }

    public static List<Long> extractIds(String url) {
        url = url.substring(("zenvenia://").length());

        String regEx = "[-\\+]?[\\d]+$";
        int firstQueryIndex = url.indexOf("?");
        String netUrl = url.contains("?") ? url.substring(0, firstQueryIndex): url;
        List<Long> list = new ArrayList<>();
        String [] urlIds = netUrl.split("/");
        if (urlIds != null && urlIds.length > 0) {
            for (String tempId : urlIds) {
                if (!TextUtils.isEmpty(tempId)) {
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(tempId);
                    // matches() needs the whole segment to be an optional sign followed by digits,
                    // so "123" and "-5" pass but "12a" or "v2" do not; a url without such segments
                    // gives an empty list, never null.
                    if (m.matches()) {
                        list.add(Long.parseLong(tempId));
                    }
                }
            }
        }
        return list;
    }

    /**
     * 解析页面的独特性，返回自定义Code
     * @param url
     * @return
     */
    public static int resolvePageCode(String url) {
        // Returns 0 when url equals none of the listed page urls, which buildLog reads as "use the
        // router's code". Comparison is exact string equality, so an added query or trailing slash
        // makes a url fall through.
        int code = 0;
        PageCode pageCode = null;
        if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.COMIC_RECOMMEND))) {
            pageCode = PageCode.COMIC_RECOMMEND;
        } else if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.COMIC_TOPIC))) {
            pageCode = PageCode.COMIC_TOPIC;
        } else if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.COMIC_CATEGORY))) {
            pageCode = PageCode.COMIC_CATEGORY;
        } else if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.NOVEL_RECOMMEND))) {
            pageCode = PageCode.NOVEL_RECOMMEND;
        } else if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.NOVEL_CATEGORY))) {
            pageCode = PageCode.NOVEL_CATEGORY;
        } else if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.GROUP_HOME))) {
            pageCode = PageCode.GROUP_HOME;
        } else if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.IMAGE_HOME, ""))) {
            pageCode = PageCode.IMAGE_HOME;
        } else if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.HISTORY,"comic")) || url.equals(PageUtils.getInstance().getFormatUrl(PageCode.HISTORY,"novel"))) {
            pageCode = PageCode.HISTORY;
        } else if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.FAVORITE,"comic")) || url.equals(PageUtils.getInstance().getFormatUrl(PageCode.FAVORITE,"novel"))) {
            pageCode = PageCode.FAVORITE;
        } else if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.DOWNLOAD,"comic")) || url.equals(PageUtils.getInstance().getFormatUrl(PageCode.DOWNLOAD,"novel"))) {
            pageCode = PageCode.DOWNLOAD;
        } else if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.GROUP_WRITER))) {
            pageCode = PageCode.GROUP_WRITER;
        }

        if(pageCode != null){
            android.util.Log.i("LogUtils","OtherCode = "+pageCode.getCode());
            code = pageCode.getCode();
        }
        return code;
    }
}
