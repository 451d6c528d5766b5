// Stand-in for the phone's display: one 240x320 screen, a stack of views and one UI thread for keys, painting and events.
package com.motorola.synerj.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class PrimaryDisplay {
    /** Key event types for key(type, code). */
    public static final int KEY_DOWN = 0, KEY_SHORT = 1, KEY_LONG = 2, KEY_RELEASED = 3, KEY_REPEATED = 4;

    private static final int WIDTH = 240, HEIGHT = 320, STATUS_HEIGHT = 20;
    private static final PrimaryDisplay display = new PrimaryDisplay();

    private static final Vector queue = new Vector();
    private static Thread uiThread;
    private static boolean busy;

    private static Image wallpaper;
    private static int wallpaperX, wallpaperY;

    private final Vector views = new Vector();
    private PrimaryView listener;
    private boolean started;
    private boolean paintPending;
    private Image screen;
    /** The listener that got the last key down and its code: the rest of that press goes only to it. */
    private UIKeyboardListener pressOwner;
    private int pressCode;

    public static PrimaryDisplay getPrimaryDisplay() {
        return display;
    }

    public static int getWidth() {
        return WIDTH;
    }

    public static int getHeight() {
        return HEIGHT;
    }

    public static int getStatusAreaHeight() {
        return STATUS_HEIGHT;
    }

    public static void setStatusWallpaper(Image image, int x, int y) {
        wallpaper = image;
        wallpaperX = x;
        wallpaperY = y;
    }

    public static boolean isUIThread() {
        return Thread.currentThread() == uiThread;
    }

    /** Queues code to run on the UI thread. */
    public static void invokeLater(Runnable r) {
        synchronized (queue) {
            queue.addElement(r);
            if (uiThread == null) {
                uiThread = new Thread("UI") {
                    public void run() {
                        loop();
                    }
                };
                uiThread.setDaemon(true);
                uiThread.start();
            }
            queue.notifyAll();
        }
    }

    /** Runs code on the UI thread and returns when it is done (at once when called on the UI thread). */
    public static void invokeAndWait(final Runnable r) {
        if (isUIThread()) {
            r.run();
            return;
        }
        final boolean[] done = new boolean[1];
        invokeLater(new Runnable() {
            public void run() {
                try {
                    r.run();
                } finally {
                    synchronized (done) {
                        done[0] = true;
                        done.notifyAll();
                    }
                }
            }
        });
        synchronized (done) {
            while (!done[0]) {
                try {
                    done.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Returns when the UI thread has nothing queued and runs nothing. */
    public static void waitIdle() {
        synchronized (queue) {
            while (busy || !queue.isEmpty()) {
                try {
                    queue.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static void loop() {
        while (true) {
            Runnable r;
            synchronized (queue) {
                while (queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                    }
                }
                r = (Runnable) queue.elementAt(0);
                queue.removeElementAt(0);
                busy = true;
            }
            try {
                r.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            synchronized (queue) {
                busy = false;
                queue.notifyAll();
            }
        }
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void setListener(PrimaryView view) {
        listener = view;
    }

    public PrimaryView getTopView() {
        synchronized (views) {
            return views.isEmpty() ? null : (PrimaryView) views.lastElement();
        }
    }

    public void pushView(final PrimaryView view) {
        invokeAndWait(new Runnable() {
            public void run() {
                PrimaryView old = getTopView();
                synchronized (views) {
                    views.removeElement(view);
                    views.addElement(view);
                }
                if (old != null && old != view) {
                    old.loseFocus(PrimaryDisplay.this);
                }
                view.gainFocus(PrimaryDisplay.this);
                repaint(getTopView());
            }
        });
    }

    /** Removes the view wherever it is; when it was the top view the new top view gets the focus. */
    public void popView(final PrimaryView view) {
        invokeAndWait(new Runnable() {
            public void run() {
                boolean wasTop = view == getTopView();
                synchronized (views) {
                    if (!views.removeElement(view)) {
                        return;
                    }
                }
                view.destroyed(PrimaryDisplay.this);
                PrimaryView top = getTopView();
                if (wasTop && top != null) {
                    top.gainFocus(PrimaryDisplay.this);
                    repaint(top);
                }
            }
        });
    }

    /** Queues one paint of the top view when the asking view is the top view. */
    void repaint(PrimaryView view) {
        if (view == null || view != getTopView()) {
            return;
        }
        synchronized (this) {
            if (paintPending) {
                return;
            }
            paintPending = true;
        }
        invokeLater(new Runnable() {
            public void run() {
                synchronized (PrimaryDisplay.this) {
                    paintPending = false;
                }
                paintTop();
            }
        });
    }

    /** Paints the top view over what the screen already shows, as the phone's screen keeps its pixels. */
    private void paintTop() {
        if (screen == null) {
            screen = Image.createImage(WIDTH, HEIGHT);
        }
        PrimaryView top = getTopView();
        if (top != null) {
            UIGraphics g = new UIGraphics(screen.getGraphics());
            g.setClip(0, 0, top.getWidth(), top.getHeight());
            top.paint(g);
        }
    }

    /** Paints the top view into the screen image and returns that image. */
    public Image render() {
        invokeAndWait(new Runnable() {
            public void run() {
                paintTop();
            }
        });
        return screen;
    }

    /** One key event (type KEY_*) for the top view's keyboard listener, handled on the UI thread. */
    public void key(final int type, final int code) {
        invokeLater(new Runnable() {
            public void run() {
                PrimaryView top = getTopView();
                UIKeyboardListener l = top == null ? null : top.getKeyboardListener();
                if (type == KEY_DOWN) {
                    pressOwner = l;
                    pressCode = code;
                } else if (pressOwner != null && code == pressCode && pressOwner != l) {
                    // the press began on a view that is no longer on top: its rest is dropped
                    if (type == KEY_RELEASED) {
                        pressOwner = null;
                    }
                    return;
                }
                if (type == KEY_RELEASED && code == pressCode) {
                    pressOwner = null;
                }
                if (l == null) {
                    return;
                }
                switch (type) {
                    case KEY_DOWN: l.onKeyDown(code); break;
                    case KEY_SHORT: l.onKeyShortPress(code); break;
                    case KEY_LONG: l.onKeyLongPress(code); break;
                    case KEY_RELEASED: l.onKeyReleased(code); break;
                    case KEY_REPEATED: l.onKeyRepeated(code); break;
                }
            }
        });
    }
}
