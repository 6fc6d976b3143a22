/*
 * Shows a drop-down popup with one entry that adds the user userID to the Hyphenate chat blacklist
 * or removes them from it. The context must be a PersonalHomepageActivity: its isMoveBlackList
 * flag picks the entry's label at construction and the action on each tap, and its moveOut handles
 * removal. Adding runs addUserToBlackList between showing and closing a progress dialog, then
 * reports the outcome through OnMoveBlackListLitener. Tapping the entry on one's own profile only
 * shows a toast.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.utilities.ProgressDialogUtils;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.PersonalHomepageActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

public class PersonalHomePageMenu extends PopupWindow implements View.OnClickListener{

    private Context context;
    private View contentView;
    //加入黑名单
    private LinearLayout llayout_add_blacklist;
    private TextView text_blacklist;
    private OnMoveBlackListLitener onMoveBlackListLitener;//黑名单监听器
    private String userID;

    /**
     * Leaves context, content view and userID unset; only the two-argument constructor builds the
     * menu.
     */
    public PersonalHomePageMenu() {
    }

    public PersonalHomePageMenu(Context context, String userID) {
        this.context = context;
        this.userID = userID;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_personal_homepage_menu,null);
        setContentView(contentView);
        //设置宽高
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background drawable set below, so a tap outside
        // the window closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        //实例化一个colorDrawable
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview);

        llayout_add_blacklist = (LinearLayout)contentView.findViewById(R.id.llayout_add_blacklist);
        text_blacklist = (TextView)contentView.findViewById(R.id.text_blacklist);
        // The label shows the activity's blacklist state when the popup is built; each action
        // below updates the label again.
        if (((PersonalHomepageActivity) context).isMoveBlackList) {
            text_blacklist.setText("取消拉黑");
        } else {
            text_blacklist.setText("拉黑");
        }
        llayout_add_blacklist.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.llayout_add_blacklist:  //加入黑名单
                // Compared only when a logged-in user id exists, so a signed-out viewer can act on
                // any profile.
                if(!TextUtils.isEmpty(MyApplication.getLoginUserId()) && MyApplication.getLoginUserId().equals(userID)){
                    Toast.makeText(context,"不能将自己拉入小黑屋哦！",Toast.LENGTH_SHORT).show();
                    return ;
                }

                // Unblocking is handed to the activity and the label reset without waiting for a
                // result; the listener is not told anything on this path.
                if (((PersonalHomepageActivity) context).isMoveBlackList) {
                    ((PersonalHomepageActivity) context).moveOut();
                    text_blacklist.setText("拉黑");
                    dismiss();
                } else {
                    moveToBlacklist(userID);
                }
                break;
            default:
                break;
        }
    }

    //移入黑名单
    private void moveToBlacklist(final String username){
        // The blocking call runs directly inside the try block, so the progress dialog is closed
        // on both the success path and the HyphenateException path.
        showProgress("");
        try {
            EMClient.getInstance().contactManager().addUserToBlackList(username, false);
            closeProgress();
            // userID is parsed as an int for the log entry, so it must be a numeric string; only
            // HyphenateException is caught here.
            LogBean logBean = new LogBean(context, "uh", "u", "h", "uh", "u", "h", "insert_blacklist", Integer.parseInt(userID));
            LogManager.log(logBean);
            Toast.makeText(context, "已押入小黑屋", Toast.LENGTH_SHORT).show();
            if (onMoveBlackListLitener!=null) {
                // The listener gets true on success and false on failure, and the popup is
                // dismissed in both cases.
                onMoveBlackListLitener.moveToBlack(true);
            }
            text_blacklist.setText("放ta出去");
            dismiss();
        } catch (HyphenateException e) {
            closeProgress();
            Toast.makeText(context, "押入小黑屋失败", Toast.LENGTH_SHORT).show();
            if (onMoveBlackListLitener != null) {
                onMoveBlackListLitener.moveToBlack(false);
            }
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * 进度条
     */
    public void showProgress(String msg) {
        ProgressDialogUtils.showProgressDialog(context, msg);
    }

    public void closeProgress() {
        ProgressDialogUtils.closeProgressDialog();
    }

    /**
     * Toggles the popup: a call while it is showing closes it; otherwise it drops below the
     * anchor, shifted 20 pixels up.
     */
    public void showPopupWindow(View patent){
        if (!this.isShowing()) {
            //以下拉方式显示popupwindow
            this.showAsDropDown(patent, 0, -20);
        } else {
            dismiss();
        }
    }

    public void setOnMoveBlackListLitener(OnMoveBlackListLitener onMoveBlackListLitener){
        this.onMoveBlackListLitener = onMoveBlackListLitener;
    }

    public interface OnMoveBlackListLitener {
        void moveToBlack(boolean isBlack);
    }

}
