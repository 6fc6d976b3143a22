/*
 * Builds a rating dialog around a star bar and returns it without showing it, so the caller must
 * call show(). The window is sized from AppManager.screenWidth, and a description is filled from
 * the average and the count. The title follows the stars. The submit button passes the chosen
 * rating to the listener only for ratingMode 1 and a rating above zero, and only then closes the
 * dialog.
 */
package utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zenvenia.R;
import com.cn.daltelor.core.AppManager;
import com.idlestar.ratingstar.RatingStarView;

public class StarRatingDialog {

    /**
     * hasRated 0 selects the average text in the description, and rating is the preset star value,
     * with 0 to 5 mapped to titles. ratingCount is shortened by NumberUtils.formatCount, so 12345
     * shows as 1.2 plus the ten_thousand string.
     */
    public static AlertDialog showStarRatingDialog(int hasRated, float avgRate, int rating, int ratingCount, int ratingMode, Activity mActivity, RatingSubmitListener ratingSubmitListener) {

        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();

        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_dialog_star, null);
        // Zero padding lets the inflated layout fill the dialog window.
        alertDialog.setView(view, 0, 0, 0, 0);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int screenWidth = AppManager.screenWidth;
        int marginVertical = DensityUtils.dp2px(mActivity, 50.0F);
        // The width is AppManager.screenWidth minus dp2px(50). The window is centered, and its
        // height wraps the content.
        attributes.width = screenWidth - marginVertical;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

        final RatingStarView starBar = (RatingStarView) view.findViewById(R.id.alert_star_bar);
        final TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        TextView descriptionView = (TextView) view.findViewById(R.id.tv_description);
        final TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        final TextView submitView = (TextView) view.findViewById(R.id.tv_submit);

        // There are four outcomes. With a preset rating and hasRated 0, the average text shows;
        // with a preset rating and any other hasRated, the already-rated text shows. With no
        // preset but ratingCount above 0, the average shows; otherwise the description is hidden.
        if (rating > 0) {//有评分才显示
            if (hasRated == 0) {
                descriptionView.setText(String.format(mActivity.getResources().getString(R.string.star_dialog_des), String.format("%.1f", avgRate), NumberUtils.formatCount(Long.valueOf(ratingCount))));
            } else {
                descriptionView.setText(String.format(mActivity.getResources().getString(R.string.star_dialog_des_already)));
            }
        } else {//没有评分，直接显示元数据评分数据或者不显示
            if (ratingCount > 0) {
                descriptionView.setText(String.format(mActivity.getResources().getString(R.string.star_dialog_des), String.format("%.1f", avgRate), NumberUtils.formatCount(Long.valueOf(ratingCount))));
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        }

        // Runs after this method returns, so it overrides the setRating(0f) below and the bar ends
        // up showing the preset rating.
        starBar.post(new Runnable() {
            @Override
            public void run() {
                starBar.setRating(rating);
            }
        });

        // Values outside 0 to 5 fall back to the title for 0.
        switch (rating) {
            case 0:
                titleView.setText(mActivity.getResources().getString(R.string.star_dialog_title_0));
                break;
            case 1:
                titleView.setText(mActivity.getResources().getString(R.string.star_dialog_title_1));
                break;
            case 2:
                titleView.setText(mActivity.getResources().getString(R.string.star_dialog_title_2));
                break;
            case 3:
                titleView.setText(mActivity.getResources().getString(R.string.star_dialog_title_3));
                break;
            case 4:
                titleView.setText(mActivity.getResources().getString(R.string.star_dialog_title_4));
                break;
            case 5:
                titleView.setText(mActivity.getResources().getString(R.string.star_dialog_title_5));
                break;
            default:
                titleView.setText(mActivity.getResources().getString(R.string.star_dialog_title_0));
                break;
        }

        starBar.setRating(0f);
        starBar.setEnableSelectRating(true);

        // Rounds the current rating half up, so 3.5 picks title_4. Only the title changes; nothing
        // is submitted here.
        starBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof RatingStarView) {
                    switch (Math.round(((RatingStarView) view).getRating())) {
                        case 0:
                            titleView.setText(mActivity.getResources().getString(R.string.star_dialog_title_0));
                            break;
                        case 1:
                            titleView.setText(mActivity.getResources().getString(R.string.star_dialog_title_1));
                            break;
                        case 2:
                            titleView.setText(mActivity.getResources().getString(R.string.star_dialog_title_2));
                            break;
                        case 3:
                            titleView.setText(mActivity.getResources().getString(R.string.star_dialog_title_3));
                            break;
                        case 4:
                            titleView.setText(mActivity.getResources().getString(R.string.star_dialog_title_4));
                            break;
                        case 5:
                            titleView.setText(mActivity.getResources().getString(R.string.star_dialog_title_5));
                            break;
                        default:
                            titleView.setText(mActivity.getResources().getString(R.string.star_dialog_title_0));
                            break;
                    }
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the dialog; the listener is not called.
                alertDialog.dismiss();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, the button does nothing and the dialog stays open.
                if (ratingSubmitListener != null) {
                    // A rating of 0 shows star_dialog_toast, and a positive rating with ratingMode
                    // other than 1 shows star_dialog_toast_error. Both keep the dialog open.
                    if (starBar.getRating() > 0) {
                        if (ratingMode == 1) {
                            ratingSubmitListener.onRatingSubmitted(starBar.getRating());
                            alertDialog.dismiss();
                        } else {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.star_dialog_toast_error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.star_dialog_toast), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return alertDialog;
    }

    public interface RatingSubmitListener {
        /**
         * Called when the user submits the selected rating.
         *
         * @param rating the selected rating
         */
        void onRatingSubmitted(float rating);
    }

}
