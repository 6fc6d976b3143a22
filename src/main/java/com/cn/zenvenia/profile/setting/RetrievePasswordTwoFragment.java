/*
 * Intermediate recovery step with a single button. Clicking it asks RetrievePasswordActivity to
 * switch to fragment 3, the same index the first step requests after a verified code.
 */
package com.cn.zenvenia.profile.setting;

import android.view.View;
import android.widget.Button;

import com.android.lib.fragment.BaseFragment;
import com.cn.zenvenia.R;

public class RetrievePasswordTwoFragment extends BaseFragment implements View.OnClickListener {
	private Button mRetrieveNextBtn;
	
	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_profile_retrieve_password_two;
	}
	
	@Override
	public void initializeView(View container) {
		mRetrieveNextBtn = (Button) container.findViewById(R.id.mRetrieveNextBtn);
		mRetrieveNextBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	    ((RetrievePasswordActivity) getActivity()).nextFragment(3);
	}
}
