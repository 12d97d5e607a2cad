/*
 * Searches the maps of one workspace, named by the "workspaceId" intent extra, and lists the
 * matches in a RecyclerView through SearchAdapter. Each edit of the search box calls searchChange,
 * which passes the text to the adapter and runs loadData. loadData builds the result list inside
 * an Observable composed with DefaultTransformer and hands the list to adapter.updateAll. The
 * isMapNode flag is set by the left and right tabs and read by loadData and openOrHide; it chooses
 * between results with maps and their nodes, and results with map names only. Adapter callbacks
 * open EditMapActivity for a tapped row, or expand and collapse a map's node rows through
 * hideOrOpenMap.
 */
package com.ixlarel.mindmapping.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.SearchAdapter;
import com.ixlarel.mindmapping.entity.Search;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.orhanobut.logger.Logger;
import com.zhuge.analysis.stat.ZhugeSDK;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SearchAdapterCallBack so the adapter can report row taps (onItemClick) and expand or
 * collapse taps (openOrHide) back to this screen.
 */
public class SearchActivity extends MindMapBaseActivity implements SearchAdapter.SearchAdapterCallBack {

    @BindView(R.id.et_search_search)
    EditText etSearch;
    @BindView(R.id.rv_search_content)
    RecyclerView rvContent;
    @BindView(R.id.iv_search_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_search_left)
    TextView tvSearchLeft;
    @BindView(R.id.tv_search_right)
    TextView tvSearchRight;

    /**
     * Created in onInitView with an empty list. onItemClick and openOrHide index into its list by
     * position, so those positions refer to the list last given to updateAll.
     */
    private SearchAdapter adapter;
    /**
     * When true, map names and node contents are searched, giving map rows (type 0) followed by
     * their node rows (type 1). When false, only map names are matched. It starts as true,
     * matching the left tab.
     */
    private boolean isMapNode = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(new ArrayList<>(), this);
        adapter.setSearchAdapterCallBack(this);
        rvContent.setAdapter(adapter);
        // Any touch on the result list hides the soft keyboard. Returning false lets the
        // RecyclerView still handle the same touch for scrolling and row taps.
        rvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rvContent.getWindowToken(), 0);
                return false;
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled=false;
                // Send, Done, or a hardware Enter key-down only closes the keyboard. Searching
                // already runs on every text change, so nothing is submitted here. Returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                        event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled=true;
                }
                return handled;
            }
        });

    }

    /**
     * The generated binding calls this from the EditText's onTextChanged, so it runs on every
     * edit, including the clear done by cancel().
     */
    @OnTextChanged(R.id.et_search_search)
    public void searchChange(CharSequence text, int start, int count, int after) {
        Logger.i(text.toString());

        // Non-empty text shows the clear icon, gives the text to the adapter through setRegex and
        // rebuilds the results. Empty text hides the icon and empties the list.
        if (!TextUtils.isEmpty(text.toString())) {
            ivCancel.setVisibility(View.VISIBLE);
            adapter.setRegex(text.toString());
            loadData(text.toString());

        } else {
            ivCancel.setVisibility(View.GONE);

            adapter.updateAll(new ArrayList<>());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the results for text from every map in the workspace. With a missing or empty
     * workspaceId extra, nothing happens and the previous results stay on screen. Each call starts
     * its own subscription, whose list replaces the adapter's list when it arrives.
     */
    private void loadData(String text) {
        // Records an analytics event each time a search runs: on every non-empty edit and on every
        // tab switch that has text.
        ZhugeSDK.getInstance().track(this, "点击搜索-成功状态");
        String workspaceId = getIntent().getStringExtra("workspaceId");

        if (!TextUtils.isEmpty(workspaceId)) {

            // Mode 0 is for the map-and-node tab and mode 1 for the name-only tab. It is set
            // before the query so the adapter shows the incoming rows in the current tab's style.
            if (isMapNode) adapter.setMode(0);
            else adapter.setMode(1);

            Observable.<List<Search>>create(e -> {

                if (!TextUtils.isEmpty(workspaceId)) {

                    List<Search> searchs = new ArrayList<>();
                    List<MapModel> maps = Converter.getSingleton().getMapsByWrokSapace4Grid(workspaceId);

                    for (MapModel map : maps) {
                        if (isMapNode) {
                            List<NodeDModel> nodes = Converter.getSingleton().searchNode(map.getIdentifier(), text);

                            // A map is listed if its name contains text, or if any of its nodes
                            // matched. A map with a null name is skipped even when its nodes
                            // matched. contains is a case-sensitive substring test. Example: text
                            // "plan" lists a map named "Q3 plan", and also a map named "Ideas"
                            // that has a node containing "plan".
                            if (map.getName() != null && (map.getName().contains(text) || nodes.size() > 0)) {
                                Search searchMap = new Search();
                                searchMap.setType(0);
                                searchMap.setMapModel(map);
                                // havaNode records whether node rows follow this map row.
                                if (nodes == null || nodes.size() == 0) {
                                    searchMap.setHavaNode(false);
                                } else {
                                    searchMap.setHavaNode(true);
                                }
                                searchs.add(searchMap);

                                // Node rows go right after their map row, so the list reads: map
                                // A, A's nodes, map B, B's nodes.
                                for (NodeDModel nd : nodes) {
                                    Search searchNode = new Search();
                                    searchNode.setType(1);
                                    searchNode.setNodeDModel(nd);

                                    searchs.add(searchNode);
                                }
                            }
                        } else {
                            // Name-only tab: nodes are never searched, so havaNode is always
                            // false.
                            if (map.getName() != null && map.getName().contains(text)) {
                                Search searchMap = new Search();
                                searchMap.setType(0);
                                searchMap.setMapModel(map);
                                searchMap.setHavaNode(false);
                                searchs.add(searchMap);
                            }
                        }
                    }
                    // Emits the finished list once; it reaches onSuccess below.
                    e.onNext(searchs);
                }
            }).compose(new DefaultTransformer<List<Search>>()).subscribe(new RxOberver<List<Search>>() {
                @Override
                public void onSuccess(List<Search> searches) {
                    adapter.updateAll(searches);
                }

                @Override
                protected void onError(ResponeThrowable ex) {

                }
            });


        }
    }

    /**
     * Rebuilds the list after a map row's hide flag has changed. Every map row (type 0) is kept in
     * its current order and all existing node rows are dropped. Nodes are then searched again for
     * each map whose hide flag is false and inserted right after it. Example: [A(hidden), a1, B]
     * becomes [A, B, B's matching nodes]. The rows are copied into ss so the loop has its own
     * list, but the Search objects are shared, so the flags set by openOrHide stay in effect.
     */
    private void hideOrOpenMap(List<Search> searchList, String text) {
        if (searchList != null) {
            List<Search> ss = new ArrayList<>();
            ss.addAll(searchList);

            Observable.<List<Search>>create(e -> {
                List<Search> searchs = new ArrayList<>();
                for (Search s : ss) {
                    if (s.getType() == 0) {
                        searchs.add(s);
                        // A hidden map adds only its map row; a shown map has its nodes searched
                        // again with the current text.
                        if (!s.isHide()) {
                            List<NodeDModel> nodes = Converter.getSingleton().searchNode(s.getMapModel().getIdentifier(), text);

                            for (NodeDModel nd : nodes) {
                                Search searchNode = new Search();
                                searchNode.setType(1);
                                searchNode.setNodeDModel(nd);

                                searchs.add(searchNode);
                            }
                        }
                    }
                }

                e.onNext(searchs);
            }).compose(new DefaultTransformer<List<Search>>()).subscribe(new RxOberver<List<Search>>() {
                @Override
                public void onSuccess(List<Search> searches) {
                    adapter.updateAll(searches);
                }

                @Override
                protected void onError(ResponeThrowable ex) {

                }
            });
        }
    }

    /**
     * Opens EditMapActivity for the tapped row with "iscreate" set to "1" and the workspace id. A
     * map row sends its own identifier as mapId. A node row sends its map's identifier as mapId
     * and its own identifier as nodeId. Nothing opens if the workspace id or the row's map
     * identifier is empty.
     */
    @Override
    public void onItemClick(int position) {
        String workId = getIntent().getStringExtra("workspaceId");

        if (!TextUtils.isEmpty(workId)) {

            if (adapter.getList().get(position).getType() == 0) {//点中的是地图
                if (!TextUtils.isEmpty(adapter.getList().get(position).getMapModel().getIdentifier())) {
                    Intent intent = new Intent();
                    intent.putExtra("iscreate", "1");
                    intent.putExtra("workspaceId", workId);
                    intent.putExtra("mapId", adapter.getList().get(position).getMapModel().getIdentifier());
                    EditMapActivity.startActivity(this, intent);
                }
            } else {//点中的是节点
                if (!TextUtils.isEmpty(adapter.getList().get(position).getNodeDModel().getMapIdentifier())) {
                    Intent intent = new Intent();
                    intent.putExtra("iscreate", "1");
                    intent.putExtra("workspaceId", workId);
                    intent.putExtra("mapId", adapter.getList().get(position).getNodeDModel().getMapIdentifier());
                    intent.putExtra("nodeId", adapter.getList().get(position).getNodeDModel().getIdentifier());
                    EditMapActivity.startActivity(this, intent);
                }
            }
        }
    }

    /**
     * Acts only on the map-and-node tab and only for map rows. It flips the row's hide flag, then
     * hideOrOpenMap rebuilds the list with the text currently in the search box. Taps on node
     * rows, and any tap on the name-only tab, do nothing.
     */
    @Override
    public void openOrHide(int position) {
        if (isMapNode) {

            if (adapter.getList().get(position).getType() == 0) {//点中地图

                if (adapter.getList().get(position).isHide()) {//展开
                    adapter.getList().get(position).setHide(false);
                } else {
                    adapter.getList().get(position).setHide(true);
                }
                hideOrOpenMap(adapter.getList(), etSearch.getText().toString());
            }
        }
    }

    /**
     * Clearing the text fires searchChange with empty text, which hides this icon and empties the
     * list.
     */
    @OnClick(R.id.iv_search_cancel)
    public void cancel() {
        etSearch.setText("");
    }

    /**
     * Switches tabs: left selects map-and-node search and right selects name-only. Each case swaps
     * the selected and unselected backgrounds and text colors of both tabs. The current text is
     * then searched again in the new mode, or the list is emptied if the box is empty.
     */
    @OnClick({R.id.tv_search_left, R.id.tv_search_right})
    public void leftRight(View view) {
        switch (view.getId()) {
            case R.id.tv_search_left:
                isMapNode = true;
                tvSearchLeft.setBackground(ContextCompat.getDrawable(this, R.drawable.search_left_select));
                tvSearchLeft.setTextColor(ContextCompat.getColor(this, R.color.white));

                tvSearchRight.setBackground(ContextCompat.getDrawable(this, R.drawable.search_right_unselect));
                tvSearchRight.setTextColor(ContextCompat.getColor(this, R.color.main));
                break;
            case R.id.tv_search_right:
                isMapNode = false;
                tvSearchLeft.setBackground(ContextCompat.getDrawable(this, R.drawable.search_left_unselect));
                tvSearchLeft.setTextColor(ContextCompat.getColor(this, R.color.main));

                tvSearchRight.setBackground(ContextCompat.getDrawable(this, R.drawable.search_right_select));
                tvSearchRight.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
        }

        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            adapter.setRegex(etSearch.getText().toString());
            loadData(etSearch.getText().toString());
        } else {
            adapter.updateAll(new ArrayList<>());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Bound to the view with id rv_search_back; it only closes this screen.
     */
    @OnClick(R.id.rv_search_back)
    public void back() {
        finish();
    }
}
