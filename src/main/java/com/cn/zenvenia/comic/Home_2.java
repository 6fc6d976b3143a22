/*
 * Shows a hot-list grid of comics and a grid of popular search keywords, and lets the user search
 * comics by name. onCreateView looks up the views, starts the two list requests, then wires the
 * listeners, and later code relies on that order. A search starts on the editor action or on a
 * keyword tap. Either path resets the result panel (convertView) and calls SearchDataFromServer,
 * which reads the shared SName field and fills either the "found" or the "not found" grid. Every
 * failed request switches to the no-network layout, and the retry button reissues the two list
 * requests.
 */
package com.cn.zenvenia.comic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.android.lib.http.Request.RequestMethod;
import com.cn.zenvenia.NoNetworkLayout;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.ComicAdapter;
import com.cn.zenvenia.adapter.SouAdapter;
import com.cn.zenvenia.comic.detailed.ManhuaDetailed;
import com.cn.zenvenia.comic.search.InfoReSouBean;
import com.cn.zenvenia.comic.search.ResouRoot;
import com.cn.zenvenia.comic.strips.ComicRoot;
import com.cn.zenvenia.comic.strips.InforstripsBean;
import com.cn.zenvenia.information.entity.InformationExtraInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Home_2 extends BaseImageloaderSupportFragment implements OnClickListener{

	private View view ;
	private GridView look;
	private GridView ReSou;
	private LinearLayout LayLook;// 推荐
	private LinearLayout LaySearch;// 历史记录
	private SouAdapter SouAdapter;
	/**
	 * Search result panel inflated from sousuo and hosted in show_lay; it is visible only while
	 * LayLook and LaySearch are hidden, and the reverse.
	 */
	private View convertView ;
	private LayoutInflater layoutInflater;
	private  LinearLayout show_lay;
	private EditText mPrizeSearchEdt;
	private  LinearLayout lay_have;
	private  LinearLayout lay_no;
	private GridView mygrid_SS;//搜索到的漫画
	private TextView SS_Name;//搜索到的漫画 全名
	private TextView SS_Nub;//搜索到的漫画 数量
	private GridView mygrid_wu;//没有搜索到相关推荐 
	private TextView wu_Name;//没有搜索到 搜索时的名论
	private TextView W_omit;//没有搜索到 名论省略号
	private TextView Y_omit;//搜索到的名论省略号
	/**
	 * Query text shared by the text watcher, the editor action, the keyword tap and
	 * SearchDataFromServer, which sends it as searchName; it must be set before each search call.
	 */
	private String SName;//搜索时的名论
	private ImageView delete_text;
	/**
	 * Number of comics returned by the last search, shown in SS_Nub.
	 */
	private int Nub;
	/**
	 * Set false by any failed request and true by any successful one; the retry button sets it
	 * true before reloading.
	 */
	private boolean hasNetwork = true;
	private Button btn_retryRefresh;
	private NoNetworkLayout noNetworkLayout;
	private LinearLayout networkLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated with no parent, so the view returned here is attached by the fragment
		// machinery.
		view = inflater.inflate(R.layout.home_2, null);
		layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initview must run first: initdata's callbacks and initevent's listeners read the view
		// fields it assigns.
		initview();
		initdata();
		initevent();
		return view;
	}

	private void initevent() {
		ReSou.setOnItemClickListener(ReSou_ItemClick);
		// Until the hot-list response arrives this empty listener is installed;
		// loadDataFromServer's onSuccess replaces it with one that opens the detail screen.
		look.setOnItemClickListener(look_ItemClick);
		mPrizeSearchEdt.addTextChangedListener(new TextWatcher() {// 添加监听事件当输入数值时
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Also fires for programmatic setText calls, such as clearing via delete_text or
				// filling in a tapped keyword.
				SName = mPrizeSearchEdt.getText().toString();
				// Emptying the box restores the recommendation and history panels and hides
				// results; typing alone only shows the clear icon, and no search starts until the
				// editor action.
				if (SName.length()==0) {// 当编辑框没有内容显示时
					delete_text.setVisibility(View.GONE);
					LaySearch.setVisibility(View.VISIBLE);
					LayLook.setVisibility(View.VISIBLE);
					convertView.setVisibility(View.GONE);

				} else {
					delete_text.setVisibility(View.VISIBLE);
				}
			}
		});

		mPrizeSearchEdt.setOnEditorActionListener(new OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Runs for any editor action, so the keyboard closes even when the box is empty.
				Home_2.hideKeyboard(v); //关闭输入法
				SName = mPrizeSearchEdt.getText().toString();
				if(SName.length()>0){//文本框不为空
					LaySearch.setVisibility(View.GONE);
					LayLook.setVisibility(View.GONE);
					convertView.setVisibility(View.VISIBLE);
					// Result views are looked up here because SearchDataFromServer's callback
					// writes to these fields; without this they would still be null on the first
					// search.
					lay_have = (LinearLayout) convertView.findViewById(R.id.lay_have);
					lay_no = (LinearLayout) convertView.findViewById(R.id.lay_no);
					mygrid_SS = (GridView) convertView.findViewById(R.id.mygrid_SS);
					SS_Name = (TextView) convertView.findViewById(R.id.SS_Name);
					SS_Nub = (TextView) convertView.findViewById(R.id.SS_Nub);
					mygrid_wu = (GridView) convertView.findViewById(R.id.mygrid_wu);
					wu_Name = (TextView) convertView.findViewById(R.id.wu_Name);
					W_omit = (TextView) convertView.findViewById(R.id.W_omit);
					Y_omit = (TextView) convertView.findViewById(R.id.Y_omit);
					// Hiding both result layouts and both ellipses keeps the previous search's
					// output off screen until the new response picks one.
					lay_have.setVisibility(View.GONE);
					lay_no.setVisibility(View.GONE);
					W_omit.setVisibility(View.GONE);
					Y_omit.setVisibility(View.GONE);

					SearchDataFromServer(true);

				}else{//文本框没有内容
					LaySearch.setVisibility(View.VISIBLE);
					LayLook.setVisibility(View.VISIBLE);
					convertView.setVisibility(View.GONE);
				}

				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});

	}


	private void initdata() {
		initializeView(view);

	}

	private void initview() {
		look = (GridView) view.findViewById(R.id.gridview_look);
		ReSou = (GridView) view.findViewById(R.id.gridview_resou);
		mPrizeSearchEdt = (EditText) view.findViewById(R.id.mPrizeSearchEdt);
		LayLook = (LinearLayout) view.findViewById(R.id.LayLook);
		LaySearch= (LinearLayout) view.findViewById(R.id.LaySearch);
		show_lay = (LinearLayout) view.findViewById(R.id.show_lay);
		delete_text = (ImageView) view.findViewById(R.id.delete_text);
		convertView = layoutInflater.inflate(R.layout.sousuo, null);
		noNetworkLayout = (NoNetworkLayout) view.findViewById(R.id.noNetworkLayout);
		networkLayout = (LinearLayout) view.findViewById(R.id.networkLayout);
		btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();
		btn_retryRefresh.setOnClickListener(this);
		convertView = layoutInflater.inflate(R.layout.sousuo, null);
		// show_lay hosts whichever sousuo inflation convertView holds at this point, and all later
		// findViewById calls on convertView read that instance.
		show_lay.addView(convertView);
		// Applies to the host activity's window: the keyboard pans the content instead of resizing
		// it.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mPrizeSearchEdt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Hides a view from the hosting activity's layout while typing; the activity
					// must contain mHomeIndicator or this call fails.
					getActivity().findViewById(R.id.mHomeIndicator).setVisibility(View.GONE);
				}else{
					Home_2.hideKeyboard(v);
					getActivity().findViewById(R.id.mHomeIndicator).setVisibility(View.VISIBLE);
				}
			}
		});
		delete_text.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Setting empty text triggers afterTextChanged, which restores the default panels.
				mPrizeSearchEdt.setText("");
			}

		});

	}
	/**
	 * Hides the soft keyboard using the view's application window token, but only when the input
	 * method manager reports itself active.
	 */
	public static void hideKeyboard(View v){
	    InputMethodManager imm = ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
	    if(imm.isActive()){
	        imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
	    }
	}

	@Override
	public int getFragmentLayoutId() {
		return R.layout.home_2;
	}

	@Override
	public void initializeView(View view) {
		// Both requests run independently; either one failing shows the no-network layout, and
		// both must succeed for the two grids to fill.
		loadDataFromServer(true);
		loadDataReSouServer(true);

	}
	public void loadDataFromServer(final boolean isRefresh) {
		// Requests the first page of six hot comics.
		final Request request = new Request("cartoonBillBoard/hitBillBoard", RequestMethod.GET);
		request.put("page", 1);
		request.put("size", 6);
		request.setCallback(new JsonCallback<ComicRoot>() {
			@Override
			public void onSuccess(final ComicRoot result) {
				ArrayList<InforstripsBean> list = new ArrayList<InforstripsBean>();
				// A code of 0 marks success; any other code shows the server's error text as a
				// toast and leaves the grid unchanged.
				if (result.getCode() == 0) {
					if (isRefresh) {
						list = result.getResults();
						ComicAdapter adapter = new ComicAdapter(getActivity(),
								list,"cartoonBillBoard/hitBillBoard");
						look.setAdapter(adapter);
						// Items come from the adapter built for this response, so the detail
						// screen receives both the id and the whole bean.
						look.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
								// 作品
								InforstripsBean inforstripsBean = (InforstripsBean) adapter.getItem(position);
								Intent intent = new Intent(getActivity(),ManhuaDetailed.class);
								Bundle bundle = new Bundle();
								bundle.putInt("ID", inforstripsBean.getId());
								bundle.putSerializable("cartoonBean", inforstripsBean);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
					}
					hasNetwork = true;
				} else {
					showToast(result.getError());
				}
			}

			@Override
			public void onFailure(AppException exception) {
				handlerAppException(exception);
				hasNetwork = false;
				showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
			}
		});
		request.execute();
	}
	public void loadDataReSouServer(final boolean isRefresh) {
		final Request request = new Request("cartoonSearch/keywordList", RequestMethod.GET);
		request.put("page", 1);
		request.put("size", 6);
		request.setCallback(new JsonCallback<ResouRoot>() {
			@Override
			public void onSuccess(final ResouRoot result) {
				ArrayList<InfoReSouBean> list ;
				// Keywords are turned into maps with keys RS_Name and ID (always 0) for
				// SouAdapter; for example two keywords give two maps in result order.
				List<Map<String, Object>> ar = new ArrayList<>();
				if (result.getCode() == 0) {
					if (isRefresh) {
						list = result.getResults();
						for (int i = 0; i < list.size(); i++) {
							InfoReSouBean inforstripsBean = new InfoReSouBean();
							Map<String, Object> map = new HashMap<>();
							map.put("RS_Name", list.get(i).getKeyword());
							map.put("ID", 0);
							ar.add(map);
						}
						SouAdapter = new SouAdapter(getActivity(), ar);
						ReSou.setAdapter(SouAdapter);

					}
					hasNetwork = true;
				} else {
					showToast(result.getError());
				}
			}

			@Override
			public void onFailure(AppException exception) {
				handlerAppException(exception);
				hasNetwork = false;
				showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
			}
		});
		request.execute();
	}
	OnItemClickListener ReSou_ItemClick =new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
								long id) {
			// The keyword comes from the tag on the cell's text_resou view rather than from
			// position, so SouAdapter must set that tag on each cell.
			String Ss = (v.findViewById(R.id.text_resou)).getTag().toString();
			// This setText fires afterTextChanged, which shows the clear icon because the text is
			// non-empty.
			mPrizeSearchEdt.setText(Ss);
			SName = Ss;
			LaySearch.setVisibility(View.GONE);
			LayLook.setVisibility(View.GONE);
			convertView.setVisibility(View.VISIBLE);
			// Same reset as the editor-action path, so the search callback finds fresh view
			// references and a blank panel.
			lay_have = (LinearLayout) convertView.findViewById(R.id.lay_have);
			lay_no = (LinearLayout) convertView.findViewById(R.id.lay_no);
			mygrid_SS = (GridView) convertView.findViewById(R.id.mygrid_SS);
			SS_Name = (TextView) convertView.findViewById(R.id.SS_Name);
			SS_Nub = (TextView) convertView.findViewById(R.id.SS_Nub);
			mygrid_wu = (GridView) convertView.findViewById(R.id.mygrid_wu);
			wu_Name = (TextView) convertView.findViewById(R.id.wu_Name);
			W_omit = (TextView) convertView.findViewById(R.id.W_omit);
			Y_omit = (TextView) convertView.findViewById(R.id.Y_omit);
			lay_have.setVisibility(View.GONE);
			lay_no.setVisibility(View.GONE);
			W_omit.setVisibility(View.GONE);
			Y_omit.setVisibility(View.GONE);

			SearchDataFromServer(true);
		}
	};

	OnItemClickListener look_ItemClick =new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,long id) {


		}
	};

	/**
	 * Searches comics by SName, first page of up to nine items; the result view fields must
	 * already be looked up, as both search entry points do before calling.
	 */
	public void SearchDataFromServer(final boolean isRefresh) {
		final Request request = new Request("cartoonSet/list", RequestMethod.GET);
		request.put("page", 1);
		request.put("size", 9);
		request.put("searchName", SName);
		request.setCallback(new JsonCallback<ComicRoot>() {
			@Override
			public void onSuccess(final ComicRoot result) {
				ArrayList<InforstripsBean> list = new ArrayList<InforstripsBean>();
				if (result.getCode() == 0) {
					if (isRefresh) {
						list = result.getResults();
						InformationExtraInfoBean extraInfoBean = result.getExtraInfo();
						// Counts only the items on this page, so with size 9 the shown number is
						// at most 9.
						Nub = list.size();
						SS_Nub.setText(Nub+"");
						// When otherType is 2 the returned list is treated as fallback suggestions
						// and goes to mygrid_wu instead of the found grid.
						if(extraInfoBean.getOtherType()==2){//OtherType==2是没有搜索到
							final ComicAdapter comicAdapter = new ComicAdapter(getActivity(),list,"cartoonSet/list");
							lay_no.setVisibility(View.VISIBLE);
							lay_have.setVisibility(View.GONE);
							mygrid_wu.setAdapter(comicAdapter);
							String Name = mPrizeSearchEdt.getText().toString();
							// Every whitespace character is removed before display; for example "
							// a b\n" becomes "ab". The empty matches of \s* are replaced by empty
							// text and change nothing.
							Pattern p = Pattern.compile("\\s*|\t|\r|\n");//清除空格换行 回车之类的
							Name = p.matcher(Name).replaceAll("");
							wu_Name.setText(Name);
							// The ellipsis appears when the query exceeds 7 characters; for
							// example an 8-character query shows W_omit.
							if ((SName.length()>7)) {
								W_omit.setVisibility(View.VISIBLE);
							}
							mygrid_wu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
									// 作品的内容
									InforstripsBean inforstripsBean = (InforstripsBean) comicAdapter.getItem(position);
									Intent intent = new Intent(getActivity(),ManhuaDetailed.class);
									Bundle bundle = new Bundle();
									bundle.putInt("ID", inforstripsBean.getId());
									bundle.putSerializable("cartoonBean", inforstripsBean);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
						}else{							//搜索到
							final ComicAdapter comicAdapter = new ComicAdapter(getActivity(),list,"cartoonSet/list");
							// lay_no is not touched here because the reset before the search
							// already hid it.
							lay_have.setVisibility(View.VISIBLE);
							mygrid_SS.setAdapter(comicAdapter);
							String Name = mPrizeSearchEdt.getText().toString();
							SS_Name.setText(Name);
							// The found branch uses a 10-character limit on the current box text,
							// so an 11-character query shows Y_omit.
							if ((Name.length()>10)) {
								Y_omit.setVisibility(View.VISIBLE);
							}
							mygrid_SS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
									// 作品的内容
									InforstripsBean inforstripsBean = (InforstripsBean) comicAdapter.getItem(position);
									Intent intent = new Intent(getActivity(),ManhuaDetailed.class);
									Bundle bundle = new Bundle();
									bundle.putInt("ID", inforstripsBean.getId());
									bundle.putSerializable("cartoonBean", inforstripsBean);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
						}

					}
					hasNetwork = true;
				} else {
					// A nonzero code is shown as a toast. The result panel stays in the state the
					// reset left it.
					showToast(result.getError());
				}
			}

			@Override
			public void onFailure(AppException exception) {
				// Unlike the two list requests, a search failure is only printed, not passed to
				// handlerAppException, before the no-network layout is shown.
				System.out.println(exception);
				hasNetwork = false;
				showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
			}
		});
		request.execute();
	}
	/**
	 * Only ever shows the no-network layout; hiding it again is left to the retry handler.
	 */
	private void showNoNetWorkLayout(boolean hasNetwork, NoNetworkLayout nonetworkLayout, LinearLayout networkLayout) {
		if (!hasNetwork) {
			nonetworkLayout.setVisibility(View.VISIBLE);
			networkLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_retryRefresh:
				// This reissues both requests and switches back to the content layout right away.
				// A failing callback shows the no-network layout again.
				hasNetwork = true;
				initdata();
				if(hasNetwork){
					noNetworkLayout.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}

	}

}
