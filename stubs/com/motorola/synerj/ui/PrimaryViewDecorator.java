// Stand-in for the phone's view decorator: the frame style a view is created with (no drawing of its own).
package com.motorola.synerj.ui;

public class PrimaryViewDecorator {
    public PrimaryViewDecorator() {
    }
}
