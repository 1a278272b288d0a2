/*
 * Lists the help entries CallActivity passes as the "help" parcelable list extra. Each row shows
 * an entry's title and its content lines joined into one text.
 */
package com.talrito.happycall.ui.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrito.happycall.R;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.bean.CallInfo;

import java.util.ArrayList;

public class CallHelpActivity extends BaseActivity {

    private RecyclerView list;
    private Adapter adapter;
    private ArrayList<CallInfo.HelpBean> help;

    @Override
    protected void initView() {
        list = findViewById(R.id.list);
        // The back button is wired here rather than in the empty setListener.
        findViewById(R.id.back_btn).setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void initData() {
        // Null if the intent carried no "help" extra; CallActivity only opens this screen when its
        // list is non-null.
        help= getIntent().getParcelableArrayListExtra("help");
        adapter = new Adapter(R.layout.item_call_help_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setNewData(help);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_call_help;
    }

    /**
     * Binds one HelpBean per row using the item_call_help_list layout.
     */
    public static class Adapter extends BaseQuickAdapter<CallInfo.HelpBean, BaseViewHolder> {
        public Adapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CallInfo.HelpBean item) {
            TextView title = helper.getView(R.id.title);
            TextView content = helper.getView(R.id.content);
            title.setText(item.getTitle());
            // Each content line is followed by a newline, so ["a", "b"] shows as "a\nb\n", ending
            // in a blank line.
            StringBuilder sb=new StringBuilder();
            for (int i = 0; i < item.getContent().size(); i++) {
                sb.append(item.getContent().get(i));
                sb.append("\n");
            }
            content.setText(sb);
        }
    }
}
