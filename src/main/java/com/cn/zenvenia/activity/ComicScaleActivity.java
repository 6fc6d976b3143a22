/*
 * Reads one chapter of a comic as a vertical list of page images. A downloaded chapter is loaded
 * from local storage and any other from the server; the reader then jumps to the remembered page.
 * The current page is written as read history to the local database, and also to the server for a
 * logged-in user, when a chapter is shown, when the next-chapter button is pressed, on onPause and
 * after a login. A guest refused by the server gets a login prompt, and the login screens call
 * back through the static instance into saveHistoryAddSkip or isBackToDetail.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.zenvenia.VolleyOnlyStringRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.jalvovia.volley.VolleyCallback;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.CartoonAlbumBean;
import com.cn.zenvenia.bean.ComicReadRoot;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.config.ServerAction;
import com.cn.zenvenia.db.CartoonAlbumDao;
import com.cn.zenvenia.db.InfoDetailDao;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 老版漫画阅读页: shows the pages of one chapter (ID) of a comic (CID) top to bottom, from the
 * download database when the chapter is downloaded, else from cartoonChapter/albumList; the button
 * at the bottom goes on to the next chapter. State 1 (opened from the detail screen) goes back to
 * the detail screen when the reader is left by the login prompt.
 */
public class ComicScaleActivity extends BaseTitleActivity implements View.OnClickListener {

    /** The open reader; the login screens call back into it (action 6). */
    public static ComicScaleActivity instance;

    /**
     * These are filled from the extras in initData, which BaseActivity runs before the views
     * exist. Afterwards chapterId follows the chapter on screen, and albumId is used up by the
     * first showChapter.
     */
    private int cartoonId;
    private int chapterId;
    private int albumId;
    private int state;
    private boolean isReadByNet;
    private String comicName;

    private ListView pageList;
    private TextView pageLabel;
    private Button nextButton;
    private final List<CartoonAlbumBean> pages = new ArrayList<>();
    private PageListAdapter pageAdapter;
    /** The chapter after the one shown; 0 when it is the last. */
    private int nextChapterId;
    /** The chapter that asked for a login; opened by saveHistoryAddSkip once logged in. */
    private int pendingChapterId;

    @Override
    public void initData() {
        // onDestroy clears the static reference only while it still points here, so a newer reader
        // that replaced it keeps its slot.
        instance = this;
        Bundle bundle = getIntent().getExtras();
        cartoonId = bundle.getInt("CID");
        chapterId = bundle.getInt("ID");
        albumId = bundle.getInt("AID");
        state = bundle.getInt("State");
        comicName = bundle.getString("ComicName");
        isReadByNet = getIntent().getBooleanExtra("isReadByNet", false);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_comic_scale);
    }

    @Override
    public void initViews() {
        pageList = (ListView) findViewById(R.id.comicScaleList);
        pageLabel = (TextView) findViewById(R.id.comicScalePage);
        nextButton = (Button) findViewById(R.id.comicScaleNext);
        pageAdapter = new PageListAdapter();
        pageList.setAdapter(pageAdapter);
        pageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem is the topmost page at least partly on screen, so the label
                // follows it while scrolling.
                showPageNumber(firstVisibleItem);
            }
        });
        nextButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(comicName)) {
            setTitleText(comicName);
        }
        loadChapter(chapterId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comicScaleNext) {
            // A nextChapterId of 0 marks the last chapter, whether the value came from the stored
            // pages or from the server's extra info.
            if (nextChapterId == 0) {
                showToast("已经是最后一话了");
            } else {
                // The page being left is saved before the list is replaced, because currentPage
                // reads from the list.
                saveReadHistory(currentPage());
                loadChapter(nextChapterId);
            }
        }
    }

    /** Downloaded chapters come from the database; others, or one with no stored pages, from the server. */
    private void loadChapter(int id) {
        if (MyApplication.isChapterDownloaded(cartoonId, id)) {
            List<CartoonAlbumBean> stored = CartoonAlbumDao.findByChapterId(id);
            if (stored != null && stored.size() > 0) {
                String next = stored.get(0).getNextChapterId();
                // The first stored page supplies the next chapter id as text. An empty value or
                // the text "null" means there is none, so "57" gives 57 and "" gives 0.
                showChapter(id, stored, TextUtils.isEmpty(next) || "null".equals(next) ? 0 : Integer.parseInt(next));
                return;
            }
        }
        requestChapter(id);
    }

    private void requestChapter(final int id) {
        showLoadingDialog("");
        VolleyStringRequest<ComicReadRoot> request = new VolleyStringRequest<>();
        request.put("r", ServerAction.MANHUA_YUEDU_LIST);
        request.put("chapterId", id);
        request.put("isSize", 1);
        request.requestNoCancelGet(this, ComicReadRoot.class, new VolleyCallback<ComicReadRoot>(this) {
            @Override
            public void onSuccess(ComicReadRoot root) {
                dismissLoadingDialog();
                // The reply can arrive after the reader was closed; the dialog is dismissed first,
                // then a finishing screen is left untouched.
                if (isFinishing()) {
                    return;
                }
                if (root.getResults() == null || root.getResults().isEmpty()) {
                    // A chapter that may not be read yet asks a guest to log in first.
                    if (root.getCode() != 0 && MyApplication.getLoginUser() == null) {
                        // The chapter id is kept so that saveHistoryAddSkip can load it once the
                        // login succeeds.
                        pendingChapterId = id;
                        GoLoginDialogFragment.getInstance("才能继续阅读哦~", "残忍拒绝", "马上登录", 6).show(getSupportFragmentManager(), "");
                    } else {
                        showToast(TextUtils.isEmpty(root.getError()) ? "请求数据失败！" : root.getError());
                    }
                    return;
                }
                // Without extra info, the chapter counts as the last one.
                showChapter(id, root.getResults(), root.getExtraInfo() == null ? 0 : root.getExtraInfo().getNextChapterId());
            }

            @Override
            public void onFailure(VolleyError error) {
                dismissLoadingDialog();
                showToast("请求数据失败！");
            }
        });
    }

    private void showChapter(int id, List<CartoonAlbumBean> albums, int next) {
        chapterId = id;
        nextChapterId = next;
        // Both callers pass a non-empty list, which the reads of index 0 and of the chosen page
        // rely on.
        pages.clear();
        pages.addAll(albums);
        pageAdapter.notifyDataSetChanged();
        CartoonAlbumBean first = albums.get(0);
        setTitleText(first.getChapterName());
        // Opened at the album the history stopped at (AID), else at the first page.
        int at = 0;
        // The loop keeps the last match, and with no match the reader opens at page 0. For
        // example, if AID matches the album at index 4 of 20, index 4 is selected and the label
        // shows 5/20.
        for (int k = 0; k < albums.size(); k++) {
            if (albums.get(k).getId() != null && albums.get(k).getId() == albumId) {
                at = k;
            }
        }
        // albumId is zeroed so that a chapter loaded later, through the button or after a login,
        // opens at its first page instead of searching for the old album.
        albumId = 0;
        pageList.setSelection(at);
        showPageNumber(at);
        saveReadHistory(albums.get(at));
    }

    private void showPageNumber(int position) {
        if (pages.size() > 0) {
            // The position is clamped to the last page and shown 1-based; for example, position 0
            // of 12 pages reads 1/12.
            pageLabel.setText((Math.min(position, pages.size() - 1) + 1) + "/" + pages.size());
        }
    }

    private CartoonAlbumBean currentPage() {
        if (pages.isEmpty()) {
            return null;
        }
        // The position is clamped into 0..size-1, so the read stays inside the list.
        return pages.get(Math.min(Math.max(pageList.getFirstVisiblePosition(), 0), pages.size() - 1));
    }

    /** 存储阅读记录: locally, then to the server (its answer is not needed). */
    public void saveReadHistory(CartoonAlbumBean item) {
        // Pages without an id are not recorded, and the null that currentPage returns for an empty
        // list also stops here.
        if (item == null || item.getId() == null) {
            return;
        }
        // An existing record for the comic is updated in place; otherwise a new one is created
        // with the comic's id and the page's comic name.
        InfoDetailBean infoDetail = InfoDetailDao.findById(cartoonId);
        if (infoDetail == null) {
            infoDetail = new InfoDetailBean();
            infoDetail.setId(cartoonId);
            infoDetail.setName(item.getCartoonName());
        }
        infoDetail.setCurrentReadAlbumId("" + item.getId());
        infoDetail.setCurrentReadChapterId("" + item.getChapterId());
        infoDetail.setIsRead(1);
        infoDetail.setCurrentReadChapterIndex(item.getChapterIndex());
        infoDetail.setCurrentReadAlbumIndex(item.getPriority());
        // Stored in seconds since the epoch, not milliseconds.
        infoDetail.setLastReadTime(System.currentTimeMillis() / 1000);
        InfoDetailDao.save(infoDetail);

        // Guests keep only the local record.
        if (MyApplication.getLoginUser() != null) {
            VolleyOnlyStringRequest<String> request = new VolleyOnlyStringRequest<>();
            request.put("r", "cartoonReadHistory/add");
            request.put("chapterId", "" + item.getChapterId());
            request.put("albumId", "" + item.getId());
            request.requestPost(this, String.class, new VolleyCallback<String>(this) {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onFailure(VolleyError error) {
                }
            });
        }
    }

    /** After logging in from the reader: the place read so far is saved, then the chapter that asked for the login opens. */
    public void saveHistoryAddSkip() {
        saveReadHistory(currentPage());
        // The id is cleared before loading, so a second call does not reopen the chapter.
        if (pendingChapterId != 0) {
            int id = pendingChapterId;
            pendingChapterId = 0;
            loadChapter(id);
        }
    }

    /** The login prompt was refused: the reader closes, back to the detail screen when opened from it. */
    public void isBackToDetail() {
        // State 1 restarts the detail screen for this comic before the reader finishes.
        if (state == 1) {
            Intent intent = new Intent(this, ComicDetailActivity.class);
            intent.putExtra("cartoonId", cartoonId);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // History is saved on every pause, so backgrounding or leaving the reader keeps the place.
        saveReadHistory(currentPage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private class PageListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object getItem(int position) {
            return pages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it is a ScaleImageView. The page's stored width
            // and height are set on it before the image is requested.
            ScaleImageView image = convertView instanceof ScaleImageView ? (ScaleImageView) convertView : new ScaleImageView(ComicScaleActivity.this);
            CartoonAlbumBean album = pages.get(position);
            image.setImageWidth(album.getImgWidth());
            image.setImageHeight(album.getImgHeight());
            imageLoader.displayImage(album.getImages(), image, displayOptions);
            return image;
        }
    }
}
