/*
 * Screen for writing and publishing a post in a group, with title and content fields, an in-app
 * emoticon keyboard and image attachments from the gallery or camera. The lifecycle callbacks copy
 * the fields and image list into a PostEdit draft held by MyApplication, so text survives leaving
 * and returning. Publishing either sends the text directly or first requests an upload token for
 * each image, uploads each file, collects the returned preview URLs by index and sends the post
 * once every slot is filled. A global-layout listener measures the soft keyboard so the emoticon
 * panel can take its height. The emoticon pager, indicator dots and tab selection stay in step
 * through the shared page lists and currentPageIndex.
 */
package com.cn.zenvenia.community.group.post;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import base.BaseActivity;
import base.DataException;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.databinding.ActivityPostEditBinding;
import com.cn.zenvenia.community.image.upload.ImagePickerActivity;
import com.cn.zenvenia.log.PageCode;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.b.a.a.a.a.ThrowableExtension;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.soundcloud.android.crop.Crop;
import com.tendcloud.tenddata.ab;

import rx.RxEvent;

import source.CommunitiesRepository;
import repository.ProfileRepository;
import source.datasource.DataCallback;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.Comment;
import model.Injection;
import model.Post;
import model.PostEdit;
import model.Qiniu;
import model.Result;
import model.User;
import model.emoction.Emoticon;
import model.emoction.EmoticonPage;
import model.emoction.EmoticonPageSet;

import org.json.JSONObject;

import utils.Analytics;
import utils.DensityUtils;
import utils.FileHashUtils;
import utils.FileUtils;
import utils.KeyboardUtils;
import utils.StatusBarHelper;
import utils.UserInfoEditPresenter;
import utils.emoticon.EmoticonParser;

import widget.emoticon.EmoticonGridAdapter;
import widget.emoticon.EmoticonKeyboard;
import widget.emoticon.EmoticonTabAdapter;

/**
 * 帖子发表
 */
public class PostEditActivity extends BaseActivity implements View.OnClickListener {
    private ActivityPostEditBinding binding;
    private PostEditPresenter presenter;
    private CommunitiesRepository communitiesRepository;
    private ProfileRepository profileRepository;
    /**
     * Created in onCreate on the UI thread, so it is bound to the main looper; upload callbacks
     * send message 1 through it to show the failure toast on that thread.
     */
    private Handler handler;

    /**
     * Group the post is published to, read from the "groupId" extra; 0 when the extra is absent.
     */
    private Long groupId;
    /**
     * Position in the flattened emoticon page list of the last selected page; scrollToPage reads
     * it as the previous page before onPageSelected overwrites it.
     */
    private int currentPageIndex;
    private Drawable indicatorNormalDrawable;
    private Drawable indicatorSelectedDrawable;
    private EmoticonPagerAdapter emoticonPagerAdapter;
    private EmoticonTabAdapter emoticonTabAdapter;
    /**
     * Measured soft keyboard height in pixels, or below zero until a measurement has been stored
     * under "keyboardSize".
     */
    private int keyboardHeight;
    private boolean keyboardVisible = false;

    /**
     * Kept as fields because the asynchronous upload callbacks in publishPost read them later when
     * they call sendPost.
     */
    private String title;
    private String content;
    /**
     * True until the keyboard is first detected; onKeyboardHeightChanged then switches the window
     * from resize to pan mode.
     */
    private boolean softInputModePending = true;

    private Window window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        // The window starts in resize mode; onKeyboardHeightChanged switches it to pan mode after
        // the keyboard is first detected.
        setSoftInputAdjustResize(window);
        //绑定布局
        binding = DataBindingUtil.setContentView(this, R.layout.activity_post_edit);
        presenter = new PostEditPresenter(this, binding);
        binding.setPresenter(presenter);
        groupId = getIntent().getLongExtra("groupId", 0L);

        communitiesRepository = Injection.provideCommunitiesRepository();
        profileRepository = Injection.provideProfileRepository();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 1 is handled; the upload completion handler sends it when an image
                // upload fails.
                switch (msg.what) {
                    case 1:
                        showToast(ab.mContext.getString(R.string.upload_failure));
                        break;
                }
            }
        };
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The draft lives on the application object, so it outlives this activity; setting the
        // text here also fires the TextWatchers, which rebuild the title hint from the restored
        // content.
        PostEdit postEdit = MyApplication.getInstance().getPostEdit();
        if (postEdit != null) {
            binding.mTitleEdit.setText(postEdit.getTitle());
            binding.mContentEdit.setText(postEdit.getContent());
            presenter.setImages(postEdit.getImageUrls());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including the one that follows finish(); sendPost clears the fields
        // before finishing, so the draft stored after a successful post is empty.
        PostEdit postEdit = new PostEdit();
        postEdit.setTitle(binding.mTitleEdit.getText().toString());
        postEdit.setContent(binding.mContentEdit.getText().toString());
        postEdit.setImageUrls(presenter.getImages());
        MyApplication.getInstance().setPostEdit(postEdit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unSubscribe();
    }

    private void setupViews() {
        //判断虚拟键盘是否弹出
        binding.mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener());
        //从配置文件中读取键盘的高度
        keyboardHeight = (int) UserInfoEditPresenter.get(this, "keyboardSize", -1);
        //设置表情键盘的高度
        ViewGroup.LayoutParams params = binding.mEmoticonPanel.getLayoutParams();
        // Multiplying before dividing keeps integer precision, e.g. a 1920 px screen gives 1920 *
        // 3 / 7 = 822 px.
        if (keyboardHeight < 0) {
            //如果第一次没有测量到键盘的高度，就以屏幕的高度的近似值的3/7作为键盘的高度
            params.height = StatusBarHelper.getScreenHeight() * 3 / 7;
        } else {
            //根据虚拟键盘的高度设置表情键盘的高度
            params.height = keyboardHeight;
        }
        binding.mEmoticonPanel.setLayoutParams(params);
        //安全起见初始化的时候隐藏表情键盘
        binding.mEmoticonPanel.setVisibility(View.GONE);
        //设置监听事件
        binding.btnBack.setOnClickListener(this);
        binding.mPublishPost.setOnClickListener(this);
        binding.mEmoticonBtn.setOnClickListener(this);
        binding.mAddPicBtn.setOnClickListener(this);
        binding.mDeleteEmoticon.setOnClickListener(this);
        //添加输入框事件处理
        binding.mTitleEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false leaves the touch to the EditText so it still takes focus and
                // places the cursor; INVISIBLE keeps the panel's space reserved while the keyboard
                // opens.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setEmoticonPanelVisibility(View.INVISIBLE);
                    KeyboardUtils.showKeyboard(binding.mTitleEdit);
                }
                return false;
            }
        });
        binding.mContentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Unlike the title field, a touch on the content field also switches the
                    // emoticon button back to the emoji icon.
                    binding.mEmoticonBtn.setImageResource(R.drawable.btn_emoji);
                    setEmoticonPanelVisibility(View.INVISIBLE);
                    KeyboardUtils.showKeyboard(binding.mContentEdit);
                }
                return false;
            }
        });
        binding.mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including emoticon codes inserted from the panel, and passes
                // the start of the changed range.
                MyApplication.getEmoticonHelper().replaceEmoticons(binding.mTitleEdit, s, start);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MyApplication.getEmoticonHelper().replaceEmoticons(binding.mContentEdit, s, start);
            }

            @Override
            public void afterTextChanged(Editable s1) {
                // Builds the title hint from the content; publishPost uses this hint as the title
                // when the title field is left empty.
                String s = s1.toString().trim();
                if (TextUtils.isEmpty(s)) {
                    binding.mTitleEdit.setHint(getString(R.string.text_edit_post_title_hint));
                } else {
                    //截取30个字作为提示的标题
                    if (s.length() > 30) {
                        s = s.substring(0, 30);
                    }
                    // find() searches the whole string, not only its end. Example: "Hello world."
                    // matches, "Hello world" does not, so the hint becomes "Hello world". For "Hi.
                    // Bye" the cut "Hi. By" still matches, so the hint keeps its earlier value.
                    // Text with no such mark, such as "Hello", becomes the hint as it is.
                    Matcher nMatcher = matchSentenceEnd(s);
                    //判断截取后的字符串是否符合标题句式，如果符合则再继续截掉一个字
                    if (nMatcher.find()) {
                        String s2 = s.substring(0, s.length() - 1);
                        Matcher nMatcher2 = matchSentenceEnd(s2);

                        if (!nMatcher2.find()) {
                            binding.mTitleEdit.setHint(s2);
                        }
                    } else {
                        binding.mTitleEdit.setHint(s);
                    }
                }
            }
        });
        //初始化指示器和表情面板
        indicatorNormalDrawable = ContextCompat.getDrawable(this, R.drawable.shape_emoji_indicator_normal);
        indicatorSelectedDrawable = ContextCompat.getDrawable(this, R.drawable.shape_emoji_indicator_selected);
        // The adapter reads emoticonPages, which is empty here and is filled by loadEmoticonSets
        // at the end of this method.
        emoticonPagerAdapter = new EmoticonPagerAdapter();
        binding.mEmoticonPager.setAdapter(emoticonPagerAdapter);
        binding.mEmoticonPager.addOnPageChangeListener(new EmoticonPageChangeListener());
        binding.mEmoticonTabRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The tab adapter is given emoticonPageSets while it is still empty; loadEmoticonSets
        // fills it and notifies the adapter.
        emoticonTabAdapter = new EmoticonTabAdapter(this, emoticonPageSets);
        binding.mEmoticonTabRecycler.setAdapter(emoticonTabAdapter);
        emoticonTabAdapter.setOnTabClickListener(new EmoticonTabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(View view, int position) {
                //表情分类切换时，也滚动表情视图
                scrollToPageSet(emoticonPageSets.get(position));
            }
        });
        //加载表情分类
        loadEmoticonSets();
    }

    /**
     * Pages are appended in the same order as their sets, so each set's pages start at the sum of
     * the page counts of the sets before it; getPageSetStartIndex and scrollToPage depend on this
     * order.
     */
    private void loadEmoticonSets() {
        EmoticonPageSet mnPageSet = EmoticonParser.parse("emoji_mn.xml");
        emoticonPages.addAll(mnPageSet.getEmoticonPageList());
        EmoticonPageSet smPageSet = EmoticonParser.parse("emoji_sm.xml");
        emoticonPages.addAll(smPageSet.getEmoticonPageList());
        EmoticonPageSet xjcPageSet = EmoticonParser.parse("emoji_xjc.xml");
        emoticonPages.addAll(xjcPageSet.getEmoticonPageList());
        emoticonPagerAdapter.notifyDataSetChanged();

        emoticonPageSets.add(mnPageSet);
        emoticonPageSets.add(smPageSet);
        emoticonPageSets.add(xjcPageSet);
        emoticonTabAdapter.notifyDataSetChanged();
        //默认选第一个表情分类
        EmoticonPageSet pageSet = emoticonPageSets.get(0);
        // Shows the dots for the first set with dot 0 selected, matching the pager's initial page
        // 0.
        selectPageIndicator(0, pageSet);
        emoticonTabAdapter.setSelectedUuid(pageSet.getUuid());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.mEmoticonBtn:
                toggleEmoticonPanel();
                break;
            case R.id.mAddPicBtn:
                showImagePicker();
                break;
            case R.id.mDeleteEmoticon:
                deleteCharacter();
                break;
            case R.id.mPublishPost:
                publishPost();
                break;
        }
    }

    private void publishPost() {
        // A user who is not logged in is sent to the login page, with "div" set to "post", and
        // nothing is published.
        if (!presenter.isLogined()) {
            HashMap hashMap = new HashMap();
            hashMap.put("div", "post");
            presenter.openUrl(hashMap, PageCode.LOGIN);
        } else {
            content = binding.mContentEdit.getText().toString().trim();
            title = binding.mTitleEdit.getText().toString().trim();
            // An empty title with content falls back to the hint built from the content; if both
            // are empty the title stays empty.
            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                title = binding.mTitleEdit.getHint().toString().trim();
            }
            ArrayList<String> imageUrls = presenter.getImages();
            // Without images the content must not be empty; with images, empty content is
            // accepted.
            if (imageUrls.isEmpty()) {
                if (TextUtils.isEmpty(content)) {
                    showToast(getString(R.string.content_must_not_null));
                } else {
                    sendPost(title, content, null);
                }
            } else {
                showProgress(getString(R.string.tip), getString(R.string.loading_uploading));
                //按索引保存上传后的图片地址
                final String[] imageUrl = new String[imageUrls.size()];
                for (int i = 0; i < imageUrls.size(); i++) {
                    String imagePath = imageUrls.get(i);

                    final File file = new File(imagePath);
                    try {
                        // The token request carries the image position i, the file hash and the
                        // extension from the last dot, e.g. ".png" for "a.b.png".
                        profileRepository.getUploadToken(i, FileHashUtils.getFileHash(file),
                                file.getName().substring(file.getName().lastIndexOf(".")), new DataCallback<Qiniu>() {
                                    @Override
                                    public void onDataLoaded(Result<Qiniu> qiniuResult) {
                                        final Qiniu qiniu = qiniuResult.getData();
                                        //使用服务端返回的key和token上传
                                        UploadManager uploadManager = new UploadManager();
                                        uploadManager.put(file, qiniu.getSaveKey(), qiniu.getUpToken(), new UpCompletionHandler() {
                                            @Override
                                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                                // The slot is the index carried on the token result,
                                                // which lets each completion find its place in
                                                // imageUrl.
                                                int index = qiniu.getIndex();
                                                if (info.isOK()) {
                                                    imageUrl[index] = qiniu.getUrlPreview();

                                                    //全部图片上传完成后再发帖
                                                    if (!EmoticonKeyboard.containsEmpty(imageUrl)) {
                                                        sendPost(title, content, EmoticonKeyboard.join(imageUrl));
                                                    }
                                                } else {
                                                    // The progress dialog is closed here, while the
                                                    // toast goes through the handler to reach the UI
                                                    // thread.
                                                    closeProgress();
                                                    handler.sendEmptyMessage(1);
                                                }
                                            }
                                        }, null);
                                    }

                                    @Override
                                    public void onDataNotAvailable(DataException e) {
                                        // A failed token request shows the failure toast and
                                        // closes the progress dialog.
                                        showToast(getString(R.string.post_publish_failure));
                                        closeProgress();
                                    }
                                });
                    } catch (FileNotFoundException e) {
                        // Returning ends the loop, so no tokens are requested for the remaining
                        // images.
                        ThrowableExtension.printStackTrace(e);
                        closeProgress();
                        showToast(getString(R.string.post_publish_failure));
                        return;
                    }
                }
            }
        }
    }

    private void sendPost(String subject, String content, String imageUrls) {
        // Stays disabled while the request runs so further taps cannot send the same post again;
        // both callbacks enable it again.
        binding.mPublishPost.setEnabled(false);
        communitiesRepository.publishPost(groupId, subject, content, imageUrls, new DataCallback<Comment>() {
            @Override
            public void onDataLoaded(Result<Comment> commentResult) {
                if (commentResult != null && commentResult.getData() != null) {
                    final Comment comment = commentResult.getData();
                    notifyPostPublished(comment);
                    // Reports the number of images on the created post, 1 when the title field was
                    // empty or 0 otherwise, and the post id.
                    Analytics.onPostPublished(comment.getImageUrls().size(), TextUtils.isEmpty("" + binding.mTitleEdit.getText()) ? 1 : 0, comment.getId());
                }
                closeProgress();
                showToast(getString(R.string.post_publish_success));
                binding.mPublishPost.setEnabled(true);
                //清除输入框的内容并清除图片，然后关闭当前页面
                presenter.clearImages();
                binding.mTitleEdit.setText("");
                binding.mContentEdit.setText("");
                finish();
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                closeProgress();
                showToast(getString(R.string.post_publish_failure));
                binding.mPublishPost.setEnabled(true);
            }
        });
    }

    /**
     * Builds a Post from the server's Comment plus a copy of the current user's id, avatar,
     * nickname and signature, and posts it on the RxBus as event 21; does nothing when either the
     * comment or the user is null.
     */
    private void notifyPostPublished(Comment comment) {
        User user = MyApplication.getInstance().getUser();
        if (comment != null && user != null) {
            Post post = new Post();
            post.setId(comment.getId());
            post.setImageUrls(comment.getImageUrls());
            post.setTitle(comment.getTitle());
            post.setContent(comment.getContent());
            post.setUserId(comment.getUserId());
            post.setClubId(comment.getClubId());
            User user1 = new User();
            user1.setId(user.getId());
            user1.setAvatar(user.getAvatar());
            user1.setNickname(user.getNickname());
            user1.setSignature(user.getSignature());
            post.setUserIdInfo(user1);
            //自己的发帖可以增删改
            post.setCanDel(1);
            // Post time is set locally in seconds, e.g. 1500000000123 ms becomes "1500000000".
            post.setPostTime("" + System.currentTimeMillis() / 1000);
            MyApplication.getInstance().getRxBus().post(new RxEvent(21, post));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //回调成功
        if (resultCode == RESULT_OK || requestCode == Crop.REQUEST_CROP) {
            //判断处理逻辑
            switch (requestCode) {
                // Request 1 is the camera capture from showImagePicker, which wrote the photo to
                // tempEmoticonImage.png; it is cropped square into a new file named with a
                // yyyyMMddHHmmss timestamp, replacing any file with that name.
                case 1:
                    Uri source = Uri.fromFile(new File(FileUtils.getPictureDir(), "tempEmoticonImage.png"));
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String date = sDateFormat.format(new Date());
                    String path = date + ".png";
                    File file = new File(FileUtils.getPictureDir(), path);
                    if (file.exists()) {
                        file.delete();
                    }
                    Uri outputUri = Uri.fromFile(file);
                    Crop.of(source, outputUri).asSquare().start(this);
                    break;
                case 2:
                    //添加选中的图片
                    ArrayList<String> selectedImages = data.getStringArrayListExtra("selectedImages");
                    presenter.addImages(selectedImages);
                    break;
                case Crop.REQUEST_CROP:
                    // data is checked because this branch also runs for results that are not OK.
                    if (data != null) {
                        handleCropResult(resultCode, data);
                    }
                    break;
            }
            //同步草稿中的图片，避免onResume用旧草稿覆盖
            PostEdit postEdit = MyApplication.getInstance().getPostEdit();
            if (postEdit != null) {
                postEdit.setImageUrls(presenter.getImages());
            }
        }
    }

    //处理截图的回调
    private void handleCropResult(int resultCode, Intent result) {
        // Any other result code, such as a cancelled crop, is ignored.
        if (resultCode == RESULT_OK) {
            //显示图片
            ArrayList<String> selectedImages = new ArrayList<>();
            selectedImages.add(Crop.getOutput(result).getPath());
            presenter.addImages(selectedImages);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //切换表情面板的可见性
    private void toggleEmoticonPanel() {
        // Three states: INVISIBLE means the keyboard is up over the reserved panel space, so the
        // panel is revealed and the keyboard hidden; VISIBLE goes back to the keyboard; GONE, as
        // set initially and after the keyboard closes, only shows the panel.
        if (View.INVISIBLE == binding.mEmoticonPanel.getVisibility()) {
            binding.mEmoticonPanel.setVisibility(View.VISIBLE);
            KeyboardUtils.hideKeyboard(this);
            binding.mEmoticonBtn.setImageResource(R.drawable.btn_keyboard);
        } else if (binding.mEmoticonPanel.getVisibility() == View.VISIBLE) {
            binding.mEmoticonPanel.setVisibility(View.INVISIBLE);
            KeyboardUtils.showKeyboard(binding.mContentEdit);
            binding.mEmoticonBtn.setImageResource(R.drawable.btn_emoji);
        } else {
            binding.mEmoticonPanel.setVisibility(View.VISIBLE);
            binding.mEmoticonBtn.setImageResource(R.drawable.btn_keyboard);
        }
    }

    //打开相册或相机选择图片
    private void showImagePicker() {
        // Refuses to open the chooser when presenter.images holds more than nine paths.
        if (presenter.images.size() > 9) {
            Toast.makeText(this, getString(R.string.image_picker_has_nine), Toast.LENGTH_SHORT).show();
        } else {
            new MaterialDialog.Builder(this)
                    .title(R.string.title_select_image)
                    .items(R.array.pick_photo_menu)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View v, int which, CharSequence text) {
                            // Item 0 opens the gallery picker with request code 2; item 1 opens
                            // the camera with request code 1 once the camera permission is
                            // granted.
                            switch (which) {
                                case 0:
                                    Intent intent = new Intent(PostEditActivity.this, ImagePickerActivity.class);
                                    intent.putStringArrayListExtra("selectedImages", presenter.getImages());
                                    startActivityForResult(intent, 2);
                                    break;
                                case 1:
                                    new RxPermissions(PostEditActivity.this)
                                            .request(Manifest.permission.CAMERA)
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean granted) {
                                                    if (granted) {
                                                        //相机的意图
                                                        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                        File file = new File(FileUtils.getPictureDir(), "tempEmoticonImage.png");
                                                        //7.0以上与以下的处理方法不一样
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            Uri contentUri = FileProvider.getUriForFile(PostEditActivity.this,
                                                                    "com.cn.zenvenia.provider", file);
                                                            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                                                        } else {
                                                            Uri source = Uri.fromFile(file);
                                                            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, source);
                                                        }
                                                        startActivityForResult(imageCaptureIntent, 1);
                                                    } else {
                                                        showToast(getString(R.string.text_has_no_permission));
                                                        // A denied permission closes the whole editor;
                                                        // onPause still saves the draft first.
                                                        finish();
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) {

                                                }
                                            });
                                    break;
                            }
                        }
                    })
                    .negativeText(R.string.cancle)
                    .show();
        }
    }

    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * previousHeightDiff stays -1 until the first layout pass, so the first measurement is
         * only recorded and is not treated as a keyboard change.
         */
        int previousHeightDiff = -1;
        int heightDiff = -1;
        /**
         * Window bottom on the first layout pass, taken as the height with no keyboard shown.
         */
        int fullHeight = 0;

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(r);
            if (fullHeight == 0) {
                fullHeight = r.bottom;
            }
            // Example: fullHeight 1920 and a visible frame ending at 1100 give heightDiff 820,
            // which is passed to onKeyboardHeightChanged; a return to 1920 gives 0 and counts as
            // the keyboard closing.
            heightDiff = fullHeight - r.bottom;
            // Only changes are acted on, so repeated layout passes at the same height do nothing.
            if (previousHeightDiff != -1 && heightDiff != previousHeightDiff) {
                //键盘弹出
                if (heightDiff > 0) {
                    keyboardVisible = true;
                    onKeyboardHeightChanged(heightDiff);
                } else {
                    //键盘收起，隐藏表情面板
                    keyboardVisible = false;
                    hideEmoticonPanelIfVisible();
                }
            }
            previousHeightDiff = heightDiff;
        }
    }

    private void onKeyboardHeightChanged(int heightDiff) {
        if (softInputModePending) {
            softInputModePending = false;
            setSoftInputAdjustPan(window);
        }
        // Only the first measurement is saved and applied; later keyboard heights do not resize
        // the panel.
        if (keyboardHeight < 0) {
            //保存键盘的高度并设置表情面板的高度
            keyboardHeight = heightDiff;
            UserInfoEditPresenter.put(this, "keyboardSize", heightDiff);
            ViewGroup.LayoutParams params = binding.mEmoticonPanel.getLayoutParams();
            params.height = keyboardHeight;
            binding.mEmoticonPanel.setLayoutParams(params);
        }
        // INVISIBLE keeps the panel's height in the layout beneath the keyboard, so
        // toggleEmoticonPanel can swap the keyboard and the panel.
        setEmoticonPanelVisibility(View.INVISIBLE);
    }

    private void hideEmoticonPanelIfVisible() {
        // Only the INVISIBLE state is collapsed; a panel the user opened (VISIBLE) stays when the
        // keyboard goes away, since toggleEmoticonPanel hides the keyboard while showing it.
        if (View.INVISIBLE == binding.mEmoticonPanel.getVisibility()) {
            setEmoticonPanelVisibility(View.GONE);
        }
    }

    //删除光标前的一个字符
    private void deleteCharacter() {
        // Sends a delete key-down to whichever field has focus, so it is handled like a hardware
        // delete key press at the cursor.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        if (binding.mTitleEdit.hasFocus()) {
            binding.mTitleEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        }
        if (binding.mContentEdit.hasFocus()) {
            binding.mContentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        }
    }

    /**
     * Emoticon sets in tab order; their pages are flattened into emoticonPages in the same order.
     */
    private List<EmoticonPageSet> emoticonPageSets = new ArrayList();
    /**
     * Pool of indicator dots in mIndicatorLayout, grown on demand and never shrunk.
     */
    private List<ImageView> indicatorViews = new ArrayList();
    /**
     * Every page of every set, in set order; pager positions index this list.
     */
    private List<EmoticonPage> emoticonPages = new ArrayList();

    /**
     * 更新表情页下的所有指示器。
     *
     * @param currentSetIndicatorCount 被选择的页组的指示器的数量
     */
    private void updatePageIndicators(int currentSetIndicatorCount) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.rightMargin = DensityUtils.dp2px(this, 5.0F);
        if (indicatorViews == null) {
            indicatorViews = new ArrayList<>();
        }
        // Example: after a 3-page set, a 5-page set adds dots 3 and 4; switching back to the
        // 3-page set hides them with GONE instead of removing them.
        if (currentSetIndicatorCount > indicatorViews.size()) {
            for (int i = indicatorViews.size(); i < currentSetIndicatorCount; i++) {
                ImageView point = new ImageView(this);
                // Dot 0 starts selected when first created; both callers then set the selected dot
                // themselves.
                point.setImageDrawable(i == 0 ? indicatorSelectedDrawable : indicatorNormalDrawable);
                //将指示点添加到指示容器中去
                binding.mIndicatorLayout.addView(point, params);
                indicatorViews.add(point);
            }
        }
        for (int i = 0; i < indicatorViews.size(); i++) {
            ImageView point = indicatorViews.get(i);
            if (i >= currentSetIndicatorCount) {
                point.setVisibility(View.GONE);
            } else {
                point.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resets every dot to normal and then selects one; index must be below the set's page count.
     */
    public void selectPageIndicator(int index, EmoticonPageSet set) {
        updatePageIndicators(set.getPageCount());
        for (ImageView imageView : indicatorViews) {
            imageView.setImageDrawable(indicatorNormalDrawable);
        }
        indicatorViews.get(index).setImageDrawable(indicatorSelectedDrawable);
    }

    public void selectPageIndicators(int lastPageIndex, int currentPageIndex, EmoticonPageSet set) {
        updatePageIndicators(set.getPageCount());
        // Negative or equal indices fall back to 0, so only dot 0 is changed; otherwise the old
        // dot is cleared and the new one selected, and all other dots keep their state.
        if (lastPageIndex < 0 || currentPageIndex < 0 || currentPageIndex == lastPageIndex) {
            lastPageIndex = 0;
            currentPageIndex = 0;
        }
        if (lastPageIndex < 0) {
            lastPageIndex = currentPageIndex = 0;
        }
        ImageView last = indicatorViews.get(lastPageIndex);
        ImageView current = indicatorViews.get(currentPageIndex);
        last.setImageDrawable(indicatorNormalDrawable);
        current.setImageDrawable(indicatorSelectedDrawable);
    }

    //切换到一个新的表情页
    public void scrollToPageSet(EmoticonPageSet set) {
        // Does nothing before loadEmoticonSets has added any set.
        if (emoticonPageSets == null || emoticonPageSets.isEmpty()) {
            return;
        }
        int index = getPageSetStartIndex(set);
        binding.mEmoticonPager.setCurrentItem(index);
    }

    //得到页组在所有表情页中的索引页码
    public int getPageSetStartIndex(EmoticonPageSet set) {
        // Example: with sets of 3, 4 and 2 pages, the third set starts at 0 + 3 + 4 = 7; a null
        // set, an empty uuid or a uuid matching no set gives 0.
        int pageIndex = 0;
        if (set == null || TextUtils.isEmpty(set.getUuid())) {
            return pageIndex;
        }
        for (int i = 0; i < emoticonPageSets.size(); i++) {
            if (i == emoticonPageSets.size() - 1 && !set.getUuid().equals(emoticonPageSets.get(i).getUuid())) {
                //如果没找到，则返回第一个页码
                return 0;
            }
            if (set.getUuid().equals(emoticonPageSets.get(i).getUuid())) {
                return pageIndex;
            }
            pageIndex += emoticonPageSets.get(i).getPageCount();
        }
        return pageIndex;
    }

    //设置表情面板的可见性
    private void setEmoticonPanelVisibility(int visibility) {
        binding.mEmoticonPanel.setVisibility(visibility);
    }

    class EmoticonPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //表情图表之间左右滑动导致切换表情分类的选中状态
            scrollToPage(position);
            currentPageIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    //滑动方式切换表情分类
    public void scrollToPage(int targetPageIndex) {
        //得到当前表情索引页的所属的表情分类
        int pageSetStartIndex = 0;
        // Skips each set whose pages end at or before the target until it reaches the set that
        // contains the target; a target past all sets changes nothing.
        for (EmoticonPageSet set : emoticonPageSets) {
            int pageCount = set.getPageCount();
            if (pageSetStartIndex + pageCount <= targetPageIndex) {
                pageSetStartIndex += pageCount;
                continue;
            }
            // Offsets are relative to the set start. Example with sets of 3 and 4 pages: moving
            // from page 3 back to 2 gives 3 - 0 >= 3, so dot 2 is selected after a full reset;
            // moving from 2 to 3 gives 2 - 3 < 0, so dot 0 of the second set is selected; moving
            // within one set swaps the old and new dots.
            if (currentPageIndex - pageSetStartIndex >= pageCount) {
                selectPageIndicator(targetPageIndex - pageSetStartIndex, set);
            } else if (currentPageIndex - pageSetStartIndex < 0) {
                selectPageIndicator(0, set);
            } else {
                selectPageIndicators(currentPageIndex - pageSetStartIndex, targetPageIndex - pageSetStartIndex, set);
            }
            // Marks the tab of the set that contains the target page as selected.
            emoticonTabAdapter.setSelectedUuid(set.getUuid());
            break;
        }
    }

    /**
     * 表情页的适配器
     */
    class EmoticonPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the shared emoticonPages list, so loadEmoticonSets must call
            // notifyDataSetChanged after filling it.
            return emoticonPages == null ? 0 : emoticonPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is the inflated view itself, as returned from
            // instantiateItem.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final EmoticonPage emoticonPage = emoticonPages.get(position);

            View view = LayoutInflater.from(PostEditActivity.this).inflate(R.layout.emoticon_pager_item, container, false);

            RecyclerView itemRecycler = (RecyclerView) view.findViewById(R.id.mItemRecycler);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemRecycler.getLayoutParams();
            itemRecycler.setLayoutParams(params);
            // The grid's span count comes from emoticonPage.getRow().
            itemRecycler.setLayoutManager(new GridLayoutManager(PostEditActivity.this, emoticonPage.getRow()));

            EmoticonGridAdapter emoticonAdapter = new EmoticonGridAdapter(PostEditActivity.this, emoticonPage.getEmoticonList());
            itemRecycler.setAdapter(emoticonAdapter);
            emoticonAdapter.setOnEmoticonClickListener(new EmoticonGridAdapter.OnEmoticonClickListener() {
                @Override
                public void onEmoticonClick(View view, int position) {
                    // Emoticon text goes into the title at its cursor when the title has focus,
                    // otherwise into the content; the field's TextWatcher then passes it to the
                    // emoticon helper.
                    if (binding.mTitleEdit.hasFocus()) {
                        binding.mTitleEdit.getText().insert(binding.mTitleEdit.getSelectionStart(), ((Emoticon) emoticonPage.getEmoticonList().get(position)).getContent());
                    } else {
                        binding.mContentEdit.getText().insert(binding.mContentEdit.getSelectionStart(), ((Emoticon) emoticonPage.getEmoticonList().get(position)).getContent());
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with the addView in instantiateItem.
            container.removeView((View) object);
        }
    }

    //匹配句末标点
    private static final Pattern sentenceEndPattern = Pattern.compile("[\\u3002\\uff1f\\uff01\n\\?\\.\\!]");

    /**
     * Returns a new matcher over sentenceEndPattern, which matches the CJK full stop, the
     * full-width question and exclamation marks, newline and ASCII '?', '.' and '!'; callers use
     * find() to look anywhere in the input.
     */
    private Matcher matchSentenceEnd(CharSequence input) {
        return sentenceEndPattern.matcher(input);
    }

    private void setSoftInputAdjustResize(final Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Pan mode shifts the window instead of resizing it when the keyboard appears;
     * onKeyboardHeightChanged sets it once.
     */
    private void setSoftInputAdjustPan(final Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
