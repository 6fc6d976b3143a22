/*
 * Demo screen that builds a list of single-character strings and shows them in a single-row
 * RecyclerView that scrolls horizontally. Item taps and long presses only show a toast.
 */
package com.cn.zenvenia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.MyRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecycleViewActivity extends Activity {

    private RecyclerView mRecyclerView;
    private MyRecycleViewAdapter mAdapter;
    private List<String> mDatas;
    private List<Integer> mHeights;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_recyclerview);

        // mDatas must be filled before the adapter below is built from it.
        initData();
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);

        // A staggered grid with one span in horizontal orientation lays items out in a single row.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));
        mAdapter = new MyRecycleViewAdapter(this, mDatas);
        mRecyclerView.setAdapter(mAdapter);

        //添加点击事件
        mAdapter.setOnItemClickLitener(new MyRecycleViewAdapter.OnItemClickLitener()
        {
            @Override
            public void onItemLongClick(View view, int position)
            {
                Toast.makeText(RecycleViewActivity.this, "长按减少", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onItemClick(View view, int position)
            {
                Toast.makeText(RecycleViewActivity.this, "短按增加", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    protected void initData()
    {
        mDatas = new ArrayList<String>();
        // Covers character codes from 'A' up to but not including 'z' (65 to 121), giving 57
        // strings, including the symbols between 'Z' and 'a'.
        for (int i = 'A'; i < 'z'; i++)
        {
            mDatas.add("" + (char) i);
        }

    }
}
