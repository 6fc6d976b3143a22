/*
 * Persists InfoDetailBean rows and serves the reading-history and collection lists built from
 * them. History queries filter on isRead = 1 and sort by lastReadTime, and collection queries
 * filter on collectionStatus = 1 and sort by collectTime, both newest first. The need-update
 * variants instead select rows changed after a given timestamp. queryGuessFavotite runs raw SQL
 * over collected rows to tally their comma-separated categorys and returns the most frequent ones.
 * Failures are printed and swallowed, and list queries then return null.
 */
package com.cn.zenvenia.db;

import android.util.Log;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

public class InfoDetailBeanController {

    public static Dao<InfoDetailBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(InfoDetailBean.class);
    }

    public static void addOrUpdate(InfoDetailBean infoDetailBean) {
        try {
            getDao().createOrUpdate(infoDetailBean);
        } catch (SQLException e) {
            e.printStackTrace();
            // Logged as well as printed so that the error also appears under the "info" tag.
            Log.i("info", e.toString());
        }
    }

    public static void delete(String cartoonSetBeanid) {
        try {
            getDao().deleteById(cartoonSetBeanid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public static void deleteAll() {
        try {
            getDao().delete(queryAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static InfoDetailBean queryById(Integer id){
        InfoDetailBean cartoonSetBean = null;
        try {
            // The key type is String, so the Integer is concatenated into its decimal text; for
            // example, 42 becomes "42".
            cartoonSetBean = getDao().queryForId(""+id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBean;
    }

    public static List<InfoDetailBean> queryAll() {
        List<InfoDetailBean> cartoonSetBeanList = null;
        try {
            QueryBuilder<InfoDetailBean, String> queryBuilder = getDao().queryBuilder();
            // Highest _id first.
            queryBuilder.orderBy("_id",false);
            cartoonSetBeanList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBeanList;
    }


    public static void addOrUpdate(List<InfoDetailBean> cartoonSetBeanList) {
        try {
            if (cartoonSetBeanList != null && cartoonSetBeanList.size() > 0) {
                for (InfoDetailBean cartoonSetBean : cartoonSetBeanList) {
                    getDao().createOrUpdate(cartoonSetBean);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询阅读历史
     */
    public static List<InfoDetailBean> queryHistory() {
        List<InfoDetailBean> cartoonSetBeanList = null;
        try {
            QueryBuilder<InfoDetailBean, String> queryBuilder = getDao()
                    .queryBuilder();
            queryBuilder.where().eq("isRead",1);
            queryBuilder.orderBy("lastReadTime",false);
            // Keeps the 60 most recently read rows. queryHistoryRecent is the same query but keeps
            // 12.
            queryBuilder.limit(Long.valueOf(60));
            cartoonSetBeanList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBeanList;
    }
    /**
     * 查询最近阅读历史
     */
    public static List<InfoDetailBean> queryHistoryRecent() {
        List<InfoDetailBean> cartoonSetBeanList = null;
        try {
            QueryBuilder<InfoDetailBean, String> queryBuilder = getDao()
                    .queryBuilder();
            queryBuilder.where().eq("isRead",1);
            queryBuilder.orderBy("lastReadTime",false);
            queryBuilder.limit(Long.valueOf(12));
            cartoonSetBeanList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBeanList;
    }
    /**
     * 查询收藏列表
     */
    public static List<InfoDetailBean> queryCollection() {
        List<InfoDetailBean> cartoonSetBeanList = null;
        try {
            QueryBuilder<InfoDetailBean, String> queryBuilder = getDao()
                    .queryBuilder();
            // There is no limit here, unlike queryCollectionRecent, which keeps only the 3 newest.
            queryBuilder.where().eq("collectionStatus",1);
            queryBuilder.orderBy("collectTime",false);
            cartoonSetBeanList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBeanList;
    }

    /**
     * 查询最近收藏列表
     */
    public static List<InfoDetailBean> queryCollectionRecent() {
        List<InfoDetailBean> cartoonSetBeanList = null;
        try {
            QueryBuilder<InfoDetailBean, String> queryBuilder = getDao()
                    .queryBuilder();
            queryBuilder.where().eq("collectionStatus",1);
            queryBuilder.orderBy("collectTime",false);
            queryBuilder.limit(Long.valueOf(3));
            cartoonSetBeanList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBeanList;
    }

    /**
     * 查询需要更新的历史信息
     * @param lastUpdateTime  时间戳
     */
    public static List<InfoDetailBean> queryHistoryNeedUpdate(Long lastUpdateTime) {
        List<InfoDetailBean> cartoonSetBeanList = null;
        try {
            QueryBuilder<InfoDetailBean, String> queryBuilder = getDao()
                    .queryBuilder();

            // The comparison is strict, so a row read at exactly lastUpdateTime is not returned.
            // isRead is not checked, so any row with a later lastReadTime qualifies.
            queryBuilder.where().gt("lastReadTime",lastUpdateTime);
            queryBuilder.orderBy("lastReadTime",false);
            cartoonSetBeanList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBeanList;
    }
    /**
     * 查询需要更新的收藏信息
     * @param lastUpdateTime  时间戳
     */
    public static List<InfoDetailBean> queryCollectionNeedUpdate(Long lastUpdateTime) {
        List<InfoDetailBean> cartoonSetBeanList = null;
        try {
            QueryBuilder<InfoDetailBean, String> queryBuilder = getDao()
                    .queryBuilder();

            // Same strict comparison on collectTime. collectionStatus is not filtered here.
            queryBuilder.where().gt("collectTime",lastUpdateTime);
            queryBuilder.orderBy("collectTime",false);
            cartoonSetBeanList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBeanList;
    }

    public static String queryGuessFavotite() {
        // Stays empty when the query returns no rows or fails.
        String result = "";

        try {
            // one row per category of each collected item, using HelpTopic ids as positions in the comma list
            String sql = "\tselect a._id as id, a.categorys,b._id " +
                    " \tfrom InfoDetailBean a join HelpTopic b on b._id < (length(a.categorys) - length(replace(a.categorys,',',''))+1)" +
                    "where a.collectionStatus = 1 " +
                    "\torder by a._id" ;
            // Raw results come back as String arrays {a._id, categorys, b._id}. For categorys
            // "x,y,z", the length difference counts 2 commas, so HelpTopic rows with _id below 3
            // join, one for each position.
            GenericRawResults<String[]> results =  getDao().queryRaw(sql);
            Iterator<String[]> iterator = results.iterator();
            //按map的值排序(从大到小排序)
            TreeSet<Map.Entry<String, Integer>> sortedset = new TreeSet<Map.Entry<String, Integer>>(new Comparator<Map.Entry<String, Integer>>() {
                @Override
                public int compare(Map.Entry<String, Integer> e1, Map.Entry<String, Integer> e2) {
                    // Ties fall back to key order. If the comparator returned 0, the TreeSet would
                    // treat two categories with the same count as one and drop one of them.
                    int byCount = e2.getValue().compareTo(e1.getValue());
                    return byCount != 0 ? byCount : e1.getKey().compareTo(e2.getKey());
                }
            });
            SortedMap<String, Integer> map = new TreeMap<String, Integer>();
            while (iterator.hasNext()) {
                String[] msg = iterator.next();
                int index = Integer.parseInt(msg[2]);
                // b._id selects the position in the split list. The limit of -1 keeps trailing
                // empty entries so that positions line up with the comma count in the SQL.
                String[] cates = msg[1].split(",", -1);
                // Counts how many collected items carry each category; for example, "a,b" and
                // "b,c" give a=1, b=2 and c=1.
                if (map.containsKey(cates[index])) {
                    map.put(cates[index],map.get(cates[index])+1);
                }else{
                    map.put(cates[index],1);
                }
            }
            sortedset.addAll(map.entrySet());
            Iterator<Map.Entry<String, Integer>> entryIterator = sortedset.iterator();
            int index = 0;
            while(entryIterator.hasNext()){
                Map.Entry<String, Integer> entry = entryIterator.next();
                result= result+entry.getKey();
                // A comma is added only after the first two keys and only if more follow, so at
                // most three keys are joined. For example, counts b=2, a=1, c=1 and d=1 sort to b,
                // a, c, d and give "b,a,c".
                if (index++<2 && entryIterator.hasNext()) {
                    result = result+",";
                }else{
                    break;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
