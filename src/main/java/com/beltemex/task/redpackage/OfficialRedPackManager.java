/*
 * Keeps a process-wide list of weakly held observers and broadcasts each red-packet task result,
 * with its use case, to those still alive. Registering never keeps an observer in memory.
 * References whose observer has been collected are pruned lazily, during dispatch and during
 * unregistering.
 */
package com.beltemex.task.redpackage;

import com.beltemex.absservice.task.nestask.bean.DoTaskDataModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfficialRedPackManager {
    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation guarantees there is a single instance.
     */
    private static class InstanceHolder {
        private static final OfficialRedPackManager instance = new OfficialRedPackManager();
    }
    private List<WeakReference<OfficialRedPacketTaskObserver>> observers = new ArrayList<>();

    public static OfficialRedPackManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Removes only the first entry whose referent is the given observer, so an observer registered
     * twice stays registered once. Null entries met before the match are dropped.
     */
    public void unregisterObserver(OfficialRedPacketTaskObserver observer) {
        Iterator<WeakReference<OfficialRedPacketTaskObserver>> iterator = observers.iterator();
        while (iterator.hasNext()) {
            WeakReference<OfficialRedPacketTaskObserver> next = iterator.next();
            if (next == null) {
                iterator.remove();
                continue;
            }
            OfficialRedPacketTaskObserver o = next.get();
            if (o == observer) {
                iterator.remove();
                break;
            }
        }
    }

    // 广播任务结果
    public void dispatchTaskResult(DoTaskDataModel dataModel, int useCase) {
        if (observers != null && !observers.isEmpty()) {
            // 倒序遍历, 便于移除已回收的观察者
            int size = observers.size();
            // Walking from the end means removing index i never shifts entries not yet visited. As
            // a result, observers are notified in reverse registration order.
            for (int i = size - 1; i >= 0; i--) {
                WeakReference<OfficialRedPacketTaskObserver> weakReference = observers.get(i);
                if (weakReference != null) {
                    OfficialRedPacketTaskObserver observer = weakReference.get();
                    if (observer == null) {
                        observers.remove(i);
                    } else {
                        observer.notify(dataModel, useCase);
                    }
                } else {
                    observers.remove(i);
                }
            }
        }
    }

    public interface OfficialRedPacketTaskObserver {
        void notify(DoTaskDataModel dataModel, int useCase);
    }

    public void registerObserver(OfficialRedPacketTaskObserver observer) {
        // There is no duplicate check, so an observer added twice is notified twice per dispatch.
        observers.add(new WeakReference<>(observer));
    }

    public static final int DEFAULT_TYPE = 1;

    public void clearObservers() {
        observers.clear();
    }


}
