/*
 * Shows a pop-up list of bill months and reports the month the user picks. start formats the
 * current month as yyyy-MM, selects it and calls populateMonths with the month from 150 days back.
 * populateMonths builds the month strings newest first and attaches them to the list view. On a
 * tap it stores the month, posts it in an RxEvent through AppManager and fades the card out.
 * showWithFade and hideWithFade toggle the month card, and setBinding must be called before start.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.cn.daltelor.core.AppManager;
import com.cn.ralmetro.databinding.ProfileAccountBillActivityBinding;

import base.BaseViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import rx.RxEvent;

import source.DataRepository;

public class BillMonthPresenter extends BaseViewModel {
    private DataRepository repository;
    public ObservableField<String> selectedMonth = new ObservableField<>();
    private ArrayList<String> months = new ArrayList<>();

    private ProfileAccountBillActivityBinding binding;

    public BillMonthPresenter(DataRepository repository,Context mContext){
        this.repository = repository;
        this.mContext = mContext;
    }

    public void onCloseClick(View view){
        ((android.support.v7.app.AppCompatActivity)mContext).finish();
    }

    @Override
    public void start() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String now = format.format(date);
        // Selected before populateMonths runs, because populateMonths adds selectedMonth as the
        // newest entry.
        selectedMonth.set(format.format(date));

        // months offered reach back 150 days from today
        Calendar fromDate = Calendar.getInstance();
        fromDate.setTime(date);
        // 150 days lands about five months back, so the list typically holds five or six months.
        fromDate.add(Calendar.DAY_OF_MONTH, -150);
        String start = format.format(fromDate.getTime());

        populateMonths(start,now);

    }

    public void showWithFade(View view) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_fade_in);
        binding.monthCard.setVisibility(View.VISIBLE);
        binding.monthCard.startAnimation(animation);
        // The card is made visible before the fade starts, so the animation can run on it.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Sets the card visible again once the fade-in ends.
                binding.monthCard.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideWithFade() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_fade_out);
        binding.monthCard.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The card becomes GONE only after the fade-out ends, so the animation can be seen
                // while it plays.
                binding.monthCard.setVisibility(View.GONE);
            }
        });
    }

    public void setBinding(ProfileAccountBillActivityBinding binding){
        this.binding = binding;
    }

    public void populateMonths(@NonNull String start, @NonNull String end) {
        // Cleared so that a second call does not add duplicate months.
        months.clear();

        // Both inputs parse to the first day of their month, so the day of the month plays no
        // part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date fromDate = null;
        Date toDate = null;
        try {
            fromDate = sdf.parse(start);
            toDate = sdf.parse(end);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(fromDate);

        // Stops before the end month. Example: a start three months before the end gives three
        // strings from the loop, then the end month, four in all.
        while(fromCalendar.getTime().before(toDate)) {
            //add one month to date per loop
            String date = sdf.format(fromCalendar.getTime());
            months.add(date);
            fromCalendar.add(Calendar.MONTH, 1);
        }

        // The last month comes from selectedMonth rather than from end; start sets the two equal.
        months.add(selectedMonth.get());

        // Reversed so that the newest month comes first.
        Collections.reverse(months);

        binding.monthListView.setAdapter(new ArrayAdapter<>(mContext, R.layout.profile_account_bill_month_pop_item, months));

        binding.monthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the reversed list, so position 0 is the newest month.
                selectedMonth.set(months.get(position));
                // The chosen month string is passed along in the RxEvent for other listeners.
                AppManager.getInstance().getDisposables().post(new RxEvent(25,selectedMonth.get()));
                hideWithFade();
            }
        });
    }
}
