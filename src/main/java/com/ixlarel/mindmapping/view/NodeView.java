/*
 * Shows one mind-map node, as rich text with inline formula images or as a picture, and mirrors
 * the NodeDModel tree by holding one child NodeView per child model in nodeViews. setNode builds a
 * subtree recursively; addNode, addNodePaste, addNodePlace and removeNode change the model child
 * list and the view list together and report views and undo actions to the host through
 * NodeCallBack. Sizing, placement and connector drawing recurse through nodeViews and switch on
 * the map's layout type. Edits change the model on the main thread and persist it on a worker
 * thread through Converter. setNodeCallBack must precede setNode, since children only get the
 * callback present when created.
 */
package com.ixlarel.mindmapping.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.entity.ImageModel;
import com.ixlarel.mindmapping.entity.NodeAction;
import com.ixlarel.mindmapping.entity.NodeStringAndFormulas;
import com.ixlarel.mindmapping.global.ColorGlobal;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.NodeFormula;
import com.ixlarel.mindmapping.ui.SinglePictureBuilder;
import com.ixlarel.mindmapping.util.DP;
import com.ixlarel.mindmapping.util.GsonUtil;
import com.ixlarel.mindmapping.util.GsonUtilNew;
import com.ixlarel.mindmapping.util.ObservableModel;
import com.orhanobut.logger.Logger;

import es.dmoral.toasty.Toasty;

import io.github.fensalio.knife.FormulaGlobal;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;

/**
 * Each instance owns the views of its direct children and keeps a back-link to its parent view;
 * the root view has a null parentView, so removeNode does nothing on it.
 */
public class NodeView extends RelativeLayout {


    //节点背景样式
    private GradientDrawable drawable;
    //选中节点边框样式
    private GradientDrawable borderDrawable;
    //线画笔
    private Paint paint;
    /**
     * A single path object reused for every connector this view draws; drawLine resets it before
     * each child.
     */
    private Path path;
    /**
     * Null for the root. Set by the two-argument constructor or setParentView, read by
     * setNodeColor to choose a palette, and cleared by removeNode.
     */
    private NodeView parentView;
    /**
     * Content frame; updateViewStatus gives it CONTENT_PADDING dp of padding on the side where the
     * expand/collapse icon sits.
     */
    private FrameLayout flContent;
    /**
     * Frame whose background shows selection: borderDrawable when selected, a plain color
     * otherwise. Its bounds, shifted by this view's position, give the getM* coordinates used as
     * the start frame of the add animation.
     */
    private FrameLayout flContentBorder;

    /**
     * Tap and long-press target of the node; it also forwards content-move events to the callback.
     */
    private NodeRelativeLayout llContent;
    private ImageView ivOpen;
    private ImageView ivChildMap;
    /**
     * Rich text editor; toHtml and fromHtml carry the text together with formula img tags, and
     * setTouch is switched on for a tap edit and off when focus is lost.
     */
    private NodeEdit etName;
    private ImageView ivImage;
    /**
     * Host hooks, null until setNodeCallBack. Without them sizing returns 0, onLayout places no
     * visible children and drawLine draws nothing.
     */
    private NodeCallBack nodeCallBack;
    //是否为新添加节点的编辑
    private boolean isShowEdit;

    /**
     * Model shown by this view. Most methods dereference it without a check, so setNode has to run
     * before layout, drawing or editing; removeNode sets it back to null.
     */
    private NodeDModel node;
    /**
     * Set for a view that was just added with isEnd; the next animaLayout of it animates from the
     * parent's box instead of jumping, then clears the flag.
     */
    private boolean isEndAdd = false;
    /**
     * Child views in display order. The add methods insert at the same position as in the model
     * child list, so index i here and in node.getChildNodes() refer to the same child when both
     * lists started aligned.
     */
    private List<NodeView> nodeViews = new ArrayList<>();
    /**
     * Spacings in raw pixels, not converted through DP: the h pair serves layout types 1 and 2 (90
     * between a node and its children's column, 10 of slack above and below a node), the v pair
     * serves layout type 0 (8 of slack left and right, 90 between levels).
     */
    private static final int hIntervalX = 90;
    private static final int hIntervalY = 10;
    private static final int vIntervalX = 8;
    private static final int vIntervalY = 90;
    /**
     * Per-side extents of the root in layout type 2, reset and refilled by every getAllWidth and
     * getAllHeight call; they stay 0 for non-root views and other layout types. onLayout reads the
     * heights through their getters without recomputing them.
     */
    private int maxLeftWidth = 0;
    private int maxRightWidth = 0;
    private int maxLeftHeight = 0;
    private int maxRightHeight = 0;
    //有多余内容之间留白
    public static final int CONTENT_PADDING = 24;
    //线露出格子
    public static final int OPEN_PADDING = 6;
    /**
     * Delimiters of the inline formula tag: the text between them is the URL-encoded JSON payload
     * written by setEtText and parsed by getEtText.
     */
    private static final String IMG_STSRT = "<img src=\"";
    private static final String IMG_END = "\">";
    /**
     * Start time of the last add animation run by this view; until AnimaDuration has passed after
     * it, animaLayout leaves this view's children where they are.
     */
    long oldanimaTime;
    /**
     * Length in milliseconds of the add animation; the second map move in animaLayout is posted 20
     * ms after it ends.
     */
    private static final int AnimaDuration = 300;

    //节点默认最大宽度
    public static final int NODE_DEFAULT_MAX_WIDTH = 200;


    /**
     * Upper clamp, in dp, for a node's custom content width; NODE_DEFAULT_MAX_WIDTH applies when
     * no usable custom width is set.
     */
    public static final int NODE_MAX_WIDTH = 1000;

    //节点最小宽度
    public static final int NODE_MIN_WIDTH = 70;
    /**
     * Time of the last handled tap on the content, used to tell a single tap from a double tap
     * within 500 ms.
     */
    long oldTime;

    /**
     * Every constructor ends here, so each instance inflates its layout and installs its listeners
     * exactly once.
     */
    public NodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        oldTime = 0;
        initNodeViews();
    }

    public NodeView(Context context) {
        this(context, null, 0);
    }

    /**
     * Used for child views; the parent link is set after inflation, which does not depend on it.
     */
    public NodeView(Context context, NodeView parentView) {
        this(context, null, 0);
        this.parentView = parentView;
    }

    public NodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the node layout into this view, caches its children, prepares the drawing objects
     * and installs all input listeners.
     */
    private void initNodeViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_nodeview, this);
        flContent = findViewById(R.id.fl_nodeview_content);
        flContentBorder = findViewById(R.id.fl_nodeview_content_border);
        llContent = findViewById(R.id.ll_nodeview_content);
        ivOpen = findViewById(R.id.iv_nodeview_open);
        ivImage = findViewById(R.id.iv_nodeview_content);
        etName = findViewById(R.id.et_nodeview_content);
        ivChildMap = findViewById(R.id.iv_nodeview_child_map);
        // One-pixel antialiased stroke for connectors; its color and dash effect are set again per
        // child in drawLine.
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        path = new Path();
        path.reset();
        // Content background with 8 px corners; setNodeColor changes its fill and stroke and
        // reapplies it.
        drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        borderDrawable = new GradientDrawable();
        // Selection border: a 4 px stroke in the node_select color, applied by
        // setBorderSelectColor.
        borderDrawable.setStroke(4, ContextCompat.getColor(getContext(), R.color.node_select));
        borderDrawable.setCornerRadius(8);
        // A single tap selects the node and drops the editor; a second tap within 500 ms edits the
        // text or, for an image node (type 4), opens the picture viewer. Example: taps at 1000 ms
        // and 1300 ms differ by 300, so the second one edits; a tap at 2000 ms after that differs
        // by 700 and only selects.
        llContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nodeCallBack != null) {
                    nodeCallBack.nodeViewTouch();
                }
                // Nodes whose model is not autoSave only get the nodeViewTouch notice, and oldTime
                // is not updated for them.
                if (nodeCallBack != null && node.isAutoSave()) {

                    // Making the editor unfocusable and moving focus to the container ends a
                    // running edit: if the editor had focus, its focus-loss listener commits the
                    // text.
                    if (System.currentTimeMillis() - oldTime > 500) {
                        nodeCallBack.setCurrentView(NodeView.this);
                        setEditFocusable(false);
                        llContent.requestFocus();
                        hideSoftInput();
                    } else {
                        // Type 4 nodes show a picture instead of text; the local contentImage path
                        // wins over the remote imageUrl.
                        if (node.getNodeType() != 4) {
                            editNode(false);
                            etName.setTouch(true);
                        } else {
                            ImageModel imageModel = new ImageModel();
                            if (!TextUtils.isEmpty(node.getContentImage())) {
                                imageModel.setUrl(node.getContentImage());
                            } else {
                                imageModel.setUrl(node.getImageUrl());
                            }
                            // The picture's on-screen bounds are stored with the model, while the
                            // viewer is started with the path only.
                            Rect bounds = new Rect();
                            ivImage.getGlobalVisibleRect(bounds);
                            imageModel.setmBounds(bounds);
                            // Any failure here, including a context that is not an Activity and so
                            // fails the cast, is ignored without effect.
                            try {
                                if (!TextUtils.isEmpty(imageModel.getUrl())) {
                                    SinglePictureBuilder.from((Activity) getContext())
                                            .setImagePath(imageModel.getUrl()).start();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                    oldTime = System.currentTimeMillis();
                }
            }
        });
        // A long press on any node except the root (type 0) hands the view to the callback to
        // start a move. Returning false leaves the event unconsumed.
        llContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (nodeCallBack != null) {
                    nodeCallBack.nodeViewTouch();
                }
                if (nodeCallBack != null && node.isAutoSave() && node.getNodeType() != 0) {
                    nodeCallBack.moveNode(NodeView.this);
                }
                return false;
            }
        });
        llContent.setNodeRelativeLayoutCallBack(new NodeRelativeLayout.NodeRelativeLayoutCallBack() {
            @Override
            public void contentMove(boolean b) {
                if (nodeCallBack != null) {
                    nodeCallBack.contentMove(b);
                }
            }
        });
        ivChildMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nodeCallBack != null) {
                    nodeCallBack.nodeViewTouch();
                }
                if (nodeCallBack != null && node.isAutoSave()) {
                    nodeCallBack.openChildMap(getNode());
                }
            }
        });
        // Each keystroke can change the node's size, so a new layout pass is requested to resize
        // and re-place the tree.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                requestLayout();
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Losing focus commits the edit. A node just created through addNode (isShowEdit) always
        // records an add action and is saved as new when autoSave; an existing node records an
        // edit action and is saved only when its text or formulas differ.
        etName.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    etName.setTouch(false);
                    if (nodeCallBack != null) {
                        // Splits the editor's HTML into plain text with the formula tags removed
                        // and a JSON list of those formulas.
                        NodeStringAndFormulas nodeStringAndFormulas = getEtText();
                        // The host gets its autoSave notice before the model is changed.
                        nodeCallBack.autoSave();
                        if (isShowEdit) {
                            node.setNodeString(nodeStringAndFormulas.getNodeString());
                            node.setFormulaString(nodeStringAndFormulas.getFormulas());

                            // The action's snapshot is serialized after the new text is written
                            // into the model, so it holds the added node with its text.
                            NodeAction action = new NodeAction(0, GsonUtil.parseGsonWithJson(node));
                            if (node.isAutoSave()) {
                                // An empty root text is replaced in the model by the app title,
                                // while the callback receives the text as typed.
                                if (node.getNodeType() == 0) {
                                    if (TextUtils.isEmpty(nodeStringAndFormulas.getNodeString())) {
                                        node.setNodeString(getContext().getString(R.string.app_title));
                                    }
                                    nodeCallBack.rootNodeChangeMapName(nodeStringAndFormulas.getNodeString());
                                }
                                addNodeModel(node);
                            }
                            nodeCallBack.addAction(action);
                            isShowEdit = false;
                        } else {
                            // A null stored string never equals the editor's, so it counts as a
                            // change.
                            if (!nodeStringAndFormulas.getNodeString().equals(node.getNodeString()) || !nodeStringAndFormulas.getFormulas().equals(node.getFormulaString())) {
                                // Type 2 action: the snapshot is taken before the model is
                                // overwritten, and the new strings travel separately in the
                                // action.
                                NodeAction action = new NodeAction(2, GsonUtil.parseGsonWithJson(node));
                                action.setCurrentString(nodeStringAndFormulas.getNodeString());
                                action.setCurrentFormula(nodeStringAndFormulas.getFormulas());
                                nodeCallBack.editAction(action);

                                node.setNodeString(nodeStringAndFormulas.getNodeString());
                                node.setFormulaString(nodeStringAndFormulas.getFormulas());
                                if (node.isAutoSave()) {
                                    if (node.getNodeType() == 0) {
                                        if (TextUtils.isEmpty(nodeStringAndFormulas.getNodeString())) {
                                            node.setNodeString(getContext().getString(R.string.app_title));
                                        }
                                        nodeCallBack.rootNodeChangeMapName(nodeStringAndFormulas.getNodeString());
                                    }
                                    updateNodeDModel(node);
                                }
                            }
                        }

                    }
                }
            }
        });
        // Toggles the subtree's hidden flag and persists it; the icon shows node_open while
        // collapsed and node_hide while expanded, the same pairing updateViewStatus uses.
        ivOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (node.isAutoSave()) {
                    if (nodeCallBack != null) {
                        nodeCallBack.nodeViewTouch();
                    }
                    if (node.isHideSubNode()) {
                        setHide(false);
                        ivOpen.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.node_hide));
                    } else {
                        setHide(true);
                        ivOpen.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.node_open));
                    }
                    // The new layout pass either places the children again or parks them
                    // off-screen, as onLayout decides from the hidden flag.
                    requestLayout();
                    if (nodeCallBack != null) {
                        nodeCallBack.hideOrOpen();
                    }
                }
            }
        });
    }

    /**
     * Persists changes to an existing model on a worker thread; models without autoSave are never
     * written.
     */
    private void updateNodeDModel(final NodeDModel nodeDModel) {
        if (nodeDModel != null && nodeDModel.isAutoSave()) {
            ObservableModel.doWorkThread(new ObservableModel.ModelCallBack() {
                @Override
                public void doWorkThreadFunction() {
                    Converter.getSingleton().upNode(nodeDModel);
                }
            });
        }
    }

    /**
     * Persists a newly created model on a worker thread. It does not test autoSave itself; every
     * caller in this class does before calling.
     */
    private void addNodeModel(final NodeDModel nodeDModel) {
        if (nodeDModel != null) {
            ObservableModel.doWorkThread(new ObservableModel.ModelCallBack() {
                @Override
                public void doWorkThreadFunction() {
                    Converter.getSingleton().addNode(nodeDModel);
                }
            });
        }
    }

    public void setNodeCallBack(NodeCallBack nodeCallBack) {
        this.nodeCallBack = nodeCallBack;
    }

    public NodeCallBack getNodeCallBack() {
        return nodeCallBack;
    }

    public NodeDModel getNode() {
        return node;
    }

    public NodeView getParentView() {
        return parentView;
    }

    public RelativeLayout getContent() {
        return llContent;
    }

    public void setParentView(NodeView parentView) {
        this.parentView = parentView;
    }


    /**
     * Sets fill, border and text color. Explicit model color strings win; otherwise the map's skin
     * index picks from ColorGlobal palettes by role: root (type 0), note (type 3), child of the
     * root (main) and any other node (common). Placeholders (type -2) get a fixed fill. With isAll
     * the whole subtree is recolored.
     */
    public void setNodeColor(boolean isAll) {
        try {
            // Without a callback, map type or model the colors stay as they were, but the
            // background is still reapplied and, with a model, font size and alignment too.
            if (nodeCallBack != null && nodeCallBack.getMapType() != null && node != null) {
                // An index outside a palette's range skips that assignment and leaves the previous
                // color in place.
                int index = nodeCallBack.getMapType().getSkinIndex();
                switch (node.getNodeType()) {
                    case -2:
                        drawable.setColor(ContextCompat.getColor(getContext(), R.color.node_placeholder));
                        break;
                    case 0:
                        if (!TextUtils.isEmpty(node.getContentColor())) {
                            drawable.setColor(Color.parseColor(node.getContentColor()));
                        } else {
                            if (index >= 0 && index < ColorGlobal.editmapRootBackground.size()) {
                                drawable.setColor(ContextCompat.getColor(getContext(), ColorGlobal.editmapRootBackground.get(index)));
                            }
                        }
                        if (!TextUtils.isEmpty(node.getBorderColor())) {
                            // Border strokes are always 2 px wide.
                            drawable.setStroke(2, Color.parseColor(node.getBorderColor()));
                        } else {
                            if (index >= 0 && index < ColorGlobal.editmapRootStrokeBackground.size()) {
                                drawable.setStroke(2, ContextCompat.getColor(getContext(), ColorGlobal.editmapRootStrokeBackground.get(index)));
                            }
                        }
                        if (!TextUtils.isEmpty(node.getTextColor())) {
                            etName.setTextColor(Color.parseColor(node.getTextColor()));
                        } else {
                            if (index >= 0 && index < ColorGlobal.editmapRootTextColor.size()) {
                                etName.setTextColor(ContextCompat.getColor(getContext(), ColorGlobal.editmapRootTextColor.get(index)));
                            }
                        }
                        break;
                    // Notes keep the note fill unless overridden and get a border only when one is
                    // set explicitly; their text color follows the same main or common rule as
                    // other children.
                    case 3:
                        if (!TextUtils.isEmpty(node.getContentColor())) {
                            drawable.setColor(Color.parseColor(node.getContentColor()));
                        } else {
                            drawable.setColor(ContextCompat.getColor(getContext(), R.color.node_note));
                        }
                        if (!TextUtils.isEmpty(node.getBorderColor())) {
                            drawable.setStroke(2, Color.parseColor(node.getBorderColor()));
                        }
                        if (!TextUtils.isEmpty(node.getTextColor())) {
                            etName.setTextColor(Color.parseColor(node.getTextColor()));
                        } else {
                            if (parentView != null && parentView.getNode() != null
                                    && parentView.getNode().getNodeType() == 0) {
                                if (index >= 0 && index < ColorGlobal.editmapMainTextColor.size()) {
                                    etName.setTextColor(ContextCompat.getColor(getContext(), ColorGlobal.editmapMainTextColor.get(index)));
                                }
                            } else {
                                if (index >= 0 && index < ColorGlobal.editmapCommonTextColor.size()) {
                                    etName.setTextColor(ContextCompat.getColor(getContext(), ColorGlobal.editmapCommonTextColor.get(index)));
                                }
                            }
                        }
                        break;
                    default:
                        // Children of the root use the main palettes; deeper nodes use the common
                        // ones.
                        if (parentView != null && parentView.getNode() != null) {
                            if (parentView.getNode().getNodeType() == 0) {
                                if (!TextUtils.isEmpty(node.getContentColor())) {
                                    drawable.setColor(Color.parseColor(node.getContentColor()));
                                } else {
                                    if (index >= 0 && index < ColorGlobal.editmapMainBackground.size()) {
                                        drawable.setColor(ContextCompat.getColor(getContext(), ColorGlobal.editmapMainBackground.get(index)));
                                    }
                                }
                                if (!TextUtils.isEmpty(node.getBorderColor())) {
                                    drawable.setStroke(2, Color.parseColor(node.getBorderColor()));
                                } else {
                                    if (index >= 0 && index < ColorGlobal.editmapMainStrokeBackground.size()) {
                                        drawable.setStroke(2, ContextCompat.getColor(getContext(), ColorGlobal.editmapMainStrokeBackground.get(index)));
                                    }
                                }

                                if (!TextUtils.isEmpty(node.getTextColor())) {
                                    etName.setTextColor(Color.parseColor(node.getTextColor()));
                                } else {
                                    if (index >= 0 && index < ColorGlobal.editmapMainTextColor.size()) {
                                        etName.setTextColor(ContextCompat.getColor(getContext(), ColorGlobal.editmapMainTextColor.get(index)));
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(node.getContentColor())) {
                                    drawable.setColor(Color.parseColor(node.getContentColor()));
                                } else {
                                    if (index >= 0 && index < ColorGlobal.editmapCommonBackground.size()) {
                                        drawable.setColor(ContextCompat.getColor(getContext(), ColorGlobal.editmapCommonBackground.get(index)));
                                    }
                                }
                                if (!TextUtils.isEmpty(node.getBorderColor())) {
                                    drawable.setStroke(2, Color.parseColor(node.getBorderColor()));
                                } else {
                                    if (index >= 0 && index < ColorGlobal.editmapCommonStrokeBackground.size()) {
                                        drawable.setStroke(2, ContextCompat.getColor(getContext(), ColorGlobal.editmapCommonStrokeBackground.get(index)));
                                    }
                                }
                                if (!TextUtils.isEmpty(node.getTextColor())) {
                                    etName.setTextColor(Color.parseColor(node.getTextColor()));
                                } else {
                                    if (index >= 0 && index < ColorGlobal.editmapCommonTextColor.size()) {
                                        etName.setTextColor(ContextCompat.getColor(getContext(), ColorGlobal.editmapCommonTextColor.get(index)));
                                    }
                                }
                            }
                        } else {
                            // A node without a parent view, or whose parent has no model, falls
                            // back to the common palettes.
                            if (!TextUtils.isEmpty(node.getContentColor())) {
                                drawable.setColor(Color.parseColor(node.getContentColor()));
                            } else {
                                if (index >= 0 && index < ColorGlobal.editmapCommonBackground.size()) {
                                    drawable.setColor(ContextCompat.getColor(getContext(), ColorGlobal.editmapCommonBackground.get(index)));
                                }
                            }
                            if (!TextUtils.isEmpty(node.getBorderColor())) {
                                drawable.setStroke(2, Color.parseColor(node.getBorderColor()));
                            } else {
                                if (index >= 0 && index < ColorGlobal.editmapCommonStrokeBackground.size()) {
                                    drawable.setStroke(2, ContextCompat.getColor(getContext(), ColorGlobal.editmapCommonStrokeBackground.get(index)));
                                }
                            }
                            if (!TextUtils.isEmpty(node.getTextColor())) {
                                etName.setTextColor(Color.parseColor(node.getTextColor()));
                            } else {
                                if (index >= 0 && index < ColorGlobal.editmapCommonTextColor.size()) {
                                    etName.setTextColor(ContextCompat.getColor(getContext(), ColorGlobal.editmapCommonTextColor.get(index)));
                                }
                            }
                        }
                        break;
                }
            }
            // A font size of 0 means unset and keeps the editor's current size.
            if (node != null) {
                if (node.getFontSize() != 0) {
                    etName.setTextSize(node.getFontSize());
                }
                // Alignment codes: 1 left, 2 right, anything else centered, as in setAlignment.
                switch (node.getAlignment()) {
                    case 1:
                        etName.setGravity(Gravity.LEFT);
                        break;
                    case 2:
                        etName.setGravity(Gravity.RIGHT);
                        break;
                    default:
                        etName.setGravity(Gravity.CENTER);
                        break;
                }
            }
            // The drawable is one instance changed in place, so it is set again to show the new
            // colors.
            llContent.setBackground(drawable);
            if (isAll && nodeViews != null) {
                for (NodeView cn : nodeViews) {
                    cn.setNodeColor(isAll);
                }
            }
        } catch (Exception e) {
            // A color string that Color.parseColor cannot read throws, which ends the method for
            // this node before its children are reached.
            e.printStackTrace();
        }
    }

    /**
     * Clears the selection border by painting the nullBackground color, optionally over the whole
     * subtree.
     */
    public void setBorderUnSelectColor(boolean isAll) {
        flContentBorder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.nullBackground));
        if (isAll && nodeViews != null) {
            for (NodeView cn : nodeViews) {
                cn.setBorderUnSelectColor(isAll);
            }
        }
    }

    /**
     * Shows the child-map icon and the expand/collapse icon as the model and layout require,
     * optionally for the whole subtree. The open icon is hidden on the root and on nodes without
     * child views.
     */
    public void updateViewStatus(boolean isAll) {
        // An identifier list serialized as "[]" counts as empty.
        if (!TextUtils.isEmpty(node.getContentMapIdentifiers()) && !"[]".equals(node.getContentMapIdentifiers())) {
            ivChildMap.setVisibility(VISIBLE);
        } else {
            ivChildMap.setVisibility(GONE);
        }
        if (node.getNodeType() == 0) {
            ivOpen.setVisibility(GONE);
        } else {
            if (nodeViews == null || nodeViews.size() <= 0) {
                ivOpen.setVisibility(GONE);
            } else {
                // Old alignment rules are removed first so that switching layout types does not
                // leave two edge alignments on the icon.
                RelativeLayout.LayoutParams ivOpenL = (LayoutParams) ivOpen
                        .getLayoutParams();
                ivOpenL.removeRule(ALIGN_BOTTOM);
                ivOpenL.removeRule(ALIGN_LEFT);
                ivOpenL.removeRule(ALIGN_RIGHT);
                ivOpenL.addRule(CENTER_HORIZONTAL);
                ivOpenL.addRule(CENTER_VERTICAL);
                // The icon sits on the edge facing the children: bottom in layout 0, right in
                // layout 1, and in layout 2 left for direction 1 and right otherwise; the content
                // frame gets CONTENT_PADDING dp of padding on that same side so the icon has room.
                if (nodeCallBack != null) {
                    switch (nodeCallBack.getMapType().getLayoutType()) {
                        case 0:
                            ivOpenL.addRule(ALIGN_BOTTOM, R.id.fl_nodeview_content);
                            ivOpen.setLayoutParams(ivOpenL);
                            flContent.setPadding(0, 0, 0, DP.dp2px(getContext(), CONTENT_PADDING));
                            break;
                        case 1:
                            ivOpenL.addRule(ALIGN_RIGHT, R.id.fl_nodeview_content);
                            ivOpen.setLayoutParams(ivOpenL);
                            flContent.setPadding(0, 0, DP.dp2px(getContext(), CONTENT_PADDING), 0);
                            break;
                        case 2:
                            if (node.getDirection() == 1) {
                                ivOpenL.addRule(ALIGN_LEFT, R.id.fl_nodeview_content);
                                ivOpen.setLayoutParams(ivOpenL);
                                flContent.setPadding(DP.dp2px(getContext(), CONTENT_PADDING), 0, 0, 0);
                            } else {
                                ivOpenL.addRule(ALIGN_RIGHT, R.id.fl_nodeview_content);
                                ivOpen.setLayoutParams(ivOpenL);
                                flContent.setPadding(0, 0, DP.dp2px(getContext(), CONTENT_PADDING), 0);
                            }
                            break;
                    }
                }
                // The icon shows the action a tap would take: node_open while collapsed, node_hide
                // while expanded.
                if (node.isHideSubNode()) {
                    ivOpen.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.node_open));
                } else {
                    ivOpen.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.node_hide));

                }
                ivOpen.setVisibility(VISIBLE);
            }
        }
        if (isAll && nodeViews != null) {
            for (NodeView cn : nodeViews) {
                cn.updateViewStatus(isAll);
            }
        }
    }


    /**
     * Touches only this view, so clearing any earlier selection is left to the caller.
     */
    public void setBorderSelectColor() {
        flContentBorder.setBackground(borderDrawable);
    }

    public NodeEdit getNodeEdit() {
        return etName;
    }

    public boolean isEndAdd() {
        return isEndAdd;
    }

    public void setEndAdd(boolean endAdd) {
        isEndAdd = endAdd;
    }

    /**
     * 当前模型的设置
     * 1:设置模型
     * 2:html toString转换
     * 3:解析node转换
     * 4:根据是否子node:递归处理子
     *
     * @param node
     */
    public void setNode(NodeDModel node) {
        // Binds the model, sizes the editor and recursively creates child views. nodeViews is only
        // appended to here, so each call adds a fresh set of children.
        this.node = node;
        Logger.i("NodeDModel:" + node.toString());
        // Width bounds are dp converted to pixels, while the custom width is compared as pixels.
        // If the converted bounds are 140, 2000 and 400 px, a custom width of 600 sets max 600,
        // 2500 sets 2000, and 0 or 100 falls back to 400.
        int minWidth = DP.dp2px(getContext(), NODE_MIN_WIDTH);
        int maxWidth = DP.dp2px(getContext(), NODE_MAX_WIDTH);
        int defaMaxWidth = DP.dp2px(getContext(), NODE_DEFAULT_MAX_WIDTH);
        etName.setMinWidth(minWidth);
        if (node.getCustomContentWidth() >= minWidth && node.getCustomContentWidth() <= maxWidth) {
            etName.setMaxWidth(node.getCustomContentWidth());
        } else if (node.getCustomContentWidth() > maxWidth) {
            etName.setMaxWidth(maxWidth);
        } else {
            etName.setMaxWidth(defaMaxWidth);
        }

        // Type 4 shows the picture; placeholders (type -2) only display text; every other type
        // displays text and also saves the model through setTextString when it is autoSave.
        switch (node.getNodeType()) {
            case 4:
                setImage(node.getContentImage());
                ivImage.setVisibility(VISIBLE);
                etName.setVisibility(GONE);
                break;
            case -2:
                setEtText(node.getNodeString(), node.getFormulaString());
                ivImage.setVisibility(GONE);
                etName.setVisibility(VISIBLE);
                break;
            default:
                setTextString(node.getNodeString(), node.getFormulaString());
                ivImage.setVisibility(GONE);
                etName.setVisibility(VISIBLE);
                break;
        }
        // Each child view gets the callback before its own setNode, so the callback reaches the
        // whole subtree, and it is handed to the host through addView before its own children are.
        if (node != null && node.getChildNodes() != null) {
            for (NodeDModel n : node.getChildNodes()
            ) {
                // Created with this view as parent so palette choice and removal can reach it.
                NodeView nv = new NodeView(getContext(), this);
                if (nodeCallBack != null) {
                    nodeCallBack.addView(nv);
                    nv.setNodeCallBack(nodeCallBack);
                }
                nv.setNode(n);
                nodeViews.add(nv);
            }
        }
    }

    /**
     * 子node增加节点
     * 1:父子关系
     * 2:添加视图
     *
     * @param n
     */
    public void addNode(NodeDModel n, boolean isEnd, boolean isShowEdit, int position) {
        // Notes (type 3) cannot have children; for them only an error toast is shown.
        if (node != null && node.getNodeType() != 3) {
            if (node.getChildNodes() == null) {
                node.setChildNodes(new ArrayList<NodeDModel>());
            }
            //如果是根节点，看当前可以添加到那一边
            if (isShowEdit) {
                // Only a node about to be edited gets its side chosen here: under the root it
                // alternates from the last child (last on side 1 gives 0, otherwise 1, and a first
                // child gets 1); elsewhere it follows the parent's direction.
                if (node.getNodeType() == 0) {
                    if (node.getChildNodes().size() > 0) {
                        if (node.getChildNodes().get(node.getChildNodes().size() - 1).getDirection() == 1) {
                            n.setDirection(0);
                        } else {
                            n.setDirection(1);
                        }
                    } else {
                        n.setDirection(1);
                    }
                } else {
                    n.setDirection(node.getDirection());
                }
            }
            //是否确定添加时间
            if (node.getChildNodes().size() > 0) {
                if (position == 0) {
                    n.setAddTime(node.getChildNodes().get(0).getAddTime() - 1);
                } else if (position > 0 && position < node.getChildNodes().size()) {
                    double addTime = node.getChildNodes().get(position - 1).getAddTime();
                    n.setAddTime((addTime + node.getChildNodes().get(position).getAddTime()) / 2);
                } else {
                    n.setAddTime(node.getChildNodes().get(node.getChildNodes().size() - 1).getAddTime() + 1);
                }
                // Only the new time is pushed here, and only for an autoSave model; creating the
                // record happens through addNodeModel further down.
                updateNodeDModel(n);
            }
            // Negative or too-large positions append; the view list uses the same rule below so
            // both lists stay in step.
            if (position <= node.getChildNodes().size() && position >= 0) {
                node.getChildNodes().add(position, n);
            } else {
                node.getChildNodes().add(n);
            }
            NodeView nv = new NodeView(getContext(), this);
            if (nodeCallBack != null) {
                nv.setNodeCallBack(nodeCallBack);
            }
            nv.setNode(n);
            // Makes the next layout animate the new view out of this node's box.
            nv.setEndAdd(isEnd);
            if (nodeCallBack != null) {
                nodeCallBack.addView(nv);
            }
            // A text node opens its editor, and its add action and save happen when that editor
            // loses focus. An image node cannot be typed into, so its add action and save happen
            // now.
            if (isShowEdit) {
                if (n.getNodeType() != 4) {
                    nv.editNode(isShowEdit);
                } else {
                    NodeAction action = new NodeAction(0, GsonUtil.parseGsonWithJson(n));
                    if (n.isAutoSave()) {
                        addNodeModel(n);
                    }
                    nodeCallBack.addAction(action);
                }
            }
            // Without editing, the node is saved immediately and no add action is recorded.
            if (!isShowEdit && n.isAutoSave()) {
                addNodeModel(n);
            }
            if (position <= nodeViews.size() && position >= 0) {
                nodeViews.add(position, nv);
            } else {
                nodeViews.add(nv);
            }
            // The new view being edited is passed to the host as the current view.
            if (isShowEdit && nv.getNodeCallBack() != null) {
                nv.getNodeCallBack().setCurrentViewAndPreView(nv);
            }
            // The whole subtree is recolored and its icons refreshed, since this node now has a
            // child and its collapse icon must appear.
            setNodeColor(true);
            updateViewStatus(true);
            requestLayout();
        } else {
            Toasty.error(getContext(), "该节点不支持添加子节点", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 子node增加节点
     * 1:父子关系
     * 2:添加视图
     *
     * @param n
     */
    public void addNodePaste(NodeDModel n, int position) {
        // Pastes a ready model without touching its direction or addTime, records a type 3 paste
        // action and saves it when autoSave. A callback must be set, as the paste action goes to
        // it unconditionally.
        if (node != null && node.getNodeType() != 3) {
            if (node.getChildNodes() == null) {
                node.setChildNodes(new ArrayList<NodeDModel>());
            }
            if (position <= node.getChildNodes().size() && position >= 0) {
                node.getChildNodes().add(position, n);
            } else {
                node.getChildNodes().add(n);
            }
            NodeView nv = new NodeView(getContext(), this);
            if (nodeCallBack != null) {
                nv.setNodeCallBack(nodeCallBack);
            }
            nv.setNode(n);
            if (nodeCallBack != null) {
                nodeCallBack.addView(nv);
            }
            NodeAction action = new NodeAction(3, GsonUtil.parseGsonWithJson(n));
            if (n.isAutoSave()) {
                addNodeModel(n);
            }
            nodeCallBack.addPasteAction(action);
            if (position <= nodeViews.size() && position >= 0) {
                nodeViews.add(position, nv);
            } else {
                nodeViews.add(nv);
            }
            setNodeColor(true);
            updateViewStatus(true);
            requestLayout();
        } else {
            Toasty.error(getContext(), "该节点不支持添加子节点", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 子node增加节点
     * 1:父子关系
     * 2:添加视图
     */
    public void addNodePlace(NodeView placeNodeView, int position) {
        // Reattaches an existing view: its model gets a new addTime by the same midpoint rule as
        // addNode, is inserted at position in both lists, and a collapsed parent is expanded and
        // saved so the placed node is visible.
        if (node != null && node.getNodeType() != 3) {
            if (node.getChildNodes() == null) {
                node.setChildNodes(new ArrayList<NodeDModel>());
            }
            //是否确定添加时间
            if (node.getChildNodes().size() > 0) {
                if (position == 0) {
                    placeNodeView.getNode().setAddTime(node.getChildNodes().get(0).getAddTime() - 1);
                } else if (position > 0 && position < node.getChildNodes().size()) {
                    placeNodeView.getNode().setAddTime((node.getChildNodes().get(position - 1).getAddTime() + node.getChildNodes().get(position).getAddTime()) / 2);
                } else {
                    placeNodeView.getNode().setAddTime(node.getChildNodes().get(node.getChildNodes().size() - 1).getAddTime() + 1);
                }
            }
            if (position <= node.getChildNodes().size() && position >= 0) {
                node.getChildNodes().add(position, placeNodeView.getNode());
            } else {
                node.getChildNodes().add(placeNodeView.getNode());
            }
            if (nodeCallBack != null) {
                placeNodeView.setNodeCallBack(nodeCallBack);
            }
            if (nodeCallBack != null) {
                nodeCallBack.addView(placeNodeView);
            }
            if (node.isHideSubNode()) {
                node.setHideSubNode(false);
                updateNodeDModel(node);
            }
            if (position <= nodeViews.size() && position >= 0) {
                nodeViews.add(position, placeNodeView);
            } else {
                nodeViews.add(placeNodeView);
            }
            setNodeColor(true);
            updateViewStatus(true);
            requestLayout();
        } else {
            Toasty.error(getContext(), "该节点不支持添加子节点", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Detaches this subtree from its parent in both the view list and the model, and tells the
     * host to drop every view in it.
     */
    public void removeNode() {
        if (parentView != null) {
            // Children go first and in reverse order: each child's removeNode deletes it from this
            // list, so walking backwards keeps the remaining indices valid.
            for (int i = nodeViews.size() - 1; i >= 0; i--) {
                nodeViews.get(i).removeNode();
            }
            // Matching is by identity against this view.
            for (int i = parentView.getNodeViews().size() - 1; i >= 0; i--) {
                if (parentView.getNodeViews().get(i) == this) {
                    parentView.getNodeViews().remove(this);
                }
            }
            //移除模型
            for (int i = parentView.getNode().getChildNodes().size() - 1; i >= 0; i--) {
                if (parentView.getNode().getChildNodes().get(i) == node) {
                    parentView.getNode().getChildNodes().remove(node);
                }
            }
            if (nodeCallBack != null) {
                nodeCallBack.removeView(this);
            }
            // Afterwards node and parentView are null, so methods that read the model can no
            // longer be used on this view.
            node.setParentNode(null);
            node = null;
            parentView = null;
        }
    }


    /**
     * Starts text editing. isShowEdit is kept for the focus-loss listener, which treats true as
     * the commit of a new node and false as an edit.
     */
    public void editNode(boolean isShowEdit) {
        this.isShowEdit = isShowEdit;
        if (etName != null) {
            setEditFocusable(true);
            etName.requestFocus();
            etName.requestFocusFromTouch();
            showSoftInput();
            // The cursor goes to the end of any existing text.
            if (!TextUtils.isEmpty(etName.getText().toString())) {
                etName.setSelection(etName.getText().toString().length());
            }
            // Only the edit of an existing node asks the host to bring the view into sight.
            if (!isShowEdit && nodeCallBack != null) {
                nodeCallBack.editNodemoveMap(this);
            }
        }
    }

    /**
     * Tap handling turns focusability off so that a single tap selects instead of placing a
     * cursor; editNode turns it back on.
     */
    public void setEditFocusable(boolean focusable) {
        if (etName != null) {
            etName.setFocusable(focusable);
            etName.setFocusableInTouchMode(focusable);
        }
    }

    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etName, 0);
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
        }
    }

    public List<NodeView> getNodeViews() {
        return nodeViews;
    }

    /**
     * Null leaves everything untouched; otherwise display, model and storage are updated in that
     * order.
     */
    public void setText(String s, String formula) {
        if (s != null) {
            setEtText(s, formula);
            node.setNodeString(s);
            node.setFormulaString(formula);
            updateNodeDModel(node);
        }
    }

    /**
     * These style setters update the model, then the display, then persist; the color setters
     * recompute only this node's colors.
     */
    public void setTextSize(int textSize) {
        node.setFontSize(textSize);
        etName.setTextSize(textSize);
        updateNodeDModel(node);
    }

    /**
     * Codes: 1 left, 2 right, anything else centered.
     */
    public void setAlignment(int textAlignment) {
        node.setAlignment(textAlignment);
        switch (textAlignment) {
            case 1:
                etName.setGravity(Gravity.LEFT);
                break;
            case 2:
                etName.setGravity(Gravity.RIGHT);
                break;
            default:
                etName.setGravity(Gravity.CENTER);
                break;
        }
        updateNodeDModel(node);
    }

    public void setTextColor(String textColor) {
        node.setTextColor(textColor);
        setNodeColor(false);
        updateNodeDModel(node);
    }

    public void setBackground(String backgroundColor) {
        node.setContentColor(backgroundColor);
        setNodeColor(false);
        updateNodeDModel(node);
    }

    public void setBorderColor(String borderColor) {
        node.setBorderColor(borderColor);
        setNodeColor(false);
        updateNodeDModel(node);
    }

    /**
     * 从编辑框html中取出公式，返回文本和公式列表
     *
     * @return
     */
    public NodeStringAndFormulas getEtText() {
        // Pulls formula tags out of the editor HTML. Each formula's location is its index in the
        // tag-free text plus the number of formulas before it. Example: "ab<F1>cd<F2>e" gives text
        // "abcde" with F1 at 2 and F2 at 5 (index 4 plus one earlier formula).
        NodeStringAndFormulas nodeAndFormulas = new NodeStringAndFormulas("", "");
        try {
            if (etName.toHtml() != null) {
                // Entities are unescaped first so the tag delimiters and payload are found as
                // plain characters.
                String etString = StringEscapeUtils.unescapeHtml4(etName.toHtml());
                StringBuilder sbEt = new StringBuilder(etString);
                int index1 = sbEt.indexOf(IMG_STSRT);
                // indexOf with a start of -1 searches from 0, so index2 can be found when index1
                // was not; the loop therefore requires both.
                int index2 = sbEt.indexOf(IMG_END, index1);
                JSONObject jsonObject;
                List<NodeFormula> formulas = new ArrayList<>();
                int addIndex = 0;
                int from = 0;
                do {
                    if (index1 >= 0 && index2 >= 0) {
                        // Copies only the payload between the opening src quote and the closing
                        // quote and bracket.
                        char[] fmla = new char[index2 - (index1 + IMG_STSRT.length())];
                        sbEt.getChars((index1 + IMG_STSRT.length()), index2, fmla, 0);
                        NodeFormula nodeFormula = new NodeFormula();
                        // addIndex counts the formulas already removed, so each location keeps one
                        // slot per earlier formula.
                        nodeFormula.setFormulaLocation(index1 + addIndex);
                        // The payload is URL-encoded JSON, matching what setEtText writes with
                        // URLEncoder. A tag whose payload is not is no formula: it stays in the
                        // text as typed, and the search goes on after it.
                        try {
                            jsonObject = new JSONObject(URLDecoder.decode(new String(fmla).toString(), "UTF-8"));
                        } catch (Exception e) {
                            from = index2 + IMG_END.length();
                            index1 = sbEt.indexOf(IMG_STSRT, from);
                            index2 = sbEt.indexOf(IMG_END, index1);
                            continue;
                        }
                        String formulaLatex = "";
                        String formulaId = "";
                        String formulaBase64 = "";
                        // Keys are read in order; a missing key throws and leaves it and every
                        // later key as empty text.
                        try {
                            formulaLatex = jsonObject.getString("formulaLatex");
                            formulaId = jsonObject.getString("formulaId");
                            formulaBase64 = jsonObject.getString("formulaBase64");
                        } catch (Exception e) {

                        }
                        nodeFormula.setFormulaLatex(formulaLatex);
                        nodeFormula.setFormulaId(formulaId);
                        nodeFormula.setFormulaBase64(formulaBase64);
                        formulas.add(nodeFormula);
                        // Deleting the tag makes the next tag's index a position in the tag-free
                        // text.
                        sbEt.delete(index1, index2 + IMG_END.length());
                        addIndex += 1;
                    }
                    // The search restarts after the last tag kept as text, because every earlier
                    // formula tag has already been deleted from the builder.
                    index1 = sbEt.indexOf(IMG_STSRT, from);
                    index2 = sbEt.indexOf(IMG_END, index1);
                } while (index1 >= 0 && index2 >= 0);
                // The formulas are stored as a JSON string beside the plain text.
                nodeAndFormulas.setFormulas(GsonUtilNew.parseGsonWithJson(formulas));
                nodeAndFormulas.setNodeString(sbEt.toString());
                return nodeAndFormulas;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // On failure, or when the editor yields no HTML, both strings are empty.
        return nodeAndFormulas;
    }
    /**
     * Deletes every match of one fixed regular expression from the string and trims the result;
     * the cleaned string is also printed to standard output.
     */
    public static String isSpecialChardelete(String str) {
        String regEx = "<font color=red ><b><u>AA</u></b></font>,HEHE,BSADBA<font color='red' ><b><u>CC</u></b></font>";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        System.out.println(m.replaceAll("").trim());
        return m.replaceAll("").trim();
    }

    /**
     * Shows the text at once, then, when formulas exist, rebuilds the HTML with formula tags on an
     * io thread and replaces the editor content on the main thread, so text first appears without
     * its formulas.
     */
    public void setEtText(final String s, final String formula) {
        if (s != null) {
            etName.fromHtml(isSpecialChardelete(s));
            // Without formulas the immediate display is final.
            if (!TextUtils.isEmpty(formula)) {
                try {
                    // JSON parsing and image caching run on the io scheduler; only the fromHtml
                    // call comes back to the main thread.
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                            // Turns the stored formula JSON back into NodeFormula objects.
                            List<NodeFormula> formulas = GsonUtilNew.string2ObjectArray(formula, NodeFormula.class);
                            StringBuilder sb = new StringBuilder(isSpecialChardelete(s));
                            // The clamp limit is the length before any insert; since inserts only
                            // lengthen the builder, it stays a valid index.
                            int sbMax = sb.length();
                            if (formulas != null) {
                                // Sorted by NodeFormula's natural order, then inserted from last
                                // to first, so an insert never shifts a position still to be used
                                // when that order follows location.
                                Collections.sort(formulas);
                                for (int i = formulas.size() - 1; i >= 0; i--) {
                                    NodeFormula nf = formulas.get(i);
                                    try {
                                        if (!TextUtils.isEmpty(nf.getFormulaLatex())) {
                                            // The formula image is cached by its LaTeX text and
                                            // saved from Base64 only when absent.
                                            if (!FormulaGlobal.getSingleton().haveImage(nf.getFormulaLatex())) {
                                                FormulaGlobal.getSingleton().saveImage(nf.getFormulaLatex(), nf.getFormulaBase64());
                                            }
                                            StringBuilder imgSrcSb = new StringBuilder();
                                            imgSrcSb.append(IMG_STSRT);
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("formulaId", nf.getFormulaId());
                                            jsonObject.put("formulaLatex", nf.getFormulaLatex());
                                            jsonObject.put("formulaBase64", nf.getFormulaBase64());
                                            imgSrcSb.append(URLEncoder.encode(jsonObject.toString(), "UTF-8"));
                                            imgSrcSb.append(IMG_END);
                                            // Location minus the formula's rank undoes getEtText's
                                            // counting. In the earlier example F2 (5, rank 1) goes
                                            // to 4 in "abcde", then F1 (2, rank 0) goes to 2,
                                            // giving "ab<F1>cd<F2>e". Out-of-range indices clamp
                                            // to the start or end.
                                            int index = nf.getFormulaLocation() - i;
                                            if (index < 0) {
                                                sb.insert(0, imgSrcSb.toString());
                                            } else if (index > sbMax) {
                                                sb.insert(sbMax, imgSrcSb.toString());
                                            } else {
                                                sb.insert(index, imgSrcSb.toString());
                                            }
                                            imgSrcSb.reverse();
                                        }
                                    } catch (Exception exx) {
                                        exx.printStackTrace();
                                    }
                                }
                            }
                            e.onNext(sb.toString());
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {

                                }

                                @Override
                                public void onNext(@NonNull String s) {
                                    // Replaces the plain text shown earlier with the version
                                    // carrying formula tags.
                                    etName.fromHtml(s);
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Like setEtText, plus a save of the current model when autoSave.
     */
    public void setTextString(String s, String formula) {
        setEtText(s, formula);
        updateNodeDModel(node);
    }

    /**
     * Shows a picture from a local file, sizing the image view to the file's aspect ratio; on an
     * empty path or a failed load it falls back to the remote URL. The path is written to the
     * model and saved either way.
     */
    public void setImage(String imagePath) {
        try {
            if (!TextUtils.isEmpty(imagePath)) {
                // inJustDecodeBounds reads only width and height, without loading pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) ivImage.getLayoutParams();
                // An unreadable file leaves outWidth non-positive and gives a square view.
                if (options.outWidth <= 0) {
                    layoutParams.height = layoutParams.width;
                } else {
                    // Example: a 300 px wide view and an 800 x 600 file give 300 * 600 / 800 = 225
                    // px height.
                    layoutParams.height = layoutParams.width * options.outHeight / options.outWidth;
                }
                ivImage.setLayoutParams(layoutParams);
                // Local files skip both Glide caches, so a changed file is read again; a failure
                // triggers the URL fallback.
                Glide.with(getContext()).load(new File(imagePath))
                        .apply(new RequestOptions()
                                .skipMemoryCache(true)
                                .placeholder(R.drawable.home_default_preview)
                                .error(R.drawable.home_default_preview)
                                .centerInside()
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide still apply its error drawable.
                                loadImageByImageUrl();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(ivImage);
            } else {
                loadImageByImageUrl();
            }
            // Recorded even when empty or unreadable; an exception anywhere in the method ends it
            // silently.
            node.setContentImage(imagePath);
            updateNodeDModel(node);
        } catch (Exception e) {

        }

    }

    /**
     * Fallback for pictures known only by URL: square by default or shaped by the model's image
     * size string, then loaded with Glide's default caching.
     */
    private void loadImageByImageUrl() {
        try {
            //都给个默认值
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) ivImage.getLayoutParams();
            layoutParams.height = layoutParams.width;
            ivImage.setLayoutParams(layoutParams);
            if (node != null) {
                if (!TextUtils.isEmpty(node.getImageSize())) {
                    // The first and last characters are dropped and the rest split on a comma.
                    // Example: "(640.0,480.0)" gives 640 and 480, so a 300 px wide view gets 225
                    // px height.
                    String[] hw = node.getImageSize().substring(1, node.getImageSize().length() - 1).split(",");
                    int width = Double.valueOf(hw[0]).intValue();
                    int height = Double.valueOf(hw[1]).intValue();
                    // A zero width keeps the square shape instead of dividing by zero.
                    if (width != 0) {
                        layoutParams.height = layoutParams.width * height / width;
                    }
                }
            }
            if (!TextUtils.isEmpty(node.getImageUrl())) {
                Glide.with(getContext()).load(node.getImageUrl())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.home_default_preview)
                                .error(R.drawable.home_default_preview)
                                .centerInside()
                                .centerCrop())
                        .into(ivImage);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Changes only the model and storage; callers update the icon and the layout.
     */
    private void setHide(boolean b) {
        node.setHideSubNode(b);
        updateNodeDModel(node);
    }

    /**
     * 根据模型获取布局视图嵌套展开需要的宽度
     *
     * @return
     */
    public int getAllWidth() {
        // Horizontal space this subtree needs, recomputed from measured sizes on every call by
        // walking all visible descendants. Collapsed nodes count only themselves. Layout 0 sets
        // children side by side; layouts 1 and 2 stack them in a column beside the node.
        int width = 0;
        // Reset on every call so a layout type or hidden state that does not fill them leaves 0.
        maxLeftWidth = 0;
        maxRightWidth = 0;
        if (nodeCallBack != null) {
            switch (nodeCallBack.getMapType().getLayoutType()) {
                case 0:

                    if (nodeViews.size() > 0 && !node.isHideSubNode()) {
                        int nodeViewsAllWidth = 0;
                        for (int i = 0; i < nodeViews.size(); i++) {
                            nodeViewsAllWidth += (nodeViews.get(i).getAllWidth());
                        }
                        // Layout 0: the larger of the node plus 8 px slack on each side and the
                        // sum of its children. Example: a 100 px node over children needing 60 and
                        // 70 takes max(116, 130) = 130; alone it takes 116.
                        if (getMeasuredWidth() + vIntervalX * 2 >= nodeViewsAllWidth) {
                            width += (getMeasuredWidth() + vIntervalX * 2);
                        } else {
                            width += nodeViewsAllWidth;
                        }
                    } else {
                        width += (getMeasuredWidth() + vIntervalX * 2);
                    }
                    break;
                // Layout 1: node width plus its widest child subtree, plus the 90 px gap that
                // separates a non-root from its parent. Example: an 80 px node with children
                // needing 200 and 150 takes 80 + 200 + 90 = 370.
                case 1:
                    if (nodeViews.size() > 0 && !node.isHideSubNode()) {
                        int maxwidth = 0;
                        for (int i = 0; i < nodeViews.size(); i++) {
                            int cAllWidth = nodeViews.get(i).getAllWidth();
                            if (cAllWidth > maxwidth) {
                                maxwidth = cAllWidth;
                            }
                        }
                        width += maxwidth;
                    }
                    if (node.getNodeType() != 0) {
                        width += hIntervalX;
                    }
                    width += getMeasuredWidth();
                    break;
                // Layout 2: the root adds its widest left subtree (direction 1) and widest right
                // subtree; other nodes behave as in layout 1.
                case 2:
                    if (nodeViews.size() > 0 && !node.isHideSubNode()) {
                        int maxwidth = 0;
                        for (int i = 0; i < nodeViews.size(); i++) {
                            int cAllWidth = nodeViews.get(i).getAllWidth();
                            if (node.getNodeType() == 0) {
                                if (nodeViews.get(i).getNode().getDirection() == 1) {
                                    if (cAllWidth > maxLeftWidth) {
                                        maxLeftWidth = cAllWidth;
                                    }
                                } else {
                                    if (cAllWidth > maxRightWidth) {
                                        maxRightWidth = cAllWidth;
                                    }
                                }
                            } else {
                                if (cAllWidth > maxwidth) {
                                    maxwidth = cAllWidth;
                                }
                            }
                        }
                        if (node.getNodeType() == 0) {
                            width += maxLeftWidth;
                            width += maxRightWidth;
                        } else {
                            width += maxwidth;
                        }
                    }
                    if (node.getNodeType() != 0) {
                        width += hIntervalX;
                    }
                    width += getMeasuredWidth();
                    break;
            }
        }
        // Returns 0 without a callback or for a layout type other than 0, 1 and 2.
        return width;
    }

    /**
     * 最大高度
     *
     * @return
     */

    public int getAllHeight() {
        // Vertical space this subtree needs, mirroring getAllWidth with the axes swapped; in
        // layout 2 the root also sums each side separately for onLayout.
        int height = 0;
        maxLeftHeight = 0;
        maxRightHeight = 0;
        if (nodeCallBack != null) {
            switch (nodeCallBack.getMapType().getLayoutType()) {
                case 0:
                    if (nodeViews.size() > 0 && !node.isHideSubNode()) {
                        int maxheight = 0;
                        for (int i = 0; i < nodeViews.size(); i++) {
                            int cAllHeight = nodeViews.get(i).getAllHeight();
                            if (cAllHeight > maxheight) {
                                maxheight = cAllHeight;
                            }
                        }
                        height += maxheight;
                    }
                    // A non-root counts the 90 px level gap only while its children are shown; a
                    // collapsed one counts just its own height.
                    if (node.getNodeType() != 0 && !node.isHideSubNode()) {
                        height += vIntervalY;
                    }
                    height += getMeasuredHeight();
                    break;
                case 1:
                    if (nodeViews.size() > 0 && !node.isHideSubNode()) {
                        int nodeViewsAllHeight = 0;
                        for (int i = 0; i < nodeViews.size(); i++) {
                            nodeViewsAllHeight += (nodeViews.get(i).getAllHeight());
                        }
                        // Layout 1: the larger of the node plus 10 px slack above and below and
                        // the children's sum. Example: a 50 px node with children needing 60, 40
                        // and 80 takes max(70, 180) = 180.
                        if (getMeasuredHeight() + hIntervalY * 2 >= nodeViewsAllHeight) {
                            height += (getMeasuredHeight() + hIntervalY * 2);
                        } else {
                            height += nodeViewsAllHeight;
                        }
                    } else {
                        height += (getMeasuredHeight() + hIntervalY * 2);
                    }
                    break;
                case 2:
                    if (nodeViews.size() > 0 && !node.isHideSubNode()) {
                        int nodeViewsAllHeight = 0;
                        for (int i = 0; i < nodeViews.size(); i++) {
                            int cAllHeight = nodeViews.get(i).getAllHeight();
                            nodeViewsAllHeight += cAllHeight;
                            // For a layout 2 root in the same example with the 60 and 40 children
                            // on side 1, maxLeftHeight becomes 100 and maxRightHeight 80 while the
                            // total stays 180.
                            if (node.getNodeType() == 0) {
                                if (nodeViews.get(i).getNode().getDirection() == 1) {
                                    maxLeftHeight += cAllHeight;
                                } else {
                                    maxRightHeight += cAllHeight;
                                }
                            }
                        }
                        if (getMeasuredHeight() + hIntervalY * 2 >= nodeViewsAllHeight) {
                            height += (getMeasuredHeight() + hIntervalY * 2);
                        } else {
                            height += nodeViewsAllHeight;
                        }
                    } else {
                        height += (getMeasuredHeight() + hIntervalY * 2);
                    }
                    break;
            }
        }
        return height;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Clears any earlier request on every event, so the parent container may intercept touches
        // even after a child asked it not to.
        getParent().requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places child views in coordinates computed from this view's own frame, which assumes
        // every node view shares one parent container. Visible children are placed by layout type;
        // collapsed children are parked far away.
        super.onLayout(changed, left, top, right, bottom);
        if (!node.isHideSubNode()) {
            if (nodeCallBack != null) {
                switch (nodeCallBack.getMapType().getLayoutType()) {

                    case 0:
                        //中心点x
                        int lleft = getRight() - getMeasuredWidth() / 2 - getAllWidth() / 2;
                        // Layout 0: the children row is centered under this node. Example: center
                        // x 500 and children needing 60 and 70 give a start of 500 - 130 / 2 =
                        // 435; a child 40 px wide is centered in its 60 px slot at 445, and the
                        // next slot starts at 495. All sit 90 px below this node.
                        int cAllWidth = 0;
                        for (int i = 0; i < nodeViews.size(); i++) {
                            cAllWidth += nodeViews.get(i).getAllWidth();
                        }
                        // When the node itself is wider than its children, the row is shifted by
                        // half the difference to stay centered.
                        if (getMeasuredWidth() + vIntervalX * 2 >= cAllWidth) {
                            lleft += (getMeasuredWidth() + vIntervalX * 2 - cAllWidth) / 2;
                        }
                        for (int i = 0; i < nodeViews.size(); i++) {
                            NodeView nv = nodeViews.get(i);
                            int nvAllWidth = nv.getAllWidth();
                            int cleft = lleft + (nvAllWidth - nv.getMeasuredWidth()) / 2;
                            int ctop = getBottom() + vIntervalY;
                            int cright = cleft + nv.getMeasuredWidth();
                            int cbottom = ctop + nv.getMeasuredHeight();
                            animaLayout(nv, cleft, ctop, cright, cbottom);
                            lleft += nvAllWidth;
                        }
                        break;
                    case 1:
                        //中心点y
                        int ltop = getBottom() - getMeasuredHeight() / 2 - getAllHeight() / 2;
                        // Layout 1: the same centering along y, with every child starting 90 px
                        // right of this node.
                        int cAllHeight = 0;
                        for (int i = 0; i < nodeViews.size(); i++) {
                            cAllHeight += nodeViews.get(i).getAllHeight();
                        }
                        if (getMeasuredHeight() + hIntervalY * 2 >= cAllHeight) {
                            ltop += (getMeasuredHeight() + hIntervalY * 2 - cAllHeight) / 2;
                        }
                        for (int i = 0; i < nodeViews.size(); i++) {
                            NodeView nv = nodeViews.get(i);
                            int nvAllHeight = nv.getAllHeight();
                            int cleft = getRight() + hIntervalX;
                            int ctop = ltop + (nvAllHeight - nv.getMeasuredHeight()) / 2;
                            int cright = cleft + nv.getMeasuredWidth();
                            int cbottom = ctop + nv.getMeasuredHeight();
                            animaLayout(nv, cleft, ctop, cright, cbottom);
                            ltop += nvAllHeight;
                        }
                        break;
                    case 2:
                        // Layout 2 root: each side is a separate column centered on the root's
                        // vertical middle, using maxLeftHeight and maxRightHeight from the last
                        // getAllHeight call on this view; side-1 children end 90 px left of the
                        // root, the others start 90 px right of it.
                        if (node.getNodeType() == 0) {
                            int lefttop = getTop() + getMeasuredHeight() / 2 - getMaxLeftHeight() / 2;
                            int righttop = getTop() + getMeasuredHeight() / 2 - getMaxRightHeight() / 2;
                            for (int i = 0; i < nodeViews.size(); i++) {
                                NodeView nv = nodeViews.get(i);
                                if (nodeViews.get(i).getNode().getDirection() == 1) {
                                    int nvAllHeight = nv.getAllHeight();
                                    int cleft = getLeft() - hIntervalX - nv.getMeasuredWidth();
                                    int ctop = lefttop + (nvAllHeight - nv.getMeasuredHeight()) / 2;
                                    int cright = cleft + nv.getMeasuredWidth();
                                    int cbottom = ctop + nv.getMeasuredHeight();
                                    animaLayout(nv, cleft, ctop, cright, cbottom);
                                    lefttop += nvAllHeight;
                                } else {
                                    int nvAllHeight = nv.getAllHeight();
                                    int cleft = getRight() + hIntervalX;
                                    int ctop = righttop + (nvAllHeight - nv.getMeasuredHeight()) / 2;
                                    int cright = cleft + nv.getMeasuredWidth();
                                    int cbottom = ctop + nv.getMeasuredHeight();
                                    animaLayout(nv, cleft, ctop, cright, cbottom);
                                    righttop += nvAllHeight;
                                }
                            }
                        } else {
                            //中心点y
                            int lltop = getBottom() - getMeasuredHeight() / 2 - getAllHeight() / 2;
                            // Non-root in layout 2: one running top for all children, each placed
                            // left or right by its own direction.
                            cAllHeight = 0;
                            for (int i = 0; i < nodeViews.size(); i++) {
                                cAllHeight += nodeViews.get(i).getAllHeight();
                            }
                            if (getMeasuredHeight() + hIntervalY * 2 >= cAllHeight) {
                                lltop += (getMeasuredHeight() + hIntervalY * 2 - cAllHeight) / 2;
                            }
                            for (int i = 0; i < nodeViews.size(); i++) {
                                if (nodeViews.get(i).getNode().getDirection() == 1) {
                                    NodeView nv = nodeViews.get(i);
                                    int nvAllHeight = nv.getAllHeight();
                                    int cleft = getLeft() - hIntervalX - nv.getMeasuredWidth();
                                    int ctop = lltop + (nvAllHeight - nv.getMeasuredHeight()) / 2;
                                    int cright = cleft + nv.getMeasuredWidth();
                                    int cbottom = ctop + nv.getMeasuredHeight();
                                    animaLayout(nv, cleft, ctop, cright, cbottom);
                                    lltop += nvAllHeight;
                                } else {
                                    NodeView nv = nodeViews.get(i);
                                    int nvAllHeight = nv.getAllHeight();
                                    int cleft = getRight() + hIntervalX;
                                    int ctop = lltop + (nvAllHeight - nv.getMeasuredHeight()) / 2;
                                    int cright = cleft + nv.getMeasuredWidth();
                                    int cbottom = ctop + nv.getMeasuredHeight();
                                    animaLayout(nv, cleft, ctop, cright, cbottom);
                                    lltop += nvAllHeight;
                                }
                            }
                        }
                        break;
                }
            }
        } else {
            for (int i = 0; i < nodeViews.size(); i++) {
                // Zero-size boxes at half of Integer.MAX_VALUE keep collapsed children out of
                // sight without removing them.
                nodeViews.get(i).layout(Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
            }
        }
    }

    /**
     * Places one child. A newly added child starts on this node's content box and animates all
     * four edges to its target; others are placed directly.
     */
    public void animaLayout(final NodeView nv, int cleft, int ctop, int cright, int cbottom) {
        if (nv.isEndAdd()) {
            // The getM* values are the content border's bounds in the shared parent's coordinates.
            nv.layout(getMLeft(), getMTop(), getMRight(), getMBottom());
            // The four bound animators start together with the same 300 ms duration; the left,
            // top, right and bottom properties go through View's matching setters.
            ObjectAnimator aleft = ObjectAnimator.ofInt(nv, "left", cleft);
            aleft.setDuration(AnimaDuration);
            aleft.start();
            ObjectAnimator atop = ObjectAnimator.ofInt(nv, "top", ctop);
            atop.setDuration(AnimaDuration);
            atop.start();
            ObjectAnimator aright = ObjectAnimator.ofInt(nv, "right", cright);
            aright.setDuration(AnimaDuration);
            aright.start();
            ObjectAnimator abottom = ObjectAnimator.ofInt(nv, "bottom", cbottom);
            abottom.setDuration(AnimaDuration);
            abottom.start();
            nv.setEndAdd(false);
            // For 300 ms after this time the else branch below leaves every child of this node
            // untouched, so later layout passes do not cut the animation short.
            oldanimaTime = System.currentTimeMillis();
            // The host is asked to bring the child into view at the start and again 20 ms after
            // the animation ends, when the final position is reached.
            if (nodeCallBack != null) {
                nodeCallBack.editNodemoveMap(nv);
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (nodeCallBack != null) {
                        nodeCallBack.editNodemoveMap(nv);
                    }
                }
            }, AnimaDuration + 20);
        } else {
            // Outside that window a child is set straight to its target.
            if (System.currentTimeMillis() - oldanimaTime >= AnimaDuration) {
                nv.layout(cleft, ctop, cright, cbottom);
            }
        }
    }

    /**
     * 根据不同方向绘制不同方向的线
     *
     * @param canvas
     */
    public void drawLine(Canvas canvas) {
        // Draws connectors from this node to each visible child, recursing so every child draws
        // its own connectors before this one is stroked. Layout type picks the anchor edges; line
        // type 0 draws straight, 1 an elbow, anything else a cubic curve.
        if (!node.isHideSubNode()) {
            if (nodeCallBack != null) {
                switch (nodeCallBack.getMapType().getLayoutType()) {
                    case 0:
                        // Layout 0: from this node's bottom center to the child's top center; a
                        // non-root starts OPEN_PADDING dp above its bottom.
                        int rootX = getRight() - getMeasuredWidth() / 2;
                        int rootY = getBottom();
                        if (node.getNodeType() != 0) {
                            rootY -= DP.dp2px(getContext(), OPEN_PADDING);
                        }
                        for (NodeView nv : nodeViews) {
                            path.reset();
                            // Notes (type 3) get a dashed 10-on, 10-off line, placeholders their
                            // fixed color and everything else the skin line color; both are set
                            // per child because siblings differ.
                            if (nv.getNode() != null && nv.getNode().getNodeType() == 3) {
                                PathEffect pathEffect = new DashPathEffect(new float[]{10, 10}, 0);
                                paint.setPathEffect(pathEffect);
                            } else {
                                paint.setPathEffect(null);
                            }
                            if (nv.getNode() != null && nv.getNode().getNodeType() == -2) {
                                paint.setColor(ContextCompat.getColor(getContext(), R.color.node_placeholder));
                            } else {
                                if (nodeCallBack != null && nodeCallBack.getMapType() != null) {
                                    int index = nodeCallBack.getMapType().getSkinIndex();
                                    if (index >= 0 && index < ColorGlobal.editmapLineBackground.size()) {
                                        paint.setColor(ContextCompat.getColor(getContext(), ColorGlobal.editmapLineBackground.get(index)));
                                    }
                                }
                            }
                            int cX = nv.getRight() - nv.getMeasuredWidth() / 2;
                            int cY = nv.getTop();
                            if (nodeCallBack.getMapType().getLineType() == 0) {
                                path.moveTo(rootX, rootY);
                                path.lineTo(cX, cY);
                            } else if (nodeCallBack.getMapType().getLineType() == 1) {
                                path.moveTo(rootX, rootY);
                                if (node.getNodeType() != 0) {
                                    path.lineTo(rootX, rootY + vIntervalY / 2 + DP.dp2px(getContext(), OPEN_PADDING));
                                } else {
                                    path.lineTo(rootX, rootY + vIntervalY / 2);
                                }
                                path.lineTo(cX, cY - vIntervalY / 2);
                                path.lineTo(cX, cY);
                            } else {
                                path.moveTo(rootX, rootY);
                                path.cubicTo(rootX, rootY + vIntervalY / 2, cX, cY - vIntervalY / 2, cX, cY);
                            }
                            // Each child's subtree is drawn before this connector.
                            nv.drawLine(canvas);
                            canvas.drawPath(path, paint);
                        }
                        break;
                    case 1:
                        rootX = getRight();
                        rootY = getTop() + getMeasuredHeight() / 2;
                        // Layout 1: from this node's right edge, moved OPEN_PADDING dp inward for
                        // a non-root, to the child's left middle.
                        if (node.getNodeType() != 0) {
                            rootX -= DP.dp2px(getContext(), OPEN_PADDING);
                        }
                        for (NodeView nv : nodeViews) {
                            path.reset();
                            if (nv.getNode() != null && nv.getNode().getNodeType() == 3) {
                                PathEffect pathEffect = new DashPathEffect(new float[]{10, 10}, 0);
                                paint.setPathEffect(pathEffect);
                            } else {
                                paint.setPathEffect(null);
                            }
                            if (nv.getNode() != null && nv.getNode().getNodeType() == -2) {
                                paint.setColor(ContextCompat.getColor(getContext(), R.color.node_placeholder));
                            } else {
                                if (nodeCallBack != null && nodeCallBack.getMapType() != null) {
                                    int index = nodeCallBack.getMapType().getSkinIndex();
                                    if (index >= 0 && index < ColorGlobal.editmapLineBackground.size()) {
                                        paint.setColor(ContextCompat.getColor(getContext(), ColorGlobal.editmapLineBackground.get(index)));
                                    }
                                }
                            }
                            int cX = nv.getLeft();
                            int cY = nv.getTop() + nv.getMeasuredHeight() / 2;
                            if (nodeCallBack.getMapType().getLineType() == 0) {
                                path.moveTo(rootX, rootY);
                                path.lineTo(cX, cY);
                            } else if (nodeCallBack.getMapType().getLineType() == 1) {
                                path.moveTo(rootX, rootY);
                                if (node.getNodeType() != 0) {
                                    // Example with a right edge of 500 and OPEN_PADDING converting
                                    // to 12 px: start 488, first corner 488 + 45 + 12 = 545, child
                                    // at 590 so second corner 590 - 45 = 545, giving a vertical
                                    // run exactly mid-gap.
                                    path.lineTo(rootX + hIntervalX / 2 + DP.dp2px(getContext(), OPEN_PADDING), rootY);
                                } else {
                                    path.lineTo(rootX + hIntervalX / 2, rootY);
                                }
                                path.lineTo(cX - hIntervalX / 2, cY);
                                path.lineTo(cX, cY);
                            } else {
                                path.moveTo(rootX, rootY);
                                //画平滑曲线
                                path.cubicTo(rootX + hIntervalX / 2, rootY, cX - hIntervalX / 2, cY, cX, cY);
                            }
                            nv.drawLine(canvas);
                            canvas.drawPath(path, paint);
                        }
                        break;
                    case 2:
                        rootX = getRight();
                        rootY = getTop() + getMeasuredHeight() / 2;
                        int lrootX = getLeft();
                        // Layout 2: right-side children connect from the right edge, others from
                        // the left edge; a non-root moves both anchors OPEN_PADDING dp inward.
                        if (node.getNodeType() != 0) {
                            rootX -= DP.dp2px(getContext(), OPEN_PADDING);
                            lrootX += DP.dp2px(getContext(), OPEN_PADDING);
                        }
                        for (NodeView nv : nodeViews) {
                            path.reset();
                            if (nv.getNode() != null && nv.getNode().getNodeType() == 3) {
                                PathEffect pathEffect = new DashPathEffect(new float[]{10, 10}, 0);
                                paint.setPathEffect(pathEffect);
                            } else {
                                paint.setPathEffect(null);
                            }
                            if (nv.getNode() != null && nv.getNode().getNodeType() == -2) {
                                paint.setColor(ContextCompat.getColor(getContext(), R.color.node_placeholder));
                            } else {
                                if (nodeCallBack != null && nodeCallBack.getMapType() != null) {
                                    int index = nodeCallBack.getMapType().getSkinIndex();
                                    if (index >= 0 && index < ColorGlobal.editmapLineBackground.size()) {
                                        paint.setColor(ContextCompat.getColor(getContext(), ColorGlobal.editmapLineBackground.get(index)));
                                    }
                                }
                            }
                            // Direction 0 draws to the child's left middle on the right; any other
                            // direction draws to the child's right middle on the left.
                            if (nv.getNode().getDirection() == 0) {
                                int cX = nv.getLeft();
                                int cY = nv.getTop() + nv.getMeasuredHeight() / 2;
                                if (nodeCallBack.getMapType().getLineType() == 0) {
                                    path.moveTo(rootX, rootY);
                                    path.lineTo(cX, cY);
                                } else if (nodeCallBack.getMapType().getLineType() == 1) {
                                    path.moveTo(rootX, rootY);
                                    path.lineTo(rootX + hIntervalX / 2, rootY);
                                    if (node.getNodeType() != 0) {
                                        path.lineTo(rootX + hIntervalX / 2 + DP.dp2px(getContext(), OPEN_PADDING), rootY);
                                    } else {
                                        path.lineTo(rootX + hIntervalX / 2, rootY);
                                    }
                                    path.lineTo(cX - hIntervalX / 2, cY);
                                    path.lineTo(cX, cY);
                                } else {
                                    path.moveTo(rootX, rootY);
                                    //画平滑曲线
                                    path.cubicTo(rootX + hIntervalX / 2, rootY, cX - hIntervalX / 2, cY, cX, cY);
                                }

                            } else {
                                int cX = nv.getRight();
                                int cY = nv.getTop() + nv.getMeasuredHeight() / 2;
                                if (nodeCallBack.getMapType().getLineType() == 0) {
                                    path.moveTo(lrootX, rootY);
                                    path.lineTo(cX, cY);
                                } else if (nodeCallBack.getMapType().getLineType() == 1) {
                                    path.moveTo(lrootX, rootY);
                                    path.lineTo(lrootX - hIntervalX / 2, rootY);
                                    if (node.getNodeType() != 0) {
                                        path.lineTo(lrootX - hIntervalX / 2 - DP.dp2px(getContext(), OPEN_PADDING), rootY);
                                    } else {
                                        path.lineTo(lrootX - hIntervalX / 2, rootY);
                                    }
                                    path.lineTo(cX + hIntervalX / 2, cY);
                                    path.lineTo(cX, cY);
                                } else {
                                    path.moveTo(lrootX, rootY);
                                    //画平滑曲线
                                    path.cubicTo(lrootX - hIntervalX / 2, rootY, cX + hIntervalX / 2, cY, cX, cY);
                                }
                            }
                            nv.drawLine(canvas);
                            canvas.drawPath(path, paint);
                        }
                        break;
                }
            }
        }
    }

    /**
     * These getters return values from the last getAllWidth or getAllHeight call, not fresh ones.
     */
    public int getMaxLeftWidth() {
        return maxLeftWidth;
    }

    public int getMaxRightWidth() {
        return maxRightWidth;
    }

    public int getMaxLeftHeight() {
        return maxLeftHeight;
    }

    public int getMaxRightHeight() {
        return maxRightHeight;
    }

    /**
     * Hooks the host implements; this class calls them on input, edit commits and structure
     * changes.
     */
    public interface NodeCallBack {

        /**
         * Called first on every tap, long press and child-map tap, and on an expand toggle of an
         * autoSave node.
         */
        void nodeViewTouch();

        /**
         * Asked to bring a node into view when an existing node starts editing, and twice around
         * an add animation.
         */
        void editNodemoveMap(NodeView nodeView);

        /**
         * Receives a node added with editing, as the new current view.
         */
        void setCurrentViewAndPreView(NodeView nodeView);

        /**
         * Receives the node on a single tap.
         */
        void setCurrentView(NodeView nodeView);

        /**
         * Relays move state from the content layout.
         */
        void contentMove(boolean isMove);

        /**
         * Receives every child view this class creates or reattaches.
         */
        void addView(View v);

        /**
         * Receives each view of a removed subtree, children before parents.
         */
        void removeView(View v);

        /**
         * Gets type 0 actions for added nodes.
         */
        void addAction(NodeAction action);

        /**
         * Gets type 3 actions for pasted nodes.
         */
        void addPasteAction(NodeAction action);

        /**
         * Gets type 2 actions holding the pre-edit snapshot plus the new text and formulas.
         */
        void editAction(NodeAction action);

        /**
         * Receives the root's text when an edit of the root is committed.
         */
        void rootNodeChangeMapName(String s);

        /**
         * Supplies layout type, line type and skin index, read on each layout, draw and recolor.
         */
        MapModel getMapType();

        /**
         * Receives a non-root node on long press.
         */
        void moveNode(NodeView nodeView);

        /**
         * Receives the model when its child-map icon is tapped.
         */
        void openChildMap(NodeDModel node);

        /**
         * Notified after a node's subtree is expanded or collapsed.
         */
        void hideOrOpen();

        /**
         * Called when the editor loses focus, before the edit is committed to the model.
         */
        void autoSave();

    }

    /**
     * Content border bounds shifted into the parent's coordinates; right and bottom also add this
     * view's left and top, since the border's own right and bottom are relative to this view.
     */
    public int getMTop() {
        return getTop() + flContentBorder.getTop();
    }

    public int getMLeft() {
        return getLeft() + flContentBorder.getLeft();
    }

    public int getMRight() {
        return getLeft() + flContentBorder.getRight();
    }

    public int getMBottom() {
        return getTop() + flContentBorder.getBottom();
    }
}
