/*
 * Keeps download tasks keyed by entity id and runs them on a fixed pool of five threads, storing
 * each submission's Future under the same id. initPool must run before any submit or add, because
 * it creates both the executor and the futures map. addTask registers and submits a task,
 * submitTask resubmits a paused one, and removeTask drops it once its listener reports failure,
 * success or deletion. On a connectivity change, paused tasks are resubmitted when the network
 * returns, and tasks with more than 2 MiB left are marked paused when it drops.
 */
package com.ralrodex.funblock.Net.download;

import com.ralrodex.funblock.DB.DownLoadEntity;
import com.ralrodex.funblock.util.DebugLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadTaskManager {

    /**
     * Created lazily under the class lock in getInstance, and initPool still has to be called
     * before use.
     */
    private static DownloadTaskManager instance;

    private int poolSize = 5;

    /**新建线程池对象*/
    private ExecutorService executor;
    /**线程队列*/
    private Map<String, Future<?>> futures;
    /**任务实体队列*/
    private Map<String, DownloadTask> tasks = new HashMap<>();

    private DownloadTaskManager(){
    }

    public static synchronized DownloadTaskManager getInstance(){

        if (instance == null){
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    public void initPool(){
        executor = Executors.newFixedThreadPool(poolSize);
        futures = new HashMap<>();
    }

    /**
     * Resubmits an already registered task without touching its status or listeners. The new
     * Future replaces the old one under the same id.
     */
    public void submitTask(DownloadTask task){
        if (task!=null){
            Future future = executor.submit(task);
            futures.put(task.getEntity().getId(), future);
        }
    }

    public void addTask(DownloadTask task, DownloadListener listener){
        // The task is rejected when its id is already registered, unless the incoming task's
        // status is -1. Otherwise it is stored, set to waiting, given the listener and submitted,
        // and its Future replaces any earlier one for that id.
        if (tasks.get(task.getEntity().getId())!=null&&task.getStatus()!=-1){
            DebugLog.debug("task already exist");
        } else {
            tasks.put(task.getEntity().getId(),task);
            task.setStatus(DownloadTask.STATE_WAITING);
            task.addListener(listener);
            Future future = executor.submit(task);
            futures.put(task.getEntity().getId(),future);

        }
    }

    /**
     * Called from the service listener after a failure, success or delete, so the same id can
     * later be added afresh.
     */
    public void removeTask(String taskId){
        if (futures.containsKey(taskId)){
            futures.remove(taskId);
        }
        if (tasks.containsKey(taskId)){
            tasks.remove(taskId);
        }
    }

    /**根据网络状态断开或者恢复任务*/
    public void onConnectionChanged(boolean isConnected){
        Collection<DownloadTask> taskList = tasks.values();
        for (Iterator<DownloadTask> it = taskList.iterator();it.hasNext();){
            DownloadTask task = it.next();
            DebugLog.error("isConnected"+isConnected+"......."+(isConnected&&task.getStatus()==DownloadTask.STATE_PAUSED));
            // Every paused task is resubmitted on reconnect whatever its size. On disconnect only
            // large tasks are paused, so smaller downloads keep running.
            if (isConnected&&task.getStatus()==DownloadTask.STATE_PAUSED){
                DebugLog.error("resumeisConnected"+isConnected+"......."+task.getEntity().getId());
                submitTask(task);
            } else if (!isConnected&& isLargeDownload(task)){
                DebugLog.error("pauseisConnected"+isConnected+task.getEntity().getId());
                pauseTask(task);
            }
        }
    }

    /**
     * Pausing changes only the task's status and forgets its Future. The Future itself is left as
     * it is.
     */
    public void pauseTask(DownloadTask task){
        if (task!=null){
            futures.remove(task.getEntity().getId());
            task.setStatus(DownloadTask.STATE_PAUSED);
        }
    }

    public DownloadTask getTask(String taskId){
        return tasks.get(taskId);
    }

    public boolean containsTask(String taskid){
        return tasks.containsKey(taskid);
    }

    public boolean isLargeDownload(DownloadTask task){
        DownLoadEntity entity = task.getEntity();
        // For example, 10,000,000 total with 7,000,000 done leaves 3,000,000, which is above
        // 2*1024*1024 = 2,097,152, so the task counts as large. An unknown length of 0 gives a
        // negative remainder and never counts as large.
        return (entity.getContentLength()-entity.getCompletedLength()>2*1024*1024);
    }
}
