/*
 * Inflates a vote card and fills it from a Vote: title, introduction, single or multiple choice
 * label, deadline, a status image, and options shown as a list or a two-column grid. Each setVote
 * call rebuilds the option view models and starts a fresh selection list, and each option model
 * receives this layout. Tapping the status image on an open vote submits the selected ids as one
 * comma-separated string through the communities repository. A Vote returned by that call is
 * passed back into setVote to redraw the card. The static binding adapter lets data binding drive
 * setVote from a "vote" attribute.
 */
package widget;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.BindingAdapter2;
import com.cn.daltelor.BR;
import com.cn.zenvenia.R;
import com.cn.daltelor.VoteOptionVM;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Injection;
import model.Result;
import model.Vote;
import model.VoteOption;

import source.CommunitiesRepository;
import source.datasource.DataCallback;
import utils.PageRouter;

public class VoteLayout extends LinearLayout {

    private Context context;
    private TextView titleView;
    private TextView introduceView;
    private TextView styleView;
    private TextView deadlineView;
    private ImageView statusImage;
    private RecyclerView recyclerView;
    public Vote vote;
    private List<BaseViewModel> optionItems;
    private BindingAdapter2 adapter;
    /**
     * These are the option ids to submit. The field is public, and each setVote replaces it with
     * an empty list, so ids from a previous vote never reach a new submission.
     */
    public List<Long> selectedItemIds;

    public CheckBox checkBox;
    private CommunitiesRepository communitiesRepository;

    public VoteLayout(Context context) {
        this(context, null);
    }

    public VoteLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vote_layout, this);
        titleView = (TextView) findViewById(R.id.mTitle);
        introduceView = (TextView) findViewById(R.id.mIntroduce);
        styleView = (TextView) findViewById(R.id.mVoteStyle);
        deadlineView = (TextView) findViewById(R.id.mDeadLine);
        statusImage = (ImageView) findViewById(R.id.mVoteStatus);
        recyclerView = (RecyclerView)findViewById(R.id.mVoteRecyclerView);
        // A default list layout, so the view works before setVote chooses the final layout
        // manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        communitiesRepository = Injection.provideCommunitiesRepository();
    }




    /**
     * This must run before submitVote can succeed, because it creates vote and selectedItemIds.
     * The adapter holds the same list the loop fills later, so notifyDataSetChanged after the loop
     * shows every option.
     */
    public void setVote(Vote vote) {
        this.vote = vote;
        optionItems = new ArrayList<>();
        selectedItemIds = new ArrayList<>();
        adapter = new BindingAdapter2(optionItems);
        // showType 0 gives a text list with a selector background; any other value gives a
        // two-column grid on light gray.
        if (vote.getShowType() == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setBackgroundResource(R.drawable.vote_selector_bg);
        }else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            recyclerView.setBackgroundColor(0xFFF2F2F2);
        }
        recyclerView.setAdapter(adapter);
        titleView.setText(vote.getTopic());
        introduceView.setText(vote.getIntroduction());
        if (vote.getChoiceType() == 0) {
            styleView.setText(context.getString(R.string.single_vote));
        }else {
            styleView.setText(context.getString(R.string.multi_vote));
        }
        deadlineView.setText(vote.getDeadline());
        // Status 0 only shows a toast, 1 makes the image submit, 2 gives it a listener that does
        // nothing, and 3 disables clicks and hides the deadline. No case clears an image or
        // listener set by an earlier call.
        switch (vote.getVoteStatus()) {
            case 0:
                Toast.makeText(context, context.getString(R.string.vote_has_no_start), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                statusImage.setImageResource(R.drawable.vote_pre);
                statusImage.setOnClickListener(submitClickListener);
                break;
            case 2:
                statusImage.setImageResource(R.drawable.vote_complete);
                statusImage.setOnClickListener(emptyClickListener);
                break;
            case 3:
                statusImage.setClickable(false);
                statusImage.setImageResource(R.drawable.vote_finished);
                deadlineView.setVisibility(INVISIBLE);
                break;
        }

        if (vote.getItemList() != null && !vote.getItemList().isEmpty()) {
            int layoutId = R.layout.vote_text_item;
           // Only showType 1 picks the image item. Other non-zero values get the grid layout but
           // text items.
           if (vote.getShowType() == 1) {
               layoutId = R.layout.vote_image_item;
           }
            for (VoteOption item : vote.getItemList()) {
                // Each option is given the vote's total count before its view model is built and
                // updated against the whole vote.
                item.setTotalVoteQty(vote.getTotalVoteQty());
                VoteOptionVM vm = new VoteOptionVM(context, item, layoutId, BR.voteItem);
                vm.updateStatus(vote);
                vm.setVoteLayout(this);
                optionItems.add(vm);
            }
           adapter.notifyDataSetChanged();
        }
    }
    View.OnClickListener submitClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            submitVote();
        }
    };

    View.OnClickListener emptyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private void submitVote() {
        // With no user, or a user whose register type is 50, voting stops and the login page opens
        // with div set to "vote".
        if (AppManager.getInstance().getUser() == null ||
                AppManager.getInstance().getUser().getRegisterType() == 50) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("div", "vote");
            PageRouter.openPage(context, params, PageCode.LOGIN);
            return;
        }

        // At least one option is required; an empty selection shows a toast and sends nothing.
        if (selectedItemIds == null || selectedItemIds.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.vote_must_select_one),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Ids are joined with commas and no trailing comma, so ids 4, 7 and 9 become "4,7,9".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedItemIds.size(); i++) {
            builder.append(selectedItemIds.get(i).toString());
            if (i < selectedItemIds.size() - 1) {
                builder.append(",");
            }
        }

        Log.i("vote", "voteItemIds = " + builder.toString());
        //提交投票
        communitiesRepository.submitVote(vote.getId(), builder.toString(), new DataCallback<Vote>() {
            @Override
            public void onDataLoaded(Result<Vote> result) {
                // The server message is shown on every loaded result. Only a non-null returned
                // Vote redraws the card, which also clears the selection.
                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                if (result.getData() != null) {
                    setVote(result.getData());
                }

            }

            @Override
            public void onDataNotAvailable(DataException error) {

            }
        });
    }

    /**
     * A null vote is skipped, so binding before data arrives leaves the card as inflated.
     */
    @BindingAdapter("vote")
    public static void bindVote(VoteLayout voteLayout, Vote vote) {
        if (vote != null) {
            voteLayout.setVote(vote);
        }
    }
}
