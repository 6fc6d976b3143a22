/*
 * Decides how a list screen reacts to a load error. Either the view model's XRecyclerView just
 * marks its end, or the view model's exception view is shown with an image, message and button
 * chosen from network state, the throwable's message and the caller's class name string.
 * handleError is the entry point and routes to handleEmptyList or showExceptionView. State kept
 * across calls lives on the passed view model: recycler visibility and settings, the overlay's
 * widgets and the exceptionShowTimes counter. The messages "data_list_empty" and "data_not_login"
 * are matched exactly, and any other message, null included, is treated as a general error.
 */
package com.cn.zenvenia.exception;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.daltelor.core.AppManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import utils.NetworkUtils;

/**
 * Holds no fields besides its shared instance, so its methods work only on their arguments and
 * global helpers.
 */
public class ExceptionHelper {

    private static ExceptionHelper instance = null;

    /**
     * Creates the instance on a call that finds it null and returns the stored one afterwards.
     */
    public static ExceptionHelper getInstance() {
        if (instance == null) {
            synchronized (ExceptionHelper.class) {
                instance = new ExceptionHelper();
            }
        }
        return instance;
    }

    /**
     * Branches first on the list's content. When an adapter exists and holds no items, the overlay
     * is always shown. Otherwise only the bookshelf, history, download, task and achievement
     * screens get it, and the rest just mark the list's end. mXRecyclerView is read without a null
     * check, so callers must have set it.
     */
    public void handleError(Throwable throwable, ExceptionViewModel exceptionViewModel, String className, BaseViewModel viewModel) {
        // A null adapter also falls to the else branch. Example: class "PostVM", an adapter
        // holding 3 items and message "data_list_empty" lead to handleEmptyList and
        // setNoMore(true), with no overlay.
        if (viewModel.mXRecyclerView.getAdapter() != null && viewModel.mXRecyclerView.getAdapter().getItemCount() == 0) {
            // The fourteen names listed keep their recycler visible under the overlay; every other
            // class hides it.
            if (!"ComicUpdateFragVM".equals(className) && !"UserInfoFragVM".equals(className) && !"ImageFragVM".equals(className)
                    && !"GroupFragVM".equals(className) && !"NovelRecommendFragVM".equals(className) && !"NovelCategoryFragVM".equals(className)
                    && !"ComicBookShelfFragVM".equals(className) && !"NovelBookShelfFragVM".equals(className)
                    && !"ComicHistoricalFragVM".equals(className) && !"NovelHistoricalFragVM".equals(className)
                    && !"ComicDownloadFragVM".equals(className) && !"NovelDownloadFragVM".equals(className)
                    && !"TaskFrmVM".equals(className) && !"AchievementFrVM".equals(className)) {
                viewModel.mXRecyclerView.setVisibility(View.GONE);
            }
            // Load-more is switched off and the end-of-list state is cleared before the overlay is
            // filled in.
            viewModel.mXRecyclerView.setLoadingMoreEnabled(false);
            viewModel.mXRecyclerView.setNoMore(false);
            showExceptionView(throwable, exceptionViewModel, className, viewModel);

        } else {
            // These eight names show the overlay even when the list has items or there is no
            // adapter.
            if ("ComicBookShelfFragVM".equals(className) || "NovelBookShelfFragVM".equals(className)
                    || "ComicHistoricalFragVM".equals(className) || "NovelHistoricalFragVM".equals(className)
                    || "ComicDownloadFragVM".equals(className) || "NovelDownloadFragVM".equals(className)
                    || "TaskFrmVM".equals(className) || "AchievementFrVM".equals(className)) {
                showExceptionView(throwable, exceptionViewModel, className, viewModel);
            } else {
                handleEmptyList(throwable, viewModel.mXRecyclerView);
            }
        }
    }

    /**
     * Only the exact message "data_list_empty" marks the list as having no more items; any other
     * message, null included, leaves it unchanged.
     */
    public void handleEmptyList(Throwable throwable, XRecyclerView mXRecyclerView) {
        if ("data_list_empty".equals(throwable.getMessage())) {
            mXRecyclerView.setNoMore(true);
        }
    }

    /**
     * Does nothing when the view model has no exceptionView. The overlay is made visible first,
     * then its image, text and button are set through checks in a fixed order: network, then the
     * throwable's message, then the class name. Button visibility is never reset here, so a branch
     * that leaves it alone keeps whatever the layout or an earlier call set.
     */
    public void showExceptionView(Throwable throwable, ExceptionViewModel exceptionViewModel, String className, BaseViewModel viewModel) {
        if (viewModel.exceptionView != null) {
            viewModel.exceptionView.setVisibility(View.VISIBLE);

            RelativeLayout layout = (RelativeLayout) viewModel.exceptionView.findViewById(R.id.exception_layout);
            ImageView image = (ImageView) viewModel.exceptionView.findViewById(R.id.exception_image);
            TextView exceptionText = (TextView) viewModel.exceptionView.findViewById(R.id.exception_text);
            TextView exceptionButton = (TextView) viewModel.exceptionView.findViewById(R.id.exception_button);

            String exceptionMsg;
            // The button is re-enabled on every call.
            viewModel.exceptionView.findViewById(R.id.exception_button).setEnabled(true);

            // Checked before the message, so while offline every caller gets the reload prompt
            // whatever error was passed.
            if (!NetworkUtils.isNetworkAvailable()) {
                exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_reload_net);
                image.setImageResource(R.drawable.exception_reload);
                exceptionButton.setVisibility(View.VISIBLE);
                exceptionButton.setText(viewModel.exceptionView.getContext().getString(R.string.exception_button_reload));

            } else {
                if ("data_list_empty".equals(throwable.getMessage())) {
                    // This empty image is the default for the branch; the notification login
                    // prompt below replaces it.
                    image.setImageResource(R.drawable.exception_empty);
                    if ("ComicUpdateFragVM".equals(className)) {
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty_comic_update);
                    } else if ("NovelCatalogueVM".equals(className)) {
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty);
                    } else if ("ComicDownloadFragVM".equals(className)) {
                        exceptionButton.setVisibility(View.VISIBLE);
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty_download);
                        exceptionButton.setText(viewModel.exceptionView.getContext().getString(R.string.exception_button_look_comic));
                    } else if ("NovelDownloadFragVM".equals(className)) {
                        exceptionButton.setVisibility(View.VISIBLE);
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty_download);
                        exceptionButton.setText(viewModel.exceptionView.getContext().getString(R.string.exception_button_look_novel));
                    } else if ("ComicHistoricalFragVM".equals(className)) {
                        exceptionButton.setText(viewModel.exceptionView.getContext().getString(R.string.exception_button_look_comic));
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty_history);
                    } else if ("NovelHistoricalFragVM".equals(className)) {
                        exceptionButton.setText(viewModel.exceptionView.getContext().getString(R.string.exception_button_look_novel));
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty_history_novel);
                    } else if ("UserInfoFragVM".equals(className)) {
                        // Edits the rules on the overlay layout's params and sets a top margin of
                        // AppManager.scaleWidth(250). removeRule exists only from API 17, hence
                        // the version check.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        }
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                        params.topMargin = AppManager.scaleWidth(250);
                        layout.setLayoutParams(params);
                        // The author message needs both an author type of "post" and pAuthorEnable
                        // true; otherwise the profile message is used.
                        if ("post".equals(viewModel.pAuthorType()) && viewModel.pAuthorEnable()) {
                            exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty_author);
                        } else {
                            exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty_profile);
                        }
                    } else if ("NotifycationFragVM".equals(className)) {
                        // Logged-in users, or notification type 2, see the plain empty notice with
                        // no button; others get a login prompt.
                        if (isLoggedIn() || exceptionViewModel.pNotifycationType() == 2) {
                            exceptionButton.setVisibility(View.GONE);
                            exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty_notify);
                        } else {
                            exceptionButton.setVisibility(View.VISIBLE);
                            exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_not_login);
                            exceptionButton.setText(viewModel.exceptionView.getContext().getString(R.string.exception_button_login));
                            image.setImageResource(R.drawable.exception_login);
                        }
                    } else if ("FollowVM".equals(className)) {
                        if (exceptionViewModel.pFollowObservableBoolean()) {
                            exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty_follow);
                        } else {
                            exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty_fans);
                        }
                    } else if ("AccountBillFragVM".equals(className)) {
                        if (exceptionViewModel.pIsRecharge()) {
                            exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty_recharge);
                        } else {
                            exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty_pay);
                        }
                    } else if ("GroupVM".equals(className) || "PostVM".equals(className)) {
                        // These two classes undo the overlay: the recycler is shown again, the
                        // overlay hidden and the text left empty.
                        if (viewModel.mXRecyclerView != null) {
                            viewModel.mXRecyclerView.setVisibility(View.VISIBLE);
                        }
                        exceptionMsg = "";
                        viewModel.exceptionView.setVisibility(View.GONE);
                    } else if ("ComicBookShelfFragVM".equals(className)) {
                        exceptionButton.setVisibility(View.VISIBLE);
                        exceptionButton.setText(viewModel.exceptionView.getContext().getString(R.string.exception_button_look_comic));
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty_collect);
                    } else if ("NovelBookShelfFragVM".equals(className)) {
                        exceptionButton.setVisibility(View.VISIBLE);
                        exceptionButton.setText(viewModel.exceptionView.getContext().getString(R.string.exception_button_look_novel));
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty_history_novel);
                    } else {
                        // Any other class keeps its recycler visible and gets the generic empty
                        // message.
                        if (viewModel.mXRecyclerView != null) {
                            viewModel.mXRecyclerView.setVisibility(View.VISIBLE);
                        }
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_empty);
                    }
                } else if ("data_not_login".equals(throwable.getMessage())) {
                    // The button is shown for every not-logged-in error. Only task and achievement
                    // screens without a logged-in user change its text and image; the rest get
                    // empty text.
                    exceptionButton.setVisibility(View.VISIBLE);
                    if ("TaskFrmVM".equals(className) && !isLoggedIn()) {
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.task_item_notlogin);
                        exceptionButton.setText(viewModel.exceptionView.getContext().getString(R.string.exception_button_login));
                        image.setImageResource(R.drawable.exception_login);
                    } else if ("AchievementFrVM".equals(className) && !isLoggedIn()) {
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.task_item_notlogin);
                        exceptionButton.setText(viewModel.exceptionView.getContext().getString(R.string.exception_button_login));
                        image.setImageResource(R.drawable.exception_login);
                    } else {
                        exceptionMsg = "";
                    }
                } else {
                    exceptionButton.setVisibility(View.VISIBLE);
                    // Order matters: the notification login check comes first, then the repeat
                    // counter. After repeated failures, task and achievement screens therefore see
                    // the feedback prompt even without a login.
                    if ("NotifycationFragVM".equals(className) && !isLoggedIn() && exceptionViewModel.pNotifycationType() != 2) {
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_not_login);
                        exceptionButton.setText(viewModel.exceptionView.getContext().getString(R.string.exception_button_login));
                        image.setImageResource(R.drawable.exception_login);
                    } else if (viewModel.exceptionShowTimes > 2) {
                        viewModel.exceptionShowTimes += 1;
                        image.setImageResource(R.drawable.exception_reload);
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_error);
                        exceptionButton.setText(viewModel.exceptionView.getContext().getString(R.string.feedback_now));
                    } else if ("TaskFrmVM".equals(className) && !isLoggedIn()) {
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.task_item_notlogin);
                        exceptionButton.setText(viewModel.exceptionView.getContext().getString(R.string.exception_button_login));
                        image.setImageResource(R.drawable.exception_login);
                    } else if ("AchievementFrVM".equals(className) && !isLoggedIn()) {
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.task_item_notlogin);
                        exceptionButton.setText(viewModel.exceptionView.getContext().getString(R.string.exception_button_login));
                        image.setImageResource(R.drawable.exception_login);
                    } else {
                        // Reached when no earlier check matched, with the counter at 2 or less.
                        viewModel.exceptionShowTimes += 1;
                        image.setImageResource(R.drawable.exception_reload);
                        exceptionMsg = viewModel.exceptionView.getContext().getString(R.string.exception_reload);
                        exceptionButton.setText(viewModel.exceptionView.getContext().getString(R.string.exception_button_reload));
                    }
                }
            }
            // Every branch assigns exceptionMsg, so the text is always replaced, sometimes with an
            // empty string.
            exceptionText.setText(exceptionMsg);
        }
    }


    /**
     * A user counts as logged in only when AppManager has a user whose register type is not 50.
     */
    public boolean isLoggedIn() {
        return AppManager.getInstance().getUser() != null && AppManager.getInstance().getUser().getRegisterType() != 50;
    }


}
