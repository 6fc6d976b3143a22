/*
 * Turns an LbtBean's custom type and value into navigation: the type string is parsed to an int
 * that picks which screen to start, and the value goes in as that screen's extra (information id,
 * image URL, prize id, web URL or cartoon id), while 0 and unlisted codes start nothing.
 */
package com.cn.zenvenia.information.entity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cn.ralmetro.WebViewActivity;
import com.cn.zenvenia.activity.InformationDetailActivity;
import com.cn.zenvenia.activity.PrizeDetailActivity;
import com.cn.zenvenia.bean.LbtBean;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.pic.LookImageActivity;

/**
 * 广告跳转控制类
 * 
 * @ClassName: ActivityGoto
 */
public class ActivityGoto {

	public static void activitygoto(Context context,LbtBean map) {
		Intent intent=new Intent();
		
		String adType=map.getCustomType();//adType 自定义类型，0不跳，1文章，2图片，3活动
		String adValue=map.getCustomValue();
		// parseInt throws NumberFormatException when customType is null or not an integer, before
		// any activity starts.
		int type=Integer.parseInt(adType);
		switch (type) {
		case 0:
			break;
		case 1:
			intent.setClass(context, InformationDetailActivity.class);
			intent.putExtra("key_information_id", adValue);
			intent.putExtra("pushtype", 2);
			context.startActivity(intent);
			break;
		case 2:
			intent.setClass(context, LookImageActivity.class);
			intent.putExtra("key_imageurl", adValue);
			context.startActivity(intent);
			break;
		case 3:
			intent.setClass(context, PrizeDetailActivity.class);
			intent.putExtra("key_prize_id", adValue);
			context.startActivity(intent);
			break;
		// Codes 20 and 21 both take a URL: 20 loads it in the in-app WebViewActivity, 21 hands it
		// to the system with ACTION_VIEW so another app, such as a browser, handles it.
		case 20:
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("url", adValue);
			context.startActivity(intent);
			break;
		case 21:
			intent.setAction("android.intent.action.VIEW");    
			Uri content_url = Uri.parse(adValue);   
			intent.setData(content_url);  
			context.startActivity(intent);
			break;
		case 5:				
			intent.setClass(context,ComicDetailActivity.class);
			// A null value becomes cartoonId 0, but a non-numeric one still throws.
			intent.putExtra("cartoonId", adValue==null?0:Integer.parseInt(adValue));
			context.startActivity(intent);
			break;
		default:
			break;
		}

	}
}
