/*
 * Test screen for text selection. A top TextView gets a SelectableTextHelper, and choosing text
 * there stores it in nowWord and opens a popup that shows it. Below it, a list of identical
 * subtitle rows gives each row its own helper, which only logs what is selected. The helper's
 * listener uses mOperateWindow, which is created at the end of initView; onCreate calls initView
 * straight after registering the listener, so the popup exists before any selection can happen.
 * The clean button clears the top helper's selection, and onDestroy dismisses a popup that is
 * still open.
 */
package com.dalvetro.jimmyenglish.ActTextSelect;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.PlayerUtils.SrtBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.vondear.rxtools.RxTool;

import java.util.TreeMap;

public class STTActivity extends AppCompatActivity {
    RecyclerView mRecyclerView;
    private TextView tvTest;
    private MyAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    Button btnBack;
    Button btnClaenSpan;
    Button btnWrite;
    private TextView mTvTest;
    private SelectableTextHelper mSelectableTextHelper;
    /**
     * Keys are adapter positions; all four entries point to one SrtBean, so every row shows the
     * same text.
     */
    TreeMap<Integer, SrtBean> srt_map = null;

    private LinearLayout llRoot;

    OperateWindow mOperateWindow;
    String nowWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stt);
        mTvTest = (TextView) findViewById(R.id.tv_test);
        // mSelectableTextHelper belongs to mTvTest; list rows keep their own helpers, so the
        // reset button always acts on this one.
        mSelectableTextHelper = new SelectableTextHelper.Builder(mTvTest)
                .setSelectedColor(getResources().getColor(R.color.selected_blue))
                .setCursorHandleSizeInDp(20.0F)
                .setCursorHandleColor(getResources().getColor(R.color.cursor_handle_color))
                .build();
        mSelectableTextHelper.setSelectListener(new OnSelectListener() {
            @Override
            public void onTextSelected(CharSequence content) {
                // Stored before show() because show copies nowWord into the popup.
                nowWord = content.toString();
                LogUtils.i("ADGN", "选中" + content);
                mOperateWindow.show();
            }
        });

        initView();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is torn down so the popup window does not outlive the
        // activity's window.
        if (mOperateWindow != null && mOperateWindow.isShowing()) {
            mOperateWindow.dismiss();
        }
        super.onDestroy();
    }


    private void initView() {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        // Same view as mTvTest, since both are looked up by R.id.tv_test.
        tvTest = (TextView) findViewById(R.id.tv_test);
        mRecyclerView = (RecyclerView) findViewById(R.id.stt_rec);
        btnClaenSpan = (Button) findViewById(R.id.btn_clean_span);
        btnClaenSpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("ADGN", "POP消失");
                mSelectableTextHelper.resetSelectionInfo();
                LogUtils.i("ADGN", "resetSelectionInfo");
                mSelectableTextHelper.hideSelectView();
                LogUtils.i("ADGN", "hideSelectView");
            }
        });
        // Keys must be exactly 0 to size-1, because onBindViewHolder looks up the row's text by
        // its position.
        srt_map = new TreeMap<>();
        SrtBean srt = new SrtBean();
        srt.setSrtBody("666777 77777777777sda sdajkd nakdnaod aiodnio");
        srt_map.put(0, srt);
        srt_map.put(1, srt);
        srt_map.put(2, srt);
        srt_map.put(3, srt);
        mLayoutManager = new LinearLayoutManager(RxTool.getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new MyAdapter(srt_map);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mOperateWindow = new OperateWindow(this);

    }

    /**
     * Renders one subtitle row per map entry, keyed by position.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        TreeMap<Integer, SrtBean> mData;
        View lastView = null;

        public MyAdapter(TreeMap<Integer, SrtBean> data) {
            mData = data;
        }

        public void updateData(TreeMap<Integer, SrtBean> data) {
            mData = data;
            notifyDataSetChanged();
        }

        public void updateItem(int position) {
            notifyItemChanged(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_srt, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // A missing key would return null here and throw, which is why the map's keys have to
            // be contiguous from 0.
            holder.mTsrt.setText(mData.get(position).getSrtBody());
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTsrt;

            public ViewHolder(View itemView) {
                super(itemView);
                mTsrt = (TextView) itemView.findViewById(R.id.item_srt_text);
                // Each new row gets its own helper, leaving the activity's helper field untouched.
                SelectableTextHelper rowHelper = new SelectableTextHelper.Builder(mTsrt)
                        .setSelectedColor(getResources().getColor(R.color.selected_blue))
                        .setCursorHandleSizeInDp(20.0F)
                        .setCursorHandleColor(getResources().getColor(R.color.cursor_handle_color))
                        .build();
                rowHelper.setSelectListener(new OnSelectListener() {
                    @Override
                    public void onTextSelected(CharSequence content) {
                        LogUtils.i("ADGN", "选中" + content);
                    }
                });
            }
        }
    }

    /**
     * Wraps a full-width popup built from the dictionary layout that shows the selected word.
     */
    private class OperateWindow {

        final PopupWindow backPopupWindow;
        TextView tvWord;

        public OperateWindow(Context context) {


            View contentview = ((LayoutInflater) STTActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.pop_dictionary, null);

            contentview.setFocusable(true);
            contentview.setFocusableInTouchMode(true);
            // Full screen width and only as tall as its content.
            backPopupWindow = new PopupWindow(contentview,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A focusable popup receives key events, so the back key closes it rather than going
            // to the activity.
            backPopupWindow.setFocusable(true);
            backPopupWindow.setOutsideTouchable(false);
            backPopupWindow.setAnimationStyle(R.style.PopupXXXAnimation);
            tvWord = (TextView) contentview.findViewById(R.id.pop_dic_word);

        }


        public void show() {

            // Set on every show, so the popup always reflects the latest selection.
            tvWord.setText(nowWord);

            // Gravity 0 with zero offsets places the popup at the top-left of the window; mTvTest
            // only supplies the window token.
            backPopupWindow.showAtLocation(mTvTest, 0, 0, 0);

        }


        public void dismiss() {
            backPopupWindow.dismiss();
        }

        public boolean isShowing() {
            return backPopupWindow.isShowing();
        }

    }

}
