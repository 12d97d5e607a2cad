/*
 * Reports to a callback whether a touch on this layout has become a drag: a move of more than 10
 * pixels from the press point reports true, and release or cancel reports false.
 */
package com.ixlarel.mindmapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class NodeRelativeLayout extends RelativeLayout {

    private float llContentoldX;
    private float llContentoldY;
    private NodeRelativeLayoutCallBack nodeRelativeLayoutCallBack;

    public NodeRelativeLayout(Context context) {
        super(context);
    }

    public NodeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NodeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                llContentoldX = event.getX();
                llContentoldY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float xl = Math.abs(event.getX() - llContentoldX);
                float yl = Math.abs(event.getY() - llContentoldY);
                double len = Math.sqrt((double) xl * xl + (double) yl * yl);
                // Distance is measured in a straight line from the ACTION_DOWN point: dx 6 and dy
                // 8 give exactly 10 and are not reported, while dx 9 and dy 8 give about 12.04 and
                // are.
                if (len > 10) {
                    if(nodeRelativeLayoutCallBack != null)nodeRelativeLayoutCallBack.contentMove(true);
                    // Past the threshold the event returns false without calling
                    // super.onTouchEvent, so RelativeLayout's own touch handling does not see that
                    // move.
                    return result;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if(nodeRelativeLayoutCallBack != null)nodeRelativeLayoutCallBack.contentMove(false);
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if(nodeRelativeLayoutCallBack != null)nodeRelativeLayoutCallBack.contentMove(false);
                break;
            }
        }

        result = super.onTouchEvent(event);
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event, so parent views may intercept touches again even if a child asked
        // them not to.
        getParent().requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(ev);
    }

    public void setNodeRelativeLayoutCallBack(NodeRelativeLayoutCallBack nodeRelativeLayoutCallBack){
        this.nodeRelativeLayoutCallBack = nodeRelativeLayoutCallBack;
    }

    public interface NodeRelativeLayoutCallBack {
         /**
          * Receives true on every move event past the threshold, not once per drag, so
          * implementations get repeated calls.
          */
         void contentMove(boolean move);
    }
}
