/*
 * Builds a closable list for one book: a header row, post cards and a footer row, plus a
 * swipe-to-close gesture. The constructor reads the book id and swipe direction from the launching
 * Activity's intent, hooks the touch listener, subscribes to bus events with code 18, then calls
 * refresh. Loading is chained: loadBook stores the book and title, then calls loadPosts, and a
 * result or a "size0" failure rebuilds items through setPosts. direction decides both the closing
 * gesture and the exit animation used by close.
 */
package com.cn.zenvenia.novel.read;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import base.BaseViewModel;

import source.datasource.LoadCallback;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.community.group.PostCardViewModel;
import com.cn.zenvenia.databinding.NovelExtensionBinding;

import rx.RxEvent;
import rx.RxSchedulers;

import data.BookRepository;
import source.local.NovelRepository;

import io.reactivex.functions.Consumer;

import java.util.List;

import model.Book;
import model.Injection;
import model.Post;
import model.Result;

public class NovelExtensionViewModel extends BaseViewModel {

    /**
     * Nothing here changes these, so every load asks for page 1 with page size 3.
     */
    private int page=1;
    private int pageSize=3;
    private Long bookId;
    /**
     * 1 means close on a rightward drag with finishWithSlideLeft; any other value means close on a
     * downward drag with finishWithSlideTop.
     */
    private int direction;
    private LinearLayoutManager layoutManager;

    public NovelExtensionViewModel(Context context,NovelExtensionBinding binding) {
        super(context);
        // The context must be an Activity for these casts; a missing extra gives bookId 0 and
        // direction 1.
        bookId=((Activity)context).getIntent().getLongExtra("bookId",0);
        direction=((Activity)context).getIntent().getIntExtra("direction", 1);

        // The RecyclerView's layout manager must be a LinearLayoutManager when this runs, or the
        // cast throws.
        binding.recyclerView.setOnTouchListener(touchListener);
        layoutManager= (LinearLayoutManager) binding.recyclerView.getLayoutManager();

        // 帖子被删除时从列表中移除
        addSubscribe(MyApplication.getInstance().getEventBus().toObservable(18)
                .compose(RxSchedulers.eventTransformer())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // The event data must be a Long, or this cast throws.
                        Long id=(Long)rxEvent.getData();
                        removePostById(id);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped here, and the Rx subscription ends after one.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));

        // Field initializers below run before this constructor body, so items and both
        // repositories exist when refresh starts.
        refresh();
    }
    /**
     * Start point of the current gesture; firstTouch is true until that point is recorded.
     */
    float downX,downY;
    boolean firstTouch = true;
    View.OnTouchListener touchListener=new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    break;
                // The start point comes from the first MOVE of a gesture, not from DOWN.
                case MotionEvent.ACTION_MOVE:
                    if(firstTouch){
                        firstTouch=false;
                        downX = event.getX();
                        downY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // If UP comes without any MOVE, the start is taken from UP itself, so a tap
                    // has no drag distance.
                    if(firstTouch){
                        downX = event.getX();
                        downY = event.getY();
                    }
                    // Example: start x=50, release x=180 gives diffX=130, above 100, so with
                    // direction 1 the screen closes; leftward drags or drags of 100 px or less do
                    // nothing.
                    float diffX = event.getX()-downX;
                    float diffY = event.getY()-downY;
                    if(direction==1){
                        if(diffX>100){
                            finishWithSlideLeft();
                        }
                    }else{
                        // With any other direction, a downward drag over 100 px closes only while
                        // layoutManager.m() returns 0.
                        if(layoutManager.m()==0&&diffY>100){
                            finishWithSlideTop();
                        }
                    }
                    // Reset so the next gesture records its own start point.
                    firstTouch = true;
                    break;
            }
            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
            // normally.
            return false;
        }
    };

    public ObservableList<BaseViewModel> items = new ObservableArrayList<>();
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<Book> book =new ObservableField<>();

    private NovelRepository novelRepository = Injection.provideNovelRepository();
    private BookRepository booksRepository = Injection.provideBooksRepository();

    public void refresh() {
        loadBook();
    }

    /**
     * The posts request is only made from this success callback, so setPosts always runs after
     * book has been set; on failure nothing is loaded or shown.
     */
    private void loadBook() {
        novelRepository.loadBook(bookId, new LoadCallback<Book>() {
            @Override
            public void onDataLoaded(Result<Book> result) {
                book.set(result.getData());
                title.set(result.getData().getName());
                loadPosts();
            }
            @Override
            public void onDataNotAvailable(Throwable throwable) {
            }
        });
    }
    private void loadPosts() {
        booksRepository.loadPosts(bookId, page, pageSize, new LoadCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> result) {
                setPosts(result.getData());
            }
            @Override
            public void onDataNotAvailable(Throwable throwable) {
                // Only a failure whose message is exactly "size0" rebuilds the list with no posts;
                // any other failure leaves items as they were.
                if ("size0".equals(throwable.getMessage())){
                    setPosts(null);
                }
            }
        });
    }

    /**
     * Rebuilds the whole list each call. Example: two posts give header, card, card, footer with a
     * false flag; null or empty gives header and footer with a true flag.
     */
    private void setPosts(List<Post> posts) {
        items.clear();
        items.add(new NovelExtensionHeader(mContext,R.layout.novel_extension_header, 143,book.get()));
        if(posts!=null&&!posts.isEmpty()){
            for (int i=0;i<posts.size();i++) {
                Post post=posts.get(i);
                PostCardViewModel postCard=new PostCardViewModel(mContext,post,R.layout.post_item, 256);
                // A post with a vote id gets the vote layout instead, replacing the plain card
                // made just above.
                if(post.getVoteId()!=null){
                    postCard=new PostCardViewModel(mContext,post,R.layout.post_vote_item, 259);
                }
                // Only the last post's card has showImages turned on.
                if(i==posts.size()-1){
                    postCard.showImages.set(true);
                }
                items.add(postCard);
            }
        }
        // The last argument is true exactly when no post card was added, since only the header is
        // in items at that point.
        items.add(new NovelExtensionFooter(mContext,R.layout.novel_extension_footer,125,book.get(),(items.size()==1)));
    }

    /**
     * Finds the first post card whose post id equals id and removes it; id must not be null, or
     * id.equals throws. position stays -1 when nothing matches, and the header at index 0 is never
     * a card, so the check below only skips the not-found case.
     */
    private void removePostById(Long id){
        int position=-1;
        if(items!=null&&!items.isEmpty()){
            for(int i=0;i<items.size();i++){
                BaseViewModel model=items.get(i);
                if(model instanceof PostCardViewModel){
                    PostCardViewModel vm=(PostCardViewModel)model;
                    if(id.equals(vm.post.get().getId())){
                        position=i;
                        break;
                    }
                }
            }
        }else{
            return;
        }
        if(position>0){
            items.remove(position);
        }
    }

    /**
     * Uses the same exit animation as the swipe gesture for the current direction.
     */
    public void close(){
        if(direction==1){
            finishWithSlideLeft();
        }else{
            finishWithSlideTop();
        }
    }

    /**
     * overridePendingTransition is called right after finish so it sets the animation for this
     * Activity's exit.
     */
    private void finishWithSlideLeft(){
        ((Activity)mContext).finish();
        ((Activity)mContext).overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private void finishWithSlideTop(){
        ((Activity)mContext).finish();
        ((Activity)mContext).overridePendingTransition(R.anim.slide_in_from_top,R.anim.out_to_bottom);
    }
}
