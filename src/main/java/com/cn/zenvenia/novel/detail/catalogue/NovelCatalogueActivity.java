/*
 * Hosts the catalogue screen. onCreate stores the instance in the static current field, binds the
 * layout to a NovelCatalogueViewModel2 built from the binding, and wires the toolbar's back arrow
 * to finish. Menu items are routed to that view model, and onDestroy clears current and calls
 * unSubscribe, so the view model's subscriptions end with the activity.
 */
package com.cn.zenvenia.novel.detail.catalogue;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ActivityNovelCatalogueBinding;

import base.BaseActivity;

import utils.ScreenUtils;

public class NovelCatalogueActivity extends BaseActivity {

    private ActivityNovelCatalogueBinding binding;

    private NovelCatalogueViewModel2 viewModel;

    /**
     * Static handle to the live instance: set in onCreate and cleared in onDestroy, so it is null
     * once this screen is destroyed.
     */
    public static NovelCatalogueActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        // Runs before setContentView, so the status bar colour is already set when the layout
        // first draws.
        ScreenUtils.setStatusBarColor(this, 0xff99d36e);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_novel_catalogue);
        viewModel = new NovelCatalogueViewModel2(this, binding);
        binding.setViewModel(viewModel);

        setSupportActionBar(binding.toolbar);
        // The back arrow shown here does nothing until the navigation listener below finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        current = null;
        viewModel.unSubscribe();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_novel_catalogue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.btn_sort:
                // The MenuItem itself is handed to the view model, so the view model can act on
                // the item as well as on the list order.
                viewModel.toggleOrder(item);
                break;
            case R.id.btn_download:
                viewModel.showCatalogue();
                break;
            default:
                break;
        }

        // Returns true for every id, unknown ones included, so no selection is passed on to the
        // superclass.
        return true;
    }
}
