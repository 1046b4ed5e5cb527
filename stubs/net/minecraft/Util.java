// Stands in for the game's Util.
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;

public class Util {

    // Its worker threads are daemons, like the game's background executor.
    public static ExecutorService m_183991_() {
        return ForkJoinPool.commonPool();
    }
}
