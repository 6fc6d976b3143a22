/*
 * Contract for the ad data steps: fetch from the server, merge into the local cache, prune invalid
 * records and walk the enabled records to show one; each method returns an AdRepository so calls
 * can chain.
 */
package com.cn.talvatro.contract;

import source.datasource.DataCallback;

interface AdRepository<D> {
    /**
     * 遍历处理下载情况,然后展示广告:
     * 1、对当前有缓存数据
     * 1-1、判断图片是否已经下载
     * 1-2、下载完成走后续流程
     * 1-3、下载失败跳转首页
     * 2、遍历完当前缓存数据没有下载完成的图片，那么回到首页
     */
    AdRepository forEachEnableData();

    /**
     * 获得广告数据,一般作为获取广告数据的入口
     */
    AdRepository fetchAds(DataCallback<D> callback);

    /**
     * 将新获得的广告数据更新到本地:
     * 先沿用本地已有记录的展示次数并设置为失效后保存，
     * 然后将新获得的广告设置为有效并保存，
     * 最后清除本地失效数据
     */
    AdRepository updateLocalData(DataCallback<D> callback);

    /**
     * 清除本地失效数据
     */
    AdRepository clearLocalInvalidData(DataCallback callback);
}
