/*
 * Walks a list of fragments and gives each one its own transaction from the manager. The fragment
 * at the chosen index gets c, every other one gets b, and the index is then stored.
 */
package com.flyco.tablayout.b;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.k;

import java.util.ArrayList;

/**
 *	fragment切换类
 */
public class a_2 {
	private ArrayList<Fragment> b;
	private k a;
	private int c;

	public a_2(k a, ArrayList<Fragment> b){
		this.a = a;
		this.b = b;
	}

	public void a(int i){
		FragmentTransaction fragmentTransaction;
		for(int j=0;j<b.size();j++){
			fragmentTransaction = a.a();
			Fragment fragment = b.get(j);
			if(j == i){
				fragmentTransaction.c(fragment);
			}else{
				fragmentTransaction.b(fragment);
			}
			fragmentTransaction.c();
		}
		// Stored even when i is outside the list, in which case every fragment took the b branch.
		c = i;
	}
}
