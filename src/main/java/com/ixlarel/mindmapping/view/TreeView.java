/*
 * Hosts an editable mind-map tree as a RelativeLayout that sizes itself around a root NodeView and
 * places that root by the map's layout type. Layout 0 centres the root horizontally near the top,
 * layout 1 puts it at the left edge centred vertically, and layout 2 shifts it right by the widest
 * left-hand branch. Selection, adding, deleting, copy/cut/paste, collapsing, drag-and-drop and
 * width resizing act on the selected NodeView (currentView), or on a second target (preView) when
 * isCurrentNode is false. Each edit appends a NodeAction with a numeric code to a list indexed by
 * actionPosition, and undo and redo replay those JSON snapshots by finding nodes by identifier.
 * Tree walks and serialisation run on RxJava io threads with results applied on the main thread,
 * while persistence goes through Converter via ObservableModel. NodeViews report back through
 * InnerNodeCallBack, and events are forwarded to the host's TreeViewCallBack and to a SlideView
 * parent for scrolling.
 */
package com.ixlarel.mindmapping.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.entity.NodeAction;
import com.ixlarel.mindmapping.entity.ReplaceAciton;
import com.ixlarel.mindmapping.global.ColorGlobal;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.util.ChangeNodeDModel;
import com.ixlarel.mindmapping.util.DP;
import com.ixlarel.mindmapping.util.GsonUtil;
import com.ixlarel.mindmapping.util.LogUtil;
import com.ixlarel.mindmapping.util.ObservableModel;
import com.orhanobut.logger.Logger;
import com.zhuge.analysis.stat.ZhugeSDK;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Every NodeView in the tree, the floating drag copy, the placeholder and the action icons are
 * direct children of this layout, so their layout() coordinates are all in this view's space. The
 * SlideView casts further down assume the parent is a SlideView whenever a drag scrolls the map.
 */
public class TreeView extends RelativeLayout {
  /**
   * node is the root model given to setNode. mapModel starts as a layout-0 MapModel and is
   * replaced by setMapModel; getMapType in InnerNodeCallBack recreates it if it becomes null.
   */
  private NodeDModel node;
  private MapModel mapModel = new MapModel(0);

  /**
   * actions is the undo history. actionPosition is the index of the last applied action and is -1
   * when nothing can be undone, so the entries after it form the redo tail.
   */
  private List<NodeAction> actions = new ArrayList<>();
  private int actionPosition = -1;
  /**
   * Set true by undo and redo. The next recorded edit then calls removeEndAction first, so a new
   * edit discards any redo tail.
   */
  private boolean isAction = false;

  /**
   * currentView is the selected node. preView is a second target driven by the preNav icons.
   * nodeView is the root NodeView created in setNode.
   */
  private NodeView currentView;
  private NodeView preView;
  private NodeView nodeView;

  /**
   * isMove marks a gesture owned by this view, either a width resize (isChangeWidth true) or a
   * node drag (isChangeWidth false). onInterceptTouchEvent and onTouchEvent branch on both flags.
   */
  private boolean isMove = false;
  private boolean isChangeWidth = true;
  /**
   * moveNodeView is the translucent copy that follows the finger. placeNodeView is the placeholder
   * (node type -2) showing the drop slot. lastPlaceNodeView holds the previous placeholder until
   * the new one is inserted.
   */
  private NodeView moveNodeView;
  private NodeView placeNodeView;
  private NodeView lastPlaceNodeView;
  /**
   * moveNode is the JSON of the dragged node taken when the drag starts. movePosition is its index
   * among its siblings at that moment; both feed the move action recorded on drop.
   */
  private String moveNode;
  private int movePosition;

  /**
   * Chooses the target for hideOrOpen, addNoteNode, setImageNode and addImageNode: true means
   * currentView, false means preView. The navMore and preNavMore clicks set it.
   */
  private boolean isCurrentNode = true;
  private TreeViewCallBack treeViewCallBack;
  private DisplayMetrics dm;
  /**
   * Handle of the running drop-target search. setReplaceNode disposes it before each new search,
   * so only the latest finger position can place a placeholder.
   */
  private Disposable disposable;

  private ChangeWidthView changeWidthView;
  private NodeActionView preNavMore;
  private NodeActionView preNavNode;
  private NodeActionView navMore;
  private NodeActionView navNode;

  private NodeActionView navToParentMap;


  /**
   * One shared callback instance is given to the root NodeView and to moveNodeView, so every
   * node's events come back through the same handler.
   */
  private InnerNodeCallBack innerNodeCallBack = new InnerNodeCallBack();

  /**
   * move_extra is a pixel tolerance added past a node's edge when testing drop zones (doubled
   * around the root in layout 2). move_margin is the distance in raw screen pixels from an edge
   * that triggers auto-scroll during a drag.
   */
  private static final int move_extra = 40;
  private static final int move_margin = 50;

  /**
   * Static, so the copied or cut node JSON is shared by every TreeView in the process and survives
   * switching maps. Its emptiness decides the haveCopy flag sent to the host.
   */
  private static String copyNode;

  /**
   * Smallest measured size in pixels. treePadding is the margin added on each side of the tree and
   * the root's offset from the top or left edge.
   */
  private static final int min_width = 600;
  private static final int min_height = 400;
  public static final int treePadding = 100;

  /**
   * All three constructors end in initView, so the helper views exist however the view is
   * inflated.
   */
  public TreeView(Context context) {
    super(context);
    initView();
  }

  public TreeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public TreeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  /**
   * Builds the helper views once: the drag copy, two icon pairs (navMore/navNode for currentView,
   * preNavMore/preNavNode for preView), the resize handle and the parent-map link. They are added
   * to the layout later, on demand.
   */
  private void initView() {
    // Screen size is read once here. Drag edge-scrolling and the keep-in-view scrolls compare
    // screen positions against dm.widthPixels and dm.heightPixels.
    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);

    // The drag copy is created once and reused for every drag; moveNode adds it as a child and the
    // drag's ACTION_UP removes it again.
    moveNodeView = new NodeView(getContext());
    moveNodeView.setNodeCallBack(innerNodeCallBack);

    preNavMore = new NodeActionView(getContext());
    preNavMore.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.node_more_icon));
    preNavNode = new NodeActionView(getContext());
    preNavNode.setImageDrawable(
        ContextCompat.getDrawable(getContext(), R.drawable.node_add_new_icon));

    // Passes the icon's on-screen rectangle to the host and marks preView as the target, so later
    // menu actions such as hideOrOpen apply to preView.
    preNavMore.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (treeViewCallBack != null) {
          Rect bounds = new Rect();
          preNavMore.getGlobalVisibleRect(bounds);
          treeViewCallBack.setNodeMore(bounds);

          isCurrentNode = false;

          if (preView != null && preView.getNode() != null) {
            treeViewCallBack.setHideOrOpenAll(preView.getNode());
            treeViewCallBack.setNodeMoreOptions(preView.getNode());
          }
        }
      }
    });

    // Adds a child of node type 2 under preView at the end of its children and records an
    // analytics event.
    preNavNode.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (treeViewCallBack != null) {
          treeViewCallBack.treeViewTouch();
        }
        preAddNode(2, null);
        ZhugeSDK.getInstance().track(getContext(), "创建子节点-按钮");
      }
    });

    navMore = new NodeActionView(getContext());
    navMore.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.node_more_icon));
    navNode = new NodeActionView(getContext());
    navNode.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.node_add_new_icon));

    // Same as preNavMore but targets currentView by setting isCurrentNode to true before the host
    // shows its options.
    navMore.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (treeViewCallBack != null) {
          Rect bounds = new Rect();
          navMore.getGlobalVisibleRect(bounds);
          treeViewCallBack.setNodeMore(bounds);

          isCurrentNode = true;

          if (currentView != null && currentView.getNode() != null) {
            treeViewCallBack.setHideOrOpenAll(currentView.getNode());
            treeViewCallBack.setNodeMoreOptions(currentView.getNode());
          }
        }
      }
    });

    // Adds a type-2 child under currentView through addNode, which also logs the creation.
    navNode.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (treeViewCallBack != null) {
          treeViewCallBack.treeViewTouch();
        }
        addNode(2, null);
        ZhugeSDK.getInstance().track(getContext(), "创建子节点-按钮");
      }
    });

    changeWidthView = new ChangeWidthView(getContext());
    // Returning false leaves the touch to the handle itself, but the flags make
    // onInterceptTouchEvent take the following events, so onTouchEvent runs the resize branch.
    changeWidthView.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        isMove = true;
        isChangeWidth = true;
        return false;
      }
    });

    navToParentMap = new NodeActionView(getContext());
    navToParentMap.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_diagram_link));
    navToParentMap.setPadding(4, 4, 4, 4);
    // The link only leaves this map when the map is auto-saved; otherwise the tap does nothing.
    navToParentMap.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (treeViewCallBack != null && mapModel != null && mapModel.isAutoSave()) {
          treeViewCallBack.toParentMap();
        }
      }
    });
    // Hidden until setNavToParentMapVISIBLE is called; setNode re-adds it as a child, but
    // visibility stays as set.
    navToParentMap.setVisibility(GONE);
  }


  public void setNavToParentMapVISIBLE() {
    if (navToParentMap != null) {
      if (navToParentMap.getVisibility() != VISIBLE) {
        navToParentMap.setVisibility(VISIBLE);
      }
    }
  }

  public void setTreeViewCallBack(TreeViewCallBack treeViewCallBack) {
    this.treeViewCallBack = treeViewCallBack;
  }

  /**
   * Sizes the layout to the whole tree plus treePadding on each side, never below 600 by 400. For
   * example, in layout 0 with nodeAllWidth 900 and nodeAllHeight 150, width becomes 900 + 200 =
   * 1100 while height stays 400, because 150 is not above 200.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measuring through RelativeLayout first gives the children, the root NodeView included, their
    // measured sizes before getAllWidth and getAllHeight are read.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = min_width;
    int height = min_height;
    if (nodeView != null && node != null) {
      int nodeAllWidth = nodeView.getAllWidth();
      int nodeAllHeight = nodeView.getAllHeight();

      if (mapModel.getLayoutType() != 2) {
        if (nodeAllWidth > min_height) {
          width = nodeAllWidth + treePadding * 2;
        }
        if (nodeAllHeight > min_height / 2) {
          height = nodeAllHeight + treePadding * 2;
        }
      } else {
        if (nodeAllWidth > min_height) {
          width = nodeAllWidth + treePadding * 2;
        }
        // In layout 2 the root sits between two branches, so the taller side decides the height;
        // for example, left 700 and right 300 give 700 + 200 = 900.
        if (Math.max(nodeView.getMaxLeftHeight(), nodeView.getMaxRightHeight()) > min_height / 2) {
          height = Math.max(nodeView.getMaxLeftHeight(), nodeView.getMaxRightHeight())
              + treePadding * 2;
        }
      }
    }

    int widthSpec;
    int heightSpec;
    int selfWidthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    int selfWidthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
    int selfHeightSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    int selfHeightSpecSize = MeasureSpec.getSize(widthMeasureSpec);

    switch (width) {
      case LayoutParams.MATCH_PARENT: {
        if (selfWidthSpecMode == MeasureSpec.EXACTLY
            || selfWidthSpecMode == MeasureSpec.AT_MOST) {
          widthSpec = MeasureSpec.makeMeasureSpec(selfWidthSpecSize,
              MeasureSpec.EXACTLY);
        }
        else {
          widthSpec = MeasureSpec.makeMeasureSpec(0,
              MeasureSpec.UNSPECIFIED);
        }

        break;
      }

      case LayoutParams.WRAP_CONTENT: {
        if (selfWidthSpecMode == MeasureSpec.EXACTLY
            || selfWidthSpecMode == MeasureSpec.AT_MOST) {
          widthSpec = MeasureSpec.makeMeasureSpec(selfWidthSpecSize,
              MeasureSpec.AT_MOST);
        }
        else {
          widthSpec = MeasureSpec.makeMeasureSpec(0,
              MeasureSpec.UNSPECIFIED);
        }

        break;
      }

      // The computed size arrives here. MeasureSpec.UNSPECIFIED has mode bits of zero, so the
      // packed value equals the size itself, which is what setMeasuredDimension receives.
      default: {
        widthSpec = MeasureSpec.makeMeasureSpec(width,
            MeasureSpec.UNSPECIFIED);

        break;
      }
    }


    switch (height) {
      case LayoutParams.MATCH_PARENT: {
        if (selfHeightSpecMode == MeasureSpec.EXACTLY
            || selfHeightSpecMode == MeasureSpec.AT_MOST) {
          heightSpec = MeasureSpec.makeMeasureSpec(selfHeightSpecSize, MeasureSpec.EXACTLY);
        } else {
          heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        break;
      }
      case LayoutParams.WRAP_CONTENT: {
        if (selfHeightSpecMode == MeasureSpec.EXACTLY
            || selfHeightSpecMode == MeasureSpec.AT_MOST) {
          heightSpec = MeasureSpec.makeMeasureSpec(selfHeightSpecSize, MeasureSpec.AT_MOST);
        } else {
          heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        break;
      }
      default: {
        heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
        break;
      }

    }
    setMeasuredDimension(widthSpec, heightSpec);
  }

  /**
   * Places the root according to the layout type, then the action icons of currentView and
   * preView, then the parent-map link above the root.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    if (nodeView != null) {
      int nl, nt, nr, nb;
      switch (mapModel.getLayoutType()) {
        case 0:
          // Layout 0 centres the root horizontally, treePadding pixels below the top; for example,
          // a width of 1100 and a root of 200 give left 450 and right 650.
          nl = (getMeasuredWidth() - nodeView.getMeasuredWidth()) / 2;
          nt = treePadding;
          nr = (getMeasuredWidth() + nodeView.getMeasuredWidth()) / 2;
          nb = nt + nodeView.getMeasuredHeight();
          nodeView.layout(nl, nt, nr, nb);
          break;
        case 1:
          nl = treePadding;
          nt = (getMeasuredHeight() - nodeView.getMeasuredHeight()) / 2;
          nr = nl + nodeView.getMeasuredWidth();
          nb = nt + nodeView.getMeasuredHeight();
          nodeView.layout(nl, nt, nr, nb);
          break;
        case 2:
          // Layout 2 moves the root right by the widest left-hand branch plus padding, so the
          // branches drawn to its left stay inside the view.
          nl = nodeView.getMaxLeftWidth() + treePadding;
          nt = (getMeasuredHeight() - nodeView.getMeasuredHeight()) / 2;
          nr = nl + nodeView.getMeasuredWidth();
          nb = nt + nodeView.getMeasuredHeight();
          nodeView.layout(nl, nt, nr, nb);
          break;
        default:
          break;
      }
    }

    // The icons follow the selection on every layout pass; with no selected view they are hidden
    // rather than removed.
    if (currentView != null) {
      setNodeAcitonView();
    } else {
      setNodeAcitonViewGONE();
    }
    if(preView != null){
      setPreNodeAcitonView();
    }else{
      setPreNodeAcitonViewGONE();
    }

    // the parent-map link sits centred above the root node
    if(nodeView != null){
      // Centres the link over the root. For example, a root from 400 to 600 and a 40 px icon give
      // navL = 600 - 100 - 20 = 480 and navR = 520, with the icon's bottom touching the root's
      // top.
      int navL = nodeView.getRight() - nodeView.getMeasuredWidth()/2 - navToParentMap.getMeasuredWidth()/2;
      int navT = nodeView.getTop() - navToParentMap.getMeasuredHeight();
      int navR = navL+navToParentMap.getMeasuredWidth();
      int navB = nodeView.getTop();
      navToParentMap.layout(navL,navT,navR,navB);
    }
  }

  private static final int AnimaDuration = 500;

  /**
   * Moves the root to the given bounds with four ObjectAnimators, one per edge through View's
   * left, top, right and bottom setters, all running for AnimaDuration (500 ms).
   */
  private void animaLayout(int nl, int nt, int nr, int nb) {
    if (nodeView != null) {
      // Re-applies the current bounds first so each animator starts from where the root is now
      // drawn.
      nodeView.layout(nodeView.getLeft(), nodeView.getTop(), nodeView.getRight(), nodeView.getBottom());
      ObjectAnimator aleft = ObjectAnimator.ofInt(nodeView, "left", nl);
      aleft.setDuration(AnimaDuration);
      aleft.start();
      ObjectAnimator atop = ObjectAnimator.ofInt(nodeView, "top", nt);
      atop.setDuration(AnimaDuration);
      atop.start();
      ObjectAnimator aright = ObjectAnimator.ofInt(nodeView, "right", nr);
      aright.setDuration(AnimaDuration);
      aright.start();
      ObjectAnimator abottom = ObjectAnimator.ofInt(nodeView, "bottom", nb);
      abottom.setDuration(AnimaDuration);
      abottom.start();
    }
  }

  /**
   * During a resize or drag this view takes every event from its children, so the finger keeps
   * driving onTouchEvent even when it passes over a NodeView.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Lets the parent intercept again in case a child turned interception off for an earlier
    // gesture.
    getParent().requestDisallowInterceptTouchEvent(false);
    if (isMove) {
      return true;
    } else {
      return super.onInterceptTouchEvent(ev);
    }
  }

  /**
   * Handles the resize and drag gestures. The host is told of every touch first; returning false
   * outside a gesture leaves taps on empty space unconsumed.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (treeViewCallBack != null) {
      treeViewCallBack.treeViewTouch();
    }
    if (isMove) {
      if (isChangeWidth) {
        if (currentView != null) {
          // right-side nodes of the two-direction layout are resized from their left edge
          float customContentWidth = event.getX() - currentView.getLeft() - DP.dp2px(getContext(), 26);
          if (mapModel.getLayoutType() == 2
              && currentView.getNode().getDirection() == 1) {
            customContentWidth = currentView.getRight() - event.getX() - DP.dp2px(getContext(), 20);
          }

          // Live preview while the finger moves; the width is only clamped and saved on ACTION_UP.
          // For example, at a density of 2, left 100 and x 500 give 500 - 100 - 52 = 348 px.
          if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (currentView.getNodeEdit() != null) {
              currentView.getNodeEdit().setWidth(Float.valueOf(customContentWidth).intValue());
            }
          }

          // On release the width is held between 70 dp and 1000 dp, so at a density of 2 a value
          // of 100 px becomes 140 px and 2500 px becomes 2000 px.
          if (event.getAction() == MotionEvent.ACTION_UP) {
            if (customContentWidth <= DP.dp2px(getContext(), 70)) {
              customContentWidth = DP.dp2px(getContext(), 70);
            } else if (customContentWidth >= DP.dp2px(getContext(), 1000)) {
              customContentWidth = DP.dp2px(getContext(), 1000);
            }
            currentView.getNode().setCustomContentWidth(Float.valueOf(customContentWidth).intValue());
            // The new width is written to storage on a worker thread; the view changes below do
            // not wait for it.
            ObservableModel.doWorkThread(new ObservableModel.ModelCallBack() {
              @Override
              public void doWorkThreadFunction() {
                Converter.getSingleton().upNode(currentView.getNode());
              }
            });
            // Hands sizing back to the text: WRAP_CONTENT with the saved width as maximum and 70
            // dp as minimum, so short text can still shrink below the saved width.
            LayoutParams cL = (LayoutParams) currentView.getNodeEdit().getLayoutParams();
            cL.width = LayoutParams.WRAP_CONTENT;
            currentView.getNodeEdit().setLayoutParams(cL);
            currentView.getNodeEdit().setMinWidth(DP.dp2px(getContext(), 70));
            currentView.getNodeEdit().setMaxWidth(
                Float.valueOf(customContentWidth).intValue());
            reLayout();
            // Ends the resize only on release, so every ACTION_MOVE in between keeps updating the
            // preview.
            isMove = false;
          }
        } else {
          // A resize gesture with nothing selected simply ends.
          isMove = false;
        }
      } else {
        // Drag branch. The copy is only moved while it is still a child; indexOfChild guards
        // against events arriving after ACTION_UP removed it.
        if (event.getAction() == MotionEvent.ACTION_MOVE && indexOfChild(moveNodeView) >= 0
            && moveNodeView != null) {
          // Centres the floating copy on the finger in this view's coordinates; the edge checks
          // below use raw screen coordinates, and only one direction scrolls per event.
          moveNodeView.layout(
              Float.valueOf(event.getX()).intValue() - moveNodeView.getMeasuredWidth() / 2,
              Float.valueOf(event.getY()).intValue() - moveNodeView.getMeasuredHeight() / 2,
              Float.valueOf(event.getX()).intValue() + moveNodeView.getMeasuredWidth() / 2,
              Float.valueOf(event.getY()).intValue() + moveNodeView.getMeasuredHeight() / 2);

          // scroll the map when the dragged node nears a screen edge
          if (event.getRawX() < move_margin) {
            ((SlideView) getParent()).scrollLeft();
          } else if (event.getRawY() < move_margin + DP.dp2px(getContext(), 65)) {
            ((SlideView) getParent()).scrollTop();
          } else if (event.getRawX() > dm.widthPixels - move_margin) {
            ((SlideView) getParent()).scrollRight();
          } else if (event.getRawY() > dm.heightPixels - move_margin - DP.dp2px(getContext(), 45)) {
            ((SlideView) getParent()).scrollBottom();
          }

          // Each move starts a new background search for the drop slot under the finger.
          setReplaceNode(Float.valueOf(event.getX()).intValue(),
              Float.valueOf(event.getY()).intValue());
        }

        // On release the copy is removed and the node is dropped at the placeholder, if there is
        // one.
        if (event.getAction() == MotionEvent.ACTION_UP) {
          isMove = false;
          if (indexOfChild(moveNodeView) >= 0) {
            removeView(moveNodeView);
          }
          replaceReplaceNode();
        }
      }
      // Consumed while a gesture is active so the rest of it keeps arriving here.
      return true;
    }
    return false;
  }

  /**
   * Leaves the selection in place but stops editing and hides the soft keyboard.
   */
  public void setCurrentViewEditFocusable() {
    if (currentView != null) {
      currentView.setEditFocusable(false);
      currentView.hideSoftInput();
    }
  }

  // Finds where a dragged node would be dropped and shows a placeholder node there.
  private void setReplaceNode(final int x, final int y) {
    // Cancels the previous search so an old finger position cannot place a placeholder after a
    // newer one.
    if (disposable != null) {
      disposable.dispose();
    }
    Observable.create(new ObservableOnSubscribe<ReplaceAciton>() {
      @Override
      public void subscribe(@NonNull ObservableEmitter<ReplaceAciton> e) throws Exception {
        // The closest node is found on an io thread by walking the whole visible tree; the
        // branches below turn it into either "become a child of it" (self) or "insert beside it"
        // (parent plus index).
        ReplaceAciton replaceAciton = findNearlyNodeView(x, y, nodeView);
        if (replaceAciton != null && replaceAciton.getNearlyNodeView() != null) {
          NodeView nearlyNodeView = replaceAciton.getNearlyNodeView();
          switch (mapModel.getLayoutType()) {
            // Layout 0: siblings run left to right and children hang below their parent.
            case 0:
              // Over the root (type 0), or up to 40 px below it, the left half inserts the node as
              // first child and the right half appends it as last child.
              if (replaceAciton.getNearlyNodeView().getNode().getNodeType() == 0) {
                if (y > nearlyNodeView.getTop() && y < nearlyNodeView.getBottom() + move_extra) {
                  if (x < nearlyNodeView.getLeft() + nearlyNodeView.getWidth() / 2) {
                    replaceAciton.setSelf(true);
                    replaceAciton.setPosition(0);
                  } else {
                    replaceAciton.setSelf(true);
                    replaceAciton.setPosition(nearlyNodeView.getNodeViews().size());
                  }
                  replaceAciton.setMoveDirection(nearlyNodeView.getNode().getDirection());
                  e.onNext(replaceAciton);
                }
              } else if (replaceAciton.getNearlyNodeView().getNode().getNodeType()
                  == 3) {
                // A type-3 node, the kind addNoteNode creates, only accepts siblings: left of it
                // inserts before it, right of it inserts after it, and nothing is emitted above it
                // or directly over it.
                if (y > nearlyNodeView.getTop() && y < nearlyNodeView.getBottom() + move_extra) {
                  replaceAciton.setParentNodeView(nearlyNodeView.getParentView());
                  int position = nearlyNodeView.getParentView().getNodeViews().indexOf(nearlyNodeView);
                  if (x < nearlyNodeView.getLeft()) {
                    replaceAciton.setSelf(false);
                    replaceAciton.setPosition(position);
                    replaceAciton.setMoveDirection(
                        nearlyNodeView.getParentView().getNode().getDirection());
                    e.onNext(replaceAciton);
                  } else if (x > nearlyNodeView.getRight()) {
                    replaceAciton.setSelf(false);
                    replaceAciton.setPosition(position + 1);
                    replaceAciton.setMoveDirection(
                        nearlyNodeView.getParentView().getNode().getDirection());
                    e.onNext(replaceAciton);
                  }
                }
              } else if (replaceAciton.getNearlyNodeView().getNode().getNodeType()
                  != -2) {
                // Any other node except a placeholder: beside it on its row gives a sibling slot,
                // directly over it emits nothing, and below it within its width appends a child.
                if (y > nearlyNodeView.getTop() && y < nearlyNodeView.getBottom()) {
                  replaceAciton.setParentNodeView(nearlyNodeView.getParentView());
                  int position = nearlyNodeView.getParentView().getNodeViews().indexOf(nearlyNodeView);
                  if (x < nearlyNodeView.getLeft()) {
                    replaceAciton.setSelf(false);
                    replaceAciton.setPosition(position);
                  } else if (x > nearlyNodeView.getRight()) {
                    replaceAciton.setSelf(false);
                    replaceAciton.setPosition(position + 1);
                  } else {
                    // Leaves the switch without emitting, so the current placeholder stays where
                    // it is.
                    break;
                  }
                  replaceAciton.setMoveDirection(
                      nearlyNodeView.getParentView().getNode().getDirection());
                  e.onNext(replaceAciton);
                } else if (y > nearlyNodeView.getBottom() && x > nearlyNodeView.getLeft()
                    && x < nearlyNodeView.getRight()) {
                  replaceAciton.setSelf(true);
                  replaceAciton.setPosition(nearlyNodeView.getNodeViews().size());
                  replaceAciton.setMoveDirection(nearlyNodeView.getNode().getDirection());
                  e.onNext(replaceAciton);
                }
              }
              break;
            // Layout 1 is layout 0 turned on its side: siblings stack vertically, children sit to
            // the right, and the tolerance extends past the right edge.
            case 1:
              if (replaceAciton.getNearlyNodeView().getNode().getNodeType() == 0) {
                if (x > nearlyNodeView.getLeft() && x < nearlyNodeView.getRight() + move_extra) {
                  if (y < nearlyNodeView.getTop() + nearlyNodeView.getHeight() / 2) {
                    replaceAciton.setSelf(true);
                    replaceAciton.setPosition(0);
                  } else {
                    replaceAciton.setSelf(true);
                    replaceAciton.setPosition(nearlyNodeView.getNodeViews().size());
                  }
                  replaceAciton.setMoveDirection(nearlyNodeView.getNode().getDirection());
                  e.onNext(replaceAciton);
                }
              } else if (replaceAciton.getNearlyNodeView().getNode().getNodeType()
                  == 3) {
                if (x > nearlyNodeView.getLeft() && x < nearlyNodeView.getRight() + move_extra) {
                  replaceAciton.setParentNodeView(nearlyNodeView.getParentView());
                  int position = nearlyNodeView.getParentView().getNodeViews().indexOf(nearlyNodeView);
                  if (y < nearlyNodeView.getTop()) {
                    replaceAciton.setSelf(false);
                    replaceAciton.setPosition(position);
                    replaceAciton.setMoveDirection(
                        nearlyNodeView.getParentView().getNode().getDirection());
                    e.onNext(replaceAciton);
                  } else if (y > nearlyNodeView.getBottom()) {
                    replaceAciton.setSelf(false);
                    replaceAciton.setPosition(position + 1);
                    replaceAciton.setMoveDirection(
                        nearlyNodeView.getParentView().getNode().getDirection());
                    e.onNext(replaceAciton);
                  }
                }
              } else if (replaceAciton.getNearlyNodeView().getNode().getNodeType()
                  != -2) {
                // Over a node's column, above or below it gives a sibling slot; to its right
                // within its height appends a child.
                if (x > nearlyNodeView.getLeft() && x < nearlyNodeView.getRight()) {
                  replaceAciton.setParentNodeView(nearlyNodeView.getParentView());
                  int position = nearlyNodeView.getParentView().getNodeViews().indexOf(nearlyNodeView);
                  if (y < nearlyNodeView.getTop()) {
                    replaceAciton.setSelf(false);
                    replaceAciton.setPosition(position);
                  } else if (y > nearlyNodeView.getBottom()) {
                    replaceAciton.setSelf(false);
                    replaceAciton.setPosition(position + 1);
                  } else {
                    break;
                  }
                  replaceAciton.setMoveDirection(
                      nearlyNodeView.getParentView().getNode().getDirection());
                  e.onNext(replaceAciton);
                } else if (x > nearlyNodeView.getRight() && y > nearlyNodeView.getTop()
                    && y < nearlyNodeView.getBottom()) {
                  replaceAciton.setSelf(true);
                  replaceAciton.setPosition(nearlyNodeView.getNodeViews().size());
                  replaceAciton.setMoveDirection(nearlyNodeView.getNode().getDirection());
                  e.onNext(replaceAciton);
                }
              }
              break;
            // Layout 2 has branches on both sides; a node's direction decides on which side its
            // children and its drop zones lie.
            case 2:
              if (replaceAciton.getNearlyNodeView().getNode().getNodeType() == 0) {
                // the root's quadrant decides side and position of the new child
                int centerX = nearlyNodeView.getRight() - nearlyNodeView.getWidth() / 2;
                int centerY = nearlyNodeView.getBottom() - nearlyNodeView.getHeight() / 2;
                // The zone reaches 80 px beyond the root on every side. For example, with root
                // centre (500, 300), a drop at (450, 280) is upper-left: first position, direction
                // 1; at (550, 320) it is lower-right: last position, direction 0.
                if (x > nearlyNodeView.getLeft() - move_extra * 2 && x < nearlyNodeView.getRight() + move_extra * 2
                    && y > nearlyNodeView.getTop() - move_extra * 2 && y < nearlyNodeView.getBottom() + move_extra * 2) {
                  replaceAciton.setSelf(true);
                  if (x < centerX && y < centerY) {
                    replaceAciton.setPosition(0);
                    replaceAciton.setMoveDirection(1);
                  } else if (x > centerX && y < centerY) {
                    replaceAciton.setPosition(0);
                    replaceAciton.setMoveDirection(0);
                  } else if (x > centerX && y > centerY) {
                    replaceAciton.setPosition(nearlyNodeView.getNodeViews().size());
                    replaceAciton.setMoveDirection(0);
                  } else {
                    replaceAciton.setPosition(nearlyNodeView.getNodeViews().size());
                    replaceAciton.setMoveDirection(1);
                  }
                  e.onNext(replaceAciton);
                }
              } else if (replaceAciton.getNearlyNodeView().getNode().getNodeType()
                  == 3) {
                // Direction-0 notes accept siblings above or below them when the finger is over
                // them or up to 40 px to their right.
                if (nearlyNodeView.getNode().getDirection() == 0) {
                  replaceAciton.setMoveDirection(0);
                  if (x > nearlyNodeView.getLeft() && x < nearlyNodeView.getRight() + move_extra) {
                    replaceAciton.setParentNodeView(nearlyNodeView.getParentView());
                    int position =
                        nearlyNodeView.getParentView().getNodeViews().indexOf(nearlyNodeView);
                    if (y < nearlyNodeView.getTop()) {
                      replaceAciton.setSelf(false);
                      replaceAciton.setPosition(position);
                      e.onNext(replaceAciton);
                    } else if (y > nearlyNodeView.getBottom()) {
                      replaceAciton.setSelf(false);
                      replaceAciton.setPosition(position + 1);
                      e.onNext(replaceAciton);
                    }
                  }
                } else {
                  // Direction-1 notes mirror this, with the 40 px tolerance on their left side.
                  replaceAciton.setMoveDirection(1);
                  if (x > nearlyNodeView.getLeft() - move_extra && x < nearlyNodeView.getRight()) {
                    replaceAciton.setParentNodeView(nearlyNodeView.getParentView());
                    int position =
                        nearlyNodeView.getParentView().getNodeViews().indexOf(nearlyNodeView);
                    if (y < nearlyNodeView.getTop()) {
                      replaceAciton.setSelf(false);
                      replaceAciton.setPosition(position);
                      e.onNext(replaceAciton);
                    } else if (y > nearlyNodeView.getBottom()) {
                      replaceAciton.setSelf(false);
                      replaceAciton.setPosition(position + 1);
                      e.onNext(replaceAciton);
                    }
                  }
                }
              } else if (replaceAciton.getNearlyNodeView().getNode().getNodeType()
                  != -2) {
                // Direction-0 nodes take siblings above or below and new children to their right.
                if (nearlyNodeView.getNode().getDirection() == 0) {
                  replaceAciton.setMoveDirection(0);
                  if (x > nearlyNodeView.getLeft() && x < nearlyNodeView.getRight()) {
                    replaceAciton.setParentNodeView(nearlyNodeView.getParentView());
                    int position =
                        nearlyNodeView.getParentView().getNodeViews().indexOf(nearlyNodeView);
                    if (y < nearlyNodeView.getTop()) {
                      replaceAciton.setSelf(false);
                      replaceAciton.setPosition(position);
                    } else if (y > nearlyNodeView.getBottom()) {
                      replaceAciton.setSelf(false);
                      replaceAciton.setPosition(position + 1);
                    } else {
                      break;
                    }
                    e.onNext(replaceAciton);
                  } else if (x > nearlyNodeView.getRight() && y > nearlyNodeView.getTop()
                      && y < nearlyNodeView.getBottom()) {
                    replaceAciton.setSelf(true);
                    replaceAciton.setPosition(nearlyNodeView.getNodeViews().size());
                    e.onNext(replaceAciton);
                  }
                } else {
                  // Direction-1 nodes take new children to their left, matching the left-edge
                  // resize handle used for them in layout 2.
                  replaceAciton.setMoveDirection(1);
                  if (x > nearlyNodeView.getLeft() && x < nearlyNodeView.getRight()) {
                    replaceAciton.setParentNodeView(nearlyNodeView.getParentView());
                    int position =
                        nearlyNodeView.getParentView().getNodeViews().indexOf(nearlyNodeView);
                    if (y < nearlyNodeView.getTop()) {
                      replaceAciton.setSelf(false);
                      replaceAciton.setPosition(position);
                    } else if (y > nearlyNodeView.getBottom()) {
                      replaceAciton.setSelf(false);
                      replaceAciton.setPosition(position + 1);
                    } else {
                      break;
                    }
                    e.onNext(replaceAciton);
                  } else if (x < nearlyNodeView.getLeft() && y > nearlyNodeView.getTop()
                      && y < nearlyNodeView.getBottom()) {
                    replaceAciton.setSelf(true);
                    replaceAciton.setPosition(nearlyNodeView.getNodeViews().size());
                    e.onNext(replaceAciton);
                  }
                }
              }
              break;
            default:
              break;
          }
        }
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ReplaceAciton>() {
          @Override
          public void onSubscribe(@NonNull Disposable d) {
            disposable = d;
          }

          @Override
          public void onNext(@NonNull ReplaceAciton replaceAciton) {
            // Results that arrive after the drag has ended are ignored.
            if (isMove) {
              if (placeNodeView != null) {
                // The old placeholder is remembered and removed only after the new one is
                // inserted, so there is always a slot on screen.
                lastPlaceNodeView = placeNodeView;
              }
              // Self means the dragged node becomes a child of the nearest node; otherwise it
              // becomes a sibling inside that node's parent at the computed index.
              if (replaceAciton.isSelf()) {
                NodeDModel placeDModel = new NodeDModel();
                placeDModel.setNodeType(-2);
                placeDModel.setNodeString("               ");
                // The placeholder takes the target direction, and replaceReplaceNode later reads
                // it to re-orient the dropped subtree.
                placeDModel.setDirection(replaceAciton.getMoveDirection());
                placeNodeView =
                    new NodeView(getContext(), replaceAciton.getNearlyNodeView());
                placeNodeView.setNode(placeDModel);
                if (replaceAciton.getNearlyNodeView() != null) {
                  replaceAciton.getNearlyNodeView()
                      .addNodePlace(placeNodeView, replaceAciton.getPosition());
                }
                ZhugeSDK.getInstance().track(getContext(), "拖动节点-排序成功");
              } else {
                NodeDModel placeDModel = new NodeDModel();
                placeDModel.setNodeType(-2);
                placeDModel.setNodeString("               ");
                placeDModel.setDirection(replaceAciton.getMoveDirection());
                placeNodeView =
                    new NodeView(getContext(), replaceAciton.getParentNodeView());
                placeNodeView.setNode(placeDModel);
                if (replaceAciton.getParentNodeView() != null) {
                  replaceAciton.getParentNodeView()
                      .addNodePlace(placeNodeView, replaceAciton.getPosition());
                }
                ZhugeSDK.getInstance().track(getContext(), "拖动节点-成为子节点成功");
              }
              // Removing the previous placeholder last keeps at most one placeholder in the tree
              // once each result has been applied.
              if (lastPlaceNodeView != null) {
                lastPlaceNodeView.removeNode();
              }
            }
          }

          @Override
          public void onError(@NonNull Throwable e) {
          }

          @Override
          public void onComplete() {

          }
        });
  }

  // Returns the visible node whose bounds are closest to (x, y).
  private ReplaceAciton findNearlyNodeView(int x, int y, NodeView cnv) {
    // The distance is zero anywhere inside the node's bounds and grows from its edges.
    ReplaceAciton replaceAciton = new ReplaceAciton();
    if (cnv != null) {
      int width = cnv.getRight() - cnv.getLeft();
      int height = cnv.getBottom() - cnv.getTop();
      int nx = cnv.getRight() - width / 2;
      int ny = cnv.getBottom() - height / 2;
      // For example, a node from x 100 to 300 and y 50 to 90 has centre (200, 70); the point (350,
      // 70) gives dx = 150 - 100 = 50 and dy = 0, so distance 50.
      int dx = Math.max(Math.abs(x - nx) - (width / 2), 0);
      int dy = Math.max(Math.abs(y - ny) - (height / 2), 0);
      int distance = Double.valueOf(Math.sqrt(dx * dx + dy * dy)).intValue();
      replaceAciton.setDistance(distance);
    }
    replaceAciton.setNearlyNodeView(cnv);
    // Collapsed subtrees and placeholders are not searched. The strict comparison keeps the
    // ancestor when a child is exactly as close.
    if (cnv.getNodeViews() != null && !cnv.getNode().isHideSubNode()) {
      for (NodeView n : cnv.getNodeViews()) {
        if (n.getNode().getNodeType() != -2) {
          ReplaceAciton nReplaceAciton = findNearlyNodeView(x, y, n);
          if (nReplaceAciton.getDistance() < replaceAciton.getDistance()) {
            replaceAciton = nReplaceAciton;
          }
        }
      }
    }
    return replaceAciton;
  }

  // Drops the dragged node at the placeholder and records the move for undo.
  private void replaceReplaceNode() {
    // Drops the dragged node where the placeholder sits. The old location was already emptied when
    // the drag started, so only the new copy is added here.
    if (placeNodeView != null && !TextUtils.isEmpty(moveNode)) {
      NodeView pNv = placeNodeView.getParentView();
      final int position =
          pNv.getNodeViews().indexOf(placeNodeView);
      final int movePosition = this.movePosition;
      int moveDirection = placeNodeView.getNode().getDirection();
      // The placeholder is removed before the node is added, so the index read from it still
      // points at the intended slot.
      placeNodeView.removeNode();
      if (pNv != null && position >= 0) {
        // The node is rebuilt from the JSON taken at drag start, so its whole subtree moves with
        // it, re-parented to the placeholder's parent.
        final NodeDModel mn = GsonUtil.parseJsonWithGson(moveNode, NodeDModel.class);
        final String oldParentId = mn.getParentIdentifier();
        final String newParentId = pNv.getNode().getIdentifier();
        mn.setParentIdentifier(pNv.getNode().getIdentifier());
        // The whole subtree takes the new side, since in layout 2 a node's direction decides which
        // way its branch is drawn.
        changeNodeDirection(mn, moveDirection);
        pNv.addNode(mn, false, false, position);
        Observable.create(new ObservableOnSubscribe<NodeAction>() {
          @Override
          public void subscribe(@NonNull ObservableEmitter<NodeAction> e) throws Exception {
            // No move action is recorded when the node lands back at its old index under the same
            // parent; for example, leaving index 2 of P and dropping at index 2 of P leaves the
            // history unchanged.
            if (!(position == movePosition && oldParentId != null && oldParentId.equals(newParentId))) {
              NodeAction nodeAction = new NodeAction();
              nodeAction.setAction(4);
              nodeAction.setActionModel(moveNode);
              nodeAction.setPosition(movePosition);
              nodeAction.setActionNewModel(GsonUtil.parseGsonWithJson(mn));
              nodeAction.setNewPosition(position);
              e.onNext(nodeAction);
            }
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<NodeAction>() {
              @Override
              public void onSubscribe(@NonNull Disposable d) {

              }

              @Override
              public void onNext(@NonNull NodeAction nodeAction) {
                // Unlike the other recorders, this one drops the redo tail without checking
                // isAction.
                removeEndAction();
                actions.add(nodeAction);
                actionPosition = actions.size() - 1;
                isAction = false;

                treeHaveUndoRedo();
              }

              @Override
              public void onError(@NonNull Throwable e) {

              }

              @Override
              public void onComplete() {

              }
            });
      }
      // Cleared so a later release without a new placeholder does nothing.
      placeNodeView = null;
    }
  }

  /**
   * Sets the direction on the node and, recursively, on every descendant model.
   */
  private void changeNodeDirection(NodeDModel nd, int direction) {
    nd.setDirection(direction);
    if (nd.getChildNodes() != null) {
      for (NodeDModel cn : nd.getChildNodes()) {
        changeNodeDirection(cn, direction);
      }
    }
  }

  /**
   * Clears the selection, puts the old node back to its unselected border, and hides both icon
   * groups.
   */
  public void setCurrentViewNull() {
    if (currentView != null) {
      currentView.setEditFocusable(false);
      currentView.hideSoftInput();
      currentView.setBorderUnSelectColor(false);
      currentView = null;
      preView = null;
      setNodeAcitonViewGONE();
      setPreNodeAcitonViewGONE();
    }
  }

  /**
   * Connector lines are drawn before the children so nodes paint over them, and the selected
   * border is reapplied after the children are drawn.
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (nodeView != null) {
      nodeView.drawLine(canvas);
    }
    super.dispatchDraw(canvas);
    if (currentView != null) {
      currentView.setBorderSelectColor();
    }
  }

  public NodeDModel getNode() {
    return node;
  }

  /**
   * Replaces the whole tree. removeAllViews also drops the action icons and the drag copy; the
   * icons are added back by setNodeAcitonView and setPreNodeAcitonView.
   */
  public void setNode(NodeDModel node) {
    removeAllViews();

    // Added first, so the link draws beneath the nodes that are added after it.
    if(navToParentMap != null){
      addView(navToParentMap);
    }

    this.node = node;
    nodeView = new NodeView(getContext());
    // The root gets the shared callback; child NodeViews add themselves to this layout through its
    // addView.
    nodeView.setNodeCallBack(innerNodeCallBack);
    nodeView.setNode(node);

    if (nodeView != null) {
      nodeView.setNodeColor(true);
      nodeView.setBorderUnSelectColor(true);
      nodeView.updateViewStatus(true);
    }

    addView(nodeView);
    reLayout();
  }

  public NodeDModel getCurrentNode() {
    return currentView != null ? currentView.getNode() : null;
  }

  public NodeView getCurrentView() {
    return currentView;
  }

  public MapModel getMapModel() {
    return mapModel;
  }

  /**
   * Installs a map: background colour, tree from its root node, scroll reset to the origin, and a
   * save when the map auto-saves.
   */
  public void setMapModel(MapModel mapModel) {
    this.mapModel = mapModel;
    Logger.i("MapModel :" + mapModel.toString());
    setEditMapBackground();
    if (mapModel.getRootNode() != null) {
      setNode(mapModel.getRootNode());
    }
    if (getParent() instanceof SlideView) {
      ((SlideView) getParent()).scrollTo(0, 0);
    }
    saveMapModelInDB();
    reLayout();
  }

  /**
   * Changes layout, line style and skin together, saves them, recolours the root, and clears
   * per-node colours in the background before a relayout.
   */
  public void setMapModelLayoutTypeLineTypeSkinIndex(int layouttype, int linetype, int skinIndex) {
    if (mapModel != null) {
      mapModel.setLayoutType(layouttype);
      mapModel.setLineType(linetype);
      mapModel.setSkinIndex(skinIndex);
      setEditMapBackground();
      if (getParent() instanceof SlideView) {
        ((SlideView) getParent()).scrollTo(0, 0);
      }
      saveMapModelInDB();

      if (nodeView != null) {
        nodeView.setNodeColor(true);
        nodeView.setBorderUnSelectColor(true);
        nodeView.updateViewStatus(true);
      }
      clearNodeColor();
      reLayout();
    }
  }

  /**
   * Looks up a node by identifier on an io thread, opens its collapsed ancestors there, then
   * selects it and scrolls it into view on the main thread. An empty identifier or no match does
   * nothing.
   */
  public void setSearchNode(final String nodeId) {
    if (!TextUtils.isEmpty(nodeId)) {
      Observable.create(new ObservableOnSubscribe<NodeView>() {
        @Override
        public void subscribe(@NonNull ObservableEmitter<NodeView> e) throws Exception {
          NodeView searchNodeView = getNodeView(nodeId, nodeView);
          if (searchNodeView != null) {
            setSearchNodeParentHideSubNode(searchNodeView);
            e.onNext(searchNodeView);
          }
        }
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<NodeView>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull NodeView nodeView) {
              // setCurrentView clears preView; nodemoveMap waits a millisecond so the relayout
              // below can run first.
              if (innerNodeCallBack != null) {
                innerNodeCallBack.setCurrentView(nodeView);
                innerNodeCallBack.nodemoveMap(nodeView);
              }
              reLayout();
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
          });
    }
  }

  // Expands every collapsed ancestor so the found node becomes visible.
  private void setSearchNodeParentHideSubNode(final NodeView nodeView) {
    // Walks up from the found node, expanding and saving each collapsed ancestor. The walk stops
    // at the first ancestor whose model is not auto-saved.
    if (nodeView.getParentView() != null && nodeView.getParentView().getNode().isAutoSave()) {
      if (nodeView.getParentView().getNode().isHideSubNode()) {
        nodeView.getParentView().getNode().setHideSubNode(false);
        ObservableModel.doWorkThread(new ObservableModel.ModelCallBack() {
          @Override
          public void doWorkThreadFunction() {
            Converter.getSingleton().upNode(nodeView.getParentView().getNode());
          }
        });
      }
      setSearchNodeParentHideSubNode(nodeView.getParentView());
    }
  }

  /**
   * Clears stored colours across the root model's tree on an io thread, then relayouts on the main
   * thread.
   */
  public void clearNodeColor() {
    if (nodeView != null && nodeView.getNode() != null) {
      Observable.create(new ObservableOnSubscribe<String>() {
        @Override
        public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
          ChangeNodeDModel.clearNodeColor(nodeView.getNode());
          e.onNext("");
        }
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull String s) {
              reLayout();
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
          });
    }
  }

  /**
   * Saves only auto-saved maps, on a worker thread.
   */
  private void saveMapModelInDB() {
    if (mapModel != null && mapModel.isAutoSave()) {
      ObservableModel.doWorkThread(new ObservableModel.ModelCallBack() {
        @Override
        public void doWorkThreadFunction() {
          Converter.getSingleton().upMap(mapModel);
        }
      });
    }
  }

  private void setEditMapBackground() {
    if (mapModel != null) {
      // A skin index outside the colour table leaves the current background unchanged; the
      // SlideView parent gets the same colour so the area around the tree matches.
      if (mapModel.getSkinIndex() >= 0
          && mapModel.getSkinIndex() < ColorGlobal.editmapBackground.size()) {
        setBackgroundColor(ContextCompat.getColor(getContext(),
            ColorGlobal.editmapBackground.get(mapModel.getSkinIndex())));
        if (getParent() instanceof SlideView) {
          ((SlideView) getParent()).setBackgroundColor(ContextCompat.getColor(getContext(),
              ColorGlobal.editmapBackground.get(mapModel.getSkinIndex())));
        }
      }
    }
  }

  public void showChildMapTag() {
    if (nodeView != null) {
      nodeView.updateViewStatus(true);
      reLayout();
    }
  }

  /**
   * Requests both a new measure/layout pass and a redraw, because size changes and line drawing
   * both depend on the tree.
   */
  public void reLayout() {
    requestLayout();
    invalidate();
  }

  /**
   * Builds a new empty child under preView. Nothing is added while preView's children are
   * collapsed, and the image path is only used for type 4.
   */
  public void preAddNode(int nodetype, String imagePah) {
    if (preView != null && preView.getNode() != null) {
      if (currentView != null) {
        currentView.setEditFocusable(false);
        currentView.hideSoftInput();
      }
      if (!preView.getNode().isHideSubNode()) {
        // Each new node gets a random UUID, its parent's identifier and the map identifier, which
        // undo, redo and getNodeView later use to find it.
        NodeDModel addNodeModel = new NodeDModel("", preView.getNode(), System.currentTimeMillis());
        addNodeModel.setNodeType(nodetype);
        addNodeModel.setIdentifier(String.valueOf(UUID.randomUUID()));
        if (preView != null) {
          addNodeModel.setParentIdentifier(preView.getNode().getIdentifier());
        }
        if (mapModel != null) {
          addNodeModel.setMapIdentifier(mapModel.getIdentifier());
        }
        if(nodetype == 4){
          addNodeModel.setContentImage(imagePah);
        }
        // Position -1 appends the node as the last child.
        preView.addNode(addNodeModel, true, true, -1);
      }
    }
  }

  /**
   * Same as preAddNode but under currentView, with the creation logged as a comment for type 3 and
   * as a node for every other type.
   */
  public void addNode(int nodetype, String imagePah) {
    if (currentView != null && currentView.getNode() != null) {
      currentView.setEditFocusable(false);
      currentView.hideSoftInput();
      if (!currentView.getNode().isHideSubNode()) {
        NodeDModel addNodeModel =
            new NodeDModel("", currentView.getNode(), System.currentTimeMillis());
        addNodeModel.setNodeType(nodetype);
        addNodeModel.setIdentifier(String.valueOf(UUID.randomUUID()));
        if (currentView != null) {
          addNodeModel.setParentIdentifier(currentView.getNode().getIdentifier());
        }
        if (mapModel != null) {
          addNodeModel.setMapIdentifier(mapModel.getIdentifier());
        }
        if(nodetype == 4){
          addNodeModel.setContentImage(imagePah);
        }
        currentView.addNode(addNodeModel, true, true, -1);
        if (nodetype == 3) {
          LogUtil.createComment(getContext());
        } else {
          LogUtil.createNode(getContext());
        }
      }
    }
  }

  public void removeCurrentNode() {
    removeNode(currentView);
  }

  /**
   * Deletes a node with its subtree and records an undo entry. It needs a selected currentView
   * even when another view is passed, and the root (type 0) is refused with an error toast.
   */
  public void removeNode(final NodeView noView) {
    if (noView != null && noView.getNode() != null && currentView != null) {
      currentView.setEditFocusable(false);
      currentView.hideSoftInput();
      if (noView.getNode().getNodeType() == 0) {
        Toasty.error(getContext(), getContext().getString(R.string.ts_not_delete),
            Toast.LENGTH_LONG).show();
      } else {
        // The storage delete runs on a worker thread and only for auto-saved nodes; the view is
        // removed right away in either case.
        if (noView.getNode().isAutoSave()) {
          final NodeDModel deleted = noView.getNode();
          ObservableModel.doWorkThread(new ObservableModel.ModelCallBack() {
            @Override
            public void doWorkThreadFunction() {
              Converter.getSingleton().deleteNode(deleted);
            }
          });
        }

        // After an undo or redo, a new delete first discards the redo tail.
        if (isAction) {
          removeEndAction();
        }
        NodeAction nodeAction = new NodeAction();
        nodeAction.setAction(1);
        // Action 1 stores the node's JSON and its index in the parent so undo can re-insert it at
        // the same place.
        nodeAction.setActionModel(GsonUtil.parseGsonWithJson(noView.getNode()));
        if (noView.getParentView() != null) {
          nodeAction.setPosition(noView.getParentView().getNodeViews().indexOf(noView));
        }
        actions.add(nodeAction);
        actionPosition = actions.size() - 1;
        isAction = false;

        // The node is serialised above before its view is removed here.
        noView.removeNode();
        treeHaveUndoRedo();
        currentView = null;
        setPreNodeAcitonViewGONE();
        setNodeAcitonViewGONE();
      }
    }
  }

  public void editNode() {
    if (currentView != null) {
      currentView.setEditFocusable(false);
      currentView.hideSoftInput();
      currentView.editNode(false);
    }
  }


  public void copy() {
    copy(currentView);
  }

  /**
   * Copies the node's JSON into the static clipboard on an io thread. The clipboard is cleared at
   * the start, so the host is told about the copy option once the result arrives.
   */
  public void copy(final NodeView noView) {
    copyNode = null;
    if (noView != null) {
      currentView.setBorderUnSelectColor(false);
      currentView.setEditFocusable(false);
      Observable.create(new ObservableOnSubscribe<String>() {
        @Override
        public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
          String cloneNode = GsonUtil.parseGsonWithJson(noView.getNode());
          e.onNext(cloneNode);
        }
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull String s) {
              // copyNode was cleared on entry, so this branch informs the host before the new JSON
              // is stored; haveCopy is true when the serialised text is non-empty.
              if (TextUtils.isEmpty(copyNode)) {
                if (treeViewCallBack != null && noView != null && noView.getNode() != null) {
                  boolean haveCopay = false;
                  if (!TextUtils.isEmpty(s)) {
                    haveCopay = true;
                  }
                  treeViewCallBack.setNodeOptions(noView.getNode().getNodeType(), haveCopay);
                }
              }
              copyNode = s;

              Toasty.success(getContext(), getContext().getString(R.string.copy_success),
                  Toast.LENGTH_SHORT, true).show();


            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {
            }
          });
    }
  }

  public void cut() {
    cut(currentView);
  }

  /**
   * Serialises the node first, then deletes it through removeNode, which records an action-1 undo
   * entry, and keeps the JSON for pasting.
   */
  public void cut(final NodeView noView) {
    copyNode = null;
    if (noView != null) {
      currentView.setBorderUnSelectColor(false);
      currentView.setEditFocusable(false);
      Observable.create(new ObservableOnSubscribe<String>() {
        @Override
        public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
          String cloneNode = GsonUtil.parseGsonWithJson(noView.getNode());
          e.onNext(cloneNode);
        }
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull String s) {
              if (noView != null) {
                removeNode(noView);
              }
              copyNode = s;

              Toasty.success(getContext(), getContext().getString(R.string.cut_success),
                  Toast.LENGTH_SHORT, true).show();

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
          });
    }
  }

  public void paste() {
    paste(currentView);
  }

  /**
   * Pastes the clipboard as the last child of the target. Type-3 targets do not accept pastes, and
   * nothing happens when the clipboard is empty.
   */
  public void paste(final NodeView noView) {
    if (noView != null) {
      currentView.setBorderUnSelectColor(false);
      currentView.setEditFocusable(false);
      if (!TextUtils.isEmpty(copyNode) && noView.getNode().getNodeType() != 3) {
        Observable.create(new ObservableOnSubscribe<NodeDModel>() {
          @Override
          public void subscribe(@NonNull ObservableEmitter<NodeDModel> e) throws Exception {
            if (mapModel != null) {
              NodeDModel nodeDModel = GsonUtil.parseJsonWithGson(copyNode, NodeDModel.class);

              // The copy is cloned for this map and re-parented to the target with the target's
              // direction; the id handling is inside ChangeNodeDModel.cloneNodeDModel.
              NodeDModel cNode =
                  ChangeNodeDModel.cloneNodeDModel(nodeDModel, mapModel.getIdentifier(),
                      noView.getNode().getIdentifier(), noView.getNode().getDirection());
              e.onNext(cNode);
            }
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<NodeDModel>() {
              @Override
              public void onSubscribe(@NonNull Disposable d) {

              }

              @Override
              public void onNext(@NonNull NodeDModel nodeDModel) {
                if (noView != null) {
                  noView.addNodePaste(nodeDModel, -1);
                }
              }

              @Override
              public void onError(@NonNull Throwable e) {

              }

              @Override
              public void onComplete() {

              }
            });

      }
    }
  }

  /**
   * Selects the root and hides the preView icons.
   */
  public void setNodeViewCurrentView() {
    if (nodeView != null) {
      currentView = nodeView;
      preView = null;
      setNodeAcitonViewVISIBLE();
      setPreNodeAcitonViewGONE();
    }
  }


  public void setIsCurrentNode(boolean isCurrentNode) {
    this.isCurrentNode = isCurrentNode;
  }

  /**
   * Collapses or expands the target's whole subtree. The root and leaf nodes are skipped, and the
   * flags are flipped on an io thread before the view refresh on the main thread.
   */
  public void hideOrOpen() {
    if (isCurrentNode) {
      if (currentView != null && currentView.getNode() != null
          && currentView.getNode().getNodeType() != 0
          && currentView.getNodeViews() != null && currentView.getNodeViews().size() > 0) {
        Observable.create(new ObservableOnSubscribe<String>() {
          @Override
          public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
            // The new state is the opposite of the target's own flag and is written to every
            // descendant, so expanding also opens subtrees that were collapsed on their own.
            if (currentView.getNode().isHideSubNode()) {
              hideOrOpenNode(currentView, false);
            } else {
              hideOrOpenNode(currentView, true);
            }
            e.onNext("");
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<String>() {
              @Override
              public void onSubscribe(@NonNull Disposable d) {

              }

              @Override
              public void onNext(@NonNull String s) {
                if (treeViewCallBack != null && currentView != null) {
                  treeViewCallBack.setHideOrOpenAll(currentView.getNode());
                  currentView.updateViewStatus(true);
                }
              }

              @Override
              public void onError(@NonNull Throwable e) {

              }

              @Override
              public void onComplete() {

              }
            });
      }
    } else {
      if (preView != null && preView.getNode() != null
          && preView.getNode().getNodeType() != 0 && preView.getNodeViews() != null
          && preView.getNodeViews().size() > 0) {
        Observable.create(new ObservableOnSubscribe<String>() {
          @Override
          public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
            if (preView.getNode().isHideSubNode()) {
              hideOrOpenNode(preView, false);
            } else {
              hideOrOpenNode(preView, true);
            }
            e.onNext("");
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<String>() {
              @Override
              public void onSubscribe(@NonNull Disposable d) {

              }

              @Override
              public void onNext(@NonNull String s) {
                reLayout();
                if (treeViewCallBack != null && preView != null) {
                  treeViewCallBack.setHideOrOpenAll(preView.getNode());
                }
              }

              @Override
              public void onError(@NonNull Throwable e) {

              }

              @Override
              public void onComplete() {

              }
            });
      }
    }
  }

  /**
   * Sets the same flag on a view's node and every descendant and saves each one. For example,
   * collapsing A with children B and C marks A, B and C as hidden and saves three nodes.
   */
  private void hideOrOpenNode(final NodeView noview, final boolean hideOrOpen) {
    if (noview != null && noview.getNode() != null) {
      noview.getNode().setHideSubNode(hideOrOpen);
      ObservableModel.doWorkThread(new ObservableModel.ModelCallBack() {
        @Override
        public void doWorkThreadFunction() {
          Converter.getSingleton().upNode(noview.getNode());
        }
      });
      if (noview.getNodeViews() != null && noview.getNodeViews().size() > 0) {
        for (NodeView nv : noview.getNodeViews()) {
          hideOrOpenNode(nv, hideOrOpen);
        }
      }
    }
  }

  /**
   * Adds a type-3 node under whichever target isCurrentNode picks.
   */
  public void addNoteNode() {
    if(isCurrentNode){
      addNode(3, null);
    }else{
      preAddNode(3, null);
    }
  }

  /**
   * On a type-4 target the picture is replaced; on any other node a new type-4 child carrying the
   * picture is added.
   */
  public void setImageNode(String filePath) {
    if(isCurrentNode){
      if (currentView != null && currentView.getNode() != null) {
        if(currentView.getNode().getNodeType() != 4){
          addNode(4,filePath);
        }else{
          currentView.setImage(filePath);
        }
      }
    }else{
      if (preView != null && preView.getNode() != null) {
        if(preView.getNode().getNodeType() != 4){
          preAddNode(4,filePath);
        }else{
          preView.setImage(filePath);
        }
      }
    }
  }

  /**
   * Always adds a new type-4 child, even when the target is already an image node.
   */
  public void addImageNode(String filePath) {
    if(isCurrentNode){
      if (currentView != null && currentView.getNode() != null) {
        addNode(4, filePath);
      }
    }else{
      if (preView != null && preView.getNode() != null) {
        preAddNode(4, filePath);
      }
    }
  }

  /**
   * Steps one action back. The selection is cleared first, and the action's nodes are found by
   * identifier on an io thread because views may have been rebuilt since the action was recorded.
   */
  public void undo() {
    if (currentView != null) {
      currentView.setEditFocusable(false);
      currentView.hideSoftInput();
      currentView = null;
    }
    if (preView != null) {
      preView = null;
    }
    Observable.create(new ObservableOnSubscribe<NodeAction>() {
      @Override
      public void subscribe(@NonNull ObservableEmitter<NodeAction> e) throws Exception {
        // With actionPosition at -1 nothing is emitted, so an undo at the start of the history has
        // no effect.
        if (actions != null && actionPosition >= 0 && actionPosition < actions.size()) {
          NodeAction nodeAction = actions.get(actionPosition);
          NodeDModel nodeDModel =
              GsonUtil.parseJsonWithGson(nodeAction.getActionModel(), NodeDModel.class);
          NodeView pNode = getParentNodeView(nodeDModel.getParentIdentifier(), nodeView);
          nodeAction.setNodeDModel(nodeDModel);
          nodeAction.setParentNodeView(pNode);
          nodeAction.setNodeViewSelf(getNodeView(nodeDModel.getIdentifier(), nodeView));

          // A move (4) also needs the view at its new location, found by the identifier in the
          // stored new model.
          if(nodeAction.getAction() == 4){
            NodeDModel newNodeDModel =
                GsonUtil.parseJsonWithGson(nodeAction.getActionNewModel(), NodeDModel.class);
            nodeAction.setNewNodeDModel(newNodeDModel);
            nodeAction.setNewNodeViewSelf(getNodeView(newNodeDModel.getIdentifier(), nodeView));
          }

          e.onNext(nodeAction);
          // The index moves back and isAction is set, so the next new edit drops the redo tail.
          actionPosition--;
          isAction = true;
        }
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<NodeAction>() {
          @Override
          public void onSubscribe(@NonNull Disposable d) {

          }

          @Override
          public void onNext(@NonNull final NodeAction nodeAction) {
            switch (nodeAction.getAction()) {
              // Undo of action 0 removes the node view found by identifier, deleting it from
              // storage too when it auto-saves.
              case 0:
                if (nodeAction.getNodeViewSelf()!=null) {
                  final NodeDModel deleted = nodeAction.getNodeViewSelf().getNode();
                  if (deleted.isAutoSave()) {
                    ObservableModel.doWorkThread(new ObservableModel.ModelCallBack() {
                      @Override
                      public void doWorkThreadFunction() {
                        Converter.getSingleton().deleteNode(deleted);
                      }
                    });
                  }
                  nodeAction.getNodeViewSelf().removeNode();
                  nodeAction.setNodeViewSelf(null);
                }
                break;
              // Undo of action 1 re-inserts the stored model under its old parent at the stored
              // index.
              case 1:
                if (nodeAction.getParentNodeView() != null) {
                  nodeAction.getParentNodeView().addNode(nodeAction.getNodeDModel(), false, false,
                      nodeAction.getPosition());
                }
                break;
              // Undo of action 2 restores the text and formula kept in the stored model.
              case 2:
                if (nodeAction.getNodeViewSelf() != null) {
                  nodeAction.getNodeViewSelf().setText(nodeAction.getNodeDModel().getNodeString(),
                      nodeAction.getNodeDModel().getFormulaString());
                }
                break;
              // Undo of action 3 removes the node; for auto-saved nodes
              // ChangeNodeDModel.deleteNodeDModelAndMap runs first and the storage delete follows
              // on a worker.
              case 3:
                if (nodeAction.getNodeViewSelf() != null) {
                  final NodeDModel deleted = nodeAction.getNodeViewSelf().getNode();
                  if (deleted.isAutoSave()) {
                    ChangeNodeDModel.deleteNodeDModelAndMap(deleted);
                    ObservableModel.doWorkThread(new ObservableModel.ModelCallBack() {
                      @Override
                      public void doWorkThreadFunction() {
                        Converter.getSingleton().deleteNode(deleted);
                      }
                    });
                  }
                  nodeAction.getNodeViewSelf().removeNode();
                  nodeAction.setNodeViewSelf(null);
                }
                break;
              // Undo of a move removes the node from its new place and re-inserts the old model
              // under its old parent at movePosition.
              case 4:
                if(nodeAction.getNewNodeViewSelf() != null){
                  nodeAction.getNewNodeViewSelf().removeNode();
                  if(nodeAction.getParentNodeView() != null){
                    nodeAction.getParentNodeView().addNode(nodeAction.getNodeDModel(),false,false,nodeAction.getPosition());
                  }
                }
                break;
              default:
                break;
            }
            treeHaveUndoRedo();
            reLayout();
          }

          @Override
          public void onError(@NonNull Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * Steps one action forward. actionPosition is advanced before the lookup, so the emitted action
   * is the one just after the last applied one.
   */
  public void redo() {
    if (currentView != null) {
      currentView.setEditFocusable(false);
      currentView.hideSoftInput();
      currentView = null;
    }
    if (preView != null) {
      preView = null;
    }
    Observable.create(new ObservableOnSubscribe<NodeAction>() {
      @Override
      public void subscribe(@NonNull ObservableEmitter<NodeAction> e) throws Exception {
        // Only runs when a redo tail exists; for example, 3 actions at position 0 allow redoing
        // the actions at indices 1 and 2.
        if (actions != null && actionPosition < actions.size() - 1) {
          actionPosition++;
          isAction = true;
          if (actionPosition >= 0 && actionPosition < actions.size()) {
            NodeAction nodeAction = actions.get(actionPosition);
            NodeDModel nodeDModel =
                GsonUtil.parseJsonWithGson(nodeAction.getActionModel(), NodeDModel.class);
            NodeView pNode = getParentNodeView(nodeDModel.getParentIdentifier(), nodeView);
            nodeAction.setNodeDModel(nodeDModel);
            nodeAction.setParentNodeView(pNode);
            nodeAction.setNodeViewSelf(getNodeView(nodeDModel.getIdentifier(), nodeView));

            // Redoing a paste rebuilds the node from the stored copy JSON but keeps the identifier
            // it had, then stores the rebuilt JSON so a later undo finds the same node.
            if (nodeAction.getAction() == 3) {
              String oldNodeDModelId = nodeDModel.getIdentifier();
              NodeDModel nodeDModel1 =
                  GsonUtil.parseJsonWithGson(nodeAction.getCopyActionModel(),
                      NodeDModel.class);

              NodeDModel cNode = ChangeNodeDModel.cloneNodeDModelOldNodeID(
                      nodeDModel1, mapModel.getIdentifier(), oldNodeDModelId,
                      nodeAction.getParentNodeView().getNode().getIdentifier(),
                      nodeAction.getParentNodeView().getNode().getDirection());
              nodeAction.setNodeDModel(cNode);
              nodeAction.setActionModel(GsonUtil.parseGsonWithJson(cNode));
            }

            // A redone move needs the new parent, looked up from the new model's parent
            // identifier.
            if (nodeAction.getAction() == 4) {
              NodeDModel newNodeDModel =
                  GsonUtil.parseJsonWithGson(nodeAction.getActionNewModel(), NodeDModel.class);
              NodeView newPNode = getParentNodeView(newNodeDModel.getParentIdentifier(), nodeView);
              nodeAction.setNewNodeDModel(newNodeDModel);
              nodeAction.setNewParentNodeView(newPNode);
            }

            e.onNext(nodeAction);
          }
        }
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<NodeAction>() {
          @Override
          public void onSubscribe(@NonNull Disposable d) {

          }

          @Override
          public void onNext(@NonNull final NodeAction nodeAction) {
            // Actions 0 and 3 are redone by appending the stored model at the end of its parent,
            // not at its original index.
            if (nodeAction.getAction() == 0) {
              if (nodeAction.getParentNodeView() != null) {
                nodeAction.getParentNodeView().addNode(nodeAction.getNodeDModel(), false, false, -1);
              }
            } else if (nodeAction.getAction() == 3) {
              if (nodeAction.getParentNodeView() != null) {
                nodeAction.getParentNodeView().addNode(nodeAction.getNodeDModel(), false, false, -1);
              }
            } else if (nodeAction.getAction() == 1) {
              // Redoing a delete removes the view again and deletes it from storage when it
              // auto-saves.
              if (nodeAction.getNodeViewSelf()!=null) {
                final NodeDModel deleted = nodeAction.getNodeViewSelf().getNode();
                if (deleted.isAutoSave()) {
                  ObservableModel.doWorkThread(new ObservableModel.ModelCallBack() {
                    @Override
                    public void doWorkThreadFunction() {
                      Converter.getSingleton().deleteNode(deleted);
                    }
                  });
                }
                nodeAction.getNodeViewSelf().removeNode();
                nodeAction.setNodeViewSelf(null);
              }
            } else if (nodeAction.getAction() == 2) {
              // Redoing an edit applies the text and formula kept as the action's current values.
              if (nodeAction.getNodeViewSelf() != null) {
                nodeAction.getNodeViewSelf()
                    .setText(nodeAction.getCurrentString(), nodeAction.getCurrentFormula());
              }
            } else if (nodeAction.getAction() == 4) {
              // Redoing a move removes the node from its old place and inserts the new model under
              // the new parent at the new index.
              if (nodeAction.getNodeViewSelf() != null) {
                nodeAction.getNodeViewSelf().removeNode();
                if (nodeAction.getNewParentNodeView() != null) {
                  nodeAction.getNewParentNodeView().addNode(nodeAction.getNewNodeDModel(), false,
                      false, nodeAction.getNewPosition());
                }
              }
            }

            treeHaveUndoRedo();
            reLayout();
          }

          @Override
          public void onError(@NonNull Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * Depth-first search for the view whose node identifier matches. The loop keeps scanning after a
   * hit, so a later match in child order replaces an earlier one; an empty identifier or null
   * start returns null.
   */
  public NodeView getParentNodeView(String parentIdentifier, NodeView nodeView) {
    NodeView fnv = null;
    if (!TextUtils.isEmpty(parentIdentifier) && nodeView != null) {
      if (parentIdentifier.equals(nodeView.getNode().getIdentifier())) {
        fnv = nodeView;
      } else {
        for (NodeView cn : nodeView.getNodeViews()) {
          NodeView cnv = getParentNodeView(parentIdentifier, cn);
          if (cnv != null) {
            fnv = cnv;
          }
        }
      }
    }
    return fnv;
  }

  /**
   * Same search as getParentNodeView, used to find a node's own view by its identifier.
   */
  public NodeView getNodeView(String identifier, NodeView nodeView) {
    NodeView fnv = null;
    if (!TextUtils.isEmpty(identifier) && nodeView != null) {
      if (identifier.equals(nodeView.getNode().getIdentifier())) {
        fnv = nodeView;
      } else {
        for (NodeView cn : nodeView.getNodeViews()) {
          NodeView cnv = getNodeView(identifier, cn);
          if (cnv != null) {
            fnv = cnv;
          }
        }
      }
    }
    return fnv;
  }

  // Drops every action after the current undo position.
  public void removeEndAction() {
    // Walks from the end so removals do not shift indices still to be checked. For example, 5
    // actions at position 1 remove indices 4, 3 and 2, leaving 2.
    for (int i = actions.size() - 1; i >= 0; i--) {
      if (i > actionPosition) {
        actions.remove(i);
      }
    }
  }


  /**
   * Removing and re-adding the three icons makes them the last children, so they draw above every
   * node view.
   */
  public void setNodeAcitonView() {
    if(currentView != null ){
      if(indexOfChild(navMore) >= 0){
        removeView(navMore);
      }
      if(indexOfChild(navNode) >= 0){
        removeView(navNode);
      }
      if(indexOfChild(changeWidthView) >= 0){
        removeView(changeWidthView);
      }

      if(indexOfChild(navMore) < 0){
        addView(navMore);
      }
      if(indexOfChild(navNode) < 0){
        addView(navNode);
      }
      if(indexOfChild(changeWidthView) < 0){
        addView(changeWidthView);
      }

      // The more-icon sits under the node's bottom-left corner and the add-icon under its
      // bottom-right corner; type-3 nodes get no add-icon.
      if (navMore != null) {
        navMore.layout(currentView.getMLeft(), currentView.getMBottom(),
            currentView.getMLeft() + navMore.getMeasuredWidth(),
            currentView.getMBottom() + navMore.getMeasuredHeight());
      }

      if (currentView != null && currentView.getNode() != null
          && currentView.getNode().getNodeType() != 3) {
        if (navNode != null) {
          navNode.layout(
              currentView.getMRight() - navNode.getMeasuredWidth(),
              currentView.getMBottom(), currentView.getMRight(),
              currentView.getMBottom() + navNode.getMeasuredHeight());
        }
      } else {
        if (navNode.getVisibility() != GONE) {
          navNode.setVisibility(GONE);
        }
      }

      if (currentView != null && currentView.getNode() != null && currentView.getNode().getNodeType() != 4) {
        if (changeWidthView != null) {
          // The resize handle overlaps the node by 16 dp at mid-height: on the left edge for
          // direction-1 nodes in layout 2, on the right edge otherwise. Type-4 nodes have no
          // handle.
          if(mapModel.getLayoutType() == 2 && currentView.getNode().getDirection() == 1){
            changeWidthView.layout(currentView.getMLeft() -changeWidthView.getMeasuredWidth() + DP.dp2px(getContext(),16),
                (currentView.getMTop() + currentView.getMBottom())/2 - changeWidthView.getMeasuredHeight()/2,
                currentView.getMLeft() + DP.dp2px(getContext(),16),
                (currentView.getMTop() + currentView.getMBottom()) / 2 + changeWidthView.getMeasuredHeight() / 2);
          }else{
            changeWidthView.layout(currentView.getMRight() -DP.dp2px(getContext(),16),
                (currentView.getMTop() + currentView.getMBottom())/2 - changeWidthView.getMeasuredHeight()/2,
                currentView.getMRight() + changeWidthView.getMeasuredWidth() - DP.dp2px(getContext(),16),
                (currentView.getMTop() + currentView.getMBottom()) / 2 + changeWidthView.getMeasuredHeight() / 2);
          }
        }
      }else{
        if(changeWidthView.getVisibility() != GONE){
          changeWidthView.setVisibility(GONE);
        }
      }

      // lay the action views out again once the node has settled
      postDelayed(new Runnable() {
        @Override
        public void run() {
          // Runs after AnimaDuration, and skips the icons if the selection was cleared meanwhile.
          // This pass also hides the add-icon for type-4 nodes.
          if(currentView != null ){
            if (navMore != null) {
              navMore.layout(currentView.getMLeft(),
                  currentView.getMBottom(),
                  currentView.getMLeft() + navMore.getMeasuredWidth(),
                  currentView.getMBottom() + navMore.getMeasuredHeight());
            }
            if (currentView != null && currentView.getNode() != null
                && currentView.getNode().getNodeType() != 3 && currentView.getNode().getNodeType() != 4) {
              if (navNode != null) {
                navNode.layout(
                    currentView.getMRight() - navNode.getMeasuredWidth(),
                    currentView.getMBottom(), currentView.getMRight(),
                    currentView.getMBottom() + navNode.getMeasuredHeight());
              }
            } else {
              if (navNode.getVisibility() != GONE) {
                navNode.setVisibility(GONE);
              }
            }
            if (currentView != null && currentView.getNode() != null && currentView.getNode().getNodeType() != 4) {
              if(mapModel.getLayoutType() == 2 && currentView.getNode().getDirection() == 1){
                changeWidthView.layout(currentView.getMLeft() -changeWidthView.getMeasuredWidth() + DP.dp2px(getContext(),16),
                    (currentView.getMTop() + currentView.getMBottom())/2 - changeWidthView.getMeasuredHeight()/2,
                    currentView.getMLeft() + DP.dp2px(getContext(),16),
                    (currentView.getMTop() + currentView.getMBottom()) / 2 + changeWidthView.getMeasuredHeight() / 2);
              }else{
                changeWidthView.layout(currentView.getMRight() -DP.dp2px(getContext(),16),
                    (currentView.getMTop() + currentView.getMBottom())/2 - changeWidthView.getMeasuredHeight()/2,
                    currentView.getMRight() + changeWidthView.getMeasuredWidth() - DP.dp2px(getContext(),16),
                    (currentView.getMTop() + currentView.getMBottom()) / 2 + changeWidthView.getMeasuredHeight() / 2);
              }
            }else{
              if(changeWidthView.getVisibility() != GONE){
                changeWidthView.setVisibility(GONE);
              }
            }
          }
        }
      },AnimaDuration);
    }
  }

  /**
   * Visibility is only changed when it differs, which avoids extra layout requests.
   */
  public void setNodeAcitonViewVISIBLE() {
    if (navMore != null) {
      if (navMore.getVisibility() != VISIBLE) {
        navMore.setVisibility(VISIBLE);
      }
    }
    if (navNode != null) {
      if (navNode.getVisibility() != VISIBLE) {
        navNode.setVisibility(VISIBLE);
      }
    }
    if(changeWidthView != null){
      if(changeWidthView.getVisibility() != VISIBLE){
        changeWidthView.setVisibility(VISIBLE);
      }
    }
  }

  public void setNodeAcitonViewGONE() {
    if (navMore != null) {
      if (navMore.getVisibility() != GONE) {
        navMore.setVisibility(GONE);
      }
    }
    if (navNode != null) {
      if (navNode.getVisibility() != GONE) {
        navNode.setVisibility(GONE);
      }
    }

    if(changeWidthView != null){
      if(changeWidthView.getVisibility() != GONE){
        changeWidthView.setVisibility(GONE);
      }
    }
  }


  /**
   * Same placement as the currentView icons, re-added on top, but with only the more and add icons
   * and no resize handle.
   */
  public void setPreNodeAcitonView() {
    if(preView != null){
      if(indexOfChild(preNavNode) >= 0){
        removeView(preNavNode);
      }
      if(indexOfChild(preNavMore) >= 0){
        removeView(preNavMore);
      }

      if(indexOfChild(preNavNode) < 0){
        addView(preNavNode);
      }
      if(indexOfChild(preNavMore) < 0){
        addView(preNavMore);
      }

      if (preNavMore != null) {
        preNavMore.layout(preView.getMLeft(), preView.getMBottom(),
            preView.getMLeft() + preNavMore.getMeasuredWidth(),
            preView.getMBottom() + preNavMore.getMeasuredHeight());
      }
      if (preNavNode != null) {
        preNavNode.layout(preView.getMRight() - preNavNode.getMeasuredWidth(),
            preView.getMBottom(), preView.getMRight(),
            preView.getMBottom() + preNavNode.getMeasuredHeight());
      }

      postDelayed(new Runnable() {
        @Override
        public void run() {

          if (preView != null) {
            if (preNavMore != null) {
              preNavMore.layout(preView.getMLeft(), preView.getMBottom(),
                  preView.getMLeft() + preNavMore.getMeasuredWidth(),
                  preView.getMBottom() + preNavMore.getMeasuredHeight());
            }
            if (preNavNode != null) {
              preNavNode.layout(preView.getMRight() - preNavNode.getMeasuredWidth(),
                  preView.getMBottom(), preView.getMRight(),
                  preView.getMBottom() + preNavNode.getMeasuredHeight());
            }
          }
        }
      },AnimaDuration);
    }
  }

  public void setPreNodeAcitonViewVISIBLE() {
    if (preNavNode != null) {
      if (preNavNode.getVisibility() != VISIBLE) {
        preNavNode.setVisibility(VISIBLE);
      }
    }
    if (preNavMore != null) {
      if (preNavMore.getVisibility() != VISIBLE) {
        preNavMore.setVisibility(VISIBLE);
      }
    }
  }

  public void setPreNodeAcitonViewGONE() {
    if (preNavNode != null) {
      if (preNavNode.getVisibility() != GONE) {
        preNavNode.setVisibility(GONE);
      }
    }
    if (preNavMore != null) {
      if (preNavMore.getVisibility() != GONE) {
        preNavMore.setVisibility(GONE);
      }
    }
  }

  /**
   * Reports which buttons apply. For example, 3 actions at position 0 enable both; at -1 only
   * redo; at 2 only undo; an empty list disables both.
   */
  private void treeHaveUndoRedo(){
    if(treeViewCallBack != null){
      if(actions.size() == 0){
        treeViewCallBack.havaUndoReDo(false,false);
      }else{
        boolean haveUndo = false;
        boolean haveRedo = false;
        if(actionPosition >= 0){
          haveUndo = true;
        }

        if(actionPosition < actions.size() - 1){
          haveRedo = true;
        }

        treeViewCallBack.havaUndoReDo(haveUndo,haveRedo);
      }
    }
  }

  /**
   * Implemented by the host screen; TreeView calls it for selection, option menus, collapse state,
   * undo availability and navigation between maps.
   */
  public interface TreeViewCallBack {
    void setNodeOptions(int nodeType, boolean haveCopy);
    void setNodeMoreOptions(NodeDModel node);

    void setNodeMore(Rect bounds);

    void treeViewTouch();

    void setHideOrOpenAll(NodeDModel node);

    void currentView(NodeDModel node);

    void rootNodeChangeMapName(String name);

    void toParentMap();

    void openChildMap(NodeDModel node);

    void autoSave();

    void havaUndoReDo(boolean haveUndo, boolean haveRedo);
  }

  /**
   * Receiver for events from every NodeView in this tree; it edits the shared selection, history
   * and children of the enclosing TreeView.
   */
  public class InnerNodeCallBack implements NodeView.NodeCallBack {
    @Override
    public void addView(View v) {
      TreeView.this.addView(v);
    }

    /**
     * Selects v but keeps preView, showing the preView icons when it has a node, then reports the
     * selection and the copy state to the host.
     */
    @Override
    public void setCurrentViewAndPreView(NodeView v) {
      if (currentView != null) {
        currentView.setBorderUnSelectColor(false);
        currentView.setEditFocusable(false);
      }
      currentView = v;
      currentView.setBorderSelectColor();

      if (preView != null && preView.getNode() != null) {
        setPreNodeAcitonViewVISIBLE();
        setPreNodeAcitonView();
      } else {
        setPreNodeAcitonViewGONE();
      }
      setNodeAcitonViewVISIBLE();
      setNodeAcitonView();

      if (treeViewCallBack != null && currentView.getNode() != null) {
        treeViewCallBack.currentView(currentView.getNode());
      }
      if (treeViewCallBack != null) {
        boolean haveCopay = false;
        if (!TextUtils.isEmpty(copyNode)) {
          haveCopay = true;
        }
        treeViewCallBack.setNodeOptions(currentView.getNode().getNodeType(), haveCopay);
      }
      // Only a layout request: onLayout then places the icons for the new selection.
      requestLayout();
    }

    /**
     * Selects v and clears preView, so only the currentView icons remain.
     */
    @Override
    public void setCurrentView(NodeView v) {
      if (currentView != null) {
        currentView.setBorderUnSelectColor(false);
        currentView.setEditFocusable(false);
      }
      preView = null;
      currentView = v;
      currentView.setBorderSelectColor();

      setNodeAcitonViewVISIBLE();
      setNodeAcitonView();

      setPreNodeAcitonViewGONE();

      if (treeViewCallBack != null && currentView.getNode() != null) {
        treeViewCallBack.currentView(currentView.getNode());
      }
      if (treeViewCallBack != null) {
        boolean haveCopay = false;
        if (!TextUtils.isEmpty(copyNode)) {
          haveCopay = true;
        }
        treeViewCallBack.setNodeOptions(currentView.getNode().getNodeType(), haveCopay);
      }
    }

    /**
     * Recreates a layout-0 map if mapModel was set to null, so nodes always get a model back.
     */
    @Override
    public MapModel getMapType() {
      if (mapModel == null) {
        mapModel = new MapModel(0);
      }
      return mapModel;
    }

    /**
     * After a view is removed, the root refreshes its status.
     */
    @Override
    public void removeView(View v) {
      TreeView.this.removeView(v);
      if (nodeView != null) {
        nodeView.updateViewStatus(true);
      }
    }

    /**
     * Records a text edit. Like the other recorders it drops the redo tail after an undo or redo,
     * appends, and moves actionPosition to the new last entry.
     */
    @Override
    public void editAction(NodeAction nodeAction) {
      if(isAction){
        removeEndAction();
      }
      actions.add(nodeAction);
      actionPosition = actions.size() - 1;
      isAction = false;
      treeHaveUndoRedo();
    }

    @Override
    public void addAction(NodeAction nodeAction) {
      if(isAction){
        removeEndAction();
      }
      actions.add(nodeAction);
      actionPosition = actions.size() - 1;
      isAction = false;

      treeHaveUndoRedo();
    }

    /**
     * The clipboard JSON is stored in the paste action; redo rebuilds the pasted node from it.
     */
    @Override
    public void addPasteAction(NodeAction nodeAction) {
      if(isAction){
        removeEndAction();
      }
      nodeAction.setCopyActionModel(copyNode);
      actions.add(nodeAction);
      actionPosition = actions.size() - 1;
      isAction = false;

      treeHaveUndoRedo();
    }

    @Override
    public void openChildMap(NodeDModel node) {
      if (treeViewCallBack != null) {
        treeViewCallBack.openChildMap(node);
      }
    }

    // Scrolls the map so that the node being edited stays in view.
    @Override
    public void editNodemoveMap(final NodeView v) {
      // Posted so the node has been laid out before its screen position is read. Its size is
      // scaled by the SlideView zoom, and the right edge wins over the left, the bottom over the
      // top.
      TreeView.this.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (dm != null) {
            int[] position = new int[2];
            v.getLocationOnScreen(position);
            int left = position[0];
            int top = position[1];

            ViewParent slideView = getParent();
            int right,bottom;
            if(slideView != null && slideView instanceof SlideView) {
              float scale = ((SlideView)slideView).getScale();
              right = left + (int) (v.getMeasuredWidth() * scale);
              bottom = top + (int) (v.getMeasuredHeight() * scale);
            }else{
              right = left + v.getMeasuredWidth();
              bottom = top + v.getMeasuredHeight();
            }
            if(getParent() instanceof SlideView){
              int x = 0;
              int y = 0;
              // For example, a node bottom at 1500 on a 1920 px screen scrolls up by 1500 - 960 =
              // 540, keeping the node in the upper half.
              if(left < 0 ){
                x = left;
              }
              if(right > dm.widthPixels){
                x = right - dm.widthPixels;
              }
              if(top < 0 ){
                y = top;
              }
              if(bottom > dm.heightPixels /2){
                y = bottom - dm.heightPixels/2;
              }
              ((SlideView) getParent()).scrollBy(x,y);
            }
          }
        }
      }, 1);
    }

    /**
     * Like editNodemoveMap but unscaled, keeping the node between 70 dp from the top and 45 dp
     * from the bottom.
     */
    public void nodemoveMap(final NodeView v) {
      TreeView.this.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (dm != null) {
            int[] position = new int[2];
            v.getLocationOnScreen(position);
            int left = position[0];
            int top = position[1];
            int right = left + v.getMeasuredWidth();
            int bottom = top + v.getMeasuredHeight();
            if(getParent() instanceof SlideView){
              int x = 0;
              int y = 0;
              if(left < 0 ){
                x = left;
              }
              if(right > dm.widthPixels){
                x = right - dm.widthPixels;
              }
              // For example, at density 3 a top at 100 px scrolls by 100 - 210 = -110, moving the
              // content down by 110 px.
              if(top < DP.dp2px(getContext(),70)){
                y = top - DP.dp2px(getContext(),70);
              }
              if(bottom > dm.heightPixels - DP.dp2px(getContext(),45)){
                y = bottom - (dm.heightPixels - DP.dp2px(getContext(),45));
              }
              ((SlideView) getParent()).scrollBy(x,y);
            }
          }
        }
      }, 1);
    }

    // Starts dragging a node: a translucent copy follows the finger and a placeholder marks its slot.
    @Override
    public void moveNode(final NodeView nv) {
      // The selection is cleared and the host is told, so no icons or edit focus stay attached
      // during the drag.
      if (currentView != null) {
        currentView.setEditFocusable(false);
        currentView.hideSoftInput();
        currentView.setBorderUnSelectColor(false);
      }
      currentView = null;
      preView = null;

      if (treeViewCallBack != null) {
        treeViewCallBack.currentView(null);
      }

      isMove = true;
      isChangeWidth = false;
      // The JSON taken here keeps the full subtree for the drop; the floating copy below is built
      // from it with its children cleared, so only the node itself follows the finger.
      moveNode = GsonUtil.parseGsonWithJson(nv.getNode());

      if (nv.getParentView() != null) {
        movePosition =
            nv.getParentView().getNodeViews().indexOf(nv);
      }

      NodeDModel mNode = GsonUtil.parseJsonWithGson(moveNode, NodeDModel.class);
      mNode.getChildNodes().clear();
      moveNodeView.setNode(mNode);
      moveNodeView.setNodeColor(false);
      moveNodeView.updateViewStatus(false);
      moveNodeView.setBorderUnSelectColor(false);

      // The copy is drawn at 60 % opacity.
      moveNodeView.setAlpha(Float.valueOf(String.valueOf(0.6)));
      final int left = nv.getLeft();
      final int top = nv.getTop();
      int right = nv.getRight();
      int bottom = nv.getBottom();
      final int width = nv.getWidth();
      final int height = nv.getHeight();

      // A non-root node is removed from the tree and a blank placeholder takes its index; the root
      // stays in place and only its copy moves.
      if (nv.getNode().getNodeType() != 0) {
        NodeDModel placeDModel = new NodeDModel();
        placeDModel.setNodeType(-2);
        placeDModel.setNodeString("               ");
        placeDModel.setDirection(nv.getNode().getDirection());
        NodeView pNv = nv.getParentView();
        int position = pNv.getNodeViews().indexOf(nv);
        placeNodeView = new NodeView(getContext(), pNv);
        placeNodeView.setNode(placeDModel);
        nv.removeNode();
        if (pNv != null && position >= 0) {
          pNv.addNodePlace(placeNodeView, position);
        }
      }
      if (indexOfChild(moveNodeView) < 0) {
        addView(moveNodeView);
      } else {
        reLayout();
      }
      // The copy starts at the node's old bounds, then 10 ms later jumps to the placeholder's
      // position with the original size.
      moveNodeView.layout(left, top, right, bottom);
      postDelayed(new Runnable() {
        @Override
        public void run() {
          if(moveNodeView != null && placeNodeView != null){
            moveNodeView.layout(placeNodeView.getLeft(), placeNodeView.getTop(),
                placeNodeView.getLeft() + width, placeNodeView.getTop() + height);
          }
        }
      },10);

      // Hides both icon groups for the rest of the drag.
      setNodeAcitonViewGONE();
      setPreNodeAcitonViewGONE();
    }

    @Override
    public void hideOrOpen() {
    }

    @Override
    public void nodeViewTouch() {
      if (treeViewCallBack != null) {
        treeViewCallBack.treeViewTouch();
      }
    }

    @Override
    public void rootNodeChangeMapName(String name) {
      if (treeViewCallBack != null) {
        treeViewCallBack.rootNodeChangeMapName(name);
      }
    }

    /**
     * Passes the flag to the SlideView parent; nothing happens when the parent is another kind of
     * view.
     */
    @Override
    public void contentMove(boolean isMove) {
      ViewParent slideView = getParent();
      if(slideView != null && slideView instanceof SlideView) {
        ((SlideView) slideView).setContentMove(isMove);
      }
    }

    /**
     * Forwards auto-save requests from a node to the host.
     */
    @Override
    public void autoSave() {
      if(treeViewCallBack != null){
        treeViewCallBack.autoSave();
      }
    }

  }
}
