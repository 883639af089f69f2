package jsd.lib.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The app's own stack of open activities (not android.app.ActivityManager). BaseActivity pushes
 * itself in onCreate and pops itself in onDestroy.
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    /**
     * Synchronized so that two threads never create two instances; Stack's own methods are
     * synchronized too.
     */
    public static synchronized ActivityManager getScreenManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity from the stack (BaseActivity.onDestroy).
     */
    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Top of the stack, or null when no activity is open.
     */
    public Activity currentActivity() {
        // The most recently pushed activity still on the stack.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public boolean isEmpty() {
        return activityStack.isEmpty();
    }

    /**
     * Finishes every activity except those of class cls; null finishes all.
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        // Iterates over a copy because the loop removes from the stack; when onDestroy later calls
        // popActivity, there is nothing left to remove.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Exact class match, so subclasses of cls are finished too.
            if (cls == null || !activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }
}
