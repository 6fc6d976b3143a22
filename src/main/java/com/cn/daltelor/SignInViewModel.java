/*
 * Drives a seven-day sign-in dialog. start() sets placeholder texts and fonts, then
 * loadSignDetails() fetches the day entries and meta counts from the DataRepository.
 * bindSignDetails() then paints each slot through the observable fields and the
 * AttendDanceDialogBinding. Slots whose id is within the week's signable count but not yet gained
 * stay enabled with a scale pulse, and they are counted in remainingDays. A click goes through an
 * onDayNClicked handler to signDay(), which updates the slot at once, lowers the count, closes the
 * dialog two seconds after the count reaches zero, and then sends the claim. setBinding() must run
 * before start().
 */
package com.cn.daltelor;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;

import config.ApiConfig;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.binding.AttendDanceDialogBinding;
import com.cn.zenvenia.log.PageCode;
import com.qiniu.android.utils.UrlSafeBase64;

import java.util.ArrayList;
import java.util.List;

import model.Result;
import model.SignDetail;

import source.DataRepository;
import source.datasource.DataCallback;

import utils.ColorFilterUtils;
import utils.SpannableUtils;
import utils.UiUtils;
import utils.ViewAnimUtils;
import utils.log.Logger;

public class SignInViewModel extends BaseViewModel {

    /**
     * Observables for day id 1; the six groups below follow the same pattern for ids 2 to 7.
     * bindSignDetails() copies icon and remark from the entry with that id and sets Gained from
     * hasGain. signDay() sets Gained again when the day is claimed.
     */
    public ObservableField<String> dayOneIcon = new ObservableField<>();
    public ObservableField<String> dayOneRemark = new ObservableField<>();
    public ObservableBoolean dayOneGained = new ObservableBoolean();

    public ObservableField<String> dayTwoIcon = new ObservableField<>();
    public ObservableField<String> dayTwoRemark = new ObservableField<>();
    public ObservableBoolean dayTwoGained = new ObservableBoolean();


    public ObservableField<String> dayThreeIcon = new ObservableField<>();
    public ObservableField<String> dayThreeRemark = new ObservableField<>();
    public ObservableBoolean dayThreeGained = new ObservableBoolean();

    public ObservableField<String> dayFourIcon = new ObservableField<>();
    public ObservableField<String> dayFourRemark = new ObservableField<>();
    public ObservableBoolean dayFourGained = new ObservableBoolean();

    public ObservableField<String> dayFiveIcon = new ObservableField<>();
    public ObservableField<String> dayFiveRemark = new ObservableField<>();
    public ObservableBoolean dayFiveGained = new ObservableBoolean();

    public ObservableField<String> daySixIcon = new ObservableField<>();
    public ObservableField<String> daySixRemark = new ObservableField<>();
    public ObservableBoolean daySixGained = new ObservableBoolean();

    public ObservableField<String> daySevenIcon = new ObservableField<>();
    public ObservableField<String> daySevenRemark = new ObservableField<>();
    public ObservableBoolean daySevenGained = new ObservableBoolean();

    /**
     * True when the load fails or returns fewer than seven entries; set back to false only by a
     * successful load with at least seven.
     */
    public ObservableBoolean showEmpty = new ObservableBoolean();

    /**
     * Both summary texts start with a count of 0 in start(). Each load replaces them from the
     * response meta, including the empty path and, when meta is present, the failure path.
     */
    public ObservableField<String> weekSignText = new ObservableField<>();
    public ObservableField<SpannableStringBuilder> sustainSignText = new ObservableField<>();
    /**
     * Supplies the day list and receives the reward claims.
     */
    private DataRepository signRepository;
    /**
     * Starts as an empty list, so the click handlers do nothing before the first load. It is
     * replaced only by a response with at least seven entries, and an empty or failed reload
     * leaves it unchanged.
     */
    private List<SignDetail> signDetails = new ArrayList<>();
    /**
     * Highest day id the user may sign this week, taken from the response meta. bindSignDetails()
     * compares each entry's id against it, so it must be assigned before that call.
     */
    private int weekSignDays;
    /**
     * Number of slots that are signable but not yet gained. For example, with weekSignDays 3 and
     * days 1 and 3 gained, binding leaves it at 1. One signDay() then brings it to 0 and schedules
     * the dialog to close.
     */
    private int remainingDays;
    /**
     * Dialog views supplied by setBinding(); start(), bindSignDetails() and signDay() all
     * dereference it.
     */
    private AttendDanceDialogBinding binding;
    /**
     * One pulse animator per day, kept so signDay() can stop it and restartPulse() can replace it
     * on a rebind.
     */
    private AnimatorSet dayOneAnimator;
    private AnimatorSet dayTwoAnimator;
    private AnimatorSet dayThreeAnimator;
    private AnimatorSet dayFourAnimator;
    private AnimatorSet dayFiveAnimator;
    private AnimatorSet daySixAnimator;
    private AnimatorSet daySevenAnimator;
    /**
     * Dismissed by openRules() and after the last signable day is claimed; it may be null, and
     * both paths check for that.
     */
    private Dialog dialog;

    /**
     * mContext is not declared in this class, so it is the base view model's field. It must be set
     * before start(), because the text builders read resources through it.
     */
    public SignInViewModel(Context mContext, DataRepository signRepository, Dialog dialog) {
        super();
        this.mContext = mContext;
        this.signRepository = signRepository;
        this.dialog = dialog;
    }

    @Override
    public void start() {
        // Show zero counts until the response arrives, so the texts are not blank while loading.
        weekSignText.set(buildWeekText(0));
        sustainSignText.set(buildSustainText(0));
        // Only the seven day labels get the custom font. This line already dereferences binding,
        // which is why setBinding() has to come first.
        UiUtils.setCustomFont(mContext, binding.tvDay1);
        UiUtils.setCustomFont(mContext, binding.tvDay2);
        UiUtils.setCustomFont(mContext, binding.tvDay3);
        UiUtils.setCustomFont(mContext, binding.tvDay4);
        UiUtils.setCustomFont(mContext, binding.tvDay5);
        UiUtils.setCustomFont(mContext, binding.tvDay6);
        UiUtils.setCustomFont(mContext, binding.tvDay7);
        // The fetch comes after the placeholders, so values delivered by the callback overwrite
        // them rather than the reverse.
        loadSignDetails();
    }

    private void loadSignDetails() {
        this.signRepository.getSignDetails(new DataCallback<List<SignDetail>>() {

            @Override
            public void onDataLoaded(Result<List<SignDetail>> result) {
                // Fewer than seven entries is treated as no data, because the day handlers read
                // list positions 0 to 6.
                if (result.getData() != null && result.getData().size() >= 7) {
                    showEmpty.set(false);
                    weekSignText.set(buildWeekText(result.getMeta().getWeekSignDays()));
                    // weekSignDays must hold the new value before bindSignDetails() runs below,
                    // since every slot is gated on it.
                    weekSignDays = result.getMeta().getWeekSignDays();
                    sustainSignText.set(buildSustainText(result.getMeta().getSustainSignCount()));
                    signDetails = result.getData();
                    // Reset before binding, because bindSignDetails() only increments the count.
                    // Without the reset, a refresh() would add the unclaimed days on top of the
                    // previous total.
                    remainingDays = 0;
                    bindSignDetails(signDetails);
                } else {
                    // With too few entries the texts still take the meta counts while the empty
                    // state shows, and signDetails keeps its earlier content.
                    weekSignText.set(buildWeekText(result.getMeta().getWeekSignDays()));
                    sustainSignText.set(buildSustainText(result.getMeta().getSustainSignCount()));
                    showEmpty.set(true);
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // A failure can still carry meta. The texts change only when it does; otherwise
                // they keep their last values.
                if (e.getMeta() != null) {
                    weekSignText.set(buildWeekText(e.getMeta().getWeekSignDays()));
                    sustainSignText.set(buildSustainText(e.getMeta().getSustainSignCount()));
                }
                showEmpty.set(true);
            }
        });
    }

    /**
     * Claims the slot with the given id. Ids 1 to 7 update their slot; any other id skips the UI
     * switch but still reaches the count check and the claim request. The UI changes before the
     * server answers, and it is not rolled back, since the claim callback only logs.
     */
    private void signDay(final int id) {
        switch (id) {
            case 1:
                // Stop the idle pulse started in bindSignDetails(), so it no longer scales the
                // icon once the day is claimed.
                if (dayOneAnimator != null && dayOneAnimator.isRunning()) {
                    dayOneAnimator.cancel();
                }
                // Pairs with the increment that bindSignDetails() made for this same unclaimed
                // slot.
                --remainingDays;
                dayOneGained.set(true);
                binding.layoutDay1.setEnabled(false);
                // Play a one-off alpha pulse on the day's effect view, then apply a saturation
                // filter of 0 and the selected text colour. This matches how bindSignDetails()
                // draws a day that is already gained.
                ViewAnimUtils.playAlphaPulse(binding.effectDay1);
                binding.ivDay1.setColorFilter(ColorFilterUtils.getSaturationFilter(0));
                binding.tvDay1.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_select_day));
                break;
            case 2:
                if (dayTwoAnimator != null && dayTwoAnimator.isRunning()) {
                    dayTwoAnimator.cancel();
                }
                --remainingDays;
                dayTwoGained.set(true);
                binding.layoutDay2.setEnabled(false);
                ViewAnimUtils.playAlphaPulse(binding.effectDay2);
                binding.ivDay2.setColorFilter(UiUtils.createSaturationFilter(0));
                binding.tvDay2.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_select_day));
                break;
            case 3:
                if (dayThreeAnimator != null && dayThreeAnimator.isRunning()) {
                    dayThreeAnimator.cancel();
                }
                --remainingDays;
                dayThreeGained.set(true);
                binding.layoutDay3.setEnabled(false);
                ViewAnimUtils.playAlphaPulse(binding.effectDay3);
                binding.ivDay3.setColorFilter(UiUtils.createSaturationFilter(0));
                binding.tvDay3.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_select_day));
                break;
            case 4:
                if (dayFourAnimator != null && dayFourAnimator.isRunning()) {
                    dayFourAnimator.cancel();
                }
                --remainingDays;
                dayFourGained.set(true);
                binding.layoutDay4.setEnabled(false);
                ViewAnimUtils.playAlphaPulse(binding.effectDay4);
                binding.ivDay4.setColorFilter(UiUtils.createSaturationFilter(0));
                binding.tvDay4.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_select_day));
                break;
            case 5:
                if (dayFiveAnimator != null && dayFiveAnimator.isRunning()) {
                    dayFiveAnimator.cancel();
                }
                --remainingDays;
                dayFiveGained.set(true);
                binding.layoutDay5.setEnabled(false);
                ViewAnimUtils.playAlphaPulse(binding.effectDay5);
                binding.ivDay5.setColorFilter(UiUtils.createSaturationFilter(0));
                binding.tvDay5.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_select_day));
                break;
            case 6:
                if (daySixAnimator != null && daySixAnimator.isRunning()) {
                    daySixAnimator.cancel();
                }
                --remainingDays;
                daySixGained.set(true);
                binding.layoutDay6.setEnabled(false);
                ViewAnimUtils.playAlphaPulse(binding.effectDay6);
                binding.ivDay6.setColorFilter(UiUtils.createSaturationFilter(0));
                binding.tvDay6.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_select_day));
                break;
            case 7:
                if (daySevenAnimator != null && daySevenAnimator.isRunning()) {
                    daySevenAnimator.cancel();
                }
                --remainingDays;
                daySevenGained.set(true);
                binding.layoutDay7.setEnabled(false);
                ViewAnimUtils.playAlphaPulse(binding.effectDay7);
                binding.ivDay7.setColorFilter(UiUtils.createSaturationFilter(0));
                binding.tvDay7.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_select_day));
                break;
            default:
                break;
        }
        // Once the last signable slot is claimed, the dialog closes after 2000 ms. new Handler()
        // needs the calling thread to have a Looper, which the UI thread running click handlers
        // does.
        if (remainingDays == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }, 2000);
        }
        // The claim is sent whatever the count. Success and failure are only logged under the
        // userSign tag, so after a failed claim the slot stays shown as gained until the next
        // load.
        signRepository.claimSignReward(id, new DataCallback<model.Result>() {
            @Override
            public void onDataLoaded(Result result) {
                Logger.log("userSign", "onDataLoaded = " + result.getMessage());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                Logger.log("userSign", "onDataNotAvailable = " + e.getMessage());
            }
        });
    }

    /**
     * Applies each entry to the slot matching its id, not its list position, so ids outside 1 to 7
     * are ignored. Each slot ends in one of three states; they are shown for id 1 and repeated for
     * ids 2 to 7.
     */
    private void bindSignDetails(@NonNull List<SignDetail> signDetails) {
        for (int i = 0, count = signDetails.size(); i < count; ++i) {
            SignDetail detail = signDetails.get(i);
            switch (detail.getId()) {
                case 1:
                    this.dayOneIcon.set(detail.getIcon());
                    this.dayOneRemark.set(detail.getRemark());
                    // A day is signable when its id does not exceed weekSignDays. With
                    // weekSignDays 3, ids 1 to 3 pass and ids 4 to 7 fall to the locked branch.
                    if (this.weekSignDays >= detail.getId()) {
                        // 可以签到
                        if (detail.getHasGain() == 1) {
                            // Already gained: disabled and drawn with saturation 0 and the
                            // selected colour, the same look signDay() leaves behind.
                            this.dayOneGained.set(true);
                            binding.layoutDay1.setEnabled(false);
                            binding.ivDay1.setColorFilter(ColorFilterUtils.getSaturationFilter(0));
                            binding.tvDay1.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_select_day));
                        } else {
                            // Signable but unclaimed: counted in remainingDays, enabled, and
                            // pulsed.
                            ++remainingDays;
                            this.dayOneGained.set(false);
                            binding.layoutDay1.setEnabled(true);
                            // The returned animator replaces the stored one, so signDay() can
                            // later stop the pulse that is actually running.
                            dayOneAnimator = restartPulse(dayOneAnimator, binding.ivDay1);
                            binding.tvDay1.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_un_select_day));
                        }

                    } else {
                        // Locked: disabled and faded to alpha 0.3, and not counted in
                        // remainingDays.
                        binding.layoutDay1.setEnabled(false);
                        binding.layoutDay1.setAlpha(0.3f);
                        binding.tvDay1.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_un_select_day));
                    }
                    break;
                case 2:
                    // Same three-way logic as id 1, writing the day-two observables and views.
                    this.dayTwoIcon.set(detail.getIcon());
                    this.dayTwoRemark.set(detail.getRemark());
                    if (this.weekSignDays >= detail.getId()) {
                        // 可以签到
                        if (detail.getHasGain() == 1) {
                            this.dayTwoGained.set(true);
                            binding.layoutDay2.setEnabled(false);
                            binding.ivDay2.setColorFilter(UiUtils.createSaturationFilter(0));
                            binding.tvDay2.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_select_day));
                        } else {
                            ++remainingDays;
                            this.dayTwoGained.set(false);
                            binding.layoutDay2.setEnabled(true);
                            dayTwoAnimator = restartPulse(dayTwoAnimator, binding.ivDay2);
                            binding.tvDay2.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_un_select_day));
                        }

                    } else {
                        binding.layoutDay2.setEnabled(false);
                        binding.layoutDay2.setAlpha(0.3f);
                        binding.tvDay2.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_un_select_day));
                    }
                    break;
                case 3:
                    this.dayThreeIcon.set(detail.getIcon());
                    this.dayThreeRemark.set(detail.getRemark());
                    if (this.weekSignDays >= detail.getId()) {
                        // 可以签到
                        if (detail.getHasGain() == 1) {
                            this.dayThreeGained.set(true);
                            binding.layoutDay3.setEnabled(false);
                            binding.ivDay3.setColorFilter(UiUtils.createSaturationFilter(0));
                            binding.tvDay3.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_select_day));
                        } else {
                            ++remainingDays;
                            this.dayThreeGained.set(false);
                            binding.layoutDay3.setEnabled(true);
                            dayThreeAnimator = restartPulse(dayThreeAnimator, binding.ivDay3);
                            binding.tvDay3.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_un_select_day));
                        }

                    } else {
                        binding.layoutDay3.setEnabled(false);
                        binding.layoutDay3.setAlpha(0.3f);
                        binding.tvDay3.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_un_select_day));
                    }
                    break;
                case 4:
                    this.dayFourIcon.set(detail.getIcon());
                    this.dayFourRemark.set(detail.getRemark());
                    if (this.weekSignDays >= detail.getId()) {
                        // 可以签到
                        if (detail.getHasGain() == 1) {
                            this.dayFourGained.set(true);
                            binding.layoutDay4.setEnabled(false);
                            binding.ivDay4.setColorFilter(UiUtils.createSaturationFilter(0));
                            binding.tvDay4.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_select_day));
                        } else {
                            ++remainingDays;
                            this.dayFourGained.set(false);
                            binding.layoutDay4.setEnabled(true);
                            dayFourAnimator = restartPulse(dayFourAnimator, binding.ivDay4);
                            binding.tvDay4.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_un_select_day));
                        }

                    } else {
                        binding.layoutDay4.setEnabled(false);
                        binding.layoutDay4.setAlpha(0.3f);
                        binding.tvDay4.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_un_select_day));
                    }
                    break;
                case 5:
                    this.dayFiveIcon.set(detail.getIcon());
                    this.dayFiveRemark.set(detail.getRemark());
                    if (this.weekSignDays >= detail.getId()) {
                        // 可以签到
                        if (detail.getHasGain() == 1) {
                            this.dayFiveGained.set(true);
                            binding.layoutDay5.setEnabled(false);
                            binding.ivDay5.setColorFilter(UiUtils.createSaturationFilter(0));
                            binding.tvDay5.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_select_day));
                        } else {
                            ++remainingDays;
                            this.dayFiveGained.set(false);
                            binding.layoutDay5.setEnabled(true);
                            dayFiveAnimator = restartPulse(dayFiveAnimator, binding.ivDay5);
                            binding.tvDay5.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_un_select_day));
                        }

                    } else {
                        binding.layoutDay5.setEnabled(false);
                        binding.layoutDay5.setAlpha(0.3f);
                        binding.tvDay5.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_un_select_day));
                    }
                    break;
                case 6:
                    this.daySixIcon.set(detail.getIcon());
                    this.daySixRemark.set(detail.getRemark());
                    if (this.weekSignDays >= detail.getId()) {
                        // 可以签到
                        if (detail.getHasGain() == 1) {
                            this.daySixGained.set(true);
                            binding.layoutDay6.setEnabled(false);
                            binding.ivDay6.setColorFilter(UiUtils.createSaturationFilter(0));
                            binding.tvDay6.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_select_day));
                        } else {
                            ++remainingDays;
                            this.daySixGained.set(false);
                            binding.layoutDay6.setEnabled(true);
                            daySixAnimator = restartPulse(daySixAnimator, binding.ivDay6);
                            binding.tvDay6.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_un_select_day));
                        }

                    } else {
                        binding.layoutDay6.setEnabled(false);
                        binding.layoutDay6.setAlpha(0.3f);
                        binding.tvDay6.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_un_select_day));
                    }
                    break;
                case 7:
                    this.daySevenIcon.set(detail.getIcon());
                    this.daySevenRemark.set(detail.getRemark());
                    if (this.weekSignDays >= detail.getId()) {
                        // 可以签到
                        if (detail.getHasGain() == 1) {
                            this.daySevenGained.set(true);
                            binding.layoutDay7.setEnabled(false);
                            binding.ivDay7.setColorFilter(UiUtils.createSaturationFilter(0));
                            binding.tvDay7.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_select_day));
                        } else {
                            ++remainingDays;
                            this.daySevenGained.set(false);
                            binding.layoutDay7.setEnabled(true);
                            daySevenAnimator = restartPulse(daySevenAnimator, binding.ivDay7);
                            binding.tvDay7.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_un_select_day));
                        }

                    } else {
                        binding.layoutDay7.setEnabled(false);
                        binding.layoutDay7.setAlpha(0.3f);
                        binding.tvDay7.setTextColor(mContext.getResources().getColor(R.color.color_atten_dance_un_select_day));
                    }
                    break;
                // An id outside 1 to 7 leaves every slot unchanged.
                default:
                    break;
            }
        }
    }

    /**
     * Builds the streak text from the localised prefix, then the count with one space on each
     * side, then the literal suffix. The colour 0xFFFD5567 and size 35 calls follow the padded
     * count. For days 5, the visible text is the prefix, " 5 ", then the suffix.
     */
    public SpannableStringBuilder buildSustainText(int days) {
        return SpannableUtils.newBuilder("").append(mContext.getString(R.string.str_continue_sign)).append(" " + days + " ").setForegroundColor(0xFFFD5567).setTextSize(35).append("天").build();
    }

    /**
     * Formats the str_week_sign resource with the count passed as a String; for example, 3 is
     * passed as "3".
     */
    public String buildWeekText(int count) {
        return mContext.getString(R.string.str_week_sign, "" + count);
    }

    /**
     * Signs the id stored at list position 0, not a fixed id. The check only tests for a non-empty
     * list; after a successful load that list holds at least seven entries.
     */
    public void onDay1Clicked() {
        if (signDetails != null && signDetails.size() > 0) {
            signDay(signDetails.get(0).getId());
        }
    }

    /**
     * Same as onDay1Clicked but for position 1; the seven handlers differ only in the index they
     * read.
     */
    public void onDay2Clicked() {
        if (signDetails != null && signDetails.size() > 0) {
            signDay(signDetails.get(1).getId());
        }
    }

    public void onDay3Clicked() {
        if (signDetails != null && signDetails.size() > 0) {
            signDay(signDetails.get(2).getId());
        }
    }

    public void onDay4Clicked() {
        if (signDetails != null && signDetails.size() > 0) {
            signDay(signDetails.get(3).getId());
        }
    }

    public void onDay5Clicked() {
        if (signDetails != null && signDetails.size() > 0) {
            signDay(signDetails.get(4).getId());
        }
    }

    public void onDay6Clicked() {
        if (signDetails != null && signDetails.size() > 0) {
            signDay(signDetails.get(5).getId());
        }
    }

    public void onDay7Clicked() {//签到7天获得的奖励
        if (signDetails != null && signDetails.size() > 0) {
            signDay(signDetails.get(6).getId());
        }
    }
    /**
     * Reloads the list. remainingDays is rebuilt from zero only when the reload returns at least
     * seven entries.
     */
    public void refresh() {
        loadSignDetails();
    }

    public void openRules(){
        // The rules address is passed to the WEBVIEW page encoded as URL-safe Base64, and the
        // dialog is dismissed afterwards.
        openUrl(PageCode.WEBVIEW, UrlSafeBase64.encodeToString(ApiConfig.URL_SIGN_RULES));
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Must be called before start(), which reads the day labels from it.
     */
    public void setBinding(AttendDanceDialogBinding binding) {
        this.binding = binding;
    }

    // A rebind starts the day's pulse again, so the one still running is cancelled first.
    private static AnimatorSet restartPulse(AnimatorSet previous, android.view.View view) {
        if (previous != null) {
            previous.cancel();
        }
        // Returns the newly started animator, so the caller can store it for signDay() to cancel.
        return ViewAnimUtils.startScaleAnimation(view);
    }
}
