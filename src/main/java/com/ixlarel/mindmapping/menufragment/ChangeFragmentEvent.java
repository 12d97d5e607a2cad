/*
 * EventBus payload holding a single int index, fixed at construction and only read back.
 */
package com.ixlarel.mindmapping.menufragment;

public class ChangeFragmentEvent {

    private int index;

    public ChangeFragmentEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

}
