/*
 * Looks up page metadata read from the pages.json asset. initPages parses the asset into a
 * PageRoot, and each getter then maps a page code or URL to its type, section, format or URL.
 * Every getter rebuilds a code-to-page map from the parsed list on each call, so initPages must
 * have run with non-empty content first.
 */
package com.cn.zenvenia.log;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class PageUtils {

    public static final String JSON_FILE = "pages.json";
    private static PageUtils INSTANCE = null;
    private PageRoot pageRoot;

    public static PageUtils getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new PageUtils();
        }
        return INSTANCE;
    }


    public void initPages(Context context) {
        // A read failure yields an empty or partial string, and empty content leaves pageRoot
        // unset.
        String pages = readJsonFile(context);
        if (!TextUtils.isEmpty(pages)) {
            pageRoot = JsonParser.deserializeFromJson(pages, PageRoot.class);
            if (pageRoot.getPages() != null && pageRoot.getPages().isEmpty()) {
            }
        }
    }

    /**
     * When pages share a code, the map keeps only the last one: with A→u1 then A→u2, getCode("u1")
     * returns NOT_FOUND.
     */
    public PageCode getCode(String url) {
        Map<PageCode, Page> tmpMap = new HashMap<>();
        for (Page page : pageRoot.getPages()) {
            tmpMap.put(page.getCode(), page);
        }
        if (null == tmpMap || tmpMap.isEmpty()) {
            return PageCode.NOT_FOUND;
        }

        // The match is exact and case-sensitive. HashMap order is unspecified, so if two codes
        // share a URL, either code may be returned.
        for (Page page : tmpMap.values()) {
            if (url.equals(page.getUrl())) {
                return page.getCode();
            }
        }

        return PageCode.NOT_FOUND;
    }

    public int getType(String pageUrl) {
        // Falls back to 0 when the URL matches no page.
        return getCode(pageUrl) != PageCode.NOT_FOUND ? getType(getCode(pageUrl)) : 0;
    }

    public int getType(PageCode code) {
        Map<PageCode, Page> tmpMap = new HashMap<>();
        for (Page page : pageRoot.getPages()) {
            tmpMap.put(page.getCode(), page);
        }
        if (null == tmpMap || tmpMap.isEmpty()) {
            return 0;
        }
        // A code absent from the list, or an empty list, gives 0.
        return tmpMap.get(code) == null ? 0 : tmpMap.get(code).getType();
    }

    public String getSection(String pageUrl) {
        return getCode(pageUrl) != PageCode.NOT_FOUND ? getSection(getCode(pageUrl)) : null;
    }

    public String getSection(PageCode code) {
        Map<PageCode, Page> tmpMap = new HashMap<>();
        for (Page page : pageRoot.getPages()) {
            tmpMap.put(page.getCode(), page);
        }
        if (null == tmpMap || tmpMap.isEmpty()) {
            return null;
        }
        return tmpMap.get(code) == null ? null : tmpMap.get(code).getSection();
    }

    /**
     * getFormat and getUrl return null for unknown codes, the same as getSection.
     */
    public String getFormat(PageCode code) {
        Map<PageCode, Page> tmpMap = new HashMap<>();
        for (Page page : pageRoot.getPages()) {
            tmpMap.put(page.getCode(), page);
        }
        if (null == tmpMap || tmpMap.isEmpty()) {
            return null;
        }
        return tmpMap.get(code) == null ? null : tmpMap.get(code).getFormat();
    }

    public String getUrl(PageCode code) {
        Map<PageCode, Page> tmpMap = new HashMap<>();
        for (Page page : pageRoot.getPages()) {
            tmpMap.put(page.getCode(), page);
        }
        if (null == tmpMap || tmpMap.isEmpty()) {
            return null;
        }
        return tmpMap.get(code) == null ? null : tmpMap.get(code).getUrl();
    }

    public String getFormatUrl(PageCode code) {
        return getFormatUrl(code, new Object[0]);
    }

    public String getFormatUrl(PageCode code, Object... contents) {
        // Fills the page's format with the arguments; for example, format "book/%s" with "12"
        // gives "book/12". A missing or empty format returns null.
        return TextUtils.isEmpty(getFormat(code)) ? null : String.format(getFormat(code), contents);
    }

    private String readJsonFile(Context context) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            // Lines are joined with no separator, so the JSON must not depend on line breaks
            // inside string values.
            bf = new BufferedReader(new InputStreamReader(assetManager.open(JSON_FILE)));
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }
}
