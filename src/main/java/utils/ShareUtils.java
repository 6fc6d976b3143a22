/*
 * Builds and shows bottom-sheet share dialogs for an image or a book. createShareView inflates the
 * layout for a ShareType. A show method then fills that layout's grid with a ShareAdapter over
 * five Share targets, built in ShareItemType order. It hands the adapter a wrapping ShareListener
 * that calls the caller's listener and, on success, reports the weekly share task. The adapter is
 * disposed when the dialog is cancelled or dismissed. Separately, the singleton keeps one listener
 * that QqShareListener forwards Tencent SDK results to once the host activity passes them to
 * onActivityResult, and reset clears it.
 */
package utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.DataException;

import com.cn.zenvenia.R;
import com.cn.daltelor.ShareAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import db.cache.BookCache;
import source.datasource.DataCallback;

import java.util.ArrayList;
import java.util.List;

import model.Book;
import model.Image;
import model.Injection;
import model.Result;
import model.Share;

public class ShareUtils {

    /**
     * Receives QQ results forwarded by QqShareListener; it is separate from the listeners passed
     * to the show methods and is null after reset.
     */
    private ShareListener listener;
    private static ShareUtils instance;
    private QqShareListener qqListener;

    /**
     * Creates the shared instance on first call; the listeners kept here are shared by every
     * caller.
     */
    public static ShareUtils getInstance() {
        if(instance == null) {
            synchronized (ShareUtils.class) {
                instance = new ShareUtils();
            }
        }
        return instance;
    }

    /**
     * Picks the layout by ShareType number. COMIC, NOVEL, SETTING and IMAGE (0, 1, 3, 4) share one
     * grid layout, and PRISE (2) gets a layout that also holds the cover, title, author and update
     * views the book dialogs look up. Any other number returns null. context is cast to
     * AppCompatActivity to reach its inflater, so it must be one.
     */
    public View createShareView(Context context, ShareType type) {
        View contentView = null;
        switch (type.getType()) {
            case 0:// share comic
            case 1:// share novel
            case 3://share setting
            case 4://share img
                contentView= ((android.support.v7.app.AppCompatActivity)context).getLayoutInflater().
                        inflate(R.layout.share_dialog,null);
                break;
            case 2:// share prise
                contentView= ((android.support.v7.app.AppCompatActivity)context).getLayoutInflater()
                        .inflate(R.layout.share_prise_dialog, null);
                break;
            default:
                break;
        }
        return contentView;
    }


    /**
     * Shows a three-column grid of share targets for one image. shareView should come from
     * createShareView so that it contains share_recyclerview.
     */
    public void showImageShareDialog(final Context context, final Image imgEntity, View shareView, final ShareListener shareListener) {
        //创建弹出框
        RecyclerView recyclerView = (RecyclerView) shareView.findViewById(R.id.share_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Unlike the book dialogs this wrapper shows no toast, and a success reports the weekly
        // share task even when shareListener is null.
        final ShareAdapter adapter = new ShareAdapter(context, buildImageShareList(context,imgEntity), new ShareListener() {
            @Override
            public void onShareSucc() {
                if (shareListener != null) {
                    shareListener.onShareSucc();
                }
                reportWeeklyShareTask();
            }

            @Override
            public void onShareFail() {
                if (shareListener != null) {
                    shareListener.onShareFail();
                }
            }

            @Override
            public void onShareCancel() {
                if (shareListener != null) {
                    shareListener.onShareCancel();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // The adapter is disposed from both the cancel and the dismiss callback, so either way of
        // closing the sheet releases it.
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(shareView);
        dialog.show();

        //当点击其他区域时会回调这里，销毁适配器
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (adapter != null) {
                    adapter.dispose();
                }
            }
        });
        //当点击取消时会回调这里，销毁适配器
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (adapter != null) {
                    adapter.dispose();
                }
            }
        });

        // report
        EventReporter.reportShareReady();
    }

    /**
     * Returns the five targets, each with the image string from imgEntity as both image and URL
     * and the app name as title; a null imgEntity gives an empty list.
     */
    private List<Share> buildImageShareList(Context context,Image imgEntity) {
        List<Share> shares = new ArrayList<>();
        if(imgEntity != null) {
        String appName = context.getString(R.string.app_name);
        String imgUrl = imgEntity.getImages();
        String webUrl= imgEntity.getImages();
        Share qq = new Share(R.drawable.icon_share_qq, context.getString(R.string.QQ));
        qq.setShareType(ShareItemType.QQ.getType());
        shares.add(qq);

        Share qzone = new Share(R.drawable.icon_share_qzone, context.getString(R.string.Qzone));
        qzone.setShareType(ShareItemType.QZONE.getType());
        shares.add(qzone);

        Share weChat = new Share(R.drawable.icon_share_wechat, context.getString(R.string.WeChat));
        weChat.setShareType(ShareItemType.WECHAT.getType());
        shares.add(weChat);

        Share moments = new Share(R.drawable.icon_share_moments, context.getString(R.string.moments));
        moments.setShareType(ShareItemType.MOMENTS.getType());
        shares.add(moments);

        Share weiBo = new Share(R.drawable.icon_share_weibo, context.getString(R.string.weibo));
        weiBo.setShareType(ShareItemType.WEIBO.getType());
        shares.add(weiBo);

        for (Share share :
                shares) {
            share.setShareImages(imgUrl);
            share.setShareUrl(webUrl);
            share.setShareTitle(appName);
            // WEIBO is matched by its display label, not its share type. appName is reassigned
            // here, but WEIBO is added last, so no other entry gets the changed title.
            if(share.getmTitle().equals(context.getString(R.string.weibo))) {
                appName= context.getString(R.string.share_title_image_weibo, "http://www.download.example/downapp");
                appName += imgUrl;
                share.setShareTitle(appName);
            }
        }
        }
        return shares;
    }

    public ShareListener getListener() {
        return listener;
    }

    /**
     * A QQ result that arrives while this is null is dropped by QqShareListener's null checks.
     */
    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Drops both listeners so a finished screen is no longer called back; the next getQqListener
     * builds a new QqShareListener.
     */
    public void reset() {
        listener = null;
        qqListener = null;
    }

    public QqShareListener getQqListener() {
        if(qqListener == null) {
            qqListener = new QqShareListener();
        }
        return qqListener;
    }

    /**
     * Hands an activity result to the Tencent SDK with the QqShareListener, which maps the outcome
     * onto the listener set by setListener. QQ results are only seen if the host activity forwards
     * its onActivityResult here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, getQqListener());
    }

    public void showToast(String msg,Context context) {
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Works like showBookShareDialog, except that for PRISE the dialogtype argument decides
     * whether the update button is shown. Each result first shows a success, failure or cancel
     * toast, then calls shareListener if it is non-null, and a success also reports the weekly
     * share task.
     */
    public void showBookShareDialogWithToggle(final Context context, int dialogtype, Book mBook, View shareView, int spanCount, final ShareType type, final ShareListener shareListener) {

        Book book= mBook;
            //创建弹出框
            final ShareAdapter adapter = new ShareAdapter(context, buildBookShareList(context, book,type), new ShareListener() {
                @Override
                public void onShareSucc() {
                    showToast(context.getString(R.string.share_success), context);
                    if(shareListener != null) {
                        shareListener.onShareSucc();
                    }
                    reportWeeklyShareTask();
                }

                @Override
                public void onShareFail() {
                    showToast(context.getString(R.string.text_share_failure), context);
                    if(shareListener != null) {
                        shareListener.onShareFail();
                    }
                }

                @Override
                public void onShareCancel() {
                    showToast(context.getString(R.string.share_cancel),context);
                    if(shareListener != null) {
                        shareListener.onShareCancel();
                    }
                }
            });
            BottomSheetDialog dialog;
            switch (type.getType()) {
                case 0:// share comic
                case 1:// share novel
                case 3:// share setting
                    dialog = new BottomSheetDialog(context);
                    break;
                // PRISE uses the dialog style and fills the book header, so shareView must come
                // from the prise layout for these ids to exist.
                case 2:// share prise

                    dialog = new BottomSheetDialog(context, R.style.dialog);
                    Book books[] = {book};
                    final SimpleDraweeView iv_book = (SimpleDraweeView) shareView.findViewById(R.id.iv_book);
                    final TextView tv_title = (TextView) shareView.findViewById(R.id.tv_title);
                    final TextView tv_author = (TextView) shareView.findViewById(R.id.tv_author);
                    final ImageView iv_update = (ImageView) shareView.findViewById(R.id.iv_update);

                    //设置改变点击事件；
                    iv_update.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap draws a random cached book, rebinds the header and replaces
                            // the adapter's list, so the next share uses that book's title, image
                            // and URL.
                            Book mbook = BookCache.getInstance().getRandomBook();
                            bindBookView(mbook, iv_book, tv_title, tv_author, iv_update);

                            List<Share> shares = buildBookShareList(context, mbook, type);
                            adapter.updateShares(shares);
                        }
                    });

                    // A dialogtype of 1 hides the button so the book cannot be swapped; any other
                    // value, e.g. 0 or 2, shows it.
                    if (dialogtype == 1) {
                        iv_update.setVisibility(View.GONE);
                    } else {
                        iv_update.setVisibility(View.VISIBLE);
                    }
                    bindBookView(books[0], iv_book, tv_title, tv_author, iv_update);
                    break;

                default:
                    dialog=null;
                    break;
            }

            RecyclerView recyclerView = (RecyclerView) shareView.findViewById(R.id.share_recyclerview);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
            recyclerView.setAdapter(adapter);

            dialog.setContentView(shareView);
            dialog.show();


            //当点击其他区域时会回调这里，销毁适配器
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (adapter != null) {
                        adapter.dispose();
                    }
                }
            });
            //当点击取消时会回调这里，销毁适配器
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (adapter != null) {
                        adapter.dispose();
                    }
                }
            });

            // report
            EventReporter.reportShareReady();

    }

    /**
     * Shows share targets for a book in a bottom sheet with spanCount columns (the image dialog
     * fixes 3). For PRISE, the update button lets the user swap to a random cached book, and its
     * visibility is left as the layout sets it.
     */
    public void showBookShareDialog(final Context context, Book mBook, View shareView, int spanCount, final ShareType type, final ShareListener shareListener) {

        Book book= mBook;
        //创建弹出框
        final ShareAdapter adapter = new ShareAdapter(context, buildBookShareList(context, book,type), new ShareListener() {
            @Override
            public void onShareSucc() {
                showToast(context.getString(R.string.share_success), context);
                if(shareListener != null) {
                    shareListener.onShareSucc();
                }
                reportWeeklyShareTask();
            }

            @Override
            public void onShareFail() {
                showToast(context.getString(R.string.text_share_failure), context);
                if(shareListener != null) {
                    shareListener.onShareFail();
                }
            }

            @Override
            public void onShareCancel() {
                showToast(context.getString(R.string.share_cancel),context);
                if(shareListener != null) {
                    shareListener.onShareCancel();
                }
            }
        });
        BottomSheetDialog dialog;
        switch (type.getType()) {
            case 0:// share comic
            case 1:// share novel
            case 3:// share setting
                dialog = new BottomSheetDialog(context);
                break;
            case 2:// share prise

                dialog = new BottomSheetDialog(context, R.style.dialog);
                Book books[] = {book};
                final SimpleDraweeView iv_book = (SimpleDraweeView) shareView.findViewById(R.id.iv_book);
                final TextView tv_title = (TextView) shareView.findViewById(R.id.tv_title);
                final TextView tv_author = (TextView) shareView.findViewById(R.id.tv_author);
                final ImageView iv_update = (ImageView) shareView.findViewById(R.id.iv_update);

                //设置改变点击事件；
                iv_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Book mbook = BookCache.getInstance().getRandomBook();
                        bindBookView(mbook, iv_book, tv_title, tv_author, iv_update);

                        List<Share> shares = buildBookShareList(context, mbook, type);
                        adapter.updateShares(shares);
                    }
                });
                bindBookView(books[0], iv_book, tv_title, tv_author, iv_update);
                break;

            default:
                dialog=null;
                break;
        }

        RecyclerView recyclerView = (RecyclerView) shareView.findViewById(R.id.share_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(adapter);

        dialog.setContentView(shareView);
        dialog.show();


        //当点击其他区域时会回调这里，销毁适配器
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (adapter != null) {
                    adapter.dispose();
                }
            }
        });
        //当点击取消时会回调这里，销毁适配器
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (adapter != null) {
                    adapter.dispose();
                }
            }
        });

        // report
        EventReporter.reportShareReady();
    }

    /**
     * A null book leaves all views unchanged, and a null vertical image keeps the previous
     * picture.
     */
    private void bindBookView(Book book,SimpleDraweeView imageView,TextView titleView,
                              TextView authorView,ImageView updateview) {
        if(book != null) {
             if(book.getVerticalImages()!=null)
                imageView.setImageURI(Uri.parse(book.getVerticalImages()));
            titleView.setText(""+book.getName());
            authorView.setText(""+book.getAuthorName());
        }
    }
    /**
     * Gives all five targets one title chosen by type, the book's introduction as description, its
     * banner image (the vertical image when the banner is null or empty) and its share URL. PRISE
     * reuses the comic title string, and IMAGE or unknown types keep an empty title. The book is
     * read for every type, including SETTING.
     */
    private List<Share> buildBookShareList(Context context,  Book book,ShareType type) {
        String title="";
        switch (type.getType()) {
            case 0:
                title = context.getString(R.string.share_title_comic, book.getName());
                break;
            case 1:
                title = context.getString(R.string.share_title_novel, book.getName());
                break;
            case 2:
                title = context.getString(R.string.share_title_comic, book.getName());
                break;
            case 3:
                title = context.getString(R.string.share_title_setting);
                break;
            default:
                break;
            }

        String content = book.getIntroduction();
        String imageUrl = book.getBannerImages();
        if(TextUtils.isEmpty(imageUrl)) {
            imageUrl = book.getVerticalImages();
        }
        String targetUrl = book.getShareUrl();

        List<Share> shares = new ArrayList<>();
        Share qq = new Share(R.drawable.icon_share_qq, context.getString(R.string.QQ));
        qq.setShareType(ShareItemType.QQ.getType());
        shares.add(qq);

        Share qzone = new Share(R.drawable.icon_share_qzone, context.getString(R.string.Qzone));
        qzone.setShareType(ShareItemType.QZONE.getType());
        shares.add(qzone);

        Share weChat = new Share(R.drawable.icon_share_wechat, context.getString(R.string.WeChat));
        weChat.setShareType(ShareItemType.WECHAT.getType());
        shares.add(weChat);

        Share moments = new Share(R.drawable.icon_share_moments, context.getString(R.string.moments));
        moments.setShareType(ShareItemType.MOMENTS.getType());
        shares.add(moments);

        Share weiBo = new Share(R.drawable.icon_share_weibo, context.getString(R.string.weibo));
        weiBo.setShareType(ShareItemType.WEIBO.getType());
        shares.add(weiBo);

        for(Share share : shares) {
            share.setShareTitle(title);
            share.setShareDescription(content);
            share.setShareImages(imageUrl);
            share.setShareUrl(targetUrl);
        }

        //分享微博的标题有特殊需求,只针对分享微博
        if(type.getType() == 0) {
            // Index 4 is WEIBO because entries are added in ShareItemType order. COMIC, NOVEL and
            // PRISE get a full title formatted from the book name, share URL and a download link.
            // SETTING appends a suffix to the title already set, and other types keep the shared
            // title.
            shares.get(4).setShareTitle(context.getString(R.string.share_title_comic_weibo,
                    book.getName(),
                    book.getShareUrl(),
                    "http://www.download.example/downapp"));
        }else if(type.getType() == 1){
            shares.get(4).setShareTitle(context.getString(R.string.share_title_novel_weibo,
                    book.getName(),
                    book.getShareUrl(),
                    "http://www.download.example/downapp"));
        }else if(type.getType() == 2){
            shares.get(4).setShareTitle(context.getString(R.string.share_title_comic_weibo,
                    book.getName(),
                    book.getShareUrl(),
                    "http://www.download.example/downapp"));
        }else if(type.getType() == 3){
            shares.get(4).setShareTitle(shares.get(4).getShareTitle() +
                      context.getString(R.string.share_title_setting_weibo));
        }
        return shares;
    }

    //上报本周任务
    private void reportWeeklyShareTask() {
        // Reports task type "2" (WEEK) with task id 3 (WEEK_SHARE). Both outcomes are only logged,
        // so a failed report never reaches the user or the share listener.
        Injection.provideUserTasksRepository().reportTaskReached(String.valueOf(TasksUtils.UserTaskType.WEEK.getType()),
                TasksUtils.UserTaskIdType.WEEK_SHARE.getType(), new DataCallback<Result>() {
            @Override
            public void onDataLoaded(Result<Result> datas) {
                Log.d("succ", "" + datas.getMessage());
            }

            @Override
            public void onDataNotAvailable(DataException e) {

                Log.d("error", "" + e.getMessage());
            }
        });
    }


    /**
     * Reads the singleton's listener at call time, so whichever listener is set when the SDK
     * returns gets the result: onComplete becomes onShareSucc, onError becomes onShareFail and
     * onCancel becomes onShareCancel. It does not report the weekly share task itself.
     */
    public class QqShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            if(getListener() != null) {
                getListener().onShareSucc();
            }
        }

        @Override
        public void onError(UiError uiError) {
            if(getListener() != null) {
                getListener().onShareFail();
            }
        }

        @Override
        public void onCancel() {
            if(getListener() != null) {
                getListener().onShareCancel();
            }
        }
    }

    /**
     * Each number is both an entry's share type and its index in the built lists; the WEIBO
     * override relies on WEIBO sitting at index 4.
     */
    public enum ShareItemType {
        QQ(0),QZONE(1),WECHAT(2),MOMENTS(3),WEIBO(4);
        int type;

        ShareItemType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The methods switch on these numbers rather than on the constants, so changing a number
     * changes which layout, dialog style and titles are chosen.
     */
    public enum ShareType {
        COMIC(0), NOVEL(1), PRISE(2), SETTING(3),IMAGE(4);
        int type;

        ShareType(int type) {
            this.type = type;
        }
        public int getType() {
            return type;
        }
    }

    /**
     * Implemented by the dialogs' wrapping listeners and by callers, including the singleton
     * listener that QqShareListener forwards to.
     */
    public interface ShareListener {
        void onShareSucc();
        void onShareFail();
        void onShareCancel();
    }
}
