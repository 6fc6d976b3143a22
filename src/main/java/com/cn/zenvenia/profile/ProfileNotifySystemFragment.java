/*
 * Lists the system notices sent to the user and opens a matching screen when one is tapped.
 * initializeView wires the retry button and fetches the notices. A success adds them to the shared
 * modules list that the view holder reads by position, and a failure swaps in the no-network
 * layout, whose retry button fetches again. onItemClick picks the target activity from each
 * notice's custom type, and the holder bolds the text of notices whose view type is 1.
 */
package com.cn.zenvenia.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.fragment.BaseListFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.cn.zenvenia.NoNetworkLayout;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detailed.ManhuaDetailed;
import com.cn.zenvenia.information.InformationDetailActivity;
import com.cn.zenvenia.prize.PrizeDetailActivity;
import com.cn.zenvenia.prize.WebViewActivity;
import com.cn.zenvenia.bean.NotifySystemBean;
import com.cn.zenvenia.profile.setting.FeedbackActivity1;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

public class ProfileNotifySystemFragment extends BaseListFragment implements View.OnClickListener{

    private LinearLayout networkLayout;
    private NoNetworkLayout noNetworkLayout;
    private Button btn_retryRefresh;
    /**
     * Outcome of the most recent finished request: true after a success and false after a failure.
     * onClick reads it when the retry button is pressed.
     */
    private boolean hasNetwork = true;
	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_profile_notify_sys;
	}
	@Override
	public void initializeView(View view) {
		super.initializeView(view);
		noNetworkLayout = (NoNetworkLayout) view.findViewById(R.id.noNetworkLayout);
		networkLayout = (LinearLayout)view.findViewById(R.id.networkLayout);
		btn_retryRefresh = this.noNetworkLayout.getBtn_retryRefresh();
		btn_retryRefresh.setOnClickListener(this);
		// Pull-to-refresh is off, so notices reload only from initializeView and the retry button.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
		loadDataFromServer();
	}
	
	private void loadDataFromServer(){
		// This request carries no page parameter, so each call asks for the same notice list.
		Request request = new Request("informMessage/withInform");
		request.setCallback(new HaoXinCallBack<ArrayList<NotifySystemBean>>(true){

			@Override
			public void onSuccess(ArrayList<NotifySystemBean> result) {
				// Results are appended to modules; nothing in this callback clears the list first.
				modules.addAll(result);
				mAdapter.notifyDataSetChanged();
				hasNetwork=true;
				noNetworkLayout.setVisibility(View.GONE);
				networkLayout.setVisibility(View.VISIBLE);
			}
			@Override
			public void onFailure(AppException exception) {
				handlerAppException(exception);
				hasNetwork=false;
                showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
			}
		});
		request.execute();
	}
	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewholder = null;
		// There is only one row layout, so any recycled convertView already carries a ViewHolder
		// in its tag.
		if(convertView==null){
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_profile_notify_sys_item, null);
			viewholder.initializeView(convertView);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.initializeData(position);
		return convertView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NotifySystemBean bean = (NotifySystemBean) parent.getAdapter().getItem(position);
		Intent intent = new Intent();
		
        // The custom type arrives as a string; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        int type = Integer.valueOf(bean.getCustomType());
        switch (type) {
        	
            case 1:
        		intent.setClass(getActivity(), InformationDetailActivity.class);
        		intent.putExtra("key_information_id", bean.getCustomValue());
                break;
            // For example, a notice with custom type 3 and custom value "8" opens
            // PrizeDetailActivity with key_prize_id set to "8".
            case 3:
            	intent.setClass(getActivity(), PrizeDetailActivity.class);
      			intent.putExtra("key_prize_id", bean.getCustomValue());
                 break;
           
          case 5:
        	  intent.setClass(getActivity(), ManhuaDetailed.class);
        	  Bundle bundle = new Bundle();
        	  // The comic screen takes its id as an int inside a Bundle, so the custom value must
        	  // parse as an integer for this type.
        	  bundle.putInt("ID", Integer.parseInt(bean.getCustomValue()));
        	  intent.putExtras(bundle);
                 break;
           case 6:
        	   // The feedback screen is opened without any extras.
        	   intent.setClass(getActivity(), FeedbackActivity1.class);
                 break;

        	case 20:
        	intent.setClass(getActivity(), WebViewActivity.class);
 	        // For this type the URL extra is filled from the notice's id, not from its custom
 	        // value.
 	        intent.putExtra("key_html_url",bean.getId());
        		break;
        	default:
        		// Unknown types return before startActivity, since the intent has no target class
        		// set.
        		return;
        }
        startActivity(intent);
 		

	}
	class ViewHolder extends QBaseViewHolder{
		private ImageView mSystemIconImg;
		private TextView mSystemUserLabel;
		private TextView mSystemTitleLabel;
		private TextView mSystemContentLabel;
		private TextView mSystemCreateTimeLabel;
		@Override
		public void initializeView(View view) {
			mSystemIconImg = (ImageView) view.findViewById(R.id.mSystemIconImg);
			mSystemUserLabel = (TextView) view.findViewById(R.id.mSystemUserLabel);
			mSystemTitleLabel = (TextView) view.findViewById(R.id.mSystemTitleLabel);
			mSystemContentLabel = (TextView) view.findViewById(R.id.mSystemContentLabel);
			mSystemCreateTimeLabel = (TextView) view.findViewById(R.id.mSystemCreateTimeLabel);
			
		}
		@Override
		public void initializeData(int position) {
			NotifySystemBean bean = (NotifySystemBean) modules.get(position);
			mSystemUserLabel.setText(bean.getAdminIDInfo().getName());
			mSystemTitleLabel.setText(bean.getMessageValue().getMessageTitle());
			mSystemContentLabel.setText(bean.getMessageValue().getCustomValueTitle());
			mSystemCreateTimeLabel.setText(bean.getCreateTimeValue());
			// The view type is parsed with parseInt, so a non-numeric value throws
			// NumberFormatException.
			int viewType = Integer.parseInt(bean.getViewType());
	        TextPaint tp = mSystemUserLabel.getPaint();
	        TextPaint tp1 = mSystemTitleLabel.getPaint();
	        TextPaint tp2 = mSystemContentLabel.getPaint();
	        TextPaint tp3 = mSystemCreateTimeLabel.getPaint();
	        Log.i("viewType", "" + viewType + "viewType");
	        // Both branches set all four paints because holders are recycled: without the else
	        // branch, a row reused from a bold notice would stay bold. A notice with view type "1"
	        // renders bold, and "0" renders plain.
	        if(viewType==1){
	        	tp.setFakeBoldText(true);
		        tp1.setFakeBoldText(true);
		        tp2.setFakeBoldText(true);
		        tp3.setFakeBoldText(true);
	        }else{
	        	tp.setFakeBoldText(false);
		        tp1.setFakeBoldText(false);
		        tp2.setFakeBoldText(false);
		        tp3.setFakeBoldText(false);
	        }
		
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
    	case R.id.btn_retryRefresh:
     		// Unless the request completes inside execute, hasNetwork still holds the last
     		// finished result here, so after a failure the no-network layout stays until onSuccess
     		// switches back.
     		loadDataFromServer();
     		if(hasNetwork){
                noNetworkLayout.setVisibility(View.GONE);
                networkLayout.setVisibility(View.VISIBLE);
            }
     	break;
     	}
	}
	
	/**
	 * Only switches to the no-network layout; switching back to the list happens in onSuccess.
	 */
	private void showNoNetWorkLayout(boolean hasNetwork,NoNetworkLayout noNetworkLayout,LinearLayout networkLayout){
        if(!hasNetwork){
            noNetworkLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
        }
    }
	
}
