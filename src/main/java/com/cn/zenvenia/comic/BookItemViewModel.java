/*
 * Wraps one Book for a data-bound list row, turning its fields into display text and turning taps
 * into activity launches. Text getters read the book plus two mutable settings, keyword and
 * infoType. setKeyword and setInfoType store the value, then notify data binding so the row
 * re-reads it. All three click handlers share one timestamp, so any accepted tap blocks every
 * handler on this row for one second.
 */
package com.cn.zenvenia.comic;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import common.ThemeResources;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detail.ComicActivity;
import com.cn.zenvenia.comic.read.ComicReadActivity;

import model.Book;

/**
 * 列表项viewmodel
 */
public class BookItemViewModel extends BaseViewModel
{
	public Book book;
	/**
	 * Picks what getInfoText returns; the default of 0 shows update info, the same as 1.
	 */
	public int infoType; // 信息栏类型：1 更新信息，2 评分，3 作者，4 分类，其他为更新信息

	/**
	 * Shared debounce timestamp for the three click handlers; starting at 0 lets the first tap
	 * through.
	 */
	private long lastClickTime = 0;
	/**
	 * Empty means no highlight; replaced through setKeyword.
	 */
	private String keyword = "";

	public BookItemViewModel(Context context, Book book, int layoutId, int bindingVariable)
	{
		mContext = context;
		this.book = book;
		this.layoutId = layoutId;
		this.bindingVariable = bindingVariable;
	}
	
	/**
	 * 获取关键字高亮显示文本，供databinding使用
	 */
	public SpannableStringBuilder highlightTitle()
	{
		String name = book.getName();
		SpannableStringBuilder s = new SpannableStringBuilder(name.toString()); 
		
		if (!keyword.equals("")){  
			// Only the first, case-sensitive match is colored; e.g. name "One Piece" with keyword
			// "Piece" gives position 4 and a span from 4 to 9.
			int position = name.indexOf(keyword);  
			
			if (position != -1) { 
				s.setSpan(new ForegroundColorSpan(ThemeResources.HIGHLIGHT_COLOR),  
						position,  
						position+keyword.length(),  
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
            }  
         }
		return s;
	}
	
	/**
	 * 单击显示详情
	 */
	public void onDetailClick(View view)
	{
		// Taps within 1000 ms of the last accepted tap on any handler of this row are ignored.
		if (System.currentTimeMillis() - lastClickTime > 1000) {
			lastClickTime = System.currentTimeMillis();
			
			// A non-empty click URL takes priority over the built-in detail screen.
			if (!TextUtils.isEmpty(book.getClickUrl()))
				openUrl(book.getClickUrl());
			else {
				Intent intent = new Intent(mContext, ComicActivity.class);
				intent.putExtra("bookId", book.getId());
				mContext.startActivity(intent);
			}
		}
	}
	
	/**
	 * 跳转到阅读
	 */
	public void onReadClick(View view)
	{
		if (System.currentTimeMillis() - lastClickTime > 1000) {
			lastClickTime = System.currentTimeMillis();
			
			Intent intent = new Intent(mContext, ComicReadActivity.class);
			intent.putExtra("bookId", book.getId());
			// Read mode 0 opens vertical reading; any other value opens horizontal.
			intent.putExtra("isVertical", book.getReadMode() == 0);
			// Resumes at the last read chapter and at the position saved within it.
			intent.putExtra("chapterId", book.getLastReadChapterId());
			intent.putExtra("lastReadIndex", book.getLastReadIndex());
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * 跳转到最新卷章
	 */
	public void onLatestChapterClick(View view)
	{
		if (System.currentTimeMillis() - lastClickTime > 1000) {
			lastClickTime = System.currentTimeMillis();
			
			Intent intent = new Intent(mContext, ComicReadActivity.class);
			intent.putExtra("bookId", book.getId());
			intent.putExtra("isVertical", book.getReadMode() == 0);
			// Opens the latest updated chapter without a lastReadIndex extra, so no saved position
			// is passed.
			intent.putExtra("chapterId", book.getLastUpdateChapterId());
			mContext.startActivity(intent);
		}
	}

	public String getCategoryAt(int index)
	{
		if (!TextUtils.isEmpty(book.getCategoryLabel())) {
			// The label is comma-separated; e.g. "a,b" gives "b" for index 1, and null for index 2
			// or for an empty label.
			String[] categories = book.getCategoryLabel().split(",");
			
			if (index < categories.length)
				return categories[index];
		}
		
		return null;
	}
	
	public Book getBook()
	{
		return book;
	}

	/**
	 * 设置关键字并刷新
	 */
	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
		// Notifies data binding so bound views re-read the highlighted title.
		notifyPropertyChanged(290);
	}

	/**
	 * 获取章节进度
	 */
	public String getChapterProgress()
	{
		// E.g. chapter index 3 of 10 chapters gives "3" + chapter text + "/10" + chapter text.
		return book.getLastReadChapterIndex() + mContext.getString(R.string.chapter) + "/" + book.getChapterCount() + mContext.getString(R.string.chapter);
	}
	
	/**
	 * 获取作者和更新信息
	 */
	public String getAuthorAndUpdateInfo()
	{
		return book.getAuthorName() + "/" + book.getChapterUpdateInfo();
	}
	
	/**
	 * 获取漫画信息
	 */
	public String getInfoText()
	{
		String ret = null;
		
		switch (infoType)
		{
		case 0:
		case 1:
			ret = book.getChapterUpdateInfo();
			break;
		case 2:
			// Divides star by 10 and keeps one decimal; a star of 85 gives "8.5" followed by the
			// minute string.
			ret = String.format("%.1f", book.getStar() / 10.0F) + mContext.getString(R.string.minute);
			break;
		case 3:
			ret = book.getAuthorName();
			break;
		case 4:
			// Commas become slashes for display, e.g. "a,b" shows as "a/b"; an empty label yields
			// "" rather than null.
			ret = TextUtils.isEmpty(book.getCategoryLabel()) ? "" : book.getCategoryLabel().replace(",", "/");
			break;
		default:
			ret = book.getChapterUpdateInfo();
			break;
		}
		
		return ret;
	}
	
	/**
	 * 设置信息栏类型
	 */
	public void setInfoType(int infoType)
	{
		this.infoType = infoType;
		// Notifies data binding so the info text is re-read with the new type.
		notifyPropertyChanged(309);
	}
}
