/*
 * onCreate builds the content in code: a vertical LinearLayout of tappable TextViews, each bound
 * to one DownloadPath. The card option is decided when the dialog is created, so a card inserted
 * later appears only after the dialog is recreated. A click saves the choice and informs the
 * listener but does not dismiss the dialog.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.daltelor.R;

import utils.SDCardUtils;

/**
 * Lets the user choose where downloads go: the phone's storage or the SD card. The choice is
 * stored through SDCardUtils before the listener hears of it.
 */
public class DownloadPathDialog extends Dialog {

    public interface OnPathSelectedListener {
        void onPathSelected(SDCardUtils.DownloadPath path);
    }

    private OnPathSelectedListener onPathSelectedListener;

    public DownloadPathDialog(Context context) {
        super(context);
    }

    public void setOnPathSelectedListener(OnPathSelectedListener listener) {
        this.onPathSelectedListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(createOption(R.string.download_path_dialog_phone, SDCardUtils.DownloadPath.CACHE));
        // The SD card is offered only when there is one.
        if (SDCardUtils.getInstance().hasExternalSdCard()) {
            layout.addView(createOption(R.string.download_path_dialog_sdcard, SDCardUtils.DownloadPath.SDCARD));
        }
        setContentView(layout);
    }

    private TextView createOption(int textRes, final SDCardUtils.DownloadPath path) {
        TextView option = new TextView(getContext());
        // 16 dp turned into pixels, for example 32 px at density 2.0.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        option.setPadding(padding, padding, padding, padding);
        option.setText(textRes);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is persisted only if SDCardUtils.init has already run; otherwise it
                // stays in memory.
                SDCardUtils.getInstance().setDownloadPath(path);
                // The listener is optional; without one the choice is still saved.
                if (onPathSelectedListener != null) {
                    onPathSelectedListener.onPathSelected(path);
                }
            }
        });
        return option;
    }
}
