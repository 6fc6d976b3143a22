/*
 * Drives a swipeable image detail screen by building one ImagePageViewModel per image and feeding
 * them to the ViewPager through an adapter. The images come either from a list in the launching
 * intent or from a single image fetched by id. currentPosition is set by page selection or
 * goToPosition, and every action uses it to pick its page, so liking, commenting, deleting,
 * reporting, sharing and page-view logging all act on the visible image. Comments flow from the
 * emoticon keyboard into sendComment. It uploads any attached photos to Qiniu first, then posts
 * the text with the joined preview URLs, and appends the returned comment as a new floor on the
 * current page.
 */
package com.cn.dradeto.detail;

import android.app.Activity;
import com.cn.zenvenia.community.image.detail.ImageDetailActivity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.FloorViewModel;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.dradeto.BR;
import com.cn.dradeto.R;
import com.cn.dradeto.binding.ActivityImageBinding;
import com.github.mzule.activityrouter.router.Routers;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.cn.zenvenia.pic.QiNiuManager;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Comment;
import model.Detail;
import model.Image;
import model.Injection;
import model.Qiniu;
import model.Result;
import model.User;

import org.json.JSONObject;

import rx.RxEvent;

import source.CommunitiesRepository;
import source.DataRepository;
import source.datasource.DataCallback;

import utils.EventReporter;
import utils.LogHelper;
import utils.Md5Utils;
import utils.ShareUtils;
import utils.TasksUtils;

import widget.emoticon.EmoticonKeyboard;

/**
 * Backs the image detail pager. One ImagePageViewModel per page; like, comment, delete, report
 * and share all act on the page at currentPosition.
 */
public class ImageViewModel extends BaseViewModel {

  /**
   * Page view models in pager order. The adapter wraps this same list, so each addition is
   * followed by notifyDataSetChanged, and every lookup by currentPosition assumes the index is in
   * range.
   */
  public ObservableList<ImagePageViewModel> items;
  /**
   * Mirrors only the current page's isPraise flag and is recomputed by updateLikeState on each
   * page change; it is not kept per page.
   */
  public ObservableBoolean liked;
  // 是否自己的帖子
  public ObservableBoolean isOwner;

  //data repository instance
  private CommunitiesRepository communitiesRepository;
  /**
   * Supplied by the profile repository provider and used here only to fetch Qiniu upload tokens
   * for comment photos.
   */
  private DataRepository uploadRepository;

  /**
   * The list read from the intent extra, kept so onImageChanged can hand the same list to a new
   * detail screen; null when the screen was opened by image id.
   */
  private ArrayList<Image> images;
  private ImageItemAdapter adapter;
  private ImageMenuPopup menuDialog;

  private ActivityImageBinding binding;
  /**
   * Index into items of the page every action applies to, written by onPageSelected and
   * goToPosition.
   */
  private int currentPosition;
  // 因为第一页没有翻页动作，不会响应OnPageChangeListener方法，所以此时无法发送pageEvent，导致第一页出不来
  private boolean firstPage = true;

  /**
   * Message what 1 shows the upload-failure toast. The upload completion handler sends this
   * message instead of toasting directly, so the toast runs on the looper of the thread that built
   * this view model.
   */
  private Handler uiHandler;
  /**
   * Joined preview URLs of uploaded comment photos, or null for a text-only comment; read by
   * postComment.
   */
  private String commentImageUrls;
  /**
   * Kept in a field so postComment can still read the text when it runs later from an upload
   * callback.
   */
  private String commentText;

  /**
   * Pager, adapter and keyboard listeners are wired before the intent is read, so goToPosition and
   * loadImageById can update the pager as soon as data is available.
   */
  public ImageViewModel(Context context, ActivityImageBinding binding) {
    super(context);
    //initial view binding instance
    this.binding = binding;
    this.items = new ObservableArrayList<>();
    liked = new ObservableBoolean();
    this.isOwner = new ObservableBoolean();
    communitiesRepository = Injection.provideCommunitiesRepository();
    uploadRepository = Injection.provideProfileRepository();

    uiHandler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
          case 1:
            showToast(context.getString(R.string.upload_failure));
            break;
        }
      }
    };

    // 给相册显示器添加图片数据源
    adapter = new ImageItemAdapter(context, items);
    //set adapter for view pager
    binding.viewPager.setAdapter(adapter);
    binding.viewPager.addOnPageChangeListener(pageChangeListener);
    binding.emoticonKeyboard.setOnBtnClickListener(keyboardListener);
    binding.emoticonKeyboard.addKeyboardListener(new EmoticonKeyboard.KeyboardStateListener() {
      @Override
      public void onKeyboardShown(int keyboardHeight) {
        EventReporter.reportCommentReady();
      }

      @Override
      public void onKeyboardHidden() {
      }
    });

    // A non-empty images extra wins; imageId is used to fetch a single image only when that list
    // is missing or empty.
    int position = getIntExtra("clickPosition");
    images = (ArrayList<Image>) ((Activity) context).getIntent().getSerializableExtra(
        "images");
    Long imageId = getLongExtra("imageId");
    if (images != null && !images.isEmpty()) {
      // set current showing item position
      loadImages(images);
      goToPosition(position, false);
    } else {
      loadImageById(imageId);
    }
  }

  /**
   * Builds one page from the fetched image and moves to it. A null payload adds nothing, leaving
   * items empty so the isEmpty checks in later actions turn them into no-ops; errors go to
   * dealThrowable.
   */
  private void loadImageById(Long imageId) {
    communitiesRepository.loadImageInfo(imageId, new DataCallback<Image>() {
      @Override
      public void onDataLoaded(Result<Image> result) {
        if (result.getData() != null) {
          ImagePageViewModel viewModel = new ImagePageViewModel(mContext,
              R.layout.image_item, BR.viewModel, result.getData());
          List<Image> list = new ArrayList<>();
          list.add(result.getData());
          viewModel.setupItems();
          items.add(viewModel);
          adapter.notifyDataSetChanged();
          goToPosition(0,false);
        }
      }

      @Override
      public void onDataNotAvailable(DataException e) {
        dealThrowable(e);
      }
    });
  }

  /**
   * Pages are created in list order, so an item's index equals its image's index in images. The
   * adapter is notified once, after all pages are added.
   */
  private void loadImages(List<Image> images) {
    for (Image image : images) {
      ImagePageViewModel viewModel = new ImagePageViewModel(mContext,
          R.layout.image_item, BR.viewModel, image);
      viewModel.setupItems();
      viewModel.setListener(new ImagePageViewModel.ImageChangeListener() {
        @Override
        public void onImageChanged(Image image) {
          // Finds the tapped image's index by id. If several items share the id the last match
          // wins, and with no match the position stays 0.
          int position = 0;
          for (int i = 0; i < items.size(); i++) {
            if (image.getId().equals(items.get(i).image.getId())) {
              position = i;
            }
          }
          Intent intent = new Intent(mContext,ImageDetailActivity.class);
          intent.putExtra("clickPosition",position);
          /**
           * 如果position=images.size()-1，就是list的最后一个，就是循环list到头，此时返回的下一页url应该为null
           */
          intent.putExtra("images", ImageViewModel.this.images);
          // With 5 images, positions 0 to 3 build an IMAGE_DETAIL URL from that image's id, and
          // position 4 leaves url null. The same value goes to the new screen as the raw router
          // URL and into the logged turl.
          String url = null;
          if (position < ImageViewModel.this.images.size() - 1){
            url = PageUtils.getInstance().getFormatUrl(PageCode.IMAGE_DETAIL,
                ImageViewModel.this.images.get(position).getId() + "", "1");
          }
          intent.putExtra(com.github.mzule.activityrouter.router.Routers.KEY_RAW_URL,url);
          ((Activity)mContext).startActivityForResult(intent,3);
          HashMap<String, Object> params = new HashMap<>();
          params.put("turl", url);
          Detail detail = new Detail();
          detail.setType("owner");
          params.put("detail", detail);
          LogHelper.logEvent(params);
        }
      });
      items.add(viewModel);
    }
    adapter.notifyDataSetChanged();
  }

  // 判断所看的图片帖是否是当前用户的
  public void refreshOwnership() {
    // Needs currentPosition to be a valid index. isOwner is true only when a user is logged in and
    // their id equals the image's userId. With no pages, isOwner keeps its previous value.
    if (!items.isEmpty()) {
      ImagePageViewModel viewModel = items.get(currentPosition);
      if (AppManager.getInstance().getUser() != null
          && AppManager.getInstance().getUser().getId().equals(viewModel.image.getUserId())) {
        isOwner.set(true);
      } else {
        isOwner.set(false);
      }
    }
  }

  /**
   * Only onPageSelected does work: it records the index, refreshes that page's load and like
   * state, then logs a page view.
   */
  ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      currentPosition = position;
      refreshCurrentItem();
      logPageView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  };

  /**
   * The login check is tagged with div=comment. With photos, each file gets its own token request
   * and upload. Without photos, the trimmed text must be non-empty or a toast is shown and nothing
   * is sent.
   */
  private void sendComment(String content, ArrayList<String> files) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("div", "comment");
    if (checkIsLogined(params)) {
      commentText = content;
      if (files != null && !files.isEmpty()) {
        showProgress(mContext.getString(R.string.tip), mContext.getString(R.string.loading_uploading));
        // 选择了图片，先上传图片，再发评论到服务端
        final String[] urls = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
          String pa = files.get(i);
          final File file = new File(pa);
          try {
            uploadRepository.loadQiniuToken(i, Md5Utils.md5File(file),
                file.getName().substring(file.getName().lastIndexOf(".")), new DataCallback<Qiniu>() {
              @Override
              public void onDataLoaded(Result<Qiniu> result) {
                final Qiniu data = result.getData();
                UploadManager uploadManager = QiNiuManager.uploadManager(data.getUploadServer());
                uploadManager.put(file, data.getSaveKey(), data.getUpToken(), new
                    UpCompletionHandler() {
                      @Override
                      public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                          urls[data.getIndex()] = data.getUrlPreview();
                          if (!EmoticonKeyboard.hasNullElement(urls)) {
                            commentImageUrls = EmoticonKeyboard.joinStrings(urls);
                            postComment();
                          }
                        } else {
                          // upload file failure
                          closeProgress();
                          // A failed upload leaves its slot null, so hasNullElement keeps
                          // postComment from ever running for this send.
                          uiHandler.sendEmptyMessage(1);
                        }
                      }
                    }, null);
              }

              @Override
              public void onDataNotAvailable(DataException e) {
                closeProgress();
              }
            });
          } catch (FileNotFoundException e) {
            e.printStackTrace();
            closeProgress();
            showToast(mContext.getString(R.string.upload_failure));
            return;
          }
        }
      } else {
        // 只发布文字和表情
        if (TextUtils.isEmpty(commentText.trim())) {
          showToast(mContext.getString(R.string.comment_must_has_content));
          return;
        }
        // Cleared so a text-only comment does not carry URLs from an earlier photo comment.
        commentImageUrls = null;
        postComment();
      }
    }
  }

  /**
   * The send button is disabled while the request runs and re-enabled on either outcome. Success
   * also clears the keyboard input and appends the returned comment to the current page.
   */
  private void postComment() {
    if (!items.isEmpty()) {
      binding.emoticonKeyboard.setCommentBtnEnabled(false);
      ImagePageViewModel viewModel = items.get(currentPosition);
      communitiesRepository.postPrettyImageComment(viewModel.image.getId(), commentText,
          commentImageUrls, new DataCallback<Comment>() {
            @Override
            public void onDataLoaded(Result<Comment> result) {
              closeProgress();
              showToast(result.getMessage());
              binding.emoticonKeyboard.setCommentBtnEnabled(true);
              // 清空数据
              binding.emoticonKeyboard.clearAll();
              appendComment(result.getData());
              // 增加一楼评论,报埋点
              if (result.getData() != null) {
                EventReporter.reportCommentImage(result.getData().getImageUrls().size());
              }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
              closeProgress();
              binding.emoticonKeyboard.setCommentBtnEnabled(true);
            }
          });
    }
  }

  public void onShareClick() {
    share();
  }

  /**
   * After the login check and a confirmation dialog, deletes the current page's image. On success
   * it posts an RxEvent with code 16 and the image id through AppManager, then finishes the
   * activity. Failures are silent.
   */
  public void confirmDelete() {
    if (checkIsLogined()) {
      new MaterialDialog.Builder(mContext)
          .title(R.string.text_delete)
          .content(R.string.dialog_is_confirm_delete)
          .positiveText(R.string.text_confirm)
          .negativeText(R.string.cancle)
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
              if (!items.isEmpty()) {
                final ImagePageViewModel viewModel = items.get(currentPosition);
                communitiesRepository
                    .deletePrettyImage(viewModel.image.getId(), new DataCallback() {
                      @Override
                      public void onDataLoaded(Result result) {
                        showToast(result.getMessage());
                        // 发送图片删除事件
                        AppManager.getInstance().getDisposables()
                            .post(new RxEvent(
                                16,
                                viewModel.image.getId()));
                        ((Activity) mContext).finish();
                      }

                      @Override
                      public void onDataNotAvailable(DataException e) {
                      }
                    });
              }
            }
          }).show();
    }
  }

  /**
   * Dismisses the menu popup, if one was given through setMenuDialog, before asking for
   * confirmation. The report for the current image is submitted with type 2, and unlike
   * confirmDelete there is no login check.
   */
  public void reportImage() {
    if (menuDialog != null) {
      menuDialog.dismiss();
    }

    new MaterialDialog.Builder(mContext)
        .title(R.string.title_inform_against)
        .content(R.string.dialog_is_confirm_inform_against)
        .positiveText(R.string.text_confirm)
        .negativeText(R.string.cancle)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            if (!items.isEmpty()) {
              final ImagePageViewModel viewModel = items.get(currentPosition);
              communitiesRepository
                  .submitReport(2, viewModel.image.getId(), new
                      DataCallback<Result>() {
                        @Override
                        public void onDataLoaded(Result<Result> result) {
                          showToast(result.getMessage());
                        }

                        @Override
                        public void onDataNotAvailable(DataException e) {
                        }
                      });
            }
          }
        }).show();
  }

  /**
   * currentPosition and the item's state are updated before setCurrentItem, so the like state is
   * right even if the pager fires no page-selected callback for this move.
   */
  public void goToPosition(int position, boolean smooth) {
    currentPosition = position;
    refreshCurrentItem();
    binding.viewPager.setCurrentItem(position, smooth);
  }

  /**
   * Runs on every page change so the now-visible page is loaded and liked reflects its flag.
   */
  private void refreshCurrentItem() {
    if (!items.isEmpty()) {
      ImagePageViewModel viewModel = items.get(currentPosition);
      viewModel.ensureLoaded();
      // 更新点赞状态
      updateLikeState(viewModel);
    }
  }

  /**
   * The first call only clears firstPage and logs nothing. Later calls log the current page's
   * IMAGE URL as turl and also store it as the download path. The else branch also runs when items
   * is empty, which clears firstPage too.
   */
  public void logPageView() {
    //防止这里的pv多计
    if (!items.isEmpty() && !firstPage) {
      ImagePageViewModel viewModel = items.get(currentPosition);
      HashMap<String, Object> params = new HashMap<>();
      String url = PageUtils.getInstance().getFormatUrl(PageCode.IMAGE, viewModel.image.getId());
      params.put("turl", url);
      LogHelper.logEvent(params);
      AppManager.getInstance().setDownloadPath(url);
    } else {
      firstPage = false;
    }
  }

  /**
   * Returns null while no page exists; otherwise the IMAGE page URL for the current image.
   */
  public String getCurrentPageUrl() {
    if (items.isEmpty()) {
      return null;
    } else {
      ImagePageViewModel viewModel = items.get(currentPosition);
      return PageUtils.getInstance().getFormatUrl(PageCode.IMAGE, viewModel.image.getId());
    }
  }

  /**
   * Only isPraise == 1 counts as liked; any other value clears liked.
   */
  private void updateLikeState(ImagePageViewModel viewModel) {
    if (viewModel.image.getIsPraise() == 1) {
      liked.set(true);
    } else {
      liked.set(false);
    }
  }

  /**
   * Requests the inverse of the current flag (0 asks for 1, anything else asks for 0). Only after
   * the server replies does it flip the local flag and move praiseCount by one; e.g. flag 0 with
   * count 7 becomes flag 1 with count 8. A new like also reports the weekly like task.
   */
  public void toggleLike(final ImagePageViewModel viewModel) {
    HashMap<String,Object> params = new HashMap<>();
    params.put("div","like");
    if (checkIsLogined(params)){
      communitiesRepository.praiseImage(viewModel.image.getId(),
          viewModel.image.getIsPraise() == 0 ? 1 : 0,
          new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
              showToast(result.getMessage());
              if (viewModel.image.getIsPraise() == 0) {
                viewModel.image.setIsPraise(1);
                viewModel.image.setPraiseCount(viewModel.image.getPraiseCount() + 1);
                reportWeekLikeTask();
              } else {
                viewModel.image.setIsPraise(0);
                viewModel.image.setPraiseCount(viewModel.image.getPraiseCount() - 1);
              }
              viewModel.refreshHead();
              // Event code 15 carries the updated image object itself, after its flag and count
              // have changed.
              AppManager.getInstance().getDisposables().post(
                  new RxEvent(15, viewModel.image));
              // 点赞报埋点数据
              EventReporter.reportLikeImageFloor(viewModel.image.getIsPraise(),
                  viewModel.image.getId(), 0);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
              if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                showToast(e.getMessage());
              }
            }
          });
    } else{
      // Without a login, the page's praise flag is reset to 0 and no request is sent.
      viewModel.image.setIsPraise(0);
    }
  }

  //报用户周任务的点赞任务
  private void reportWeekLikeTask() {
    // Fire-and-forget: both result callbacks are empty, so the outcome is ignored.
    Injection.provideUserTasksRepository().reportTaskReached(
        String.valueOf(TasksUtils.UserTaskType.WEEK.getType()),
        TasksUtils.UserTaskIdType.WEEK_LIKE.getType(), new DataCallback<Result>() {
          @Override
          public void onDataLoaded(Result<Result> result) {
          }

          @Override
          public void onDataNotAvailable(DataException e) {
          }
        });
  }

  public void setMenuDialog(ImageMenuPopup menuDialog) {
    this.menuDialog = menuDialog;
  }

  /**
   * Holds the floor view model only while appendComment builds it; set back to null once it has
   * been added.
   */
  private FloorViewModel floorComment;

  /**
   * Builds a local copy of the posted comment with the logged-in user as author, so the new floor
   * appears without reloading the list. It returns early with no comment or no logged-in user, and
   * deletion is allowed on the copy through canDel 1.
   */
  private void appendComment(Comment comment) {
    User user = AppManager.getInstance().getUser();
    if (comment == null || user == null) {
      return;
    }

    Comment pureComment = new Comment();
    pureComment.setId(comment.getId());
    pureComment.setContent(comment.getContent());
    pureComment.setImageUrls(comment.getImageUrls());

    User author = new User();
    author.setId(user.getId());
    author.setAvatar(user.getAvatar());
    author.setNickname(user.getNickname());
    author.setSignature(user.getSignature());

    pureComment.setUserIdInfo(author);
    pureComment.setUserId(user.getId());
    pureComment.setCanDel(1);
    // Comment time is stored in whole seconds since the epoch.
    pureComment.setCommentTime(String.valueOf(System.currentTimeMillis() / 1000));

    if (!items.isEmpty()) {
      final ImagePageViewModel item = items.get(currentPosition);
      // The floor number equals the page's item count before the add; with 4 items, the new
      // comment gets floor 4 and becomes the fifth item.
      pureComment.setFloor(item.items.size());
      floorComment = new FloorViewModel(mContext,
          pureComment, R.layout.floor, BR.viewModel);
      floorComment.setFloorId(item.image.getId());
      floorComment.setListener(new FloorViewModel.OnFloorActionListener() {
        @Override
        public void onPrimaryAction(Comment comment) {
          openUrl(PageCode.POST_FLOOR_IMAGE, item.image.getId() + "", comment.getId() + "");
        }

        @Override
        public void onSecondaryAction(Comment comment) {
          String url = PageUtils.getInstance().getFormatUrl(PageCode.POST_FLOOR_IMAGE,
              item.image.getId() + "", comment.getId() + "");
          // The secondary action opens the same floor URL as the primary one, with
          // showKeyboard=true appended.
          url = url + "?showKeyboard=true";
          openUrl(url);
        }
      });
      floorComment.start();
      item.items.add(floorComment);
      // Marks the page header as no longer empty, since it now holds at least this comment.
      item.headViewModel.setEmpty(false);
      floorComment = null;
    }
  }

  /**
   * Calls unSubscribe on each page view model and does nothing when there are no pages.
   */
  public void unsubscribeAll() {
    if (items != null && !items.isEmpty()) {
      for (ImagePageViewModel item : items) {
        item.unSubscribe();
      }
    }
  }

  private void share() {
    // Shares only when a current page exists, using an IMAGE share view built for it.
    if (items != null && items.size() > 0 && items.get(currentPosition) != null) {
      ShareUtils.getInstance().showImageShareDialog(mContext, items.get(currentPosition)
          .image, ShareUtils.getInstance().createShareView(mContext, ShareUtils
          .ShareType.IMAGE), null);
    }
  }

  /**
   * Keyboard actions map onto this view model. A like flips the ShineButton's checked state at
   * once, while the image's own flag changes only when toggleLike gets the server reply.
   */
  EmoticonKeyboard.EmoticonActionListener keyboardListener = new EmoticonKeyboard.EmoticonActionListener() {
    @Override
    public void onLikeClick(ShineButton shineButton) {
      shineButton.setChecked(!shineButton.isChecked());
      if (!items.isEmpty()) {
        ImagePageViewModel viewModel = items.get(currentPosition);
        toggleLike(viewModel);
      }
    }

    @Override
    public void onCommentClick(ImageView cameraView, String inputContent,
                               ArrayList<String> photoPaths) {
      sendComment(inputContent, photoPaths);
    }
  };
}
