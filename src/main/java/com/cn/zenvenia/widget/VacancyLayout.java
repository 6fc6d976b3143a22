/*
 * Shows an empty-state panel made of a tip text, an image and an action button, all inflated from
 * layout_no_content. Callers pick the content with setViewData, whose integer type sets the text
 * and the image, and either a button label or a hidden button. Some types also set a LogBean to
 * report. A button click reads the same stored type to choose where to go. Most action types
 * restart HomeActivity on a given tab through openHome, and type 11 asks the hosting
 * PhotoUploadHistoryActivity to open its photo picker.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.HomeActivity;
import com.cn.zenvenia.activity.PhotoUploadHistoryActivity;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogReporter;

/**
 * 空缺数据的View，使用方法viewType属性为各类view定值。
 */
public class VacancyLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Found in initView right after inflation, so every constructor sets them before setViewData
     * can run.
     */
    private TextView tipText;
    private ImageView tipImage;
    private Button lookButton;

    /**
     * Last value passed to setViewData, which onClick reads to pick a destination. It stays 0
     * until setViewData is called, and 0 matches no branch in onClick, so a click then does
     * nothing.
     */
    private int viewType;
    private Context context;
    /**
     * Reported by openHome. Only types 3, 4, 5, 7, 8, 9, 10 and 12 assign it. Any other type
     * leaves whatever an earlier call set, or null if none did.
     */
    private LogBean logBean;

    public VacancyLayout(Context context) {
        super(context);
        initView(context);
    }

    public VacancyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VacancyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. It inflates layout_no_content with this view as the parent
     * it attaches to, looks up the three children, and registers this view as the button's click
     * listener.
     */
    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_no_content, this);
        tipText = (TextView) findViewById(R.id.tip_nocontent);
        tipImage = (ImageView) findViewById(R.id.image_tip);
        lookButton = (Button) findViewById(R.id.btn_look_everywhere);
        lookButton.setOnClickListener(this);
    }

    /**
     * Types 1, 2, 6 and 13 to 19 hide the button. The rest give it a label. Values outside 1 to 19
     * match no case and change nothing, including the stored LogBean.
     */
    public void setViewData(int viewType){
        this.viewType = viewType;
        switch (viewType){
            case 1:{
                tipText.setText("还没有这个标签啊，\n我还是先看看有什么吧~");
                lookButton.setVisibility(GONE);
                tipImage.setImageResource(R.drawable.image_vacancy3);
                break;
            }
            case 2:{
                tipText.setText("我好像搜了什么奇怪的东西啊~");
                lookButton.setVisibility(GONE);
                tipImage.setImageResource(R.drawable.image_vacancy3);
                break;
            }
            // Types 3 to 5 share the comic button label and image and differ only in the tip text
            // and the first log code. onClick sends all three to home tab 1.
            case 3:{
                tipText.setText("一大波漫画等着你去宠幸哦~");
                lookButton.setText("去看漫画");
                tipImage.setImageResource(R.drawable.image_vacancy1);
                logBean = new LogBean(context, "crl", "c", "l", "crh", "c", "h","",0);
                break;
            }
            case 4:{
                tipText.setText(" 这里藏着更新时会告诉你的漫画哦~");
                lookButton.setText("去看漫画");
                tipImage.setImageResource(R.drawable.image_vacancy1);
                logBean = new LogBean(context, "cfl", "c", "l", "crh", "c", "h","",0);
                break;
            }
            case 5:{
                tipText.setText("包里空空的，离开WIFI君该肿么办呀~");
                lookButton.setText("去看漫画");
                tipImage.setImageResource(R.drawable.image_vacancy1);
                logBean = new LogBean(context, "cdl", "c", "l", "crh", "c", "h","",0);
                break;
            }
            case 6:{
                tipText.setText("偶尔玩一玩游戏也不错哟~");
                lookButton.setVisibility(GONE);
                tipImage.setImageResource(R.drawable.image_vacancy3);
                break;
            }
            // Types 7 and 9 lead to home tab 2 and types 8 and 10 to tab 0, as the branches in
            // onClick show.
            case 7: {
                tipText.setText("没想到您这么傲娇呢~");
                lookButton.setText("去看美图");
                tipImage.setImageResource(R.drawable.image_vacancy2);
                logBean = new LogBean(context, "pic", "p", "l", "il", "i", "l","",0);
                break;
            }
            case 8:{
                tipText.setText("没想到您这么傲娇呢~");
                lookButton.setText("去看资讯");
                tipImage.setImageResource(R.drawable.image_vacancy2);
                logBean = new LogBean(context, "pmc", "p", "l", "ml", "m", "l","",0);
                break;
            }
            case 9:{
                tipText.setText("是这些图片不好看吗？");
                lookButton.setText("去看美图");
                tipImage.setImageResource(R.drawable.image_vacancy3);
                logBean = new LogBean(context, "pip", "p", "l", "il", "i", "l","",0);
                break;
            }
            case 10:{
                tipText.setText("得到您的赞赏还真是困难呢~");
                lookButton.setText("去看资讯");
                tipImage.setImageResource(R.drawable.image_vacancy3);
                logBean = new LogBean(context, "pmp", "p", "l", "ml", "m", "l","",0);
                break;
            }
            // Type 11 keeps the button visible but sets no LogBean. Its click goes to the host
            // activity's photo picker instead of openHome.
            case 11:{
                tipText.setText("快把自己的私藏送给您的子民吧~");
                lookButton.setText("我要上传");
                tipImage.setImageResource(R.drawable.image_vacancy1);
                break;
            }
            case 12:{
                tipText.setText("没想到您这么傲娇呢~");
                lookButton.setText("去看漫画");
                tipImage.setImageResource(R.drawable.image_vacancy2);
                logBean = new LogBean(context, "pcc", "p", "l", "crh", "c", "h","",0);
                break;
            }
            case 13:{
                tipText.setText("还没有收到过别人的赞呢，\n不过您可以去给他人点赞呀~");
                tipImage.setImageResource(R.drawable.image_vacancy2);
                lookButton.setVisibility(GONE);
                break;
            }
            case 14:{
                tipText.setText("您还没评论过美图哦~\n快去吐槽吧！");
                tipImage.setImageResource(R.drawable.image_vacancy2);
                lookButton.setVisibility(GONE);
                break;
            }
            case 15:{
                tipText.setText("你还没赞过美图哦~\n快去给喜欢的美图点赞吧！");
                tipImage.setImageResource(R.drawable.image_vacancy2);
                lookButton.setVisibility(GONE);
                break;
            }
            case 16:{
                tipText.setText("您还没吐槽过漫画哦~\n快去吐槽吧！");
                tipImage.setImageResource(R.drawable.image_vacancy2);
                lookButton.setVisibility(GONE);
                break;
            }
            case 17:{
                tipText.setText("还没有人回复过你哦~\n快去找个人聊吧！");
                tipImage.setImageResource(R.drawable.image_vacancy2);
                lookButton.setVisibility(GONE);
                break;
            }
            case 18:{
                tipText.setText("您真幸运，\n暂时还未收到任何系统通知！");
                tipImage.setImageResource(R.drawable.image_vacancy2);
                lookButton.setVisibility(GONE);
                break;
            }
            case 19:{
                tipText.setText("今天的漫画还没更新哦~");
                tipImage.setImageResource(R.drawable.image_vacancy1);
                lookButton.setVisibility(GONE);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_look_everywhere:{
                // Type to tab: 3, 4, 5 and 12 go to tab 1; 8 and 10 go to tab 0; 7 and 9 go to tab
                // 2. Types that hide the button never receive a click here.
                if(viewType == 3 || viewType == 4 || viewType == 5 || viewType == 12){
                    openHome(1);
                    break;
                }
                if(viewType == 8 || viewType == 10){
                    openHome(0);
                    break;
                }
                if(viewType == 7 || viewType == 9){
                    openHome(2);
                    break;
                }
                // Type 11 needs the context to be a PhotoUploadHistoryActivity. With any other
                // host the cast throws ClassCastException.
                if(viewType == 11){
                    ((PhotoUploadHistoryActivity) context).skipToPhotoPicker();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * First reports the stored LogBean, if there is one. It then finishes the HomeActivity held in
     * the static instance and starts a new HomeActivity with initPosition set to the tab index.
     * Finally it finishes the host, which must be a FragmentActivity for that cast to succeed.
     */
    private void openHome(int position){
        if(logBean != null){
            LogReporter.report(logBean);
        }
        if(HomeActivity.instance != null){
            HomeActivity.instance.finish();
        }
        Intent homeIntent = new Intent(context, HomeActivity.class);
        homeIntent.putExtra("initPosition", position);
        context.startActivity(homeIntent);
        ((FragmentActivity) context).finish();
    }
}
