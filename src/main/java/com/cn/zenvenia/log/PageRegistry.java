/*
 * Maps page codes to page definitions parsed from the pages.json asset. load builds the map, and
 * the lookups read from it. findCodeByUrl, getType, getSection and getFormat return NOT_FOUND, 0
 * or null when nothing matches. format fills a page's format string with arguments.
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

/**
 * 页面注册
 */
public class PageRegistry {

    private static PageRegistry instance = null;


    /**
     * Keyed by page code, so a later page with a duplicate code replaces the earlier one. It stays
     * null until load runs.
     */
    private Map<PageCode, Page> pagesByCode;

    public static PageRegistry getInstance() {
        if (instance == null) {
            instance = new PageRegistry();
        }
        return instance;
    }

    public void load(Context context){
        // Replaced with a fresh map on every call, so reloading drops earlier entries. An empty or
        // missing asset leaves the map empty.
        pagesByCode = new HashMap<>();
        String json = readPagesJson(context);
        if(!TextUtils.isEmpty(json)){
            // Malformed JSON makes JsonUtil rethrow a JsonSyntaxException, which propagates out of
            // load and out of AppLogger.init.
            PageRoot root = JsonUtil.fromJson(json, PageRoot.class);
            if(root.getPages() != null && !root.getPages().isEmpty()){
                for (Page page : root.getPages()) {
                    pagesByCode.put(page.getCode(), page);
                }
            }
        }

    }


    /**
     * Linear scan over all pages comparing URLs exactly. url must be non-null, because equals is
     * called on it.
     */
    public PageCode findCodeByUrl(String url){
        if(pagesByCode != null && !pagesByCode.isEmpty()){
            for (Page page : pagesByCode.values()) {
                if(url.equals(page.getUrl())){
                    return page.getCode();
                }
            }
        }
        return PageCode.NOT_FOUND;
    }

    /**
     * Returns 0 when there are no pages or the code is absent.
     */
    public int getType(PageCode code) {
        if (pagesByCode != null && !pagesByCode.isEmpty() && pagesByCode.get(code) != null) {
            return pagesByCode.get(code).getType();

        }
        return 0;
    }

    public String getSection(PageCode code) {
        if (pagesByCode != null && !pagesByCode.isEmpty() && pagesByCode.get(code) != null) {
            return pagesByCode.get(code).getSection();

        }
        return null;
    }

    public String getFormat(PageCode code) {
        if (pagesByCode != null && !pagesByCode.isEmpty() && pagesByCode.get(code) != null) {
            return pagesByCode.get(code).getFormat();

        }
        return null;
    }


    public String formatPlain(PageCode code) {
        // Passes no arguments, so a format containing a placeholder such as %s throws
        // MissingFormatArgumentException.
        return format(code);
    }

    public String format(PageCode code, Object... args) {
        if(TextUtils.isEmpty(getFormat(code)))
            return null;
        // Applies String.format to the page's pattern. For example, a pattern "open %s" with
        // "home" gives "open home". A missing or empty pattern returns null.
        return String.format(getFormat(code), args);
    }


    /**
     * Joins the asset's lines without newlines. If the asset can't be opened or read, the stack
     * trace is printed and whatever was read so far is returned, possibly an empty string.
     */
    private String readPagesJson(Context context) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("pages.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

}
