/*
 * Filters the category list passed in the "lists" intent extra by the text typed into the search
 * box, and opens SearchActivity for the tapped category. Every keystroke rebuilds the shared
 * results list from scratch. onStart focuses the box and asks for the soft keyboard each time the
 * screen becomes visible.
 */
package com.talrito.happycall.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrito.happycall.R;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.bean.TypeList;

import java.util.ArrayList;
import java.util.List;

public class SearchingActivity extends BaseActivity {
    private EditText search;
    private RecyclerView name_list;
    private NameAdapter nameAdapter;
    private ImageView return_btn;
    /**
     * The results list is shared by the text watcher and the item click handler, and each of them
     * clears it before handing it to the adapter.
     */
    private List<TypeList.MainTypesBean> list = new ArrayList<>();
    @Override
    protected void initView() {
        name_list = findViewById(R.id.name_list);
        search = findViewById(R.id.search);
        return_btn = findViewById(R.id.return_btn);
    }

    @Override
    protected void initData() {
        nameAdapter = new NameAdapter(R.layout.item_name_list);
        name_list.setAdapter(nameAdapter);
        name_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        showInput(search);
    }

    public void showInput(EditText editText) {
        // Focus is requested first so that the keyboard request targets this field.
        editText.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void setListener() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing first makes each change filter the full extra again, rather than
                // narrowing the previous results.
                list.clear();
                // Empty text shows no results rather than every category.
                if (s.toString().equals("")) {
                    nameAdapter.setNewData(list);
                    return;
                }
                List<TypeList.MainTypesBean> lists = getIntent().getParcelableArrayListExtra("lists");
                // If the extra is missing, the method returns right after clearing and sets no new
                // data on the adapter.
                if (lists == null) {
                    return;
                }
                for (int i = 0; i < lists.size(); i++) {
                    // contains is a case-sensitive substring test: typing "ab" keeps "cabin" but
                    // not "About".
                    if (lists.get(i).getName().contains(s.toString())) {
                        list.add(lists.get(i));
                    }
                }
                nameAdapter.setNewData(list);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        nameAdapter.setOnItemClickListener((adapter, view, position) -> {
            TypeList.MainTypesBean mainTypesBean = (TypeList.MainTypesBean)adapter.getData().get(position);
            // The results are emptied before SearchActivity opens, so the list is blank on return.
            list.clear();
            nameAdapter.setNewData(list);
            // The category name becomes SearchActivity's title, and its type becomes the typeId
            // that resetData queries.
            startActivity(new Intent(this, SearchActivity.class)
                    .putExtra("title", mainTypesBean.getName())
                    .putExtra("typeId", mainTypesBean.getType()));
        });

        return_btn.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_searching;
    }

    private static class NameAdapter extends BaseQuickAdapter<TypeList.MainTypesBean, BaseViewHolder> {
        public NameAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, TypeList.MainTypesBean item) {
            TextView name = baseViewHolder.getView(R.id.name);
            name.setText(item.getName());
        }
    }
}
