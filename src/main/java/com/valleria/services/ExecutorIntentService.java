/*
 * Runs the intent from each start request on a pooled background thread, then stops the service as
 * the work completes. onStartCommand queues the start id and submits a task. Each task calls the
 * subclass's onHandleIntent hook, then removes one queued id and passes it to stopSelf.
 */
package com.valleria.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ExecutorIntentService extends Service {

    private Queue<Integer> startIds;
    protected ExecutorService executor;
    private Class tag;

    public ExecutorIntentService(Class tag) {
        this.tag = tag;
    }


    @Override
    public void onCreate() {
        startIds = new ConcurrentLinkedQueue<>();
        executor = Executors.newCachedThreadPool();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(startIds.offer(startId)) {
            executor.execute(new ServiceCommand(intent));
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // shutdown lets tasks already submitted finish but rejects new ones.
        executor.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hook method implemented by derived services. Allows executing background task.
     *
     * @param intent the same intent that the service started with
     */
    protected abstract void onHandleIntent(Intent intent);

    private class ServiceCommand implements Runnable {

        private Intent intent;

        public ServiceCommand(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            ExecutorIntentService.this.onHandleIntent(intent);
            // Ids are removed in arrival order, not matched to the task that finished. With starts
            // 1 and 2, if task 2 ends first it passes 1, which Android ignores because 2 is newer.
            // The service stops when task 1 later passes 2.
            Integer startId = startIds.poll();
            if(startId != null) {
                stopSelf(startId);
            }
        }
    }

}
