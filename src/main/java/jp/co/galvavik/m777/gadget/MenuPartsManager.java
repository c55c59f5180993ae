/*
 * Keeps the process-wide list of top-level menu entries and a ready flag telling whether their
 * images have been loaded. A new menu is installed by calling clear and then addMenu for each
 * entry. sync then either reports ready at once, or loads the images of every entry and its direct
 * children on a background thread. That thread marks ready and runs the callback only if no load
 * failed and the list has not changed since it took its snapshot. A generation counter, bumped by
 * every clear and add under the list's lock, detects such changes.
 */
package jp.co.galvavik.m777.gadget;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.galvavik.m777.util.M7Log;

/**
 * MenuPartsマネージャー.
 */
public class MenuPartsManager {
    /**
     * This list is static and shared process-wide. A new menu answer empties it (clear) before
     * adding its entries.
     */
    private static final ArrayList<MenuParts> menuTop = new ArrayList<MenuParts>();
    /**
     * Atomic so that the loader thread and callers can set and read it without taking the list
     * lock.
     */
    private static AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Guarded by the menuTop lock; sync's thread compares it with the value it saw when taking its
     * snapshot.
     */
    private static int generation = 0;

    /**
     * メニューTOPのreadyをゲットする.
     */
    public static boolean isReady() {
        return ready.get();
    }

    /**
     * メニューTOPのMenuPartsをゲットする.
     */
    public static ArrayList<MenuParts> getMenuArray() {
        return menuTop;
    }

    /**
     * メニューTOPのNodeのMenuPartsをゲットする.
     */
    public static ArrayList<MenuParts> getNodeArray() {
        // Returns the children of the first top-level entry that has any, so only that one entry's
        // children are reachable here; null when no entry has children.
        for (MenuParts parts : menuTop) {
            if (parts.getNode() != null) {
                return parts.getNode();
            }
        }
        return null;
    }

    /**
     * メニューTOPを空にする。新しいメニューはその画像を読み直す.
     */
    public static void clear() {
        synchronized (menuTop) {
            menuTop.clear();
            generation++;
            // Reset so that the next sync loads the new entries' images.
            ready.set(false);
        }
    }

    /**
     * MenuPartsをメニューTOPに追加する.
     */
    public static void addMenu(MenuParts parts) {
        synchronized (menuTop) {
            menuTop.add(parts);
            // Adding also moves the generation, so a load already running for the older list will
            // not mark ready.
            generation++;
        }
    }

    /**
     * MenuPartsを同期する。
     * @param context
     * @param callback
     */
    public static void sync(final Context context, final Runnable callback) {
        // With nothing to load, or with everything already loaded, ready is set and the callback
        // runs on the caller's thread.
        if (menuTop.isEmpty() || isReady()) {
            ready.set(true);
            if (callback != null) {
                callback.run();
            }
        } else {
            final ArrayList<MenuParts> snapshot;
            final int gen;
            synchronized (menuTop) {
                // Copied under the lock, so the thread iterates a fixed list even if entries are
                // added meanwhile.
                snapshot = new ArrayList<MenuParts>(menuTop);
                gen = generation;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean isError = false;
                    for (MenuParts parts : snapshot) {
                        // Entries are loaded one at a time, each followed by its direct children;
                        // deeper descendants are not loaded here.
                        parts.loadImages(context);
                        do { // 画像のロード処理だけ待ち受ける。
                            try {
                                Thread.sleep(10);
                            } catch (Exception e) {
                            }
                        } while (!parts.isCompletedloadImages());
                        // A failure does not stop the loop: the remaining entries still load, but
                        // ready stays false and the callback is skipped.
                        if (parts.isLoadImageFailed()) {
                            isError = true;
                        }
                        if (parts.getNode() != null) {
                            for (MenuParts node : parts.getNode()) {
                                node.loadImages(context);
                                do { // 画像のロード処理だけ待ち受ける。
                                    try {
                                        Thread.sleep(10);
                                    } catch (Exception e) {
                                    }
                                } while (!node.isCompletedloadImages());
                                if (node.isLoadImageFailed()) {
                                    isError = true;
                                }
                            }
                        }
                    }
                    // On error neither ready nor the callback happens, so a later sync runs the
                    // load again.
                    if (!isError) {
                        boolean current;
                        synchronized (menuTop) {
                            current = generation == gen;
                            if (current) {
                                ready.set(true);
                            }
                        }
                        // The callback runs on the loader thread, outside the lock.
                        if (current && callback != null) {
                            callback.run();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * MenuParts一覧をOutputする.
     */
    public static void output() {
        for (int i = 0; i < menuTop.size(); i++) {
            M7Log.d(menuTop.get(i).toString());
        }
    }
}
