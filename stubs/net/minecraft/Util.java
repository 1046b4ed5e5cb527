// Stands in for the game's Util (Minecraft 1.20.1).
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Util {

    private static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "Worker-Main");
        thread.setDaemon(true);
        return thread;
    });

    public static ExecutorService m_183991_() {
        return BACKGROUND_EXECUTOR;
    }
}
