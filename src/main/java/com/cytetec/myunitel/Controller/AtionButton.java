package com.cytetec.myunitel.Controller;

// Posted on the EventBus by the video controller's next (true) and previous (false) buttons.
public class AtionButton {

    private boolean next;

    public AtionButton(boolean next) {
        this.next = next;
    }

    public boolean isNext() {
        return next;
    }
}
