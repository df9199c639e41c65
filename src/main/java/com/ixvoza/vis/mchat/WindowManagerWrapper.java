/*
 * Keeps a single Android WindowManager and default layout params in static fields, and tracks the
 * views it has added. The two-argument getInstance must run first. After that, its arguments are
 * ignored and the no-argument form returns the same instance. A view is added at most once and
 * removed only if it is being tracked.
 */
package com.ixvoza.vis.mchat;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

public class WindowManagerWrapper {

    private static WindowManagerWrapper instance = null;
    private static WindowManager windowManager = null;
    private static Context context = null;
    private static WindowManager.LayoutParams params = null;
    private static Set<View> viewList = new HashSet<>();

    private WindowManagerWrapper(){}

    /**
     * Once an instance exists, the context and params given here are ignored.
     */
    static WindowManagerWrapper getInstance(Context ctx, WindowManager.LayoutParams prms){

        if(instance != null){

            return instance;
        }

        return create(ctx, prms);
    }

    static WindowManagerWrapper getInstance() throws NullPointerException {

        if(instance == null) throw new NullPointerException("You need first to use getInstance(Context, LayoutParams) to create an instance.");

        return instance;
    }

    private static WindowManagerWrapper create(Context ctx, WindowManager.LayoutParams prms) {

        instance = new WindowManagerWrapper();

        context = ctx;

        params = prms;

        // The WindowManager comes from whichever context was supplied first.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        return instance;
    }

    WindowManager getWindowManager(){

        return windowManager;
    }

    /**
     * A view already in the set is skipped. The set is updated before the add, so if the add
     * throws, the view stays recorded.
     */
    void addView(View view, WindowManager.LayoutParams params){

        if(!viewList.contains(view)){

            viewList.add(view);

            windowManager.addView(view, params);
        }
    }

    void addView(View view){

        addView(view, params);
    }

    /**
     * The view leaves the set before removal, and any failure from the WindowManager is only
     * printed.
     */
    void removeView(View view){

        if(viewList.contains(view)){

            viewList.remove(view);

            try {

                windowManager.removeView(view);
            }
            catch (Exception e){

                System.err.println(e.getMessage());
            }
        }
    }
}
