/*
 * Provides the screen for writing a community post: a title, a body with emoticons, and attached
 * images, sent to the group whose id arrives in the intent. The draft is saved to AppManager in
 * onPause and restored in onResume. Publishing first checks login. It then fetches an upload token
 * for each image, uploads each file, gathers the returned preview URLs into one array by image
 * index, and sends the post once every slot is filled. The emoticon panel is a ViewPager over the
 * pages of four emoticon sets, with a set bar and indicator dots. KeyboardLayoutListener measures
 * the soft keyboard and sizes the panel to match.
 */
package com.cn.dorvaria.post;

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
import android.support.annotation.Nullable;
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
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.dorvaria.R;
import com.cn.dorvaria.databinding.ActivityPostEditBinding;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.cn.zenvenia.pic.QiNiuManager;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.RxPermissions;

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
import model.PostUserIdInfo;
import model.Qiniu;
import model.Result;
import model.User;
import model.emoction.EmoticonPage;
import model.emoction.EmoticonPageSet;

import org.json.JSONObject;

import rx.RxEvent;

import source.CommunitiesRepository;
import source.DataRepository;
import source.datasource.DataCallback;

import utils.DensityUtils;
import utils.EventReporter;
import utils.FileUtils2;
import utils.KeyboardUtils;
import utils.Md5Utils;
import utils.PrefsUtils;
import utils.ScreenUtils;
import utils.TasksUtils;
import utils.emoticon.EmoticonSetLoader;

import widget.emoticon.EmoticonAdapter;
import widget.emoticon.EmoticonBarAdapter;
import widget.emoticon.EmoticonKeyboard;

/**
 * 发帖界面Activity
 */
@Router(value = "community/postedit/:groupId", longParams = {"groupId"})
public class PostEditActivity extends BaseActivity implements View.OnClickListener {

    // Used only by the body watcher to build the title hint. The "\n" inside the Java string
    // becomes a real newline in the character class, so a line break ends a sentence just like the
    // punctuation does.
    private static final Pattern punctuationPattern = Pattern.compile("[\\u3002\\uff1f\\uff01\n" +
            "\\?\\.\\!]");//匹配中英文句末标点及换行
    private ActivityPostEditBinding binding;
    // Holds the selected images and the login state, and opens routed pages. getImagePaths is the
    // image list that both publishing and the draft use.
    private PostImagesVM presenter;
    private Window window;
    // Read from the "groupId" long extra and defaults to 0 when the extra is missing. It is sent
    // unchanged as the target of publishPost.
    private Long groupId;//社团ID
    private Drawable indicatorNormal;//表情指示器正常状态
    private Drawable indicatorSelected;//表情指示器选中状态
    private EmoticonPagerAdapter pagerAdapter;//表情适配器
    private EmoticonBarAdapter emoticonAdapter;//表情导航条适配器
    private CommunitiesRepository communitiesRepository;
    // Created in onCreate with the no-argument constructor, so it runs on the thread that created
    // it. Message 1 shows the upload-failure toast and message 0 does nothing.
    private Handler handler;
    private DataRepository profileRepository;
    private boolean keyboardVisible = false;//软件盘是否可见
    // Guards the one-time switch from adjustResize to adjustPan, which happens the first time the
    // keyboard is measured.
    private boolean firstLayout = true;
    // Holds -1 until the keyboard has been measured once. After that it is kept in preferences
    // under "keyboardSize", so later launches size the panel at once.
    private int keyboardHeight;
    // The last selected page as a global index into pages. scrollToPage reads it before
    // onPageSelected overwrites it, so it still holds the previous page at that point.
    private int currentPage;
    // Kept in load order. The offset maths in scrollToPage and getPageSetStartIndex walks this
    // list, so the order must match the order of pages.
    private List<EmoticonPageSet> pageSets = new ArrayList<>();
    private List<ImageView> indicatorViews = new ArrayList<>();
    // All sets' pages joined into one list. A global index is the sum of the earlier sets' page
    // counts plus the local index; with counts 3 and 2, page 1 of the second set is global page 4.
    private List<EmoticonPage> pages = new ArrayList<>();
    // Stored in fields rather than locals because the upload callbacks in publish read them later,
    // after the loop has returned.
    private String contentText;//发帖文本
    private String titleText;//标题文本

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        // The window starts in adjustResize. showKeyboardAbove changes it to adjustPan after the
        // keyboard is first measured.
        setAdjustResize(window);//软键盘弹出时调整界面大小
        binding = DataBindingUtil.setContentView(this, R.layout.activity_post_edit);
        presenter = new PostImagesVM(this, binding);
        binding.setVm(presenter);
        groupId = getIntent().getLongExtra("groupId", 0);
        communitiesRepository = Injection.provideCommunitiesRepository();
        profileRepository = Injection.provideProfileRepository();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:
                        showToast(getApplicationContext().getString(R.string.upload_failure));
                        break;
                }
            }
        };
        // Must run after binding and presenter exist, because initViews attaches listeners to
        // binding views and loads emoticons into the adapters.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the draft saved by onPause on every resume, including a return from the image
        // picker or the camera.
        PostEdit edit = AppManager.getInstance().getPostEdit();
        if (edit != null) {
            binding.titleEdit.setText(edit.getTitle());
            binding.inputEdit.setText(edit.getContent());
            presenter.addImages(edit.getImageUrls());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves a snapshot on every pause. After a successful publish the fields are cleared
        // before finish(), so the draft stored then has an empty title and body.
        PostEdit edit = new PostEdit();
        edit.setTitle(binding.titleEdit.getText().toString());
        edit.setContent(binding.inputEdit.getText().toString());
        edit.setImageUrls(presenter.getImagePaths());
        AppManager.getInstance().setPostEdit(edit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unSubscribe();
    }

    /**
     * 初始化视图和设置监听器
     */
    private void initViews() {
        // Fires on every layout pass of the window. This is how KeyboardLayoutListener notices the
        // keyboard opening or closing.
        binding.toolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener());

        // A value of -1 means no height has been measured yet, so the panel falls back to 3/7 of
        // the screen height. A 1920 px screen gives 1920*3/7 = 822 px.
        keyboardHeight = (int) PrefsUtils.getValue(this, "keyboardSize", -1);
        ViewGroup.LayoutParams params = binding.emoticonLayout.getLayoutParams();
        if (keyboardHeight < 0) {
            params.height = ScreenUtils.getScreenHeight() * 3 / 7;
        } else {
            params.height = keyboardHeight;
        }
        binding.emoticonLayout.setLayoutParams(params);
        // The panel uses three states. GONE means it takes no space. INVISIBLE means the keyboard
        // is up and the panel is hidden behind it. VISIBLE means the emoticons are showing.
        binding.emoticonLayout.setVisibility(View.GONE);

        binding.btnBack.setOnClickListener(this);
        binding.sendText.setOnClickListener(this);
        binding.emoticonButton.setOnClickListener(this);
        binding.addPicButton.setOnClickListener(this);
        binding.deleteEmoticonButton.setOnClickListener(this);

        // On touch-down the panel is moved to INVISIBLE and the keyboard is shown. Returning false
        // lets the EditText still take the touch for focus and cursor placement.
        binding.titleEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setEmoticonPanelVisibility(View.INVISIBLE);
                    KeyboardUtils.showKeyboard(binding.titleEdit);

                }
                return false;
            }
        });

        // Same as the title field, but this also resets the emoticon button to the smiley icon,
        // because the panel toggle works on the body field.
        binding.inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    binding.emoticonButton.setImageResource(R.drawable.btn_emoji);
                    setEmoticonPanelVisibility(View.INVISIBLE);
                    KeyboardUtils.showKeyboard(binding.inputEdit);
                }
                return false;
            }
        });

        binding.titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for every change, including text set in onResume and emoticons inserted
                // from the panel. The change's start offset is passed on.
                AppManager.getInstance().getDownloadManager().applyEmoticons(binding.titleEdit, s, start);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                AppManager.getInstance().getDownloadManager().applyEmoticons(binding.inputEdit, charSequence, start);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Builds the title hint from the first sentence of the body. As "Hi" is typed the
                // hint becomes "Hi". Typing "Hi." still gives "Hi". Typing "Hi. t" leaves the hint
                // as "Hi", because the text without its last character still contains punctuation.
                String input = editable.toString().trim();
                // An empty body restores the default hint, so publish never reuses an old first
                // sentence as the title.
                if (TextUtils.isEmpty(input)) {
                    binding.titleEdit.setHint(getString(R.string.text_edit_post_title_hint));
                    return;
                }
                // Only the first 30 characters are checked, so a body with no punctuation gets a
                // hint of at most 30 characters.
                if (input.length() > 30) input = input.substring(0, 30);
                Matcher matcher = matchPunctuation(input);
                if (matcher.find()) {
                    String withoutLastChar = input.substring(0, input.length() - 1);
                    if (!matchPunctuation(withoutLastChar).find()) {//去掉末字符后不含标点
                        binding.titleEdit.setHint(withoutLastChar);
                    }
                } else binding.titleEdit.setHint(input);
            }
        });

        indicatorNormal = ContextCompat.getDrawable(this, R.drawable.shape_emoji_indicator_normal);
        indicatorSelected = ContextCompat.getDrawable(this, R.drawable.shape_emoji_indicator_selected);
        pagerAdapter = new EmoticonPagerAdapter();
        binding.emoticonViewPager.setAdapter(pagerAdapter);
        binding.emoticonViewPager.addOnPageChangeListener(new PageChangeListener());

        // Clicking a set in the bar jumps the pager to that set's first page.
        binding.barRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        emoticonAdapter = new EmoticonBarAdapter(this, pageSets);
        binding.barRecycler.setAdapter(emoticonAdapter);
        emoticonAdapter.setItemClickListener(new EmoticonBarAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                scrollToPageSet(pageSets.get(pos));
            }
        });
        loadEmoticonPages();
    }

    /**
     * 读取表情page到界面
     */
    private void loadEmoticonPages() {
        // The four sets are loaded in a fixed order. pages is filled before pagerAdapter is
        // notified, and pageSets after it, so both lists keep the same set order.
        EmoticonPageSet epsm = EmoticonSetLoader.loadSet("emoji_mn.xml");
        pages.addAll(epsm.getEmoticonPageList());
        EmoticonPageSet epssm = EmoticonSetLoader.loadSet("emoji_sm.xml");
        pages.addAll(epssm.getEmoticonPageList());
        EmoticonPageSet epsxjc = EmoticonSetLoader.loadSet("emoji_xjc.xml");
        pages.addAll(epsxjc.getEmoticonPageList());

        EmoticonPageSet epsxy = EmoticonSetLoader.loadSet("emoji_xy.xml");
        pages.addAll(epsxy.getEmoticonPageList());
        pagerAdapter.notifyDataSetChanged();

        pageSets.add(epsm);//将其加入到表情包集合中
        pageSets.add(epssm);
        pageSets.add(epsxjc);
        pageSets.add(epsxy);
        emoticonAdapter.notifyDataSetChanged();//刷新表情布局
        // Assumes at least one set loaded. It shows the first set's dot 0 and marks that set as
        // selected in the bar.
        EmoticonPageSet currentSet = pageSets.get(0);//将第一个表情作为当前选择的表情
        highlightIndicator(0, currentSet);//将第一个表情图标设置为选中
        emoticonAdapter.setSelectedUuid(currentSet.getUuid());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();
        } else if (i == R.id.mEmoticonBtn) {
            toggleEmoticonPanel();
        } else if (i == R.id.mAddPicBtn) {
            showImagePicker();
        } else if (i == R.id.mDeleteEmoticon) {
            deleteLastChar();
        } else if (i == R.id.mPublishPost) {
            publish();
        }
    }

    /**
     * 发帖
     */
    private void publish() {
        // When not logged in, the login page opens with {"div": "post"} and publishing stops;
        // nothing is uploaded.
        if (!presenter.isLogined()) {
            HashMap<String, Object> filePathMap = new HashMap<>();
            filePathMap.put("div", "post");
            presenter.openUrl(filePathMap, PageCode.LOGIN);
            return;
        }
        contentText = binding.inputEdit.getText().toString().trim();
        titleText = binding.titleEdit.getText().toString().trim();

        // An empty title with a non-empty body takes the hint as the title, which the body watcher
        // set to the first sentence. If both fields are empty the title stays empty.
        if (TextUtils.isEmpty(titleText) && !TextUtils.isEmpty(contentText)) {
            titleText = binding.titleEdit.getHint().toString().trim();
        }

        // With no images, the post is text-only and needs body text. With images, the post can be
        // sent with an empty body.
        final ArrayList<String> imagePaths = presenter.getImagePaths();
        if (imagePaths.isEmpty()) {//未选择任何图片
            if (TextUtils.isEmpty(contentText)) {//且没有输入任何文字
                showToast(getString(R.string.content_must_not_null));//提醒文字不能为空
                return;
            }
            publishPost(titleText, contentText, null);//发纯文字帖
            return;
        }
        showProgress(getString(R.string.tip), getString(R.string.loading_uploading));
        // There is one slot per image. Each upload callback writes its slot by data.getIndex(),
        // the index i passed to loadQiniuToken, so the URLs keep the selection order whatever
        // order the uploads finish in. With three images finishing in the order 2, 0, 1, the post
        // is sent on the third completion.
        String[] urls = new String[imagePaths.size()];
        for (int i = 0; i < imagePaths.size(); i++) {
            String imagePath = imagePaths.get(i);
            final File imageFile = new File(imagePath);
            try {
                // The token request gets the image index, the file's MD5, and its extension from
                // the last dot, so "a.b.jpg" gives ".jpg".
                profileRepository.loadQiniuToken(i, Md5Utils.md5File(imageFile),
                        imageFile.getName().substring(imageFile.getName().lastIndexOf(".")),
                        new DataCallback<Qiniu>() {
                            @Override
                            public void onDataLoaded(Result<Qiniu> result) {
                                final Qiniu data = result.getData();
                                // Each image gets its own upload manager built from the upload
                                // server that came back with its token.
                                UploadManager uploadManager = QiNiuManager.uploadManager(data.getUploadServer());
                                uploadManager.put(imageFile, data.getSaveKey(), data.getUpToken(),
                                        new UpCompletionHandler() {
                                            @Override
                                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                                if (info.isOK()) {
                                                    urls[data.getIndex()] = data.getUrlPreview();
                                                    // The post is sent only when no slot is null, which
                                                    // means after the last image has uploaded.
                                                    // joinStrings then combines the URLs in index order.
                                                    if (!EmoticonKeyboard.hasNullElement(urls)) {
                                                        publishPost(titleText,
                                                                contentText, EmoticonKeyboard.joinStrings(urls));
                                                    }
                                                } else {
                                                    // On failure the progress dialog closes and message
                                                    // 1 shows the upload-failure toast through handler.
                                                    closeProgress();
                                                    handler.sendEmptyMessage(1);
                                                }
                                            }
                                        }, null);
                            }

                            @Override
                            public void onDataNotAvailable(DataException e) {
                                showToast(getString(R.string.post_publish_failure));
                                closeProgress();
                            }
                        });
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                closeProgress();
                showToast(getString(R.string.post_publish_failure));
                return;
            }
        }
    }

    /**
     * 发帖
     *
     * @param title   标题
     * @param content 文本
     * @param images  图片
     */
    private void publishPost(final String title, final String content, String images) {
        // The send button stays disabled while the request runs and is enabled again on both
        // success and failure.
        binding.sendText.setEnabled(false);
        communitiesRepository.publishPost(groupId, title, content, images, new DataCallback<Comment>() {
            @Override
            public void onDataLoaded(Result<Comment> result) {
                // A missing result or missing data skips the event and the report, but is still
                // treated as success below.
                if (result != null && result.getData() != null) {
                    Comment comment = result.getData();
                    cachePublishedPost(comment);
                    // The report gets the number of images, the flag 1 when the title field was
                    // empty (so the hint became the title) and 0 otherwise, and the new post id.
                    EventReporter.reportPost(comment.getImageUrls().size(),
                            TextUtils.isEmpty(binding.titleEdit.getText() + "") ? 1 : 0, comment.getId());
                }
                closeProgress();
                showToast(getString(R.string.post_publish_success));
                binding.sendText.setEnabled(true);
                // Clearing the images and both fields before finish() means the onPause that
                // follows saves an empty draft instead of the published post.
                presenter.clear();
                binding.titleEdit.setText("");
                binding.inputEdit.setText("");
                submitWeekTask();
                finish();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                closeProgress();
                showToast(getString(R.string.post_publish_failure));
                binding.sendText.setEnabled(true);
            }
        });
    }

    /**
     * 提交周任务
     */
    private void submitWeekTask() {
        // Reports the weekly send-post task after a successful post. Both callbacks are empty, so
        // a failure has no effect on the user.
        Injection.provideUserTasksRepository()
                .reportTaskReached(String.valueOf(TasksUtils.UserTaskType.WEEK.getType()),
                TasksUtils.UserTaskIdType.WEEK_SEND_POST.getType(), new DataCallback<Result>() {
                    @Override
                    public void onDataLoaded(Result<Result> result) {

                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {

                    }
                });
    }

    /**
     * 将刚发布的帖子通过事件发送出去
     *
     * @param comment 发帖返回的数据
     */
    private void cachePublishedPost(Comment comment) {
        // Builds a Post from the server's Comment plus the current user's profile, so other
        // screens can show the new post without reloading.
        User user = AppManager.getInstance().getUser();
        // No event is sent when either the comment or the logged-in user is missing.
        if (comment == null || user == null) return;
        Post post = new Post();
        post.setId(comment.getId());
        post.setImageUrls(comment.getImageUrls());
        post.setTitle(comment.getTitle());
        post.setContent(comment.getContent());
        post.setUserId(comment.getUserId());
        post.setClubId(comment.getClubId());

        PostUserIdInfo info = new PostUserIdInfo();
        info.setId(user.getId());
        info.setAvatar(user.getAvatar());
        info.setNickname(user.getNickname());
        info.setSignature(user.getSignature());
        post.setUserIdInfo(info);
        // The post is marked deletable and stamped with the current time in whole seconds since
        // the epoch, written as a string.
        post.setCanDel(1);
        post.setPostTime(System.currentTimeMillis() / 1000 + "");
        // Sent as event code 21 on AppManager's shared event bus.
        AppManager.getInstance().getDisposables().publish(new RxEvent(21, post));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 6709 passes even when the result is not RESULT_OK, so handleCropResult can also
        // see error results such as 404.
        if (resultCode == RESULT_OK || requestCode == 6709) {
            switch (requestCode) {
                // The camera wrote its photo to tempEmoticonImage.png. That photo is cropped
                // square into a new file named from the current time in yyyyMMddHHmmss form, and
                // any file already at that name is deleted first.
                case 1:
                    Uri source = Uri.fromFile(new File(FileUtils2.getImageDir(), "tempEmoticonImage.png"));
                    String imageName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
                    File destFile = new File(FileUtils2.getImageDir(), imageName);
                    if (destFile.exists()) destFile.delete();
                    Crop.of(source, Uri.fromFile(destFile)).asSquare().start(this);
                    break;
                case 6709:
                    if (data != null) {
                        handleCropResult(resultCode, data);
                    }
                    break;
                // The picker was started with the current paths under the same "selectedImages"
                // key, and it returns the full selection.
                case 2:
                    ArrayList<String> paths = data.getStringArrayListExtra("selectedImages");
                    presenter.setImages(paths);
                    break;
            }
        }
    }

    /**
     * 处理裁切图片的返回
     *
     * @param resultCode 返回码
     * @param result     返回的裁切到的图片uri
     */
    private void handleCropResult(int resultCode, Intent result) {
        // RESULT_OK passes the single cropped file's path to the presenter. Result 404 shows the
        // crop error message. Any other result code is ignored.
        if (resultCode == RESULT_OK) {
            ArrayList<String> selectedImages = new ArrayList<>();
            selectedImages.add(Crop.getOutput(result).getPath());
            presenter.setImages(selectedImages);
        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 切换表情面板
     */
    private void toggleEmoticonPanel() {
        // INVISIBLE means the keyboard is up, so the panel is shown in its place and the keyboard
        // is hidden. VISIBLE switches back to the keyboard on the body field. GONE, the starting
        // state, only shows the panel.
        if (View.INVISIBLE == binding.emoticonLayout.getVisibility()) { //表情面板隐藏
            binding.emoticonLayout.setVisibility(View.VISIBLE);
            KeyboardUtils.hideKeyboard(PostEditActivity.this);
            binding.emoticonButton.setImageResource(R.drawable.btn_keyboard); //显示键盘箭头
        } else if (binding.emoticonLayout.getVisibility() == View.VISIBLE) { //表情面板显示
            binding.emoticonLayout.setVisibility(View.INVISIBLE);
            KeyboardUtils.showKeyboard(binding.inputEdit);
            binding.emoticonButton.setImageResource(R.drawable.btn_emoji);//显示笑脸箭头
        } else { //软件盘显示
            binding.emoticonLayout.setVisibility(View.VISIBLE);
            binding.emoticonButton.setImageResource(R.drawable.btn_keyboard);
        }
    }

    /**
     * 显示图片选择器
     */
    private void showImagePicker() {
        // More than nine images already selected blocks the picker and shows the limit toast.
        if (presenter.items.size() > 9) {
            Toast.makeText(this, getString(R.string.image_picker_has_nine),
                    Toast.LENGTH_SHORT).show();
        } else new MaterialDialog.Builder(this)
                .title(R.string.title_select_image)
                .items(R.array.pick_photo_menu)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Item 0 opens the routed gallery picker (request code 2). Item 1 asks for
                        // the camera permission and then opens the camera (request code 1).
                        switch (position) {
                            case 0:
                                Intent intent = Routers.resolve(getApplicationContext(), "zenvenia://image/picker");
                                intent.putStringArrayListExtra("selectedImages", presenter.getImagePaths());
                                startActivityForResult(intent, 2);
                                break;
                            case 1:
                                //检查相机权限
                                RxPermissions requester = new RxPermissions(PostEditActivity.this);
                                // If the permission is refused, the whole screen finishes. onPause
                                // still saves the draft first.
                                requester.request(new String[]{Manifest.permission.CAMERA})
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean granted) {
                                                onPermissionResult(granted);
                                            }

                                            public void onPermissionResult(Boolean granted) {
                                                if (granted) {
                                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                    File file = new File(FileUtils2.getImageDir(), "tempEmoticonImage.png");
                                                    //适配7.0相机
                                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                                                    ? FileProvider.getUriForFile(PostEditActivity.this, "com.cn.zenvenia.provider", file)
                                                                    : Uri.fromFile(file));
                                                    startActivityForResult(intent, 1);
                                                } else {
                                                    showToast(getString(R.string.text_has_no_permission));
                                                    finish();
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) {
                                                onPermissionError(throwable);
                                            }

                                            // Errors from the permission request are ignored, and
                                            // nothing opens.
                                            public void onPermissionError(Throwable throwable) {

                                            }
                                        });
                                break;
                        }
                    }
                }).negativeText(R.string.cancle).show();
    }

    // Called with the measured keyboard height. On the first call the window switches to
    // adjustPan. The height is stored only while keyboardHeight is still -1, so later measurements
    // never resize the panel. Each call hides the panel behind the keyboard as INVISIBLE.
    private void showKeyboardAbove(int height) {
        if (firstLayout) {
            firstLayout = false;
            setAdjustPan(window);
        }
        if (keyboardHeight < 0) {
            keyboardHeight = height;
            PrefsUtils.putValue(this, "keyboardSize", height);
            ViewGroup.LayoutParams params = binding.emoticonLayout.getLayoutParams();
            params.height = keyboardHeight;
            binding.emoticonLayout.setLayoutParams(params);
        }
        setEmoticonPanelVisibility(View.INVISIBLE);
    }

    // Only INVISIBLE becomes GONE. A panel the user opened with the toggle, which hides the
    // keyboard, stays VISIBLE when the keyboard closes.
    private void hideEmoticonPanel() {
        if (View.INVISIBLE == binding.emoticonLayout.getVisibility())
            setEmoticonPanelVisibility(View.GONE);
    }

    // Keeps the indicator dots and the selected set in the bar in step with swipes. Only
    // onPageSelected does any work.
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * This method will be invoked when a new page becomes selected. Animation is not
         * necessarily complete.
         *
         * @param position Position index of the new selected page.
         */
        @Override
        public void onPageSelected(int position) {
            // scrollToPage must run before currentPage is updated, because it compares the
            // previous page with the new one.
            scrollToPage(position);
            currentPage = position;
        }

        /**
         * Called when the scroll state changes. Useful for discovering when the user
         * begins dragging, when the pager is automatically settling to the current page,
         * or when it is fully stopped/idle.
         *
         * @param state The new scroll state.
         * @see ViewPager#SCROLL_STATE_IDLE
         * @see ViewPager#SCROLL_STATE_DRAGGING
         * @see ViewPager#SCROLL_STATE_SETTLING
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    // Builds one view per entry in the flattened pages list. Each view is a grid of that page's
    // emoticons.
    class EmoticonPagerAdapter extends PagerAdapter {
        /**
         * Return the number of views available.
         */
        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final EmoticonPage page = pages.get(position);
            View root = LayoutInflater.from(PostEditActivity.this).inflate(R.layout.emoticon_pager_item, container, false);
            final RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.mItemRecycler);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            recyclerView.setLayoutParams(layoutParams);

            // The grid's span count comes from page.getRow().
            recyclerView.setLayoutManager(new GridLayoutManager(PostEditActivity.this, page.getRow()));
            final EmoticonAdapter adapter = new EmoticonAdapter(PostEditActivity.this, page.getEmoticonList());
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(new EmoticonAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The emoticon's content is inserted at the cursor of the title if it has
                    // focus, or otherwise into the body, so the body receives it when neither
                    // field is focused.
                    if (binding.titleEdit.hasFocus()) {//标题获取焦点
                        binding.titleEdit.getText().insert(binding.titleEdit.getSelectionStart(),//光标所在位置插入文字
                                page.getEmoticonList().get(position).getContent());
                    } else {//内容获取焦点
                        binding.inputEdit.getText().insert(binding.inputEdit.getSelectionStart(),//光标所在位置插入文字
                                page.getEmoticonList().get(position).getContent());
                    }
                }
            });
            // The inflated root is both added to the container and returned, so isViewFromObject
            // can match by identity and destroyItem can remove it.
            container.addView(root);
            return root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 选中指定位置的表情页指示器
     */
    public void highlightIndicator(int position, EmoticonPageSet pageSet) {
        // Makes sure at least pageCount dots exist, clears them all, then selects one. The
        // position must be below the number of dots or get() throws.
        updateIndicators(pageSet.getPageCount());
        for (ImageView view : indicatorViews)
            view.setImageDrawable(indicatorNormal);
        indicatorViews.get(position).setImageDrawable(indicatorSelected);
    }

    /**
     * 更新表情页指示器数量
     *
     * @param pageCount 页数
     */
    private void updateIndicators(int pageCount) {
        // Dots are reused and never removed. Going from a 3-page set to a 2-page set keeps three
        // views and hides the third with GONE. New dots start selected only at index 0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.rightMargin = DensityUtils.dipToPx(this, 5.0F);

        if (indicatorViews == null)
            indicatorViews = new ArrayList<>();
        if (pageCount > indicatorViews.size()) { //创建新的指示器
            for (int i = indicatorViews.size(); i < pageCount; i++) {
                ImageView indicator = new ImageView(this);
                indicator.setImageDrawable(i == 0 ? indicatorSelected : indicatorNormal);
                binding.indicator.addView(indicator, params);
                indicatorViews.add(indicator);
            }
        }
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i >= pageCount) {
                indicatorViews.get(i).setVisibility(View.GONE);
            } else {
                indicatorViews.get(i).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 从上一个选中位置切换指示器到当前位置
     *
     * @param oldPosition 上一个选中位置
     * @param position    当前选中位置
     * @param pageSet     表情包
     */
    public void updateIndicatorRange(int oldPosition, int position, EmoticonPageSet pageSet) {
        // When either position is negative or both are equal, both become 0. After that
        // oldPosition can no longer be negative, so oldIndex always equals oldPosition. Moving
        // from 1 to 2 clears dot 1 and selects dot 2. Equal positions such as (2, 2) select dot 0.
        int oldIndex = 0;
        updateIndicators(pageSet.getPageCount());
        if (oldPosition < 0 || position < 0 || position == oldPosition) {
            oldPosition = 0;
            position = 0;
        }
        if (oldPosition < 0) {
            position = 0;
        } else {
            oldIndex = oldPosition;
        }
        indicatorViews.get(oldIndex).setImageDrawable(indicatorNormal);
        indicatorViews.get(position).setImageDrawable(indicatorSelected);
    }

    /**
     * 滚动到表情指定页
     *
     * @param page 指定page
     */
    public void scrollToPage(int page) {
        // Walks the sets, adding up page counts until it reaches the set that holds the page. With
        // counts [3, 2, 4], page 4 stops in the second set with preTotalCount 3 and local index 1.
        // If currentPage was 2 in the first set, 2-3 is below 0, so dot 0 is selected. A previous
        // page beyond this set selects the local index, and a previous page inside it moves the
        // dot. A page beyond the total changes nothing.
        int preTotalCount = 0;
        for (EmoticonPageSet es : pageSets) {
            int pageCount = es.getPageCount();
            if (preTotalCount + pageCount <= page) {
                preTotalCount += pageCount;
            } else {
                if (currentPage - preTotalCount >= pageCount) { //从上一个表情包进入
                    highlightIndicator(page - preTotalCount, es);//选中对应下标
                } else if (currentPage - preTotalCount < 0) {//从下一个表情包进入
                    highlightIndicator(0, es);//下标按第一个
                } else updateIndicatorRange(currentPage - preTotalCount, page - preTotalCount, es);
                emoticonAdapter.setSelectedUuid(es.getUuid());
                break;
            }
        }
    }

    /**
     * 滚动到指定表情包
     *
     * @param pageSet 指定表情包
     */
    public void scrollToPageSet(EmoticonPageSet pageSet) {
        // setCurrentItem fires onPageSelected, and that updates the dots and the bar selection
        // through scrollToPage.
        if (pageSets == null || pageSets.isEmpty()) return;
        binding.emoticonViewPager.setCurrentItem(getPageSetStartIndex(pageSet));
    }

    /**
     * 获取指定表情包的起始页位置，找不到时返回0
     *
     * @param pageSet 指定表情包
     * @return 位置
     */
    public int getPageSetStartIndex(EmoticonPageSet pageSet) {
        // Sums the page counts of the sets before the one whose uuid matches. With counts [3, 2,
        // 4], the third set starts at 5. A null set, an empty uuid, no match, or an empty pageSets
        // list all give 0.
        int index = 0;
        if (null == pageSet || TextUtils.isEmpty(pageSet.getUuid()))
            return index;
        for (int i = 0; i < pageSets.size(); i++) {
            if (i == pageSets.size() - 1 && !pageSet.getUuid().equals(pageSets.get(i).getUuid()))
                return 0;
            if (pageSet.getUuid().equals(pageSets.get(i).getUuid()))
                break;
            index += pageSets.get(i).getPageCount();
        }
        return index;
    }


    /**
     * 隐藏或显示EmoticonsPanel
     *
     * @param visibility 可见性
     */
    private void setEmoticonPanelVisibility(int visibility) {
        binding.emoticonLayout.setVisibility(visibility);
    }

    /**
     * 设置AdjustResize模式
     *
     * @param window 界面window
     */
    private void setAdjustResize(Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 设置AdjustPan普通模式
     *
     * @param window 界面window
     */
    private void setAdjustPan(Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 在获得焦点的输入框中删除光标前的字符
     */
    private void deleteLastChar() {
        // Sends one synthetic delete key-down to each field that has focus, which deletes the
        // character before the cursor as a backspace key would.
        KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        if (binding.titleEdit.hasFocus()) {
            binding.titleEdit.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
        }
        if (binding.inputEdit.hasFocus())
            binding.inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
    }

    private Matcher matchPunctuation(CharSequence string) {
        return punctuationPattern.matcher(string);
    }

    /**
     * 监听软件盘变化
     */
    class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * baseBottom records the first visible-frame bottom as the baseline without a keyboard.
         * diff is how many pixels are now covered. previousDiff stays -1 for the first pass, so
         * that pass only records the values.
         */
        int previousDiff = -1, diff = -1, baseBottom = 0;

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(r);

            if (baseBottom == 0)//第一次基线置为这个值
                baseBottom = r.bottom;

            diff = baseBottom - r.bottom;

            // Acts only when the covered height changes. With a baseline of 1920 and a bottom of
            // 1100, diff is 820, and showKeyboardAbove(820) runs. When the bottom returns to 1920,
            // diff is 0 and the panel is hidden.
            if (previousDiff != -1 && diff != previousDiff) {
                if (diff > 0) {
                    keyboardVisible = true;
                    showKeyboardAbove(diff);
                } else {
                    keyboardVisible = false;
                    hideEmoticonPanel();
                }
            }

            previousDiff = diff;
        }
    }
}
