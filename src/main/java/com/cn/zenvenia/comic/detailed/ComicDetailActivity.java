/*
 * Loads and shows the header of one cartoon set. setContentView inflates the layout, stores the
 * activity in the static instance field, binds every view and then starts a GET to
 * "cartoonSet/detail". The reply arrives in the HaoXinCallBack, which keeps the InfoDetailBean in
 * cartoonBean and writes it into the bound text views. Failures are only printed. onClick closes
 * the screen for the back view and ignores every other id.
 */
package com.cn.zenvenia.comic.detailed;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseImageLoaderSupportActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.widget.RoundImageView;

/**
 * Detail screen for one cartoon set. Its id comes from the "cartoonId" intent extra, and the header views
 * are filled in only after the server replies.
 */
public class ComicDetailActivity extends BaseImageLoaderSupportActivity implements View.OnClickListener{

    ViewPager viewpager;
    TextView comic_name_top;
    TextView comic_name_center;
    TextView comic_author;
    TextView comic_update_time;
    TextView tv_collect;
    TextView comic_read;
    TextView tv_introduce;
    TextView comic_chapter_list;
    TextView comic_comment;
    LinearLayout collect_layout;
    ImageView back;
    ImageView comic_download;
    ImageView collect;
    RoundImageView comic_cover;
    
    public InfoDetailBean cartoonBean;

    /** The detail screen opened last; the post screens check it before going back to it. */
    public static ComicDetailActivity instance;
    
    private int cartoonId;
	@Override
	public void setContentView() {
		setContentView(R.layout.comic_detail);
		instance = this;
    	// getExtras returns null when the starting intent has no extras, so callers must always
    	// put the "cartoonId" extra on the intent.
    	Bundle bundle= getIntent().getExtras();
    	// An absent "cartoonId" key gives 0. This must be read before loadDataFromServer below, which
    	// sends it as the "id" parameter.
    	cartoonId=bundle.getInt("cartoonId");
    	// All views are bound before the request below is sent, so the success callback never
    	// writes into a null field.
    	viewpager=(ViewPager) findViewById(R.id.viewPager);
    	comic_name_top=(TextView) findViewById(R.id.comic_name_top);
    	comic_name_center=(TextView) findViewById(R.id.comic_name_center);
    	comic_author=(TextView) findViewById(R.id.comic_author);
    	comic_update_time=(TextView) findViewById(R.id.comic_update_time);
    	tv_collect=(TextView) findViewById(R.id.tv_collect);
    	comic_read=(TextView) findViewById(R.id.comic_read);
    	tv_introduce=(TextView) findViewById(R.id.tv_introduce);
    	comic_chapter_list=(TextView) findViewById(R.id.comic_chapter_list);
    	comic_comment=(TextView) findViewById(R.id.comic_comment);
    	collect_layout=(LinearLayout) findViewById(R.id.collect_layout);
    	back=(ImageView) findViewById(R.id.back);
    	comic_download=(ImageView) findViewById(R.id.comic_download);
    	collect=(ImageView) findViewById(R.id.collect);
    	comic_cover=(RoundImageView) findViewById(R.id.comic_cover);
    	
    	loadDataFromServer(true);
	}

	@Override
	public void initializeData() {
		
	}
	
	@Override
	public void initializeView() {
		super.initializeView();
	}
	
	/**
	 * The isRefresh argument does not change the request; each call builds a new Request with only
	 * the "id" parameter and sends it.
	 */
	public void loadDataFromServer(boolean isRefresh) {
        Request request = new Request("cartoonSet/detail", Request.RequestMethod.GET);
        request.put("id", cartoonId);
        request.setCallback(new HaoXinCallBack<InfoDetailBean>() {

            @Override
            public void onSuccess(InfoDetailBean result) {
            	// cartoonBean is public so other code can read the loaded detail; it stays null
            	// until the first successful reply.
            	cartoonBean=result;
            	
            	// The same name goes into both the top bar and the center header.
            	comic_name_top.setText(cartoonBean.getName());
            	comic_name_center.setText(cartoonBean.getName());
            	// The author and modify time get fixed label prefixes; the introduction is shown
            	// as returned.
            	comic_author.setText("作者："+cartoonBean.getAuthor());
            	comic_update_time.setText("最新更新时间："+cartoonBean.getModifyTime());
            	tv_introduce.setText(cartoonBean.getIntroduction());
            }

            public void onFailure(AppException exception) {
            	// On failure the exception is only printed, so the views keep their layout text
            	// and cartoonBean keeps its previous value.
            	System.out.println(exception);
            }
        });
        request.execute();
    }

    /**
     * Only the back id is handled; clicks on any other registered view fall into default and do
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            this.finish();
            break;
            default:
            	break;
        }
    }

}
